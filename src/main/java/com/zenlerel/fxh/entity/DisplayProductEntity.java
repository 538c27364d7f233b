/*
 * One product line in a display task: spec code and name, quantity, conversion ratio and unit. The
 * fields are parcelled in field order, and getNum hides a zero quantity.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.util.Utils;

public class DisplayProductEntity implements Parcelable {

    public String activeId; // 活动id
    public String id;
    public String num;// 数量
    public String productCode;// 规格code
    public String productName;// 规格名称
    /**
     * ratio is kept as text and is not used in any calculation here.
     */
    public String ratio;// 折算比例
    public String unit;// 陈列单位

    /**
     * Returns "" when Utils.getDouble(num) is exactly 0, and otherwise returns the original num
     * text unchanged rather than a reformatted number. Reading the public num field directly skips
     * this check.
     */
    public String getNum() {
        return Utils.getDouble(num) == 0 ? "" : num;
    }


    public DisplayProductEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven strings in declaration order; the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activeId);
        dest.writeString(this.id);
        dest.writeString(this.num);
        dest.writeString(this.productCode);
        dest.writeString(this.productName);
        dest.writeString(this.ratio);
        dest.writeString(this.unit);
    }

    protected DisplayProductEntity(Parcel in) {
        this.activeId = in.readString();
        this.id = in.readString();
        this.num = in.readString();
        this.productCode = in.readString();
        this.productName = in.readString();
        this.ratio = in.readString();
        this.unit = in.readString();
    }

    public static final Parcelable.Creator<DisplayProductEntity> CREATOR = new Parcelable.Creator<DisplayProductEntity>() {
        @Override
        public DisplayProductEntity createFromParcel(Parcel source) {
            return new DisplayProductEntity(source);
        }

        @Override
        public DisplayProductEntity[] newArray(int size) {
            return new DisplayProductEntity[size];
        }
    };
}
