/*
 * A picker row for an area or product series. Its getItem override supplies the label, and its
 * four string fields round-trip through a Parcel in declaration order.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BunkerEntity extends PickerEntity implements Parcelable {

    public String bunkerCode;// id
    public String bunkerName;// 名称
    public String productCollectionCode;// productCollectionCode

    public String productCollectionName; // productCollectionName


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bunkerCode);
        dest.writeString(this.bunkerName);
        dest.writeString(this.productCollectionCode);
        dest.writeString(this.productCollectionName);
    }

    public BunkerEntity() {
    }

    /**
     * Reads the same four strings in the same order that writeToParcel wrote them.
     */
    protected BunkerEntity(Parcel in) {
        this.bunkerCode = in.readString();
        this.bunkerName = in.readString();
        this.productCollectionCode = in.readString();
        this.productCollectionName = in.readString();
    }

    public static final Parcelable.Creator<BunkerEntity> CREATOR = new Parcelable.Creator<BunkerEntity>() {
        @Override
        public BunkerEntity createFromParcel(Parcel source) {
            return new BunkerEntity(source);
        }

        @Override
        public BunkerEntity[] newArray(int size) {
            return new BunkerEntity[size];
        }
    };

    /**
     * Falls back in order: bunkerName if non-empty, else productCollectionName if non-empty, else
     * "". For example, a null bunkerName with productCollectionName "A" yields "A", and both empty
     * yields "", never null.
     */
    @Override
    public String getItem() {
        return !TextUtils.isEmpty(bunkerName) ? bunkerName :
                !TextUtils.isEmpty(productCollectionName) ? productCollectionName : "";
    }
}
