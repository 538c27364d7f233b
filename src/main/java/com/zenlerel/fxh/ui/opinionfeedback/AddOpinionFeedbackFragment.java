/*
 * Form for submitting feedback, with a required text field of at most 200 characters, an optional
 * photo section and a submit button. On submit, the text and photo data go to
 * OpinionFeedbackViewModel.addFeedback. The success LiveData then posts AddOpinionFeedbackEvent so
 * the feedback list refreshes, and closes the page. Sample photos of material type 11 are
 * requested when the page opens and cached in mImageMaterialEntities; the sample button shows that
 * cache, or requests it again if it is empty. The location helper is handed to the photo holder
 * and is stopped and released with the fragment lifecycle.
 */
package com.zenlerel.fxh.ui.opinionfeedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.biz.entity.ImageMaterialEntity;
import com.biz.util.DialogUtil;
import com.biz.util.Lists;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.event.AddOpinionFeedbackEvent;
import com.zenlerel.fxh.model.CommonViewModel;
import com.zenlerel.fxh.utils.QueryLocUtil;
import com.zenlerel.fxh.viewholder.AddOssPhotoViewHolder;
import com.zenlerel.fxh.viewholder.InputViewHolder;
import com.zenlerel.fxh.viewholder.OneButtonViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action0;

/**
 * 添加意见反馈页面
 */
public class AddOpinionFeedbackFragment extends BaseConfigFragment<OpinionFeedbackViewModel> {

    InputViewHolder mInputViewHolder;
    AddOssPhotoViewHolder mPhotoViewHolder;
    QueryLocUtil mLocUtil; // 定位工具
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(OpinionFeedbackViewModel.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_add_feedback);
        mLocUtil = QueryLocUtil.getInstance(getActivity()); // 定位
        mInputViewHolder = InputViewHolder.createVeticalView(mLinearLayout, 
            R.string.text_feedback_content, R.string.text_feedback_content_hint, "",true);
        mPhotoViewHolder = AddOssPhotoViewHolder.createPhotoView(getBaseActivity(), mLinearLayout, 5)
            .setQueryLocUtil(mLocUtil)
            .setSubTitle("(非必填)");
        mPhotoViewHolder.setSimpleImageBtnAction(new Action0() {
            @Override
            public void call() {
                // The cached samples are reused. Only when none are cached is type 11 requested
                // again; the observer below then fills the cache and dismisses the progress view.
                if (Lists.isNotEmpty(mImageMaterialEntities)){
                    DialogUtil.showSamplePhotoDialog(getBaseActivity(), getString(R.string.text_sample_photo), mImageMaterialEntities);
                    return;
                }
                showProgressView();
                commonViewModel.getImageMaterialsForType(11);
            }
        });
        OneButtonViewHolder.createView(mLlBottom, R.string.btn_commit, v -> {
            // Empty input blocks the submission with a toast that joins the please-input text with
            // the field's title.
            if (TextUtils.isEmpty(mInputViewHolder.getInputText())){
                showToast(getString(R.string.text_please_input)+mInputViewHolder.getTitleText());
                return;
            }
            // Length is counted in Java chars, so 200 chars pass and 201 are refused. The progress
            // view appears only after both checks pass.
            if (mInputViewHolder.getInputText().length() > 200) {
                showToast(R.string.text_callback_words_more_than_200);
                return;
            }
            showProgressView();
            mViewModel.addFeedback(mInputViewHolder.getInputText(), mPhotoViewHolder.getPhotoData());
        });

        // The observed value is not inspected, so any emission counts as success. The event is
        // posted before finish() so the list refreshes while this page closes.
        mViewModel.getAddOpinionSuccess().observe(this, r -> {
            dismissProgressView();
            EventBus.getDefault().post(new AddOpinionFeedbackEvent());
            showToast(R.string.text_submit_success);
            finish();
        });
        // The sample-button action reads commonViewModel, which is assigned here during view
        // creation, before any tap can run that action.
        commonViewModel = CommonViewModel.registerSingleViewModel(this);
        commonViewModel.getImageMaterialEntitys().observe(this, mImageMaterialEntities -> {
            // The lambda parameter shadows the field, so the qualified this is needed to store the
            // list into the field.
            AddOpinionFeedbackFragment.this.mImageMaterialEntities = mImageMaterialEntities;
            dismissProgressView();
        });
        showProgressView();
        commonViewModel.getImageMaterialsForType(11);
    }
    List<ImageMaterialEntity> mImageMaterialEntities;
    CommonViewModel commonViewModel;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLocUtil != null) { // 释放资源
            mLocUtil.onDestroyView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLocUtil != null) { // 停止定位
            mLocUtil.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the photo holder, whatever its request code; this
        // fragment handles none itself.
        mPhotoViewHolder.onActivityResult(requestCode, resultCode, data);
    }
}
