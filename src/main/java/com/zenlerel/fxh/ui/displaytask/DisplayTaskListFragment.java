/*
 * Lists display tasks page by page, with keyword and date search and a bottom-sheet filter.
 * search() sends the four filter fields, searchKey, the chosen date range and the page number to
 * listDisplay. The page observer replaces the data for page 1 and appends it for later pages.
 * Reloads happen on resume, after a filter is applied and when a DisplayTaskEvent arrives. Tapping
 * a row opens DisplayTaskDetailFragment with the task id and its isCommit flag.
 */
package com.zenlerel.fxh.ui.displaytask;

import android.content.Context;
import android.text.TextUtils;

import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseSearchFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.bottomsheet.BottomParentFilterAdapter;
import com.zenlerel.fxh.bottomsheet.BottomSheetBuilder;
import com.zenlerel.fxh.bottomsheet.FilterItemEntity;
import com.zenlerel.fxh.entity.KV;
import com.zenlerel.fxh.event.DisplayTaskEvent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class DisplayTaskListFragment extends BaseSearchFragment<DisplayTaskViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(DisplayTaskViewModel.class);
    }

    /**
     * Maps status codes "1" to "5" to red, primary, green, orange and dark grey; any other value,
     * null included, gets the faded grey.
     */
    private int getStatusColor(String mStatus) {
        return TextUtils.equals(mStatus, "1") ? getResources().getColor(R.color.red_light)
                : TextUtils.equals(mStatus, "2") ? getResources().getColor(R.color.colorPrimary)
                : TextUtils.equals(mStatus, "3") ? getResources().getColor(R.color.green_light)
                : TextUtils.equals(mStatus, "4") ? getResources().getColor(R.color.orange_light)
                : TextUtils.equals(mStatus, "5") ? getResources().getColor(R.color.color_333333)
                : getResources().getColor(R.color.color_88888888);
    }

    @Override
    public void initView() {
        setTitle(R.string.text_dispaly_task);

        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<com.zenlerel.fxh.entity.DisplayTaskEntity>(R.layout.item_line7, ((helper, item) -> {
            helper.setText(R.id.text_line_1_left, R.string.text_task_name)
                    .setText(R.id.text_line_2_left, R.string.text_end_date)
                    .setText(R.id.text_line_3_left, R.string.text_task_status)
                    .setText(R.id.text_line_4_left, R.string.text_is_upload_pic)
                    .setText(R.id.text_line_5_left, R.string.text_first_audit)
                    .setText(R.id.text_line_6_left, R.string.text_second_audit)
                    .setText(R.id.text_line_6_left, R.string.text_second_audit)
                    .setText(R.id.text_line_7_left, R.string.text_human_audit)

                    .setText(R.id.text_line_1_right, item.displayName)
                    .setText(R.id.text_line_2_right, item.endTime)
                    .setText(R.id.text_line_3_right, item.statusStr)
                    .setText(R.id.text_line_4_right, item.uploadStr)
                    .setText(R.id.text_line_5_right, item.aiStStr)
                    .setText(R.id.text_line_7_right, item.humanStStr)

                    .setTextColor(R.id.text_line_3_right, getStatusColor(item.status))
                    .setTextColor(R.id.text_line_4_right, getResources().getColor(TextUtils.equals(item.upload, "1") ? R.color.blue_light : R.color.red_light))
            ;

            if (TextUtils.equals(item.aiSt, "0")) {
                helper.setTextColor(R.id.text_line_5_right, getResources().getColor(R.color.red_light));
                helper.setText(R.id.text_line_6_right, R.string.text_upload_again);
                helper.setTextColor(R.id.text_line_6_right, getResources().getColor(R.color.colorPrimary));
                helper.setBackgroundRes(R.id.text_line_6_right, R.drawable.shape_primary_bg2);
            } else {
                helper.setTextColor(R.id.text_line_5_right, getResources().getColor(R.color.color_333333));
                helper.setTextColor(R.id.text_line_6_right, getResources().getColor(R.color.color_333333));
                helper.setText(R.id.text_line_6_right, "");
                helper.setBackgroundRes(R.id.text_line_6_right, 0);
            }

            if (!TextUtils.isEmpty(item.aiNd)) {
                helper.setTextColor(R.id.text_line_6_right, getResources().getColor(R.color.red_light));
                helper.setBackgroundRes(R.id.text_line_6_right, 0);
                helper.setText(R.id.text_line_6_right, item.aiNdStr);
            }

            // Opens the detail screen inside a parent activity, passing id as KEY_ID and isCommit
            // as KEY_KEY; the detail screen uses KEY_KEY to show or hide its commit controls.
            RxUtil.click(helper.itemView)
                    .subscribe(mO -> {
                        IntentBuilder.Builder().putExtra("KEY_ID", item.id).putExtra("KEY_KEY", item.isCommit).startParentActivity(getActivity(),
                                DisplayTaskDetailFragment.class);
                    });
        })));

        // Both refresh animations stop on every emission. A null page changes nothing else, and
        // load-more follows hasNextPage.
        mViewModel.getDispalyPage().observe(this, r -> {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
            dismissProgressView();
            if (r != null) {
                if (r.pageNum == 1) {
                    mAdapter.setNewData(r.list);
                } else {
                    mAdapter.addData(r.list);
                }
                mRefreshLayout.setEnableLoadmore(r.hasNextPage);
            }
        });
    }

    /**
     * The four filter values are sent to listDisplay, where null means that filter is not set.
     */
    Integer aiNd = null;
    Integer aiSt = null;
    Integer status = null;
    Integer upload = null;

    /**
     * Clears all four filters first, so a section left unselected drops its old value. It then
     * copies the selected value for each section index, in the order the sheet's sections are
     * added: 0 status, 1 upload, 2 first audit, 3 second audit.
     */
    private void handleFilter() {
        Map<Integer, Integer> map = mBottonFilterAdapter.getSelected();
        status = null;
        upload = null;
        aiSt = null;
        aiNd = null;
        for (Integer key : map.keySet()) {
            if (key == 0) {//任务状态
                status = map.get(key) != null ? map.get(key) : null;
            }
            else if (key == 1) {//是否上传图片
                upload = map.get(key) != null ? map.get(key) : null;
            }
            else if (key == 2) {//aist  第一次ai分析
                aiSt = map.get(key) != null ? map.get(key) : null;
            }
            else if (key == 3) {
                aiNd = map.get(key) != null ? map.get(key) : null;
            }
        }
        // Reloads from the first page with the new filter values.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fresh when the user returns from the detail
        // screen.
        mRefreshLayout.autoRefresh();
    }

    private BottomParentFilterAdapter mBottonFilterAdapter;

    @Override
    protected void onToolbarRightClicked() {
        // A new adapter is made each time the sheet opens. The first callback clears the
        // selections; the second closes the sheet and applies them.
        BottomSheetBuilder.createFilterBottomSheet(getActivity(),
                mBottonFilterAdapter = new BottomParentFilterAdapter(),
                mBottomSheetDialog -> mBottonFilterAdapter.clearSelected(),
                mBottomSheetDialog -> {
                    mBottomSheetDialog.dismiss();
                    handleFilter();
                });
        List<KV> firstAuditOptions = Lists.newArrayList();
        firstAuditOptions.add(new KV(0, "不合格"));
        firstAuditOptions.add(new KV(1, "合格"));

        List<KV> secondAuditOptions = Lists.newArrayList();
        secondAuditOptions.add(new KV(0, "不合格"));
        secondAuditOptions.add(new KV(1, "合格"));

        List<KV> uploadOptions = Lists.newArrayList();
        uploadOptions.add(new KV(0, "未上传"));
        uploadOptions.add(new KV(1, "已上传"));

        List<KV> taskStatusOptions = Lists.newArrayList();
        taskStatusOptions.add(new KV(1, "待执行"));
        taskStatusOptions.add(new KV(2, "执行中"));
        taskStatusOptions.add(new KV(3, "完成"));
        taskStatusOptions.add(new KV(4, "过期"));
        taskStatusOptions.add(new KV(5, "作废"));

        // The order of this list sets the section indices that handleFilter reads.
        List<FilterItemEntity> itemEntityList = Lists.newArrayList();
        itemEntityList.add(new FilterItemEntity(R.string.text_task_status, taskStatusOptions));
        itemEntityList.add(new FilterItemEntity(R.string.text_is_upload_pic, uploadOptions));
        itemEntityList.add(new FilterItemEntity(R.string.text_first_audit_status, firstAuditOptions));
        itemEntityList.add(new FilterItemEntity(R.string.text_second_audit_status, secondAuditOptions));

        mBottonFilterAdapter.setNewData(itemEntityList);
    }

    @Subscribe
    public void onMessageEvent(DisplayTaskEvent event) {
        // The event comes from the detail screen after a submit; the null check skips the refresh
        // when there is no refresh layout.
        if (event != null && mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void search() {
        // With no date range chosen, both dates are sent as empty strings; otherwise they are
        // formatted as yyyy-MM-dd.
        String startTime = "";
        String endTime = "";
        if (chooseDateEntity != null) {
            startTime = TimeUtil.format(chooseDateEntity.start, "yyyy-MM-dd");
            endTime = TimeUtil.format(chooseDateEntity.end, "yyyy-MM-dd");
        }
        mViewModel.listDisplay(aiNd , aiSt, searchKey, startTime, status, endTime, upload, pageNme);

    }

}
