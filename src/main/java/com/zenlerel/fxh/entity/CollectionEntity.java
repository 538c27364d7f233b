package com.zenlerel.fxh.entity;

/**
 * 我的收藏 实体类
 */
@Deprecated
public class CollectionEntity {

    /**
     * Every field is a string, prices included; the class is deprecated and has no Parcelable
     * support.
     */
    public String channel;// 渠道编码
    public String createName;// 创建用户
    public String createTimestamp;// 创建时间
    public String id;
    public String labelPrice;// 产品标签价
    public String productCollectionCode;// 产品序列编码
    public String productCollectionId;
    public String productCollectionName;// 产品序列名称
    public String productLevelCode;
    public String productPriceId;// 产品标签编码

    public String saleProvinceCode;// 销售省市编码
    public String specs;// 规格
    public String state; // 状态
    public String supplyPrice; // 供货价

}
