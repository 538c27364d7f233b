/*
 * Holds one banner page's view. The constructor calls initView, and updateUI binds a data item to
 * the page.
 */
package com.biz.widget.convenientbanner.holder;

import android.view.View;

/**
 * ConvenientBanner一页的持有者，构造时调用initView
 */
public abstract class Holder<T> {
    protected final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        // initView runs inside the base constructor, before a subclass's own field initializers
        // have run.
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
