/*
 * Read-only row of the inbound order detail list: order code, creation time and creator, box and
 * bottle counts, and a sign status that is already display text.
 */
package com.zenlerel.fxh.ui.scaninstore.entity;

/**
 * 入库订单明细列表项
 */
public class OrderDetailsEntity {

    private String code;
    private String createTime;
    private String createName;
    private int boxNum;
    private int bottleNum;
    private String signStatusStr;

    public String getCode() {
        return code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateName() {
        return createName;
    }

    public int getBoxNum() {
        return boxNum;
    }

    public int getBottleNum() {
        return bottleNum;
    }

    public String getSignStatusStr() {
        return signStatusStr;
    }
}
