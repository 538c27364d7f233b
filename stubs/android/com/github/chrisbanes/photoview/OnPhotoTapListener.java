// Stand-in for PhotoView 2.x (not served; 1.2.4 is served as uk.co.senab.photoview): tap on the photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
