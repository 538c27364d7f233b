/*
 * Runs the points-exchange screen: it loads product series through ExchangeWineViewModel and shows
 * them as a menu that switches a ViewPager holding one ExchangeWineProductListFragment per series.
 * Products received as ExchangeWineProductEvent on the EventBus are added to chooseWineNumberMap,
 * with the running total kept in allNumber, and quantity edits come back from
 * ChooseProductDialogHelper. After each change the whole map is posted as
 * ExchangeWineProductNumberItemEvent. Confirming in the dialog packs the chosen series, products
 * and counts into a Bundle and opens OrderConfirmFragment; a RefreshEvent clears the selection and
 * finishes.
 */
package com.zenlerel.fxh.ui.exchangewine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.FragmentAdapter;
import com.biz.util.IntentBuilder;
import com.biz.util.ToastUtils;
import com.biz.widget.NoSwipeViewPager;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.ExchangeWineProduct;
import com.zenlerel.fxh.entity.ExchangeWineProductNumberItemEvent;
import com.zenlerel.fxh.entity.ExchangeWineSerial;
import com.zenlerel.fxh.event.ExchangeWineProductEvent;
import com.zenlerel.fxh.event.RefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeWineAllFragment extends BaseLiveDataFragment<ExchangeWineViewModel> {

    private TextView tvSerial;
    private TextView tvPoint;
    private RecyclerView rvMenu;
    private NoSwipeViewPager viewPager;
    private Button btnConfirm;
    private TextView tvProductNumber;

    private ArrayList<ExchangeWineSerial> serialList = new ArrayList<>();
    private CommonAdapter<ExchangeWineSerial> serialAdapter;
    /**
     * Index of the selected series; the menu highlight, the pager page and the point and series
     * labels all follow it.
     */
    private int chooseIndex = 0;

    //key为兑换商品,value为当前商品选择的数量。
    private Map<ExchangeWineProduct, Integer> chooseWineNumberMap = new HashMap<>();
    private ChooseProductDialogHelper productDialog;
    //这是数量
    private int allNumber = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is created here so that mViewModel is ready when onViewCreated binds data
        // and sends the request.
        initViewModel(ExchangeWineViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exchange_wine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("积分兑换");
        hideToolbarSplitLine();
        initView();
        // bindData runs before findExchangeWineSerialList, so the observer is registered before
        // any result arrives.
        bindData();
        showProgressView();
        mViewModel.findExchangeWineSerialList();
    }

    private void initView() {
        tvSerial = findViewById(R.id.tv_serial);
        tvPoint = findViewById(R.id.tv_point);
        rvMenu = findViewById(R.id.rv_serial_menu);
        viewPager = findViewById(R.id.view_pager_product);
        btnConfirm = findViewById(R.id.btn_confirm);
        tvProductNumber = findViewById(R.id.tv_product_number);
        int colorNormal = getColor(R.color.color_333333);
        int colorChoose = getColor(R.color.colorPrimary);
        int colorBgNormal = getColor(R.color.color_f2f2f2);
        int colorBgChoose = getColor(R.color.color_white);
        serialAdapter = new CommonAdapter<ExchangeWineSerial>(R.layout.item_exchange_wine_serial, (helper, item) -> {
            // Rows are styled from chooseIndex at bind time, so a change of selection has to
            // rebind both the old row and the new row.
            helper.setVisible(R.id.v_choose, chooseIndex == helper.getAdapterPosition());
            helper.getView(R.id.cl_all).setBackgroundColor(chooseIndex != helper.getAdapterPosition() ? colorBgNormal : colorBgChoose);
            ((TextView) helper.getView(R.id.tv_title)).setTextColor(chooseIndex != helper.getAdapterPosition() ? colorNormal : colorChoose);
            helper.setText(R.id.tv_title, item.getProductLevelName());
        });

        serialAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicking the current series does nothing. Otherwise, going for example from 0 to 2
            // rebinds rows 0 and 2, moves the pager to page 2 and shows series 2's labels.
            if (chooseIndex != position) {
                int oldIndex = chooseIndex;
                chooseIndex = position;
                adapter.notifyItemChanged(oldIndex);
                adapter.notifyItemChanged(chooseIndex);
                viewPager.setCurrentItem(chooseIndex);
                tvPoint.setText(serialList.get(chooseIndex).getIntegral());
                tvSerial.setText(serialList.get(chooseIndex).getProductLevelName());
            }
        });

        rvMenu.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMenu.setAdapter(serialAdapter);

        btnConfirm.setOnClickListener(v -> {
            // allNumber counts selected units across all products; at 0 a prompt is shown instead
            // of the dialog.
            if (allNumber == 0) {
                ToastUtils.showShort(getActivity(), "请选择兑换商品");
            } else {
                showProductDialog();
            }
        });
    }

    private void showProductDialog() {
        // The dialog is built once and reused, and each time it opens it is reloaded from
        // chooseWineNumberMap so its rows match the current selection.
        if (productDialog == null) {
            productDialog = new ChooseProductDialogHelper(getActivity(), rvMenu, new ChooseProductDialogHelper.OnDialogContentChangeListener() {
                @Override
                public void onItemChange(ExchangeWineProduct product, int numberChange, boolean isRemove) {
                    // For example, a total of 4 minus a deleted row of 3 gives 1, and the badge
                    // then shows 1.
                    allNumber = allNumber + numberChange;
                    if (allNumber != 0) {
                        tvProductNumber.setText("" + allNumber);
                    } else {
                        // At zero the badge is hidden; it becomes visible again only when
                        // onMessageEvent accepts a product.
                        tvProductNumber.setVisibility(View.INVISIBLE);
                    }
                    if (isRemove) {
                        chooseWineNumberMap.remove(product);
                    } else {
                        // Without removal the product is already a key, because the dialog rows
                        // come from this map, so get returns its current count.
                        chooseWineNumberMap.put(product, chooseWineNumberMap.get(product) + numberChange);
                    }

                    pushFragmentNumber();
                }

                @Override
                public void onClearClick() {
                    allNumber = 0;
                    chooseWineNumberMap.clear();
                    tvProductNumber.setVisibility(View.INVISIBLE);
                    pushFragmentNumber();
                }

                @Override
                public void onSuccessClick() {

                    if (allNumber == 0) {
                        //do nothing
                    } else {
                        ArrayList<ExchangeWineProduct> chooseProduct = new ArrayList<>();
                        ArrayList<String> chooseProductNumber = new ArrayList<>();
                        ArrayList<ExchangeWineSerial> chooseSerial = new ArrayList<>();
                        Set<String> chooseSerialCodeSet = new HashSet<>();
                        Set<ExchangeWineProduct> exchangeWineProducts = chooseWineNumberMap.keySet();
                        // One pass over the map builds parallel lists of products and their counts
                        // as strings, plus the set of series codes involved.
                        for (ExchangeWineProduct exchangeWineProduct : exchangeWineProducts) {
                            chooseProduct.add(exchangeWineProduct);
                            chooseProductNumber.add("" + chooseWineNumberMap.get(exchangeWineProduct));
                            chooseSerialCodeSet.add(exchangeWineProduct.getProductLevelCode());
                        }

                        // Series are taken in serialList order and once each, however many chosen
                        // products share a code.
                        for (ExchangeWineSerial exchangeWineSerial : serialList) {
                            if (chooseSerialCodeSet.contains(exchangeWineSerial.getProductLevelCode())) {
                                chooseSerial.add(exchangeWineSerial);
                            }
                        }

                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("KEY_KEY1", chooseSerial);
                        // KEY_KEY2 and KEY_KEY3 are parallel by index, as the loop above builds
                        // them.
                        bundle.putParcelableArrayList("KEY_KEY2", chooseProduct);
                        bundle.putStringArrayList("KEY_KEY3", chooseProductNumber);
                        IntentBuilder.Builder()
                                .putExtra("KEY_DATA", bundle)
                                .startParentActivity(getActivity(), OrderConfirmFragment.class);
                    }
                }
            });
        }

        productDialog.setData(chooseWineNumberMap);
        productDialog.showDialog();
    }


    private void initViewPager() {
        List<String> serialNameList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        for (ExchangeWineSerial exchangeWineSerial : serialList) {
            serialNameList.add(exchangeWineSerial.getProductLevelName());
            fragmentList.add(new ExchangeWineProductListFragment().setSerial(exchangeWineSerial));
        }

        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragmentList, serialNameList));
        // Keeping every page offscreen keeps each series fragment alive while switching; both
        // lists have one entry per series, so both limit calls pass the same size.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAnimationCacheEnabled(false);
        viewPager.setOffscreenPageLimit(serialNameList.size());
        viewPager.setCurrentItem(chooseIndex);
    }

    private void bindData() {
        mViewModel.getExchangeWineSerialList().observe(this, data -> {

            // Null or empty data only hides the progress view and leaves the current menu and
            // pages as they are.
            if (data == null || data.isEmpty()) {
                dismissProgressView();
                return;
            }

            serialList.clear();
            serialList.addAll(data);

            // initViewPager reads serialList and chooseIndex, so both are reset first.
            chooseIndex = 0;
            initViewPager();
            serialAdapter.setNewData(data);
            tvPoint.setText(data.get(chooseIndex).getIntegral());
            tvSerial.setText(data.get(chooseIndex).getProductLevelName());
        });
    }

    public void pushFragmentNumber() {
        ExchangeWineProductNumberItemEvent event = new ExchangeWineProductNumberItemEvent();
        // The whole map is posted after each change rather than just the change itself.
        event.setChooseWineNumberMap(chooseWineNumberMap);
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExchangeWineProductEvent e) {
        if (e != null) {
            // The badge is made visible before the limit checks, so it shows even when the add is
            // refused.
            tvProductNumber.setVisibility(View.VISIBLE);
            ExchangeWineProduct product = e.getProduct();
            Integer oldNumber;
            if (chooseWineNumberMap.containsKey(product)) {
                oldNumber = chooseWineNumberMap.get(product);
                // The first limit is remaining stock: with 5 remaining and 5 already chosen, a
                // toast appears and nothing changes.
                if (oldNumber == product.getRemainNum()) {
                    showToast("商品剩余数量不足");
                    return;
                } else if (product.getIsStar() == 1 && (oldNumber + product.getRedeemedNum()) == product.getExchangeEnableNum()) {
                    showToast("已达到当前星级最高兑换数量");
                    return;
                } else {
                    int newNumber = oldNumber + 1;
                    chooseWineNumberMap.put(product, newNumber);
                }
            } else {
                // A product not yet chosen starts at 1 without any limit check.
                chooseWineNumberMap.put(product, 1);
            }

            // Only accepted adds reach this point, so allNumber grows by exactly one per accepted
            // event.
            pushFragmentNumber();
            allNumber++;
            tvProductNumber.setText("" + allNumber);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent e) {
        if (e != null) {
            // A refresh drops the selection and finishes without posting an event.
            allNumber = 0;
            tvProductNumber.setVisibility(View.INVISIBLE);
            chooseWineNumberMap.clear();
            finish();
        }
    }

}
