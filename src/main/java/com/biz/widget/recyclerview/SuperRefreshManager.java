/*
 * Wraps a SmartRefreshLayout and its RecyclerView, both found by fixed ids in the view passed to
 * init. init must be called first, because every other method dereferences the fields it sets. The
 * remaining methods forward to the list or to the refresh layout, which controls turning
 * pull-to-refresh and load-more on or off, their listeners, and ending either animation.
 */
package com.biz.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.biz.http.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 下拉刷新 + 列表：init(view)在view中找R.id.refreshLayout(SmartRefreshLayout)和R.id.list(RecyclerView)
 */
public class SuperRefreshManager {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    public void init(View view) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Both lookups depend on the given view containing these ids. A missing id leaves the
        // field null.
        mRecyclerView = view.findViewById(R.id.list);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setEnableRefresh(boolean enable) {
        mRefreshLayout.setEnableRefresh(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        mRefreshLayout.setEnableLoadmore(enable);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshLayout.setOnRefreshListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadmoreListener listener) {
        mRefreshLayout.setOnLoadmoreListener(listener);
    }

    public void finishRefresh() {
        // Call this when refresh data arrives, so the refresh header stops animating.
        mRefreshLayout.finishRefresh();
    }

    public void finishLoadmore() {
        // Call this when load-more data arrives, so the footer stops.
        mRefreshLayout.finishLoadmore();
    }
}
