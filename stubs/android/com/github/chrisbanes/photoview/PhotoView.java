// Stand-in for PhotoView 2.x (not served): the served PhotoView 1.2.4 (uk.co.senab.photoview) under the 2.x package and tap listener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        super.setOnPhotoTapListener((view, x, y) -> listener.onPhotoTap(this, x, y));
    }
}
