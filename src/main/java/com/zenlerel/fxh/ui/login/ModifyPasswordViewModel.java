/*
 * Holds the phone, SMS code and two password entries for the password-change screen, checks them,
 * and runs the send-code and change-password requests. The setters, including setActivity, must be
 * called with the current input before sendSms or changePassword, because those read the fields as
 * they stand. A success posts true to a LiveData that the screen observes. A failed check or a
 * failed response goes through sendError.
 */
package com.zenlerel.fxh.ui.login;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.base.RestErrorInfo;
import com.zenlerel.fxh.model.UserModel;
import com.zenlerel.fxh.utils.VerifyChar;

public class ModifyPasswordViewModel extends BaseViewModel {

    private String phone;
    public void setPwd(String mPwd) {
        this.pwd = mPwd;
    }

    public void setPwd2(String mPwd2) {
        this.pwd2 = mPwd2;
    }

    public void setSms(String mSms) {
        this.sms = mSms;
    }

    private String pwd;
    private String pwd2;

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    private Activity mActivity;
    private String sms;
    private MutableLiveData<Boolean> sendSmsSuccess = new MutableLiveData<>();
    private MutableLiveData<Boolean> modifyPasswordSuccess = new MutableLiveData<>();

    public void setMobile(String phone) {
        this.phone = phone;
    }

    public MutableLiveData<Boolean> getSendSmsSuccess() {
        return sendSmsSuccess;
    }

    public MutableLiveData<Boolean> getModifyPasswordSuccess() {
        return modifyPasswordSuccess;
    }

    /**
     * The chained checks require a phone of exactly 11 characters, an SMS code of exactly 6, a
     * password of 6 to 20, and a confirmation equal to the password. For example, a 5-character
     * password fails the range check and no request is sent.
     */
    public void changePassword() {
        VerifyChar verifyChar = VerifyChar.getInstance(mActivity)
                .with(phone).equalsLength(11, "请输入11位手机号")
                .with(sms).equalsLength(6, "请输入6位验证码")
                .with(pwd).betweenLength(6, 20, "请输入6到20位的密码")
                .equal(pwd2, "两次输入的密码不一致");
        if (!verifyChar.isValid()) {
            sendError(new RestErrorInfo(""));
        } else {
            submitRequest(UserModel.changePassword(mActivity, phone, pwd, sms), r -> {
                if (r.isOk()) {
                    // postValue allows the result to be set from whatever thread the response
                    // callback runs on.
                    modifyPasswordSuccess.postValue(true);
                } else {
                    sendError(r);
                }
            });
        }
    }

    /**
     * Only the phone length is checked here, so a code can be requested before any password is
     * typed.
     */
    public void sendSms() {
        VerifyChar verifyChar = VerifyChar.getInstance(mActivity).with(phone).equalsLength(11, "请输入11位手机号");
        if (!verifyChar.isValid()) {
            sendError(new RestErrorInfo(""));
        } else {
            submitRequest(UserModel.getVerification(phone), r -> {
                if (r.isOk()) {
                    sendSmsSuccess.postValue(true);
                } else {
                    sendError(r);
                }
            });
        }
    }
}
