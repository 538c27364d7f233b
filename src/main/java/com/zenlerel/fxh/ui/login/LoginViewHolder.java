/*
 * Holds the login form's views, bound by ButterKnife, and gives the fragment click hooks plus the
 * typed username and password. The login button starts disabled and is enabled only while both
 * text fields are non-empty. An optional eye icon switches the password between masked and plain
 * text. onDestroy must be called when the view goes away to release the bindings.
 */
package com.zenlerel.fxh.ui.login;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.util.RxUtil;
import com.biz.viewholder.CommonViewHolder;
import com.blankj.utilcode.util.AppUtils;
import com.zenlerel.fxh.R;

import rx.Observable;
import rx.functions.Action1;

public class LoginViewHolder extends CommonViewHolder {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_pwd)
    EditText  editPwd;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.btn_login)
    Button    btnLogin;
    @BindView(R.id.version)
    TextView  version;
    @BindView(R.id.btnForgetPassword)
    TextView  btnForgetPassword;
    @BindView(R.id.userActivate)
    TextView  userActivate;
    @BindView(R.id.checkBox)
    public CheckBox  checkBox;
    /**
     * The layout may leave this icon out, so setShowPwdListener checks for null before attaching a
     * listener.
     */
    @Nullable
    @BindView(R.id.showPassword)
    ImageView showPassword;

    /**
     * Starts false to match the masked state the field begins in.
     */
    private boolean isPasswordShown = false;

    Unbinder unbinder;

    public LoginViewHolder(View itemView) {
        super(itemView);
        unbinder = ButterKnife.bind(this, itemView);
        btnLogin.setEnabled(false);
        setInputChangeListener();
        setShowPwdListener();
        // Shows the app's version name after a fixed label.
        version.setText("版本号："+ AppUtils.getAppInfo().getVersionName());
    }

    public void setLogoClickedListener(Action1<Object> listener) {
        RxUtil.clickQuick(logo).subscribe(listener);
    }

    public void setForgetPasswordClickedListener(Action1<Object> listener) {
        RxUtil.clickQuick(btnForgetPassword).subscribe(listener);
    }

    public void setInputChangeListener() {
        // Reads the fields themselves rather than the emitted values. combineLatest emits only
        // after both text streams have emitted, then again on every change to either field.
        Observable.combineLatest(RxUtil.textChanges(editPhone), RxUtil.textChanges(editPwd), (username, pwd) -> !TextUtils.isEmpty(getUsername()) && !TextUtils.isEmpty(getPwd())).subscribe(b -> btnLogin.setEnabled(b));
    }

    public String getUsername() {
        return editPhone.getText().toString();
    }

    public String getPwd() {
        return editPwd.getText().toString();
    }

    public void setLoginListener(Action1<Object> login) {
        RxUtil.click(btnLogin).subscribe(login);
    }

    public void setUserActivateListener(Action1<Object> mUserActivateAction) {
        RxUtil.click(userActivate).subscribe(mUserActivateAction);
    }

    public void setShowPwdListener() {
        if(showPassword !=null) {
            RxUtil.click(showPassword).subscribe(this::showPassword);
        }
    }

    public void onDestroy() {
        unbinder.unbind();
    }

    /**
     * The flag, the masking and the icon always change together, so they stay in step. The cursor
     * is moved back to the end of the text after each switch, and the field gets focus again.
     */
    private void showPassword (Object event) {
        if (isPasswordShown) {
            isPasswordShown = false;
            editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editPwd.setSelection(editPwd.getText().length());
            showPassword.setImageResource(R.drawable.vector_password_invisible);
            getFocus(editPwd);
        } else {
            isPasswordShown = true;
            editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editPwd.setSelection(editPwd.getText().length());
            showPassword.setImageResource(R.drawable.vector_password_visible);
            getFocus(editPwd);
        }
    }

    private void verifyIsCanClickButton() {
        if (TextUtils.isEmpty(editPhone.getText().toString()) || TextUtils.isEmpty(editPwd.getText().toString())) {
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setEnabled(true);
        }
    }
}
