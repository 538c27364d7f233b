/*
 * Holds one task entry with int flags and string times and labels, and parcels all seventeen
 * fields in declaration order. Int and String fields alternate, so the Parcel constructor must use
 * readInt and readString at exactly the positions where writeToParcel used writeInt and
 * writeString; one mismatch misreads every field after it.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SignTaskEntity implements Parcelable {
    public int affirm;//': 0,//是否需要确认拜访 0 无需确认 1 需要确认
    public String affirmName;//": "已确认", //审核确认状态  0、待确认1、已确认
    public int completeStatus;//": 0,//完成状态 0 未完成 1 已完成
    public String completeTime;//": "",//完成时间
    /**
     * Times are kept as the text received, such as "12:00", with no parsing while parcelling.
     */
    public String endTime;//": "12:00",//任务采集结束时间
    public String exeId;//": "",//拜访id
    public int hasImg;//": 0,//是否有图片
    public String imgId;//": "",//现在拜访图片效果列表id
    public int imgNum;//": 0,//图片数量
    public String name;//": "陈列检查",//销售活动名
    public String code;
    public String sidx;//": "", //排序
    public String sord;//": "",//排序方式 asc  desc
    public String startTime;//": "0:10",//任务采集开始时间
    public int status;//": 0, //状态： 0有权限 、 1无权限
    public String statusName;//": "",//状态名称
    public String taskId;//": "50651055131e418a942ab4358d8316c3",//销售活动id

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The five int fields (affirm, completeStatus, hasImg, imgNum, status) are written with
     * writeInt and are 0 when never set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.affirm);
        dest.writeString(this.affirmName);
        dest.writeInt(this.completeStatus);
        dest.writeString(this.completeTime);
        dest.writeString(this.endTime);
        dest.writeString(this.exeId);
        dest.writeInt(this.hasImg);
        dest.writeString(this.imgId);
        dest.writeInt(this.imgNum);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.sidx);
        dest.writeString(this.sord);
        dest.writeString(this.startTime);
        dest.writeInt(this.status);
        dest.writeString(this.statusName);
        dest.writeString(this.taskId);
    }

    public SignTaskEntity() {
    }

    /**
     * Each read uses the same type and position as the matching write; for example the third value
     * is completeStatus read with readInt because the third write is writeInt(completeStatus).
     */
    protected SignTaskEntity(Parcel in) {
        this.affirm = in.readInt();
        this.affirmName = in.readString();
        this.completeStatus = in.readInt();
        this.completeTime = in.readString();
        this.endTime = in.readString();
        this.exeId = in.readString();
        this.hasImg = in.readInt();
        this.imgId = in.readString();
        this.imgNum = in.readInt();
        this.name = in.readString();
        this.code = in.readString();
        this.sidx = in.readString();
        this.sord = in.readString();
        this.startTime = in.readString();
        this.status = in.readInt();
        this.statusName = in.readString();
        this.taskId = in.readString();
    }

    /**
     * Used by the framework and by SignTaskDetailEntity through readParcelable.
     */
    public static final Parcelable.Creator<SignTaskEntity> CREATOR = new Parcelable.Creator<SignTaskEntity>() {
        @Override
        public SignTaskEntity createFromParcel(Parcel source) {
            return new SignTaskEntity(source);
        }

        @Override
        public SignTaskEntity[] newArray(int size) {
            return new SignTaskEntity[size];
        }
    };
}
