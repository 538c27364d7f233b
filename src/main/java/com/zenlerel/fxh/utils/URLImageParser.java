/*
 * Supplies drawables for Html.fromHtml image tags. Each getDrawable call starts a Glide bitmap
 * load into a custom target and returns a UrlDrawable with no image yet. When the bitmap arrives,
 * it is wrapped, scaled down to fit the text view's inner width and set as the inner drawable; the
 * text is then set again so the spans pick up the new bounds.
 */
package com.zenlerel.fxh.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Html.fromHtml 的图片加载器：先返回空占位，Glide 取到图片后按控件宽度缩放并刷新文字。
 */
public class URLImageParser implements Html.ImageGetter {

    private final TextView mTextView;

    public URLImageParser(TextView textView) {
        this.mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        Glide.with(mTextView).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), resource);
                int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                int width = resource.getWidth();
                int height = resource.getHeight();
                // Fits the width and keeps the aspect ratio: an inner width of 600 and a 1200x800
                // image give 600x400; with a width of 0 (not yet laid out), the natural size is
                // kept.
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.setBounds(0, 0, width, height);
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                // 重新设置文字，让 ImageSpan 按新尺寸排版
                mTextView.setText(mTextView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return urlDrawable;
    }

    private static class UrlDrawable extends BitmapDrawable {
        /**
         * Null until the load finishes, and draw does nothing before then.
         */
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
