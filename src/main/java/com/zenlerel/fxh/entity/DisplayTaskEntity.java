/*
 * One display task with its status texts, counts, review state, time window and three lists: task
 * photos, example images and products. It is moved between Android components as a Parcelable.
 * writeToParcel writes 28 scalar values and then the three lists, and the Parcel constructor reads
 * them back in the same sequence.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.entity.ImageMaterialEntity;

import java.util.List;

/**
 * 陈列任务实体类
 */
public class DisplayTaskEntity implements Parcelable {

    public String                  aiNd; // 数量分析状态 2成功；其余失败
    public String                  aiNdStr;// 数量分析文字
    public String                  aiSt; // 数量分析状态 2成功；其余失败
    public String                  aiStStr;// 数量分析文字
    public String                  displayName; // 陈列名称
    public String                  endTime;// 陈列任务结束时间
    public String                  id;// id
    /**
     * status is a String, so a new object holds null here rather than "0".
     */
    public String                  status;// 任务状态，0未签收，1待上传，2分析中，3已完成
    public String                  statusStr;// 状态文字
    public String                  upload;// 已上传
    public String                  uploadStr;// 上传文字
    public String                  human; // 陈列分析
    public String                  humanInfo;// 陈列分析分析内容
    public String                  humanStStr; // 陈列分析分析文字
    /**
     * The int fields default to 0 on a new object. By the codes in their comments, that means not
     * committed, pending review for finalStatus, and no photo needed for type.
     */
    public int                     isCommit;// 是否提交，0未提交，1提交
    public int                     imgNum;// 照片数量
    /**
     * imgNum and targetNum are independent ints; nothing here compares the photo count to the
     * target.
     */
    public int                     targetNum;// 目标数量

    public String                  aiNdInfo;// 数量分析置信度
    public String                  aiStInfo;// 数量分析置信度
    public String                  displayId;// 陈列编号
    public String                  displayType;// 陈列类型代码
    public String                  displayTypeName;// 陈列类型名称
    public int                     finalStatus; // 审核状态，0待审核，1不达标，2达标
    public String                  imageUpdateTime; // 照片更新时间
    public String                  info;
    public String                  result;// 初始陈列info
    public String                  startTime;// 陈列任务开始时间
    public int                     type;// 0不需要上传照片，1需要上传照片
    /**
     * When read back, images uses ImageEntity.CREATOR, exampleImgs uses
     * ImageMaterialEntity.CREATOR and products uses DisplayProductEntity.CREATOR. Each list's
     * element type must match its creator.
     */
    public List<ImageEntity> images;// 陈列任务照片
    public List<ImageMaterialEntity> exampleImgs;// 陈列示例
    public List<DisplayProductEntity> products;// 陈列任务产品

    public DisplayTaskEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings and ints are interleaved, with ints at isCommit, imgNum, targetNum, finalStatus and
     * type. Each write must match the Parcel constructor's read at the same position, or every
     * later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.aiNd);
        dest.writeString(this.aiNdStr);
        dest.writeString(this.aiSt);
        dest.writeString(this.aiStStr);
        dest.writeString(this.displayName);
        dest.writeString(this.endTime);
        dest.writeString(this.id);
        dest.writeString(this.status);
        dest.writeString(this.statusStr);
        dest.writeString(this.upload);
        dest.writeString(this.uploadStr);
        dest.writeString(this.human);
        dest.writeString(this.humanInfo);
        dest.writeString(this.humanStStr);
        dest.writeInt(this.isCommit);
        dest.writeInt(this.imgNum);
        dest.writeInt(this.targetNum);
        dest.writeString(this.aiNdInfo);
        dest.writeString(this.aiStInfo);
        dest.writeString(this.displayId);
        dest.writeString(this.displayType);
        dest.writeString(this.displayTypeName);
        dest.writeInt(this.finalStatus);
        dest.writeString(this.imageUpdateTime);
        dest.writeString(this.info);
        dest.writeString(this.result);
        dest.writeString(this.startTime);
        dest.writeInt(this.type);
        // The three lists are written last. A null list is written as a marker and read back as
        // null, not as an empty list.
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.exampleImgs);
        dest.writeTypedList(this.products);
    }

    /**
     * Mirrors writeToParcel one for one: the readInt calls sit exactly where the writeInt calls
     * were, and the lists are rebuilt last.
     */
    protected DisplayTaskEntity(Parcel in) {
        this.aiNd = in.readString();
        this.aiNdStr = in.readString();
        this.aiSt = in.readString();
        this.aiStStr = in.readString();
        this.displayName = in.readString();
        this.endTime = in.readString();
        this.id = in.readString();
        this.status = in.readString();
        this.statusStr = in.readString();
        this.upload = in.readString();
        this.uploadStr = in.readString();
        this.human = in.readString();
        this.humanInfo = in.readString();
        this.humanStStr = in.readString();
        this.isCommit = in.readInt();
        this.imgNum = in.readInt();
        this.targetNum = in.readInt();
        this.aiNdInfo = in.readString();
        this.aiStInfo = in.readString();
        this.displayId = in.readString();
        this.displayType = in.readString();
        this.displayTypeName = in.readString();
        this.finalStatus = in.readInt();
        this.imageUpdateTime = in.readString();
        this.info = in.readString();
        this.result = in.readString();
        this.startTime = in.readString();
        this.type = in.readInt();
        this.images = in.createTypedArrayList(ImageEntity.CREATOR);
        this.exampleImgs = in.createTypedArrayList(ImageMaterialEntity.CREATOR);
        this.products = in.createTypedArrayList(DisplayProductEntity.CREATOR);
    }

    /**
     * Creator here is Parcelable.Creator, reachable unqualified because the class implements
     * Parcelable. Android uses this field to rebuild the entity from a Parcel.
     */
    public static final Creator<DisplayTaskEntity> CREATOR = new Creator<DisplayTaskEntity>() {
        @Override
        public DisplayTaskEntity createFromParcel(Parcel source) {
            return new DisplayTaskEntity(source);
        }

        @Override
        public DisplayTaskEntity[] newArray(int size) {
            return new DisplayTaskEntity[size];
        }
    };
}
