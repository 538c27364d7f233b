// Stand-in for the AndroidUtilCode library (served only as an AndroidX build): key/value store in the app's SharedPreferences.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private static SPUtils sInstance;
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    /** 跟随当前 Application 的 SharedPreferences（应用重建后不沿用旧实例） */
    public static synchronized SPUtils getInstance() {
        SharedPreferences sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        // A new wrapper is made whenever the Application hands out a different SharedPreferences
        // object, whereas the library keeps one cached instance per file name.
        if (sInstance == null || sInstance.sp != sp) {
            sInstance = new SPUtils(sp);
        }
        return sInstance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
