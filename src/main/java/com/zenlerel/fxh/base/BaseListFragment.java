/*
 * Base for list screens backed by a RecyclerView inside a pull-to-refresh layout. After binding
 * the two views and adding divider lines, it calls initView for the subclass. It then maps refresh
 * to page 1 and load-more to the next page, each followed by initData(), which here only rebuilds
 * the paging parameters in mParamData.
 */
package com.zenlerel.fxh.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerel.fxh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

public abstract class BaseListFragment<T extends BaseViewModel> extends BaseLiveDataFragment<T> {
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mRefreshLayout;
    protected BaseQuickAdapter mAdapter;
    protected HashMap<String, Object> mParamData = new HashMap<>();
    /**
     * Page the next initData() call asks for. Refresh resets it to 1, load-more adds 1, and a
     * failed load-more takes it back.
     */
    protected int pageNme = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.list);
        mRefreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        addItemDecorationLine(mRecyclerView);
        // Called after the views are bound but before the refresh listeners are set.
        initView();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNme = 1;
                initData();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                pageNme++;
                initData();
            }
        });
    }

    @Override
    public void error(String error) {
        super.error(error);
        // A failed load-more steps the page back so the next one asks for it again. Stops both
        // indicators so a failed load does not leave a spinner running.
        if (mRefreshLayout.isLoading()) {
            pageNme--;
        }
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefresh();
    }

    protected abstract void initView();

    /**
     * Clears mParamData and puts the page and a fixed page size of 10. An override that calls this
     * first gets those two keys, e.g. page 2 after one load-more from a fresh screen.
     */
    public void initData(){
        mParamData.clear();
        mParamData.put("page", pageNme);
        mParamData.put("rows", 10);
    }
}
