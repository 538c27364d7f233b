/*
 * Groups two lists of PriceEntity rows, a price list and a combination list, and passes both
 * through a Parcel.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 产品组合
 */
public class ProductCollectionEntity implements Parcelable {


    public List<PriceEntity> priceList;
    //产品组合
    public List<PriceEntity> collectionList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.priceList);
        dest.writeTypedList(this.collectionList);
    }

    public ProductCollectionEntity() {
    }

    protected ProductCollectionEntity(Parcel in) {
        this.priceList = in.createTypedArrayList(PriceEntity.CREATOR);
        this.collectionList = in.createTypedArrayList(PriceEntity.CREATOR);
    }

    public static final Creator<ProductCollectionEntity> CREATOR = new Creator<ProductCollectionEntity>() {
        @Override
        public ProductCollectionEntity createFromParcel(Parcel source) {
            return new ProductCollectionEntity(source);
        }

        @Override
        public ProductCollectionEntity[] newArray(int size) {
            return new ProductCollectionEntity[size];
        }
    };
}
