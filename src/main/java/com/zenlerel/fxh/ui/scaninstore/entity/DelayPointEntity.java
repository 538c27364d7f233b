/*
 * Read-only row of the delayed points check list: outbound sale code, creation time and creator,
 * box and bottle counts, and a status name ready for display; only getters are exposed.
 */
package com.zenlerel.fxh.ui.scaninstore.entity;

/**
 * 延迟积分校验列表项
 */
public class DelayPointEntity {

    private String outSaleCode;
    private String createTime;
    private String createName;
    private int boxNum;
    private int bottleNum;
    private String validStatusName;

    public String getOutSaleCode() {
        return outSaleCode;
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

    public String getValidStatusName() {
        return validStatusName;
    }
}
