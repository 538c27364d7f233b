/*
 * Drives the two carousels of a home-screen header row. updateBanner fills an UltraViewPager with
 * image pages from an inner PagerAdapter, shows the neighbouring pages shrunk and faded, loops
 * endlessly and scrolls by itself; taps on an image go to the BannerClickListener given to the
 * constructor. updateAgreementScheduleDetail fills a ConvenientBanner with
 * MainHeadIndicatorViewHolder pages and forwards taps to the optional actions set through the two
 * setClickedAction methods. The actions are read when a tap happens, so they can be set before or
 * after the data is bound.
 */
package com.zenlerel.fxh.ui.main.viewholder;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.biz.entity.ImageMaterialEntity;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.viewholder.CommonViewHolder;
import com.biz.widget.convenientbanner.ConvenientBanner;
import com.biz.widget.convenientbanner.holder.CBViewHolderCreator;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.AgreementScheduleDetailEntity;
import com.zenlerel.fxh.utils.GlideImageLoader;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class BannerViewHolder extends CommonViewHolder {

    /**
     * Receives the tapped image view and its page index in the image banner.
     */
    public interface BannerClickListener {
        void onClickListener(View view, int position);
    }

    private BannerClickListener listener;

    public UltraViewPager ultraViewPager;
    private ConvenientBanner convenientBanner;
    /**
     * Optional; called with no arguments when a schedule page view is tapped.
     */
    Action0 mAction0;

    /**
     * Optional; called with the position the ConvenientBanner reports for a tapped item.
     */
    Action1 mAction1;

    public BannerViewHolder(View itemView, BannerClickListener listener) {
        super(itemView);
        ultraViewPager = itemView.findViewById(R.id.viewpager);
        convenientBanner = itemView.findViewById(R.id.convenientBanner);
        this.listener = listener;
        initView();
    }

    private void initView() {
    }

    public BannerViewHolder setClickedAction(Action0 mAction0) {
        this.mAction0 = mAction0;
        return this;
    }

    public BannerViewHolder setClickedAction1(Action1<Integer> mAction1) {
        this.mAction1 = mAction1;
        return this;
    }

    public void updateAgreementScheduleDetail(List<AgreementScheduleDetailEntity> mList) {
        convenientBanner.setPages(new CBViewHolderCreator() {

            @Override
            public MainHeadIndicatorViewHolder createHolder(View itemView) {
                // Each created page view gets its own click subscription, so the action runs for
                // whichever page is tapped.
                RxUtil.click(itemView).subscribe(mO -> {
                    if (mAction0 != null) {
                        mAction0.call();
                    }
                });
                return new MainHeadIndicatorViewHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_main_head_indicator_layout;
            }
        }, mList);
        convenientBanner.setOnItemClickListener(position -> {
                    if (mAction1 != null) {
                        mAction1.call(position);
                    }
                }
        );
        convenientBanner.setPageIndicator(new int[]{R.drawable.shape_page_indicator,
                R.drawable.shape_page_indicator_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

    }

    /**
     * Smallest scale and alpha a page reaches once it is one full page or more away from the
     * centre.
     */
    private static final float MIN_SCALE = 0.7f;
    private static final float MIN_ALPHA = 0.5f;
    UltraPagerAdapter adapter;

    /**
     * Each call builds a new adapter from the list, so a refresh replaces all pages.
     */
    public void updateBanner(List<ImageMaterialEntity> images) {
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        adapter = new UltraPagerAdapter(false, images);
        ultraViewPager.setAdapter(adapter);
        // A multi-screen factor below 1 leaves room for the neighbouring pages to show at the
        // sides.
        ultraViewPager.setMultiScreen(0.7f);
        ultraViewPager.setItemRatio(1.0f);
        ultraViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(@NonNull View page, float position) {
                // position is the page's offset from the centre in page widths: 0 is centred, and
                // -1 and 1 are one page to either side.
                if (position < -1) {    // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    page.setAlpha(MIN_ALPHA);
                    page.setScaleX(MIN_SCALE);
                    page.setScaleY(MIN_SCALE);

                } else if (position <= 1) { // [-1,1]

                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    // Scale falls linearly from 1 at the centre to 0.7 at one page away; for
                    // example, position -0.5 gives 1 + 0.3 × -0.5 = 0.85, and 0.5 gives 0.85 too.
                    if (position < 0) {
                        page.setScaleX(1 + 0.3f * position);
                        page.setScaleY(1 + 0.3f * position);
                    } else {
                        page.setScaleX(1 - 0.3f * position);
                        page.setScaleY(1 - 0.3f * position);
                    }
                    // Alpha maps scaleFactor from [0.7, 1] onto [0.5, 1], and scaleFactor already
                    // reaches 0.7 at half a page: position 0.2 gives scaleFactor 0.8 and alpha 0.5
                    // + 0.1/0.3 × 0.5 ≈ 0.67, while position 0.5 already gives the minimum of 0.5.
                    page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

                } else {  // (1,+Infinity]
                    // This page is way off-screen to the right.
                    page.setAlpha(MIN_ALPHA);
                    page.setScaleX(MIN_SCALE);
                    page.setScaleY(MIN_SCALE);
                }
            }
        });
        // Wraps from the last page back to the first and advances automatically every 5000 ms.
        ultraViewPager.setInfiniteLoop(true);
        ultraViewPager.setAutoScroll(5000);
    }

    private class UltraPagerAdapter extends PagerAdapter {
        private boolean isMultiScr;
        /**
         * Never null: empty or null input is replaced by a new empty list, so getCount returns 0
         * instead of failing.
         */
        private List<ImageMaterialEntity> imgList = Lists.newArrayList();

        public UltraPagerAdapter(boolean isMultiScr, List<ImageMaterialEntity> images) {
            this.isMultiScr = isMultiScr;
            if (Lists.isNotEmpty(images)) {
                imgList = images;
            } else {
                imgList = Lists.newArrayList();
            }
        }

        /**
         * An empty or null list is ignored, and the current images are kept.
         */
        public void setData(List<ImageMaterialEntity> images) {
            if (Lists.isNotEmpty(images)) {
                imgList = images;
            }
        }

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so a view matches only
            // its own object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.home_banner_child_layout, null);
            ImageView imageView = linearLayout.findViewById(R.id.iv_page);
            // position is captured for each page, so the listener gets the index in imgList of the
            // tapped image.
            imageView.setOnClickListener((view)->listener.onClickListener(view,position));

            // The same default image serves as both the placeholder and the error image.
            GlideImageLoader.getInstance()
                    .displayCornerImageWithDefault(container.getContext(), imgList.get(position).url, imageView,R.mipmap.main_default,R.mipmap.main_default);
            // The page must be added to the container here; destroyItem removes the same view when
            // the pager drops it.
            container.addView(linearLayout);
            return linearLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LinearLayout view = (LinearLayout) object;
            container.removeView(view);
        }
    }

}
