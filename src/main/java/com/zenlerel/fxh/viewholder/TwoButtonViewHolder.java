/*
 * A row of two buttons, btn_1 on the left and btn_2 on the right, whose labels, colours,
 * backgrounds and click listeners are set in pairs. createView inflates item_two_btn_layout,
 * attaches it to the parent, and sets labels and listeners in one step. The setters change both
 * buttons together and return the holder for chaining.
 */
package com.zenlerel.fxh.viewholder;

import android.annotation.SuppressLint;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

@SuppressLint("ResourceType")
public class TwoButtonViewHolder extends CommonViewHolder {

    private Button mBtn1;

    private Button mBtn2;

    public TwoButtonViewHolder(View view) {
        super(view);

        mBtn1 = (Button) view.findViewById(R.id.btn_1);
        mBtn2 = (Button) view.findViewById(R.id.btn_2);
    }

    /**
     * left and right go to setText(int), so they must be string resource ids, not numbers to
     * display.
     */
    public static TwoButtonViewHolder createView(ViewGroup parent, int left, int right
            , View.OnClickListener leftListener, View.OnClickListener rightListener) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_two_btn_layout, parent, false);
        parent.addView(view);
        TwoButtonViewHolder holder = new TwoButtonViewHolder(view);
        holder.mBtn1.setText(left);
        holder.mBtn2.setText(right);
        holder.mBtn1.setOnClickListener(leftListener);
        holder.mBtn2.setOnClickListener(rightListener);
        return holder;
    }

    @Override
    public TwoButtonViewHolder setBackgroundColor(@ColorRes int left, @ColorRes int right) {
        mBtn1.setBackgroundResource(left);
        mBtn2.setBackgroundResource(right);
        return this;
    }

    @Override
    public TwoButtonViewHolder setTextColor(int left, int right) {
        mBtn1.setTextColor(left);
        mBtn2.setTextColor(right);
        return this;
    }

    @Override
    public TwoButtonViewHolder setText(@StringRes int left, @StringRes int right) {
        mBtn1.setText(left);
        mBtn2.setText(right);
        return this;
    }

    public TwoButtonViewHolder setText(@NonNull String left, @NonNull String right) {
        mBtn1.setText(left);
        mBtn2.setText(right);
        return this;
    }

    /**
     * Gives callers the buttons directly for changes the paired setters do not cover.
     */
    public Button getmBtn1() {
        return mBtn1;
    }

    public Button getmBtn2() {
        return mBtn2;
    }
}
