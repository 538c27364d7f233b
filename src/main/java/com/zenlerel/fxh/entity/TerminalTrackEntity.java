/*
 * Pairs a timestamp string with an event string and parcels both in a fixed order. It is the
 * element type that TerminalTrackListEntity writes and reads as a typed list.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalTrackEntity implements Parcelable {

    public String createTimestamp;
    public String event;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor mirrors these two writes; reordering only one
        // side would swap the fields.
        dest.writeString(this.createTimestamp);
        dest.writeString(this.event);
    }

    public TerminalTrackEntity() {
    }

    protected TerminalTrackEntity(Parcel in) {
        this.createTimestamp = in.readString();
        this.event = in.readString();
    }

    public static final Parcelable.Creator<TerminalTrackEntity> CREATOR = new Parcelable.Creator<TerminalTrackEntity>() {
        @Override
        public TerminalTrackEntity createFromParcel(Parcel source) {
            return new TerminalTrackEntity(source);
        }

        @Override
        public TerminalTrackEntity[] newArray(int size) {
            return new TerminalTrackEntity[size];
        }
    };
}
