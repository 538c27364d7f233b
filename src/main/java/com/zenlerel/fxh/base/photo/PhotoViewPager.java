/*
 * A ViewPager for the photo preview that forwards touches to the standard pager and catches the
 * IllegalArgumentException it can throw.
 */
package com.zenlerel.fxh.base.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图预览用的 ViewPager：PhotoView 多指缩放时 ViewPager 可能抛出
 * IllegalArgumentException(pointerIndex out of range)，这里吞掉该异常。
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // When the exception occurs, that event is treated as not intercepted, so the child
            // keeps receiving it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The failed event is reported as not consumed, and later events are handled normally.
            return false;
        }
    }
}
