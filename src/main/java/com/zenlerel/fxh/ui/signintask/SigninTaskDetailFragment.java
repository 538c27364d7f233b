/*
 * Shows the details of a resource sign-in task and, while the task is still open, lets the user
 * confirm it and submit it with photos. onViewCreated asks for the detail using the intent's
 * KEY_ID and KEY_TYPE, and the detail observer builds cards into mLinearLayout. These are task
 * info, the required resources list, and then either an editable form with a submit button in
 * mLlBottom or a read-only summary. Submitting checks the photo count, uploads any photos, and
 * calls signTask. The success observer posts SigninTaskEvent, shows a toast and finishes. mLocUtil
 * goes to the photo section and is stopped and destroyed with the fragment.
 */
package com.zenlerel.fxh.ui.signintask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.biz.http.LocationCache;
import com.biz.util.DialogUtil;
import com.biz.util.Lists;
import com.biz.util.Utils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.SignTaskDetailEntity;
import com.zenlerel.fxh.entity.SignTaskEntity;
import com.zenlerel.fxh.entity.TerminalTaskRequireRestEntity;
import com.zenlerel.fxh.event.SigninTaskEvent;
import com.zenlerel.fxh.model.UploadImageViewModel;
import com.zenlerel.fxh.utils.QueryLocUtil;
import com.zenlerel.fxh.viewholder.AddPhotoViewHolder;
import com.zenlerel.fxh.viewholder.CardViewHolder;
import com.zenlerel.fxh.viewholder.OneButtonViewHolder;
import com.zenlerel.fxh.viewholder.RecyclerViewHolder;
import com.zenlerel.fxh.viewholder.RgViewHolder;
import com.zenlerel.fxh.viewholder.ShowPhotoViewHolder;
import com.zenlerel.fxh.viewholder.TextViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action0;

/**
 * 资源签收详情
 */
public class SigninTaskDetailFragment extends BaseConfigFragment<SigninTaskViewModel> {
    /**
     * Created in onViewCreated. onStop and onDestroyView call it without a null check, so they
     * rely on that having run.
     */
    QueryLocUtil mLocUtil;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SigninTaskViewModel.class);
    }

    CommonAdapter<TerminalTaskRequireRestEntity> mAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("资源签收详情");
        mLocUtil = new QueryLocUtil(getActivity());
        showProgressView();
        // Registered before any detail arrives, so an upload from the submit button has its view
        // model ready.
        mUploadImageViewModel = UploadImageViewModel.registerSingleViewModel(this);
        // KEY_TYPE defaults to 1, and the same lookup is passed again to signTask on submit.
        mViewModel.queryTaskExecDetail(getIntent().getStringExtra("KEY_ID"),getIntent().getIntExtra("KEY_TYPE", 1));
        // Each emitted detail is passed to initData, which adds its cards to mLinearLayout.
        mViewModel.getSignTaskDetailEntity().observe(this, r -> {
            dismissProgressView();
            initData(r);
        });
        mViewModel.getSignTaskSuccess().observe(this, mBoolean -> {
            dismissProgressView();
            // The event is posted before finish() so that other screens listening for
            // SigninTaskEvent learn of the submission.
            EventBus.getDefault().post(new SigninTaskEvent());
            showToast(R.string.text_submit_success);
            finish();
        });
    }

    UploadImageViewModel mUploadImageViewModel;

    AddPhotoViewHolder photoView;

    private void initData(SignTaskDetailEntity mEntity) {
        if (mEntity != null) {
            SignTaskEntity taskVO = mEntity.terminalTaskListVO;
            // Both values stay null when there is no task info, which sends the layout to the
            // read-only branch below.
            Integer completeStatus = null;
            Integer status = null;
            if (taskVO != null) {
                completeStatus = taskVO.completeStatus;
                status = taskVO.status;
                LinearLayout linearContainer = (CardViewHolder.createView(mLinearLayout).getLinearContainer());
                // Dividers are removed and vertical padding added so the four info rows sit close
                // together.
                linearContainer.setDividerDrawable(null);
                linearContainer.setPadding(Utils.dip2px(0), Utils.dip2px(10),
                        Utils.dip2px(0), Utils.dip2px(10));
                TextViewHolder.createViewMini(linearContainer, R.string.text_signin_task_name, 0).setText(R.id.text2, taskVO.name);
                TextViewHolder.createViewMini(linearContainer, R.string.text_task_start, 0).setText(R.id.text2, taskVO.startTime);
                TextViewHolder.createViewMini(linearContainer, R.string.text_task_end, 0).setText(R.id.text2, taskVO.endTime);
                TextViewHolder.createViewMini(linearContainer, R.string.text_task_over_time, 0).setText(R.id.text2, taskVO.completeTime);
            }
            final List<TerminalTaskRequireRestEntity> terminalTaskList = mEntity.terminalTaskRequireRestVOList;

            // The resource list and its header are added only when there is at least one required
            // resource.
            if (Lists.isNotEmpty(terminalTaskList)) {
                recyclerViewHolder = RecyclerViewHolder.createRecyclerView(mLinearLayout);
                // Turning off nested scrolling lets the list move with the surrounding page
                // instead of scrolling on its own.
                recyclerViewHolder.mRecyclerView.setNestedScrollingEnabled(false);
                recyclerViewHolder.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerViewHolder.mRecyclerView.setAdapter(
                        mAdapter = new CommonAdapter<>(R.layout.item_3text_layout, (helper, item) -> {
                            helper.setText(R.id.text1, item.name)
                                    .setText(R.id.text2, item.num)
                                    .setText(R.id.text3, item.unit);
                        })
                );

                View header = LayoutInflater.from(getContext()).inflate(R.layout.item_3text_header_layout, null, false);

                mAdapter.addHeaderView(header);

                mAdapter.setNewData(terminalTaskList);
            }

            // The form is editable only when completeStatus is 0 and status is 0 or 3. Any other
            // combination, or no task info, shows the stored result.
            if (completeStatus != null && completeStatus == 0 && (status == 0 || status == 3)) {
                //显示上传界面
                if (Lists.isNotEmpty(mEntity.imgList)) {
                    ShowPhotoViewHolder.createPhotoView(mLinearLayout)
                            .setData(mEntity.imgList);
                }
                // The add-photo section appears only when hasImg is 1. Otherwise photoView stays
                // null, and the submit button skips both photo checks.
                if (mEntity.terminalTaskListVO != null && mEntity.terminalTaskListVO.hasImg == 1) {
                    // The subtitle shows the server's minimum photo count imgNum.
                    photoView = AddPhotoViewHolder.createPhotoView(getBaseActivity(), mLinearLayout, true, Lists.newArrayList(), 9)
                            .setSubTitle("最少拍" + mEntity.terminalTaskListVO.imgNum + "张");
                    photoView.setSimpleImageBtnAction(new Action0() {
                        @Override
                        public void call() {
                            // Shows the task's sample photos if there are any, and otherwise a
                            // toast saying there are none.
                            if (Lists.isNotEmpty(mEntity.exampleImgs)) {
                                DialogUtil.showSamplePhotoDialog(getBaseActivity(),
                                        getString(R.string.text_sample_photo),
                                        mEntity.exampleImgs);
                            } else
                                showToast(R.string.text_example_photo_is_null);
                        }
                    });
                    photoView.setQueryLocUtil(mLocUtil);
                }

                LinearLayout linearContainer = (CardViewHolder.createView(mLinearLayout).getLinearContainer());
                linearContainer.setPadding(Utils.dip2px(0), Utils.dip2px(10),
                        Utils.dip2px(0), Utils.dip2px(10));
                RgViewHolder rgViewHolder = RgViewHolder.createView(linearContainer, R.string.text_sure_affirm);
                // The left option, which submits as affirm "1", is selected by default.
                rgViewHolder.getmRb1().setChecked(true);
                OneButtonViewHolder.createView(mLlBottom, R.string.btn_commit, (v) -> {

                    // Choosing the left option with a photo section but no photos stops the submit
                    // with a prompt to take photos.
                    if (rgViewHolder.getSelectedIndex() == RgViewHolder.SELECT_LEFT
                            && photoView != null
                            && Lists.isEmpty(photoView.getData())) {
                        showToast(R.string.text_please_take_photo);
                        return;
                    }

                    // For example, imgNum 3 with only 2 photos taken shows the minimum-count toast
                    // and stops. Choosing the other option skips this check.
                    if (null != photoView && mEntity != null && null != mEntity.terminalTaskListVO
                            && rgViewHolder.getSelectedIndex() == RgViewHolder.SELECT_LEFT
                            && photoView.getData().size() < mEntity.terminalTaskListVO.imgNum) {
                        showToast("最少拍" + mEntity.terminalTaskListVO.imgNum + "张");
                        return;
                    }
                    showProgressView();
                    // Photos are uploaded only when the task needs images (hasImg 1, imgNum above
                    // 0) and some were taken. Every other path signs with an empty image list.
                    if (null != mEntity.terminalTaskListVO && mEntity.terminalTaskListVO.hasImg == 1 && mEntity.terminalTaskListVO.imgNum > 0 && !Lists.isEmpty(photoView.getPhotoData())) {
                        UploadImageViewModel.uploadImageEntity(getBaseActivity(), photoView.getPhotoData(), mImageEntities -> {

                            // The count is checked again against the uploaded entities, since
                            // these can be fewer than the photos taken. Each early return also
                            // dismisses the progress view.
                            if (rgViewHolder.getSelectedIndex() == RgViewHolder.SELECT_LEFT
                                    && Lists.isEmpty(mImageEntities)) {
                                showToast(R.string.text_please_take_photo);
                                dismissProgressView();
                                return;
                            }

                            if (rgViewHolder.getSelectedIndex() == RgViewHolder.SELECT_LEFT
                                    && mImageEntities.size() < mEntity.terminalTaskListVO.imgNum) {
                                showToast("最少拍" + mEntity.terminalTaskListVO.imgNum + "张");
                                dismissProgressView();
                                return;
                            }

                            // Affirm is sent as "1" for the left option and "0" otherwise, with
                            // the terminal code taken from LocationCache.
                            mViewModel.signTask(taskVO.exeId, LocationCache.getInstance().getTerminalCode(), rgViewHolder.getSelectedIndex() == RgViewHolder.SELECT_LEFT ? "1" : "0", mImageEntities,getIntent().getIntExtra("KEY_TYPE", 1));
                        });
                    } else {
                        mViewModel.signTask(taskVO.exeId, LocationCache.getInstance().getTerminalCode(), rgViewHolder.getSelectedIndex() == RgViewHolder.SELECT_LEFT ? "1" : "0", Lists.newArrayList(),getIntent().getIntExtra("KEY_TYPE", 1));
                    }
                });
            } else {
                //显示静态信息
                if (Lists.isNotEmpty(mEntity.imgList)) {
                    // Stored photos are shown read-only in this branch too, whenever imgList is
                    // not empty.
                    ShowPhotoViewHolder.createPhotoView(mLinearLayout)
                            .setData(mEntity.imgList);
                }
                LinearLayout linearContainer = (CardViewHolder.createView(mLinearLayout).getLinearContainer());
                linearContainer.setPadding(Utils.dip2px(0), Utils.dip2px(10),
                        Utils.dip2px(0), Utils.dip2px(10));
                // affirm 0 shows "not affirmed", and any other value shows "affirmed". Without task
                // info there is no affirm state to show.
                if (taskVO != null) {
                    // Shown only when the task info is present.
                    TextViewHolder.createView(linearContainer, R.string.text_sure_affirm, 0).setText(R.id.text2, taskVO.affirm == 0 ? R.string.text_no_affirm : R.string.text_yes_affirm);
                }
            }
        }
    }


    RecyclerViewHolder recyclerViewHolder;


    @Override
    public void onStop() {
        super.onStop();

        // Stops location queries while the screen is not visible.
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
        if (photoView != null) {
            // The photo section exists only in the editable form, so results are passed on only
            // when it was created.
            photoView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
