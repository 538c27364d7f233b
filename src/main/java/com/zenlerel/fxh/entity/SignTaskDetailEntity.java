/*
 * Bundles a sign task with its requirement list, a list of image strings and example image
 * materials, and parcels all four in one fixed order that the Parcel constructor mirrors.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.entity.ImageMaterialEntity;

import java.util.List;

public class SignTaskDetailEntity implements Parcelable {

    public SignTaskEntity terminalTaskListVO;
    public List<TerminalTaskRequireRestEntity> terminalTaskRequireRestVOList;
    public List<String> imgList;
    public List<ImageMaterialEntity> exampleImgs;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the class name of terminalTaskListVO, so the reader needs a
        // class loader that can resolve SignTaskEntity.
        dest.writeParcelable(this.terminalTaskListVO, flags);
        dest.writeTypedList(this.terminalTaskRequireRestVOList);
        dest.writeStringList(this.imgList);
        dest.writeTypedList(this.exampleImgs);
    }

    public SignTaskDetailEntity() {
    }

    protected SignTaskDetailEntity(Parcel in) {
        this.terminalTaskListVO = in.readParcelable(SignTaskEntity.class.getClassLoader());
        this.terminalTaskRequireRestVOList = in.createTypedArrayList(TerminalTaskRequireRestEntity.CREATOR);
        // createStringArrayList mirrors writeStringList and returns null when a null list was
        // written.
        this.imgList = in.createStringArrayList();
        this.exampleImgs = in.createTypedArrayList(ImageMaterialEntity.CREATOR);
    }

    public static final Parcelable.Creator<SignTaskDetailEntity> CREATOR = new Parcelable.Creator<SignTaskDetailEntity>() {
        @Override
        public SignTaskDetailEntity createFromParcel(Parcel source) {
            return new SignTaskDetailEntity(source);
        }

        @Override
        public SignTaskDetailEntity[] newArray(int size) {
            return new SignTaskDetailEntity[size];
        }
    };
}
