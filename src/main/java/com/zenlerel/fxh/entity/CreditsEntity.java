/*
 * One points record: order number, time, points, a numeric type code and its display name,
 * parcelled in field order.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditsEntity implements Parcelable {

    public String orderCode;// 订单编号
    public String createTime;// 创建时间
    public String integral;// 积分
    public int    type;// 0,10,11,12,2,20,21,22,3
    public String typeName;// 获得或消费积分类型

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int type sits between strings, so readInt in the Parcel constructor must stay at the
     * same position; moving either side shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderCode);
        dest.writeString(this.createTime);
        dest.writeString(this.integral);
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
    }

    public CreditsEntity() {
    }

    /**
     * Reads back in writeToParcel's order, and strings written as null return as null.
     */
    protected CreditsEntity(Parcel in) {
        this.orderCode = in.readString();
        this.createTime = in.readString();
        this.integral = in.readString();
        this.type = in.readInt();
        this.typeName = in.readString();
    }

    public static final Parcelable.Creator<CreditsEntity> CREATOR = new Parcelable.Creator<CreditsEntity>() {
        @Override
        public CreditsEntity createFromParcel(Parcel source) {
            return new CreditsEntity(source);
        }

        @Override
        public CreditsEntity[] newArray(int size) {
            return new CreditsEntity[size];
        }
    };
}
