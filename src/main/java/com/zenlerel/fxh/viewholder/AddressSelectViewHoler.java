/*
 * Wraps item_address_select_layout: three text views, an edit field and a refresh control. getText
 * and setText pick the widget by comparing the id with each widget's own id; an unknown id returns
 * "" or changes nothing. createView inflates the layout into the given parent and adds it there,
 * and addRefreshListener subscribes click handling on the refresh control through RxUtil.
 */
package com.zenlerel.fxh.viewholder;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.util.RxUtil;
import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

import rx.functions.Action1;

public class AddressSelectViewHoler extends CommonViewHolder {

    private EditText mEdit;
    private TextView mText1, mText2, mText3, mRefresh;

    public AddressSelectViewHoler(View view) {
        super(view);
        mText1 = (TextView) view.findViewById(R.id.text1);
        mText2 = (TextView) view.findViewById(R.id.text2);
        mText3 = (TextView) view.findViewById(R.id.text3);
        mRefresh = (TextView) view.findViewById(R.id.refresh);
        mEdit = (EditText) view.findViewById(R.id.edit);
    }

    /**
     * 获取标题栏
     */
    public String getTitleText() {
        // Returns "" rather than null when the first text view is empty.
        return TextUtils.isEmpty(mText1.getText()) ? "" : mText1.getText().toString();
    }

    /**
     * Ids are compared in order text1, text2, text3, edit, so the first match wins; with no match
     * the result is "".
     */
    public String getText(@IdRes int id) {
        if (id == mText1.getId()) {
            return mText1.getText() == null ? "" : mText1.getText().toString();
        } else if (id == mText2.getId()) {
            return mText2.getText() == null ? "" : mText2.getText().toString();
        } else if (id == mText3.getId()) {
            return mText3.getText() == null ? "" : mText3.getText().toString();
        } else if (id == mEdit.getId()) {
            return mEdit.getText() == null ? "" : mEdit.getText().toString();
        }
        return "";

    }

    public EditText getEditText() {
        return mEdit;
    }

    public void setText(@IdRes int id, String content) {
        if (id == mText1.getId()) {
            mText1.setText(content);
        } else if (id == mText2.getId()) {
            mText2.setText(content);
        } else if (id == mText3.getId()) {
            mText3.setText(content);
        } else if (id == mEdit.getId()) {
            mEdit.setText(content);
        }
    }

    public void addRefreshListener(Action1 action) {
        // Each call adds another subscription, so calling it twice runs both actions on every
        // click.
        RxUtil.click(mRefresh).subscribe(action);
    }

    public String getInputText() {
        // Unlike getText, returns null instead of "" when the field is empty.
        return mEdit != null && !TextUtils.isEmpty(mEdit.getText()) ? mEdit.getText().toString() : null;
    }

    public static AddressSelectViewHoler createView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_address_select_layout, viewGroup, false);
        viewGroup.addView(view);
        return new AddressSelectViewHoler(view);
    }
}
