/*
 * Lists delay-point check records page by page and opens DelayPointCheckDetailsFragment for a
 * tapped row, passing its code as "KEY_CODE". initData reads the filters from a side dialog, if
 * one has been built, and asks the view model for the page in pageNme. The list observer replaces
 * the rows for page 1 and appends them for later pages. showSignStatusDialog builds the dialog on
 * first use: five single-choice status chips, start and end date fields, and reset, confirm and
 * close buttons. Confirm re-runs initData, and onResume auto-refreshes the list each time the
 * fragment returns to the foreground.
 */
package com.zenlerel.fxh.ui.scaninstore.record;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.biz.util.DialogUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.TimeUtil;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseListFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.ui.scaninstore.ChannelMovableSaleViewModel;
import com.zenlerel.fxh.ui.scaninstore.entity.DelayPointEntity;
import com.zenlerel.fxh.viewholder.TimePickViewDialog;
import com.jzxiang.pickerview.data.Type;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DelayPointCheckFragment extends BaseListFragment<ChannelMovableSaleViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(ChannelMovableSaleViewModel.class);
    }

    @Override
    protected void initView() {
        // Every row uses the same five fixed labels and fills the values from the record.
        mAdapter = new CommonAdapter<DelayPointEntity>(R.layout.item_line5, (helper, item) -> {
            helper.setText(R.id.text_line_1_left, "扫码编号");
            helper.setText(R.id.text_line_2_left, "扫码时间");
            helper.setText(R.id.text_line_3_left, "扫码人");
            helper.setText(R.id.text_line_4_left, "数量");
            helper.setText(R.id.text_line_5_left, "校验状态");

            helper.setText(R.id.text_line_1_right, item.getOutSaleCode());
            helper.setText(R.id.text_line_2_right, item.getCreateTime());
            helper.setText(R.id.text_line_3_right, item.getCreateName());

            // Zero counts are left out. For example, 3 boxes and 2 bottles give "3箱2盒", 3 boxes
            // and 0 bottles give "3箱", and two zeros give an empty string.
            StringBuilder numberSb = new StringBuilder();
            if (item.getBoxNum() != 0) {
                numberSb.append(item.getBoxNum());
                numberSb.append("箱");
            }
            if (item.getBottleNum() != 0) {
                numberSb.append(item.getBottleNum());
                numberSb.append("盒");
            }

            helper.setText(R.id.text_line_4_right, numberSb.toString());
            helper.setText(R.id.text_line_5_right, item.getValidStatusName());
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The code is read from the adapter's own data at the clicked position.
            // DelayPointCheckDetailsFragment reads it back under the same key.
            String code = ((DelayPointEntity) adapter.getData().get(position)).getOutSaleCode();
            IntentBuilder.Builder().putExtra("KEY_CODE", code).startParentActivity(getActivity(), DelayPointCheckDetailsFragment.class);
        });
        mRecyclerView.setAdapter(mAdapter);

        // Both the refresh and the load-more indicators are finished on every result, because the
        // base class does not say which one started the request.
        mViewModel.getDelayPointList().observe(this, data -> {
            dismissProgressView();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();

            if (pageNme == 1) {
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
            }
        });
    }

    //状态筛选弹窗显示
    private AlertDialog searchDialog;
    /**
     * Stays null until the dialog is first built; initData treats null as "no filters".
     */
    private View searchDialogView;//自定义布局
    /**
     * Position i holds the view textView(i+1). initData relies on these positions to choose the
     * status value.
     */
    private List<TextView> statusTextList = new ArrayList<>();
    /**
     * The click handling keeps at most one index in this set, so the status filter is
     * single-choice.
     */
    private Set<Integer> statusTextListChooseList = new HashSet<>();

    /**
     * Only the first call builds the dialog and its listeners. Later calls just show the same
     * dialog again, so chosen status and dates survive between openings.
     */
    public void showSignStatusDialog() {
        if (searchDialog == null) {
            searchDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delay_sign_status, mRefreshLayout, false);
            searchDialog = (AlertDialog) DialogUtil.createDialog(getContext(), searchDialogView, R.style.SideDialog);
            searchDialog.show();

            statusTextList.clear();
            statusTextListChooseList.clear();
            statusTextList.add(searchDialogView.findViewById(R.id.textView1));
            statusTextList.add(searchDialogView.findViewById(R.id.textView2));
            statusTextList.add(searchDialogView.findViewById(R.id.textView3));
            statusTextList.add(searchDialogView.findViewById(R.id.textView4));
            statusTextList.add(searchDialogView.findViewById(R.id.textView5));

            for (int i = 0; i < statusTextList.size(); i++) {
                // A copy of the loop variable, so each lambda captures its own effectively final
                // value.
                int index = i;
                statusTextList.get(i).setOnClickListener(v -> {
                    // Tapping the chosen chip clears the selection. Tapping another chip first
                    // unselects every chosen one, then selects the tapped chip.
                    if (statusTextListChooseList.contains(index)) {
                        changeChooseStatusDialogText(statusTextList.get(index), false);
                        statusTextListChooseList.remove(index);
                    } else {
                        for (Integer hadChooseIndex : statusTextListChooseList) {
                            changeChooseStatusDialogText(statusTextList.get(hadChooseIndex), false);
                        }
                        statusTextListChooseList.clear();

                        changeChooseStatusDialogText(statusTextList.get(index), true);
                        statusTextListChooseList.add(index);
                    }
                });
            }

            // Reset only clears the dialog's state; the list is not reloaded until confirm is
            // pressed.
            searchDialogView.findViewById(R.id.btn_search_reset).setOnClickListener(v -> {
                ((TextView) searchDialogView.findViewById(R.id.et_search_time_start)).setText("");
                ((TextView) searchDialogView.findViewById(R.id.et_search_time_end)).setText("");
                for (int i = 0; i < statusTextList.size(); i++) {
                    changeChooseStatusDialogText(statusTextList.get(i), false);
                    statusTextListChooseList.clear();
                }
            });

            // Both date fields open the same picker, which can fill one or both fields.
            searchDialogView.findViewById(R.id.et_search_time_start).setOnClickListener(v -> {
                showChooseDialogToChooseTime();
            });
            searchDialogView.findViewById(R.id.et_search_time_end).setOnClickListener(v -> {
                showChooseDialogToChooseTime();
            });

            // Dismisses the dialog and reloads from the current page with the filters the dialog
            // now shows.
            searchDialogView.findViewById(R.id.btn_search_confirm).setOnClickListener(v -> {
                searchDialog.dismiss();
                initData();
            });

            searchDialogView.findViewById(R.id.iv_return).setOnClickListener(v -> {
                searchDialog.dismiss();
            });

            // The dialog becomes a right-side panel: full height and four fifths of the screen
            // width, so a 1080 px screen gives 864 px.
            WindowManager.LayoutParams wlp = searchDialog.getWindow().getAttributes();
            wlp.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.gravity = Gravity.TOP | Gravity.RIGHT;
            searchDialog.getWindow().setAttributes(wlp);

            searchDialog.show();
        } else {
            searchDialog.show();
        }
    }

    /**
     * A chosen chip gets the selected background with white text; an unchosen one gets the default
     * background with primary-colour text.
     */
    private void changeChooseStatusDialogText(TextView textView, boolean isChoose) {
        Drawable background = getResources().getDrawable(isChoose ? R.drawable.shape_select_button_select : R.drawable.shape_select_button_default);
        int color = getResources().getColor(isChoose ? R.color.color_white : R.color.colorPrimary);

        textView.setBackground(background);
        textView.setTextColor(color);
    }

    //根据日和日范围来显示开始和结束时间（只到日）
    private void showChooseDialogToChooseTime() {
        // Both results are formatted as "yyyy-MM-dd". A single-date pick sets only the start field
        // and leaves the end field as it was.
        if (searchDialogView != null) {
            TimePickViewDialog.createDialog(getBaseActivity(), Type.YEAR_MONTH_DAY,
                    data -> {
                        if (data.isSingle) {
                            ((TextView) searchDialogView.findViewById(R.id.et_search_time_start)).setText(TimeUtil.format(data.start, "yyyy-MM-dd"));
                        } else {
                            ((TextView) searchDialogView.findViewById(R.id.et_search_time_start)).setText(TimeUtil.format(data.start, "yyyy-MM-dd"));
                            ((TextView) searchDialogView.findViewById(R.id.et_search_time_end)).setText(TimeUtil.format(data.end, "yyyy-MM-dd"));
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so the list is current again after returning from the details
        // screen.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void initData() {
        super.initData();
        // Without a built dialog, the request uses a null status and empty start and end dates.
        Integer validStatus = null;
        String startDate = "";
        String endDate = "";

        if (searchDialogView != null) {
            // Chip index maps to status value: 1→0, 2→1, 3→2, 4→3. Index 0, or no chip chosen,
            // leaves validStatus null.
            if (statusTextListChooseList.contains(1)) {
                validStatus = 0;
            }
            if (statusTextListChooseList.contains(2)) {
                validStatus = 1;
            }
            if (statusTextListChooseList.contains(3)) {
                validStatus = 2;
            }
            if (statusTextListChooseList.contains(4)) {
                validStatus = 3;
            }
            // The dates are sent as the texts shown in the dialog, which are empty when no date
            // was picked or after a reset.
            startDate = ((TextView) searchDialogView.findViewById(R.id.et_search_time_start)).getText().toString();
            endDate = ((TextView) searchDialogView.findViewById(R.id.et_search_time_end)).getText().toString();
        }
        showProgressView();
        // pageNme comes from BaseListFragment and decides whether the observer replaces or appends
        // the rows.
        mViewModel.findDelayPointList(validStatus, startDate, endDate, pageNme);
    }

}
