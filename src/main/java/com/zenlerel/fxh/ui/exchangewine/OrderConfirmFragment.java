/*
 * Shows an order confirmation screen for redeeming goods with points, then lets the user pick a
 * delivery address and submit the order. Products, their quantities and their level groups arrive
 * in the launching intent; the address list, region lists and save results come back from the
 * shared view model through observers registered in bindData. The chosen address is held in one
 * field that the list observer, the address dialog and the confirm button all read or replace.
 * Adding or editing an address runs a cascade of three region pickers whose picks are kept in a
 * level-indexed array.
 */
package com.zenlerel.fxh.ui.exchangewine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.DialogUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.ToastUtils;
import com.biz.util.Utils;
import com.bumptech.glide.Glide;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.ExchangeWineOrderAddress;
import com.zenlerel.fxh.entity.ExchangeWineOrderArea;
import com.zenlerel.fxh.entity.ExchangeWineOrderSaveParams;
import com.zenlerel.fxh.entity.ExchangeWineProduct;
import com.zenlerel.fxh.entity.ExchangeWineSerial;
import com.zenlerel.fxh.event.RefreshEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Does nothing beyond showing the title when the intent data fails the checks in initData.
 */
public class OrderConfirmFragment extends BaseLiveDataFragment<ExchangeWineViewModel> {

    private ImageView ivEdit;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;

    private RecyclerView rvContent;
    private CommonAdapter adapter;

    private Button btnConfirm;

    /**
     * Latest non-empty address list from the server; it also backs the chooser dialog, so adapter
     * positions index into it.
     */
    private List<ExchangeWineOrderAddress> addressList;
    /**
     * Address used for the order; null until a default is found or the user picks one.
     */
    private ExchangeWineOrderAddress chooseAddress;

    private List<ExchangeWineSerial> serialList;
    private List<ExchangeWineProduct> productList;
    /**
     * Quantity strings parallel to productList: entry i is the quantity of product i.
     */
    private List<String> productNumberList;

    @Override
    public void onAttach(Context context) {
        // The view model must exist before onViewCreated issues requests and registers observers.
        super.onAttach(context);
        initViewModel(ExchangeWineViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("订单确认");

        // Views are found before the observers are registered because the address observer writes
        // into the name, phone and address text views.
        if (initData()) {
            initView();
            initClick();
            findAddressList();
            bindData();
        }
    }

    private void findAddressList() {
        showProgressView();
        mViewModel.findExchangeWineAddressList();
    }

    private void bindData() {
        mViewModel.getExchangeWineOrderAddressList().observe(this, data -> {
            dismissProgressView();
            // An empty or null reply leaves addressList and chooseAddress as they were.
            if (data == null || data.isEmpty()) {
                showToast("未维护收货地址，请添加");
            } else {
                addressList = data;

                // With no address chosen yet, every entry flagged default is taken in turn, so the
                // last default wins; with none flagged, chooseAddress stays null. With an address
                // already chosen, it is swapped for the refreshed object with the same id, so
                // edits made in the dialog show up on screen.
                for (ExchangeWineOrderAddress address : addressList) {
                    if (chooseAddress == null) {
                        if (address.getIsDefault() == 1) {
                            chooseAddress = address;
                            updateViewChooseAddress();
                        }
                    } else {
                        if (address.getId().equals(chooseAddress.getId())) {
                            chooseAddress = address;
                            updateViewChooseAddress();
                        }
                    }
                }
            }
        });

        mViewModel.getSaveExchangeWineAddressStatus().observe(this, data -> {
            dismissProgressView();
            if (data) {
                showToast("保存地址成功");
                // Reloading the list after a save lets the address observer refresh the chosen
                // address with the saved values.
                mViewModel.findExchangeWineAddressList();
            } else {
                showToast("保存地址失败");
            }
        });

        mViewModel.getSaveExchangeWineOrderStatus().observe(this, data -> {
            dismissProgressView();
            // On failure only the progress view is closed; no message is shown.
            if (data) {
                showToast("保存订单成功");

                EventBus.getDefault().post(new RefreshEvent());
                IntentBuilder.Builder().startParentActivity(getActivity(), ExchangeSuccessFragment.class);
                finish();
            }
        });

        // Each region list reply opens one picker; this is how each step of the province, city,
        // area cascade reaches the screen.
        mViewModel.getExchangeWineAreaList().observe(this, data -> {
            dismissProgressView();
            showChooseAreaDialog(data);
        });
    }

    private void updateViewChooseAddress() {
        if (chooseAddress != null) {
            tvName.setText(chooseAddress.getReceiveName());
            tvPhone.setText(chooseAddress.getReceivePhone());
            tvAddress.setText(chooseAddress.getAddress());
        }
    }

    /**
     * Read by the save button to tell an edit from a new address; reset each time the add/edit
     * dialog opens.
     */
    private boolean isEditAddress = false;
    /**
     * Region text view of the most recently opened add/edit dialog; the region picker writes the
     * joined names into it.
     */
    private TextView addAddressTextProvince;
    /**
     * Current region level being picked: 0 province, 1 city, 2 area.
     */
    private int nowLevel = 0;
    /**
     * Picked region per level, indexed by nowLevel.
     */
    private ExchangeWineOrderArea[] chooseAreaArray = new ExchangeWineOrderArea[3];

    private boolean initData() {
        Bundle bundle = getIntent().getBundleExtra("KEY_DATA");
        serialList = bundle.getParcelableArrayList("KEY_KEY1");
        productList = bundle.getParcelableArrayList("KEY_KEY2");
        productNumberList = bundle.getStringArrayList("KEY_KEY3");
        // True only when all three lists are present and non-empty and products and quantities
        // have the same size, because later code pairs them by index.
        return serialList != null && productNumberList != null && productList != null && !serialList.isEmpty() && !productList.isEmpty() && !productNumberList.isEmpty() && productList.size() == productNumberList.size();
    }

    private void initView() {
        ivEdit = findViewById(R.id.iv_edit);

        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);

        rvContent = findViewById(R.id.rv_content);
        btnConfirm = findViewById(R.id.btn_confirm);

        // One row per level group in serialList; each row lists the products of that level and
        // totals their point cost.
        adapter = new CommonAdapter<ExchangeWineSerial>(R.layout.item_confirm_product, (helper, item) -> {
            helper.setText(R.id.tv_type_content, "厂家直邮");
            helper.setText(R.id.tv_pay_content, item.getProductLevelName() + "积分");

            LinearLayout llProduct = helper.getView(R.id.ll_product);
            // Rows are recycled, so product views from an earlier bind must be removed or they
            // would pile up.
            llProduct.removeAllViews();

            int allAmount = 0;
            List<Integer> nowProductNumberList = getProductNumberListWithType(item.getProductLevelCode());
            List<ExchangeWineProduct> nowProductList = getProductListWithType(item.getProductLevelCode());

            // Both lists come from the same filter over productList in the same order, so index i
            // in each refers to the same product.
            if (nowProductList.size() == nowProductNumberList.size()) {
                for (int i = 0; i < nowProductNumberList.size(); i++) {
                    int number = nowProductNumberList.get(i);
                    int price = nowProductList.get(i).getIntegral();
                    // For example, quantities 2 and 1 at 100 and 300 points give 2*100 + 1*300 =
                    // 500.
                    allAmount += number * price;

                    ExchangeWineProduct exchangeWineProduct = nowProductList.get(i);

                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_product_serial, llProduct, false);
                    llProduct.addView(itemView);

                    Glide.with(getContext()).load(exchangeWineProduct.getImageUrl()).into((ImageView) itemView.findViewById(R.id.iv_product));
                    ((TextView) itemView.findViewById(R.id.tv_product_name)).setText(exchangeWineProduct.getProductName());
                    ((TextView) itemView.findViewById(R.id.tv_product_number)).setText("x" + number);
                    ((TextView) itemView.findViewById(R.id.tv_product_point)).setText(exchangeWineProduct.getIntegral() + "积分");
                }
            }

            helper.setText(R.id.tv_ues_content, "" + allAmount);
            helper.setText(R.id.tv_now_content, item.getIntegral() + "分");
            // Remaining points are the group's available points minus the total; with 1000
            // available and 500 used this shows 500.
            helper.setText(R.id.tv_rest_content, (Utils.getInteger(item.getIntegral()) - allAmount) + "分");
        });
        adapter.setNewData(serialList);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(adapter);
    }

    private void initClick() {
        ivEdit.setOnClickListener(v -> {
            showChooseAddressDialog();
        });
        btnConfirm.setOnClickListener(v -> {
            // Nothing is sent until an address has been chosen.
            if (chooseAddress == null) {
                showToast("请填写收货信息");
            } else {
                ExchangeWineOrderSaveParams saveParams = new ExchangeWineOrderSaveParams();
                saveParams.setProvinceCode(chooseAddress.getProvinceCode());
                saveParams.setProvinceName(chooseAddress.getProvinceName());
                saveParams.setCityCode(chooseAddress.getCityCode());
                saveParams.setCityName(chooseAddress.getCityName());
                saveParams.setAreaCode(chooseAddress.getAreaCode());
                saveParams.setAreaName(chooseAddress.getAreaName());
                saveParams.setAddress(chooseAddress.getAddress());
                saveParams.setContacts(chooseAddress.getReceiveName());
                saveParams.setContactsPhone(chooseAddress.getReceivePhone());

                List<ExchangeWineOrderSaveParams.Item> itemList = new ArrayList<>();
                // One item per product, in productList order, with the quantity string at the same
                // index passed as is.
                for (int i = 0; i < productList.size(); i++) {
                    ExchangeWineOrderSaveParams.Item item = new ExchangeWineOrderSaveParams.Item();
                    item.setProductCode(productList.get(i).getProductCode());
                    item.setCashNum(productNumberList.get(i));
                    item.setRecordCode(productList.get(i).getRecordCode());
                    itemList.add(item);
                }
                saveParams.setDetailReqVOList(itemList);

                showProgressView();
                // The result arrives through the save-order observer, which moves to the success
                // screen.
                mViewModel.saveExchangeWineOrder(saveParams);
            }
        });
    }

    private CommonAdapter<ExchangeWineOrderAddress> exchangeWineOrderCommonAdapter;
    private Dialog chooseAddressDialog;

    private void showChooseAddressDialog() {
        // The chooser dialog and its adapter are built once and reused; only the data is refreshed
        // on each show.
        if (chooseAddressDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_address, rvContent, false);
            chooseAddressDialog = DialogUtil.createDialog(getContext(), view);
            chooseAddressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // This local list shadows the field of the same name; code inside this block,
            // including the checked listener below, uses the dialog's list.
            RecyclerView rvContent = view.findViewById(R.id.rv_content);
            Button btnAdd = view.findViewById(R.id.btn_add);
            ImageView btnClose = view.findViewById(R.id.btn_close);

            // At most three addresses are allowed: the add button is hidden when the list holds
            // exactly three at the time the dialog is built, and its click handler refuses once
            // there are more than two.
            if (addressList != null && addressList.size() == 3) {
                btnAdd.setVisibility(View.INVISIBLE);
            }

            btnAdd.setOnClickListener(v -> {
                if (addressList != null && addressList.size() > 2) {
                    ToastUtils.showShort(getContext(), "最多只能有3个地址");
                } else {
                    chooseAddressDialog.dismiss();
                    showAddAddressDialog(null);
                }
            });
            btnClose.setOnClickListener(v -> {
                chooseAddressDialog.dismiss();
            });

            Drawable drawableDefault = getResources().getDrawable(R.drawable.shape_corner_white_primary);
            Drawable drawableOther = getResources().getDrawable(R.drawable.shape_corner_white_red);
            exchangeWineOrderCommonAdapter = new CommonAdapter<ExchangeWineOrderAddress>(R.layout.item_dialog_choose_address, (helper, item) -> {
                helper.setText(R.id.tv_name, item.getReceiveName());
                helper.setText(R.id.tv_phone, item.getReceivePhone());
                helper.setText(R.id.tv_address, item.getAddress());
                TextView tvDefault = helper.getView(R.id.tv_default);
                if (item.getIsDefault() == 1) {
                    tvDefault.setText("默认地址");
                    tvDefault.setBackground(drawableDefault);
                } else {
                    tvDefault.setText("其他地址");
                    tvDefault.setBackground(drawableOther);
                }
                helper.getView(R.id.iv_edit).setOnClickListener(v -> {
                    // Reads the row's address by adapter position at click time, since the row
                    // view may have been rebound to another item.
                    ExchangeWineOrderAddress address = exchangeWineOrderCommonAdapter.getData().get(helper.getAdapterPosition());
                    showAddAddressDialog(address);
                    chooseAddressDialog.dismiss();
                });

                RadioButton radioCheck = helper.getView(R.id.cb_check);
                // With no chosen address the radio keeps whatever checked state the recycled view
                // last had.
                if (chooseAddress != null) {
                    boolean isChoose = chooseAddress.getId().equals(item.getId());
                    radioCheck.setChecked(isChoose);
                }
                // Tapping the radio closes the dialog; the checked listener below records the
                // choice.
                radioCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseAddressDialog.dismiss();
                    }
                });
                // This listener is attached after setChecked on each bind, but a recycled view
                // still carries its old listener when setChecked runs, so it can fire during
                // layout.
                radioCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // notifyDataSetChanged must not run while the list is laying out
                            if (rvContent.isComputingLayout()) {
                                rvContent.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Positions index into addressList because the adapter was
                                        // given that same list.
                                        chooseAddress = addressList.get(helper.getAdapterPosition());
                                        // Rebinding every row unchecks the radios of the other
                                        // addresses.
                                        exchangeWineOrderCommonAdapter.notifyDataSetChanged();
                                        updateViewChooseAddress();
                                    }
                                });
                            } else {
                                chooseAddress = addressList.get(helper.getAdapterPosition());
                                exchangeWineOrderCommonAdapter.notifyDataSetChanged();
                                updateViewChooseAddress();
                            }
                        }
                    }
                });
            });

            rvContent.addItemDecoration(new HorizontalDividerItemDecoration.Builder(rvContent.getContext()).colorResId(R.color.color_divider).size(1).build());
            rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
            rvContent.setAdapter(exchangeWineOrderCommonAdapter);
        }

        // Refreshed on every show so the dialog reflects the latest reply from the address
        // observer.
        exchangeWineOrderCommonAdapter.setNewData(addressList);
        // The dialog can only be closed by its buttons or by picking an address.
        chooseAddressDialog.setCanceledOnTouchOutside(false);
        chooseAddressDialog.setCancelable(false);
        chooseAddressDialog.show();
    }

    private void showAddAddressDialog(ExchangeWineOrderAddress address) {
        // Starts from an empty pick so regions chosen in an earlier dialog do not carry over.
        chooseAreaArray = new ExchangeWineOrderArea[3];

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_address_add, rvContent, false);
        Dialog dialog = DialogUtil.createDialog(getContext(), view);
        dialog.show();

        EditText etName = view.findViewById(R.id.et_name);
        EditText etPhone = view.findViewById(R.id.et_phone);
        addAddressTextProvince = view.findViewById(R.id.tv_province);
        EditText etAddress = view.findViewById(R.id.et_address);
        CheckBox cbDefault = view.findViewById(R.id.cb_default);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        TextView btnSave = view.findViewById(R.id.btn_save);

        // A null address opens the dialog to add a new one; otherwise its fields are filled in for
        // editing.
        isEditAddress = false;
        if (address != null) {
            isEditAddress = true;
            etName.setText(address.getReceiveName());
            etPhone.setText(address.getReceivePhone());
            addAddressTextProvince.setText(address.getProvinceName() + address.getCityName() + address.getAreaName());
            etAddress.setText(address.getAddress());
            cbDefault.setChecked(address.getIsDefault() == 1);
        }

        addAddressTextProvince.setOnClickListener(v -> {
            showChooseProvinceDialog();
        });
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        btnSave.setOnClickListener(v -> {
            String nameStr = etName.getText().toString();
            String phoneStr = etPhone.getText().toString();
            String addressStr = etAddress.getText().toString();
            boolean isDefault = cbDefault.isChecked();

            // The phone number must be exactly 11 characters; any other length is rejected before
            // the other fields are checked.
            if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() == 11) {
                ExchangeWineOrderAddress saveParams = new ExchangeWineOrderAddress();
                if (isEditAddress) {
                    saveParams.setId(address.getId());
                    saveParams.setReceiveName(nameStr);
                    saveParams.setReceivePhone(phoneStr);
                    saveParams.setAddress(addressStr);
                    saveParams.setIsDefault(isDefault ? 1 : 0);

                    // When editing, name and street address must also be filled in, but the region
                    // may be left as it was.
                    if (TextUtils.isEmpty(phoneStr) || TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(addressStr)) {
                        showToast("地址信息均为必填项");
                        return;
                    }

                    // The region is sent only when all three levels were picked in this dialog;
                    // picks go from level 0 upward, so a set area implies a set province and city.
                    // Otherwise the region fields are left unset on the request.
                    if (chooseAreaArray[2] != null) {
                        saveParams.setProvinceCode(chooseAreaArray[0] == null ? "" : chooseAreaArray[0].getAreaCode());
                        saveParams.setProvinceName(chooseAreaArray[0] == null ? "" : chooseAreaArray[0].getAreaName());
                        saveParams.setCityCode(chooseAreaArray[1] == null ? "" : chooseAreaArray[1].getAreaCode());
                        saveParams.setCityName(chooseAreaArray[1] == null ? "" : chooseAreaArray[1].getAreaName());
                        saveParams.setAreaCode(chooseAreaArray[2] == null ? "" : chooseAreaArray[2].getAreaCode());
                        saveParams.setAreaName(chooseAreaArray[2] == null ? "" : chooseAreaArray[2].getAreaName());
                    }
                } else {
                    // A new address also needs a name, a street address and a full region pick.
                    if (TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(addressStr) || chooseAreaArray[2] == null) {
                        showToast("地址信息均为必填项");
                        return;
                    }
                    saveParams.setReceiveName(nameStr);
                    saveParams.setReceivePhone(phoneStr);
                    saveParams.setAddress(addressStr);
                    saveParams.setIsDefault(isDefault ? 1 : 0);
                    saveParams.setProvinceCode(chooseAreaArray[0] == null ? "" : chooseAreaArray[0].getAreaCode());
                    saveParams.setProvinceName(chooseAreaArray[0] == null ? "" : chooseAreaArray[0].getAreaName());
                    saveParams.setCityCode(chooseAreaArray[1] == null ? "" : chooseAreaArray[1].getAreaCode());
                    saveParams.setCityName(chooseAreaArray[1] == null ? "" : chooseAreaArray[1].getAreaName());
                    saveParams.setAreaCode(chooseAreaArray[2] == null ? "" : chooseAreaArray[2].getAreaCode());
                    saveParams.setAreaName(chooseAreaArray[2] == null ? "" : chooseAreaArray[2].getAreaName());
                }

                showProgressView();
                mViewModel.saveExchangeWineAddress(saveParams);
                // The dialog closes as soon as the request is sent; the outcome is shown by the
                // save-address observer.
                dialog.dismiss();
            } else {
                showToast("请填写正确的手机号");
            }
        });
    }

    private void showChooseProvinceDialog() {
        // Restarts the cascade at the province level each time the region field is tapped; earlier
        // picks are overwritten level by level.
        nowLevel = 0;
        showProgressView();
        // Level 0 with an empty parent code requests the top-level list.
        mViewModel.findExchangeWineProvinceList("" + nowLevel, "");
    }

    private void showChooseAreaDialog(List<ExchangeWineOrderArea> areaList) {
        // Item labels are the area names in the order returned, so the tapped index maps straight
        // back into areaList.
        String[] areaStrArray = new String[areaList.size()];
        for (int i = 0; i < areaList.size(); i++) {
            areaStrArray[i] = areaList.get(i).getAreaName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(areaStrArray, (dialog, which) -> {
            ExchangeWineOrderArea exchangeWineOrderArea = areaList.get(which);
            chooseAreaArray[nowLevel] = exchangeWineOrderArea;

            // At the area level all three slots are filled, so their names are joined into the
            // region field, for example province, city and area names concatenated without
            // separators.
            if (nowLevel == 2) {
                StringBuilder sb = new StringBuilder();
                for (ExchangeWineOrderArea wineOrderArea : chooseAreaArray) {
                    sb.append(wineOrderArea.getAreaName());
                }
                addAddressTextProvince.setText(sb.toString());
                dialog.dismiss();
            } else {
                dialog.dismiss();
                // Moves to the next level and requests the children of the picked region; the
                // reply reopens this picker through the area list observer.
                nowLevel++;

                showProgressView();
                mViewModel.findExchangeWineProvinceList("" + nowLevel, exchangeWineOrderArea.getAreaCode());
            }
        });
        // The picker cannot be dismissed by back press or an outside tap, so the cascade runs
        // through to the area level.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Keeps, in productList order, the products whose level code matches the given group's code.
     */
    private List<ExchangeWineProduct> getProductListWithType(String productLevelCode) {
        List<ExchangeWineProduct> nowLevelProductList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            if (productLevelCode.equals(productList.get(i).getProductLevelCode())) {
                nowLevelProductList.add(productList.get(i));
            }
        }
        return nowLevelProductList;
    }

    /**
     * Mirrors getProductListWithType with the same filter and order, parsing each matching
     * quantity string to an integer so the two results pair up by index.
     */
    private List<Integer> getProductNumberListWithType(String productLevelCode) {
        List<Integer> nowLevelProductNumberList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            if (productLevelCode.equals(productList.get(i).getProductLevelCode())) {
                nowLevelProductNumberList.add(Utils.getInteger(productNumberList.get(i)));
            }
        }
        return nowLevelProductNumberList;
    }
}
