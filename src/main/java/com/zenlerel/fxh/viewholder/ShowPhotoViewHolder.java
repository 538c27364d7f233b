/*
 * Shows a title, a subtitle and a grid of images loaded from URL strings; tapping an image opens a
 * full-screen viewer. The private constructor sets up a three-column GridLayoutManager with a
 * PhotoAdapter, hides text2 and clears the subtitle. The factories inflate item_photo_layout with
 * or without a parent, or wrap a given view. setData hands the URL list to the adapter, whose
 * convert makes each cell square, loads the image and hides the delete icon.
 */
package com.zenlerel.fxh.viewholder;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.biz.application.BaseApplication;
import com.biz.base.ShowImagesActivity;
import com.biz.util.Lists;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShowPhotoViewHolder extends BaseViewHolder {

    private TextView mTitle;
    TextView descCount;
    private PhotoAdapter adapter;
    private TextView mText2;
    /**
     * Used as the grid's span count and as the divisor for cell width in PhotoAdapter, so both
     * follow the same column count.
     */
    private int columnCount = 3;

    private ShowPhotoViewHolder(View view) {
        super(view);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        mTitle = (TextView) view.findViewById(R.id.text);
        mText2 = (TextView) view.findViewById(R.id.text2);
        // The constructor runs for every factory, so text2 is hidden in every holder this class
        // builds.
        mText2.setVisibility(View.GONE);
        descCount = (TextView) view.findViewById(R.id.text1);
        descCount.setText("");
        // The adapter starts with an empty list until setData supplies URLs.
        adapter = new PhotoAdapter(R.layout.item_photo_del_layout, Lists.newArrayList());
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), columnCount));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    public static ShowPhotoViewHolder createPhotoView(Activity context, ViewGroup parent) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_photo_layout, parent, false);

        ShowPhotoViewHolder holder = new ShowPhotoViewHolder(view);
        parent.addView(view);
        return holder;
    }

    public static ShowPhotoViewHolder createPhotoView(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_layout, parent, false);

        ShowPhotoViewHolder holder = new ShowPhotoViewHolder(view);
        parent.addView(view);
        return holder;
    }

    public static ShowPhotoViewHolder createPhotoViewWithoutParent(Activity mContext) {
        // With a null root the view has no parent layout params, and the caller must add it to a
        // layout.
        View view = View.inflate(mContext, R.layout.item_photo_layout, null);
        return new ShowPhotoViewHolder(view);
    }


    /**
     * The given view must contain the ids list, text, text2 and text1, because the constructor
     * looks them up.
     */
    public static ShowPhotoViewHolder createPhotoViewWithoutParent(View view) {
        return new ShowPhotoViewHolder(view);
    }

    public ShowPhotoViewHolder setTitle(String text) {
        mTitle.setText(text);
        return this;
    }


    public ShowPhotoViewHolder setSubTitle(String text) {
        descCount.setText(text);
        return this;
    }


    public ShowPhotoViewHolder setData(List<String> mList) {
        // Null keeps the current images; an empty list clears the grid.
        if (mList != null) {
            adapter.setNewData(mList);
        }
        return this;
    }

    class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Computed once in the constructor and used as both width and height of every cell.
         */
        private float maxImageWidth;

        public PhotoAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
            Resources resources = BaseApplication.getAppContext().getResources();
            // Cell edge = screen width / columnCount minus photo_space twice. For example, with a
            // 1080px width and a 10px space: 1080/3 - 10 - 10 = 340px. The division is integer
            // division on pixels.
            maxImageWidth = resources.getDisplayMetrics().widthPixels / columnCount - resources.getDimension(R.dimen.photo_space);
            maxImageWidth -= resources.getDimension(R.dimen.photo_space);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The cast relies on cells being laid out by the GridLayoutManager; setting width and
            // height to the same value makes each cell square, truncated to whole pixels.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.width = (int) maxImageWidth;
            layoutParams.height = (int) maxImageWidth;


            ImageView imageView = helper.getView(R.id.icon);
            ImageView del = helper.getView(R.id.del);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Loads the URL into the cell through GlideImageLoader, with ic_default passed as the
            // default drawable.
            GlideImageLoader.getInstance().displayCornerImage(imageView.getContext(), item, imageView, 8, R.drawable.ic_default);
            // INVISIBLE hides the delete icon but keeps its space in the cell layout.
            del.setVisibility(View.INVISIBLE);

            imageView.setOnClickListener(v -> {

                // Empty URLs are dropped before opening the viewer, so it opens at the tapped URL's
                // index in the filtered list. The viewer is opened only if at least one URL remains.
                List<String> mList = Lists.newArrayList();
                for (String imgUrl : this.mData) {
                    if (!TextUtils.isEmpty(imgUrl)) {
                        mList.add(imgUrl);
                    }
                }
                if (mList != null && mList.size() > 0) {
                    // indexOf returns the first equal URL, so with duplicate URLs the viewer opens
                    // at the first copy.
                    ShowImagesActivity.startActivity(v, (ArrayList<String>) mList, mList.indexOf(item));
                }

            });

        }
    }

}
