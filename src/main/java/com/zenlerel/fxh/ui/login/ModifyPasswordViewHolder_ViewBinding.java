/*
 * Binds the eight views of the password-change layout onto a ModifyPasswordViewHolder's fields,
 * then clears them again. The constructor looks each view up by id under the given root and casts
 * it to the field's type. unbind drops every reference and can run only once per binding.
 */
package com.zenlerel.fxh.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.MaterialEditText;
import com.zenlerel.fxh.R;

public class ModifyPasswordViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the same holder; it is set to null on unbind to mark the binding as
   * cleared.
   */
  private ModifyPasswordViewHolder target;

  @UiThread
  public ModifyPasswordViewHolder_ViewBinding(ModifyPasswordViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing under source or the view has another class,
    // and the message names the field.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", MaterialEditText.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btnCode'", TextView.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", MaterialEditText.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", MaterialEditText.class);
    target.showPassword = Utils.findRequiredViewAsType(source, R.id.showPassword, "field 'showPassword'", ImageView.class);
    target.editPwd2 = Utils.findRequiredViewAsType(source, R.id.edit_pwd2, "field 'editPwd2'", MaterialEditText.class);
    target.showPassword2 = Utils.findRequiredViewAsType(source, R.id.showPassword2, "field 'showPassword2'", ImageView.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btn_verify, "field 'btnVerify'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordViewHolder target = this.target;
    // A second call finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.btnCode = null;
    target.editCode = null;
    target.editPwd = null;
    target.showPassword = null;
    target.editPwd2 = null;
    target.showPassword2 = null;
    target.btnVerify = null;
  }
}
