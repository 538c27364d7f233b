/*
 * Shows one menu section of the home screen: a title image above a three-column grid of
 * MainMenuEntity items. The grid is set up once in the constructor, and bindData installs a new
 * MainMenuAdapter and title image on each call.
 */
package com.zenlerel.fxh.ui.main.viewholder;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.entity.MainMenuEntity;
import com.zenlerel.fxh.ui.main.MainMenuAdapter;

import java.util.List;

public class MainGridViewHolder extends CommonViewHolder {

    public RecyclerView mRecyclerView;
    public ImageView mImageView;

    MainMenuAdapter mMainMenuAdapter;

    public MainGridViewHolder(View itemView) {
        super(itemView);
        mRecyclerView = itemView.findViewById(R.id.list);
        mImageView = itemView.findViewById(R.id.imageView);
        // With nested scrolling off and no touch focus, the grid does not scroll by itself or take
        // focus inside the scrolling list that holds this row.
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    public void bindData(@NonNull List<MainMenuEntity> list, @DrawableRes int titleRes) {
        // A new adapter on each call means rebinding replaces all items.
        mRecyclerView.setAdapter(mMainMenuAdapter = new MainMenuAdapter(list, R.layout.item_section_content));
        mImageView.setImageResource(titleRes);
    }
}
