/*
 * Exposes the channel sales screens' data as LiveData by running the static
 * ChannelMovableSaleModel requests through BaseViewModel.submitRequest. Each public action method
 * builds one Observable and passes a callback. When responseJson.isOk(), the callback posts the
 * unwrapped data, or true for save and sign actions, into one MutableLiveData field; otherwise it
 * hands the response to sendError. The UI calls an action method and observes the matching getter.
 * The two QR validation overloads both write to the same scanQrCodeResultEntity field. The scan
 * flow goes from goods list, to per-code validation, to saveScanQrCode with the collected results
 * and a location.
 */
package com.zenlerel.fxh.ui.scaninstore;

import android.arch.lifecycle.MutableLiveData;

import com.baidu.location.BDLocation;
import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.zenlerel.fxh.entity.PageEntiy;
import com.zenlerel.fxh.ui.scaninstore.entity.DelayPointDetailsEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.DelayPointEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.InStoreOrderEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.OrderDetailsEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.OrderDetailsRecordEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.OrderSummaryEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.ScanOrderGoodsListEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.ScanQrCodeResultEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.ScanQrCodeResultParams;

import java.util.List;

/**
 * 渠道动销销售 ViewModel
 */
public class ChannelMovableSaleViewModel extends BaseViewModel {

    /*订单明细签收*/
    private MutableLiveData<List<OrderDetailsEntity>> orderDetailsList = new MutableLiveData<>();
    /*订单详情签收记录扫描记录*/
    private MutableLiveData<OrderDetailsRecordEntity> orderDetailsRecord = new MutableLiveData<>();
    /*订单详情签收*/
    private MutableLiveData<Boolean> orderDetailsSignStatus = new MutableLiveData<>();
    /*订单汇总*/
    private MutableLiveData<List<OrderSummaryEntity>> orderSummaryList = new MutableLiveData<>();

    /*延迟积分列表*/
    private MutableLiveData<List<DelayPointEntity>> delayPointList = new MutableLiveData<>();
    /*延迟积分列表 详情*/
    private MutableLiveData<DelayPointDetailsEntity> delayPointDetails = new MutableLiveData<>();
    /*扫码签收 列表*/
    private MutableLiveData<List<InStoreOrderEntity>> inStoreOrderList = new MutableLiveData<>();
    /*扫码商品列表*/
    private MutableLiveData<List<ScanOrderGoodsListEntity>> scanQrCodeGoodsList = new MutableLiveData<>();
    /*扫码二维码返回结果校验*/
    private MutableLiveData<ScanQrCodeResultEntity> scanQrCodeResultEntity = new MutableLiveData<>();
    /*扫码二维码保存*/
    private MutableLiveData<Boolean> saveQrCodeStatus = new MutableLiveData<>();


    //===========================订单明细签收================================
    /*订单明细签收列表*/
    public void findOrderDetailsList(String createName, List<Integer> signStatusList, String createTimeStr, String createTimeEnd, int page) {
        // submitRequest receives the Observable and the success callback. Everything that reaches
        // the UI goes through that callback, and the LiveData is not touched before the response
        // arrives.
        submitRequest(ChannelMovableSaleModel.findOrderDetailsList(createName, signStatusList, createTimeStr, createTimeEnd, page), responseJson -> {
            // isOk() splits server-level success from failure. Failed responses never update the
            // LiveData, so observers keep the previous value.
            if (responseJson.isOk()) {
                // Only data.list reaches observers; the PageEntiy paging fields are dropped. Each
                // response replaces the stored value, so the LiveData holds the latest page, not
                // an accumulation of pages.
                orderDetailsList.postValue(responseJson.data.list);
            } else {
                // Errors go through the shared BaseViewModel path instead of a per-screen
                // LiveData, so an error shows up only there.
                sendError(responseJson);
            }
        });
    }

    /*订单详情签收记录扫描记录*/
    public void findOrderDetailsScanRecord(String code) {
        submitRequest(ChannelMovableSaleModel.findOrderDetailsScanRecord(code), responseJson -> {
            if (responseJson.isOk()) {
                orderDetailsRecord.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    /*订单详情签收*/
    public void saveOrderDetailsSign(String code) {
        submitRequest(ChannelMovableSaleModel.saveOrderDetailsSign(code), responseJson -> {
            if (responseJson.isOk()) {
                // Only true is ever posted. A failed sign-off goes through sendError, so an
                // observer reacts to success by seeing true and never receives false from this
                // method.
                orderDetailsSignStatus.postValue(true);
            } else {
                sendError(responseJson);
            }
        });
    }

    /*订单汇总*/
    public void findOrderSummary(String productName, String createTimeStr, String createTimeEnd, int page) {
        submitRequest(ChannelMovableSaleModel.findOrderSummary(productName, createTimeStr, createTimeEnd, page), responseJson -> {
            if (responseJson.isOk()) {
                // As with the order-details list, only the current page's list is posted. The page
                // size is set on the Model side through Constant.pageSize.
                orderSummaryList.postValue(responseJson.data.list);
            } else {
                sendError(responseJson);
            }
        });
    }

    //============延迟积分列表===============//

    /*延迟积分列表  */
    public void findDelayPointList(Integer validStatus, String createTimeStr, String createTimeEnd, int page) {
        submitRequest(ChannelMovableSaleModel.findDelayPointList(validStatus, createTimeStr, createTimeEnd, page), responseJson -> {
            if (responseJson.isOk()) {
                // A null validStatus is passed straight through to the request, and the resulting
                // list is posted as the whole new value.
                delayPointList.postValue(responseJson.data.list);
            } else {
                sendError(responseJson);
            }
        });
    }

    /*延迟积分列表 详情*/
    public void findDelayPointDetails(String outSaleCode) {
        submitRequest(ChannelMovableSaleModel.findDelayPointDetails(outSaleCode), responseJson -> {
            if (responseJson.isOk()) {
                delayPointDetails.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    //============扫码入库模块===============//

    /*扫码签收 订单列表 */
    public void findScanOrderList(String terminalName, String signStatus, String createTime, String endTime, int page) {
        submitRequest(ChannelMovableSaleModel.findScanOrderList(terminalName, signStatus, createTime, endTime, page), responseJson -> {
            if (responseJson.isOk()) {
                // The Model returns a bare List for this endpoint, so data is posted directly with
                // no .list unwrap. Note the parameters are named createTime and endTime here but
                // go out as createTimeStr and createTimeEnd.
                inStoreOrderList.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }


    //============扫码模块===============//

    /*扫码签收 商品列表 */
    public void findScanOrderGoodsList(String code) {
        submitRequest(ChannelMovableSaleModel.findScanOrderGoodsList(code), responseJson -> {
            if (responseJson.isOk()) {
                // Posts the full goods list for the order code. This is the list the scan screen
                // validates QR codes against.
                scanQrCodeGoodsList.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    /*动销销售签收校验二维码是否正确*/
    public void findScanQrCodeResult(ScanQrCodeResultParams params) {
        submitRequest(ChannelMovableSaleModel.findScanQrCodeResult(params), responseJson -> {
            if (responseJson.isOk()) {
                // Shares scanQrCodeResultEntity with the three-argument overload below. An
                // observer cannot tell which overload produced a given value.
                scanQrCodeResultEntity.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    /*动销销售签收校验二维码是否正确barcodeContent:"二维码"*/
    public void findScanQrCodeResult(String code, String qrCode, String scanInType) {
        // Routes to findScanQrCodeResultNew, the endpoint that also sends scanInType, not to the
        // deprecated two-argument Model method.
        submitRequest(ChannelMovableSaleModel.findScanQrCodeResultNew(code, qrCode, scanInType), responseJson -> {
            if (responseJson.isOk()) {
                scanQrCodeResultEntity.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    /*动销销售签收扫码完成 */
    public void saveScanQrCode(String code, List<ScanQrCodeResultEntity> signGoods, BDLocation bdLocation) {
        // Calls saveScanQrCodeNew, so bdLocation must be non-null with a non-null address, or the
        // Model throws while building the request. On success only true is posted, never the
        // returned entity.
        submitRequest(ChannelMovableSaleModel.saveScanQrCodeNew(code, signGoods, bdLocation), responseJson -> {
            if (responseJson.isOk()) {
                saveQrCodeStatus.postValue(true);
            } else {
                sendError(responseJson);
            }
        });
    }

    /**
     * Observers of a successful save subscribe here. Because postValue is used, several posts made
     * before the main thread runs can collapse into one delivered value.
     */
    public MutableLiveData<Boolean> getSaveQrCodeStatus() {
        return saveQrCodeStatus;
    }

    public MutableLiveData<List<OrderDetailsEntity>> getOrderDetailsList() {
        return orderDetailsList;
    }

    public MutableLiveData<List<OrderSummaryEntity>> getOrderSummaryList() {
        return orderSummaryList;
    }

    public MutableLiveData<List<DelayPointEntity>> getDelayPointList() {
        return delayPointList;
    }

    public MutableLiveData<OrderDetailsRecordEntity> getOrderDetailsRecord() {
        return orderDetailsRecord;
    }

    public MutableLiveData<DelayPointDetailsEntity> getDelayPointDetails() {
        return delayPointDetails;
    }

    public MutableLiveData<Boolean> getOrderDetailsSignStatus() {
        return orderDetailsSignStatus;
    }

    public MutableLiveData<List<ScanOrderGoodsListEntity>> getScanQrCodeGoodsList() {
        return scanQrCodeGoodsList;
    }

    public MutableLiveData<ScanQrCodeResultEntity> getScanQrCodeResultEntity() {
        return scanQrCodeResultEntity;
    }

    public MutableLiveData<List<InStoreOrderEntity>> getInStoreOrderList() {
        return inStoreOrderList;
    }
}
