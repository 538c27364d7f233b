/*
 * Keeps a static list of live activities in the order they were opened, so the most recent one can
 * be looked up.
 */
package com.biz.util;

import android.app.Activity;

import java.util.LinkedList;

/**
 * Activity栈管理，BaseActivity在onCreate/onDestroy中登记
 */
public class ActivityStackManager {
    /**
     * 主页面标记
     */
    public interface ActivityStackMain {
    }

    private static final LinkedList<Activity> sStack = new LinkedList<>();

    public static void add(Activity activity) {
        // Removing first keeps each activity in the list at most once and moves a re-added one to
        // the end.
        sStack.remove(activity);
        sStack.add(activity);
    }

    public static void remove(Activity activity) {
        sStack.remove(activity);
    }

    /**
     * 最后打开且未销毁的Activity，没有时为null
     */
    public static Activity getTheLastActivity() {
        return sStack.isEmpty() ? null : sStack.getLast();
    }
}
