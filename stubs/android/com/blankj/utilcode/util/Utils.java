// Stand-in for the AndroidUtilCode library (served only as an AndroidX build): holds the Application the util classes work with.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application sApplication;

    private Utils() {
    }

    /** 在 Application.onCreate 中调用 */
    public static void init(Application app) {
        sApplication = app;
    }

    public static Application getApp() {
        if (sApplication == null) {
            throw new NullPointerException("u should init first: Utils.init(Application)");
        }
        return sApplication;
    }
}
