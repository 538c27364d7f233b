/*
 * Supplies ConvenientBanner with the layout for each page and a holder that binds data to it.
 */
package com.biz.widget.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    /**
     * @param itemView 由getLayoutId()填充的页面视图
     */
    Holder createHolder(View itemView);

    int getLayoutId();
}
