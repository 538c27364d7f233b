/*
 * Lists sign-in task records (code, name, completion time) page by page from selectPageList. The
 * search field and the toolbar right button are removed, so the optional date range in
 * chooseDateEntity is the only filter. A response for page 1 replaces the rows, and any later page
 * is appended. Load-more stays on only while hasNextPage is true. Tapping a row opens
 * RewardsIssuedDetailFragment with that record's exeId as "KEY_ID".
 */
package com.zenlerel.fxh.ui.myaward;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.biz.util.IntentBuilder;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.biz.util.Utils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseSearchFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.SignTaskEntity;
import com.zenlerel.fxh.ui.signintask.SigninTaskViewModel;

public class RewardsIssuedQueriesFagment extends BaseSearchFragment<SigninTaskViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SigninTaskViewModel.class);
    }

    @Override
    public void initView() {
        setTitle(R.string.text_rewards_issued_detail);
        mSearchEd.setVisibility(View.GONE);
        removeToolbarRightButton();
        // Removes the base list's item decoration when both it and the list exist.
        if(mRecyclerView != null && decoration != null){
            mRecyclerView.removeItemDecoration(decoration);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<SignTaskEntity>(R.layout.item_line3,(helper, item)->{

            helper.setText(R.id.text_line_1_left,R.string.text_signin_task_code)
                    .setText(R.id.text_line_2_left,R.string.text_signin_task_name)
                    .setText(R.id.text_line_3_left,R.string.text_signin_time)
                    .setText(R.id.text_line_1_right,item.code)
                    .setText(R.id.text_line_2_right,item.name)
                    .setText(R.id.text_line_3_right,item.completeTime);

            ((TextView)helper.getView(R.id.text_line_1_left)).setMinWidth(Utils.dip2px(90));
            ((TextView)helper.getView(R.id.text_line_2_left)).setMinWidth(Utils.dip2px(90));
            ((TextView)helper.getView(R.id.text_line_3_left)).setMinWidth(Utils.dip2px(90));

            RxUtil.click(helper.itemView).subscribe((mO)-> {
                // exeId is what RewardsIssuedDetailFragment reads back as "KEY_ID" to ask for the
                // task's details.
                IntentBuilder.Builder()
                        .putExtra("KEY_ID", item.exeId)
                        .startParentActivity(getBaseActivity(), RewardsIssuedDetailFragment.class);
            });
        }));

        // Both spinners and the progress view are closed before the null check, so a null page
        // still ends the loading state.
        mViewModel.getSignTaskEntityPage().observe(this,(rp)->{
            dismissProgressView();
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();

            if(rp != null) {
                if (rp.pageNum == 1) {
                    mAdapter.setNewData(rp.list);
                }else{
                    mAdapter.addData(rp.list);
                }
                mRefreshLayout.setEnableLoadmore(rp.hasNextPage);
            }
        });
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void search() {
        // With no date range chosen, both dates are sent as empty text; otherwise each is
        // formatted as year-month-day.
        String startDate = "";
        String endDate = "";
        if (chooseDateEntity != null) {
            startDate = TimeUtil.format(chooseDateEntity.start, "yyyy-MM-dd");
            endDate = TimeUtil.format(chooseDateEntity.end, "yyyy-MM-dd");
        }
        // pageNme comes from the base search fragment; the other arguments are fixed here.
        mViewModel.selectPageList(startDate,endDate,"","1",pageNme,"",1);
    }
}
