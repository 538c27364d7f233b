/*
 * Shows one display task's details and lets the user submit photos for it. onViewCreated asks the
 * view model for the task named by the KEY_ID extra, and the observer builds every view in
 * initView from the returned entity. Those views are an info card, the product list, a photo
 * picker, any earlier photos, and the AI, human and audit result blocks. The commit button, shown
 * only when KEY_KEY is 1, checks the photo count, uploads the photos and then calls
 * submitDisplayExec. The success observer posts DisplayTaskEvent and closes the screen. mLocUtil
 * lives from onViewCreated until onDestroyView, and activity results go on to the photo holder.
 */
package com.zenlerel.fxh.ui.displaytask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.entity.ImageMaterialEntity;
import com.biz.http.LocationCache;
import com.biz.util.DialogUtil;
import com.biz.util.Lists;
import com.biz.util.Utils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.DisplayProductEntity;
import com.zenlerel.fxh.entity.DisplayTaskEntity;
import com.zenlerel.fxh.entity.ImageEntity;
import com.zenlerel.fxh.event.DisplayTaskEvent;
import com.zenlerel.fxh.model.CommonViewModel;
import com.zenlerel.fxh.model.UploadImageViewModel;
import com.zenlerel.fxh.utils.QueryLocUtil;
import com.zenlerel.fxh.viewholder.AddPhotoViewHolder;
import com.zenlerel.fxh.viewholder.CardViewHolder;
import com.zenlerel.fxh.viewholder.InputViewHolder;
import com.zenlerel.fxh.viewholder.OneButtonViewHolder;
import com.zenlerel.fxh.viewholder.RecyclerViewHolder;
import com.zenlerel.fxh.viewholder.ShowPhotoViewHolder;
import com.zenlerel.fxh.viewholder.TextViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action0;

/**
 * 陈列执行
 */

public class DisplayTaskDetailFragment extends BaseConfigFragment<DisplayTaskViewModel> {


    /**
     * Adapter for the product rows; it is created in initView, once the task has loaded.
     */
    private CommonAdapter<DisplayProductEntity> mAdapter;
    /**
     * Photo picker for new photos; it is null until initView runs, and the commit button,
     * onActivityResult and the sample button all read it.
     */
    AddPhotoViewHolder mPhotoViewHolder;

    /**
     * Shared view model whose image-material observer only stores the list and dismisses the
     * progress view.
     */
    CommonViewModel commonViewModel;
    List<ImageMaterialEntity> mImageMaterialEntities;
    /**
     * Location helper made in onViewCreated, stopped in onStop and released in onDestroyView;
     * initView hands it to the photo holder.
     */
    QueryLocUtil mLocUtil;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(DisplayTaskViewModel.class);
    }

    private RecyclerView mRecyclerView;

    /**
     * Adds every section of the page to mLinearLayout in a fixed order, with the commit button in
     * mLlBottom. It runs each time the task LiveData emits.
     */
    private void initView(DisplayTaskEntity mEntity) {
        // Summary card with no dividers and 10dp of padding above and below, listing name, start,
        // end, image upload time and display type.
        LinearLayout linearContainer = CardViewHolder.createView(mLinearLayout).getLinearContainer();
        linearContainer.setDividerDrawable(null);
        linearContainer.setPadding(Utils.dip2px(0.0F), Utils.dip2px(10.0F), Utils.dip2px(0.0F), Utils.dip2px(10.0F));
        TextViewHolder.createViewMini(linearContainer, R.string.text_task_name, 0).setText(R.id.text2, mEntity.displayName);
        TextViewHolder.createViewMini(linearContainer, R.string.text_task_start, 0).setText(R.id.text2, mEntity.startTime);
        TextViewHolder.createViewMini(linearContainer, R.string.text_task_end, 0).setText(R.id.text2, mEntity.endTime);
        TextViewHolder.createViewMini(linearContainer, R.string.text_img_upload_date, 0).setText(R.id.text2, mEntity.imageUpdateTime);
        TextViewHolder.createViewMini(linearContainer, R.string.text_display_type, 0).setText(R.id.text2, mEntity.displayTypeName);

        RecyclerViewHolder recyclerViewHolder = RecyclerViewHolder.createRecyclerView(mLinearLayout);
        mRecyclerView = recyclerViewHolder.mRecyclerView;
        // Nested scrolling is turned off so the product list scrolls with the outer page instead
        // of on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row shows the product name on the left and getNum() on the right, using the same
        // two-column layout as the header and footer.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<>(R.layout.item_2text_layout, (helper, item) -> {
            helper.setText(R.id.text1, item.productName)
                    .setText(R.id.text2, item.getNum());
        }));
        // Header row labels the columns as display content and minimum display count.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_2text_header_layout, null, false);
        ((TextView) header.findViewById(R.id.text1)).setText(R.string.text_display_content);
        ((TextView) header.findViewById(R.id.text2)).setText(R.string.text_min_display_num);
        mAdapter.setHeaderView(header);
        // The footer's right column shows the entity's targetNum under the total label.
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.item_2text_footer_layout, null, false);
        {
            int total = 0;
            if (Lists.isNotEmpty(mEntity.products)) {
                for (DisplayProductEntity productEntity : mEntity.products) {
                    total += Utils.getDouble(productEntity.num);
                }
            }
            ((TextView) footer.findViewById(R.id.text2)).setText("" + mEntity.targetNum);
            ((TextView) footer.findViewById(R.id.text1)).setText(R.string.text_dispaly_total);
        }
        mAdapter.setFooterView(footer);
        mAdapter.setNewData(mEntity.products);

        // Picker starts with an empty list and allows at most 9 photos; the subtitle states the
        // minimum of imgNum and the maximum of 9.
        mPhotoViewHolder = AddPhotoViewHolder.createPhotoView(getBaseActivity(), mLinearLayout, true, Lists.newArrayList(), 9)
                .setSubTitle("最少" + mEntity.imgNum + "张最多9张")
                .setTipTitle("拍摄提示")
                .setTipContent("1、陈列合格判断标准为：陈列面总计数量达标，且各陈列内容达到其最低陈列面数量要求。 \n" +
                        "2、请保证图像清晰，不要在逆光、背光环境中进行拍摄。 \n" +
                        "3、手机平面尽量平行于陈列面，左右倾斜不超过30度。\n" +
                        "4、若陈列面过长，可拍摄多张。");

        // The list screen passes item.isCommit under KEY_KEY. A missing extra falls back to 1, so
        // the picker is visible by default and hidden for any other value.
        mPhotoViewHolder.setVisibility(getIntent().getIntExtra("KEY_KEY", 1) == 1 ? View.VISIBLE : View.GONE);
        // Photos already on the task are shown by URL in a separate view-only holder.
        if (Lists.isNotEmpty(mEntity.images)) {
            List<String> list = Lists.newArrayList();
            for (ImageEntity image : mEntity.images) {
                list.add(image.fileUrl);
            }
            ShowPhotoViewHolder.createPhotoView(mLinearLayout).setData(list);
        }
        if (!TextUtils.isEmpty(mEntity.aiStInfo)) {
            InputViewHolder.createHtmlView(mLinearLayout, R.string.text_ai_result1, 0, mEntity.aiStInfo, false);
        }

        if (!TextUtils.isEmpty(mEntity.aiNdInfo)) {
            InputViewHolder.createHtmlView(mLinearLayout, R.string.text_ai_result2, 0, mEntity.aiNdInfo, false);
        }

        // Human review text appears only when both AI results are "0", human is not "2" and
        // humanInfo is non-empty.
        if (TextUtils.equals(mEntity.aiSt, "0") && TextUtils.equals(mEntity.aiNd, "0")) {
            if (!TextUtils.equals(mEntity.human, "2") && !TextUtils.isEmpty(mEntity.humanInfo)) {
                InputViewHolder.createHtmlView(mLinearLayout, R.string.text_human_result, 0, mEntity.humanInfo, false);
            }
        }

        if (!TextUtils.isEmpty(mEntity.result)) {
            InputViewHolder.createHtmlView(mLinearLayout, R.string.text_audit_result, 0, mEntity.result, false);
        }

        // Uses the same KEY_KEY test as the picker, so the commit button and the picker are shown
        // or hidden together.
        if (getIntent().getIntExtra("KEY_KEY", 1) == 1) {
            // The commit button goes into mLlBottom rather than mLinearLayout.
            OneButtonViewHolder.createView(mLlBottom, R.string.btn_commit, v -> {
                // With no photos a toast is shown; with fewer than imgNum photos (for example 2
                // when imgNum is 3) it asks for more.
                if (Lists.isEmpty(mPhotoViewHolder.getPhotoData())) {
                    showToast(R.string.text_please_take_photo);
                } else if (mPhotoViewHolder != null && mEntity != null
                        && mPhotoViewHolder.getData().size() < mEntity.imgNum) {
                    showToast("最少拍" + mEntity.imgNum + "张");
                } else {
                    showProgressView();
                    // Uploads the local photos first. The callback checks the uploaded list again
                    // against imgNum, and on each failure path it dismisses the progress view
                    // itself.
                    UploadImageViewModel.uploadImageEntity(getBaseActivity(), mPhotoViewHolder.getPhotoData(), mImageEntities -> {
                        if (Lists.isEmpty(mImageEntities)) {
                            showToast(R.string.text_please_take_photo);
                            dismissProgressView();
                        } else if (mImageEntities.size() < mEntity.imgNum) {
                            showToast("最少拍" + mEntity.imgNum + "张");
                            dismissProgressView();
                        } else {
                            // On success the progress view stays up until the submit-success
                            // observer dismisses it; the terminal code comes from LocationCache.
                            mViewModel.submitDisplayExec(mEntity.id, LocationCache.getInstance().getTerminalCode(), mImageEntities);
                        }
                    });
                }
            });
        }

        mPhotoViewHolder.setQueryLocUtil(mLocUtil);
        // The sample-photo button opens a dialog of exampleImgs, or shows a toast when the task
        // has none.
        mPhotoViewHolder.setSimpleImageBtnAction(new Action0() {
            @Override
            public void call() {
                if (Lists.isNotEmpty(mEntity.exampleImgs)) {
                    DialogUtil.showSamplePhotoDialog(getBaseActivity(),
                            getString(R.string.text_sample_photo), mEntity.exampleImgs);
                } else {
                    showToast(R.string.text_example_photo_is_null);
                }
            }
        });

        // After a successful submit, DisplayTaskEvent makes the list screen refresh, and then this
        // screen finishes.
        mViewModel.getSubmitDisplayExecSuccess().observe(this, mBoolean -> {
            showToast(R.string.text_submit_success);
            EventBus.getDefault().post(new DisplayTaskEvent());
            dismissProgressView();
            finish();
        });

        // Registers the shared CommonViewModel on this fragment; its image-material observer also
        // hides the progress view.
        commonViewModel = CommonViewModel.registerSingleViewModel(this);
        commonViewModel.getImageMaterialEntitys().observe(this, mImageMaterialEntities -> {
            this.mImageMaterialEntities = mImageMaterialEntities;
            dismissProgressView();
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_display_task_detail);
        // Created before loading starts so onStop and onDestroyView always find it set.
        mLocUtil = new QueryLocUtil(getActivity());
        // The progress view stays up until the detail observer gets the entity and builds the
        // page.
        showProgressView();
        mViewModel.displayDetail(getIntent().getStringExtra("KEY_ID"));
        mViewModel.getDisplayTask().observe(this, r -> {
            dismissProgressView();
            initView(r);
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocUtil.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLocUtil.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the photo holder.
        mPhotoViewHolder.onActivityResult(requestCode, resultCode, data);
    }
}
