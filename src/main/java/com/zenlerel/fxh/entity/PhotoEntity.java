/*
 * Represents one picture slot in a multi-type list. type selects the item layout through
 * getItemType, and the picture comes from either a uri or a url, optionally with a capture
 * location.
 */
package com.zenlerel.fxh.entity;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.biz.util.PhotoUtil;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PhotoEntity implements MultiItemEntity {

    /**
     * These are the item types returned by getItemType. A constructor without a type argument
     * leaves type at 0, which matches none of them.
     */
    public static final int ADD = 1;
    public static final int PIC_FROM_CAMERA = 2;
    public static final int PIC_FROM_ALBUM = 3;
    public static final int PIC_FROM_NET = 4;

    public Uri uri;
    public int type;

    public BDLocation mBDLocation;// 拍照位置信息
    public String url;

    public PhotoEntity(Uri uri, int type) {
        this.uri = uri;
        this.type = type;
    }

    public PhotoEntity(Uri uri, int type, BDLocation bdLocation) {
        this.uri = uri;
        this.type = type;
        this.mBDLocation = bdLocation;
    }

    public PhotoEntity(int type, String url) {
        this.url = url;
        this.type = type;
    }

    public PhotoEntity(BDLocation bdLocation, String url) {
        this.url = url;
        this.mBDLocation = bdLocation;
    }

    public PhotoEntity(Uri uri) {
        this.uri = uri;
    }

    /**
     * Prefers the uri, resolved through PhotoUtil.getPath, then a non-empty url. When neither is
     * set it returns an empty string.
     */
    public String getImagePath(Activity activity) {
        if (null != uri) {
            return PhotoUtil.getPath(activity, uri);
        } else if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return "";
    }

    @Override
    public int getItemType() {
        return type;
    }

    protected PhotoEntity(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.type = in.readInt();
        this.url = in.readString();
    }

}
