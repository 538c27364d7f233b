/*
 * Holds a selected integral value together with a product level code and name, and passes all
 * three through a Parcel as strings.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeWineSerial implements Parcelable {
    /**
     * The integral is kept as a String, so a caller has to parse it before using it as a number.
     */
    private String integral;//选中积分
    private String productLevelCode;
    private String productLevelName;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getProductLevelCode() {
        return productLevelCode;
    }

    public void setProductLevelCode(String productLevelCode) {
        this.productLevelCode = productLevelCode;
    }

    public String getProductLevelName() {
        return productLevelName;
    }

    public void setProductLevelName(String productLevelName) {
        this.productLevelName = productLevelName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.integral);
        dest.writeString(this.productLevelCode);
        dest.writeString(this.productLevelName);
    }

    public ExchangeWineSerial() {
    }

    protected ExchangeWineSerial(Parcel in) {
        this.integral = in.readString();
        this.productLevelCode = in.readString();
        this.productLevelName = in.readString();
    }

    public static final Parcelable.Creator<ExchangeWineSerial> CREATOR = new Parcelable.Creator<ExchangeWineSerial>() {
        @Override
        public ExchangeWineSerial createFromParcel(Parcel source) {
            return new ExchangeWineSerial(source);
        }

        @Override
        public ExchangeWineSerial[] newArray(int size) {
            return new ExchangeWineSerial[size];
        }
    };
}
