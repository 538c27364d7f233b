/*
 * A dealer picker row holding id, code and name. The name serves as its picker label, and the
 * fields are parcelled in declaration order.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择经销商实体类
 */
public class DealerEntity extends PickerEntity implements Parcelable {

    public String id;
    public String dealerCode; // 经销商code
    public String dealerName;// 经销商名称


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, dealerCode and dealerName; the Parcel constructor reads the same three in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.dealerCode);
        dest.writeString(this.dealerName);

    }

    public DealerEntity() {
    }

    protected DealerEntity(Parcel in) {
        this.id = in.readString();
        this.dealerCode = in.readString();
        this.dealerName = in.readString();

    }

    public static final Parcelable.Creator<DealerEntity> CREATOR = new Parcelable.Creator<DealerEntity>() {
        @Override
        public DealerEntity createFromParcel(Parcel source) {
            return new DealerEntity(source);
        }

        @Override
        public DealerEntity[] newArray(int size) {
            return new DealerEntity[size];
        }
    };

    /**
     * Returns dealerName as is, so a null or empty name gives a null or empty label, with no
     * fallback field.
     */
    @Override
    public String getItem() {
        return dealerName;
    }
}
