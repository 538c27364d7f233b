/*
 * Wraps a title and content row that is added to a parent on creation. Callers chain setTitle,
 * setContent and setOnClicked on the holder that createView returns.
 */
package com.zenlerel.fxh.ui.activityprotocol.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.util.RxUtil;
import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

import rx.functions.Action1;

public class OneSelectViewHolder extends CommonViewHolder {

    private TextView mTitleText,mContentText;
    public OneSelectViewHolder setTitle(String mTitle){
        mTitleText.setText(mTitle);
        return this;
    }
    public OneSelectViewHolder setContent(String mContent){
        mContentText.setText(mContent);
        return this;
    }
    public OneSelectViewHolder (View itemView) {
        super(itemView);
        mTitleText = itemView.findViewById(R.id.text1);
        mContentText = itemView.findViewById(R.id.text2);
    }

    /**
     * Each call adds a new subscription to the row's clicks. The action receives the row view
     * itself, not the click event value.
     */
    public OneSelectViewHolder setOnClicked(Action1 mAction1){
        RxUtil.click(itemView).subscribe(mO -> mAction1.call(itemView));
        return this;
    }
    /**
     * The inflated row is appended to parent before the holder is built.
     */
    public static OneSelectViewHolder createView(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_alyout, parent, false);
        parent.addView(view);
        return new OneSelectViewHolder(view);
    }
}
