/*
 * Shows one row's tags as single-select chips. A click wipes mBooleanArray, marks only the clicked
 * position, redraws and passes the tag's key to the registered action. Since at most one entry is
 * true, getSelectPosition returns that position or -1.
 */
package com.zenlerel.fxh.bottomsheet;

import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.KV;

import rx.functions.Action1;

public class BottomSubFilterAdapter extends BaseQuickAdapter<KV, BaseViewHolder> {
    Action1<Integer> mAction;
    /**
     * Maps an adapter position to its selected state; a click keeps only one true entry.
     */
    private SparseBooleanArray mBooleanArray = new SparseBooleanArray();

    public BottomSubFilterAdapter() {
        super(R.layout.item_bottom_filter_layout, Lists.newArrayList());
    }

    public void clearSelected() {
        mBooleanArray.clear();
        notifyDataSetChanged();
    }

    /**
     * Gives the position, not the KV key; for example, after the third chip is clicked it returns
     * 2.
     */
    public int getSelectPosition() {
        for (int i = 0; i < mBooleanArray.size(); i++) {
            int key = mBooleanArray.keyAt(i);
            boolean selected = mBooleanArray.get(key);
            if (selected) {
                return key;
            }
        }
        return -1;
    }

    public void setSelectedAction(Action1<Integer> mAction) {
        this.mAction = mAction;
    }

    @Override
    protected void convert(BaseViewHolder helper, KV item) {
        helper.setText(R.id.text, item.value);
        TextView mTextView = helper.getView(R.id.text);
        ViewGroup.LayoutParams layoutParams = mTextView.getLayoutParams();
        // Width and height are reset to wrap content on every bind so each chip sizes to its text,
        // and setMaxLines keeps long values on one line.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTextView.setMaxLines(1);
        // Positions that were never put read as false, so they show as unselected.
        helper.itemView.setSelected(mBooleanArray.get(helper.getLayoutPosition()));
        RxUtil.click(helper.itemView).subscribe(mO -> {
            mBooleanArray.clear();
            mBooleanArray.put(helper.getLayoutPosition(), true);
            notifyDataSetChanged();
            // Without a registered action the chip is only marked locally. With one, the action
            // gets item.key rather than the position.
            if (mAction != null)
                mAction.call(item.key);
        });
    }


}
