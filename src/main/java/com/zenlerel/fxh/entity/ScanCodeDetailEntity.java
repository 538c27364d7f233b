/*
 * Holds the detail of one scan record as strings plus a list of SaleSlaveEntity lines, parcelled
 * field by field in declaration order with the list last. getTestStatus supplies a fallback label
 * so callers of it never get an empty status, while the raw testStatus field is still parcelled as
 * it is, including when null or empty.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class ScanCodeDetailEntity implements Parcelable {
    public String integral;//积分
    public String code;
    public String scanTime;
    public String num;//周期
    public String testStatus;
    public String createTime;
    public String isInStorage;
    public String id;
    public String year;
    public String month;
    public String productName;//产品名称
    public List<SaleSlaveEntity> saleSlaveList;

    /**
     * Returns "未校验" when testStatus is null or empty, since TextUtils.isEmpty treats both alike;
     * for example null yields "未校验" and "已校验" is returned unchanged.
     */
    public String getTestStatus(){
        return TextUtils.isEmpty(testStatus)?"未校验":testStatus;
    }

    public ScanCodeDetailEntity() {
    }




    protected ScanCodeDetailEntity(Parcel in) {
        this.integral = in.readString();
        this.code = in.readString();
        this.scanTime = in.readString();
        this.num = in.readString();
        this.testStatus = in.readString();
        this.createTime = in.readString();
        this.isInStorage = in.readString();
        this.id = in.readString();
        this.year = in.readString();
        this.month = in.readString();
        this.productName = in.readString();
        // The list is read last because writeToParcel writes it last; a null list round-trips as
        // null.
        this.saleSlaveList = in.createTypedArrayList(SaleSlaveEntity.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.integral);
        dest.writeString(this.code);
        dest.writeString(this.scanTime);
        dest.writeString(this.num);
        dest.writeString(this.testStatus);
        dest.writeString(this.createTime);
        dest.writeString(this.isInStorage);
        dest.writeString(this.id);
        dest.writeString(this.year);
        dest.writeString(this.month);
        dest.writeString(this.productName);
        dest.writeTypedList(this.saleSlaveList);
    }

    public static final Parcelable.Creator<ScanCodeDetailEntity> CREATOR = new Parcelable.Creator<ScanCodeDetailEntity>() {
        @Override
        public ScanCodeDetailEntity createFromParcel(Parcel source) {
            return new ScanCodeDetailEntity(source);
        }

        @Override
        public ScanCodeDetailEntity[] newArray(int size) {
            return new ScanCodeDetailEntity[size];
        }
    };
}
