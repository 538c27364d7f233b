/*
 * Holds one sale line of a scan record, five strings and an int integral, and parcels them in
 * declaration order; ScanCodeDetailEntity carries a list of these through this CREATOR.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SaleSlaveEntity implements Parcelable {
    public String id;
    public String productId;
    public String productName;
    public String typeStr;
    public String number;
    /**
     * Unlike the String integral of ScanCodeDetailEntity, this one is an int, written with
     * writeInt and 0 when unset.
     */
    public int integral;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeString(this.typeStr);
        dest.writeString(this.number);
        dest.writeInt(this.integral);
    }

    public SaleSlaveEntity() {
    }

    /**
     * Reads the five strings and then the int, matching writeToParcel.
     */
    protected SaleSlaveEntity(Parcel in) {
        this.id = in.readString();
        this.productId = in.readString();
        this.productName = in.readString();
        this.typeStr = in.readString();
        this.number = in.readString();
        this.integral = in.readInt();
    }

    public static final Parcelable.Creator<SaleSlaveEntity> CREATOR = new Parcelable.Creator<SaleSlaveEntity>() {
        @Override
        public SaleSlaveEntity createFromParcel(Parcel source) {
            return new SaleSlaveEntity(source);
        }

        @Override
        public SaleSlaveEntity[] newArray(int size) {
            return new SaleSlaveEntity[size];
        }
    };
}
