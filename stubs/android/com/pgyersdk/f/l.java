// Stand-in for an obfuscated Pgyer SDK class (outside SDK) used by feedback/a/i.java: tells whether voice recording is allowed.
package com.pgyersdk.f;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.pgyersdk.PgyerProvider;

public class l {
    public static boolean d() {
        Context context = PgyerProvider.context();
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
