/*
 * Groups two product strings with a list of TerminalTrackEntity items and parcels all three. The
 * strings go first and the list last, and the Parcel constructor reads them back in that order,
 * using the element CREATOR to rebuild each item.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TerminalTrackListEntity implements Parcelable {

    public String productClass;
    public String productName;
    public List<TerminalTrackEntity> terminalTrack;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productClass);
        dest.writeString(this.productName);
        // writeTypedList writes each item through its own writeToParcel without a class name,
        // which is why the reader must supply TerminalTrackEntity.CREATOR; a null list is recorded
        // as absent.
        dest.writeTypedList(this.terminalTrack);
    }

    public TerminalTrackListEntity() {
    }

    protected TerminalTrackListEntity(Parcel in) {
        this.productClass = in.readString();
        this.productName = in.readString();
        // A list written as null comes back as null rather than as an empty list, so callers must
        // check before iterating.
        this.terminalTrack = in.createTypedArrayList(TerminalTrackEntity.CREATOR);
    }

    public static final Parcelable.Creator<TerminalTrackListEntity> CREATOR = new Parcelable.Creator<TerminalTrackListEntity>() {
        @Override
        public TerminalTrackListEntity createFromParcel(Parcel source) {
            return new TerminalTrackListEntity(source);
        }

        @Override
        public TerminalTrackListEntity[] newArray(int size) {
            return new TerminalTrackListEntity[size];
        }
    };
}
