// Stand-in for the RichText library (not served): cache mode (this stand-in keeps no image cache).
package com.zzhoujay.richtext;

public enum CacheType {
    all
}
