/*
 * Inflates a row with three text views into a parent, binds them with ButterKnife and offers
 * chainable setters that fill each view. createView is the entry point, and the setters are then
 * called on the holder it returns.
 */
package com.zenlerel.fxh.ui.activityprotocol.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

public class IntegralExchangeStandardViewHolder extends CommonViewHolder {

    @BindView(R.id.textView1)
    TextView mTextView1;
    @BindView(R.id.textView2)
    TextView mTextView2;
    @BindView(R.id.textView3)
    TextView mTextView3;

    public IntegralExchangeStandardViewHolder setTextView1Text(String mText) {
        mTextView1.setText(mText);
        return this;
    }

    public IntegralExchangeStandardViewHolder setTextView2Text(String mText) {
        mTextView2.setText(mText);
        return this;
    }

    public IntegralExchangeStandardViewHolder setTextView3Text(String mText) {
        mTextView3.setText(mText);
        return this;
    }

    public IntegralExchangeStandardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Inflating with attachToRoot false still takes the parent's layout params. addView then
     * appends the row as the parent's last child, so each call adds one more row.
     */
    public static IntegralExchangeStandardViewHolder createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_exchange_standard_layout, parent, false);
        parent.addView(view);
        return new IntegralExchangeStandardViewHolder(view);
    }
}
