/*
 * Lists questionnaires and opens QuestionFragment for the tapped one, passing the whole
 * QuestionInfo under "KEY_DATA". On each resume it shows the progress view and requests the list
 * with an empty answer status. The observer then hides the progress view and replaces all rows.
 */
package com.zenlerel.fxh.ui.question;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.biz.util.IntentBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseListFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.QuestionInfo;

public class QuestionListFragment extends BaseListFragment<QuestionViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(QuestionViewModel.class);
    }

    @Override
    protected void initView() {
        setTitle("问卷调查");
        mAdapter = new CommonAdapter<QuestionInfo>(R.layout.item_line1, (helper, item) -> {
            helper.setText(R.id.text_line_1_left, item.getName());
            // Only "0" reads as unfinished; any other value, null included, shows as finished.
            helper.setText(R.id.text_line_1_right, "0".equals(item.getAnswerStatus()) ? "未完成" : "已完成");
            ((TextView) helper.getView(R.id.text_line_1_right)).setGravity(Gravity.RIGHT);
            helper.setVisible(R.id.next, false);
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is taken from the adapter's current data at the tapped position.
                QuestionInfo questionInfo = (QuestionInfo) adapter.getData().get(position);
                IntentBuilder.Builder().putExtra("KEY_DATA", questionInfo).startParentActivity(getActivity(), QuestionFragment.class);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        mViewModel.getQuestionInfoList().observe(this, data -> {
            dismissProgressView();
            mAdapter.setNewData(data);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows updated statuses after returning from a questionnaire
        // that was just saved.
        showProgressView();
        mViewModel.findQuestionInfoList("");
    }
}
