/*
 * Lists the user's points-exchange orders, with search by order number, a send-status filter and
 * paging fields from BaseSearchFragment. initView builds the row adapter and requests the first
 * page. search turns the chosen filter label into a status code and asks ExchangeWineViewModel for
 * one page. The single LiveData observer either replaces or appends rows, depending on pageNme.
 * Tapping a row opens OrderDetailsFragment with that order's id and send status.
 */
package com.zenlerel.fxh.ui.exchangewine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.biz.util.IntentBuilder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseSearchFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.ExchangeWineOrder;
import com.zenlerel.fxh.entity.ExchangeWineOrderDetails;

import java.util.List;

/**
 * 我的积分兑换订单
 */
public class OrderListFragment extends BaseSearchFragment<ExchangeWineViewModel> {

    /**
     * Holds the label picked in the filter dialog, not the server code. It stays empty until a
     * choice is made, and search then sends an empty status, the same as for 全部.
     */
    private String chooseStatusText = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        initViewModel(ExchangeWineViewModel.class);
    }

    @Override
    public void initView() {
        setTitle("我的积分兑换订单");
        // The date selector of the shared search layout is not used here; this list is filtered by
        // status instead.
        findViewById(R.id.llSelcetDate).setVisibility(View.GONE);
        mSearchEd.setHint("搜索订单号");
        int red = getColor(R.color.color_red);
        int color_333333 = getColor(R.color.color_333333);
        mAdapter = new CommonAdapter<ExchangeWineOrder>(R.layout.item_exchange_wine_address, (holder, item) -> {
            holder.setText(R.id.tv_order_no, "订单号：\n" + item.getOrderCode());
            holder.setText(R.id.tv_order_date, item.getCreateTime());
            holder.setText(R.id.tv_order_title, item.getProductName());
            holder.setText(R.id.tv_order_status, item.getSendName());

            // Unsent orders (code "0") get a red status; every other code uses the 333333 color.
            if (item.getSendStatus().equals(OrderStatusEnum.STATUS_NOT_SEND.code)) {
                holder.setTextColor(R.id.tv_order_status,red);
            }else{
                holder.setTextColor(R.id.tv_order_status,color_333333);
            }
            // Builds a one-line summary of all order lines. Example: line A with 2 and line B with
            // 1 give "Ax2  Bx1  ", including the trailing double space. A null list leaves the
            // text empty.
            StringBuilder sb = new StringBuilder();
            List<ExchangeWineOrderDetails.OrderDetailVOListBean> orderDetailVOList = item.getOrderDetailVOList();
            if (orderDetailVOList != null) {
                for (ExchangeWineOrderDetails.OrderDetailVOListBean orderDetailVOListBean : orderDetailVOList) {
                    sb.append(orderDetailVOListBean.getProductName()).append("x").append(orderDetailVOListBean.getProductCashNum()).append("  ");
                }
            }
            holder.setText(R.id.tv_order_numbers, sb.toString());
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExchangeWineOrder item = (ExchangeWineOrder) adapter.getData().get(position);
            IntentBuilder.Builder()
                    .putExtra("KEY_ID", item.getId())
                    .putExtra("KEY_FIELD", item.getSendStatus())
                    .startParentActivity(getActivity(), OrderDetailsFragment.class);
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // The first page is requested before the observer below is attached; LiveData still
        // delivers its latest value once observing starts.
        search();

        mViewModel.getExchangeWineOrderList().observe(this, data -> {
            dismissProgressView();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
            // Both refresh and load-more indicators are closed on every result, since either may
            // have started the request. A pageNme of 1 replaces the list; any other page is
            // appended.
            if (pageNme == 1) {
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
            }
        });

    }

    @Override
    protected void onToolbarRightClicked() {
        super.onToolbarRightClicked();
        final String[] chooseText = new String[]{
                OrderStatusEnum.STATUS_ALL.text,
                OrderStatusEnum.STATUS_SEND.text,
                OrderStatusEnum.STATUS_NOT_SEND.text,
        };

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setItems(chooseText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Picking an entry stores its label and reruns the search at once.
                chooseStatusText = chooseText[which];
                search();
                dialog.dismiss();
            }
        });
        android.app.AlertDialog mAlertDialog = builder.create();
        mAlertDialog.show();
        // The dialog is shrunk to half the screen width and pinned to the top-right with a 5%
        // vertical margin.
        WindowManager.LayoutParams attributes = mAlertDialog.getWindow().getAttributes();
        attributes.width = getResources().getDisplayMetrics().widthPixels / 2;
        attributes.verticalMargin = 0.05f;
        attributes.gravity = Gravity.RIGHT | Gravity.TOP;
        mAlertDialog.getWindow().setAttributes(attributes);
    }

    @Override
    public void search() {
        super.search();
        String status = "";
        // Example: choosing 已发货 sends status "1", while choosing 全部 sends an empty status rather
        // than STATUS_ALL's code "2". The search text and page come from the base class fields.
        if (OrderStatusEnum.STATUS_ALL.text.equals(chooseStatusText)) {
            status = "";
        } else if (OrderStatusEnum.STATUS_SEND.text.equals(chooseStatusText)) {
            status = OrderStatusEnum.STATUS_SEND.code;
        } else if (OrderStatusEnum.STATUS_NOT_SEND.text.equals(chooseStatusText)) {
            status = OrderStatusEnum.STATUS_NOT_SEND.code;
        }

        mViewModel.findMyOrderList(searchKey, pageNme, status);
    }

}
