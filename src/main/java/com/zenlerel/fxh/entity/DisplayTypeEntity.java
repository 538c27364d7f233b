/*
 * Carries one display-type record as public string fields, shows it in a picker through getItem,
 * and passes it between Android components as a Parcel. writeToParcel and the Parcel constructor
 * must handle the seventeen fields in exactly the same order, because a Parcel is read back by
 * position. CREATOR is the entry point Android uses to rebuild instances from that stream.
 */
package com.zenlerel.fxh.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplayTypeEntity extends PickerEntity implements Parcelable{

    public String createName;
    public String createTimestamp;
    public String displayCode;
    public String displayName;
    public String id;
    public String name;
    public String orgId;
    public String orgName;
    public String positionId;
    public String positionName;
    public String sort;
    public String starCode;
    public String starId;
    public String state;
    public String updateName;
    public String updateTimestamp;
    public String userId;

    /**
     * The picker shows displayName as the row label, and this returns null when displayName has
     * not been set.
     */
    @Override
    public String getItem() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a string in declaration order. A new field must go in at the same
     * position here and in the Parcel constructor, or every later field is read into the wrong
     * slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createName);
        dest.writeString(this.createTimestamp);
        dest.writeString(this.displayCode);
        dest.writeString(this.displayName);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.orgId);
        dest.writeString(this.orgName);
        dest.writeString(this.positionId);
        dest.writeString(this.positionName);
        dest.writeString(this.sort);
        dest.writeString(this.starCode);
        dest.writeString(this.starId);
        dest.writeString(this.state);
        dest.writeString(this.updateName);
        dest.writeString(this.updateTimestamp);
        dest.writeString(this.userId);
    }

    /**
     * Leaves every field null; the fields are public and are assigned directly.
     */
    public DisplayTypeEntity() {
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them, and a null string comes back
     * as null.
     */
    protected DisplayTypeEntity(Parcel in) {
        this.createName = in.readString();
        this.createTimestamp = in.readString();
        this.displayCode = in.readString();
        this.displayName = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.orgId = in.readString();
        this.orgName = in.readString();
        this.positionId = in.readString();
        this.positionName = in.readString();
        this.sort = in.readString();
        this.starCode = in.readString();
        this.starId = in.readString();
        this.state = in.readString();
        this.updateName = in.readString();
        this.updateTimestamp = in.readString();
        this.userId = in.readString();
    }

    public static final Creator<DisplayTypeEntity> CREATOR = new Creator<DisplayTypeEntity>() {
        @Override
        public DisplayTypeEntity createFromParcel(Parcel source) {
            return new DisplayTypeEntity(source);
        }

        @Override
        public DisplayTypeEntity[] newArray(int size) {
            return new DisplayTypeEntity[size];
        }
    };
}
