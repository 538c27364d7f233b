/*
 * Parcelable holder for an image's id, name and URL, so it can travel in Intents and Bundles.
 */
package com.biz.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片素材（首页轮播图、示例照片）
 */
public class ImageMaterialEntity implements Parcelable {

    public String id;
    public String name;
    // 图片地址
    public String url;

    public ImageMaterialEntity() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: id, name, url. Changing one
     * order without the other mixes up the fields.
     */
    protected ImageMaterialEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ImageMaterialEntity> CREATOR = new Parcelable.Creator<ImageMaterialEntity>() {
        @Override
        public ImageMaterialEntity createFromParcel(Parcel source) {
            return new ImageMaterialEntity(source);
        }

        @Override
        public ImageMaterialEntity[] newArray(int size) {
            return new ImageMaterialEntity[size];
        }
    };
}
