/*
 * Shows one questionnaire, passed in as a QuestionInfo under "KEY_DATA", and lets the user answer
 * it. bindData registers the observers first, and then findQuestionDetails asks for the questions.
 * When the questions arrive, QuestionPageHelper builds their views into mLinearLayout. Only an
 * answer status of "0" gets a submit button, which collects the answers and sends them through
 * saveQuestionInfoAnswer. A true save status closes the page.
 */
package com.zenlerel.fxh.ui.question;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.biz.util.LogUtil;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.entity.QuestionInfo;
import com.zenlerel.fxh.entity.QuestionSaveInfo;
import com.zenlerel.fxh.viewholder.OneButtonViewHolder;

import java.util.List;

public class QuestionFragment extends BaseConfigFragment<QuestionViewModel> {

    private QuestionInfo questionInfo;
    private OneButtonViewHolder menuViewHolder;
    private QuestionPageHelper questionPageHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(QuestionViewModel.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("问卷调查");
        questionInfo = getIntent().getParcelableExtra("KEY_DATA");
        // Any other status gets no submit button, and a status of "1" also fills the stored
        // answers into the views.
        if (questionInfo != null && "0".equals(questionInfo.getAnswerStatus())) {
            menuViewHolder = OneButtonViewHolder.createView(mLlBottom, R.string.text_submit, v -> clickMenuButton());
        }
        bindData();
        mViewModel.findQuestionDetails(questionInfo.getQuestionId());
    }

    private void clickMenuButton() {
        List<QuestionSaveInfo> params = questionPageHelper == null ? null : questionPageHelper.getQuestionSaveParams();
        // Null means the questions have not arrived yet, or at least one radio, checkbox or input
        // question has no answer.
        if (params == null) {
            showToast("请做完全部问卷题目！");
        } else {
            LogUtil.print("sort = " + params);
            // The progress view is dismissed by the save status observer in bindData.
            showProgressView();
            mViewModel.saveQuestionInfoAnswer(questionInfo.getQuestionId(), params);
        }
    }

    private void bindData() {
        mViewModel.getQuestionDetailsData().observe(this, data -> {
            dismissProgressView();
            // Old views are cleared so a second details emission replaces the questions instead of
            // adding them below.
            mLinearLayout.removeAllViews();
            questionPageHelper = new QuestionPageHelper(data, mLinearLayout, "1".equals(questionInfo.getAnswerStatus()));
        });
        mViewModel.getQuestionSaveStatus().observe(this, data -> {
            dismissProgressView();
            // A false status only hides the progress view and keeps the page open.
            if (data) {
                showToast("保存问卷成功！");
                finish();
            }
        });
    }
}
