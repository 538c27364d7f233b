/*
 * Carries an about-us record of title, content and creation timestamp, and lets Android pass it
 * between components as a Parcelable by writing and reading the three strings in one fixed order.
 */
package com.zenlerel.fxh.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AboutUsEntity implements Parcelable {
    public String title;
    public String content;
    public String createTimestamp;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written in the same order the Parcel constructor reads them back;
        // reordering either side would put values into the wrong fields.
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.createTimestamp);
    }

    public AboutUsEntity() {
    }

    protected AboutUsEntity(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.createTimestamp = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<AboutUsEntity> CREATOR = new Parcelable.Creator<AboutUsEntity>() {
        @Override
        public AboutUsEntity createFromParcel(Parcel source) {
            return new AboutUsEntity(source);
        }

        @Override
        public AboutUsEntity[] newArray(int size) {
            return new AboutUsEntity[size];
        }
    };
}
