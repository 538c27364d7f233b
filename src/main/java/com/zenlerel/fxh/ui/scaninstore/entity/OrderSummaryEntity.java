/*
 * Read-only monthly total for one product in inbound orders: year and month as ints, the product
 * name, and box and bottle counts.
 */
package com.zenlerel.fxh.ui.scaninstore.entity;

/**
 * 入库订单按月汇总
 */
public class OrderSummaryEntity {

    private int year;
    private int month;
    private String productName;
    private int boxNum;
    private int bottleNum;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public String getProductName() {
        return productName;
    }

    public int getBoxNum() {
        return boxNum;
    }

    public int getBottleNum() {
        return bottleNum;
    }
}
