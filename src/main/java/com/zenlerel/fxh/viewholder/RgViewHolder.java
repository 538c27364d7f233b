/*
 * A row with a title TextView and a two-button RadioGroup, which tracks the chosen side as
 * SELECT_LEFT or SELECT_RIGHT. The constructor wires the group's listener; it updates
 * selectedIndex and then forwards to an optional OnCheckedChangeListener2. The createView
 * factories inflate item_rg_text_layout, attach it to the parent, and set the title and, in one
 * overload, the button labels. The setters return the holder for chaining and pick their target by
 * comparing the given id with each view's id.
 */
package com.zenlerel.fxh.viewholder;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

public class RgViewHolder extends CommonViewHolder {

    public static final int SELECT_LEFT = 0;
    public static final int SELECT_RIGHT = 1;
    private TextView mText1;
    private TextView mText2;
    private RadioGroup mRg;
    private RadioButton mRb1;
    private RadioButton mRb2;
    /**
     * Starts as SELECT_LEFT even when neither button is checked, and changes only when the group
     * reports a check change.
     */
    private int selectedIndex = SELECT_LEFT;
    private OnCheckedChangeListener2 mChangeListener2;

    /**
     * Holds a single listener: a later call replaces the earlier one, and null stops forwarding.
     */
    public void setOnCheckedChangeListener2(OnCheckedChangeListener2 mChangeListener2) {
        this.mChangeListener2 = mChangeListener2;
    }

    /**
     * Called from the group's listener after selectedIndex is updated, with the group and the raw
     * checked id.
     */
    public interface OnCheckedChangeListener2 {
        void OnChecked(RadioGroup group, int checkedId);
    }


    public RgViewHolder(View view) {
        super(view);
        mText1 = (TextView) view.findViewById(R.id.text1);
        mText2 = (TextView) view.findViewById(R.id.text2);
        mRg = (RadioGroup) view.findViewById(R.id.rg);
        mRb1 = (RadioButton) view.findViewById(R.id.rb1);
        mRb2 = (RadioButton) view.findViewById(R.id.rb2);

        // Any checked id other than rb1's counts as SELECT_RIGHT, also -1 when the check is
        // cleared. selectedIndex is updated before mChangeListener2 is called, so the listener
        // sees the new index.
        mRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb1) {
                selectedIndex = SELECT_LEFT;
            } else
                selectedIndex = SELECT_RIGHT;
            if (mChangeListener2 != null) {
                mChangeListener2.OnChecked(group, checkedId);
            }
        });
    }

    public RgViewHolder setLineVisible(boolean isVisible) {
        return this;
    }


    /**
     * An id of 0 or empty text changes nothing. Ids are compared in the order text1, text2, rb1,
     * rb2, and only the first match is set. An id matching none of them is ignored.
     */
    public RgViewHolder setText(@IdRes int id, @NonNull String text) {
        if (id == 0 || TextUtils.isEmpty(text)) return this;
        if (mText1.getId() == id) {
            mText1.setText(text);
        } else if (mText2.getId() == id) {
            mText2.setText(text);
        } else if (mRb1.getId() == id) {
            mRb1.setText(text);
        } else if (mRb2.getId() == id) {
            mRb2.setText(text);
        }
        return this;
    }

    @Override
    public RgViewHolder setText(@IdRes int id, @StringRes int text) {
        // Same lookup as the String version, for a string resource; a resource of 0 is ignored.
        if (id == 0 || text == 0) return this;
        if (mText1.getId() == id) {
            mText1.setText(text);
        } else if (mText2.getId() == id) {
            mText2.setText(text);
        } else if (mRb1.getId() == id) {
            mRb1.setText(text);
        } else if (mRb2.getId() == id) {
            mRb2.setText(text);
        }
        return this;
    }

    /**
     * Checking a button this way goes through the RadioGroup, so the constructor's listener
     * updates selectedIndex. An id matching neither button is ignored.
     */
    public RgViewHolder initRB(@IdRes int id, boolean checked) {

        if (mRb1.getId() == id) {
            mRb1.setChecked(checked);
        } else if (mRb2.getId() == id) {
            mRb2.setChecked(checked);
        }
        return this;
    }

    /**
     * Blocks taps on both buttons; checks made through initRB still work.
     */
    public RgViewHolder setClickable(boolean clickable) {
        mRb1.setClickable(clickable);
        mRb2.setClickable(clickable);
        return this;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The view is added to the parent before the holder is built, and the title resource goes
     * straight to setText.
     */
    public static RgViewHolder createView(ViewGroup parent, @StringRes int title) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rg_text_layout, parent, false);
        parent.addView(view);
        RgViewHolder holder = new RgViewHolder(view);
        holder.mText1.setText(title);
        return holder;
    }

    public static RgViewHolder createView(ViewGroup parent, String title) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rg_text_layout, parent, false);
        parent.addView(view);
        RgViewHolder holder = new RgViewHolder(view);
        holder.mText1.setText(title);
        return holder;
    }

    /**
     * The three resources are passed straight to setText, with no zero check like the one in
     * setText(int, int).
     */
    public static RgViewHolder createView(ViewGroup parent, @StringRes int title, @StringRes int left, @StringRes int right) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rg_text_layout, parent, false);
        parent.addView(view);
        RgViewHolder holder = new RgViewHolder(view);
        holder.mRb1.setText(left);
        holder.mRb2.setText(right);
        holder.mText1.setText(title);
        return holder;
    }

    public RgViewHolder setWeight(float weight) {
        // Width 0 with a weight makes mText1 take its share of the row's spare width from the
        // weight, replacing the layout params from the XML.
        LinearLayout.LayoutParams paramsWeight = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsWeight.weight = weight;
        mText1.setLayoutParams(paramsWeight);
        return this;
    }

    public RadioButton getmRb1() {
        return mRb1;
    }

    public RadioButton getmRb2() {
        return mRb2;
    }

    public RadioGroup getRg() {
        return mRg;
    }

    public String getTitleText() {
        // Returns null only when mText1 or its text is null; otherwise returns the title as a
        // String.
        return mText1 != null && mText1.getText() != null ? mText1.getText().toString() : null;
    }

}
