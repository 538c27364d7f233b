/*
 * Validates one string through a chain of checks and reports the first failure. A chain starts
 * from getInstance, sets the value with with(), then applies checks such as required or minLength.
 * Each check runs only while no earlier one has failed, and records its message through
 * setFailureInfo. isValid() ends the chain, showing the stored message in a dialog when a live
 * activity was given and as a toast otherwise; isValidNoShowoast returns the same result silently.
 */
package com.zenlerel.fxh.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.biz.application.BaseApplication;
import com.biz.util.DialogUtil;
import com.biz.util.ToastUtils;
import com.zenlerel.fxh.App;
import com.zenlerel.fxh.R;

import java.util.regex.Pattern;

public class VerifyChar {
    /**
     * These fields are the chain's state: isValid starts true, turns false once and stays false,
     * and error keeps the message of the first failure.
     */
    private String value;
    private boolean isValid;
    private String error;
    Activity mActivity;

    /**
     * Each call returns a new validator, so no state carries over from one chain to another; this
     * form has no activity and always reports by toast.
     */
    public static VerifyChar getInstance() {
        return new VerifyChar();
    }

    public static VerifyChar getInstance(Activity mActivity) {
        return new VerifyChar(mActivity);
    }

    private VerifyChar(Activity mActivity) {
        this.mActivity = mActivity;
        init();
    }

    private VerifyChar() {
        init();
    }

    private void init() {
        isValid = true;
        error = null;
    }

    public VerifyChar with(String value) {
        this.value = value;
        return this;
    }

    /**
     * Only the space character is removed, not tabs or other whitespace, so "138 0000 1111"
     * becomes "13800001111"; a null value stays null.
     */
    public VerifyChar with(String value, boolean isRemoveSpace) {
        this.value = value;
        if (value != null && isRemoveSpace) {
            this.value = value.replace(" ", "");
        }
        return this;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, so this is the only check that accepts
     * a null value; the length, equal and matches checks call methods on value and need it
     * non-null unless an earlier check has already failed.
     */
    public VerifyChar required(String error) {
        if (isValid && TextUtils.isEmpty(value)) {
            setFailureInfo(error);
        }
        return this;
    }

    /**
     * The int overloads look the message up in the string resources through the application
     * context, then delegate, so the text follows the app's locale.
     */
    public VerifyChar required(int errorReId) {
        return required(BaseApplication.getAppContext().getResources().getString(errorReId));
    }

    /**
     * For example, with("abc").minLength(6, "too short").maxLength(2, "too long") fails at
     * minLength; maxLength is then skipped and error stays "too short".
     */
    public VerifyChar minLength(int min, String error) {
        if (isValid && value.length() < min) {
            setFailureInfo(error);
        }
        return this;
    }

    public VerifyChar minLength(int min, int errorReId) {
        return minLength(min, BaseApplication.getAppContext().getResources().getString(errorReId));
    }

    public VerifyChar maxLength(int max, String error) {
        if (isValid && value.length() > max) {
            setFailureInfo(error);
        }
        return this;
    }

    public VerifyChar equalsLength(int length, String error) {
        if (isValid && value.length() != length) {
            setFailureInfo(error);
        }
        return this;
    }

    public VerifyChar maxLength(int max, int errorReId) {
        return maxLength(max, BaseApplication.getAppContext().getResources().getString(errorReId));
    }

    /**
     * Both bounds are inclusive: with min 6 and max 12, lengths 6 and 12 pass while 5 and 13 fail.
     */
    public VerifyChar betweenLength(int min, int max, String error) {
        if (isValid && (value.length() > max || value.length() < min)) {
            setFailureInfo(error);
        }
        return this;
    }

    public VerifyChar betweenLength(int min, int max, int errorReId) {
        return betweenLength(min, max, BaseApplication.getAppContext().getResources().getString(errorReId));
    }

    /**
     * Compares case-sensitively with String.equals, so a null other always fails.
     */
    public VerifyChar equal(String other, String error) {
        if (isValid && !value.equals(other)) {
            setFailureInfo(error);
        }
        return this;
    }

    public VerifyChar equal(String other, int errorReId) {
        return equal(other, BaseApplication.getAppContext().getResources().getString(errorReId));
    }

    /**
     * Pattern.matches needs the whole value to match, not just part of it: \d{4} accepts "1234"
     * but rejects "12345".
     */
    public VerifyChar matches(String regularExpression, String error) {
        if (isValid && !Pattern.matches(regularExpression, value)) {
            setFailureInfo(error);
        }
        return this;
    }

    public VerifyChar matches(String regularExpression, int errorReId) {
        return matches(regularExpression, BaseApplication.getAppContext().getResources().getString(errorReId));
    }

    /**
     * Package-private, so code in this package can mark the chain failed with its own message.
     */
    void setFailureInfo(String error) {
        this.error = error;
        isValid = false;
    }

    public boolean isValid() {
        // A failure recorded with a null or empty message returns false without showing anything.
        // The isFinishing check keeps the dialog off an activity that is closing; in that case, or
        // when there is no activity, the toast uses the app context instead.
        if (!TextUtils.isEmpty(error) && !isValid) {
            if(mActivity!=null&&!mActivity.isFinishing()){
                //创建弹窗
                DialogUtil.createDialogView(mActivity,error,  (dialog1, which) -> dialog1.dismiss(),R.string.btn_confirm);
            }else{
                ToastUtils.showLong(App.getAppContext(),error);
            }
        }

        return isValid;
    }


    /**
     * Returns the same flag as isValid() but shows no dialog or toast.
     */
    public boolean isValidNoShowoast() {
        return isValid;
    }

}
