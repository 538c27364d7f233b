/*
 * Shows a paged table of purchase summary rows (year, month, product, box count, bottle count) and
 * a right-side filter dialog whose fields feed the query. initView builds the adapter with a
 * column-title header and observes the view model's summary list. onResume starts a refresh, and
 * initData sends the product name and date range typed in the dialog, together with the current
 * pageNme. The observer replaces the rows when pageNme is 1 and appends them otherwise. The dialog
 * view is created on first use, so until then the filters go out as empty strings.
 */
package com.zenlerel.fxh.ui.scaninstore.record;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.util.DialogUtil;
import com.biz.util.TimeUtil;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseListFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.ui.scaninstore.ChannelMovableSaleViewModel;
import com.zenlerel.fxh.viewholder.TimePickViewDialog;
import com.jzxiang.pickerview.data.Type;

/**
 * 类描述：扫码入店-购买汇总
 */
public class OrderSummaryFragment extends BaseListFragment<ChannelMovableSaleViewModel> {

    /**
     * Kept after the dialog is built so initData can read the three filter fields from it; it
     * stays null until showSignStatusDialog first runs.
     */
    private View searchDialogView;
    private AlertDialog searchDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is bound on attach, so mViewModel is set before initView and initData use
        // it.
        initViewModel(ChannelMovableSaleViewModel.class);
    }

    @Override
    protected void initView() {
        // Numeric fields are turned into strings by concatenating with an empty string before
        // being bound to the five text columns.
        mAdapter = new CommonAdapter<com.zenlerel.fxh.ui.scaninstore.entity.OrderSummaryEntity>(R.layout.item_line1_table_five, (helper, item) ->
                helper.setText(R.id.text1, item.getYear() + "")
                        .setText(R.id.text2, item.getMonth() + "")
                        .setText(R.id.text3, item.getProductName())
                        .setText(R.id.text4, item.getBoxNum() + "")
                        .setText(R.id.text5, item.getBottleNum() + ""));
        // The header is inflated from the same row layout as the items, so the column titles line
        // up with the data columns.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.item_line1_table_five, mRefreshLayout, false);
        ((TextView) headView.findViewById(R.id.text1)).setText("年度");
        ((TextView) headView.findViewById(R.id.text2)).setText("月份");
        ((TextView) headView.findViewById(R.id.text3)).setText("产品");
        ((TextView) headView.findViewById(R.id.text4)).setText("箱数");
        ((TextView) headView.findViewById(R.id.text5)).setText("盒数");
        mAdapter.setHeaderView(headView);
        mRecyclerView.setAdapter(mAdapter);
        // Every emission closes the progress view and both refresh indicators; with pageNme equal
        // to 1 the data replaces the list, otherwise it is appended as the next page.
        mViewModel.getOrderSummaryList().observe(this, data -> {
            dismissProgressView();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
            if (pageNme == 1){
                mAdapter.setNewData(data);
            }else {
                mAdapter.addData(data);
            }
        });
    }

    /**
     * 弹出筛选订单的对话框
     */
    public void showSignStatusDialog() {
        // The dialog is built only once; later calls just show it again, so previously entered
        // filters are kept.
        if (null == searchDialog) {
            searchDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_order_choose_summary, mRefreshLayout, false);
            searchDialog = (AlertDialog) DialogUtil.createDialog(getContext(), searchDialogView, R.style.SideDialog);
            searchDialog.show();
            // Reset only clears the start date, end date and product name fields; no new query is
            // sent until confirm is pressed.
            searchDialogView.findViewById(R.id.btn_search_reset).setOnClickListener(v -> {
                ((TextView) searchDialogView.findViewById(R.id.et_search_time_start)).setText("");
                ((TextView) searchDialogView.findViewById(R.id.et_search_time_end)).setText("");
                ((EditText) searchDialog.findViewById(R.id.et_search_product_name)).setText("");
            });
            // Both date fields open the same picker; the picker callback decides which fields get
            // filled.
            searchDialogView.findViewById(R.id.et_search_time_start).setOnClickListener(v -> {
                showChooseDialogToChooseTime();
            });
            searchDialogView.findViewById(R.id.et_search_time_end).setOnClickListener(v -> {
                showChooseDialogToChooseTime();
            });

            // Confirm hides the dialog and reruns initData, which reads the current field values
            // and sends them with whatever pageNme holds.
            searchDialogView.findViewById(R.id.btn_search_confirm).setOnClickListener(v -> {
                searchDialog.dismiss();
                initData();
            });
            searchDialogView.findViewById(R.id.iv_return).setOnClickListener(v -> searchDialog.dismiss());

            // The dialog window is sized to four fifths of the screen width (a 1080-pixel-wide
            // screen gives 864), full height, and anchored top right, so it shows as a side panel.
            WindowManager.LayoutParams layoutParams = searchDialog.getWindow().getAttributes();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            searchDialog.getWindow().setAttributes(layoutParams);
            searchDialog.show();
        } else {
            searchDialog.show();
        }

    }


    private void showChooseDialogToChooseTime() {
        // The picker writes into the dialog's fields, so it is opened only once that view exists.
        if (null != searchDialogView) {
            TimePickViewDialog.createDialog(getBaseActivity(), Type.YEAR_MONTH_DAY, data -> {
                // A single date fills only the start field; a range fills both start and end, each
                // formatted as yyyy-MM-dd.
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
        // The list is refreshed every time the fragment resumes, for example when returning from
        // another screen.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void initData() {
        super.initData();
        // Empty strings are sent for all three filters when the dialog has never been opened.
        String productName = "";
        String startDate = "";
        String endDate = "";
        if (null != searchDialogView) {
            productName = ((EditText) searchDialogView.findViewById(R.id.et_search_product_name)).getText().toString();
            startDate = ((TextView) searchDialogView.findViewById(R.id.et_search_time_start)).getText().toString();
            endDate = ((TextView) searchDialogView.findViewById(R.id.et_search_time_end)).getText().toString();
        }
        // The progress view shown here is hidden by the list observer in initView.
        showProgressView();
        mViewModel.findOrderSummary(productName, startDate, endDate, pageNme);
    }
}
