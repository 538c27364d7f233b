/*
 * Holds an exchangeable product with its code, level, image and integer counters, and moves
 * between screens as a Parcel. Identity is the product code: equals and hashCode both use
 * productCode, so instances work as hash keys, and products with the same code count as one key.
 * writeToParcel and the Parcel constructor share one fixed sequence of strings and ints that must
 * stay in step.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeWineProduct implements Parcelable {
    private String id;
    private String productCode;
    private String productName;
    private String productUnit;
    private String productLevelCode;
    private String productLevelName;
    /**
     * The counters are plain ints that default to 0 until set, and no setter checks that useNum or
     * remainNum stays within totalNum.
     */
    private int totalNum;
    private int useNum;
    private int integral;

    private int remainNum;
    private String imageUrl;


    /**
     * 订单id
     */
    private String recordCode;
    private int isStar;
    private int exchangeEnableNum;
    private int redeemedNum;

    public int getExchangeEnableNum() {
        return exchangeEnableNum;
    }

    public void setExchangeEnableNum(int exchangeEnableNum) {
        this.exchangeEnableNum = exchangeEnableNum;
    }

    public int getRedeemedNum() {
        return redeemedNum;
    }

    public void setRedeemedNum(int redeemedNum) {
        this.redeemedNum = redeemedNum;
    }

    public String getRecordCode() {
        return recordCode;
    }

    public void setRecordCode(String recordCode) {
        this.recordCode = recordCode;
    }

    public int getIsStar() {
        return isStar;
    }

    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getProductLevelCode() {
        return productLevelCode;
    }

    public void setProductLevelCode(String productLevelCode) {
        this.productLevelCode = productLevelCode;
    }

    public String getProductLevelName() {
        return productLevelName;
    }

    public void setProductLevelName(String productLevelName) {
        this.productLevelName = productLevelName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.productCode);
        dest.writeString(this.productName);
        dest.writeString(this.productUnit);
        dest.writeString(this.productLevelCode);
        dest.writeString(this.productLevelName);
        dest.writeInt(this.totalNum);
        dest.writeInt(this.useNum);
        dest.writeInt(this.integral);
        dest.writeInt(this.remainNum);
        dest.writeString(this.imageUrl);
        dest.writeString(this.recordCode);
        dest.writeInt(this.exchangeEnableNum);
        dest.writeInt(this.redeemedNum);
    }

    public ExchangeWineProduct() {
    }

    /**
     * Mirrors writeToParcel value for value. Any field that neither method handles keeps its Java
     * default in the rebuilt copy, which is 0 for an int.
     */
    protected ExchangeWineProduct(Parcel in) {
        this.id = in.readString();
        this.productCode = in.readString();
        this.productName = in.readString();
        this.productUnit = in.readString();
        this.productLevelCode = in.readString();
        this.productLevelName = in.readString();
        this.totalNum = in.readInt();
        this.useNum = in.readInt();
        this.integral = in.readInt();
        this.remainNum = in.readInt();
        this.imageUrl = in.readString();
        this.recordCode = in.readString();
        this.exchangeEnableNum = in.readInt();
        this.redeemedNum = in.readInt();
    }

    public static final Parcelable.Creator<ExchangeWineProduct> CREATOR = new Parcelable.Creator<ExchangeWineProduct>() {
        @Override
        public ExchangeWineProduct createFromParcel(Parcel source) {
            return new ExchangeWineProduct(source);
        }

        @Override
        public ExchangeWineProduct[] newArray(int size) {
            return new ExchangeWineProduct[size];
        }
    };

    /**
     * Two products are equal when they are the same object or share a productCode. For example,
     * two instances both coded "A" but with different ids are equal. Any other type, and null,
     * falls through to Object.equals, which compares references and so returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ExchangeWineProduct) {
            return this == obj || this.productCode.equals(((ExchangeWineProduct) obj).productCode);
        }
        return super.equals(obj);
    }

    /**
     * Hashes only productCode, so objects that are equal under equals land in the same bucket.
     * Changing productCode on an instance that is already a map key makes that entry unreachable
     * by lookup.
     */
    @Override
    public int hashCode() {
        return productCode.hashCode();
    }
}
