/*
 * Shows announcement records of type "3" in a list, using the base list fragment's refresh layout,
 * recycler view and page counter. Pages arrive through InteractionViewModel's LiveData: page 1
 * replaces the adapter contents and later pages are appended. Load-more is enabled only while the
 * server reports a next page. Tapping a row opens InteractH5Fragment with the record's id.
 */
package com.zenlerel.fxh.ui.noticeinform;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.biz.util.IntentBuilder;
import com.biz.util.RxUtil;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseListFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.InteractionEntity;
import com.zenlerel.fxh.ui.interaction.InteractH5Fragment;

/**
 * 通知消息
 */
public class NoticeInformListFragment extends BaseListFragment<InteractionViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(InteractionViewModel.class);
    }

    @Override
    protected void initView() {
        setTitle("公告信息");
        mRefreshLayout.setEnableRefresh(false);
        // The inherited item decoration is removed when present, so rows are drawn without it.
        if (mRecyclerView != null && decoration != null) {
            mRecyclerView.removeItemDecoration(decoration);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<InteractionEntity>(R.layout
            .item_notice_inform_layout, (helper, item) -> {
            // The unread marker view is visible only while isRead is false.
            helper
                .setVisible(R.id.view, !item.isRead)
                .setText(R.id.textView1, item.title)
                .setText(R.id.textView2, getString(R.string.text_publish_time)+item.createTime);
            RxUtil.click(helper.itemView)
                .subscribe(mO -> IntentBuilder.Builder()
                    .putExtra("KEY_ID", item.id)
                    .startParentActivity(getActivity(), InteractH5Fragment.class));
        }));
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.autoRefresh();
        mViewModel.getInteractionListPage().observe(this, rp -> {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
            if (rp != null) {
                // pageNum comes from the response, so a reply for page 1 clears the old rows
                // instead of appending to them.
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
        // Requesting in onResume reloads the current page each time the screen returns, for
        // example after a notice has been opened.
        initData();
    }

    @Override
    public void initData() {
        mViewModel.listInter("3", pageNme);
    }
}
