// Stand-in for an obfuscated Pgyer SDK class (outside SDK) used by feedback/a/i.java: saves a key/value setting.
package com.pgyersdk.f;

import android.content.Context;

import com.pgyersdk.PgyerProvider;

public class h {
    public static void a(String key, String value) {
        PgyerProvider.context().getSharedPreferences("pgyer", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
