// Stand-in for the UltraViewPager library (not served): RelativeLayout hosting a ViewPager with partly visible neighbour pages, item ratio and looping auto scroll.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class UltraViewPager extends RelativeLayout {
    /**
     * Only HORIZONTAL is defined here, and setScrollMode below has an empty body, so the argument
     * is ignored; the UltraViewPager library also offers VERTICAL and changes the scroll direction
     * through setScrollMode.
     */
    public enum ScrollMode {
        HORIZONTAL
    }

    private final ViewPager viewPager;
    private float multiScreen = 1f;
    private float itemRatio = Float.NaN;
    private boolean infiniteLoop;
    private int autoScrollInterval;
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next < count || infiniteLoop) {
                    viewPager.setCurrentItem(next % count, next < count);
                }
            }
            postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setClipToPadding(false);
        setClipChildren(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 只有水平方向: ViewPager 本身即水平滚动, 无需切换 */
    public void setScrollMode(ScrollMode scrollMode) {
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    /** 每页占宽度的比例, 两侧露出相邻页 */
    public void setMultiScreen(float ratio) {
        multiScreen = ratio;
        requestLayout();
    }

    /** 页高 = 页宽 * ratio (高度未写死时) */
    public void setItemRatio(float ratio) {
        itemRatio = ratio;
        requestLayout();
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    public void setInfiniteLoop(boolean enableLoop) {
        infiniteLoop = enableLoop;
    }

    public void setAutoScroll(int intervalInMillis) {
        autoScrollInterval = intervalInMillis;
        removeCallbacks(autoScroll);
        if (intervalInMillis > 0) {
            postDelayed(autoScroll, intervalInMillis);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int side = (int) (width * (1 - multiScreen) / 2);
        viewPager.setPadding(side, 0, side, 0);
        if (!Float.isNaN(itemRatio) && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((width - 2 * side) * itemRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoScroll(autoScrollInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
