/*
 * Read-only detail of one exchange order: header fields plus a list of OrderDetailVOListBean
 * items, one per product. The nested item type is static and public, so ExchangeWineOrder reuses
 * it for its own item list.
 */
package com.zenlerel.fxh.entity;

import java.util.List;

/**
 * 积分兑换订单详情
 */
public class ExchangeWineOrderDetails {

    private String orderCode;
    private String createTime;
    private String contacts;
    private String address;
    // 物流单号
    private String trackingNumber;
    /**
     * Not initialised here, so it stays null unless the incoming data fills it.
     */
    private List<OrderDetailVOListBean> orderDetailVOList;

    public String getOrderCode() {
        return orderCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContacts() {
        return contacts;
    }

    public String getAddress() {
        return address;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public List<OrderDetailVOListBean> getOrderDetailVOList() {
        return orderDetailVOList;
    }

    /**
     * 订单中的一种酒品
     */
    public static class OrderDetailVOListBean {
        private String productName;
        // 兑换数量
        private String productCashNum;
        // 单价积分
        private String integral;
        private String productUnit;
        private String productImgUrl;
        private String productLevelName;
        // 扣除积分
        private String subtractIntegral;

        public String getProductName() {
            return productName;
        }

        public String getProductCashNum() {
            return productCashNum;
        }

        /**
         * Counts and points are all held as strings, so they must be parsed before any arithmetic.
         */
        public String getIntegral() {
            return integral;
        }

        public String getProductUnit() {
            return productUnit;
        }

        public String getProductImgUrl() {
            return productImgUrl;
        }

        public String getProductLevelName() {
            return productLevelName;
        }

        public String getSubtractIntegral() {
            return subtractIntegral;
        }
    }
}
