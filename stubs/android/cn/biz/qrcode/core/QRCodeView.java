// Stand-in for the camera scanner view (device): no camera; a code "shown to the camera" via showCode(String) reaches the delegate while the view is spotting.
package cn.biz.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    protected final ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    protected BarcodeType mBarcodeType = BarcodeType.ALL;
    private boolean mPreviewing;
    private boolean mSpotting;
    private boolean mFlashlight;
    private int mZoom;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** 打开相机预览；没有相机权限时回调 onScanQRCodeOpenCameraError */
    public void startCamera() {
        if (mPreviewing) return;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (mDelegate != null) runOnMain(mDelegate::onScanQRCodeOpenCameraError);
            return;
        }
        // Only a flag is set: no camera is opened and no frames are decoded, so codes are
        // recognised only through showCode. The real view starts a camera preview that feeds
        // frames to its decoder.
        mPreviewing = true;
    }

    /** 关闭相机预览，同时停止识别并关闭闪光灯 */
    public void stopCamera() {
        mSpotting = false;
        mFlashlight = false;
        mPreviewing = false;
        mZoom = 0;
    }

    /** 开始识别（相机未打开时先打开相机）；每识别成功一次即停止，需再次调用 */
    public void startSpot() {
        mSpotting = true;
        startCamera();
    }

    public void stopSpot() {
        mSpotting = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void showScanRect() {
        mScanBoxView.setVisibility(VISIBLE);
    }

    public void openFlashlight() {
        if (mPreviewing) mFlashlight = true;
    }

    public void closeFlashlight() {
        mFlashlight = false;
    }

    /** 码较远时放大预览 */
    public void zoomIn() {
        if (mPreviewing) mZoom++;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public boolean isPreviewing() {
        return mPreviewing;
    }

    public boolean isSpotting() {
        return mSpotting;
    }

    public boolean isFlashlightOpen() {
        return mFlashlight;
    }

    public int getZoom() {
        return mZoom;
    }

    /**
     * 相机的替身：把一个码"放到镜头前"。仅在预览且识别中时交给 delegate，并停止识别（与真实相机一次识别一次结果相同）。
     * @return 是否被识别
     */
    public boolean showCode(String code) {
        if (!mPreviewing || !mSpotting || mDelegate == null) return false;
        mSpotting = false;
        QRCodeUtil.d("识别结果：" + code);
        Delegate delegate = mDelegate;
        runOnMain(() -> delegate.onScanQRCodeSuccess(code));
        return true;
    }

    /** 相机的替身：环境亮度变化，预览中时回调 delegate */
    public void showAmbientBrightness(boolean isDark) {
        if (mPreviewing && mDelegate != null) {
            Delegate delegate = mDelegate;
            runOnMain(() -> delegate.onCameraAmbientBrightnessChanged(isDark));
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mMainHandler.post(r);
    }

    public interface Delegate {
        /** 处理扫描结果 */
        void onScanQRCodeSuccess(String result);

        /** 摄像头环境亮度发生变化 */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        /** 处理打开相机出错 */
        void onScanQRCodeOpenCameraError();
    }
}
