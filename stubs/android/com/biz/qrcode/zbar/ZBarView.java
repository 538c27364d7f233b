// Stand-in for the ZBar camera scanner view (device): decoding formats kept as state; codes come from QRCodeView.showCode(String).
package com.biz.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.biz.qrcode.core.BarcodeType;
import cn.biz.qrcode.core.QRCodeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZBarView extends QRCodeView {
    private List<BarcodeFormat> mFormatList = Arrays.asList(BarcodeFormat.values());

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 设置识别类型，CUSTOM 时只识别 formatList 中的格式 */
    public void setType(BarcodeType barcodeType, List<BarcodeFormat> formatList) {
        mBarcodeType = barcodeType;
        // Every type but CUSTOM maps to all formats here, while the library narrows
        // one-dimensional or two-dimensional types to their own format lists.
        mFormatList = barcodeType == BarcodeType.CUSTOM && formatList != null
                ? new ArrayList<>(formatList) : Arrays.asList(BarcodeFormat.values());
    }

    public List<BarcodeFormat> getFormatList() {
        return mFormatList;
    }

    /** 切换为二维码扫描框样式 */
    public void changeToScanQRCodeStyle() {
        mScanBoxView.setIsBarcode(false);
    }
}
