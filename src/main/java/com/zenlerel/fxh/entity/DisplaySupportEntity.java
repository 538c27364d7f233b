/*
 * One support item attached to an activity: name, quantity, remark, unit code and unit name, all
 * strings, parcelled in field order.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplaySupportEntity implements Parcelable {

    public String activeId;// 活动id
    public String id;
    public String name;// 名称
    public String num; // 数量
    public String remark; // 说明
    /**
     * unit holds the code and unitName the text shown for it. They travel as two independent
     * strings, so nothing here keeps them in step.
     */
    public String unit;// 单位code
    public String unitName; // 单位名称


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the seven strings in declaration order, which the Parcel constructor must read in the
     * same sequence.
     */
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

    public DisplaySupportEntity() {
    }

    /**
     * Strings written as null come back as null.
     */
    protected DisplaySupportEntity(Parcel in) {
        this.activeId = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.num = in.readString();
        this.remark = in.readString();
        this.unit = in.readString();
        this.unitName = in.readString();
    }

    public static final Parcelable.Creator<DisplaySupportEntity> CREATOR = new Parcelable.Creator<DisplaySupportEntity>() {
        @Override
        public DisplaySupportEntity createFromParcel(Parcel source) {
            return new DisplaySupportEntity(source);
        }

        @Override
        public DisplaySupportEntity[] newArray(int size) {
            return new DisplaySupportEntity[size];
        }
    };
}
