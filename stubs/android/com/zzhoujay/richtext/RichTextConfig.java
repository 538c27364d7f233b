// Stand-in for the RichText library (not served): the settings of one RichText.fromHtml(...) call.
package com.zzhoujay.richtext;

import com.zzhoujay.richtext.callback.DrawableGetter;

public class RichTextConfig {
    final String source;
    boolean clickable;
    boolean noImage;
    int width = Integer.MAX_VALUE;
    int height = Integer.MIN_VALUE;
    DrawableGetter placeHolder;
    DrawableGetter errorImage;

    RichTextConfig(String source) {
        this.source = source;
    }
}
