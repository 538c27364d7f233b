/*
 * Wires the title holder's three text fields to textView1 to textView3 and clears them in unbind.
 */
package com.zenlerel.fxh.ui.activityprotocol.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlerel.fxh.R;

/**
 * Binds the party A, party B and preamble texts of ProtocolTitleViewHolder.
 */
public class ProtocolTitleViewHolder_ViewBinding implements Unbinder {
  private ProtocolTitleViewHolder target;

  @UiThread
  public ProtocolTitleViewHolder_ViewBinding(ProtocolTitleViewHolder target, View source) {
    this.target = target;

    // Same ids as in the other protocol holder bindings, each resolved within its own item view; a
    // missing one throws.
    target.mTextView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'mTextView1'", TextView.class);
    target.mTextView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'mTextView2'", TextView.class);
    target.mTextView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'mTextView3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolTitleViewHolder target = this.target;
    // A second unbind throws because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView1 = null;
    target.mTextView2 = null;
    target.mTextView3 = null;
  }
}
