/*
 * Draws a grouped bar chart on a canvas. setData stores groups of BarBean values and x-axis
 * labels, builds a content description and invalidates. onDraw then lays out equal-width groups
 * between padded margins, scales every bar against the largest num across all groups, and draws
 * optional value labels, a max label and the x labels. Each setter stores its value and calls
 * invalidate, so changes show on the next draw; while loading, only the baseline and a hint are
 * drawn.
 */
package com.zenlerel.fxh.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenlerel.fxh.entity.BarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组柱状图：每组 barNum 根柱子（如季度目标与实际积分），组下方是 x 轴文字。
 * 柱高按全部数据中的最大值等比缩放。
 */
public class ZBarChart extends View {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    private List<List<BarBean>> mData = new ArrayList<>();
    private List<String> mXLabels = new ArrayList<>();
    /**
     * Colors are used in turn by bar index within a group; with two colors, bars 0 and 2 share the
     * first.
     */
    private int[] mBarColors = {0xFF848CD1, 0xFFF4B449};
    private int mBarNum = 1;
    private int mBarSpace;
    private int mBarItemSpace;
    private boolean mDebug;
    private boolean mLoading;
    private boolean mShowLable = true;
    private boolean mShowEnd = true;

    public ZBarChart(Context context) {
        this(context, null);
    }

    public ZBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextPaint.setColor(0xFF666666);
        mTextPaint.setTextSize(11 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFE5E5E5);
        mLinePaint.setStrokeWidth(mDensity);
        mBarSpace = (int) (4 * mDensity);
        mBarItemSpace = (int) (16 * mDensity);
    }

    public void setBarColor(int[] colors) {
        mBarColors = colors;
        invalidate();
    }

    public void setBarNum(int barNum) {
        // Clamped to at least 1 because onDraw divides by mBarNum.
        mBarNum = Math.max(1, barNum);
        invalidate();
    }

    /** 组内柱子间距（px） */
    public void setBarSpace(int barSpace) {
        mBarSpace = barSpace;
        invalidate();
    }

    /** 组与组之间的间距（px） */
    public void setBarItemSpace(int barItemSpace) {
        mBarItemSpace = barItemSpace;
        invalidate();
    }

    /** 调试模式：画出每组的占位边框 */
    public void setDebug(boolean debug) {
        mDebug = debug;
        invalidate();
    }

    /** 加载中只显示提示文字，不画柱子 */
    public void setLoading(boolean loading) {
        mLoading = loading;
        invalidate();
    }

    /** 是否在柱顶显示数值 */
    public void setShowLable(boolean showLable) {
        mShowLable = showLable;
        invalidate();
    }

    /** 是否在 y 轴顶端显示最大刻度值 */
    public void setShowEnd(boolean showEnd) {
        mShowEnd = showEnd;
        invalidate();
    }

    public void setData(List<List<BarBean>> data, List<String> xLabels) {
        // Null inputs become empty lists, so onDraw and the description loop need no null checks;
        // non-null lists are stored by reference, so later changes to them show on the next draw.
        mData = data == null ? new ArrayList<>() : data;
        mXLabels = xLabels == null ? new ArrayList<>() : xLabels;
        // 无障碍描述：每组 "x轴文字:值/值"，以分号分隔
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < mData.size(); g++) {
            // A group without a label still gets an entry: labels [Q1] with groups 5/8 and 3 give
            // "Q1:5/8;:3;".
            sb.append(g < mXLabels.size() ? mXLabels.get(g) : "").append(':');
            for (int i = 0; i < mData.get(g).size(); i++) {
                sb.append(i > 0 ? "/" : "").append(mData.get(g).get(i).num);
            }
            sb.append(';');
        }
        setContentDescription(sb.toString());
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Without an exact height, the chart takes 220dp; the width follows the standard default
        // sizing.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (220 * mDensity);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Plot area: 8dp side margins, 20dp above for the value and max labels, and 24dp below for
        // the x labels.
        float left = getPaddingLeft() + 8 * mDensity;
        float right = getWidth() - getPaddingRight() - 8 * mDensity;
        float top = getPaddingTop() + 20 * mDensity;
        float bottom = getHeight() - getPaddingBottom() - 24 * mDensity;
        canvas.drawLine(left, bottom, right, bottom, mLinePaint);
        if (mLoading) {
            canvas.drawText("加载中...", (left + right) / 2, (top + bottom) / 2, mTextPaint);
            return;
        }
        int groups = mData.size();
        // With no data, or a content width of zero or less, only the baseline is drawn.
        if (groups == 0 || right <= left) return;
        int max = 0;
        for (List<BarBean> group : mData) {
            for (BarBean bean : group) {
                max = Math.max(max, bean.num);
            }
        }
        if (mShowEnd) {
            // Align is switched to LEFT for the max label and then restored to CENTER, which the
            // bar and x labels rely on.
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(String.valueOf(max), left, top - 6 * mDensity, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }
        // Example: a 300px plot width, 3 groups and 16px item space give (300 - 64) / 3 = 78.67px
        // per group; with 2 bars and 4px bar space, each bar is (78.67 - 4) / 2 = 37.33px, and
        // never under 1dp.
        float groupWidth = (right - left - mBarItemSpace * (groups + 1)) / groups;
        float barWidth = Math.max(mDensity, (groupWidth - mBarSpace * (mBarNum - 1)) / mBarNum);
        for (int g = 0; g < groups; g++) {
            float groupLeft = left + mBarItemSpace + g * (groupWidth + mBarItemSpace);
            if (mDebug) {
                // The shared line paint stays STROKE afterwards; drawLine for the baseline ignores
                // the style.
                mLinePaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(groupLeft, top, groupLeft + groupWidth, bottom, mLinePaint);
            }
            List<BarBean> group = mData.get(g);
            // Values in a group past mBarNum are not drawn, but they still count toward max.
            for (int i = 0; i < group.size() && i < mBarNum; i++) {
                int value = group.get(i).num;
                float barLeft = groupLeft + i * (barWidth + mBarSpace);
                // Heights scale linearly: bottom 200, top 20, value 50 and max 100 give barTop 200
                // - 180 * 50 / 100 = 110; when max is 0, the bars are flat.
                float barTop = max > 0 ? bottom - (bottom - top) * value / max : bottom;
                mBarPaint.setColor(mBarColors != null && mBarColors.length > 0 ? mBarColors[i % mBarColors.length] : Color.GRAY);
                canvas.drawRect(barLeft, barTop, barLeft + barWidth, bottom, mBarPaint);
                if (mShowLable) {
                    canvas.drawText(String.valueOf(value), barLeft + barWidth / 2, barTop - 4 * mDensity, mTextPaint);
                }
            }
            if (g < mXLabels.size()) {
                canvas.drawText(mXLabels.get(g), groupLeft + groupWidth / 2, bottom + 16 * mDensity, mTextPaint);
            }
        }
    }
}
