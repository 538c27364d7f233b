/*
 * Binds the verification form's views and keeps the verify button enabled only while the phone,
 * code and both password fields are all non-empty. It also gives the fragment getters and click
 * hooks. A 60-second countdown on the code button can resume after recreation: startDownTimer
 * stores the start time in SPUtils, and the constructor's initDownTimer resumes whatever is left
 * if under 60 s have passed. Two icons each switch their own password field between masked and
 * plain text. onDestroy cancels the timer and clears the bindings.
 */
package com.zenlerel.fxh.ui.terminalverify;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.util.RxUtil;
import com.biz.viewholder.CommonViewHolder;
import com.biz.widget.CustomCountDownTimer;
import com.biz.widget.MaterialEditText;
import com.blankj.utilcode.util.SPUtils;
import com.zenlerel.fxh.R;

import java.util.Calendar;

import rx.Observable;
import rx.functions.Action1;

public class TerminalVerifyViewHolder extends CommonViewHolder {

    @BindView(R.id.edit_phone)
    MaterialEditText editPhone;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.edit_code)
    MaterialEditText editCode;
    @BindView(R.id.edit_pwd)
    MaterialEditText editPwd;
    @BindView(R.id.showPassword)
    ImageView showPassword;
    @BindView(R.id.edit_pwd2)
    MaterialEditText editPwd2;
    @BindView(R.id.showPassword2)
    ImageView showPassword2;

    @BindView(R.id.btn_verify)
    Button btnVerify;

    private Unbinder unbinder;
    private CustomCountDownTimer mDownTimer;
    /**
     * Whether each password field is currently shown as plain text; both start masked.
     */
    private boolean isPasswordShown1 = false;
    private boolean isPasswordShown2 = false;

    /**
     * Preference key under which the countdown's start time is stored in milliseconds.
     */
    private final String TAG_DOWN_TIMER_STSRT_MILLIS = "DOWN_TIMER_STSRT_MILLIS";


    /**
     * The views are bound first because every later step uses them; the verify button starts
     * disabled until the input listener enables it.
     */
    public TerminalVerifyViewHolder(View itemView) {
        super(itemView);
        unbinder = ButterKnife.bind(this, itemView);
        btnVerify.setEnabled(false);
        initInputChangeListener();
        initDownTimer();
        setShowPwdOneListener();
        setShowPwdTwoListener();
    }

    private void initDownTimer() {
        // The timer is created once and reused by later calls from startDownTimer.
        if (mDownTimer == null) {
            mDownTimer = new CustomCountDownTimer(getActivity(), getBtnCode(), R.string.text_send_code,
                    R.string.btn_resend_count, 60000L, 1000L);
        }
        // With no stored time the default 0 makes the difference huge, so nothing resumes.
        long millisTime = SPUtils.getInstance().getLong(TAG_DOWN_TIMER_STSRT_MILLIS, 0L);
        long millisTimeDifference = Calendar.getInstance().getTimeInMillis() - millisTime;

        // 倒计时未结束时继续剩余的时间
        if (millisTimeDifference < 60000L) {
            mDownTimer.setMillisInFuture(60000L - millisTimeDifference);
            mDownTimer.start();
        } else {
            // The stored time is older than 60 s, so it is removed.
            SPUtils.getInstance().remove(TAG_DOWN_TIMER_STSRT_MILLIS);
        }
    }

    public void startDownTimer() {
        initDownTimer();
        mDownTimer.start();
        // Stores the current time so a newly created holder can resume the remaining countdown.
        SPUtils.getInstance().put(TAG_DOWN_TIMER_STSRT_MILLIS, Calendar.getInstance().getTimeInMillis());
    }

    public String getMobile() {
        return editPhone.getText().toString();
    }

    public String getSmsCode() {
        return editCode.getText().toString();
    }

    public TextView getBtnCode() {
        return btnCode;
    }

    private void initInputChangeListener() {
        // combineLatest emits only after all four fields have produced a value; the combiner
        // ignores its arguments and rereads the fields directly.
        Observable.combineLatest(
                RxUtil.textChanges(editPhone),
                RxUtil.textChanges(editCode),
                RxUtil.textChanges(editPwd),
                RxUtil.textChanges(editPwd2),
                (mobile, code, pwd,pwd2) ->
                        !TextUtils.isEmpty(getMobile()) && !TextUtils.isEmpty(getSmsCode()) &&
                                !TextUtils.isEmpty(getPassword())&& !TextUtils.isEmpty(getPassword2())
        ).subscribe(enabled -> btnVerify.setEnabled(enabled));
    }

    public void setVerifyClickListener(Action1<Object> onClick) {
        RxUtil.click(btnVerify).subscribe(onClick);
    }

    public void setCodeClickListener(Action1<Object> onClick) {
        RxUtil.click(btnCode).subscribe(onClick);
    }

    public void onDestroy() {
        mDownTimer.cancel();
        unbinder.unbind();
    }

    public String getPassword() {
        return editPwd.getText().toString();
    }

    public String getPassword2() {
        return editPwd2.getText().toString();
    }

    /**
     * Returns true when the two password entries differ.
     */
    public boolean verifyPassword() {
        return !TextUtils.equals(getPassword(), getPassword2());
    }

    public void setShowPwdOneListener() {
        if (showPassword != null)
            RxUtil.click(showPassword).subscribe(this::showPassword1);
    }

    public void setShowPwdTwoListener() {
        if (showPassword2 != null)
            RxUtil.click(showPassword2).subscribe(this::showPassword2);
    }

    /**
     * Each click flips isPasswordShown1: plain text with the visible icon, or masked with the
     * invisible icon. The cursor is put back at the end and the field is focused either way.
     */
    private void showPassword1(Object clickEvent) {

        if (isPasswordShown1) {
            isPasswordShown1 = false;
            editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editPwd.setSelection(editPwd.getText().length());
            showPassword.setImageDrawable(showPassword.getResources().getDrawable(R.drawable.vector_password_invisible));
            getFocus(editPwd);
        } else {
            isPasswordShown1 = true;
            editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editPwd.setSelection(editPwd.getText().length());
            showPassword.setImageDrawable(showPassword.getResources().getDrawable(R.drawable.vector_password_visible));
            getFocus(editPwd);
        }
    }

    /**
     * Same toggle for the second password field, driven by isPasswordShown2.
     */
    private void showPassword2(Object clickEvent) {

        if (isPasswordShown2) {
            isPasswordShown2 = false;
            editPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editPwd2.setSelection(editPwd2.getText().length());
            showPassword2.setImageDrawable(showPassword2.getResources().getDrawable(R.drawable.vector_password_invisible));
            getFocus(editPwd2);
        } else {
            isPasswordShown2 = true;
            editPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editPwd2.setSelection(editPwd2.getText().length());
            showPassword2.setImageDrawable(showPassword2.getResources().getDrawable(R.drawable.vector_password_visible));
            getFocus(editPwd2);
        }
    }
}
