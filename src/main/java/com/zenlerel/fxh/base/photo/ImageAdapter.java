/*
 * A pager adapter showing one zoomable PhotoView per URL. Each view is created when the pager
 * requests it, loaded by Glide with a default image, and removed when destroyed. A tap on the
 * image closes the host gallery activity.
 */
package com.zenlerel.fxh.base.photo;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.fxh.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 每页一张可缩放的远程图片，由 Glide 加载；单击图片关闭预览。
 */
public class ImageAdapter extends PagerAdapter {

    private final ArrayList<String> mUrls;
    private final GalleryUrlActivity mActivity;

    public ImageAdapter(ArrayList<String> urls, GalleryUrlActivity activity) {
        // A null list becomes an empty one, so getCount returns 0.
        this.mUrls = urls == null ? new ArrayList<>() : urls;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        // Binding the load to the activity ties it to that activity's lifecycle. The same drawable
        // shows while loading and after a failure.
        Glide.with(mActivity).load(mUrls.get(position))
                .apply(new RequestOptions().placeholder(R.drawable.ic_default).error(R.drawable.ic_default))
                .into(photoView);
        // A tap anywhere on the photo closes the whole preview.
        photoView.setOnViewTapListener((view, x, y) -> mActivity.finish());
        // The page fills the pager in both directions.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
