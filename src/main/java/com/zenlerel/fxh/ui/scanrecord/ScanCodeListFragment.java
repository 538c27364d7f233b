/*
 * Lists normal scan records page by page for a chosen date range, and each row opens
 * ScanCodeDetailFragment with KEY_TYPE 1. Visibility is tracked the same way as in
 * DelayScanRecordFragment: setUserVisibleHint and onActivityCreated call onVisible, and lazyLoad
 * runs only when the view exists, the page is visible and mHasLoaded is false. Here lazyLoad also
 * calls autoRefresh, so the list can reload whenever the page becomes visible, in addition to the
 * refresh at the end of initView. search converts the chosen dates and calls selectPageList with
 * the current pageNme.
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
 * 描述：扫码记录的列表
 */

public class ScanCodeListFragment extends BaseSearchFragment<ScanViewModel> {
    /**
     * Null until a date range is chosen; when none is chosen, later searches reuse the previous
     * values.
     */
    private String startDate;
    private String endDate;
    protected boolean isVisible;
    protected boolean isPrepared;

    /**
     * Visibility can change before the view exists; onVisible checks isPrepared, so no refresh is
     * attempted on a missing view.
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
        // Lets a page that was marked visible before its view existed run its lazy load now.
        onVisible();
    }


    protected boolean isLazyLoad() {
        // True only when the view is created, the page is visible and mHasLoaded is still false.
        return isPrepared && isVisible && !mHasLoaded;
    }

    protected void onVisible() {
        if (isLazyLoad())
            lazyLoad();
    }

    protected void onInVisible() {

    }


    /**
     * Unlike the delayed list, showing this page also starts a refresh.
     */
    public void lazyLoad() {
        removeToolbarRightButton();
        mRefreshLayout.autoRefresh();
    }


    /**
     * Nothing in this class sets it, so it stays false unless setHasLoaded is called.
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
        // The view model is keyed by this fragment's toString plus the view-model class name.
        initViewModel(ScanViewModel.class, toString() + ScanViewModel.class.getCanonicalName());
    }

    public static ScanCodeListFragment newInstance() {
        return new ScanCodeListFragment();
    }

    @Override
    public void initView() {
        removeToolbarRightButton();
        mSearchEd.setVisibility(View.GONE);
        // Four rows of fixed label strings and values; the integral gets the suffix 分, so 30 is
        // shown as "30分".
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<com.zenlerel.fxh.entity.ScanCodeDetailEntity>(R.layout.item_line4, (helper, item) -> {
            helper.setText(R.id.text_line_1_left, R.string.text_order_num)
                    .setText(R.id.text_line_2_left, R.string.text_scan_time)
                    .setText(R.id.text_line_3_left, R.string.text_num)
                    .setText(R.id.text_line_4_left, R.string.text_integral)
                    .setText(R.id.text_line_1_right, item.code)
                    .setText(R.id.text_line_2_right, item.scanTime)
                    .setText(R.id.text_line_3_right, item.num)
                    .setText(R.id.text_line_4_right, item.integral + "分");

            //点击条目进入扫码记录详情
            RxUtil.click(helper.itemView).subscribe(click -> {
                // The id and KEY_TYPE 1 tell the detail screen which record to load and to use the
                // normal-scan title.
                IntentBuilder.Builder()
                        .putExtra("KEY_ID", item.id)
                        .putExtra("KEY_TYPE", 1)
                        .startParentActivity(getActivity(), ScanCodeDetailFragment.class);
            });

        }));
        // Only a null response is skipped here; page 1 replaces the rows, later pages append, and
        // hasNextPage decides whether load-more stays on.
        mViewModel.getScanCodeDetailEntityPage().observe(getViewLifecycleOwner(), rp -> {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
            //请求到新数据后通知adapter更新页面
            dismissProgressView();
            if (null == rp)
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
        if (null != chooseDateEntity) {
            startDate = TimeUtil.format(chooseDateEntity.start, "yyyy-MM-dd");
            endDate = TimeUtil.format(chooseDateEntity.end, "yyyy-MM-dd");
        }
        // The first argument is always 1 and the three remaining filters are always empty strings,
        // so only the dates and page number vary between calls.
        mViewModel.selectPageList(1, startDate, endDate, "", pageNme, "", "");
    }

}
