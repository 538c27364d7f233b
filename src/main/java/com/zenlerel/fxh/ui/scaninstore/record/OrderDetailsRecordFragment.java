/*
 * Shows the scan and sign details of one order whose code arrives in the KEY_CODE extra, and lets
 * the user confirm signing while its status is 0 or 3. onViewCreated wires the views, registers
 * the observers in bindData and then asks the view model for the record. The record observer fills
 * four header lines plus two three-column tables, one with shipped and one with signed quantities,
 * both drawn from the same product list. The sign observer closes the screen once
 * saveOrderDetailsSign reports success.
 */
package com.zenlerel.fxh.ui.scaninstore.record;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.DialogUtil;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.ui.scaninstore.ChannelMovableSaleViewModel;
import com.zenlerel.fxh.ui.scaninstore.entity.OrderDetailsRecordEntity;

/**
 * 签收记录
 */

public class OrderDetailsRecordFragment extends BaseLiveDataFragment<ChannelMovableSaleViewModel> {

    private TextView cardViewOutTitle, cardViewSignTitle;
    private TextView textViewLine1Left, textViewLine1Right,
            textViewLine2Left, textViewLine2Right,
            textViewLine3Left, textViewLine3Right,
            textViewLine4Left, textViewLine4Right;
    private CardView cardViewOut, cardViewSign;
    private Button btnConfirm;
    private View headViewOut, headViewSign, footViewOut, footViewSign;
    private RecyclerView recyclerViewOut, recyclerViewSign;
    private CommonAdapter adapterOut, adapterSign;
    /**
     * Order code from the KEY_CODE extra; when it is missing no view is wired and nothing is
     * requested.
     */
    private String recordCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(ChannelMovableSaleViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_details_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("扫码记录");
        recordCode=getIntent().getStringExtra("KEY_CODE");
        if(recordCode!=null) {
            // Views are set up and the observers registered before the request, then the progress
            // view stays until the record observer fires.
            initView();
            bindData();
            showProgressView();
            mViewModel.findOrderDetailsScanRecord(recordCode);
        }
    }

    private void initView() {
        textViewLine1Left = findViewById(R.id.text_line_1_left);
        textViewLine1Right = findViewById(R.id.text_line_1_right);
        textViewLine2Left = findViewById(R.id.text_line_2_left);
        textViewLine2Right = findViewById(R.id.text_line_2_right);
        textViewLine3Left = findViewById(R.id.text_line_3_left);
        textViewLine3Right = findViewById(R.id.text_line_3_right);
        textViewLine4Left = findViewById(R.id.text_line_4_left);
        textViewLine4Right = findViewById(R.id.text_line_4_right);
        cardViewOutTitle = findViewById(R.id.card_view1_title);
        cardViewSignTitle = findViewById(R.id.card_view2_title);
        cardViewOut = findViewById(R.id.card_view1);
        cardViewSign = findViewById(R.id.card_view2);
        btnConfirm = findViewById(R.id.btn_confirm);
        recyclerViewOut = findViewById(R.id.recyclerView1);
        recyclerViewSign = findViewById(R.id.recyclerView2);
        // The signed card stays invisible, keeping its space, and the confirm button stays gone
        // until a record arrives.
        cardViewSign.setVisibility(View.INVISIBLE);
        btnConfirm.setVisibility(View.GONE);

        // Shipped table with one row per product showing its scanned box and bottle counts.
        adapterOut = new CommonAdapter<OrderDetailsRecordEntity.SaleSlavesBean>(R.layout.item_line1_table_three, (helper, item) -> {
            helper.setText(R.id.text1, item.getProductName());
            helper.setText(R.id.text2, "" + item.getBoxNum());
            helper.setText(R.id.text3, "" + item.getBottleNum());
        });
        // Header and footer use the same row layout as the items so the three columns line up;
        // their texts are set in showRecordView.
        headViewOut = LayoutInflater.from(getContext()).inflate(R.layout.item_line1_table_three, cardViewOut, false);
        adapterOut.setHeaderView(headViewOut);
        footViewOut = LayoutInflater.from(getContext()).inflate(R.layout.item_line1_table_three, cardViewOut, false);
        adapterOut.setFooterView(footViewOut);
        recyclerViewOut.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewOut.setAdapter(adapterOut);
        // Signed table over the same items, showing signed counts in red where they differ from
        // shipped ones, e.g. 5 boxes shipped against 4 signed.
        adapterSign = new CommonAdapter<OrderDetailsRecordEntity.SaleSlavesBean>(R.layout.item_line1_table_three, (helper, item) -> {
            helper.setText(R.id.text1, item.getProductName());
            helper.setText(R.id.text2, "" + item.getSignBoxNum());
            helper.setText(R.id.text3, "" + item.getSignBottleNum());
            helper.setTextColor(R.id.text2, getColor(item.getBoxNum() == item.getSignBoxNum() ? R.color.color_333333 : R.color.color_fc0c1b));
            helper.setTextColor(R.id.text3, getColor(item.getBottleNum() == item.getSignBottleNum() ? R.color.color_333333 : R.color.color_fc0c1b));
        });
        headViewSign = LayoutInflater.from(getContext()).inflate(R.layout.item_line1_table_three, cardViewSign, false);
        adapterSign.setHeaderView(headViewSign);
        footViewSign = LayoutInflater.from(getContext()).inflate(R.layout.item_line1_table_three, cardViewSign, false);
        adapterSign.setFooterView(footViewSign);
        recyclerViewSign.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewSign.setAdapter(adapterSign);
    }

    /**
     * A null record only raises a toast, and the tables stay empty with the signed card hidden.
     */
    private void showRecordView(final OrderDetailsRecordEntity recordEntity) {
        if (recordEntity == null) {
            showToast("未查询到签收记录详情");
        } else {
            textViewLine1Left.setText("订单编号");
            textViewLine2Left.setText("发货经销商");
            textViewLine3Left.setText("扫码时间");
            textViewLine4Left.setText("签收状态");
            textViewLine1Right.setText(recordEntity.getCode());
            textViewLine2Right.setText(recordEntity.getCustomerName());
            textViewLine3Right.setText(recordEntity.getCreateTime());
            textViewLine4Right.setText(recordEntity.getSignStatusStr());

            cardViewOutTitle.setText("出库产品数");
            ((TextView) headViewOut.findViewById(R.id.text1)).setText("产品名称");
            ((TextView) headViewOut.findViewById(R.id.text2)).setText("扫码箱数");
            ((TextView) headViewOut.findViewById(R.id.text3)).setText("扫码盒数");
            ((TextView) footViewOut.findViewById(R.id.text1)).setText("合计");
            ((TextView) footViewOut.findViewById(R.id.text2)).setText("" + recordEntity.getTotalBoxNum());
            ((TextView) footViewOut.findViewById(R.id.text3)).setText("" + recordEntity.getTotalBottleNum());
            adapterOut.setNewData(recordEntity.getSaleSlaves());

            cardViewSign.setVisibility(View.VISIBLE);
            cardViewSignTitle.setText("签收产品数");
            ((TextView) headViewSign.findViewById(R.id.text1)).setText("产品名称");
            ((TextView) headViewSign.findViewById(R.id.text2)).setText("扫码箱数");
            ((TextView) headViewSign.findViewById(R.id.text3)).setText("扫码盒数");
            ((TextView) footViewSign.findViewById(R.id.text1)).setText("合计");
            ((TextView) footViewSign.findViewById(R.id.text2)).setText("" + recordEntity.getSignTotalBoxNum());
            ((TextView) footViewSign.findViewById(R.id.text3)).setText("" + recordEntity.getSignTotalBottleNum());
            // The same list feeds both tables, so each product row lines up with its counterpart.
            adapterSign.setNewData(recordEntity.getSaleSlaves());
            // Only status 0 or 3 shows the confirm button and colours the signed totals, in red
            // where they differ from the shipped totals.
            if(recordEntity.getSignStatus()==0||recordEntity.getSignStatus()==3) {
                btnConfirm.setVisibility(View.VISIBLE);
                ((TextView) footViewSign.findViewById(R.id.text2)).setTextColor(getColor(recordEntity.getTotalBoxNum() == recordEntity.getSignTotalBoxNum() ? R.color.color_333333 : R.color.color_fc0c1b));
                ((TextView) footViewSign.findViewById(R.id.text3)).setTextColor(getColor(recordEntity.getTotalBottleNum() == recordEntity.getSignTotalBottleNum() ? R.color.color_333333 : R.color.color_fc0c1b));
                btnConfirm.setOnClickListener(v -> {
                    // When both box and bottle totals match, signing is saved at once. Otherwise a
                    // dialog asks first: the empty listener goes with text_btn_cancel and the
                    // saving one with text_btn_confirm.
                    if (recordEntity.getTotalBoxNum() == recordEntity.getSignTotalBoxNum()&& recordEntity.getTotalBottleNum() == recordEntity.getSignTotalBottleNum()) {
                        showProgressView();
                        mViewModel.saveOrderDetailsSign(recordEntity.getCode());
                    }else{
                        DialogUtil.createDialogView(getContext(), R.string.text_order_details_sign, (dialog, which) -> {
                        }, R.string.text_btn_cancel, (dialog, which) -> {
                                showProgressView();
                                mViewModel.saveOrderDetailsSign(recordEntity.getCode());
                        }, R.string.text_btn_confirm);
                    }
                });
            }
        }
    }

    private void bindData() {
        // Each record delivery hides the progress view and redraws the whole screen.
        mViewModel.getOrderDetailsRecord().observe(this, data -> {
            dismissProgressView();
            showRecordView(data);
        });
        // True shows a toast and closes the screen; false only hides the progress view and leaves
        // the screen as it was.
        mViewModel.getOrderDetailsSignStatus().observe(this, data -> {
            dismissProgressView();
            if (data) {
                showToast("关闭订单成功");
                finish();
            }
        });
    }

}
