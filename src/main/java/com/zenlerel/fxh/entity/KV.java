/*
 * Pairs a nullable Integer key with a string value and passes the pair through a Parcel.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KV implements Parcelable {
    public KV(Integer mKey, String mValue) {
        key = mKey;
        value = mValue;
    }

    public Integer key;
    public String value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the type before the data, so a null key survives the round trip.
        // readValue and the cast back to Integer in the Parcel constructor rely on that tag.
        dest.writeValue(this.key);
        dest.writeString(this.value);
    }

    protected KV(Parcel in) {
        this.key = (Integer) in.readValue(Integer.class.getClassLoader());
        this.value = in.readString();
    }

    public static final Creator<KV> CREATOR = new Creator<KV>() {
        @Override
        public KV createFromParcel(Parcel source) {
            return new KV(source);
        }

        @Override
        public KV[] newArray(int size) {
            return new KV[size];
        }
    };
}
