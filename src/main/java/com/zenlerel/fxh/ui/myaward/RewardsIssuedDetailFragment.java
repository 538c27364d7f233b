/*
 * Shows the details of one executed task as name, number and unit rows, taken from
 * terminalTaskRequireRestVOList of the view model's detail entity. The task id arrives as the
 * "KEY_ID" extra, which RewardsIssuedQueriesFagment sets from the tapped row's exeId. initView
 * builds the adapter and observes the detail result, then calls autoRefresh. initData, overriding
 * the base list fragment's hook, sends queryTaskExecDetail.
 */
package com.zenlerel.fxh.ui.myaward;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.biz.util.Lists;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseListFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.TerminalTaskRequireRestEntity;
import com.zenlerel.fxh.ui.signintask.SigninTaskViewModel;

import java.util.List;

public class RewardsIssuedDetailFragment extends BaseListFragment<SigninTaskViewModel>{

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SigninTaskViewModel.class);
    }

    @Override
    protected void initView() {
        setTitle(R.string.text_rewards_issued_detail);
        // Removes the base list's item decoration when both it and the list exist.
        if(mRecyclerView != null && decoration != null){
            mRecyclerView.removeItemDecoration(decoration);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<TerminalTaskRequireRestEntity>(R.layout.item_rewards_issued_detail_layout,(helper, item)->{

            // Labels come from string resources; values come from the entity's name, num and unit.
            helper.setText(R.id.text_line_1_left,R.string.text_source_name)
                    .setText(R.id.text_line_2_left,R.string.text_source_num)
                    .setText(R.id.text_line_3_left,R.string.text_source_unit)

                    .setText(R.id.text_line_1_right,item.name)
                    .setText(R.id.text_line_2_right,item.num)
                    .setText(R.id.text_line_3_right,item.unit);
        }));

        // A null result or an empty list becomes a new empty list. The adapter therefore always
        // gets a non-null list, and rows from an earlier load are cleared.
        mViewModel.getSignTaskDetailEntity().observe(this,(r)->{
            dismissProgressView();
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
            List<TerminalTaskRequireRestEntity> terminalTaskList ;
            if(r != null && Lists.isNotEmpty(r.terminalTaskRequireRestVOList)){
                terminalTaskList = r.terminalTaskRequireRestVOList;
            }else {
                terminalTaskList = Lists.newArrayList();
            }
            mAdapter.setNewData(terminalTaskList);
        });
        // Starts a refresh; the progress view and both spinners are closed when the result
        // arrives.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void initData() {
        // Always asks with type 1, the regular task API.
        mViewModel.queryTaskExecDetail(getIntent().getStringExtra("KEY_ID"),1);
    }
}
