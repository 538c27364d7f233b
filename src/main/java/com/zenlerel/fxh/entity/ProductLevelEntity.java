/*
 * Series entry shown in a picker by its name through getItem, and parcelable so it can be passed
 * between screens. Only code and name cross the parcel, written and read in that order.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品系列（品级），选择器中显示名称
 */
public class ProductLevelEntity extends PickerEntity implements Parcelable {

    public String code;
    public String name;

    public ProductLevelEntity() {
    }

    @Override
    public String getItem() {
        // Returns name rather than code, so two entries with the same name look alike in the
        // picker.
        return name;
    }

    protected ProductLevelEntity(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ProductLevelEntity> CREATOR = new Parcelable.Creator<ProductLevelEntity>() {
        @Override
        public ProductLevelEntity createFromParcel(Parcel source) {
            return new ProductLevelEntity(source);
        }

        @Override
        public ProductLevelEntity[] newArray(int size) {
            return new ProductLevelEntity[size];
        }
    };
}
