/*
 * Base for list screens with a keyword field, a date-range picker and pull-to-refresh/load-more,
 * built on the live-data fragment base. onViewCreated binds views from the shared search layout,
 * then the subclass hook initView runs. Each control then changes the keyword, date range or page
 * number and calls search(). search() fills uploadFilter from that state and sends nothing itself,
 * so an override must make the request. error() undoes a failed page step and ends both refresh
 * indicators.
 */
package com.zenlerel.fxh.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.util.LogUtil;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.ChooseDateEntity;
import com.zenlerel.fxh.viewholder.TimePickViewDialog;
import com.jzxiang.pickerview.data.Type;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带搜索的列表页的基类
 **/
public abstract class BaseSearchFragment<T extends BaseViewModel> extends BaseLiveDataFragment<T> {
    protected  AppBarLayout mAppbar;
    protected  TextView mTvTime1;
    protected  TextView mTvTime2;
    protected  SmartRefreshLayout mRefreshLayout;
    protected  RecyclerView mRecyclerView;
    protected FrameLayout mViewEmpty;
    protected  EditText mSearchEd;
    protected  AppCompatImageView mIcon;
    protected TextView mTitle;
    protected TextView mEmpty;
    protected BaseQuickAdapter mAdapter;
    protected ConstraintLayout clStart;
    protected ConstraintLayout clEnd;
    protected AppCompatButton mBtnEmpty;
    /**
     * Neither filters nor tagFilter is used in this class; they are available to subclasses.
     */
    protected HashMap<String, HashMap<String, Object>> filters = new HashMap<>();
    protected HashMap<String, String> tagFilter = new HashMap<>();
    /**
     * Parameter map rebuilt from scratch by each search() call.
     */
    protected HashMap<String, Object> uploadFilter = new HashMap<>();
    /**
     * Next page to load, counted from 1. Keyword changes, date picks and pull-to-refresh set it
     * back to 1.
     */
    protected int pageNme = 1;
    protected String searchKey;
    /**
     * Stays null until the picker returns a choice, and until then search() adds no date range.
     */
    protected ChooseDateEntity chooseDateEntity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_base_search_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mTvTime1 = (TextView) findViewById(R.id.text1);
        mTvTime2 = (TextView) findViewById(R.id.text2);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mViewEmpty = findViewById(R.id.view_empty);
        mSearchEd = (EditText)findViewById(R.id.edit_search);
        mIcon = (AppCompatImageView)findViewById(R.id.icon);
        mTitle = (TextView)findViewById(R.id.title);
        mEmpty = (TextView)findViewById(R.id.empty);
        clStart = findViewById(R.id.clStart);
        clEnd = findViewById(R.id.clEnd);
        mBtnEmpty = findViewById(R.id.btn_empty);

        setToolbarRightText(R.string.text_filter);
        // Runs once every view field is assigned and before any listener exists, so subclasses can
        // configure views there.
        initView();
        // A new keyword is saved and paging restarts at 1 before search() runs.
        RxUtil.textChanges(mSearchEd).subscribe(s -> {
            searchKey = s;
            LogUtil.print("mSearchEd");
            pageNme = 1;
            search();
        });
        // clStart and clEnd open the identical picker and callback, so tapping either one replaces
        // the whole date choice.
        RxUtil.click(clStart).subscribe(s -> {
            TimePickViewDialog.createDialog(getBaseActivity(), Type.YEAR_MONTH_DAY, data -> {
                chooseDateEntity = data;
                // When only one day is picked, just mTvTime1 is updated and mTvTime2 keeps its
                // earlier text.
                if (chooseDateEntity.isSingle) {
                    mTvTime1.setText(TimeUtil.format(chooseDateEntity.start.longValue(), "yyyy-MM-dd"));
                } else {
                    mTvTime1.setText(TimeUtil.format(chooseDateEntity.start.longValue(), "yyyy-MM-dd"));
                    mTvTime2.setText(TimeUtil.format(chooseDateEntity.end.longValue(), "yyyy-MM-dd"));
                }
                pageNme = 1;
                showProgressView();
                search();
            });
        });
        RxUtil.click(clEnd).subscribe(s -> {
            TimePickViewDialog.createDialog(getBaseActivity(), Type.YEAR_MONTH_DAY, data -> {
                chooseDateEntity = data;
                if (chooseDateEntity.isSingle) {
                    mTvTime1.setText(TimeUtil.format(chooseDateEntity.start.longValue(), "yyyy-MM-dd"));
                } else {
                    mTvTime1.setText(TimeUtil.format(chooseDateEntity.start.longValue(), "yyyy-MM-dd"));
                    mTvTime2.setText(TimeUtil.format(chooseDateEntity.end.longValue(), "yyyy-MM-dd"));
                }
                pageNme = 1;
                showProgressView();
                search();
            });
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNme = 1;
                search();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                // The page goes up before search() so the next page is requested. error() brings
                // it back if that load fails, e.g. 4 to 5 and back to 4.
                pageNme++;
                search();
            }
        });

    }

    @Override
    public void error(String error) {
        super.error(error);
        // Guarded because an error can arrive before the views are bound. A failed load-more
        // steps the page back, so the next load-more fetches that page again. Both indicators are
        // stopped so neither spinner stays stuck.
        if(mRefreshLayout != null) {
            if (mRefreshLayout.isLoading()) {
                pageNme--;
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }
    }

    public abstract void initView();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {

    }

    /**
     * After this runs, uploadFilter has page, rows 10 and, when a date choice exists, startTime
     * and endTime. For example, a refresh followed by two load-mores gives page 3. Overrides that
     * call it first can add their own keys.
     */
    public void search(){
        uploadFilter.clear();
        uploadFilter.put("page", pageNme);
        uploadFilter.put("rows", 10);
        if (chooseDateEntity != null) {
            uploadFilter.put("startTime", TimeUtil.format(chooseDateEntity.start, "yyyy-MM-dd HH:mm:ss +0000"));
            uploadFilter.put("endTime", TimeUtil.format(chooseDateEntity.end, "yyyy-MM-dd HH:mm:ss +0000"));
        }
    }
}
