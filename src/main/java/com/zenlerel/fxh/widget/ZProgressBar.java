/*
 * Custom view that paints a rounded horizontal progress bar in three layers on each draw: a
 * full-size background, an inset track, and a gradient bar whose length is
 * currentProgress/maxProgress of the track. Colours and both progress values start from resources
 * and constants, and styled XML attributes read in the three-argument constructor can override
 * them. setProgress and setMaxProgress change the values later and request a redraw. The one
 * shared Paint is reset after each layer, so a colour or shader set for one layer does not carry
 * into the next.
 */
package com.zenlerel.fxh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.zenlerel.fxh.R;

public class ZProgressBar extends View {
    private Paint mPaint = null;
    /**
     * Field initialisers run before the constructor body, so these values remain whenever the
     * matching XML attribute is absent.
     */
    private int backgroundColor = getResources().getColor(R.color.color_88888888);
    private int maxColor = getResources().getColor(R.color.color_ffffff);
    private int startColor = getResources().getColor(R.color.color_ffbeaac);
    private int endColor = getResources().getColor(R.color.color_ff6f01);
    /**
     * Corner radii in pixels, shared by all three rounded rectangles.
     */
    private float rx = 50;
    private float ry = 50;
    private float maxProgress = 100;
    private float currentProgress = 50;

    public ZProgressBar(Context context) {
        this(context, null);
    }

    public ZProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ZProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Attributes come from the XML and the defStyleAttr theme style; each field is overwritten
        // only when hasValue confirms the attribute is present.
        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.ZProgressBar, defStyleAttr, 0);
        if (typedArray.hasValue(R.styleable.ZProgressBar_backgroundColor)) {
            backgroundColor = typedArray.getColor(R.styleable.ZProgressBar_backgroundColor, R.color.color_88888888);
        }
        if (typedArray.hasValue(R.styleable.ZProgressBar_maxColor)) {
            maxColor = typedArray.getColor(R.styleable.ZProgressBar_maxColor, R.color.color_ffffff);
        }
        if (typedArray.hasValue(R.styleable.ZProgressBar_startColor)) {
            startColor = typedArray.getColor(R.styleable.ZProgressBar_startColor, R.color.color_ffbeaac);
        }
        if (typedArray.hasValue(R.styleable.ZProgressBar_endColor)) {
            endColor = typedArray.getColor(R.styleable.ZProgressBar_endColor, R.color.color_ff6f01);
        }
        if (typedArray.hasValue(R.styleable.ZProgressBar_maxProgress)) {
            maxProgress = typedArray.getFloat(R.styleable.ZProgressBar_maxProgress, 100);
        }
        if (typedArray.hasValue(R.styleable.ZProgressBar_currentProgress)) {
            currentProgress = typedArray.getFloat(R.styleable.ZProgressBar_currentProgress, 50);
        }

        // The typed array must be recycled once reading is finished.
        typedArray.recycle();
    }

    /**
     * The value is not clamped; invalidate() schedules a redraw, and onDraw then uses the new
     * value.
     */
    public void setProgress(float mCurrentProgress) {
        this.currentProgress = mCurrentProgress;
        invalidate();
    }

    /**
     * This value is the divisor in drawProgress's length calculation.
     */
    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgressBar(canvas);
    }

    /**
     * Layers are painted back to front, so the progress fill must come last to sit over the track
     * and background.
     */
    private void drawProgressBar(Canvas canvas) {
        //绘制背景颜色
        drawBackground(canvas);
        //绘制最大进度颜色
        drawMax(canvas);
        //绘制进度颜色
        drawProgress(canvas);
    }

    private void drawBackground(Canvas canvas) {
        mPaint.setColor(backgroundColor);
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getWidth();
        rectF.bottom = getHeight();
        canvas.drawRoundRect(rectF, rx, ry, mPaint);
        mPaint.reset();
    }

    private void drawMax(Canvas canvas) {
        // The inset is a third of the height, giving a centred track a third of the height tall; a
        // 300×60 view gets a track from (20,20) to (280,40).
        float left = getHeight() / 3.0f;
        float top = getHeight() / 3.0f;
        float right = getWidth() - left;
        float bottom = top * 2.0f;
        mPaint.setColor(maxColor);
        RectF rectF = new RectF();
        rectF.left = left;
        rectF.top = top;
        rectF.right = right;
        rectF.bottom = bottom;
        canvas.drawRoundRect(rectF, rx, ry, mPaint);
        mPaint.reset();
    }

    private void drawProgress(Canvas canvas) {
        //如果当前进度是0，则不绘制前景色
        if (currentProgress != 0) {
            float left = getHeight() / 3.0f;
            float top = getHeight() / 3.0f;
            float right = getWidth() - left;
            // Maps progress linearly onto the track: for the 300×60 view with max 100 and progress
            // 50, the end is 260/100×50+20 = 150.
            float progress = (right - left) / maxProgress * currentProgress + left;
            // The bar is kept at least one inset wide, so small values still draw a rounded stub;
            // progress 1 computes 22.6, which becomes 40.
            if (progress < left * 2.0f) {
                progress = left * 2.0f;
            }
            float bottom = top * 2.0f;
            // The gradient spans the whole track rather than just the filled part, so a longer bar
            // reaches further toward endColor.
            LinearGradient linearGradient = new LinearGradient(left, top, right, top, startColor, endColor, Shader.TileMode.REPEAT);
            // The shader set below supplies the fill colours, taking precedence over this solid
            // colour.
            mPaint.setColor(getResources().getColor(R.color.color_ff6f01));
            RectF rectF = new RectF();
            rectF.left = left;
            rectF.top = top;
            rectF.right = progress;
            rectF.bottom = bottom;
            mPaint.setShader(linearGradient);
            canvas.drawRoundRect(rectF, rx, ry, mPaint);
            mPaint.reset();
        }
    }
}
