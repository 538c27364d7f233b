/*
 * Describes a target product for a dealer with display and bunker codes and names, a list of
 * display levels and one nested bunker product, and parcels them as a Parcelable. The ten strings
 * go first, then the level list through DisplayLevelEntity.CREATOR, then the nested object through
 * writeParcelable; the Parcel constructor reads back in that same order.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TargetProductEntity implements Parcelable{
    public String dealerCode;//': "31",
    public String dealerName;
    public String displayCode;//': "02",
    public String displayName;//': "终端陈列",
    public String displayLevelName;//': "12",//陈列级别
    public String displayLevelId;//': "12",//陈列级别
    public String bunkerCode;//': "K57",
    public String productCollectionCode;//': "6D225",
    public String bunkerName;//': "金尊奖",
    public String productCollectionName;//': "金尊奖礼盒装",
    /**
     * A null list survives parcelling as null, since writeTypedList marks it with -1 and
     * createTypedArrayList returns null.
     */
    public List<DisplayLevelEntity> dispalyLevel;
    public BunkerProductEntity bunkerProduct;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dealerCode);
        dest.writeString(this.dealerName);
        dest.writeString(this.displayCode);
        dest.writeString(this.displayName);
        dest.writeString(this.displayLevelName);
        dest.writeString(this.displayLevelId);
        dest.writeString(this.bunkerCode);
        dest.writeString(this.productCollectionCode);
        dest.writeString(this.bunkerName);
        dest.writeString(this.productCollectionName);
        dest.writeTypedList(this.dispalyLevel);
        // writeParcelable stores the class name before the object, and a null bunkerProduct is
        // written as a null marker that reads back as null.
        dest.writeParcelable(this.bunkerProduct, flags);
    }

    public TargetProductEntity() {
    }

    protected TargetProductEntity(Parcel in) {
        this.dealerCode = in.readString();
        this.dealerName = in.readString();
        this.displayCode = in.readString();
        this.displayName = in.readString();
        this.displayLevelName = in.readString();
        this.displayLevelId = in.readString();
        this.bunkerCode = in.readString();
        this.productCollectionCode = in.readString();
        this.bunkerName = in.readString();
        this.productCollectionName = in.readString();
        this.dispalyLevel = in.createTypedArrayList(DisplayLevelEntity.CREATOR);
        // The class loader of BunkerProductEntity lets readParcelable resolve the stored class
        // name.
        this.bunkerProduct = in.readParcelable(BunkerProductEntity.class.getClassLoader());
    }


    public static final Parcelable.Creator<TargetProductEntity> CREATOR = new Parcelable.Creator<TargetProductEntity>() {
        @Override
        public TargetProductEntity createFromParcel(Parcel source) {
            return new TargetProductEntity(source);
        }

        @Override
        public TargetProductEntity[] newArray(int size) {
            return new TargetProductEntity[size];
        }
    };
}
