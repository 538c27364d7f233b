/*
 * Holds a process-wide debug switch; d() writes to Logcat under the tag QRCode only while
 * setDebug(true) is in effect.
 */
package cn.biz.qrcode.core;

import android.util.Log;

/**
 * 扫码公共工具：调试开关与调试日志
 */
public class QRCodeUtil {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d("QRCode", msg);
        }
    }
}
