/*
 * A fixed four-row menu for the award screens. Refresh and load-more are turned off because the
 * rows never change. A tap opens a screen chosen by the row's position at click time. Rows 0 and 1
 * open AwardNumberFragment with "KEY_TYPE" "1" and "2". Row 2 opens RewardsIssuedQueriesFagment,
 * and any later row opens CreditsExchangeTabFragment.
 */
package com.zenlerel.fxh.ui.myaward;

import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseListFragment;
import com.zenlerel.fxh.base.CommonAdapter;

import java.util.List;

/**
 *  我的奖励
 */
public class MyAwardFragment extends BaseListFragment {

    @Override
    protected void initView() {
        setTitle(R.string.text_my_award);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadmore(false);

        // Removes the base list's item decoration when both it and the list exist.
        if(mRecyclerView != null && decoration != null){
            mRecyclerView.removeItemDecoration(decoration);
        }

        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<String>(R.layout.item_line1,(helper, item)->{
            helper.setText(R.id.text_line_1_right,item);
            RxUtil.click(helper.itemView).subscribe(
                    (mO) -> {
                        // The position is read when the click happens, not when the row was bound,
                        // so it matches the row's current place in the list.
                        if(helper.getLayoutPosition() == 0){
                            IntentBuilder.Builder()
                                    .putExtra("KEY_TYPE", "1")
                                    .startParentActivity(getActivity(), AwardNumberFragment.class);
                        }else if ( helper.getLayoutPosition() == 1){
                            IntentBuilder.Builder()
                                    .putExtra("KEY_TYPE", "2")
                                    .startParentActivity(getActivity(), AwardNumberFragment.class);
                        } else if ( helper.getLayoutPosition() == 2){
                            IntentBuilder.Builder()
                                    .startParentActivity(getActivity(), RewardsIssuedQueriesFagment.class);
                        } else {
                            IntentBuilder.Builder()
                                    .startParentActivity(getActivity(), CreditsExchangeTabFragment.class);
                        }
                    }
            );
             }));

        // The order of these entries must match the position branches in the click handler above,
        // or a row will open the wrong screen.
        List<String> list = Lists.newArrayList();
        list.add(getString(R.string.text_award_of_scan));
        list.add(getString(R.string.text_award_of_dispaly));
        list.add(getString(R.string.text_rewards_issued_queries));
        list.add(getString(R.string.text_points_exchange));
        mAdapter.setNewData(list);
    }
}
