/*
 * Carries six string fields with no logic beyond Android parceling. writeToParcel writes the
 * fields in a fixed sequence, the protected Parcel constructor reads them back in that same
 * sequence, and CREATOR hands incoming parcels to that constructor.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalTaskRequireRestEntity implements Parcelable {

    public String name;
    /**
     * The quantity is kept as text, so nothing here parses or range-checks it; empty or
     * non-numeric values pass through a parcel round trip unchanged.
     */
    public String num;
    public String unit;
    public String resType;
    public String resTypeStr;
    public String taskId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.num);
        dest.writeString(this.unit);
        dest.writeString(this.resType);
        dest.writeString(this.resTypeStr);
        dest.writeString(this.taskId);
    }

    public TerminalTaskRequireRestEntity() {
    }

    /**
     * Each readString takes the next value written by writeToParcel, so adding a field means
     * inserting it at the same position in both methods; a null field comes back as null.
     */
    protected TerminalTaskRequireRestEntity(Parcel in) {
        this.name = in.readString();
        this.num = in.readString();
        this.unit = in.readString();
        this.resType = in.readString();
        this.resTypeStr = in.readString();
        this.taskId = in.readString();
    }

    public static final Parcelable.Creator<TerminalTaskRequireRestEntity> CREATOR = new Parcelable.Creator<TerminalTaskRequireRestEntity>() {
        @Override
        public TerminalTaskRequireRestEntity createFromParcel(Parcel source) {
            return new TerminalTaskRequireRestEntity(source);
        }

        @Override
        public TerminalTaskRequireRestEntity[] newArray(int size) {
            return new TerminalTaskRequireRestEntity[size];
        }
    };
}
