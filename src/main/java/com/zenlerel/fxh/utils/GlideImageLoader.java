/*
 * Loads an image from any Glide model (a URL, file, resource and so on) into an ImageView, in
 * several styles. Each method first forces FIT_XY on the view, then builds RequestOptions with a
 * transformation plus placeholder or error drawables, and starts the load; the object holds no
 * state.
 */
package com.zenlerel.fxh.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.fxh.R;

public class GlideImageLoader {

    /**
     * Returns a fresh object on each call; since the class has no fields, any instance behaves the
     * same.
     */
    public static GlideImageLoader getInstance(){
        return new GlideImageLoader();
    }

    public void displayImage(Context context, Object path, ImageView imageView) {
        displayImage(context, path, imageView, R.mipmap.main_default);
    }

    public void displayImage(Context context, Object path, ImageView imageView, int placeDrawable) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // centerInside scales the bitmap down to fit within the view without cropping, and the
        // view's FIT_XY then stretches that result to fill it; no error drawable is set here.
        RequestOptions options = RequestOptions.centerInsideTransform()
                .placeholder(placeDrawable);

        Glide.with(context).load(path).apply(options).into(imageView);
    }

    public void displayCornerImage(Context context, Object path, ImageView imageView, int placeDrawable) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The radius 10 is handed to GlideRoundTransform, and the same drawable serves as both
        // placeholder and error image, unlike displayCornerImageWithDefault, which takes a
        // separate error drawable.
        RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(context, 10))
                .placeholder(placeDrawable)
                .error(placeDrawable);

        Glide.with(context).load(path).apply(options).into(imageView);
    }


    public void displayCornerImageWithDefault(Context context, Object path, ImageView imageView, int placeDrawable,int error) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(context, 10))
                .placeholder(placeDrawable)
                .error(error);

        Glide.with(context).load(path).apply(options).into(imageView);
    }

    /**
     * Unlike the overload taking one int, this one takes the radius before the placeholder, so
     * displayCornerImage(ctx, url, view, 8, R.mipmap.x) rounds by 8 px; override asks Glide to
     * decode at 300x300 whatever the view size.
     */
    public void displayCornerImage(Context context, Object path, ImageView imageView, int radius, int placeDrawable) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RoundedCorners roundedCorners= new RoundedCorners(radius);
        //通过RequestOptions扩展功能,override:采样率,防止OOM
        RequestOptions options=RequestOptions.bitmapTransform(roundedCorners).override(300,300)
                .placeholder(placeDrawable)
                .error(placeDrawable);

        Glide.with(context).load(path).apply(options).into(imageView);
    }

    /**
     * The path may be null; circleCropTransform crops to a circle, and ic_default is shown while
     * loading.
     */
    public void displayCircleImage(Context context, @Nullable Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.ic_default);


        Glide.with(context).load(path).apply(options).into(imageView);

    }

    /**
     * Sets story_default as the placeholder and, like displayImage, no error drawable.
     */
    public void displayImageWithoutPlace(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        RequestOptions options = RequestOptions.centerInsideTransform()
                .placeholder(R.mipmap.story_default);

        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
