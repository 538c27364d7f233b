// Stand-in for the camera scanner's scan-box overlay (device): draws the frame and the tip text over the (absent) preview.
package cn.biz.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ScanBoxView extends View {
    private String mTipText = "将二维码/条码放入框内，即可自动扫描";
    private boolean mIsBarcode;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanBoxView(Context context) {
        super(context);
    }

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String tipText) {
        mTipText = tipText == null ? "" : tipText;
        invalidate();
    }

    public boolean getIsBarcode() {
        return mIsBarcode;
    }

    /** true 为条码样式（扁框），false 为二维码样式（方框） */
    public void setIsBarcode(boolean isBarcode) {
        mIsBarcode = isBarcode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a fixed green rectangle and the tip lines are drawn, sized from the view bounds,
        // while the library's overlay also animates a scan line and takes its colors and sizes
        // from attributes.
        int w = getWidth(), h = getHeight();
        float side = Math.min(w, h) * 0.6f;
        float boxH = mIsBarcode ? side / 2 : side;
        float left = (w - side) / 2, top = (h - boxH) / 3;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.GREEN);
        canvas.drawRect(left, top, left + side, top + boxH, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(36);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float y = top + boxH + 60;
        for (String line : mTipText.split("\n")) {
            canvas.drawText(line, w / 2f, y, mPaint);
            y += 48;
        }
    }
}
