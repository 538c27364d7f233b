// Stand-in for the ZXing camera scanner view (device): decode hints kept as state; codes come from QRCodeView.showCode(String).
package com.biz.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.biz.qrcode.core.BarcodeType;
import cn.biz.qrcode.core.QRCodeView;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;

public class ZXingView extends QRCodeView {
    private Map<DecodeHintType, Object> mHintMap = new EnumMap<>(DecodeHintType.class);

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 设置识别类型，CUSTOM 时按 hintMap 解码 */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        mBarcodeType = barcodeType;
        mHintMap = new EnumMap<>(DecodeHintType.class);
        if (barcodeType == BarcodeType.CUSTOM && hintMap != null) mHintMap.putAll(hintMap);
    }

    public Map<DecodeHintType, Object> getHintMap() {
        return mHintMap;
    }
}
