/*
 * Image record carrying a file address, coordinates and an optional address text, passable between
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same five fields
 * in the same order (type, fileUrl, latitude, longitude, address), and any field added must go
 * into both at the same position.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片：地址及拍摄位置。type 1 为本地“添加”格子，2 为照片
 */
public class ImageEntity implements Parcelable {

    public int type;
    public String fileUrl;
    public double latitude;
    public double longitude;
    public String address;

    public ImageEntity() {
    }

    public ImageEntity(int type, String fileUrl, double latitude, double longitude) {
        this.type = type;
        this.fileUrl = fileUrl;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Leaves type at its default 0, so objects from this constructor have neither item type 1 nor
     * 2.
     */
    public ImageEntity(String fileUrl, double latitude, double longitude, String address) {
        this.fileUrl = fileUrl;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public int getItemType() {
        return type;
    }

    protected ImageEntity(Parcel in) {
        this.type = in.readInt();
        this.fileUrl = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.fileUrl);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.address);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<ImageEntity> CREATOR = new Parcelable.Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel source) {
            return new ImageEntity(source);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };
}
