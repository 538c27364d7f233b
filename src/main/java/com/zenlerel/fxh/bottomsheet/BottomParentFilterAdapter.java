/*
 * Lists filter groups, each bound into a BottomFilterHolder, and records for each row the key of
 * the tag last chosen in that row's grid. mMap is keyed by row position. setNewData fills it with
 * nulls, each holder's selection callback writes keys into it, and getSelected hands the same map
 * to the caller.
 */
package com.zenlerel.fxh.bottomsheet;

import android.support.annotation.Nullable;

import com.biz.util.GsonUtil;
import com.biz.util.Lists;
import com.biz.util.LogUtil;
import com.biz.util.Maps;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerel.fxh.R;

import java.util.List;
import java.util.Map;

public class BottomParentFilterAdapter extends BaseQuickAdapter<FilterItemEntity, BottomFilterHolder> {
    /**
     * Row position maps to the chosen tag's key, or null when that row has nothing chosen.
     */
    Map<Integer, Integer> mMap = Maps.newHashMap();

    public BottomParentFilterAdapter() {
        super(R.layout.item_filter_parent_layout);
    }


    @Override
    public void setNewData(@Nullable List<FilterItemEntity> data) {
        // Every row gets a null entry so getSelected lists all positions. Rows of an earlier set
        // are dropped first, so null or empty data leaves the map empty.
        mMap.clear();
        if (Lists.isNotEmpty(data)) {
            for (int i = 0; i < data.size(); i++)
                mMap.put(i, null);
        }
        super.setNewData(data);
    }

    @Override
    protected void convert(BottomFilterHolder helper, FilterItemEntity item) {
        helper.bindData(item.tags, item.titleRes);
        // bindData just built a grid with nothing marked, so a non-null entry is reset to null to
        // match it. For example, after clearSelected stores 0 for a row, this rebind writes null
        // back.
        if (mMap.get(helper.getLayoutPosition()) != null) {
            helper.clearSelected(() -> mMap.put(helper.getLayoutPosition(), null));
        }
        helper.setSelectedAction(mInteger -> mMap.put(helper.getLayoutPosition(), mInteger));
    }

    public Map<Integer, Integer> getSelected() {
        LogUtil.print(GsonUtil.toJson(mMap));
        return mMap;
    }

    /**
     * Stores 0 rather than null in each row so that the redraw below reaches the reset branch in
     * convert, which turns each entry back to null.
     */
    public void clearSelected() {
        mMap.clear();
        for (int i = 0; i < getData().size(); i++) {
            mMap.put(i, 0);
        }
        notifyDataSetChanged();
    }
}
