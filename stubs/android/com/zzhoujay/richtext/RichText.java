// Stand-in for the RichText library (not served): sets the HTML into the TextView via Html.fromHtml; images show the placeholder drawable (no image loader is rebuilt).
package com.zzhoujay.richtext;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.DrawableGetter;

public class RichText {

    public static Builder fromHtml(String html) {
        return new Builder(html);
    }

    public static class Builder {
        private final RichTextConfig config;

        Builder(String html) {
            config = new RichTextConfig(html == null ? "" : html);
        }

        /**
         * This method and the others down to cache have empty bodies and just return the builder;
         * in the RichText library they change how images are fitted, bordered, scaled and cached.
         */
        public Builder autoFix(boolean autoFix) {
            return this;
        }

        public Builder autoPlay(boolean autoPlay) {
            return this;
        }

        public Builder showBorder(boolean showBorder) {
            return this;
        }

        public Builder borderColor(int color) {
            return this;
        }

        public Builder borderSize(int size) {
            return this;
        }

        public Builder borderRadius(int radius) {
            return this;
        }

        public Builder scaleType(ImageHolder.ScaleType scaleType) {
            return this;
        }

        public Builder resetSize(boolean resetSize) {
            return this;
        }

        public Builder cache(CacheType cacheType) {
            return this;
        }

        public Builder size(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        public Builder noImage(boolean noImage) {
            config.noImage = noImage;
            return this;
        }

        public Builder clickable(boolean clickable) {
            config.clickable = clickable;
            return this;
        }

        public Builder placeHolder(DrawableGetter getter) {
            config.placeHolder = getter;
            return this;
        }

        public Builder errorImage(DrawableGetter getter) {
            config.errorImage = getter;
            return this;
        }

        public void into(TextView textView) {
            // No image is ever fetched here: every img gets the placeholder or error drawable. The
            // RichText library downloads each picture from its source.
            Html.ImageGetter imageGetter = source -> {
                // 不加载网络图片: noImage 时用占位图, 否则用错误图
                DrawableGetter getter = config.noImage || config.errorImage == null ? config.placeHolder : config.errorImage;
                Drawable drawable = getter == null ? null : getter.getDrawable(new ImageHolder(source), config, textView);
                if (drawable != null) {
                    int w = Math.min(drawable.getIntrinsicWidth(), config.width);
                    int h = config.height > 0 ? config.height : drawable.getIntrinsicHeight();
                    drawable.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
                }
                return drawable;
            };
            textView.setText(Html.fromHtml(config.source, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
            if (config.clickable) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }
}
