/*
 * A row of text1, text2 and text3 TextViews whose text, hint, colour and visibility are set by
 * view id. Each id-based setter compares the id with text1, text2 and text3 in that order. It
 * changes only the first match, ignores ids that match none, and returns the holder for chaining.
 * The static factories inflate one of three row layouts, attach it to the parent and fill the
 * first two views.
 */
package com.zenlerel.fxh.viewholder;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

@SuppressLint("ResourceType")
public class TextViewHolder extends CommonViewHolder {
    private TextView mText1;
    private TextView mText2;
    private TextView mText3;

    public TextViewHolder(View view) {
        super(view);
        mText1 = (TextView) view.findViewById(R.id.text1);
        mText2 = (TextView) view.findViewById(R.id.text2);
        mText3 = (TextView) view.findViewById(R.id.text3);
    }

    /**
     * Unlike setHint there is no guard; an empty string is written as given and clears the view.
     */
    public TextViewHolder setText(@IdRes int id, @NonNull String text) {
        if (mText1.getId() == id) {
            mText1.setText(text);
        } else if (mText2.getId() == id) {
            mText2.setText(text);
        } else if (mText3.getId() == id) {
            mText3.setText(text);
        }
        return this;
    }

    @Override
    public TextViewHolder setText(@IdRes int id, @StringRes int text) {
        if (mText1.getId() == id) {
            mText1.setText(text);
        } else if (mText2.getId() == id) {
            mText2.setText(text);
        } else if (mText3.getId() == id) {
            mText3.setText(text);
        }
        return this;
    }


    public TextViewHolder setHint(@IdRes int id, @StringRes int text) {
        // An id or resource of 0 changes nothing.
        if (id == 0 || text == 0) return this;
        if (mText1.getId() == id) {
            mText1.setHint(text);
        } else if (mText2.getId() == id) {
            mText2.setHint(text);
        } else if (mText3.getId() == id) {
            mText3.setHint(text);
        }
        return this;
    }


    /**
     * visible is passed straight to setVisibility, so it takes View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public TextViewHolder setVisibility(@IdRes int id, int visible) {
        if (mText1.getId() == id) {
            mText1.setVisibility(visible);
        } else if (mText2.getId() == id) {
            mText2.setVisibility(visible);
        } else if (mText3.getId() == id) {
            mText3.setVisibility(visible);
        }
        return this;
    }

    @Override
    public TextViewHolder setTextColor(@IdRes int id, @ColorInt int color) {
        if (mText1.getId() == id) {
            mText1.setTextColor(color);
        } else if (mText2.getId() == id) {
            mText2.setTextColor(color);
        } else if (mText3.getId() == id) {
            mText3.setTextColor(color);
        }
        return this;
    }

    public TextViewHolder setTextRedColor(boolean isSetRed) {
        // Passing false leaves the current colour as it is; it does not reset it.
        if (isSetRed) mText2.setTextColor(mText2.getResources().getColor(R.color.red_light));
        return this;
    }

    public TextViewHolder setCompoundDrawables(Drawable start, Drawable top, Drawable right, Drawable bottom) {
        // text3 carries the drawables, so it is made visible first. Each drawable is drawn at its
        // own intrinsic size, and null leaves that side empty.
        mText3.setVisibility(View.VISIBLE);
        mText3.setCompoundDrawablesWithIntrinsicBounds(start, top, right, bottom);
        return this;
    }


    public static TextViewHolder createView(ViewGroup parent, @StringRes int left, @StringRes int middle) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_layout, parent, false);
        parent.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        // A value of 0 skips the view and keeps the layout's own text.
        if (left > 0) {
            holder.mText1.setText(left);
        }
        if (middle > 0) {
            holder.mText2.setText(middle);
        }
        return holder;
    }


    /**
     * Same as createView except that it uses item_text_layout3.
     */
    public static TextViewHolder createView3(ViewGroup parent, @StringRes int left, @StringRes int middle) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_layout3, parent, false);
        parent.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        if (left > 0) {
            holder.mText1.setText(left);
        }
        if (middle > 0) {
            holder.mText2.setText(middle);
        }
        return holder;
    }


    /**
     * Same as createView except that it uses item_text_layout2.
     */
    public static TextViewHolder createViewMini(ViewGroup parent, @StringRes int left, @StringRes int middle) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_layout2, parent, false);
        parent.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        if (left > 0) {
            holder.mText1.setText(left);
        }
        if (middle > 0) {
            holder.mText2.setText(middle);
        }
        return holder;
    }


    public static TextViewHolder createViewMini(ViewGroup parent, String left, String middle) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_layout2, parent, false);
        parent.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        // Both strings are set unconditionally; a null string shows as empty text.
        holder.mText1.setText(left);
        holder.mText2.setText(middle);
        return holder;
    }
}
