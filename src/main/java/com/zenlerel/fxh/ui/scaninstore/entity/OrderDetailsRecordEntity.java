/*
 * Read-only sign-off detail for one inbound order: header fields, a numeric sign status with its
 * text form, shipped and signed totals in boxes and bottles, and a per-product list that holds the
 * same shipped and signed counts.
 */
package com.zenlerel.fxh.ui.scaninstore.entity;

import java.util.List;

/**
 * 入库订单签收详情：出库数与签收数
 */
public class OrderDetailsRecordEntity {

    private String code;
    private String customerName;
    private String createTime;
    // 签收状态 0 未签收 1 已签收 2 已关闭 3 部分签收
    private int signStatus;
    /**
     * Text form of the sign state, kept next to the numeric code.
     */
    private String signStatusStr;
    private int totalBoxNum;
    private int totalBottleNum;
    private int signTotalBoxNum;
    private int signTotalBottleNum;
    /**
     * getSaleSlaves returns this list itself, not a copy, so changes made through it affect this
     * object.
     */
    private List<SaleSlavesBean> saleSlaves;

    public String getCode() {
        return code;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public String getSignStatusStr() {
        return signStatusStr;
    }

    public int getTotalBoxNum() {
        return totalBoxNum;
    }

    public int getTotalBottleNum() {
        return totalBottleNum;
    }

    public int getSignTotalBoxNum() {
        return signTotalBoxNum;
    }

    public int getSignTotalBottleNum() {
        return signTotalBottleNum;
    }

    public List<SaleSlavesBean> getSaleSlaves() {
        return saleSlaves;
    }

    /**
     * 一种产品的出库数与签收数
     */
    public static class SaleSlavesBean {
        private String productName;
        private int boxNum;
        private int bottleNum;
        /**
         * Signed counts sit beside shipped counts for each product, just as the order-level totals
         * do.
         */
        private int signBoxNum;
        private int signBottleNum;

        public String getProductName() {
            return productName;
        }

        public int getBoxNum() {
            return boxNum;
        }

        public int getBottleNum() {
            return bottleNum;
        }

        public int getSignBoxNum() {
            return signBoxNum;
        }

        public int getSignBottleNum() {
            return signBottleNum;
        }
    }
}
