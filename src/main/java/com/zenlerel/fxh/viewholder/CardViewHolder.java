/*
 * Inflates item_card_layout, adds it to the given parent, and exposes its inner LinearLayout so
 * callers can add their own child views to the card.
 */
package com.zenlerel.fxh.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

public class CardViewHolder extends CommonViewHolder {

    private LinearLayout mLinearContainer;

    public CardViewHolder(View itemView) {
        super(itemView);
        mLinearContainer = (LinearLayout) itemView.findViewById(R.id.mLinearContainer);
    }

    public LinearLayout getLinearContainer() {
        return mLinearContainer;
    }

    public static CardViewHolder createView(ViewGroup parent) {

        View mRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_layout, parent, false);
        parent.addView(mRoot);
        return new CardViewHolder(mRoot);
    }
}
