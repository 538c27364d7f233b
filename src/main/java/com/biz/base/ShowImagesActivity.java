/*
 * A full-screen image pager. The static launcher puts a URL list and a start index into an Intent,
 * and onCreate reads them back, binds the list to a ConvenientBanner and scrolls it to that index.
 * Each page is a PhotoView wrapped in a holder that loads either a network image or a local file
 * depending on the string, and tapping any photo closes the activity.
 */
package com.biz.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.biz.http.R;
import com.biz.util.ImageUtils;
import com.biz.widget.convenientbanner.ConvenientBanner;
import com.biz.widget.convenientbanner.holder.CBViewHolderCreator;
import com.biz.widget.convenientbanner.holder.Holder;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

public class ShowImagesActivity extends BaseActivity {
    private ConvenientBanner convenientBanner;
    private int              index;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        // If no index extra is present, this defaults to -1, which is passed unchanged to
        // setFirstItemPos.
        index = getIntent().getIntExtra("imageIndex", -1);
        ArrayList<String> urlList = getIntent().getStringArrayListExtra("urls");
        // This must run before setPages, otherwise convenientBanner is still null.
        initView();
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public NetworkImageHolderView createHolder(View itemView) {

                // The item layout's root view is cast directly, so it must be a PhotoView.
                PhotoView photoView=((PhotoView)itemView);
                photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float x, float y) {

                        finish();
                    }
                });
                return new NetworkImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_images_details;
            }
        }, urlList);
        convenientBanner.setFirstItemPos(index);
    }


    private void initView() {
        convenientBanner = findViewById(R.id.convenientBanner);
    }

    /**
     * These extra keys must match the ones read in onCreate.
     */
    public static void startActivity(View v, ArrayList<String> urls, int index) {
        Intent intent = new Intent(v.getContext(), ShowImagesActivity.class);
        intent.putExtra("imageIndex", index);
        intent.putExtra("urls", urls);
        v.getContext().startActivity(intent);
    }

    public class NetworkImageHolderView extends Holder<String> {
        private PhotoView photoView;

        public NetworkImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            photoView = (PhotoView) itemView;
        }

        @Override
        public void updateUI(String data) {
            // Only strings that begin with "http", which includes https, load from the network;
            // anything else, such as "/sdcard/a.jpg", is treated as a file path.
            if (data.indexOf("http") != 0) {
                ImageUtils.getInstance().displayLocalFileImage(photoView, new File(data));
            } else {
                ImageUtils.getInstance().displayNetImageWithError(photoView, data);
            }
        }
    }

}
