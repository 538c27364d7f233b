/*
 * Plain code and name pair for a product series, with public fields.
 */
package com.zenlerel.fxh.entity;

/**
 * 产品系列
 */
public class ProductSeriesEntity {

    public String code;
    public String name;
}
