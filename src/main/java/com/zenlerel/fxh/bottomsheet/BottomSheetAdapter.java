/*
 * Binds rows of the image-picker bottom sheet, choosing a layout by each item's type and filling
 * the single text view with the item's content.
 */
package com.zenlerel.fxh.bottomsheet;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerel.fxh.R;

import java.util.List;

/**
 * 选图底部弹框的行：11 拍照、12 从相册选择用同一行样式，13 取消单独一行样式。
 */
public class BottomSheetAdapter extends BaseMultiItemQuickAdapter<BottomSheetMultipleItem, BaseViewHolder> {

    public BottomSheetAdapter(List<BottomSheetMultipleItem> data) {
        super(data);
        // Camera and album share one row layout. Cancel gets its own layout.
        addItemType(BottomSheetMultipleItem.TYPE_CAMERA, R.layout.item_bottom_sheet_layout);
        addItemType(BottomSheetMultipleItem.TYPE_ALBUM, R.layout.item_bottom_sheet_layout);
        addItemType(BottomSheetMultipleItem.TYPE_CANCEL, R.layout.item_bottom_sheet_cancel_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, BottomSheetMultipleItem item) {
        // Both layouts must contain tv_sheet_item, since every row sets text on that id.
        helper.setText(R.id.tv_sheet_item, item.content);
    }
}
