/*
 * Binds menu entries to list rows, each with an icon, a title and an optional count badge; tapping
 * a row passes its title to MainPageUtils.start, which picks the screen to open.
 */
package com.zenlerel.fxh.ui.main;

import android.view.View;

import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.viewholder.CommonViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.MainMenuEntity;

import java.util.List;

public class MainMenuAdapter extends BaseQuickAdapter<MainMenuEntity, CommonViewHolder> {
    public MainMenuAdapter(List<MainMenuEntity> mList, int layoutResId) {
        // A null or empty list is replaced with a new empty list, so the adapter always has a
        // list.
        super(layoutResId, Lists.isEmpty(mList) ? Lists.newArrayList() : mList);
    }

    @Override
    protected void convert(CommonViewHolder helper, MainMenuEntity item) {
        // 设置ICON
        helper.setImageResource(R.id.img, item.icon);
        // 设置文字
        helper.setTextView(R.id.tv_title, item.text);
        // 设置数字显示
        if (item.num > 0) {
            // The badge shows only positive counts: 3 shows "3", and 0 or a negative count hides
            // it.
            helper.setTextView(R.id.tipNum, item.num + "");
            helper.getView(R.id.tipNum).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tipNum).setVisibility(View.GONE);
        }

        // 点击事件
        RxUtil.click(helper.itemView).subscribe(click -> {
            // The row's display text doubles as the route key, so it must match one of
            // MainPageUtils' case labels; anything else opens the notice list.
            MainPageUtils.start(helper.itemView.getContext(), item.text);
        });


    }
}
