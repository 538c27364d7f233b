/*
 * Shows one points-exchange order. The order id and send status arrive as intent extras, and
 * initView binds the layout once. findData then asks ExchangeWineViewModel for the details and
 * fills in the header text, two lists and the tracking number when the LiveData emits. Both lists
 * get the same order-line list: one shows products with quantity and per-unit points, the other
 * shows each line's level name and deducted points.
 */
package com.zenlerel.fxh.ui.exchangewine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.Utils;
import com.bumptech.glide.Glide;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.ExchangeWineOrderDetails;

/**
 * 订单详情
 */
public class OrderDetailsFragment extends BaseLiveDataFragment<ExchangeWineViewModel> {

    private RecyclerView rvProduct;
    private TextView tvOrderNo;
    private TextView tvOrderTime;
    private TextView tvOrderPerson;
    private TextView tvOrderAddress;
    private CommonAdapter<ExchangeWineOrderDetails.OrderDetailVOListBean> productAdapter;

    private RecyclerView rvPoint;
    private CommonAdapter<ExchangeWineOrderDetails.OrderDetailVOListBean> pointAdapter;

    private CardView cbCardExpressNo;
    private TextView tvExpressNo;
    private TextView tvExpressNoText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model must exist before onViewCreated, because findData calls it straight away.
        initViewModel(ExchangeWineViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("订单详情");
        // initView must run before findData, because the observer writes into the views and
        // adapters that initView assigns.
        initView();
        findData();
    }

    private void initView() {
        tvOrderNo = findViewById(R.id.tv_order_no_content);
        tvOrderTime = findViewById(R.id.tv_order_time_content);
        tvOrderPerson = findViewById(R.id.tv_order_person_content);
        tvOrderAddress = findViewById(R.id.tv_order_address_content);

        rvProduct = findViewById(R.id.rv_order_product);
        rvPoint = findViewById(R.id.rv_order_point);
        cbCardExpressNo = findViewById(R.id.cv_order_express_no);
        tvExpressNo = findViewById(R.id.tv_order_express_no);
        tvExpressNoText = findViewById(R.id.tv_order_express_text);

        productAdapter = new CommonAdapter<>(R.layout.item_confirm_product_serial, (holder, item) -> {
            holder.setText(R.id.tv_product_name, item.getProductName());
            // Example: a cash number of 3 shows as "x3", and a line worth 500 points with unit
            // "box" shows as "500积分/box".
            holder.setText(R.id.tv_product_number, "x" + item.getProductCashNum());
            holder.setText(R.id.tv_product_point, item.getIntegral() + "积分/" + item.getProductUnit());
            Glide.with(getActivity())
                    .load(item.getProductImgUrl())
                    .into((ImageView) holder.getView(R.id.iv_product));
        });
        rvProduct.setAdapter(productAdapter);
        rvProduct.setLayoutManager(new LinearLayoutManager(getContext()));

        pointAdapter = new CommonAdapter<>(R.layout.item_order_details_point, (helper, item) -> {
            helper.setText(R.id.tv_title,item.getProductLevelName());
            // Joining the deducted points to an empty string turns them into text, so 120 shows as
            // "120".
            helper.setText(R.id.tv_content,""+item.getSubtractIntegral());
        });
        rvPoint.setAdapter(pointAdapter);
        rvPoint.setLayoutManager(new LinearLayoutManager(getContext()));

        // KEY_FIELD carries the order's send status as put by the list screen. Status 0, which is
        // the not-sent code in OrderStatusEnum, hides the tracking card and its label. INVISIBLE
        // rather than GONE keeps their space in the layout.
        int sendStatus = Utils.getInteger(getIntent().getStringExtra("KEY_FIELD"));
        cbCardExpressNo.setVisibility(sendStatus==0? View.INVISIBLE:View.VISIBLE);
        tvExpressNoText.setVisibility(sendStatus==0? View.INVISIBLE:View.VISIBLE);
    }

    private void findData() {
        String id = this.getIntent().getStringExtra("KEY_ID");
        showProgressView();
        // The request is sent before the observer is attached, but LiveData hands its latest value
        // to an observer once it starts observing, so the result is not lost.
        mViewModel.findOrderDetails(id);

        mViewModel.getExchangeWineOrderDetails().observe(this, data -> {
            // The progress view is dismissed on every emission, a null one included, so a failed
            // load does not leave it showing; only non-null data is bound.
            dismissProgressView();
            if (data != null)
                showDetailsView(data);
        });
    }

    private void showDetailsView(ExchangeWineOrderDetails order) {
        tvOrderNo.setText(order.getOrderCode());
        tvOrderTime.setText(order.getCreateTime());
        tvOrderPerson.setText(order.getContacts());
        tvOrderAddress.setText(order.getAddress());

        productAdapter.setNewData(order.getOrderDetailVOList());
        pointAdapter.setNewData(order.getOrderDetailVOList());

        // An empty or null tracking number leaves the view's layout text in place instead of
        // blanking it.
        if (!TextUtils.isEmpty(order.getTrackingNumber())) {
            tvExpressNo.setText(order.getTrackingNumber());
        }
    }
}
