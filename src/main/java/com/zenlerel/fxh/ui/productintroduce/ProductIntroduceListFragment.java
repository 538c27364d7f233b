/*
 * Shows a paged list of InteractionEntity items requested through InteractionViewModel.listInter
 * with the type argument "2". initView builds the rows and then observes getInteractionListPage.
 * Page 1 replaces the adapter data, later pages are appended, and hasNextPage switches load-more
 * on or off. Each row loads its cover through Glide, marks unread items and, when tapped, opens
 * InteractH5Fragment inside a parent activity with the item id. The list is requested again on
 * every onResume.
 */
package com.zenlerel.fxh.ui.productintroduce;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;

import com.biz.util.IntentBuilder;
import com.biz.util.RxUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseListFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.InteractionEntity;
import com.zenlerel.fxh.ui.interaction.InteractH5Fragment;
import com.zenlerel.fxh.ui.noticeinform.InteractionViewModel;
import com.zenlerel.fxh.utils.GlideRoundTransform;

/**
 * description :产品介绍的列表页面
 */

public class ProductIntroduceListFragment extends BaseListFragment<InteractionViewModel> {


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(InteractionViewModel.class);
    }

    @Override
    protected void initView() {
        setTitle("产品介绍");
        mRefreshLayout.setEnableRefresh(false);
        // Removes the inherited item decoration, when one exists, so the rows are drawn without
        // it.
        if (mRecyclerView != null && decoration != null) {
            mRecyclerView.removeItemDecoration(decoration);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<InteractionEntity>(R.layout.item_product_introduce_layout, (helper, item) -> {
            Glide.with(getContext())
                    .load(item.coverUrl)
                    .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(getContext(), 0))
                            .placeholder(R.mipmap.story_default)
                            .error(R.mipmap.story_error))
                    .into((AppCompatImageView) helper.getView(R.id.icon));
            // The view is shown only while the item is unread.
            helper.setVisible(R.id.view,!item.isRead).
                    setText(R.id.textView1, item.title)
                    .setText(R.id.textView2, "发布时间" + item.createTime);

            RxUtil.click(helper.itemView)
                    .subscribe(o -> {
                        IntentBuilder.Builder().putExtra("KEY_ID", item.id).startParentActivity(getActivity(), InteractH5Fragment.class);
                    });
        }));
        // Refresh was switched off while the list was set up; it is switched on again here so that
        // autoRefresh can start.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.autoRefresh();
        mViewModel.getInteractionListPage().observe(this, rp -> {
            // Both indicators are closed on every emission, including a null one, before the page
            // is looked at.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
            if (rp != null) {
                // For example, pageNum 1 with ten items replaces whatever the list showed, while
                // pageNum 2 adds its items after them.
                if (rp.pageNum == 1) {
                    mAdapter.setNewData(rp.list);
                } else {
                    mAdapter.addData(rp.list);
                }
                mRefreshLayout.setEnableLoadmore(rp.hasNextPage);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the list again on every resume, including the return from a detail page.
        initData();
    }

    @Override
    public void initData() {
        mViewModel.listInter("2",pageNme);
    }
}
