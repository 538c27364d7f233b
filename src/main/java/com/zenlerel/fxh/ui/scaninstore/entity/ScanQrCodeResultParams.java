/*
 * Plain public fields that callers set directly; there are no accessors.
 */
package com.zenlerel.fxh.ui.scaninstore.entity;

/**
 * 校验二维码的参数：订单编码与二维码内容
 */
public class ScanQrCodeResultParams {

    public String code;
    public String barcodeContent;
}
