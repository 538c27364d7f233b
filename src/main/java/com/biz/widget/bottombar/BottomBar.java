/*
 * A horizontal tab bar whose tabs are its direct children. After inflation, each child gets a
 * click handler that marks it selected, recolors the tab labels and reports the child's view id.
 * mCurrentPosition holds the selected index and is shared by the click handlers,
 * setOnTabSelectListener and selectTabAtPosition. Tabs only exist after onFinishInflate, so the
 * listener's immediate callback needs the bar to have been inflated first.
 */
package com.biz.widget.bottombar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.http.R;

/**
 * 底部导航栏。标签为布局中的子View；布局里没有子View时建三个文字标签：
 * 首页(R.id.navigation_main)、扫码(R.id.navigation_scan)、我的(R.id.navigation_mine)。
 * 选中的标签setSelected(true)，文字为colorPrimary色
 */
public class BottomBar extends LinearLayout {
    private OnTabSelectListener mListener;
    private int mCurrentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Default tabs are added only when the layout supplied none.
        if (getChildCount() == 0) {
            addTab(R.id.navigation_main, "首页");
            addTab(R.id.navigation_scan, "扫码");
            addTab(R.id.navigation_mine, "我的");
        }
        // position is copied into a final local so each lambda reports its own index.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            // 用户点击总会通知(包括再次点击当前标签)
            getChildAt(i).setOnClickListener(v -> {
                updateSelected(position);
                if (mListener != null) mListener.onTabSelected(v.getId());
            });
        }
        // Applies the initial highlight, index 0 by default, without calling the listener.
        updateSelected(mCurrentPosition);
    }

    private void addTab(int id, String label) {
        TextView tab = new TextView(getContext());
        tab.setId(id);
        tab.setText(label);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(12);
        // Width 0 with weight 1 gives each tab an equal share. With three tabs, each gets a third.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * 设置后立即以当前标签回调一次
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
        // The callback fires only when there are tabs, because getChildAt would return null on an
        // empty bar.
        if (listener != null && getChildCount() > 0) {
            listener.onTabSelected(getChildAt(mCurrentPosition).getId());
        }
    }

    /**
     * 选中标签，标签有变化时回调
     */
    public void selectTabAtPosition(int position, boolean animate) {
        // Out-of-range indexes and the current tab are ignored, so no callback fires for them. A
        // click on a tab, by contrast, always calls back. The animate flag is not used.
        if (position < 0 || position >= getChildCount() || position == mCurrentPosition) return;
        updateSelected(position);
        if (mListener != null) mListener.onTabSelected(getChildAt(position).getId());
    }

    public View getTabAtPosition(int position) {
        return getChildAt(position);
    }

    private void updateSelected(int position) {
        mCurrentPosition = position;
        int normal = ContextCompat.getColor(getContext(), R.color.color_333333);
        int selected = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child gets its selected state. Only TextView children are recolored as well.
            child.setSelected(i == position);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? selected : normal);
            }
        }
    }
}
