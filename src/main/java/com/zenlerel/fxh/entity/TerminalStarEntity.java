/*
 * Holds an id, a code and a name as strings, shows the name through its PickerEntity parent's
 * getItem, and can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the three strings in the same order, and CREATOR routes unparceling to
 * that constructor.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalStarEntity extends PickerEntity implements Parcelable {
   public String id;
    public String starCode;
    public String starName;

    @Override
    public String toString() {
        return "TerminalStarEntity{" +
                "id='" + id + '\'' +
                ", starCode='" + starCode + '\'' +
                ", starName='" + starName + '\'' +
                '}';
    }

    @Override
    public String getItem() {
        // The value getItem returns is starName alone, so an entity whose name was never set
        // yields null.
        return starName;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores values by position, so this order must match the reads in the Parcel
        // constructor; swapping two writes would swap those fields after a round trip.
        dest.writeString(this.id);
        dest.writeString(this.starCode);
        dest.writeString(this.starName);

    }

    public TerminalStarEntity() {
    }

    protected TerminalStarEntity(Parcel in) {
        this.id = in.readString();
        this.starCode = in.readString();
        this.starName = in.readString();

    }

    public static final Parcelable.Creator<TerminalStarEntity> CREATOR = new Parcelable.Creator<TerminalStarEntity>() {
        @Override
        public TerminalStarEntity createFromParcel(Parcel source) { return new TerminalStarEntity(source); }

        @Override
        public TerminalStarEntity[] newArray(int size) { return new TerminalStarEntity[size]; }
    };
}
