/*
 * Describes one product of an agreement with five string fields and parcels them as a Parcelable,
 * writing and reading in declaration order.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtocolProductEntity implements Parcelable {
    public String productCollectionName;//']: "精品白金版",
    public String productSpec;//']: "6*375ml",
    public String boxNum;//']: "",
    /**
     * Prices are kept as text such as "7050.00", so the two decimals survive parcelling unchanged;
     * labelPrice has no sample and is handled the same way.
     */
    public String supplyPrice;//']: "7050.00",
    public String labelPrice;

    /**
     * Reads the five strings in the order writeToParcel writes them.
     */
    protected ProtocolProductEntity(Parcel in) {
        productCollectionName = in.readString();
        productSpec = in.readString();
        boxNum = in.readString();
        supplyPrice = in.readString();
        labelPrice = in.readString();
    }

    public static final Creator<ProtocolProductEntity> CREATOR = new Creator<ProtocolProductEntity>() {
        @Override
        public ProtocolProductEntity createFromParcel(Parcel in) {
            return new ProtocolProductEntity(in);
        }

        @Override
        public ProtocolProductEntity[] newArray(int size) {
            return new ProtocolProductEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productCollectionName);
        dest.writeString(productSpec);
        dest.writeString(boxNum);
        dest.writeString(supplyPrice);
        dest.writeString(labelPrice);
    }

    public ProtocolProductEntity() {
    }

}
