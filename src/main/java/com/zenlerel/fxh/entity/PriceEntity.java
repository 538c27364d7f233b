/*
 * Holds one product-combination price row as strings: ids, codes, names, quantity, specification,
 * box count, supply and box prices, ratio, province, channel and level. It passes the row through
 * a Parcel. writeToParcel sets the parcel order, not the field declarations, and the Parcel
 * constructor must follow that order exactly.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 价格管理 -- 产品组合
 */
public class PriceEntity implements Parcelable {

    public String id;
    public String state;
    public String message;
    public String createName;
    public String createTimestamp;
    public String productPriceId;
    // 产品组合编号
    public String productCollectionCode;
    //产品组合名
    public String productCollectionName;
    // 产品组合包含数量
    public String productCollectionNum;
    // 产品组合id
    public String productCollectionId;
    // 规格
    public String specs;
    // 箱数
    public String boxNum;
    //供货价
    public String supplyPrice;
    //箱价
    public String labelPrice;
    //配货权益
    public String ratio;
    //销售省份
    public String saleProvinceCode;
    //协议 渠道
    public String channel;
    //产品级别编号
    public String productLevelCode;

    /**
     * Leaves every field null so that it can be assigned directly.
     */
    public PriceEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.state);
        dest.writeString(this.message);
        dest.writeString(this.createName);
        dest.writeString(this.createTimestamp);
        dest.writeString(this.productPriceId);
        dest.writeString(this.productCollectionId);
        dest.writeString(this.productCollectionCode);
        dest.writeString(this.productCollectionName);
        dest.writeString(this.productCollectionNum);
        dest.writeString(this.specs);
        dest.writeString(this.boxNum);
        // Prices and counts stay strings from end to end and are never parsed here, so an empty or
        // non-numeric value passes through as it is.
        dest.writeString(this.supplyPrice);
        dest.writeString(this.labelPrice);
        dest.writeString(this.saleProvinceCode);
        dest.writeString(this.channel);
        dest.writeString(this.ratio);
        dest.writeString(this.productLevelCode);
    }

    protected PriceEntity(Parcel in) {
        this.id = in.readString();
        this.state = in.readString();
        this.message = in.readString();
        this.createName = in.readString();
        this.createTimestamp = in.readString();
        this.productPriceId = in.readString();
        this.productCollectionId = in.readString();
        this.productCollectionCode = in.readString();
        this.productCollectionName = in.readString();
        this.productCollectionNum = in.readString();
        this.specs = in.readString();
        this.boxNum = in.readString();
        this.supplyPrice = in.readString();
        this.labelPrice = in.readString();
        this.saleProvinceCode = in.readString();
        this.channel = in.readString();
        this.ratio = in.readString();
        this.productLevelCode = in.readString();
    }

    public static final Creator<PriceEntity> CREATOR = new Creator<PriceEntity>() {
        @Override
        public PriceEntity createFromParcel(Parcel source) {
            return new PriceEntity(source);
        }

        @Override
        public PriceEntity[] newArray(int size) {
            return new PriceEntity[size];
        }
    };
}
