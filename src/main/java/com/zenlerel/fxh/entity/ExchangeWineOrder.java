/*
 * Read-only view of one exchange order in the applications list: there are no setters, and its
 * line items reuse ExchangeWineOrderDetails.OrderDetailVOListBean, so a list row and the details
 * page share one item type.
 */
package com.zenlerel.fxh.entity;

import java.util.List;

/**
 * 积分兑换订单（我的申请列表）
 */
public class ExchangeWineOrder {

    private String id;
    private String orderCode;
    private String createTime;
    private String productName;
    private String sendName;
    // 发货状态 "0" 未发货 "1" 已发货
    private String sendStatus;
    private List<ExchangeWineOrderDetails.OrderDetailVOListBean> orderDetailVOList;

    public String getId() {
        return id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getProductName() {
        return productName;
    }

    public String getSendName() {
        return sendName;
    }

    /**
     * Returns the raw string, so compare it with equals("1") rather than ==.
     */
    public String getSendStatus() {
        return sendStatus;
    }

    public List<ExchangeWineOrderDetails.OrderDetailVOListBean> getOrderDetailVOList() {
        return orderDetailVOList;
    }
}
