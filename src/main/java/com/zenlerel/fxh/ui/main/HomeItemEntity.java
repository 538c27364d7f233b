/*
 * Tags each home-screen row with one of four view types; HomeChildListAdapter maps each type to a
 * layout and a view holder and builds the row's content from it.
 */
package com.zenlerel.fxh.ui.main;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeItemEntity implements MultiItemEntity {
    public static final int TYPE_BANNER=10;
    public static final int TYPE_TASK_PROTOCOL=20;
    public static final int TYPE_SCAN=30;
    public static final int TYPE_INTERACTION=40;

    private int itemType;

    public HomeItemEntity(int itemType){
        this.itemType=itemType;
    }
    @Override
    public int getItemType() {
        return itemType;
    }
}
