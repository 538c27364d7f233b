/*
 * Holds a terminal level with id, code and name, acts as a PickerEntity whose item is the level
 * name, and parcels its own three string fields.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalLevelEntity extends PickerEntity implements Parcelable {
    public String id;
    public String levelCode;
    public String levelName;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the three fields declared in this class are written; any state held by PickerEntity is
     * not written by this method.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.levelCode);
        dest.writeString(this.levelName);
    }

    public TerminalLevelEntity() {
    }

    protected TerminalLevelEntity(Parcel in) {
        this.id = in.readString();
        this.levelCode = in.readString();
        this.levelName = in.readString();
    }

    public static final Parcelable.Creator<TerminalLevelEntity> CREATOR = new Parcelable.Creator<TerminalLevelEntity>() {
        @Override
        public TerminalLevelEntity createFromParcel(Parcel source) {
            return new TerminalLevelEntity(source);
        }

        @Override
        public TerminalLevelEntity[] newArray(int size) {
            return new TerminalLevelEntity[size];
        }
    };

    /**
     * Returns levelName, which is null until it is set.
     */
    @Override
    public String getItem() {
        return levelName;
    }
}
