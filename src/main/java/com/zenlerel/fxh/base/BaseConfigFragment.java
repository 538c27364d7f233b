/*
 * A base fragment for form screens. It inflates a layout with a content column and a bottom area,
 * stores both containers, resets the holder registry and then calls initView for the subclass to
 * build its rows. Holders add their own views to the layout. addHolder only records a holder in
 * mHolders so that all rows can be checked in order when the form is submitted.
 */
package com.zenlerel.fxh.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单类页面基类：各行 holder 依次加入可滚动的 mLinearLayout，底部按钮放进 mLlBottom。
 */
public class BaseConfigFragment<T extends BaseViewModel> extends BaseLiveDataFragment<T> {

    protected LinearLayout mLinearLayout;
    protected LinearLayout mLlBottom;
    protected List<CommonViewHolder> mHolders = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_config, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_config_content);
        mLlBottom = (LinearLayout) view.findViewById(R.id.ll_config_bottom);
        // The fragment instance can outlive its view. Clearing here stops holders from a previous
        // view from piling up when the view is created again.
        mHolders.clear();
        // initView is called last, after both containers are found, so subclasses can use them.
        initView(view);
    }

    /**
     * 子类在这里搭建页面，此时 mLinearLayout、mLlBottom 已就绪。
     */
    protected void initView(View view) {
    }

    /**
     * 登记需要在提交时逐个校验的行（视图已由 holder 自己加入父布局）。
     */
    public void addHolder(CommonViewHolder holder) {
        // A null holder is skipped, which keeps the list free of null entries.
        if (holder != null) {
            mHolders.add(holder);
        }
    }
}
