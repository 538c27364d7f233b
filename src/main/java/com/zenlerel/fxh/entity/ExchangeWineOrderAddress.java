/*
 * Mutable address record with a getter and setter per field; the whole object is sent as a request
 * body when saved. Province, city and area each carry a code and a name in separate fields, and
 * nothing here keeps a code and its name in step, so a caller changing one must set both.
 */
package com.zenlerel.fxh.entity;

/**
 * 收货地址；保存时整个对象作为请求体
 */
public class ExchangeWineOrderAddress {

    private String id;
    /**
     * Named differently from contacts and contactsPhone in ExchangeWineOrderSaveParams, so copying
     * an address into an order needs field-by-field setter calls.
     */
    private String receiveName;
    private String receivePhone;
    private String address;
    // 1 默认地址 0 非默认
    private int isDefault;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaCode;
    private String areaName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * Takes any int; only 1 and 0 carry a meaning, and a new object starts at 0, which is
     * non-default.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
