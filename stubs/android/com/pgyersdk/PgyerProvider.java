// Stand-in for the Pgyer SDK's provider (outside service): holds the app context and the address of the update service's replacement.
package com.pgyersdk;

import android.content.Context;

public class PgyerProvider {
    /** 应用 Context（SDK 内部名） */
    public static Context a_4 = currentApplication();
    /** 更新服务地址，测试指向自己的服务 */
    private static String sServerUrl = "http://127.0.0.1:8090/";

    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
    }

    public static String getServerUrl() {
        return sServerUrl;
    }

    /** 当前应用的 Context，同时刷新 a_4 */
    public static Context context() {
        Context app = currentApplication();
        if (app != null) a_4 = app;
        return a_4;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
