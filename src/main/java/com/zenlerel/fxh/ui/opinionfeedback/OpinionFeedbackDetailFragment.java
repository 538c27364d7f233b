/*
 * Shows one feedback record read-only. It requests the record by the KEY_ID extra. When the record
 * arrives, it appends to mLinearLayout a content field, then a photo strip if there are photos,
 * then a handling-result field if dealResult is non-empty.
 */
package com.zenlerel.fxh.ui.opinionfeedback;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.biz.util.Lists;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.entity.ImageEntity;
import com.zenlerel.fxh.viewholder.InputViewHolder;
import com.zenlerel.fxh.viewholder.ShowPhotoViewHolder;

import java.util.List;

/**
 * 意见反馈详情页面
 */
public class OpinionFeedbackDetailFragment extends BaseConfigFragment<OpinionFeedbackViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(OpinionFeedbackViewModel.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_feedback_detail);
        showProgressView();
        // The request starts before the observer is attached; LiveData still delivers a value
        // posted earlier once observing begins.
        mViewModel.getFeedbackById(getIntent().getStringExtra("KEY_ID"));
        mViewModel.getOpinionDetail().observe(this, r -> {
            // A null value leaves the progress view showing and adds nothing.
            if (r != null) {
                dismissProgressView();
                InputViewHolder.createVeticalView(mLinearLayout, R.string.text_feedback_content,0, 
                    r.content,false);
                if (Lists.isNotEmpty(r.photos)) {
                    // Only each photo's fileUrl is passed to the display holder, in the same order
                    // as the photos.
                    List<String> imgs = Lists.newArrayList();
                    for (ImageEntity photo : r.photos) {
                        imgs.add(photo.fileUrl);
                    }
                    ShowPhotoViewHolder.createPhotoView(mLinearLayout).setData(imgs);
                }
                if (!TextUtils.isEmpty(r.dealResult)) {
                    InputViewHolder.createVeticalView(mLinearLayout, R.string.text_handle_result,0, 
                        r.dealResult,false);
                }
            }
        });
    }



}
