/*
 * Holds one interaction item with its title, cover, content, video address, time and read flag,
 * and passes it through a Parcel.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 互动动态
 */
public class InteractionEntity implements Parcelable {

    public String id;
    public String title;
   // 封面图
    public String coverUrl;
    // 内容
    public String content;
    // 视频地址
    public String videoUrl;
    // 时间
    public String createTime;
    //是否阅读
    public boolean isRead;


    public InteractionEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.coverUrl);
        dest.writeString(this.videoUrl);
        dest.writeString(this.createTime);
        dest.writeString(this.content);
        // The flag is stored as one byte, 1 for true and 0 for false. On reading, any nonzero byte
        // counts as true.
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
    }

    protected InteractionEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.coverUrl = in.readString();
        this.videoUrl = in.readString();
        this.createTime = in.readString();
        this.content = in.readString();
        this.isRead = in.readByte() != 0;
    }

    public static final Parcelable.Creator<InteractionEntity> CREATOR = new Parcelable.Creator<InteractionEntity>() {
        @Override
        public InteractionEntity createFromParcel(Parcel source) {
            return new InteractionEntity(source);
        }

        @Override
        public InteractionEntity[] newArray(int size) {
            return new InteractionEntity[size];
        }
    };
}
