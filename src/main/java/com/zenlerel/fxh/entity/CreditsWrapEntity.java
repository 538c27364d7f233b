/*
 * Wraps a page of CreditsEntity records with summary strings and a level code and name. It is
 * parcelled list first, then the five strings.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 我的积分列表返回结果集
 */
public class CreditsWrapEntity implements Parcelable {

    /**
     * Each element is parcelled with CreditsEntity.writeToParcel and rebuilt with
     * CreditsEntity.CREATOR.
     */
    public List<CreditsEntity> list;
    public String total;
    public String hasCash;
    public String surplus;
    public String productLevelCode;
    public String productLevelName;// 积分等级名称 示例：润盛 散白兰地 银牌


    public CreditsWrapEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is list, total, hasCash, surplus, productLevelCode, productLevelName. The Parcel
     * constructor mirrors it, and a null list round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
        dest.writeString(this.total);
        dest.writeString(this.hasCash);
        dest.writeString(this.surplus);
        dest.writeString(this.productLevelCode);
        dest.writeString(this.productLevelName);
    }

    protected CreditsWrapEntity(Parcel in) {
        this.list = in.createTypedArrayList(CreditsEntity.CREATOR);
        this.total = in.readString();
        this.hasCash = in.readString();
        this.surplus = in.readString();
        this.productLevelCode = in.readString();
        this.productLevelName = in.readString();
    }

    /**
     * Creator resolves to Parcelable.Creator, which is inherited as a member type through
     * implementing Parcelable.
     */
    public static final Creator<CreditsWrapEntity> CREATOR = new Creator<CreditsWrapEntity>() {
        @Override
        public CreditsWrapEntity createFromParcel(Parcel source) {
            return new CreditsWrapEntity(source);
        }

        @Override
        public CreditsWrapEntity[] newArray(int size) {
            return new CreditsWrapEntity[size];
        }
    };
}
