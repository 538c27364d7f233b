/*
 * One display level option for a picker, holding area, level, display type, price, product series
 * and province display fields as strings. getItem picks the label from three name fields, and all
 * eleven strings are parcelled in declaration order.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DisplayLevelEntity extends PickerEntity implements Parcelable {

    public String bunker; // bunker
    public String bunkerName;// bunkerName
    public String displayLevelId;// 陈列编号
    public String displayLevelName;//陈列等级
    public String displayType; // 陈列类型
    public String displayTypeName;// 陈列类型名称
    /**
     * price is carried as text; nothing here parses it as a number.
     */
    public String price;// 金额
    /**
     * The prodct spelling is the key the server sends, and the Parcel methods use it too.
     */
    public String prodctCollectionCode; //产品序列code
    public String prodctCollectionName;// 产品序列名称
    public String provinceDisplayCode;// 省份陈列code
    public String provinceDisplayId; // 省份陈列id


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The eleven writes follow field declaration order, and the Parcel constructor reads them back
     * identically. Adding a field means adding it at the same spot in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bunker);
        dest.writeString(this.bunkerName);
        dest.writeString(this.displayLevelId);
        dest.writeString(this.displayLevelName);
        dest.writeString(this.displayType);
        dest.writeString(this.displayTypeName);
        dest.writeString(this.price);
        dest.writeString(this.prodctCollectionCode);
        dest.writeString(this.prodctCollectionName);
        dest.writeString(this.provinceDisplayCode);
        dest.writeString(this.provinceDisplayId);
    }

    public DisplayLevelEntity() {
    }

    /**
     * Strings written as null read back as null.
     */
    protected DisplayLevelEntity(Parcel in) {
        this.bunker = in.readString();
        this.bunkerName = in.readString();
        this.displayLevelId = in.readString();
        this.displayLevelName = in.readString();
        this.displayType = in.readString();
        this.displayTypeName = in.readString();
        this.price = in.readString();
        this.prodctCollectionCode = in.readString();
        this.prodctCollectionName = in.readString();
        this.provinceDisplayCode = in.readString();
        this.provinceDisplayId = in.readString();
    }

    public static final Parcelable.Creator<DisplayLevelEntity> CREATOR = new Parcelable.Creator<DisplayLevelEntity>() {
        @Override
        public DisplayLevelEntity createFromParcel(Parcel source) {
            return new DisplayLevelEntity(source);
        }

        @Override
        public DisplayLevelEntity[] newArray(int size) {
            return new DisplayLevelEntity[size];
        }
    };

    /**
     * Checks bunkerName, then displayLevelName, and otherwise returns displayTypeName unchecked,
     * so the result can be null. For example, an empty bunkerName with displayLevelName "L1"
     * yields "L1"; both empty with a null displayTypeName yields null.
     */
    @Override
    public String getItem() {
        return !TextUtils.isEmpty(bunkerName) ? bunkerName :
                !TextUtils.isEmpty(displayLevelName) ? displayLevelName : displayTypeName;
    }
}
