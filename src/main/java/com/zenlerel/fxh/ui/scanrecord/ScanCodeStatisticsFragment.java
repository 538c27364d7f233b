/*
 * Shows paged scan statistics rows (year, month, product name, integral), which can be narrowed by
 * a date pick and a product filter. Picking a date or confirming the filter sheet sets
 * chooseDateEntity or productCode and calls autoRefresh. The refresh listener resets pageNme to 1
 * and calls initData, which sends the current dates, product code and page to the view model. The
 * page observer replaces the rows for page 1 and appends them for later pages. The product list is
 * requested when the view is created and again from the toolbar if it is still empty, and error()
 * steps the page back after a failed load-more.
 */
package com.zenlerel.fxh.ui.scanrecord;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.biz.base.BaseLazyFragment;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.biz.util.Utils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.bottomsheet.BottomSheetBuilder;
import com.zenlerel.fxh.bottomsheet.BottomSubFilterAdapter;
import com.zenlerel.fxh.config.Global;
import com.zenlerel.fxh.entity.ChooseDateEntity;
import com.zenlerel.fxh.entity.DisplayProductEntity;
import com.zenlerel.fxh.entity.KV;
import com.zenlerel.fxh.entity.ScanCodeDetailEntity;
import com.zenlerel.fxh.ui.scangoal.ScanViewModel;
import com.zenlerel.fxh.viewholder.TimePickViewDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

/**
 * 扫码统计
 */
public class ScanCodeStatisticsFragment extends BaseLazyFragment<ScanViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Binds mViewModel here so that it is set before onViewCreated and lazyLoad use it.
        initViewModel(ScanViewModel.class);
    }

    public static ScanCodeStatisticsFragment newInstance() {
        return new ScanCodeStatisticsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_corner_bg_with_date_recyclerview, container, false);
    }

    protected ConstraintLayout clStart, clEnd;
    protected TextView mTvStart, mTvEnd;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mRefreshLayout;
    protected HashMap<String, Object> mParamData = new HashMap<>();
    /**
     * The 1-based page to request next: reset to 1 on refresh, increased before a load-more, and
     * decreased again if that load-more fails.
     */
    protected int pageNme = 1;
    /**
     * Stays null until the first date pick, so initData sends no dates until then.
     */
    ChooseDateEntity chooseDateEntity;
    /**
     * Stays empty until a product is picked in the filter sheet, and goes back to empty when the
     * sheet is confirmed with no selection.
     */
    private String productCode = "";
    /**
     * Filled by the product list observer, whose positions double as the keys of the filter sheet
     * rows.
     */
    List<DisplayProductEntity> mProductSeriesList = Lists.newArrayList();

    @Override
    protected void onToolbarRightClicked() {
        // With no products loaded yet, the click only fetches them. The user must tap again after
        // the product list observer has filled the list before the sheet opens.
        if (Lists.isEmpty(mProductSeriesList)) {
            showProgressView();
            mViewModel.selectPageCountProductList(Global.getUser().terminalCode);
        } else {
            List<KV> list = Lists.newArrayList();
            // A new adapter is stored in mBottomFilterAdapter so that the clear action and the
            // confirm callback both read this sheet's selection.
            BottomSheetBuilder.createFilterBottomSheet(
                    getActivity(),
                    "筛选",
                    1,
                    mBottomFilterAdapter = new BottomSubFilterAdapter(),
                    () -> mBottomFilterAdapter.clearSelected(),
                    mBottomSheetDialog -> {
                        mBottomSheetDialog.dismiss();
                        // A selected position indexes mProductSeriesList directly, because each
                        // sheet row's key is its position in that list. A negative position means
                        // no selection.
                        if (mBottomFilterAdapter.getSelectPosition() >= 0) {
                            productCode = mProductSeriesList.get(mBottomFilterAdapter.getSelectPosition()).productCode;
                        } else {
                            productCode = "";
                        }
                        // autoRefresh goes through onRefresh, so the filtered query starts again
                        // at page 1.
                        mRefreshLayout.autoRefresh();
                    }
            );
            for (DisplayProductEntity entity : mProductSeriesList) {
                // Each row is keyed by the entity's position in mProductSeriesList, and the
                // confirm callback reads that position back.
                list.add(new KV(mProductSeriesList.indexOf(entity), entity.productName));
            }
            mBottomFilterAdapter.setNewData(list);
        }
    }

    BottomSubFilterAdapter mBottomFilterAdapter;

    private Button mButton;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.list);
        clStart = view.findViewById(R.id.clStart);
        clEnd = view.findViewById(R.id.clEnd);
        mTvStart = view.findViewById(R.id.text1);
        mTvEnd = view.findViewById(R.id.text2);
        mButton = view.findViewById(R.id.mButton);
        // This screen has no use for the layout's button, so it is hidden.
        mButton.setVisibility(View.GONE);

        mRefreshLayout = findViewById(R.id.refreshLayout);

        initView();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes the page observer replace the rows rather than append
                // to them.
                pageNme = 1;
                initData();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request. If the request fails while loading,
                // error() lowers it again, so the next attempt asks for the same page.
                ++pageNme;
                initData();
            }
        });
        mRecyclerView.setAdapter(
                mAdapter = new CommonAdapter<>(R.layout.item_4text_layout, (helper, item) -> {
                    helper.setText(R.id.text1, item.year)
                            .setText(R.id.text2, item.month)
                            .setText(R.id.text3, item.productName)
                            .setText(R.id.text4, item.integral);

                    // The weights 1:1:3:1 give the product name half the row width (3 of 6).
                    Utils.setViewWeight(helper.getView(R.id.text1), 1);
                    Utils.setViewWeight(helper.getView(R.id.text2), 1);
                    Utils.setViewWeight(helper.getView(R.id.text3), 3);
                    Utils.setViewWeight(helper.getView(R.id.text4), 1);
                })
        );

        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_4text_header_layout, null, false);

        // The header uses the same weights as the rows so its columns line up with them.
        Utils.setViewWeight(header.findViewById(R.id.text1), 1);
        Utils.setViewWeight(header.findViewById(R.id.text2), 1);
        Utils.setViewWeight(header.findViewById(R.id.text3), 3);
        Utils.setViewWeight(header.findViewById(R.id.text4), 1);

        mAdapter.setHeaderView(header);
        RxUtil.click(clStart).subscribe(click -> {
            // A single-day pick shows only the start as yyyy-MM-dd. A range shows start and end as
            // yyyy-MM. In both cases initData sends start and end formatted as yyyy-MM-dd.
            TimePickViewDialog.createDialog(getBaseActivity(), (data) -> {
                chooseDateEntity = data;
                if (chooseDateEntity.isSingle) {
                    mTvStart.setText(TimeUtil.format(chooseDateEntity.start.longValue(), "yyyy-MM-dd"));
                } else {
                    mTvStart.setText(TimeUtil.format(chooseDateEntity.start.longValue(), "yyyy-MM"));
                    mTvEnd.setText(TimeUtil.format(chooseDateEntity.end.longValue(), "yyyy-MM"));
                }
                // Reloads from page 1 with the new dates.
                mRefreshLayout.autoRefresh();
            });
        });
        //扫码记录
        mViewModel.getScanCodeDetailEntityCountPage().observe(getViewLifecycleOwner(), (r) -> {
            // Both indicators are stopped whichever of them started the request.
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
            if (r != null) {
                // The server's pageNum chooses replace or append: page 1 after a refresh replaces
                // the rows, and page 2 after one load-more appends.
                if (r.pageNum == 1)
                    mAdapter.setNewData(r.list);
                else
                    mAdapter.addData(r.list);
                // Load-more is switched off once the server reports no next page.
                mRefreshLayout.setEnableLoadmore(r.hasNextPage);
            }
        });
        showProgressView();
        // Products are requested up front so the filter sheet can open on the first toolbar tap.
        mViewModel.selectPageCountProductList(Global.getUser().terminalCode);
        mViewModel.getProductList().observe(getViewLifecycleOwner(), r -> {
            dismissProgressView();
            // A null or empty result leaves any previously loaded products in place.
            if (Lists.isNotEmpty(r)) {
                mProductSeriesList.clear();
                mProductSeriesList.addAll(r);
            }
        });
    }

    protected CommonAdapter<ScanCodeDetailEntity> mAdapter;


    @Override
    public void lazyLoad() {
        // The first load sends no dates, since no date has been picked, and the empty product
        // code.
        setToolbarRightText(R.string.text_filter);
        initData();
    }

    protected void initView() {
    }

    private String startDate;
    private String endDate;

    public void initData() {
        // Until a date is picked, startDate and endDate stay null. After a pick they persist across
        // refreshes and paging.
        if (chooseDateEntity != null) {
            startDate = TimeUtil.format(chooseDateEntity.start, "yyyy-MM-dd");
            endDate = TimeUtil.format(chooseDateEntity.end, "yyyy-MM-dd");
        }
        // The first argument is null and the last two are empty strings on every call from this
        // screen.
        mViewModel.selectPageCountList(null,startDate,endDate,productCode, pageNme,"","");
    }

    @Override
    public void error(String error) {
        super.error(error);
        // A failed load-more steps the page back, so the next load-more asks for the same page
        // again. Both indicators are stopped so neither spinner stays stuck.
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isLoading()) {
                pageNme--;
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }
    }
}
