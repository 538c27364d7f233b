/*
 * Holds one feedback entry with its content, handling status and result, read flag and attached
 * photos, and passes it through a Parcel.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 意见反馈列表
 */
public class OpinionEntity implements Parcelable {

    public String content;
    public String createTime;
    public int dealStatus;
    public String dealResult;
    public String dealStatusStr;
    public String id;
    public Integer isRead;
    public List<ImageEntity> photos;

    public OpinionEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeInt(this.dealStatus);
        // writeTypedList records a null list as a marker, and createTypedArrayList turns that
        // marker back into null. Each photo is written by ImageEntity's own writeToParcel.
        dest.writeTypedList(this.photos);
        dest.writeString(this.dealStatusStr);
        dest.writeString(this.dealResult);
        dest.writeString(this.id);
        // isRead is a boxed Integer, so writeValue keeps null distinct from 0.
        dest.writeValue(this.isRead);
    }

    protected OpinionEntity(Parcel in) {
        this.content = in.readString();
        this.createTime = in.readString();
        this.dealStatus = in.readInt();
        this.photos = in.createTypedArrayList(ImageEntity.CREATOR);
        this.dealStatusStr = in.readString();
        this.dealResult = in.readString();
        this.id = in.readString();
        this.isRead = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<OpinionEntity> CREATOR = new Creator<OpinionEntity>() {
        @Override
        public OpinionEntity createFromParcel(Parcel source) {
            return new OpinionEntity(source);
        }

        @Override
        public OpinionEntity[] newArray(int size) {
            return new OpinionEntity[size];
        }
    };
}
