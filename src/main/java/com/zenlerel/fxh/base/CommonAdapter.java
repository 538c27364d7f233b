/*
 * A BaseQuickAdapter for one row layout that hands each row's data binding to a callback supplied
 * at construction.
 */
package com.zenlerel.fxh.base;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 通用单布局列表适配器：每行的数据绑定交给调用方的 OnItemConvertable（一般写成 lambda）。
 */
public class CommonAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private final OnItemConvertable<T> mConvertable;

    public CommonAdapter(@LayoutRes int layoutResId, OnItemConvertable<T> convertable) {
        super(layoutResId);
        this.mConvertable = convertable;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // If no callback was given, rows are inflated but left unbound.
        if (mConvertable != null) {
            mConvertable.convert(helper, item);
        }
    }

    public interface OnItemConvertable<T> {
        void convert(BaseViewHolder helper, T item);
    }
}
