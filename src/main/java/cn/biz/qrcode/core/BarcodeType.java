package cn.biz.qrcode.core;

/**
 * 识别的码类型：ALL 为全部支持的格式，CUSTOM 为 setType 传入的自定义格式
 */
public enum BarcodeType {
    ALL, CUSTOM
}
