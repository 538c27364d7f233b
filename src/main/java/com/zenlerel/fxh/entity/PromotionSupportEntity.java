/*
 * Holds one support item as strings: the activeId it belongs to, its id, name, quantity, remark,
 * and unit code and name. The item is passed through a Parcel.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionSupportEntity implements Parcelable {

    public String activeId;
    public String id;
    public String name;
    public String num;
    public String remark;
    public String unit;
    public String unitName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activeId);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.num);
        dest.writeString(this.remark);
        dest.writeString(this.unit);
        dest.writeString(this.unitName);
    }

    /**
     * Leaves all fields null so that they can be assigned directly.
     */
    public PromotionSupportEntity() {
    }

    protected PromotionSupportEntity(Parcel in) {
        this.activeId = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.num = in.readString();
        this.remark = in.readString();
        this.unit = in.readString();
        this.unitName = in.readString();
    }

    public static final Creator<PromotionSupportEntity> CREATOR = new Creator<PromotionSupportEntity>() {
        @Override
        public PromotionSupportEntity createFromParcel(Parcel source) {
            return new PromotionSupportEntity(source);
        }

        @Override
        public PromotionSupportEntity[] newArray(int size) {
            return new PromotionSupportEntity[size];
        }
    };
}
