/*
 * Binds one titled filter group: a text header and a four-column grid of tags backed by a fresh
 * BottomSubFilterAdapter. bindData must run before getSelected, setSelectedAction or
 * clearSelected, since all three go through the adapter it creates.
 */
package com.zenlerel.fxh.bottomsheet;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.KV;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class BottomFilterHolder extends CommonViewHolder {
    BottomSubFilterAdapter mAdapter;
    public RecyclerView mRecyclerView;
    public TextView mTextView;

    public BottomFilterHolder(View itemView) {
        super(itemView);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.list);
        mTextView = (TextView) itemView.findViewById(R.id.text);

        mRecyclerView.setFocusableInTouchMode(false);
        // The inner grid does not scroll on its own, so it lays out in full inside the outer list.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    public void bindData(@NonNull List<KV> list, @StringRes int titleRes) {
        // A new adapter on every bind starts with no marked tag, so a recycled holder carries no
        // earlier selection.
        mRecyclerView.setAdapter(mAdapter = new BottomSubFilterAdapter());
        mTextView.setText(titleRes);
        mAdapter.setNewData(list);
    }

    public int getSelected() {
        // Returns the selected grid position, or -1 when none is marked.
        return mAdapter.getSelectPosition();
    }

    public void setSelectedAction(Action1<Integer> mAction) {
        mAdapter.setSelectedAction(mAction);
    }

    /**
     * The grid's marks are cleared first, then the callback lets the caller reset its own record.
     */
    public void clearSelected(Action0 mAction0) {
        mAdapter.clearSelected();
        mAction0.call();
    }
}
