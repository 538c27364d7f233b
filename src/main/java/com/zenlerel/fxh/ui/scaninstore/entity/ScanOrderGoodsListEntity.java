/*
 * Read-only line of a scanned order: product, expected and signed quantities, and unit name; the
 * quantities are strings, so parse them before any arithmetic.
 */
package com.zenlerel.fxh.ui.scaninstore.entity;

/**
 * 扫码入库：订单中一种产品的应收数与已签收数
 */
public class ScanOrderGoodsListEntity {

    private String productName;
    private String num;
    // 单位
    private String typeName;
    private String signNum;

    public String getProductName() {
        return productName;
    }

    public String getNum() {
        return num;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getSignNum() {
        return signNum;
    }
}
