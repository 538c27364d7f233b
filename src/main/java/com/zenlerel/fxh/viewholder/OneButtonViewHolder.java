/*
 * Inflates a single-button row, adds it to a parent, and sets the button's text and click
 * listener. The setters restyle or relabel the button later and return the holder so that calls
 * can be chained.
 */
package com.zenlerel.fxh.viewholder;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

public class OneButtonViewHolder extends CommonViewHolder {
    private Button mBtn1;

    public OneButtonViewHolder(View view) {
        super(view);

        mBtn1 = (Button) view.findViewById(R.id.btn1);
    }

    public static OneButtonViewHolder createView(ViewGroup parent, @StringRes int text, View.OnClickListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_btn_layout, parent, false);
        parent.addView(view);
        OneButtonViewHolder holder = new OneButtonViewHolder(view);
        holder.mBtn1.setText(text);
        holder.mBtn1.setOnClickListener(listener);
        return holder;
    }

    public OneButtonViewHolder setBackgroundColor(int color) {
        // The value is passed to setBackgroundResource, so it must be a resource id, not a packed
        // color value.
        mBtn1.setBackgroundResource(color);
        return this;
    }

    public OneButtonViewHolder setTextColor(int color) {
        // Takes a packed color value, not a resource id, unlike setBackgroundColor.
        mBtn1.setTextColor(color);
        return this;
    }

    public OneButtonViewHolder setText(@StringRes int text) {
        mBtn1.setText(text);
        return this;
    }
    public OneButtonViewHolder setText(@NonNull String text) {
        mBtn1.setText(text);
        return this;
    }
}
