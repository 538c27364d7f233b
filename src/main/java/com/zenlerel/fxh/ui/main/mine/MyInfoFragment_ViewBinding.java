/*
 * Connects a MyInfoFragment to the views of its layout. The constructor looks up ten views under
 * the given source view and stores each one in a field of the fragment, and unbind clears those
 * fields again. The constructor must run before the fragment reads its view fields. Unbind may run
 * only once for each binding object.
 */
package com.zenlerel.fxh.ui.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlerel.fxh.R;

public class MyInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private MyInfoFragment target;

  @UiThread
  public MyInfoFragment_ViewBinding(MyInfoFragment target, View source) {
    this.target = target;

    // Each lookup names the field in its error message, so a missing or wrongly typed view fails
    // with a clear error instead of leaving a null field.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", AppCompatImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTerminalCode = Utils.findRequiredViewAsType(source, R.id.terminalCode, "field 'mTerminalCode'", TextView.class);
    target.mTerminalName = Utils.findRequiredViewAsType(source, R.id.terminalName, "field 'mTerminalName'", TextView.class);
    target.mActivieTime = Utils.findRequiredViewAsType(source, R.id.activieTime, "field 'mActivieTime'", TextView.class);
    target.mPostName = Utils.findRequiredViewAsType(source, R.id.postName, "field 'mPostName'", TextView.class);
    target.mPostCode = Utils.findRequiredViewAsType(source, R.id.postCode, "field 'mPostCode'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind reaches the check above and throws.
    this.target = null;

    target.mAvatar = null;
    target.next = null;
    target.mTvName = null;
    target.mTvPhone = null;
    target.mTerminalCode = null;
    target.mTerminalName = null;
    target.mActivieTime = null;
    target.mPostName = null;
    target.mPostCode = null;
    target.mAddress = null;
  }
}
