/*
 * A RelativeLayout that places a ViewPager and a row of indicator dots pinned to the bottom.
 * setPages takes a holder creator and a data list, installs a fresh adapter and rebuilds the dots.
 * Each page is inflated from the creator's layout and bound by a new Holder. A page-change
 * listener keeps the highlighted dot in step with the pager. Dots appear only once indicator
 * drawables have been set and there are at least two pages, so setPages and setPageIndicator can
 * be called in either order.
 */
package com.biz.widget.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.biz.widget.convenientbanner.holder.CBViewHolderCreator;
import com.biz.widget.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻页控件：ViewPager + 底部指示点
 */
public class ConvenientBanner extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final List<ImageView> mDots = new ArrayList<>();
    private List<?> mData = new ArrayList<>();
    private CBViewHolderCreator mCreator;
    private int[] mIndicatorRes;
    private OnItemClickListener mOnItemClickListener;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // Gives the internally created pager a unique id. Views without an id cannot save or
        // restore their state.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Default placement is centered at the bottom with a 10 dp margin. setPageIndicatorAlign
        // can change the horizontal rule later.
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.setMargins(margin, margin, margin, margin);
        addView(mIndicator, params);
        // Each page change repaints the dots.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator creator, List<?> data) {
        mCreator = creator;
        // A null list is replaced with an empty one, so the adapter and the dots loop can read
        // mData without a check.
        mData = data == null ? new ArrayList<>() : data;
        mViewPager.setAdapter(new BannerAdapter());
        buildDots();
        return this;
    }

    /**
     * @param indicatorRes [未选中, 选中] 两个drawable
     */
    public ConvenientBanner setPageIndicator(int[] indicatorRes) {
        mIndicatorRes = indicatorRes;
        // Rebuilds with the new drawables. With no pages yet, this clears the indicator row.
        buildDots();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) mIndicator.getLayoutParams();
        // A value of 0 removes the rule. Only the chosen alignment remains, and switching
        // alignment leaves no conflicting rules behind.
        params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        // Setting the params again makes the new rules take effect in layout.
        mIndicator.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public void setFirstItemPos(int position) {
        // Jumps to the page without animation.
        mViewPager.setCurrentItem(position, false);
    }

    private void buildDots() {
        mIndicator.removeAllViews();
        mDots.clear();
        // Fewer than two pages, or no drawables, leave the indicator row empty. One page shows no
        // dots.
        if (mIndicatorRes == null || mData.size() < 2) return;
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            mIndicator.addView(dot, params);
            mDots.add(dot);
        }
        // Highlights the dot for the page already showing, not always the first one.
        updateDots(mViewPager.getCurrentItem());
    }

    private void updateDots(int position) {
        for (int i = 0; i < mDots.size(); i++) {
            // Index 1 of the drawable array is the selected look and index 0 the unselected one.
            // For example, on page 2 of 4, only dot 2 uses index 1.
            mDots.get(i).setImageResource(mIndicatorRes[i == position ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates without attaching, so the view can be added to the container once below.
            View view = LayoutInflater.from(container.getContext()).inflate(mCreator.getLayoutId(), container, false);
            Holder holder = mCreator.createHolder(view);
            holder.updateUI(mData.get(position));
            // The click reports the page index captured when the page was created.
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position);
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned, since that view is also the page's
            // key object.
            container.removeView((View) object);
        }
    }
}
