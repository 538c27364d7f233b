/*
 * One row of the image-picker bottom sheet, carrying a type code that the adapter uses to pick a
 * layout, plus display text. getList builds the standard three rows in order: camera, album,
 * cancel.
 */
package com.zenlerel.fxh.bottomsheet;

import android.content.Context;

import com.biz.util.Lists;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlerel.fxh.R;

import java.util.List;

/**
 * 选图底部弹框的一行：类型 11 拍照，12 从相册选择，13 取消
 */
public class BottomSheetMultipleItem implements MultiItemEntity {

    /**
     * These values are the keys BottomSheetAdapter registers layouts under, so a new type needs a
     * matching addItemType call there.
     */
    public static final int TYPE_CAMERA = 11;
    public static final int TYPE_ALBUM = 12;
    public static final int TYPE_CANCEL = 13;

    private final int itemType;
    public final String content;

    public BottomSheetMultipleItem(int itemType, String content) {
        this.itemType = itemType;
        this.content = content;
    }

    @Override
    public int getItemType() {
        // The multi-type adapter calls this for each row to choose its layout.
        return itemType;
    }

    public static List<BottomSheetMultipleItem> getList(Context context) {
        // The labels are read from string resources through the given context, so the rows follow
        // the app's language.
        return Lists.newArrayList(
                new BottomSheetMultipleItem(TYPE_CAMERA, context.getString(R.string.text_take_photo)),
                new BottomSheetMultipleItem(TYPE_ALBUM, context.getString(R.string.text_choose_from_album)),
                new BottomSheetMultipleItem(TYPE_CANCEL, context.getString(R.string.text_cancel)));
    }
}
