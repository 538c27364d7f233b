/*
 * Holds a quarterly target for one active agreement as three strings; ProtocolDetailEntity parcels
 * its quarterSales list through this CREATOR.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QuarterSaleEntity implements Parcelable {
    public String activeAgreementId;
    public String quarter;
    public String targetNum;



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out in declaration order; the Parcel constructor reads them back in that same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activeAgreementId);
        dest.writeString(this.quarter);
        dest.writeString(this.targetNum);
    }

    public QuarterSaleEntity() {
    }

    protected QuarterSaleEntity(Parcel in) {
        this.activeAgreementId = in.readString();
        this.quarter = in.readString();
        this.targetNum = in.readString();
    }

    public static final Parcelable.Creator<QuarterSaleEntity> CREATOR = new Parcelable.Creator<QuarterSaleEntity>() {
        @Override
        public QuarterSaleEntity createFromParcel(Parcel source) {
            return new QuarterSaleEntity(source);
        }

        @Override
        public QuarterSaleEntity[] newArray(int size) {
            return new QuarterSaleEntity[size];
        }
    };
}
