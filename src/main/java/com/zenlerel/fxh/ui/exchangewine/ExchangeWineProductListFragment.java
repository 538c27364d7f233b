/*
 * Shows the exchangeable products of one series as a single-page list, fetched through
 * ExchangeWineViewModel each time the fragment becomes visible. Tapping a row's add button posts
 * an ExchangeWineProductEvent carrying that product. Counts chosen elsewhere arrive as an
 * ExchangeWineProductNumberItemEvent map, which drives each row's number badge. setSerial must be
 * called before initData runs, because initData reads the series' product level code.
 */
package com.zenlerel.fxh.ui.exchangewine;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.BaseListFragment;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.config.Global;
import com.zenlerel.fxh.entity.ExchangeWineProduct;
import com.zenlerel.fxh.entity.ExchangeWineProductNumberItemEvent;
import com.zenlerel.fxh.entity.ExchangeWineSerial;
import com.zenlerel.fxh.event.ExchangeWineProductEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeWineProductListFragment extends BaseListFragment<ExchangeWineViewModel> {
    private ExchangeWineSerial serial;
    /**
     * Chosen quantity per product, taken from the latest event; it stays null until one arrives,
     * which hides every badge.
     */
    private Map<ExchangeWineProduct, Integer> chooseWineNumberMap;

    public ExchangeWineProductListFragment setSerial(ExchangeWineSerial serial) {
        this.serial = serial;
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Skips registering again when setUserVisibleHint has already created the view model
        // before attach.
        if (mViewModel == null) {
            mViewModel = registerViewModelWithFragmentSingle(ExchangeWineViewModel.class, true);
        }
    }

    @Override
    protected void initView() {
        mAdapter = new CommonAdapter<ExchangeWineProduct>(R.layout.item_exchange_wine_product, (helper, item) -> {
            Glide.with(getContext()).load(item.getImageUrl()).into((ImageView) helper.getView(R.id.iv_logo));

            helper.setText(R.id.tv_name, item.getProductName());
            // A remaining count of exactly 0 shows the red out-of-stock label. Otherwise the count
            // and unit are joined, so 5 with unit 箱 reads 剩余：5箱.
            if (item.getRemainNum() == 0) {
                helper.setText(R.id.tv_rest, Html.fromHtml("剩余：<font color='#ff0000'>缺货</font>"));
            }else{
                helper.setText(R.id.tv_rest, Html.fromHtml("剩余：<font color='#4e5bae'>" + item.getRemainNum() + item.getProductUnit() + "</font>"));
            }
            // The exchange summary text is always set, but it is shown only when isStar is 1.
            helper.setVisible(R.id.tv_desc, 1 == item.getIsStar());
            helper.setText(R.id.tv_desc, Html.fromHtml("可兑换<font color='#4e5bae'>" + item.getExchangeEnableNum() + item.getProductUnit() + "</font>，已兑换<font color='#4e5bae'>" + item.getRedeemedNum() + item.getProductUnit() + "</font>"));
            helper.setText(R.id.tv_point, "" + item.getIntegral());
            helper.getView(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product is read again from the adapter at click time, using the holder's
                    // current position, and shadows the bound item.
                    ExchangeWineProduct item = (ExchangeWineProduct) mAdapter.getData().get(helper.getAdapterPosition());
                    EventBus.getDefault().post(new ExchangeWineProductEvent(item));
                }
            });
            // The badge shows only for a product in the map with a count above 0. A missing key, a
            // count of 0 or a null map hides it, so a recycled row never keeps an old number.
            // Matching depends on ExchangeWineProduct equality.
            if (chooseWineNumberMap != null && chooseWineNumberMap.containsKey(item)) {
                int number = chooseWineNumberMap.get(item);
                if (number > 0) {
                    helper.setVisible(R.id.tv_product_number, true);
                    helper.setText(R.id.tv_product_number, number + "");
                } else {
                    helper.setVisible(R.id.tv_product_number, false);
                }
            } else {
                helper.setVisible(R.id.tv_product_number, false);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The whole series arrives in one response, so load-more is turned off.
        mRefreshLayout.setEnableLoadmore(false);
        // Every result ends both the refresh and load-more states and replaces the list rather
        // than appending to it.
        mViewModel.getExchangeWineProductList().observe(this, data -> {
            dismissProgressView();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
            mAdapter.setNewData(data);
        });
        mViewModel.getErrorLiveData().observe(this, restErrorInfo -> error(restErrorInfo.code, restErrorInfo.message));
    }

    @Override
    public void initData() {
        super.initData();
        showProgressView();
        mViewModel.findExchangeWineProductList(serial.getProductLevelCode(), Global.getUser().saleAreaId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the list is fetched again behind a progress
        // view. The view model is created here first if onAttach has not run yet.
        if (getUserVisibleHint()) {
            if (mViewModel != null) {
                initData();
            } else {
                mViewModel = registerViewModelWithFragmentSingle(ExchangeWineViewModel.class, true);
                initData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExchangeWineProductNumberItemEvent e) {
        // A null event or map is ignored and the previous counts are kept. Otherwise the map is
        // held by reference and every row is rebound.
        if (e != null && e.getChooseWineNumberMap() != null) {
            chooseWineNumberMap = e.getChooseWineNumberMap();
            mAdapter.notifyDataSetChanged();
        }
    }
}
