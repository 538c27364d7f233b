/*
 * Drives a countdown on a TextView, usually a send-code button. start disables the view, shows the
 * remaining seconds through a format string and re-enables it with its normal text when the count
 * ends. Only one Android CountDownTimer is alive at a time. A duration set through
 * setMillisInFuture is used once, and after that the constructor's default comes back.
 */
package com.biz.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 发送验证码按钮的倒计时：计时中按钮不可点，显示剩余秒数，结束后恢复原文字
 */
public class CustomCountDownTimer {
    private final Context mContext;
    private final TextView mTextView;
    private final int mNormalTextRes;
    private final int mCountTextRes;
    private final long mDefaultMillis;
    private final long mInterval;
    private long mMillisInFuture;
    private CountDownTimer mTimer;

    /**
     * @param countTextRes 倒计时文字，格式参数为剩余秒数(%d)
     */
    public CustomCountDownTimer(Context context, TextView textView, int normalTextRes, int countTextRes,
                                long millisInFuture, long countDownInterval) {
        mContext = context;
        mTextView = textView;
        mNormalTextRes = normalTextRes;
        mCountTextRes = countTextRes;
        mDefaultMillis = millisInFuture;
        mMillisInFuture = millisInFuture;
        mInterval = countDownInterval;
    }

    /**
     * 只作用于下一次start()
     */
    public void setMillisInFuture(long millisInFuture) {
        mMillisInFuture = millisInFuture;
    }

    public void start() {
        // Cancels any running count first, so two timers never write to the same view.
        if (mTimer != null) mTimer.cancel();
        mTextView.setEnabled(false);
        // Sets the first text right away. For example, 60000 ms shows 60.
        mTextView.setText(mContext.getString(mCountTextRes, (int) (mMillisInFuture / 1000)));
        mTimer = new CountDownTimer(mMillisInFuture, mInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. For example, 59400 ms left shows 59.
                mTextView.setText(mContext.getString(mCountTextRes, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mTextView.setEnabled(true);
                mTextView.setText(mNormalTextRes);
            }
        };
        mTimer.start();
        // Resets to the default after the timer is built, so an override set through
        // setMillisInFuture applies to this run only.
        mMillisInFuture = mDefaultMillis;
    }

    /**
     * 页面销毁时停止计时，不再持有按钮
     */
    public void cancel() {
        if (mTimer != null) mTimer.cancel();
    }
}
