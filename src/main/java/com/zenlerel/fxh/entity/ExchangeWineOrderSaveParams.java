/*
 * Request body for submitting an exchange: write-only fields set through setters, with the address
 * split into code and name pairs plus contact details, and one Item per product in
 * detailReqVOList. There are no getters, so the object is only built and handed on.
 */
package com.zenlerel.fxh.entity;

import java.util.List;

/**
 * 提交兑换申请的请求体
 */
public class ExchangeWineOrderSaveParams {

    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaCode;
    private String areaName;
    private String address;
    private String contacts;
    private String contactsPhone;
    private List<Item> detailReqVOList;

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show up in this
     * object.
     */
    public void setDetailReqVOList(List<Item> detailReqVOList) {
        this.detailReqVOList = detailReqVOList;
    }

    /**
     * 兑换的一种酒品
     */
    public static class Item {
        private String productCode;
        // 兑换数量
        private String cashNum;
        private String recordCode;

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        /**
         * The count is a string like the other numeric fields in this body; pass its decimal text,
         * e.g. "2".
         */
        public void setCashNum(String cashNum) {
            this.cashNum = cashNum;
        }

        public void setRecordCode(String recordCode) {
            this.recordCode = recordCode;
        }
    }
}
