/*
 * Result of checking one scanned code: its content, code type, product name, and a trueScanCode
 * that callers fill in.
 */
package com.zenlerel.fxh.ui.scaninstore.entity;

/**
 * 二维码校验结果；保存时原样回传，并带上 trueScanCode
 */
public class ScanQrCodeResultEntity {

    private String barcodeContent;
    // 1 箱码 2 盒码
    private int type;
    private String productName;
    private String trueScanCode;

    public String getBarcodeContent() {
        return barcodeContent;
    }

    public int getType() {
        return type;
    }

    public String getProductName() {
        return productName;
    }

    public String getTrueScanCode() {
        return trueScanCode;
    }

    /**
     * This is the only setter, so trueScanCode is the one field that callers can change.
     */
    public void setTrueScanCode(String trueScanCode) {
        this.trueScanCode = trueScanCode;
    }
}
