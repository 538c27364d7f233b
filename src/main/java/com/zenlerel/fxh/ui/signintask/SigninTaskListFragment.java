/*
 * Shows one tab's paged list of sign-in tasks. The integer "type" argument set in newInstance
 * decides which backend list is queried, and it is passed on to the detail screen when a row is
 * tapped. A refresh or load-more calls search, which sends the date range, filter values, page and
 * search key to the ViewModel. The ViewModel's page LiveData then feeds the observer from
 * initView, which replaces or appends rows. The toolbar filter sheet writes completeStatus and
 * affirm through handleFilter and refreshes, and an event bus message also forces a refresh.
 */
package com.zenlerel.fxh.ui.signintask;

import android.content.Context;
import android.os.Bundle;

import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseLazySearchFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.bottomsheet.BottomParentFilterAdapter;
import com.zenlerel.fxh.bottomsheet.BottomSheetBuilder;
import com.zenlerel.fxh.bottomsheet.FilterItemEntity;
import com.zenlerel.fxh.entity.KV;
import com.zenlerel.fxh.event.SigninTaskEvent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class SigninTaskListFragment extends BaseLazySearchFragment<SigninTaskViewModel> {
    private BottomParentFilterAdapter mBottonFilterAdapter;
    private String affirm = "";
    private String completeStatus = "";
    /**
     * Set by the first page result, even a null one, so lazyLoad auto-refreshes only until data
     * has arrived once.
     */
    private boolean isLoaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The key joins this instance's toString with the ViewModel class name, so the two tab
        // instances pass different keys instead of one shared name.
        initViewModel(SigninTaskViewModel.class, this.toString() + SigninTaskViewModel.class.getCanonicalName());
    }

    /**
     * getArguments is non-null only for fragments built here, and both search and the row click
     * read "type" from it.
     */
    public static SigninTaskListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        SigninTaskListFragment fragment = new SigninTaskListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<com.zenlerel.fxh.entity.SignTaskEntity>(R.layout.item_line4, (helper, item) -> {
            helper.setText(R.id.text_line_1_left, R.string.text_signin_task_name)
                    .setText(R.id.text_line_2_left, R.string.text_end_date)
                    .setText(R.id.text_line_3_left, R.string.text_task_status)
                    .setText(R.id.text_line_4_left, R.string.text_is_sure_signin)
                    .setText(R.id.text_line_1_right, item.name)
                    .setText(R.id.text_line_2_right, item.endTime)
                    .setText(R.id.text_line_3_right, item.statusName)
                    .setText(R.id.text_line_4_right, item.affirmName);
            // Each tap opens the detail screen with the row's exeId and this tab's type, so the
            // detail request can choose between the two APIs.
            RxUtil.click(helper.itemView).subscribe(mO ->
                    IntentBuilder.Builder()
                            .putExtra("KEY_ID", item.exeId)
                            .putExtra("KEY_TYPE", getArguments().getInt("type"))
                            .startParentActivity(getActivity(), SigninTaskDetailFragment.class));
        }));
        // The indicators are stopped before the null check, so a failed or empty response still
        // ends the spinner. pageNum 1 replaces the rows and any later page appends, e.g. page 2
        // adds to page 1's rows. hasNextPage false turns load-more off on the last page.
        mViewModel.getSignTaskEntityPage().observe(this, result -> {
            dismissProgressView();
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
            isLoaded = true;
            if (result != null) {
                if (result.pageNum == 1) {
                    mAdapter.setNewData(result.list);
                } else {
                    mAdapter.addData(result.list);
                }
                mRefreshLayout.setEnableLoadmore(result.hasNextPage);
            }
        });
    }

    @Override
    public void search() {
        String startDate = "";
        String endDate = "";
        // Without a chosen date range, both dates are sent as empty strings.
        if (chooseDateEntity != null) {
            startDate = TimeUtil.format(chooseDateEntity.start, "yyyy-MM-dd");
            endDate = TimeUtil.format(chooseDateEntity.end, "yyyy-MM-dd");
        }
        mViewModel.selectPageList(startDate, endDate, completeStatus, affirm, pageNme, searchKey, getArguments().getInt("type"));
    }

    @Override
    protected void onToolbarRightClicked() {
        // A new adapter is built on every open, so earlier picks are not shown again. The first
        // callback clears the picks; the second closes the sheet and applies them.
        BottomSheetBuilder.createFilterBottomSheet(getActivity(), mBottonFilterAdapter = new BottomParentFilterAdapter(),
                mBottomSheetDialog -> mBottonFilterAdapter.clearSelected(),
                mBottomSheetDialog -> {
                    mBottomSheetDialog.dismiss();
                    handleFilter();
                });
        List<KV> taskStatusOptions = Lists.newArrayList();
        taskStatusOptions.add(new KV(0, "待执行"));
        taskStatusOptions.add(new KV(2, "已过期"));
        taskStatusOptions.add(new KV(3, "已完成"));
        List<KV> signinOptions = Lists.newArrayList();
        signinOptions.add(new KV(0, "未签收"));
        signinOptions.add(new KV(1, "已签收"));
        // The order here fixes the group indices that handleFilter reads: status options first,
        // sign-in options second.
        List<FilterItemEntity> itemEntityList = Lists.newArrayList();
        itemEntityList.add(new FilterItemEntity(R.string.text_task_status, taskStatusOptions));
        itemEntityList.add(new FilterItemEntity(R.string.text_is_sure_signin, signinOptions));
        mBottonFilterAdapter.setNewData(itemEntityList);
    }


    @Subscribe
    public void onMessageEvent(SigninTaskEvent event) {
        // The view may already be gone when the event arrives, so a missing refresh layout skips
        // the reload.
        if (event != null && mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void handleFilter() {
        Map<Integer, Integer> selectMap = mBottonFilterAdapter.getSelected();
        // Both values are reset first, so a group left unpicked sends an empty string; e.g. a
        // selection map of {0=2} gives completeStatus "2" and affirm "".
        completeStatus = "";
        affirm = "";
        // group 0 is the task status filter, group 1 the sign-in filter
        for (Integer key : selectMap.keySet()) {
            if (key == 0) {
                completeStatus = selectMap.get(key) != null ? String.valueOf(selectMap.get(key)) : "";
            } else if (key == 1) {
                affirm = selectMap.get(key) != null ? String.valueOf(selectMap.get(key)) : "";
            }
        }
        // autoRefresh only starts the layout's refresh; the new values reach the server through
        // the next search call.
        mRefreshLayout.autoRefresh();
    }


    @Override
    public void lazyLoad() {
        setToolbarRightText(R.string.text_filter);
        // This runs each time the tab becomes visible, and the flag stops a reload after the first
        // result.
        if (!isLoaded) {
            mRefreshLayout.autoRefresh();
        }
    }
}
