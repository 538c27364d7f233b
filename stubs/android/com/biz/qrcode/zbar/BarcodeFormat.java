// Stand-in for the ZBar scanner's barcode formats (camera decoder, device).
package com.biz.qrcode.zbar;

public enum BarcodeFormat {
    QRCODE, ISBN13, UPCA, EAN13, CODE128
}
