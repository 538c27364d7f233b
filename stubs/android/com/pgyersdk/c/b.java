// Stand-in for an obfuscated Pgyer SDK class (outside SDK) used by feedback/a/i.java: its string table is not reproduced; a(int) gives the index as text.
package com.pgyersdk.c;

public class b {
    public static String a(int index) {
        return String.valueOf(index);
    }
}
