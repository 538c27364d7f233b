/*
 * Loads images into ImageView widgets through Glide, using one shared instance bound to the
 * application context. Resource, file and web sources each have their own method, and some add a
 * default placeholder and error drawable. Two helpers turn a web address or a content/file Uri
 * into a string that can be loaded.
 */
package com.biz.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.biz.application.BaseApplication;
import com.biz.http.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageUtils {
    public static final String HEAD_ASSETS = "assets://";
    public static final String HEAD_CONTENT = "content://";
    public static final String HEAD_DRAWABLE = "drawable://";
    public static final String HEAD_FILE = "file://";

    /**
     * Created on the first getInstance call and kept for the life of the process. Because it holds
     * the application context, it keeps no Activity alive.
     */
    private static ImageUtils mInstance = null;
    private Context mContext = null;
    /**
     * Last scheme prefix seen by load(Uri). It starts as the file prefix and changes only there.
     */
    private String headDefault = HEAD_FILE;

    private ImageUtils(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls still build only one instance.
     */
    public static synchronized ImageUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ImageUtils(BaseApplication.getAppContext());
        }
        return mInstance;

    }

    public void displayLocalImage(ImageView iv, int resId) {
        Glide.with(mContext).load(resId).into(iv);
    }

    /**
     * Scales the file to fit inside the view without cropping, and shows ic_default while loading
     * and if loading fails.
     */
    public void displayLocalFileImage(ImageView iv, File file) {
        Glide.with(mContext)
                .load(file)
                .apply(RequestOptions.centerInsideTransform()
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default))
                .into(iv);
    }

    public void loadHttp(ImageView iv, String url) {
        String realUrl = getHttpUrl(url);
        Glide.with(mContext).load(realUrl).into(iv);
    }

    /**
     * Uses defaultRes both while the request runs and when it fails, and applies no transform.
     */
    public void displayNetImage(ImageView iv, String url, int defaultRes) {
        Glide.with(mContext)
                .load(url)
                .apply(RequestOptions.placeholderOf(defaultRes).error(defaultRes))
                .into(iv);
    }

    public void displayNetImageWithError(ImageView iv, String url) {
        Glide.with(mContext)
                .load(url)
                .apply(RequestOptions.centerInsideTransform()
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default))
                .into(iv);
    }

    public String getHttpUrl(String uri) {
        String url = "";
        if (uri != null && (uri.indexOf("http://") > -1 || uri.indexOf("https://") > -1)) {
            url = url + uri;
        } else {
            url = "http://" + uri;
        }
        return url;
    }

    /**
     * Returns the path only for content or file Uris, and records the matching prefix in
     * headDefault. A null Uri or any other scheme gives an empty string and leaves headDefault
     * unchanged.
     */
    public String load(Uri uri) {
        String url = "";
        if (uri != null) {
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                headDefault = HEAD_CONTENT;
                url = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                headDefault = HEAD_FILE;
                url = uri.getPath();
            }
        }
        return url;
    }

}
