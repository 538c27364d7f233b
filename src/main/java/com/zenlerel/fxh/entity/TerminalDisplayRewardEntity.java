/*
 * Holds one reward line as name, quantity and unit strings and parcels the three in declaration
 * order.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalDisplayRewardEntity implements Parcelable {
    public String name;
    /**
     * The quantity stays a String, so no number parsing happens here.
     */
    public String num;
    public String unitName;

    public TerminalDisplayRewardEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.num);
        dest.writeString(this.unitName);
    }


    /**
     * Reads name, num and unitName in the order writeToParcel writes them.
     */
    protected TerminalDisplayRewardEntity(Parcel in) {
        this.name = in.readString();
        this.num = in.readString();
        this.unitName = in.readString();
    }

    /**
     * Rebuilds instances for the framework through the protected Parcel constructor.
     */
    public static final Creator<TerminalDisplayRewardEntity> CREATOR = new Creator<TerminalDisplayRewardEntity>() {
        @Override
        public TerminalDisplayRewardEntity createFromParcel(Parcel source) {
            return new TerminalDisplayRewardEntity(source);
        }

        @Override
        public TerminalDisplayRewardEntity[] newArray(int size) {
            return new TerminalDisplayRewardEntity[size];
        }
    };
}
