/*
 * Shows a paged list of orders fetched through the shared ChannelMovableSaleViewModel, with a side
 * dialog that filters by sign status and date range. initView builds the row adapter and
 * subscribes to the list LiveData; initData turns the chosen status option and the dialog's date
 * texts into a findOrderDetailsList request, and the observer puts each result into the adapter.
 * The KEY_BOOLEAN extra switches the screen into a scan mode with its own title, status options,
 * default filter and tap target. Filter state lives in statusTextListChooseList and in the dialog
 * view, which are kept after the dialog closes.
 */
package com.zenlerel.fxh.ui.scaninstore.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.biz.util.DialogUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.TimeUtil;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseListFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.ui.scaninstore.ChannelMovableSaleViewModel;
import com.zenlerel.fxh.ui.scaninstore.entity.OrderDetailsEntity;
import com.zenlerel.fxh.ui.scaninstore.instore.InStoreOrderScanActivity;
import com.zenlerel.fxh.viewholder.TimePickViewDialog;
import com.jzxiang.pickerview.data.Type;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 签收记录
 */

public class OrderDetailsFragment extends BaseListFragment<ChannelMovableSaleViewModel> {

    /**
     * Built on the first filter tap and then reused, so the chosen status and dates stay in place
     * between openings of the filter.
     */
    private AlertDialog searchDialog;
    private View searchDialogView;
    /**
     * Read from the KEY_BOOLEAN extra in initView and false when the extra is absent; it decides
     * the title, the visible status options, the default status filter and where a row tap leads.
     */
    private boolean isScanPage=false;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(ChannelMovableSaleViewModel.class);
    }

    @Override
    protected void initView() {
        isScanPage=getIntent().getBooleanExtra("KEY_BOOLEAN",false);
        if(isScanPage){
            setTitle("入库订单");
            setToolbarRightText("筛选");
        }
        mAdapter=new CommonAdapter<OrderDetailsEntity>(R.layout.item_line5, (helper, item) -> {
            helper.setText(R.id.text_line_1_left,"订单编号");
            helper.setText(R.id.text_line_2_left,"扫码时间");
            helper.setText(R.id.text_line_3_left,"扫码人");
            helper.setText(R.id.text_line_4_left,"数量");
            helper.setText(R.id.text_line_5_left,"签收状态");
            helper.setText(R.id.text_line_1_right,item.getCode());
            helper.setText(R.id.text_line_2_right,item.getCreateTime());
            helper.setText(R.id.text_line_3_right,item.getCreateName());
            // Boxes come first, then bottles, and zero parts are skipped: 2 boxes and 0 bottles
            // give "2箱", and both zero give an empty cell.
            StringBuilder numberSb=new StringBuilder();
            if(item.getBoxNum()!=0){
                numberSb.append(item.getBoxNum()).append("箱");
            }
            if(item.getBottleNum()!=0){
                numberSb.append(item.getBottleNum()).append("盒");
            }
            helper.setText(R.id.text_line_4_right,numberSb.toString());
            helper.setText(R.id.text_line_5_right,item.getSignStatusStr());
        });
        // The tapped row's order code goes under KEY_CODE either to InStoreOrderScanActivity in
        // scan mode or to OrderDetailsRecordFragment through IntentBuilder otherwise.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            String  code=((OrderDetailsEntity)adapter.getData().get(position)).getCode();
            if(isScanPage){
                Intent intent = new Intent(getActivity(), InStoreOrderScanActivity.class);
                intent.putExtra("KEY_CODE", code);
                startActivity(intent);
            }else{
                IntentBuilder.Builder().putExtra("KEY_CODE",code).startParentActivity(getActivity(),OrderDetailsRecordFragment.class);
            }

        });
        mRecyclerView.setAdapter(mAdapter);

        // Every delivery stops the refresh and load-more indicators; page 1 replaces the adapter
        // contents and later pages are appended.
        mViewModel.getOrderDetailsList().observe(this, data -> {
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

    /**
     * Indexes into statusTextList of the chosen options; the click handlers keep at most one entry
     * here.
     */
    private Set<Integer> statusTextListChooseList=new HashSet<>();
    /**
     * Holds the five option views in layout order, and each position is the index that initData
     * maps to status codes.
     */
    private List<TextView> statusTextList=new ArrayList<>();
    public void showSignStatusDialog(){
        if(searchDialog==null) {

            searchDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_order_sign_status, mRefreshLayout, false);
            searchDialog = (AlertDialog) DialogUtil.createDialog(getContext(), searchDialogView, R.style.SideDialog);
            searchDialog.show();
            statusTextList.clear();
            statusTextListChooseList.clear();
            statusTextList.add(searchDialogView.findViewById(R.id.textView1));
            statusTextList.add(searchDialogView.findViewById(R.id.textView2));
            statusTextList.add(searchDialogView.findViewById(R.id.textView3));
            statusTextList.add(searchDialogView.findViewById(R.id.textView4));
            statusTextList.add(searchDialogView.findViewById(R.id.textView5));
            // In scan mode only the first three options can be used; INVISIBLE keeps the space of
            // the other two in the layout.
            if(isScanPage){
                statusTextList.get(3).setVisibility(View.INVISIBLE);
                statusTextList.get(4).setVisibility(View.INVISIBLE);
            }
            for(int i=0;i<statusTextList.size();i++){
                final int index=i;
                // Tapping the chosen option deselects it, and tapping another one first clears the
                // old choice, so the filter has either one status option or none.
                statusTextList.get(i).setOnClickListener(v -> {
                    if(statusTextListChooseList.contains(index)) {
                        changeChooseStatusDialogText(statusTextList.get(index), false);
                        statusTextListChooseList.remove(index);
                    }else{
                        for(Integer hadChooseIndex:statusTextListChooseList) {
                            changeChooseStatusDialogText(statusTextList.get(hadChooseIndex), false);
                        }
                        statusTextListChooseList.clear();
                        changeChooseStatusDialogText(statusTextList.get(index), true);
                        statusTextListChooseList.add(index);
                    }

                });
            }
            // Clears both dates and the status choice without reloading; the list is only fetched
            // again through confirm.
            searchDialogView.findViewById(R.id.btn_search_reset).setOnClickListener(v -> {
                ((TextView) searchDialogView.findViewById(R.id.et_search_time_start)).setText("");
                ((TextView) searchDialogView.findViewById(R.id.et_search_time_end)).setText("");
                for(int i=0;i<statusTextList.size();i++){
                    changeChooseStatusDialogText(statusTextList.get(i), false);
                    statusTextListChooseList.clear();
                }
            });
            searchDialogView.findViewById(R.id.et_search_time_start).setOnClickListener(v -> showChooseDialogToChooseTime());
            searchDialogView.findViewById(R.id.et_search_time_end).setOnClickListener(v -> showChooseDialogToChooseTime());
            // Closes the panel and reloads through initData with whatever status and dates are now
            // in the dialog.
            searchDialogView.findViewById(R.id.btn_search_confirm).setOnClickListener(v -> {
                searchDialog.dismiss();
                initData();
            });
            searchDialogView.findViewById(R.id.iv_return).setOnClickListener(v -> searchDialog.dismiss());
            // Turns the dialog into a side panel at four fifths of the screen width, so 1080 px
            // gives 864 px, with full height, pinned to the top right.
            WindowManager.LayoutParams layoutParams = searchDialog.getWindow().getAttributes();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            searchDialog.getWindow().setAttributes(layoutParams);
            searchDialog.show();
        }else{
            searchDialog.show();
        }
    }
    /**
     * Both date fields open the same picker. A single date fills only the start field and leaves
     * the end as it was, while a range fills both fields as yyyy-MM-dd.
     */
    private void showChooseDialogToChooseTime(){
        if(searchDialogView!=null) {
            TimePickViewDialog.createDialog(getBaseActivity(), Type.YEAR_MONTH_DAY, data -> {
                if (data.isSingle) {
                    ((TextView) searchDialogView.findViewById(R.id.et_search_time_start)).setText(
                            TimeUtil.format(data.start, "yyyy-MM-dd"));
                } else {
                    ((TextView) searchDialogView.findViewById(R.id.et_search_time_start)).setText(TimeUtil.format(data.start, "yyyy-MM-dd"));
                    ((TextView) searchDialogView.findViewById(R.id.et_search_time_end)).setText(TimeUtil.format(data.end, "yyyy-MM-dd"));
                }
            });
        }
    }
    /**
     * Only changes how the option looks, with a highlighted background and white text; whether it
     * is chosen is tracked in statusTextListChooseList.
     */
    private void changeChooseStatusDialogText(TextView  textView,boolean isChoose){
        Drawable background = getResources().getDrawable(isChoose ? R.drawable.shape_select_button_select : R.drawable.shape_select_button_default);
        int color = getResources().getColor(isChoose ? R.color.color_white : R.color.colorPrimary);
        textView.setBackground(background);
        textView.setTextColor(color);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a refresh every time the fragment resumes, including the return from the screens
        // a row tap opens.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void onToolbarRightClicked() {
        super.onToolbarRightClicked();
        showSignStatusDialog();

    }

    @Override
    public void initData() {
        super.initData();
        List<Integer> signStatus=new ArrayList<>();
        String startDate="";
        String endDate="";
        showProgressView();
        // Maps options to status codes: in scan mode no choice or option 0 asks for 0 and 3, and
        // options 1 to 4 give 0, 3, 1 and 2. For example, option 2 sends [3], and outside scan
        // mode no choice sends an empty list.
        if(isScanPage){
            if(statusTextListChooseList.isEmpty()||statusTextListChooseList.contains(0)){
                signStatus.add(0);
                signStatus.add(3);
            }
        }
        if(statusTextListChooseList.contains(1)){
            signStatus.add(0);
        }
        if(statusTextListChooseList.contains(2)){
            signStatus.add(3);
        }
        if(statusTextListChooseList.contains(3)){
            signStatus.add(1);
        }
        if(statusTextListChooseList.contains(4)){
            signStatus.add(2);
        }
        // Until the filter has been opened once the dates stay as empty strings.
        if(searchDialogView!=null) {
            startDate = ((TextView) searchDialogView.findViewById(R.id.et_search_time_start)).getText().toString();
            endDate = ((TextView) searchDialogView.findViewById(R.id.et_search_time_end)).getText().toString();
        }

        // pageNme comes from BaseListFragment, and its value decides whether the observer replaces
        // or appends the rows.
        mViewModel.findOrderDetailsList("", signStatus,startDate, endDate,pageNme);
    }
}
