/*
 * Shows a title over a list of strings that can be reordered by dragging. setDragViewContent loads
 * a copy of the options into the adapter, an ItemTouchHelper swaps the adapter data as rows are
 * dragged up or down, and getSort reads the resulting order back as a new list.
 */
package com.zenlerel.fxh.viewholder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.widget.dragrecycler.SortDragRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 问卷排序题：标题 + 可上下拖动排序的选项列表，getSort() 返回当前顺序。
 */
public class SortDragViewHolder extends CommonViewHolder {

    private TextView mTitle;
    private CommonAdapter<String> mAdapter;

    public SortDragViewHolder(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.title);
        SortDragRecyclerView recyclerView = (SortDragRecyclerView) itemView.findViewById(R.id.sort_recycler);
        // Lets the list scroll along with its parent instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter = new CommonAdapter<>(R.layout.item_sort_drag_layout,
                (helper, item) -> helper.setText(R.id.tv_sort_item, item)));
        // Dragging is allowed only up and down; the swipe flags are 0, so onSwiped is never
        // triggered.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int fromPos = from.getAdapterPosition();
                int toPos = to.getAdapterPosition();
                // The data is swapped before notifying, so getSort matches the order shown on
                // screen.
                Collections.swap(mAdapter.getData(), fromPos, toPos);
                mAdapter.notifyItemMoved(fromPos, toPos);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(recyclerView);
    }

    public static SortDragViewHolder createViewHolder(ViewGroup viewGroup) {
        // Inflated without attaching and then added by hand, so the view is already inside
        // viewGroup when the holder is returned.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_sort_drag, viewGroup, false);
        viewGroup.addView(view);
        return new SortDragViewHolder(view);
    }

    public void setDragViewContent(String title, List<String> contents) {
        mTitle.setText(title);
        // A copy is passed, so swaps made while dragging do not change the caller's list.
        mAdapter.setNewData(new ArrayList<>(contents));
    }

    public List<String> getSort() {
        return new ArrayList<>(mAdapter.getData());
    }
}
