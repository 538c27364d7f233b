/*
 * Shows the detail of one scan record opened from either scan list. KEY_TYPE selects the title (1
 * for normal scans, 2 for delayed scans), and KEY_ID is passed to selectById. When the record
 * arrives, initData appends a card with the order number and scan time to mLinearLayout. It then
 * adds a product table whose header titles the columns and whose footer shows the summed integral
 * of all rows. The view model is keyed by this fragment's toString plus the class name, as in the
 * list fragments.
 */
package com.zenlerel.fxh.ui.scanrecord;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.util.Lists;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseConfigFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.SaleSlaveEntity;
import com.zenlerel.fxh.entity.ScanCodeDetailEntity;
import com.zenlerel.fxh.ui.scangoal.ScanViewModel;
import com.zenlerel.fxh.viewholder.CardViewHolder;
import com.zenlerel.fxh.viewholder.RecyclerViewHolder;
import com.zenlerel.fxh.viewholder.TextViewHolder;

/**
 * 描述：扫码记录的详情
 */

public class ScanCodeDetailFragment extends BaseConfigFragment<ScanViewModel> {

    /**
     * Assigned only inside initData, once a record has been received.
     */
    RecyclerView mRecyclerView;

    private CommonAdapter<SaleSlaveEntity> mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(ScanViewModel.class, toString() + ScanViewModel.class.getCanonicalName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any KEY_TYPE other than 1 or 2, including a missing one (which reads as 0), leaves the
        // title unchanged.
        if (getIntent().getIntExtra("KEY_TYPE", 0) == 1) {
            setTitle(R.string.text_scan_code_detail);
        } else if (getIntent().getIntExtra("KEY_TYPE", 0) == 2) {
            setTitle(R.string.text_delay_scan_code_detail);
        }

        showProgressView();
        // The request is sent before the observer is registered; its result arrives through that
        // observer, which hides the progress view and builds the layout.
        mViewModel.selectById(getIntent().getStringExtra("KEY_ID"));
        mViewModel.getScanCodeDetailEntity().observe(this, r -> {
            dismissProgressView();
            initData(r);
        });
    }

    private void initData(ScanCodeDetailEntity entity) {
        // A null entity adds nothing; the progress view has already been dismissed by the
        // observer.
        if (entity != null) {
            // Each call appends new views to mLinearLayout rather than replacing earlier ones.
            LinearLayout linearContainer = CardViewHolder.createView(mLinearLayout).getLinearContainer();
            TextViewHolder.createView(linearContainer, R.string.text_order_num, 0).setText(R.id.text2, entity.code);
            TextViewHolder.createView(linearContainer, R.string.text_scan_time, 0).setText(R.id.text2, entity.scanTime);

            RecyclerViewHolder recyclerViewHolder = RecyclerViewHolder.createRecyclerView(mLinearLayout);
            mRecyclerView = recyclerViewHolder.mRecyclerView;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Product name, type and number are set directly; integral is numeric and goes through
            // String.valueOf.
            mRecyclerView.setAdapter(mAdapter = new CommonAdapter<>(R.layout.item_4text_layout, (helper, item) -> {
                helper.setText(R.id.text1, item.productName)
                        .setText(R.id.text2, item.typeStr)
                        .setText(R.id.text3, item.number)
                        .setText(R.id.text4, String.valueOf(item.integral));
            }));
            // The header and footer are inflated without a parent because the adapter attaches
            // them itself.
            View header = LayoutInflater.from(getContext()).inflate(R.layout.item_4text_header_layout, null, false);
            ((TextView) header.findViewById(R.id.text1)).setText(R.string.text_product_name);
            ((TextView) header.findViewById(R.id.text2)).setText(R.string.text_specifications);
            ((TextView) header.findViewById(R.id.text3)).setText(R.string.text_num);
            ((TextView) header.findViewById(R.id.text4)).setText(R.string.text_integral);

            mAdapter.setHeaderView(header);

            View footer = LayoutInflater.from(getContext()).inflate(R.layout.item_4text_footer_layout, null, false);
            // The footer total adds up integral over saleSlaveList, so entries of 10 and 25 give
            // 35; an empty or null list leaves it at 0.
            int integral = 0;
            if (Lists.isNotEmpty(entity.saleSlaveList)) {
                for (SaleSlaveEntity saleSlaveEntity : entity.saleSlaveList) {
                    integral += saleSlaveEntity.integral;
                }
            }
            ((TextView) footer.findViewById(R.id.text4)).setText(String.valueOf(integral));
            mAdapter.setFooterView(footer);

            // The list is handed to the adapter as is, after the header and footer are attached.
            mAdapter.setNewData(entity.saleSlaveList);
        }
    }

}
