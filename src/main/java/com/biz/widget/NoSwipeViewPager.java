/*
 * A ViewPager that ignores touch, so pages change only through code, and always jump without
 * animation.
 */
package com.biz.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动、只能用setCurrentItem切换的ViewPager
 */
public class NoSwipeViewPager extends ViewPager {

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every touch to the child pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming touches means swipe gestures never move the pager.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Sends the single-argument call to the two-argument version with smooth scrolling turned
        // off.
        super.setCurrentItem(item, false);
    }
}
