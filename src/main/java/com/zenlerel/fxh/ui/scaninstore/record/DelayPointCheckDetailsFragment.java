/*
 * Shows the details of one delay-point check record whose code arrives as the "KEY_CODE" intent
 * extra. onViewCreated sends the detail request to the shared ChannelMovableSaleViewModel, binds
 * the views through initView and then observes the detail LiveData. showDetailsView fills four
 * label/value rows and a three-column product table whose header and footer are extra views
 * inflated from the row layout. initView must run before the observer is registered, because
 * showDetailsView writes into views, the header, the footer and the adapter that initView creates.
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
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.ui.scaninstore.ChannelMovableSaleViewModel;
import com.zenlerel.fxh.ui.scaninstore.entity.DelayPointDetailsEntity;

public class DelayPointCheckDetailsFragment extends BaseLiveDataFragment<ChannelMovableSaleViewModel> {
    private String recordCode;//出库记录
    private TextView textViewLine1Left;
    private TextView textViewLine1Right;
    private TextView textViewLine2Left;
    private TextView textViewLine2Right;
    private TextView textViewLine3Left;
    private TextView textViewLine3Right;
    private TextView textViewLine4Left;
    private TextView textViewLine4Right;
    private TextView cardViewOutTitle;
    private CardView cardViewOut;
    private RecyclerView recyclerViewOut;


    /**
     * Kept as fields because their texts are filled only later, in showDetailsView, once the
     * details have loaded.
     */
    private View headView;
    private View footView;
    private CommonAdapter adapter;


    /**
     * The view model is created at attach time so mViewModel already exists when onViewCreated
     * sends the request.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(ChannelMovableSaleViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delay_point_check_details, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        setTitle("延迟积分校验记录");
        // This is the outSaleCode that DelayPointCheckFragment puts in the intent when a list row
        // is clicked.
        recordCode = getIntent().getStringExtra("KEY_CODE");
        // With no code, nothing is requested and initView never runs, so the layout stays blank
        // with its default texts.
        if (recordCode != null) {
            showProgressView();
            // The request goes out before the observer is attached, but the observer is attached
            // after initView, so every callback finds the views already bound.
            mViewModel.findDelayPointDetails(recordCode);
            initView();
            mViewModel.getDelayPointDetails().observe(this, data -> {
                // The progress view is dismissed on every emission, including a null one, which
                // showDetailsView then ignores.
                dismissProgressView();
                showDetailsView(data);
            });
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
        cardViewOut = findViewById(R.id.card_view1);
        cardViewOutTitle = findViewById(R.id.card_view1_title);
        recyclerViewOut = findViewById(R.id.recyclerView1);

        textViewLine1Left.setText("扫码编号");
        textViewLine2Left.setText("入库时间");
        textViewLine3Left.setText("校验状态");
        textViewLine4Left.setText("终端名称");
        cardViewOutTitle.setText("出库产品数");

        // Each table row shows the product name, the scanned box count and the validated box count
        // in the layout's three text columns.
        adapter = new CommonAdapter<DelayPointDetailsEntity.SaleSlavesBean>(R.layout.item_line1_table_three, (helper, item) -> {
            helper.setText(R.id.text1, item.getProductName());
            helper.setText(R.id.text2, item.getBoxNum());
            helper.setText(R.id.text3, item.getValidBoxNum());
        });
        // The header and footer reuse the row layout so their three columns line up with the item
        // rows. They are inflated against cardViewOut for layout params but not attached to it.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.item_line1_table_three, cardViewOut, false);
        // Header and footer are attached once here; their column texts are set in showDetailsView
        // whenever data arrives.
        adapter.setHeaderView(headView);
        footView = LayoutInflater.from(getContext()).inflate(R.layout.item_line1_table_three, cardViewOut, false);
        adapter.setFooterView(footView);
        recyclerViewOut.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewOut.setAdapter(adapter);
    }

    /**
     * A null result leaves all views as they were.
     */
    private void showDetailsView(DelayPointDetailsEntity data) {
        if (data != null) {
            textViewLine1Right.setText(data.getCode());
            textViewLine2Right.setText(data.getOperateTime());
            textViewLine3Right.setText(data.getValidStatusName());
            textViewLine4Right.setText(data.getTerminalName());

            ((TextView) headView.findViewById(R.id.text1)).setText("产品名称");
            ((TextView) headView.findViewById(R.id.text2)).setText("扫码箱数");
            ((TextView) headView.findViewById(R.id.text3)).setText("校验箱数");

            ((TextView) footView.findViewById(R.id.text1)).setText("合计");
            ((TextView) footView.findViewById(R.id.text2)).setText(data.getTotalBoxNum());
            ((TextView) footView.findViewById(R.id.text3)).setText(data.getValidTotalBoxNum());

            // Replaces the table rows with the record's sale slaves, between the fixed header row
            // and the totals footer.
            adapter.setNewData(data.getSaleSlaves());
        }
    }
}
