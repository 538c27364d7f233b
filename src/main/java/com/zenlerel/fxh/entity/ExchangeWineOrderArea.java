/*
 * One province, city or area entry: a code paired with its display name, read-only.
 */
package com.zenlerel.fxh.entity;

/**
 * 省市区
 */
public class ExchangeWineOrderArea {

    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }
}
