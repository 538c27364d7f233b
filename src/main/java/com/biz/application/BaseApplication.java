/*
 * Stores the application object in a static field during onCreate so code without a Context can
 * reach resources. BaseViewModel.getString and LocationCache use it this way, and getAppContext()
 * returns null before onCreate runs.
 */
package com.biz.application;

import android.app.Application;
import android.content.Context;

/**
 * 框架的Application基类，保存全局Context
 */
public class BaseApplication extends Application {
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
