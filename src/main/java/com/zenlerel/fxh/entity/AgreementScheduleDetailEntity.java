/*
 * Holds one product's agreement progress for a year: points, target, completion and per-quarter
 * figures. It travels between Android components as a Parcelable.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AgreementScheduleDetailEntity implements Parcelable {

    /**
     * The "0" defaults on integral and target apply only to objects from the no-arg constructor.
     * The Parcel constructor overwrites them with whatever was written, including null.
     */
    public String          integral = "0";// 积分
    public String          productCode;// 产品code
    public String          productName;// 产品名称
    public String          schedule;// 完成进度(百分百)
    public String          target = "0";// 目标量
    public String          year;// 年份
    public QuarterEntity   quarter;// 当前季度
    public List<QuarterEntity> quarters; // 季度度上完成情况
    public QuarterEntity   nowQuarter;// 当前季度


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly. quarter and nowQuarter use
     * writeParcelable, which records the class name, while quarters uses writeTypedList, which
     * does not.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.integral);
        dest.writeString(this.productCode);
        dest.writeString(this.productName);
        dest.writeString(this.schedule);
        dest.writeString(this.target);
        dest.writeString(this.year);
        dest.writeParcelable(this.quarter, flags);
        dest.writeTypedList(this.quarters);
        dest.writeParcelable(this.nowQuarter, flags);
    }

    public AgreementScheduleDetailEntity() {
    }

    protected AgreementScheduleDetailEntity(Parcel in) {
        this.integral = in.readString();
        this.productCode = in.readString();
        this.productName = in.readString();
        this.schedule = in.readString();
        this.target = in.readString();
        this.year = in.readString();
        // readParcelable needs the QuarterEntity class loader to resolve the class name stored by
        // writeParcelable. A quarter that was written as null reads back as null.
        this.quarter = in.readParcelable(QuarterEntity.class.getClassLoader());
        this.quarters = in.createTypedArrayList(QuarterEntity.CREATOR);
        this.nowQuarter = in.readParcelable(QuarterEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<AgreementScheduleDetailEntity> CREATOR = new Parcelable.Creator<AgreementScheduleDetailEntity>() {
        @Override
        public AgreementScheduleDetailEntity createFromParcel(Parcel source) {
            return new AgreementScheduleDetailEntity(source);
        }

        @Override
        public AgreementScheduleDetailEntity[] newArray(int size) {
            return new AgreementScheduleDetailEntity[size];
        }
    };
}
