/*
 * Wires LoginViewHolder to its layout: the constructor looks up each view by id and stores it in
 * the holder's field, and unbind clears them all. One binding object serves one holder and is
 * unbound once.
 */
package com.zenlerel.fxh.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlerel.fxh.R;

/**
 * Binds the views of LoginViewHolder by id. showPassword is @Nullable, so its lookup is optional
 * and leaves the field null when the layout has no such view; every other id is required.
 */
public class LoginViewHolder_ViewBinding implements Unbinder {
  private LoginViewHolder target;

  @UiThread
  public LoginViewHolder_ViewBinding(LoginViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type, so the
    // layout must contain all of these views.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.btnForgetPassword = Utils.findRequiredViewAsType(source, R.id.btnForgetPassword, "field 'btnForgetPassword'", TextView.class);
    target.userActivate = Utils.findRequiredViewAsType(source, R.id.userActivate, "field 'userActivate'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.showPassword = Utils.findOptionalViewAsType(source, R.id.showPassword, "field 'showPassword'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes the target into a local and nulls the field before clearing views, so a second unbind
    // call throws instead of silently doing nothing.
    LoginViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.editPwd = null;
    target.logo = null;
    target.btnLogin = null;
    target.version = null;
    target.btnForgetPassword = null;
    target.userActivate = null;
    target.checkBox = null;
    // Set to null like the others even when the lookup already left it null.
    target.showPassword = null;
  }
}
