/*
 * Carries one display entry of an agreement as seven strings and passes it between Android
 * components as a Parcelable; writeToParcel and the Parcel constructor handle the fields in
 * declaration order, and that order is the parcel format.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtocolDisplayEntity implements Parcelable {
    public String displayType;//']: "01",//DisplayTypeEnum,陈列类型 01 端头堆头 00 终端陈列
    public String displayTypeName;//']:"端头堆头",
    public String displayLevelName;//']: "12",
    public String displayNum;//']: "1",
    public String bunkerName;//']: "金尊奖",
    public String productCollectionName;//']: "金尊奖礼盒装"
    /**
     * Kept as a String, as in the sample 3200, so no numeric parsing or rounding happens while
     * parcelling.
     */
    public String price;//3200

    /**
     * Each readString matches the writeString at the same position in writeToParcel.
     */
    protected ProtocolDisplayEntity(Parcel in) {
        displayType = in.readString();
        displayTypeName = in.readString();
        displayLevelName = in.readString();
        displayNum = in.readString();
        bunkerName = in.readString();
        productCollectionName = in.readString();
        price = in.readString();
    }

    public static final Creator<ProtocolDisplayEntity> CREATOR = new Creator<ProtocolDisplayEntity>() {
        @Override
        public ProtocolDisplayEntity createFromParcel(Parcel in) {
            return new ProtocolDisplayEntity(in);
        }

        @Override
        public ProtocolDisplayEntity[] newArray(int size) {
            return new ProtocolDisplayEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayType);
        dest.writeString(displayTypeName);
        dest.writeString(displayLevelName);
        dest.writeString(displayNum);
        dest.writeString(bunkerName);
        dest.writeString(productCollectionName);
        dest.writeString(price);
    }

    /**
     * Leaves all fields null until they are set directly.
     */
    public ProtocolDisplayEntity() {
    }

}
