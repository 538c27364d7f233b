/*
 * Holds the text read from a scanned code with related product strings, and parcels all five
 * strings in declaration order.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QrCodeEntity implements Parcelable {
    public String barcodeContent;//']: "BVV1S1827A1AP01",
    public String number;
    public String productCode;
    public String type;
    public String productName;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the format the Parcel constructor below reads; the two must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(barcodeContent);
        dest.writeString(number);
        dest.writeString(productCode);
        dest.writeString(type);
        dest.writeString(productName);
    }

    public QrCodeEntity() {
    }

    protected QrCodeEntity(Parcel in) {
        barcodeContent = in.readString();
        number = in.readString();
        productCode = in.readString();
        type = in.readString();
        productName = in.readString();
    }

    /**
     * The framework finds this CREATOR by name to rebuild a QrCodeEntity; newArray supplies typed
     * arrays when an array of them is unparcelled.
     */
    public static final Parcelable.Creator<QrCodeEntity> CREATOR = new Parcelable.Creator<QrCodeEntity>() {
        @Override
        public QrCodeEntity createFromParcel(Parcel source) {
            return new QrCodeEntity(source);
        }

        @Override
        public QrCodeEntity[] newArray(int size) {
            return new QrCodeEntity[size];
        }
    };
}
