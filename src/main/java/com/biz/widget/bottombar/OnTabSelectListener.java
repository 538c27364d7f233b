package com.biz.widget.bottombar;

public interface OnTabSelectListener {
    /**
     * @param tabId 选中标签的view id
     */
    void onTabSelected(int tabId);
}
