/*
 * Holds the reset-password form: mobile number, SMS code and two password fields, the send-code
 * and verify buttons, and an eye icon for each password. The verify button is enabled only while
 * all four fields are non-empty. A 60-second countdown drives the send-code button, and its start
 * time is saved in shared preferences, so reopening the screen within that minute resumes the
 * countdown instead of allowing a new request at once. onDestroy must run when the view goes away
 * to stop the timer and release the bindings.
 */
package com.zenlerel.fxh.ui.login;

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

public class ModifyPasswordViewHolder extends CommonViewHolder {

    @BindView(R.id.edit_phone)
    MaterialEditText editPhone;
    @BindView(R.id.edit_code)
    MaterialEditText editCode;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.btn_verify)
    Button   btnVerify;
    @BindView(R.id.edit_pwd)
    MaterialEditText editPwd;
    @BindView(R.id.edit_pwd2)
    MaterialEditText editPwd2;
    @BindView(R.id.showPassword)
    ImageView showPassword;
    @BindView(R.id.showPassword2)
    ImageView showPassword2;
    /**
     * Created in the constructor. initDownTimer starts it when a saved start time is recent, and
     * startDownTimer starts it after a code is sent.
     */
    private CustomCountDownTimer mDownTimer;

    /**
     * One masking flag per password field; the two are switched independently.
     */
    private boolean isPasswordShown1 = false;
    private boolean isPasswordShown2 = false;

    /**
     * Preference key for the epoch millis at which the last countdown began; the key is removed
     * once that time is a minute or more old.
     */
    private final String TAG_DOWN_TIMER_STSRT_MILLIS = "DOWN_TIMER_STSRT_MILLIS_MODIFY_PASSWORD";

    private Unbinder unbinder;

    public ModifyPasswordViewHolder(View itemView) {
        super(itemView);
        unbinder = ButterKnife.bind(this, itemView);
        btnVerify.setEnabled(false);
        initInputChangeListener();
        initDownTimer();
        setShowPwdOneListener();
        setShowPwdTwoListener();
    }

    /**
     * The timer drives the send-code button with the send-code and resend-count texts, using 60
     * 000 ms and a 1 000 ms interval. Example: a countdown started at T and reopened at T+20 000
     * ms gives a difference of 20 000, so the timer resumes with 40 000 ms left. With no saved
     * key, getLong returns 0 and the difference is the whole current epoch time, so the key is
     * removed.
     */
    private void initDownTimer() {
        mDownTimer = new CustomCountDownTimer(getActivity(), getBtnCode(),
                R.string.text_send_code, R.string.btn_resend_count, 60 * 1000, 1000);
        //得到计时开始的时间
        long millisTime = SPUtils.getInstance().getLong(TAG_DOWN_TIMER_STSRT_MILLIS, 0);
        //计算距离当前的时间段
        long millisTimeDifference = Calendar.getInstance().getTimeInMillis() - millisTime;
        //如果在1分钟内，那就继续计时
        if(millisTimeDifference < 60*1000) {
            mDownTimer.setMillisInFuture(60 * 1000 - millisTimeDifference);
            mDownTimer.start();
        }else {
            SPUtils.getInstance().remove(TAG_DOWN_TIMER_STSRT_MILLIS);
        }
    }

    /**
     * The start time is saved right after starting; initDownTimer reads it back the next time this
     * view holder is created.
     */
    public void startDownTimer() {
        mDownTimer.start();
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
        // Reads the fields rather than the emitted values. It emits only after all four text
        // streams have emitted, then on each change to any of them.
        Observable.combineLatest(
                RxUtil.textChanges(editPhone),
                RxUtil.textChanges(editCode),
                RxUtil.textChanges(editPwd),
                RxUtil.textChanges(editPwd2),
                (mobile, code, pwd, pwd2) ->
                        !TextUtils.isEmpty(getMobile())
                        && !TextUtils.isEmpty(getSmsCode())
                        && !TextUtils.isEmpty(getPassword())
                        && !TextUtils.isEmpty(getPassword2())
                        ).subscribe(b-> btnVerify.setEnabled(b));
    }

    public void setVerifyClickListener(Action1<Object> listener) {
        RxUtil.click(btnVerify).subscribe(listener);
    }

    public void setCodeClickListener(Action1<Object> listener) {
        RxUtil.click(btnCode).subscribe(listener);
    }

    public void onDestroy() {
        // The timer is cancelled first so it stops updating the button before the views are
        // unbound.
        mDownTimer.cancel();
        unbinder.unbind();
    }

    public String getPassword() {
        return editPwd.getText().toString();
    }

    public String getPassword2() {
        return editPwd2.getText().toString();
    }

    public boolean verifyPassword() {
        return !TextUtils.equals(getPassword(), getPassword2());
    }


    public void setShowPwdOneListener() {
        if(showPassword !=null) {
            RxUtil.click(showPassword).subscribe(this::showPassword1);
        }
    }

    public void setShowPwdTwoListener() {
        if(showPassword2 !=null) {
            RxUtil.click(showPassword2).subscribe(this::showPassword2);
        }
    }

    /**
     * Switches only the first password field: its flag, masking and icon change together. The
     * cursor goes back to the end of the text and focus returns to the field. showPassword2 does
     * the same for the second field with its own flag.
     */
    private void showPassword1 (Object event) {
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

    private void showPassword2 (Object event) {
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
