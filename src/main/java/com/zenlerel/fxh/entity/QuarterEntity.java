/*
 * Holds one quarterly record with product, period and scan data, mixing String and int fields, and
 * parcels them in declaration order. Because writeInt and writeString lay out the Parcel
 * differently, the Parcel constructor must read each field with the matching type at the same
 * position, or every later value is misread.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QuarterEntity implements Parcelable {
    public String integral;//积分
    public String productCode;//产品代码
    public String productName;//产品名称
    /**
     * An int, so it defaults to 0 when never set and is written with writeInt, not writeString.
     */
    public int quarter;//季度
    public String schedule;//进度
    public String month;
    public String year;//年
    public String code;//规格代码
    public String scanTime;
    public String num;
    public int testStatus;//已\未校验
    /**
     * Like quarter and testStatus, an unset target parcels as 0 rather than null.
     */
    public int target;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.integral);
        dest.writeString(this.productCode);
        dest.writeString(this.productName);
        dest.writeInt(this.quarter);
        dest.writeString(this.schedule);
        dest.writeString(this.month);
        dest.writeString(this.year);
        dest.writeString(this.code);
        dest.writeString(this.scanTime);
        dest.writeString(this.num);
        dest.writeInt(this.testStatus);
        dest.writeInt(this.target);
    }

    public QuarterEntity() {
    }

    /**
     * The readInt calls sit at the same positions as the writeInt calls for quarter, testStatus
     * and target.
     */
    protected QuarterEntity(Parcel in) {
        this.integral = in.readString();
        this.productCode = in.readString();
        this.productName = in.readString();
        this.quarter = in.readInt();
        this.schedule = in.readString();
        this.month = in.readString();
        this.year = in.readString();
        this.code = in.readString();
        this.scanTime = in.readString();
        this.num = in.readString();
        this.testStatus = in.readInt();
        this.target = in.readInt();
    }

    public static final Parcelable.Creator<QuarterEntity> CREATOR = new Parcelable.Creator<QuarterEntity>() {
        @Override
        public QuarterEntity createFromParcel(Parcel source) {
            return new QuarterEntity(source);
        }

        @Override
        public QuarterEntity[] newArray(int size) {
            return new QuarterEntity[size];
        }
    };
}
