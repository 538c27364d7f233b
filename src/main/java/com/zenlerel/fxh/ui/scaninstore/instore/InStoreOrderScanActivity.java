/*
 * Screen for scanning codes into store against one order. onCreate reads the order code, wires the
 * LiveData observers, builds the views and asks the view model for the order's goods list. Each
 * code, from the camera delegate or the manual input dialog, passes the duplicate check in
 * onReceiverQrCode and is then queried through the view model, and the observer appends the answer
 * to the result list. Submitting needs a non-empty list and a location fix, and a successful save
 * drops the order's cached list and finishes. Leaving by back stores the unsaved list in the
 * static cache, which initView restores on the next visit for the same order code.
 */
package com.zenlerel.fxh.ui.scaninstore.instore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.biz.qrcode.core.QRCodeView;

import com.baidu.location.BDLocation;
import com.biz.base.BaseLiveDataActivity;
import com.biz.qrcode.zbar.ZBarView;
import com.biz.util.DialogUtil;
import com.biz.util.LogUtil;
import com.biz.util.ToastUtils;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.ui.scaninstore.ChannelMovableSaleViewModel;
import com.zenlerel.fxh.ui.scaninstore.entity.ScanOrderGoodsListEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.ScanQrCodeResultEntity;
import com.zenlerel.fxh.utils.QueryLocUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class InStoreOrderScanActivity extends BaseLiveDataActivity<ChannelMovableSaleViewModel>
                                             implements QRCodeView.Delegate{

    /**
     * Shared by every instance for the life of the process and keyed by order code. onBackPressed
     * puts the adapter's list here, and a successful save removes the entry.
     */
    public static Map<String, List<ScanQrCodeResultEntity>> cacheQrCodeResult = new HashMap<>();

    private CommonAdapter<ScanOrderGoodsListEntity> goodsAdapter;
    private CommonAdapter<ScanQrCodeResultEntity> resultAdapter;
    // 判断是否关闭
    private boolean isFinishClose = false;
    //是否打开闪光灯 默认false
    private boolean isOpenFlashlight =false;
    //订单号
    private String orderCode;
    //扫码结果
    private String trueScanCode;
    //获取定位信息
    private QueryLocUtil mQueryLocUtil;
    //定位信息
    private BDLocation mBDLocation;

    private CardView goodsCardView;
    private CardView resultCardView;
    private RecyclerView goodsRecyclerView;
    private RecyclerView resultRecyclerView;
    private ZBarView mZBarView;
    private Button btnInput;
    private Button btnSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_store_order_scan);

        initViewModel(ChannelMovableSaleViewModel.class);

        orderCode = getIntent().getStringExtra("KEY_CODE");
        // A missing extra falls back to a fixed code, so every launch without one shares the same
        // cache entry and request key.
        if (orderCode == null){
            orderCode = "defaultCode";
        }

        // bindData runs before initView, but its observers use goodsAdapter, resultAdapter and
        // mZBarView, which initView assigns. The goods request is sent only after both have run.
        bindData();
        initView();
        showProgressView();
        mViewModel.findScanOrderGoodsList(orderCode);
    }

    private void bindData(){
        mViewModel.getScanQrCodeGoodsList().observe(this, data ->{
            dismissProgressView();
            goodsAdapter.setNewData(data);
        });
        mViewModel.getScanQrCodeResultEntity().observe(this, data ->{
            dismissProgressView();

            // A lookup result means the pending code is handled, so spotting restarts for the next
            // one.
            mZBarView.startSpot();

            // Stamps the result with the raw code that was queried, so onReceiverQrCode can reject
            // that text again even when the server's barcodeContent differs from it.
            data.setTrueScanCode(trueScanCode);
            resultCardView.setVisibility(View.VISIBLE);
            resultAdapter.addData(data);
        });

        mViewModel.getSaveQrCodeStatus().observe(this, data ->{
            dismissProgressView();

            // A false status only dismisses the progress view, and the list and cache stay as they
            // are so the user can retry.
            if (data){
                showToast("保存成功");

                // The flag keeps onBackPressed from putting the just-saved list back into the
                // cache.
                isFinishClose = true;
                if (cacheQrCodeResult.containsKey(orderCode))
                    cacheQrCodeResult.remove(orderCode);
                finish();
            }
        });
    }

    @Override
    protected void onToolbarRightClicked() {
        // The right toolbar icon mirrors the torch state: ic_close while off and ic_open while on.
        // It starts off, as set in initView.
        if(isOpenFlashlight){ //关闭闪光灯
            isOpenFlashlight = false;
            setToolbarRightImageRes(R.drawable.ic_close);
            mZBarView.closeFlashlight();

        }else{ //打开闪光灯
            isOpenFlashlight = true;
            setToolbarRightImageRes(R.drawable.ic_open);
            mZBarView.openFlashlight();
        }
    }

    private void initView() {

        setToolbarRightImageRes(R.drawable.ic_close);
        setTitle("扫码入库");

        mZBarView = findViewById(R.id.zbarView);
        mZBarView.setDelegate(this);
        goodsCardView = findViewById(R.id.card_view1);
        resultCardView = findViewById(R.id.card_view2);
        goodsRecyclerView = findViewById(R.id.recyclerView1);
        resultRecyclerView = findViewById(R.id.recyclerView2);
        btnInput = findViewById(R.id.btn_input);
        btnSubmit = findViewById(R.id.btn_save);

        mQueryLocUtil = new QueryLocUtil(getActivity());
        // The fix arrives asynchronously, and until this callback runs mBDLocation stays null and
        // the submit button refuses to save.
        mQueryLocUtil.queryLoc(new Action1<BDLocation>() {
            @Override
            public void call(BDLocation location) {
                InStoreOrderScanActivity.this.mBDLocation = location;
            }
        });

        goodsAdapter = new CommonAdapter<>(R.layout.item_line1_table_four_2, (helper, data) -> {
            helper.setText(R.id.text1, data.getProductName());
            // Numeric quantities are concatenated with an empty string so they are set as text.
            helper.setText(R.id.text2, ""+ data.getNum());
            helper.setText(R.id.text3, data.getTypeName());
            helper.setText(R.id.text4, ""+ data.getSignNum());
        });

        // The header reuses the row layout so its four titles line up with the data columns.
        // goodsCardView only supplies layout params, since attachToRoot is false.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_line1_table_four_2, goodsCardView, false);
        ((TextView)headerView.findViewById(R.id.text1)).setText("产品名称");
        ((TextView)headerView.findViewById(R.id.text2)).setText("应签收数量");
        ((TextView)headerView.findViewById(R.id.text3)).setText("单位");
        ((TextView)headerView.findViewById(R.id.text4)).setText("已签收数量");
        goodsAdapter.setHeaderView(headerView);

        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsRecyclerView.setAdapter(goodsAdapter);

        resultAdapter = new CommonAdapter<>(R.layout.item_line2_with_delete, (helper, data) -> {
            // Types 1 and 2 choose the code-kind label, and any other type leaves that text unset.
            if(1 == data.getType()){
                helper.setText(R.id.text_line_1_left, "箱码");
            }else if(2 == data.getType()){
                helper.setText(R.id.text_line_1_left, "盒码");
            }
            helper.setText(R.id.text_line_2_left, "产品");

            helper.setText(R.id.text_line_1_right, data.getBarcodeContent());
            helper.setText(R.id.text_line_2_right, data.getProductName());

            helper.getView(R.id.iv_delete).setOnClickListener(v->{
                // Removes this row's object from the adapter list and redraws the whole list.
                resultAdapter.getData().remove(data);
                resultAdapter.notifyDataSetChanged();
            });
        });
        View resultHeaderView = LayoutInflater.from(this).inflate(R.layout.item_text_layout, goodsCardView, false);
        TextView clearText = resultHeaderView.findViewById(R.id.text1);
        clearText.setTextColor(getColors(R.color.colorPrimary));
        clearText.setText("清除扫码数据");
        clearText.setOnClickListener(v->{
            // Empties the adapter list in place and redraws it, without touching the static cache.
            resultAdapter.getData().clear();
            resultAdapter.notifyDataSetChanged();
        });
        resultAdapter.setHeaderView(resultHeaderView);

        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultRecyclerView.setAdapter(resultAdapter);

        //如果再次进来这个页面
        if (cacheQrCodeResult.containsKey(orderCode)){
            // A list left by an earlier back press for this order is shown again, so scanning can
            // go on where it stopped.
            resultCardView.setVisibility(View.VISIBLE);
            resultAdapter.setNewData(cacheQrCodeResult.get(orderCode));
        }

        btnInput.setOnClickListener(v ->{
            showInputQrCodeDialog();
        });

        btnSubmit.setOnClickListener(v ->{
            List<ScanQrCodeResultEntity> entityList = resultAdapter.getData();
            if (entityList.isEmpty()){
                showToast("请扫码");
            }else {
                // Without a fix the save is refused and a new location query starts. The user must
                // press submit again once the fix arrives.
                if (mBDLocation == null){
                    ToastUtils.showLong(this, "正在获取位置信息，请稍后再试");
                    mQueryLocUtil.queryLoc();
                }else {
                    showProgressView();
                    mViewModel.saveScanQrCode(orderCode, entityList, mBDLocation);
                }
            }
        });
    }

    /**
     * 根据码查询信息
     */
    private void showInputQrCodeDialog(){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input, goodsCardView, false);
        DialogUtil.createDialogView(
                this, 
                dialogView, 
                (dialog, which) -> {
                },
                R.string.text_btn_cancel,
                (dialog, which) -> {
                    EditText editText = dialogView.findViewById(R.id.et_input);
                    String qrCode = editText.getText().toString();
                    // Blank input is ignored, and manual entry is passed on with isScan false,
                    // which sends "0" as the source flag.
                    if (!TextUtils.isEmpty(qrCode)){
                        onReceiverQrCode(qrCode, false);
                    }
                    // The dialog closes on confirm whether or not anything was entered.
                    dialog.dismiss();
                },
                R.string.text_btn_confirm);
    }
    
    private void onReceiverQrCode(String result,boolean isScan){
        // Each path out of this method either starts a lookup or restarts spotting, so the camera
        // goes on reading codes.
        if (!TextUtils.isEmpty(result)){
            List<ScanQrCodeResultEntity> entityList = resultAdapter.getData();
            for(ScanQrCodeResultEntity entity : entityList){
                // A code counts as a duplicate if it equals a row's barcodeContent or the raw text
                // that produced a row. For example, scanning text A that the server resolved to
                // barcode B blocks a later A and a later B.
                if (entity.getBarcodeContent().equals(result) || result.equals(entity.getTrueScanCode())){
                    showToast("请勿重复扫码");
                    mZBarView.startSpot();
                    return;
                }
            }

            // Held until the lookup result arrives, when the bindData observer copies it onto the
            // entity.
            trueScanCode = result;
            showProgressView();
            mViewModel.findScanQrCodeResult(orderCode, result, isScan ? "1" : "0");

        } else {
            showToast("二维码内容为空");
            mZBarView.startSpot();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stores the adapter's current list under the order code unless a save has already
        // succeeded.
        if (!isFinishClose)
            cacheQrCodeResult.put(orderCode, resultAdapter.getData());
    }

    @Override
    protected void onStop() {
        // Camera and spotting stop whenever the screen is hidden, and onResume starts both again
        // along with the scan rectangle.
        mZBarView.stopCamera();
        mZBarView.stopSpot();
        mQueryLocUtil.stop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mZBarView.onDestroy();
        mQueryLocUtil.onDestroyView();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mZBarView.startCamera();
        mZBarView.showScanRect();
        mZBarView.startSpot();
    }

    //扫码成功
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Camera hits go through the same path as typed codes but are flagged as scans with "1".
        onReceiverQrCode(result, true);
    }

    /**
     * 环境改变
     * @param isDark
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZBarView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        // The dark hint is appended only once, and on brightness it is removed by cutting the tip
        // at the hint. For example, "Align code" plus the hint returns to "Align code", and any
        // text after the hint is dropped as well.
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZBarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZBarView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    //相机打开出错
    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtil.print("打开相机出错");
    }


    @Override
    public void error(String errorMsg) {
        super.error(errorMsg);
        // A failed request also restarts spotting, so scanning resumes after the code whose lookup
        // failed. The null check covers errors reported before initView has bound the view.
        if (mZBarView != null){
            mZBarView.startSpot();
        }
    }
}
