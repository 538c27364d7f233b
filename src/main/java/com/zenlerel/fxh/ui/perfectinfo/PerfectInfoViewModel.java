/*
 * Backs the terminal-information screen: updateTerminalInfo forwards every form value to
 * UserModel.activateUser and posts true on success, or passes the failure to sendError. It also
 * keeps phone, sms and two password values set by callers. sendSms and verifySmsCode check these
 * with VerifyChar before requesting a code or validating one. The setters and setActivity must be
 * called first, because without an activity both methods do nothing.
 */
package com.zenlerel.fxh.ui.perfectinfo;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.biz.base.BaseActivity;
import com.biz.base.BaseViewModel;
import com.biz.base.RestErrorInfo;
import com.zenlerel.fxh.model.UserModel;
import com.zenlerel.fxh.utils.VerifyChar;

public class PerfectInfoViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> updateTerminalInfoSuccess = new MutableLiveData<>();

    public MutableLiveData<Boolean> getUpdateTerminalInfoSuccess() {
        return updateTerminalInfoSuccess;
    }

    public void updateTerminalInfo(
            Context mContext,
            String phone, String pwd, String inviter, String doorPhoto,
            String licenseCode, String terminalAddress,
            String provinceName, String cityName, String areaName,
            double latitude, double longitude, String licensePhoto, String licenseName) {

        // Arguments are passed in the order received, and only true is ever posted, so observers
        // can treat any emission as success.
        submitRequest(UserModel.activateUser(mContext,
                phone, pwd, inviter, doorPhoto,
                licenseCode, terminalAddress,
                provinceName, cityName, areaName,
                latitude, longitude, licensePhoto, licenseName),
                r -> {
                    if (r.isOk()) {
                        updateTerminalInfoSuccess.postValue(true);
                    } else {
                        sendError(r);
                    }
                });
    }


    private MutableLiveData<Boolean> sendSmsSuccess = new MutableLiveData<>();
    private MutableLiveData<Boolean> validSmsCodeSuccess = new MutableLiveData<>();

    /**
     * Filled only through the setters below and read only when verifySmsCode or sendSms runs, so
     * each must be set before those calls.
     */
    private String pwd, pwd2, sms, phone;
    private BaseActivity mActivity;

    public void setPwd(String mPwd) {
        pwd = mPwd;
    }

    public void setPwd2(String mPwd2) {
        pwd2 = mPwd2;
    }

    public void setSms(String mSms) {
        sms = mSms;
    }

    @Override
    public void setActivity(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void setMobile(String phone) {
        this.phone = phone;
    }

    public MutableLiveData<Boolean> getSendSmsSuccess() {
        return sendSmsSuccess;
    }

    public MutableLiveData<Boolean> getValidSmsCodeSuccess() {
        return validSmsCodeSuccess;
    }

    public void verifySmsCode() {
        if (mActivity != null) {
            // Checks a phone length of 11, a code length of 6, a password length of 6 to 20, and
            // that the password equals pwd2, each with its own message; the server is asked to
            // validate only when isValid returns true.
            VerifyChar verifyChar = VerifyChar.getInstance(mActivity)
                    .with(phone).equalsLength(11, "请输入11位手机号")
                    .with(sms).equalsLength(6, "请输入6位验证码")
                    .with(pwd).betweenLength(6, 20, "请输入6到20位的密码")
                    .equal(pwd2, "两次输入的密码不一致");
            if (!verifyChar.isValid()) {
                // A failed check goes to sendError instead of a request, so no network call is
                // made.
                sendError(new RestErrorInfo(""));
            } else {
                // The progress view is shown on the activity, and nothing in this class dismisses
                // it.
                mActivity.showProgressView();
                submitRequest(UserModel.validSmsCode(phone, sms), r -> {
                    if (r.isOk()) {
                        validSmsCodeSuccess.postValue(true);
                    } else {
                        sendError(r);
                    }
                });
            }
        }
    }

    public void sendSms() {
        if (mActivity != null) {
            // Only the phone length is checked before the server is asked to send a code.
            VerifyChar verifyChar = VerifyChar.getInstance(mActivity)
                    .with(phone).equalsLength(11, "请输入11位手机号");
            if (!verifyChar.isValid()) {
                sendError(new RestErrorInfo(""));
            } else {
                mActivity.showProgressView();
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
}
