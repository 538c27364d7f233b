/*
 * Keeps the server root address in private SharedPreferences so it survives restarts; getInstance
 * hands out one shared object, and every read or write goes back to the preferences rather than
 * caching the value in a field.
 */
package com.zenlerel.fxh.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.biz.application.BaseApplication;

/**
 * 服务器地址配置，修改后保存在 SharedPreferences 中，重启后仍然有效
 */
public class UrlConfig {

    /**
     * 默认服务器地址（本机的后台替代服务）
     */
    public static final String DEFAULT_URL = "http://127.0.0.1:8090/";
    private static final String SP_NAME = "url_config";
    private static final String KEY_BASE_URL = "BASE_DEFAULT_URL";

    private static UrlConfig urlConfig;

    public static synchronized UrlConfig getInstance() {
        if (urlConfig == null) {
            urlConfig = new UrlConfig();
        }
        return urlConfig;
    }

    /**
     * Looks the preferences up through the application context on each call, so the object holds
     * no state of its own.
     */
    private SharedPreferences sp() {
        return BaseApplication.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getBaseDefaultUrl() {
        return sp().getString(KEY_BASE_URL, DEFAULT_URL);
    }

    /**
     * 传入空值则恢复默认地址
     */
    public void setBaseDefaultUrl(String url) {
        // Only null or "" count as empty; any other value is trimmed first, so surrounding spaces
        // are never stored.
        if (TextUtils.isEmpty(url)) {
            sp().edit().remove(KEY_BASE_URL).apply();
        } else {
            sp().edit().putString(KEY_BASE_URL, url.trim()).apply();
        }
    }
}
