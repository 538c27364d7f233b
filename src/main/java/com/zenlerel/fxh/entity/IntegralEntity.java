/*
 * Holds one integral record as public strings: the current and difference values, a message, star
 * code and name, organisation, position and user ids and names, and create and update names and
 * timestamps. It moves across Android components as a Parcel. writeToParcel and the Parcel
 * constructor walk the seventeen fields in the same order, which CREATOR relies on to rebuild an
 * instance.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralEntity implements Parcelable{

    public String createName;
    public String createTimestamp;
    /**
     * differenceIntegral and integral are text, not numbers, so any arithmetic on them needs
     * parsing first.
     */
    public String differenceIntegral;
    public String id;
    public String integral;
    public String message;
    public String name;
    public String orgId;
    public String orgName;
    public String positionId;
    public String positionName;
    public String starCode;
    public String starName;
    public String state;
    public String updateName;
    public String updateTimestamp;
    public String userId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createName);
        dest.writeString(this.createTimestamp);
        dest.writeString(this.differenceIntegral);
        dest.writeString(this.id);
        dest.writeString(this.integral);
        dest.writeString(this.message);
        dest.writeString(this.name);
        dest.writeString(this.orgId);
        dest.writeString(this.orgName);
        dest.writeString(this.positionId);
        dest.writeString(this.positionName);
        dest.writeString(this.starCode);
        dest.writeString(this.starName);
        dest.writeString(this.state);
        dest.writeString(this.updateName);
        dest.writeString(this.updateTimestamp);
        dest.writeString(this.userId);
    }

    /**
     * Leaves every field null so that it can be assigned directly.
     */
    public IntegralEntity() {
    }

    protected IntegralEntity(Parcel in) {
        this.createName = in.readString();
        this.createTimestamp = in.readString();
        this.differenceIntegral = in.readString();
        this.id = in.readString();
        this.integral = in.readString();
        this.message = in.readString();
        this.name = in.readString();
        this.orgId = in.readString();
        this.orgName = in.readString();
        this.positionId = in.readString();
        this.positionName = in.readString();
        this.starCode = in.readString();
        this.starName = in.readString();
        this.state = in.readString();
        this.updateName = in.readString();
        this.updateTimestamp = in.readString();
        this.userId = in.readString();
    }

    public static final Parcelable.Creator<IntegralEntity> CREATOR = new Parcelable.Creator<IntegralEntity>() {
        @Override
        public IntegralEntity createFromParcel(Parcel source) {
            return new IntegralEntity(source);
        }

        @Override
        public IntegralEntity[] newArray(int size) {
            return new IntegralEntity[size];
        }
    };
}
