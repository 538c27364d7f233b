/*
 * Fluent wrapper around one Intent. setClass records the context and target, and the putExtra,
 * setData and addFlag calls fill in the intent. A start or finish call then launches it and
 * applies any stored transition. Each builder holds a single intent that collects every call made
 * on it.
 */
package com.biz.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.biz.base.BaseParentActivity;

import java.io.Serializable;

/**
 * 链式构造并启动Intent
 */
public class IntentBuilder {
    /**
     * BaseParentActivity要显示的Fragment类名
     */
    public static final String KEY_FRAGMENT = "KEY_FRAGMENT";

    private final Intent intent = new Intent();
    /**
     * Set only by setClass; startActivity and startActivityForResult use it, so setClass must run
     * first.
     */
    private Context context;
    /**
     * -1 means no custom animation, and applyAnim checks only enterAnim.
     */
    private int enterAnim = -1;
    private int exitAnim = -1;

    public static IntentBuilder Builder() {
        return new IntentBuilder();
    }

    public static IntentBuilder Builder(Context context, Class<?> clazz) {
        return new IntentBuilder().setClass(context, clazz);
    }

    public IntentBuilder setClass(Context context, Class<?> clazz) {
        this.context = context;
        intent.setClass(context, clazz);
        return this;
    }

    public IntentBuilder putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, long value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, Parcelable value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder setData(Uri uri) {
        intent.setData(uri);
        return this;
    }

    public IntentBuilder addFlag(int flag) {
        intent.addFlags(flag);
        return this;
    }

    /**
     * 启动或finish之后使用的切换动画
     */
    public IntentBuilder overridePendingTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public IntentBuilder startActivity() {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application, requires
            // a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The transition is applied right after the start call.
        applyAnim(context);
        return this;
    }

    public IntentBuilder startActivityForResult(int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
        applyAnim(context);
        return this;
    }

    /**
     * 在BaseParentActivity中打开fragmentClass，已放入的extras一并带过去
     */
    public IntentBuilder startParentActivity(Activity activity, Class<?> fragmentClass) {
        // Replaces any class set earlier, while the extras already added stay on the intent.
        setClass(activity, BaseParentActivity.class);
        intent.putExtra(KEY_FRAGMENT, fragmentClass.getName());
        return startActivity();
    }

    public IntentBuilder finish(Activity activity) {
        activity.finish();
        // Applying the animation after finish sets the exit transition for this activity.
        applyAnim(activity);
        return this;
    }

    private void applyAnim(Context context) {
        if (enterAnim != -1 && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
