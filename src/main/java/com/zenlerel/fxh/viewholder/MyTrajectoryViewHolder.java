/*
 * Shows one page of terminal tracking data: a product name, and its track events as a vertical
 * timeline list. initView finds the views and installs an adapter whose bind callback sets each
 * row's connector lines and markers by position. updateUI then replaces the adapter's data and the
 * name, so it relies on initView having already created mAdapter.
 */
package com.zenlerel.fxh.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.biz.widget.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.TerminalTrackEntity;
import com.zenlerel.fxh.entity.TerminalTrackListEntity;

public class MyTrajectoryViewHolder extends Holder<TerminalTrackListEntity> {

    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<TerminalTrackEntity, BaseViewHolder> mAdapter;
    private TextView mText;

    public MyTrajectoryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mText = (TextView) view.findViewById(R.id.text);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        // The callback reads mAdapter at bind time, after this assignment has completed, to find
        // the last position.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<>(R.layout.item_my_trajectory_fragment, (helper, item) -> {


            // Example with three rows: row 0 hides line1 and shows img_1, row 1 shows both lines,
            // and row 2 hides line2. A single row takes only this branch, so its line2 stays
            // visible.
            if (helper.getLayoutPosition() == 0) {
                helper.getView(R.id.line1).setVisibility(View.INVISIBLE);
                helper.getView(R.id.line2).setVisibility(View.VISIBLE);
                helper.getView(R.id.img_1).setVisibility(View.VISIBLE);
                helper.getView(R.id.img_2).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.img_1).setVisibility(View.GONE);
                helper.getView(R.id.img_2).setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps each row the same height, whichever lines are
                // shown.
                if (helper.getLayoutPosition() == mAdapter.getData().size() - 1) {
                    helper.getView(R.id.line1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.line2).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.line1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.line2).setVisibility(View.VISIBLE);
                }
            }


            helper.setText(R.id.text1, item.createTimestamp)
                    .setText(R.id.text2, item.event);
        }));
    }

    @Override
    public void updateUI(TerminalTrackListEntity data) {
        mAdapter.setNewData(data.terminalTrack);
        mText.setText(data.productName);
    }

}
