/*
 * Connects each bound field of TerminalVerifyViewHolder to its view in the layout and clears those
 * fields again. The constructor looks up eight ids under the source view and casts each one to its
 * field's type. unbind nulls the same fields and can succeed only once.
 */
package com.zenlerel.fxh.ui.terminalverify;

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

public class TerminalVerifyViewHolder_ViewBinding implements Unbinder {
  private TerminalVerifyViewHolder target;

  @UiThread
  public TerminalVerifyViewHolder_ViewBinding(TerminalVerifyViewHolder target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has another
    // type; the quoted field name appears in that error.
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
    TerminalVerifyViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call is detected.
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
