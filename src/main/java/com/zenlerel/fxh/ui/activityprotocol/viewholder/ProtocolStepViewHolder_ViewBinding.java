/*
 * Wires the step holder's three image views and three text views to ids imageView1 to imageView3
 * and textView1 to textView3, and unbind nulls all six.
 */
package com.zenlerel.fxh.ui.activityprotocol.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlerel.fxh.R;

/**
 * Binds the three step dots and three step labels of ProtocolStepViewHolder.
 */
public class ProtocolStepViewHolder_ViewBinding implements Unbinder {
  private ProtocolStepViewHolder target;

  @UiThread
  public ProtocolStepViewHolder_ViewBinding(ProtocolStepViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the step layout
    // must carry all six views.
    target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'mImageView1'", ImageView.class);
    target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'mImageView2'", ImageView.class);
    target.mImageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'mImageView3'", ImageView.class);
    target.mTextView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'mTextView1'", TextView.class);
    target.mTextView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'mTextView2'", TextView.class);
    target.mTextView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'mTextView3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolStepViewHolder target = this.target;
    // The target field is cleared before the views, so a second unbind throws; any subclass
    // overriding unbind must call this one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the holder's view fields are null, so the holder must not touch them again.
    target.mImageView1 = null;
    target.mImageView2 = null;
    target.mImageView3 = null;
    target.mTextView1 = null;
    target.mTextView2 = null;
    target.mTextView3 = null;
  }
}
