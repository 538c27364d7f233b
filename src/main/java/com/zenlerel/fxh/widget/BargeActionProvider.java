/*
 * Builds a menu action view in code: a frame with a 48dp minimum size holding a centered 24dp
 * icon, a 16dp count badge and an 8dp red dot, both pinned to the top-end corner and hidden at
 * first. The badge and the dot are set separately, so both can show at once. A click forwards the
 * stored mWhat to the listener, so one listener can tell several menu items apart.
 */
package com.zenlerel.fxh.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ActionProvider;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlerel.fxh.R;

/**
 * 工具栏菜单图标：带数字角标和红点，点击回调 OnClickMeniListener。
 */
public class BargeActionProvider extends ActionProvider {

    private final FrameLayout mRoot;
    private final AppCompatImageView mIcon;
    private final TextView mBadge;
    private final View mRedDot;
    private OnClickMeniListener mListener;
    /**
     * The id handed back to the listener on click; it is 0 until setOnClickMeniListener is called.
     */
    private int mWhat;

    public BargeActionProvider(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRoot = new FrameLayout(context);
        int size = (int) (48 * density);
        mRoot.setMinimumWidth(size);
        mRoot.setMinimumHeight(size);
        mIcon = new AppCompatImageView(context);
        mIcon.setImageResource(R.drawable.vector_msg);
        mRoot.addView(mIcon, new FrameLayout.LayoutParams((int) (24 * density), (int) (24 * density), Gravity.CENTER));

        mBadge = new TextView(context);
        mBadge.setTextColor(Color.WHITE);
        // Size in sp, the default unit of setTextSize.
        mBadge.setTextSize(9);
        mBadge.setGravity(Gravity.CENTER);
        mBadge.setBackground(circle(Color.RED));
        mBadge.setVisibility(View.GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams((int) (16 * density), (int) (16 * density), Gravity.TOP | Gravity.END);
        // Margins in px converted from dp: at density 3, the badge sits 18px in from the top and
        // the end.
        badgeParams.setMargins(0, (int) (6 * density), (int) (6 * density), 0);
        mRoot.addView(mBadge, badgeParams);

        mRedDot = new View(context);
        mRedDot.setBackground(circle(Color.RED));
        mRedDot.setVisibility(View.GONE);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams((int) (8 * density), (int) (8 * density), Gravity.TOP | Gravity.END);
        dotParams.setMargins(0, (int) (10 * density), (int) (10 * density), 0);
        mRoot.addView(mRedDot, dotParams);

        // Clicks made before a listener is set are ignored.
        mRoot.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.clickMenu(mWhat);
            }
        });
    }

    /**
     * Oval fill; on the square badge and dot sizes it draws a circle.
     */
    private static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    @Override
    public View onCreateActionView() {
        // Returns the same view on each call, so every setter acts on the view that is shown.
        return mRoot;
    }

    public void setOnClickMeniListener(OnClickMeniListener listener, int what) {
        this.mListener = listener;
        this.mWhat = what;
    }

    public void setImageResource(int resId) {
        mIcon.setImageResource(resId);
    }

    /**
     * 数字角标，0 及以下隐藏，超过 99 显示 99+
     */
    public void setBadge(int count) {
        if (count > 0) {
            // For example, 7 shows "7", 150 shows "99+", and 0 or -3 hides the badge.
            mBadge.setText(count > 99 ? "99+" : String.valueOf(count));
            mBadge.setVisibility(View.VISIBLE);
        } else {
            mBadge.setVisibility(View.GONE);
        }
    }

    public void showRedDot() {
        mRedDot.setVisibility(View.VISIBLE);
    }

    public void clearRedDot() {
        mRedDot.setVisibility(View.GONE);
    }

    public interface OnClickMeniListener {
        void clickMenu(int what);
    }
}
