/*
 * Shows a list of award rows (name, number, unit) under a fixed header, with the title and request
 * picked by the "KEY_TYPE" intent extra. onViewCreated sets the title, finds the views and wires
 * pull-to-refresh to reset pageNme and call initData. It then builds the adapter, attaches the
 * header and calls autoRefresh, which starts a refresh through that listener. initData asks
 * SigninTaskViewModel for one of two loads. Each result from getTerminalDisplayRewardEntitys stops
 * the refresh spinner and replaces every row.
 */
package com.zenlerel.fxh.ui.myaward;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.biz.base.BaseLiveDataFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.TerminalDisplayRewardEntity;
import com.zenlerel.fxh.ui.signintask.SigninTaskViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

public class AwardNumberFragment extends BaseLiveDataFragment<SigninTaskViewModel> {

    protected BaseQuickAdapter mAdapter ;
    protected HashMap<String,Object> mParamData = new HashMap<String,Object>();
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mRefreshLayout;
    /**
     * Set back to 1 on each pull-to-refresh, before initData runs.
     */
    protected int pageNme = 1;
    private Button mButton;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SigninTaskViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_corner_bg_recyclerview, container, false);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the exact text "1" selects the scan title; any other value, including a missing
        // extra, gets the display title.
        if(TextUtils.equals(getIntent().getStringExtra("KEY_TYPE") , "1")){
            setTitle(R.string.text_scan_award_num);
        }else{
            setTitle(R.string.text_dispaly_award_num);
        }

        mRecyclerView = view.findViewById(R.id.list);
        mRefreshLayout =  findViewById(R.id.refreshLayout);
        // Runs after mRecyclerView and mRefreshLayout are found but before mAdapter is built, so
        // an override can use the views but not the adapter.
        initView();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNme = 1;
                initData();
            }
        });

        mRefreshLayout.setEnableRefresh(true);

        // Each TerminalDisplayRewardEntity fills the three text views of a row with its name, num
        // and unitName, in that order.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<TerminalDisplayRewardEntity>(R.layout.item_3text_award_num_layout, (helper, item) -> {
            helper.setText(R.id.text1,item.name)
                  .setText(R.id.text2, item.num)
                  .setText(R.id.text3, item.unitName);

        }));

        // The header is inflated with no parent and handed to the adapter, so it sits above the
        // data rows and is not one of the entities.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_3text_header_award_num_layout,null,false);
        mAdapter.setHeaderView(header);

        mRefreshLayout.autoRefresh();

        // Every emission replaces the whole list with setNewData; nothing is appended, so each
        // refresh shows only the latest result.
        mViewModel.getTerminalDisplayRewardEntitys().observe(this, (r) -> {
            mRefreshLayout.finishRefresh();
            mAdapter.setNewData(r);
        });

    }

    /**
     * "1" requests getTerminalDisplayReward and "2" requests getTerminalTerminalDisplaySupports;
     * any other value sends no request, so the refresh spinner is not stopped by a result.
     */
    public void initData(){
        if(TextUtils.equals(getIntent().getStringExtra("KEY_TYPE") , "1")) {
            mViewModel.getTerminalDisplayReward();
        }else if (TextUtils.equals(getIntent().getStringExtra("KEY_TYPE") , "2")){
            mViewModel.getTerminalTerminalDisplaySupports();
        }
    }

    /**
     * Empty hook for subclasses, called once from onViewCreated.
     */
    protected void initView(){
    }
}
