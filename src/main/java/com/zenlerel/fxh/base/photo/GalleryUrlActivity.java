/*
 * Shows a swipeable preview of remote images. The static starter packs a list of image sources and
 * a start index into an Intent. onCreate reads them back, fills a PhotoViewPager through
 * ImageAdapter and jumps to that index. The screen reuses the toolbar layout, inflates the gallery
 * layout into its frame holder, and turns the toolbar and status bar black.
 */
package com.zenlerel.fxh.base.photo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.BaseActivity;
import com.zenlerel.fxh.R;

import java.util.ArrayList;

/**
 * 远程图片大图预览
 */
public class GalleryUrlActivity extends BaseActivity {

    public static final String KEY_SRC = "KEY_GalleryUrl";
    public static final String KEY_INDEX = "KEY_GalleryUrl_INDEX";

    private View viewLine;
    private PhotoViewPager mViewPager;

    /**
     * The list and index travel as extras under KEY_SRC and KEY_INDEX, which onCreate reads back
     * from the same Intent.
     */
    public static void startActivity(View view, ArrayList<String> src, int index) {
        Intent i = new Intent(view.getContext(), GalleryUrlActivity.class);
        i.putStringArrayListExtra(KEY_SRC, src);
        i.putExtra(KEY_INDEX, index);
        view.getContext().startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_toolbar_layout);
        // This must follow setContentView, because frame_holder only exists once the toolbar
        // layout is in place; the gallery layout is added inside it.
        getLayoutInflater().inflate(R.layout.activity_gallery_image_layout, (ViewGroup) findViewById(R.id.frame_holder));
        mToolbar.setBackgroundColor(getResources().getColor(android.R.color.black));
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0xFF000000);
        }
        viewLine = findViewById(R.id.line);
        viewLine.setVisibility(View.GONE);
        mViewPager = (PhotoViewPager) findViewById(R.id.view_pager_photo);
        mViewPager.setAdapter(new ImageAdapter(getIntent().getStringArrayListExtra(KEY_SRC), this));
        // With no index extra the pager starts at 0; false jumps straight to the page without the
        // scroll animation.
        mViewPager.setCurrentItem(getIntent().getIntExtra(KEY_INDEX, 0), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        Runtime.getRuntime().runFinalization();
    }
}
