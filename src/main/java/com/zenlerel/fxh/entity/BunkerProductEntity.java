/*
 * Groups two BunkerEntity lists, one of filter areas and one of products, so both can be parcelled
 * together.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 扫码目标 产品实体类
 */
public class BunkerProductEntity implements Parcelable {

    public List<BunkerEntity> bunkerList;// 筛选区域列表
    public List<BunkerEntity> productList;// 产品码


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * bunkerList goes first and productList second. The Parcel constructor reads them in that
     * order, using BunkerEntity.CREATOR for both because the two lists share one element type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.bunkerList);
        dest.writeTypedList(this.productList);
    }

    public BunkerProductEntity() {
    }

    /**
     * Lists written as null come back as null, not empty.
     */
    protected BunkerProductEntity(Parcel in) {
        this.bunkerList = in.createTypedArrayList(BunkerEntity.CREATOR);
        this.productList = in.createTypedArrayList(BunkerEntity.CREATOR);
    }

    public static final Parcelable.Creator<BunkerProductEntity> CREATOR = new Parcelable.Creator<BunkerProductEntity>() {
        @Override
        public BunkerProductEntity createFromParcel(Parcel source) {
            return new BunkerProductEntity(source);
        }

        @Override
        public BunkerProductEntity[] newArray(int size) {
            return new BunkerProductEntity[size];
        }
    };
}
