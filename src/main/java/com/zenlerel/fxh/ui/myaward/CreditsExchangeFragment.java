/*
 * One page of the points-exchange pager, showing totals for a single CreditsWrapEntity and a paged
 * list of its CreditsEntity records. newInstance stores the entity in the arguments. onViewCreated
 * finds the views, then initView reads the entity back, fills the totals and builds the adapter,
 * and initListener wires the header tap. Only after that are the refresh and load-more listeners
 * attached and autoRefresh called. Both listeners set currentPage and call initData, which asks
 * getTerminalSaleCashPage for that page by productLevelCode. Tapping the serial row posts an
 * ExchangePageEvent carrying the name view's screen Y, which the tab fragment uses to place its
 * page chooser.
 */
package com.zenlerel.fxh.ui.myaward;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.CreditsEntity;
import com.zenlerel.fxh.entity.CreditsWrapEntity;
import com.zenlerel.fxh.event.ExchangePageEvent;
import com.zenlerel.fxh.ui.signintask.SigninTaskViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.greenrobot.eventbus.EventBus;

/**
 * 积分兑换
 */

public class CreditsExchangeFragment extends BaseLiveDataFragment<SigninTaskViewModel>{

    private LinearLayout llExchangeSerial;
    protected BaseQuickAdapter mAdapter ;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mRefreshLayout;
    TextView tvTotola;
    TextView tvHasCash;
    TextView tvSurplus;
    TextView tvProductLevelName;
    CreditsWrapEntity mEntity;
    /**
     * Page index sent with the next request: 1 after a refresh, raised by one on each load-more.
     */
    private int currentPage = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // NewInstanceFactory just calls the no-argument constructor, so each page gets its own
        // SigninTaskViewModel with its own mCreditsPage. It is not shared with the tab fragment or
        // other pages, and it is not kept in a ViewModelStore, so it is not retained across a
        // configuration change.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(SigninTaskViewModel.class);
    }

    /**
     * The entity travels as a Parcelable under "KEY_KEY" in the arguments, where initView reads it
     * back. Because it is in the arguments, a page the framework recreates gets the same entity.
     */
    public static CreditsExchangeFragment newInstance(CreditsWrapEntity entity){
        Bundle args = new Bundle();
        CreditsExchangeFragment fragment = new CreditsExchangeFragment();
        args.putParcelable("KEY_KEY",entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credits_exchange_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvProductLevelName = view.findViewById(R.id.tvProductLevelName);
        tvTotola = view.findViewById(R.id.tv_percent);
        tvHasCash = view.findViewById(R.id.tv_integral);
        tvSurplus = view.findViewById(R.id.tv_goals);
        mRecyclerView = view.findViewById(R.id.list);
        llExchangeSerial = view.findViewById(R.id.ll_exchange_serial);

        mRefreshLayout =  findViewById(R.id.refreshLayout);
        // Must run before the listeners, the observer and autoRefresh: it sets mEntity, which
        // initData needs, and mAdapter, which the observer fills.
        initView();
        initListener();
        mRefreshLayout.setOnRefreshListener((refreshLayout)->{
            currentPage = 1;
            initData();
        });

        mRefreshLayout.setOnLoadmoreListener((refreshLayout)->{
            // After pages 1 and 2 have loaded, currentPage is 2 and the next load-more asks for
            // page 3; a refresh returns it to 1.
            currentPage = currentPage + 1;
            initData();
        });

        // A response for page 1 replaces the rows and later pages are appended. The choice uses
        // the pageNum in the response, not currentPage. Load-more stays enabled only while
        // hasNextPage is true. A null result just stops the spinners. The observer lives as long
        // as this view, so a rebuilt view does not add a second one.
        mViewModel.mCreditsPage.observe(getViewLifecycleOwner(),(rp)->{
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
            dismissProgressView();
            if(rp != null) {
                if (rp.pageNum == 1) {
                    mAdapter.setNewData(rp.list);
                }else{
                    mAdapter.addData(rp.list);
                }
                mRefreshLayout.setEnableLoadmore(rp.hasNextPage);
            }
        });
        // Starts the first load through the refresh listener, so the first request is always for
        // page 1.
        mRefreshLayout.autoRefresh();
    }

    /**
     * With no entity, calls the base error handler with a message instead of sending a request.
     */
    public void initData(){
        if(mEntity == null){
            error("数据异常");
        }else {
            mViewModel.getTerminalSaleCashPage(mEntity.productLevelCode, currentPage);
        }
    }

    protected void initView(){
        // Reads the entity that newInstance put in the arguments.
        mEntity = getArguments().getParcelable("KEY_KEY");
        if(mEntity == null){
            error("数据异常");
        }else {
            tvTotola.setText(mEntity.total);
            tvHasCash.setText(mEntity.hasCash);
            tvSurplus.setText(mEntity.surplus);
            tvProductLevelName.setText(mEntity.productLevelName);

            // Replaces the refresh header with a ClassicsHeader that has a transparent background
            // and white text and arrow.
            ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
            classicsHeader.setPrimaryColors(getResources().getColor(android.R.color.transparent), getResources().getColor(android.R.color.white));
            mRefreshLayout.setRefreshHeader(classicsHeader);
            // Hides the base title line; the enclosing tab fragment sets its own title.
            getTitleLine().setVisibility(View.GONE);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
            // Each record fills four label/value lines: fixed labels on the left, and orderCode,
            // createTime, integral and typeName on the right.
            mRecyclerView.setAdapter(mAdapter = new CommonAdapter<CreditsEntity>(R.layout.item_line4, (helper, item) -> {

                helper.setText(R.id.text_line_1_left, "单号")
                        .setText(R.id.text_line_2_left, "时间")
                        .setText(R.id.text_line_3_left, "积分")
                        .setText(R.id.text_line_4_left, "类型")
                        .setText(R.id.text_line_1_right, item.orderCode)
                        .setText(R.id.text_line_2_right, item.createTime)
                        .setText(R.id.text_line_3_right, item.integral)
                        .setText(R.id.text_line_4_right, item.typeName);

                // The expand icon in this layout has no use in these rows, so it is hidden.
                helper.setVisible(R.id.iv_open,false);

                ((TextView)helper.getView(R.id.text_line_1_left)).setMinWidth(Utils.dip2px(90));
                ((TextView)helper.getView(R.id.text_line_2_left)).setMinWidth(Utils.dip2px(90));
                ((TextView)helper.getView(R.id.text_line_3_left)).setMinWidth(Utils.dip2px(90));
                ((TextView)helper.getView(R.id.text_line_4_left)).setMinWidth(Utils.dip2px(90));

            }));
        }
    }
    /**
     * location[1] is the name view's top edge in screen pixels; for example, a view at 300px down
     * sends an event with 300.
     */
    private void initListener() {
        llExchangeSerial.setOnClickListener((view)->{
            int[] location = new int[2];
            tvProductLevelName.getLocationOnScreen(location);
            EventBus.getDefault().post(new ExchangePageEvent(location[1]));
        });
    }

}
