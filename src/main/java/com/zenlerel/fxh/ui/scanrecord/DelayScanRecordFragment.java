/*
 * Lists delayed scan records page by page for a chosen date range, and each row opens
 * ScanCodeDetailFragment with KEY_TYPE 2. setUserVisibleHint and onActivityCreated both call
 * onVisible, which runs lazyLoad only once the view exists, the page is visible and mHasLoaded is
 * false. Nothing in this class sets mHasLoaded to true, so lazyLoad can run each time the page
 * becomes visible. initView sets up the adapter and the page observer and starts the first
 * refresh, while search turns the chosen dates into the query strings.
 */
package com.zenlerel.fxh.ui.scanrecord;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.biz.util.IntentBuilder;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseSearchFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.ui.scangoal.ScanViewModel;

/**
 * 描述：延时扫码记录的列表
 */

public class DelayScanRecordFragment extends BaseSearchFragment<ScanViewModel> {
    /**
     * These keep their last values; if no date has been chosen they stay null and are sent that
     * way.
     */
    private String startDate;
    private String endDate;
    protected boolean isVisible;
    protected boolean isPrepared;

    /**
     * The pager can report visibility before the view exists, which is why onVisible also checks
     * isPrepared.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInVisible();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This covers the case where the page was marked visible before its view was created, when
        // the earlier onVisible call could not load.
        onVisible();
    }


    protected boolean isLazyLoad() {
        // All three conditions must hold: the view is created, the page is visible and loading has
        // not been marked done.
        return isPrepared && isVisible && !mHasLoaded;
    }

    protected void onVisible() {
        if (isLazyLoad())
            lazyLoad();
    }

    protected void onInVisible() {

    }


    /**
     * Only removes the toolbar button; the data load itself is started by autoRefresh in initView.
     */
    public void lazyLoad() {
        removeToolbarRightButton();
    }


    /**
     * Stays false unless setHasLoaded(true) is called from outside.
     */
    private boolean mHasLoaded;


    public boolean isHasLoaded() {
        return mHasLoaded;
    }


    public void setHasLoaded(boolean hasLoaded) {
        mHasLoaded = hasLoaded;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view-model key is built from this fragment's toString and the view-model class name,
        // rather than using the class alone.
        initViewModel(ScanViewModel.class, toString() + ScanViewModel.class.getCanonicalName());
    }

    public static DelayScanRecordFragment newInstance() {
        return new DelayScanRecordFragment();
    }

    @Override
    public void initView() {
        removeToolbarRightButton();
        mSearchEd.setVisibility(View.GONE);
        // Each row pairs fixed label strings on the left with the record's values on the right;
        // the check status is turned into text by string concatenation.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<com.zenlerel.fxh.entity.ScanCodeDetailEntity>(R.layout.item_line5, (helper, item) -> {
            helper.setText(R.id.text_line_1_left, R.string.text_order_num)
                    .setText(R.id.text_line_2_left, R.string.text_scan_time)
                    .setText(R.id.text_line_3_left, R.string.text_check_status)
                    .setText(R.id.text_line_4_left, R.string.text_num)
                    .setText(R.id.text_line_5_left, R.string.text_integral)
                    .setText(R.id.text_line_1_right, item.code)
                    .setText(R.id.text_line_2_right, item.scanTime)
                    .setText(R.id.text_line_3_right, item.getTestStatus() + "")
                    .setText(R.id.text_line_4_right, item.num)
                    .setText(R.id.text_line_5_right, item.integral);

            // Tapping a row opens the detail screen with the record id and KEY_TYPE 2, which the
            // detail screen uses to show the delayed-scan title.
            RxUtil.click(helper.itemView).subscribe(click ->
                    IntentBuilder.Builder()
                            .putExtra("KEY_ID", item.id)
                            .putExtra("KEY_TYPE", 2)
                            .startParentActivity(getActivity(), ScanCodeDetailFragment.class)
            );
        }));

        // A null response or null list only stops the loading indicators; page 1 replaces the
        // rows, later pages append, and load-more stays enabled only while hasNextPage is true.
        mViewModel.getScanCodeDetailEntityPageDelay().observe(getViewLifecycleOwner(), rp -> {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
            //请求到新数据后通知adapter更新页面
            dismissProgressView();
            if (null == rp || null == rp.list)
                return;

            if (rp.pageNum == 1)
                mAdapter.setNewData(rp.list);
            else
                mAdapter.addData(rp.list);

            mRefreshLayout.setEnableLoadmore(rp.hasNextPage);

        });
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void search() {
        // With no chosen date entity, search sends the previous or null dates with the current
        // pageNme.
        if (null != chooseDateEntity) {
            startDate = TimeUtil.format(chooseDateEntity.start, "yyyy-MM-dd");
            endDate = TimeUtil.format(chooseDateEntity.end, "yyyy-MM-dd");
        }
        mViewModel.selectIntegralDelayValidPageList(startDate, endDate, pageNme);
    }

}
