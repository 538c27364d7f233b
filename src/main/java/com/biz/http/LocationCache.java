/*
 * Singleton front for one SharedPreferences file. It holds no fields of its own, so every getter
 * reads the file and every setter writes it with apply(). BaseRequest reads the token from here
 * for the Authorization header.
 */
package com.biz.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.biz.application.BaseApplication;

/**
 * 登录信息与定位缓存：token、终端编码、用户名、最近一次定位，保存在 SharedPreferences 中
 */
public class LocationCache {

    private static final String SP_NAME = "location_cache";
    private static final String KEY_AUTHORIZATION = "authorization";
    private static final String KEY_TERMINAL_CODE = "terminalCode";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LON = "lon";
    private static final String KEY_ADDRESS = "address";

    private static LocationCache locationCache;

    /**
     * Creation is lazy and synchronized; the instance only forwards to preferences, so all its
     * state lives in the file.
     */
    public static synchronized LocationCache getInstance() {
        if (locationCache == null) {
            locationCache = new LocationCache();
        }
        return locationCache;
    }

    private SharedPreferences sp() {
        // Needs BaseApplication.onCreate to have run; Android returns the same cached
        // SharedPreferences object for the same name.
        return BaseApplication.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getAuthorization() {
        // Returns an empty string when nothing is stored, which BaseRequest treats as not logged
        // in.
        return sp().getString(KEY_AUTHORIZATION, "");
    }

    public void setAuthorization(String authorization) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getAuthorization already sees the new value. Passing null removes the key.
        sp().edit().putString(KEY_AUTHORIZATION, authorization).apply();
    }

    public String getTerminalCode() {
        return sp().getString(KEY_TERMINAL_CODE, "");
    }

    public void setTerminalCode(String terminalCode) {
        sp().edit().putString(KEY_TERMINAL_CODE, terminalCode).apply();
    }

    public String getUsername() {
        return sp().getString(KEY_USERNAME, "");
    }

    public void setUsername(String username) {
        sp().edit().putString(KEY_USERNAME, username).apply();
    }

    // 定位：经纬度以文本保存，避免 float 丢失精度
    public void setLocation(double lat, double lon, String address) {
        // For example, 31.2304 is stored as the text 31.2304 and read back exactly.
        sp().edit().putString(KEY_LAT, String.valueOf(lat))
                .putString(KEY_LON, String.valueOf(lon))
                .putString(KEY_ADDRESS, address)
                .apply();
    }

    public double getLatitude() {
        // Returns 0.0 when no location has been saved.
        return Double.parseDouble(sp().getString(KEY_LAT, "0"));
    }

    public double getLongitude() {
        return Double.parseDouble(sp().getString(KEY_LON, "0"));
    }

    public String getAddress() {
        return sp().getString(KEY_ADDRESS, "");
    }

    /**
     * 退出登录：清空 token、终端编码、用户名和定位
     */
    public void clearCache() {
        // clear() removes every key in this preferences file, not only the ones listed above.
        sp().edit().clear().apply();
    }
}
