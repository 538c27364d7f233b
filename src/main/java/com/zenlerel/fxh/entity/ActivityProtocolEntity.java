/*
 * Carries protocol text with its product, display and dealer-name lists, and can be passed between
 * Android components as a Parcelable.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ActivityProtocolEntity implements Parcelable {

    public String              content;
    public List<ProtocolProductEntity>     productVOList;
    public List<ProtocolDisplayEntity>     displayVOList;
    public List<String>        dealerNameList;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes dealer names, products, displays and then content, which differs from the field
     * declaration order. The Parcel constructor reads in this same order, and both must change
     * together or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.dealerNameList);
        dest.writeTypedList(this.productVOList);
        dest.writeTypedList(this.displayVOList);
        dest.writeString(this.content);
    }

    public ActivityProtocolEntity() {
    }

    /**
     * A null list written by writeTypedList or writeStringList comes back here as null, not as an
     * empty list.
     */
    protected ActivityProtocolEntity(Parcel in) {
        this.dealerNameList = in.createStringArrayList();
        this.productVOList = in.createTypedArrayList(ProtocolProductEntity.CREATOR);
        this.displayVOList = in.createTypedArrayList(ProtocolDisplayEntity.CREATOR);
        this.content = in.readString();
    }

    public static final Parcelable.Creator<ActivityProtocolEntity> CREATOR = new Parcelable.Creator<ActivityProtocolEntity>() {
        @Override
        public ActivityProtocolEntity createFromParcel(Parcel source) {
            return new ActivityProtocolEntity(source);
        }

        @Override
        public ActivityProtocolEntity[] newArray(int size) {
            return new ActivityProtocolEntity[size];
        }
    };
}
