/*
 * Builds single-text rows in heading, subheading and content styles: each factory inflates its
 * layout, adds it to the parent and sets the text. The instance methods adjust margins, color and
 * text afterward and return the holder for chaining. Resource-id overloads skip a text of 0 and
 * keep the layout's own text, while String overloads apply the value as given. createViewH2WithAdd
 * also wires an add area in its layout to a callback.
 */
package com.zenlerel.fxh.viewholder;

import android.annotation.SuppressLint;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.util.RxUtil;
import com.biz.util.Utils;
import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

import rx.functions.Action0;

@SuppressLint("ResourceType")
public class OneTextViewHolder extends CommonViewHolder {
    /**
     * Every layout used here must contain a TextView with the id text, because all factories and
     * setters write to it.
     */
    TextView mTextView;

    public OneTextViewHolder(View view) {
        super(view);

        mTextView = (TextView) view.findViewById(R.id.text);
    }

    public OneTextViewHolder setMarginsWithDP(float l, float t, float r, float b) {
        Utils.setMarginsWithDP(mTextView, l, t, r, b);
        return this;
    }

    public OneTextViewHolder setMarginsWithDP(float ltrb) {
        // Applies one value to all four sides, so 8 gives 8 dp of margin on the left, top, right
        // and bottom.
        Utils.setMarginsWithDP(mTextView, ltrb, ltrb, ltrb, ltrb);
        return this;
    }

    /**
     * colorRes is a color resource id resolved against the view's resources. A value of 0 or less
     * leaves the color unchanged.
     */
    public OneTextViewHolder setColor(@ColorRes int colorRes) {
        if (colorRes > 0)
            mTextView.setTextColor(mTextView.getResources().getColor(colorRes));
        return this;
    }

    public OneTextViewHolder setText(String mText) {
        mTextView.setText(mText);
        return this;
    }

    public static OneTextViewHolder createViewH2(ViewGroup parent, @StringRes int text) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_text_h2_layout, parent, false);
        parent.addView(view);
        OneTextViewHolder holder = new OneTextViewHolder(view);
        // 0 is not a valid string resource id, so it leaves the layout's default text in place.
        if (text > 0)
            holder.mTextView.setText(text);
        return holder;
    }

    public static OneTextViewHolder createViewH2(ViewGroup parent, String text) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_text_h2_layout, parent, false);
        parent.addView(view);
        OneTextViewHolder holder = new OneTextViewHolder(view);
        // The String overloads apply the text as given, so a null or empty value leaves the view
        // blank.
        holder.mTextView.setText(text);
        return holder;
    }

    public static OneTextViewHolder createViewH2WithAdd(ViewGroup parent, String text, Action0 mAction0) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_text_h2_layout2, parent, false);
        // Each click on the add area is emitted through RxUtil.click and runs mAction0. The
        // subscription is made before the view is added to the parent.
        RxUtil.click(view.findViewById(R.id.linearLayoutAdd)).subscribe(mO -> mAction0.call());
        parent.addView(view);
        OneTextViewHolder holder = new OneTextViewHolder(view);
        holder.mTextView.setText(text);
        return holder;
    }

    public static OneTextViewHolder createViewH1(ViewGroup parent, @StringRes int text) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_text_h1_layout, parent, false);
        parent.addView(view);
        OneTextViewHolder holder = new OneTextViewHolder(view);
        if (text > 0)
            holder.mTextView.setText(text);
        return holder;
    }

    public static OneTextViewHolder createViewH1(ViewGroup parent, String text) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_text_h1_layout, parent, false);
        parent.addView(view);
        OneTextViewHolder holder = new OneTextViewHolder(view);
        holder.mTextView.setText(text);
        return holder;
    }

    public static OneTextViewHolder createViewContent(ViewGroup parent, @StringRes int text) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_text_content_layout, parent, false);
        parent.addView(view);
        OneTextViewHolder holder = new OneTextViewHolder(view);
        if (text > 0)
            holder.mTextView.setText(text);
        return holder;
    }

    public static OneTextViewHolder createViewContent(ViewGroup parent, String text) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_text_content_layout, parent, false);
        parent.addView(view);
        OneTextViewHolder holder = new OneTextViewHolder(view);
        holder.mTextView.setText(text);
        return holder;
    }
}
