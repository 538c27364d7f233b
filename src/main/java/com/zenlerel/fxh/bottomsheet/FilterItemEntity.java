/*
 * Holds one filter group, a title string resource and its KV tags, and writes itself to a Parcel
 * and rebuilds from one.
 */
package com.zenlerel.fxh.bottomsheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;

import com.zenlerel.fxh.entity.KV;

import java.util.List;

public class FilterItemEntity implements Parcelable {

    @StringRes
    public int titleRes;
    public List<KV> tags;

    public FilterItemEntity(@StringRes int mTitleRes, List<KV> mTags) {
        titleRes = mTitleRes;
        tags = mTags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.titleRes);
        // The order must match the Parcel constructor: the int first, then the list. Reading in
        // another order would misread both fields.
        dest.writeTypedList(this.tags);
    }

    protected FilterItemEntity(Parcel in) {
        this.titleRes = in.readInt();
        // Each tag is rebuilt through KV.CREATOR. A null list written by writeTypedList comes back
        // as null.
        this.tags = in.createTypedArrayList(KV.CREATOR);
    }

    public static final Parcelable.Creator<FilterItemEntity> CREATOR = new Parcelable.Creator<FilterItemEntity>() {
        @Override
        public FilterItemEntity createFromParcel(Parcel source) {
            return new FilterItemEntity(source);
        }

        @Override
        public FilterItemEntity[] newArray(int size) {
            return new FilterItemEntity[size];
        }
    };
}
