/*
 * Logs any value under one tag: throwables as warnings with their stack trace, other values as
 * debug text.
 */
package com.biz.util;

import android.util.Log;

public class LogUtil {

    public static final String TAG = "LogUtil";

    public static void print(Object msg) {
        if (msg instanceof Throwable) {
            Log.w(TAG, (Throwable) msg);
        } else {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
