/*
 * Calls lazyLoad once the view exists and the page is visible, and again on each later switch to
 * visible, so ViewPager pages created in advance load only when shown. isPrepared is set in
 * onActivityCreated and cleared in onDestroyView. This ignores visibility changes that arrive
 * before the view exists or after it is gone.
 */
package com.biz.base;

import android.os.Bundle;

/**
 * 懒加载Fragment：视图建好且对用户可见时(每次变为可见)调用lazyLoad()
 */
public class BaseLazyFragment<T extends BaseViewModel> extends BaseLiveDataFragment<T> {
    private boolean isPrepared;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 在子类onViewCreated完成之后
        isPrepared = getView() != null;
        if (isPrepared && getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isPrepared && isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * ViewPager里隐藏的页不占标题栏按钮，按钮只归看得见的页(它的lazyLoad会再设)
     */
    @Override
    public void setToolbarRightText(String text) {
        if (getUserVisibleHint()) {
            super.setToolbarRightText(text);
        }
    }

    @Override
    public void onDestroyView() {
        isPrepared = false;
        super.onDestroyView();
    }

    public void lazyLoad() {
    }
}
