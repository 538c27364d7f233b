/*
 * Builds the REST requests for channel sales sign-off, order summaries, delayed points and QR-code
 * scan-in, one static method per server endpoint. Each method fills a RestRequest builder with
 * body fields, an endpoint path, an HTTP method and a Gson TypeToken, then returns the Observable
 * from requestJson(). The class holds no state, so the methods can be called in any order. The
 * ViewModel subscribes to these Observables. The scan flow validates each QR code, gets back a
 * ScanQrCodeResultEntity, and later submits a list of those same entities through the save call.
 */
package com.zenlerel.fxh.ui.scaninstore;

import com.baidu.location.BDLocation;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.zenlerel.fxh.config.Constant;
import com.zenlerel.fxh.entity.PageEntiy;
import com.zenlerel.fxh.net.RestRequest;
import com.zenlerel.fxh.ui.scaninstore.entity.DelayPointDetailsEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.DelayPointEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.InStoreOrderEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.OrderDetailsEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.OrderDetailsRecordEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.OrderSummaryEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.ScanOrderGoodsListEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.ScanQrCodeResultEntity;
import com.zenlerel.fxh.ui.scaninstore.entity.ScanQrCodeResultParams;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

/**
 * 渠道动销销售 接口请求模块
 */
public class ChannelMovableSaleModel {

    /*订单明细签收 createName 不上传，固定为空*/
    public static Observable<ResponseJson<PageEntiy<OrderDetailsEntity>>> findOrderDetailsList(
            String createName,
            List<Integer> signStatusList,
            String createTimeStr,
            String createTimeEnd,
            int page) {
        // Request pattern shared by every method below: addBody collects the payload, url and
        // restMethod pick the endpoint, and the anonymous TypeToken subclass keeps the full
        // generic type so the JSON can be parsed into ResponseJson<PageEntiy<OrderDetailsEntity>>.
        // A plain ResponseJson.class would lose these type arguments to erasure at runtime. Only
        // the page number is sent for paging; no rows field is added, unlike findOrderSummary.
        return RestRequest.<ResponseJson<PageEntiy<OrderDetailsEntity>>>builder()
                .addBody("createName", "")
                .addBody("signStatusList", signStatusList)
                .addBody("createTimeStr", createTimeStr)
                .addBody("createTimeEnd", createTimeEnd)
                .addBody("page", page)
                .url("/rest/tsa/channelMovablePinOutSaleRest/inbound/record/page")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageEntiy<OrderDetailsEntity>>>() {
                }.getType())
                .requestJson();
    }


    /*订单详情签收记录扫描记录*/
    public static Observable<ResponseJson<OrderDetailsRecordEntity>> findOrderDetailsScanRecord(String code) {
        // Uses GET while still supplying the code through addBody. How the fields are carried for
        // GET depends on RestRequest, not on this method. The result is a single record entity,
        // not a page.
        return RestRequest.<ResponseJson<OrderDetailsRecordEntity>>builder()
                .addBody("code", code)
                .url("/rest/tsa/channelMovablePinOutSaleRest/detail")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<OrderDetailsRecordEntity>>() {
                }.getType())
                .requestJson();
    }

    /*订单详情签收*/
    public static Observable<ResponseJson<Object>> saveOrderDetailsSign(String code) {
        // The typed result is ResponseJson<Object> because callers only look at success or
        // failure, not at a payload shape.
        return RestRequest.<ResponseJson<Object>>builder()
                .addBody("code", code)
                .url("/rest/tsa/channelMovablePinOutSaleRest/sign")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }


    /*订单汇总模块   默认 rows=20  */
    public static Observable<ResponseJson<PageEntiy<OrderSummaryEntity>>> findOrderSummary(
            String productName,
            String createTimeStr,
            String createTimeEnd,
            int page) {
        // Differs from the other paged list calls in also sending rows, taken from
        // Constant.pageSize. The page size here therefore follows that shared constant rather than
        // any server default, so changing the constant changes how many summary rows come back per
        // page.
        return RestRequest.<ResponseJson<PageEntiy<OrderSummaryEntity>>>builder()
                .addBody("productName", productName)
                .addBody("createTimeStr", createTimeStr)
                .addBody("createTimeEnd", createTimeEnd)
                .addBody("page", page)
                .addBody("rows", Constant.pageSize)
                .url("/rest/tsa/channelMovablePinOutSaleRest/inbound/record/summary")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageEntiy<OrderSummaryEntity>>>() {
                }.getType())
                .requestJson();
    }


    /* 延迟积分列表 */
    public static Observable<ResponseJson<PageEntiy<DelayPointEntity>>> findDelayPointList(
            Integer validStatus,
            String createTimeStr,
            String createTimeEnd,
            int page) {
        // validStatus is a boxed Integer, so a caller may pass null. It is added to the body as
        // given, with no default filled in.
        return RestRequest.<ResponseJson<PageEntiy<DelayPointEntity>>>builder()
                .addBody("validStatus", validStatus)
                .addBody("createTimeStr", createTimeStr)
                .addBody("createTimeEnd", createTimeEnd)
                .addBody("page", page)
                .url("/rest/tsa/channelMovablePinOutSaleRest/inbound/record/integralDelayPage")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageEntiy<DelayPointEntity>>>() {
                }.getType())
                .requestJson();
    }


    /*延迟积分详情*/
    public static Observable<ResponseJson<DelayPointDetailsEntity>> findDelayPointDetails(String outSaleCode) {
        // The details request is keyed by outSaleCode rather than the code field used by the
        // sign-off endpoints. It is sent as GET.
        return RestRequest.<ResponseJson<DelayPointDetailsEntity>>builder()
                .addBody("outSaleCode", outSaleCode)
                .url("/rest/tsa/channelMovablePinOutSaleRest/inbound/record/integralDelayDetail")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<DelayPointDetailsEntity>>() {
                }.getType())
                .requestJson();
    }


    /*扫码签收 商品列表 */
    public static Observable<ResponseJson<List<ScanOrderGoodsListEntity>>> findScanOrderGoodsList(String code) {
        // The response is parsed as a plain List, not a PageEntiy, so this endpoint returns all
        // goods for the code in one response without page metadata.
        return RestRequest.<ResponseJson<List<ScanOrderGoodsListEntity>>>builder()
                .addBody("code", code)
                .url("/rest/tsa/channelMovablePinOutSaleRest/inbound/record/sign/detail")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<ScanOrderGoodsListEntity>>>() {
                }.getType())
                .requestJson();
    }


    /*==============渠道动销扫码入库=================*/
    /* 扫码入库订单列表 */
    public static Observable<ResponseJson<List<InStoreOrderEntity>>> findScanOrderList(
            String terminalName,
            String signStatus,
            String createTimeStr,
            String createTimeEnd,
            int page) {
        // A page number is sent, but the response type is a bare List rather than PageEntiy.
        // Callers get only the rows, with no total or paging fields. signStatus is a String here,
        // whereas the order-details list filters with a List<Integer>.
        return RestRequest.<ResponseJson<List<InStoreOrderEntity>>>builder()
                .addBody("terminalName", terminalName)
                .addBody("signStatus", signStatus)
                .addBody("createTimeStr", createTimeStr)
                .addBody("createTimeEnd", createTimeEnd)
                .addBody("page", page)
                .url("/rest/tsa/channelMovablePinOutSaleRest/terminal/inbound/record")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<InStoreOrderEntity>>>() {
                }.getType())
                .requestJson();
    }


    /*校验二维码是否合理*/
    public static Observable<ResponseJson<ScanQrCodeResultEntity>> findScanQrCodeResult(ScanQrCodeResultParams params) {
        // Passes the whole params object to the single-argument addBody instead of naming fields
        // one by one. The request fields therefore come from ScanQrCodeResultParams. Sent as GET
        // to the validCode path.
        return RestRequest.<ResponseJson<ScanQrCodeResultEntity>>builder()
                .addBody(params)
                .url("/rest/tsa/channelMovablePinOutSaleRest/validCode")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<ScanQrCodeResultEntity>>() {
                }.getType())
                .requestJson();
    }


    /*动销销售签收校验二维码是否正确 barcodeContent:"二维码" */
    @Deprecated
    public static Observable<ResponseJson<ScanQrCodeResultEntity>> findScanQrCodeResult(String code, String qrCode) {
        // Older validation endpoint under sign/validCode, sending only barcodeContent. The newer
        // variant below adds scanInType and targets the new/ path.
        return RestRequest.<ResponseJson<ScanQrCodeResultEntity>>builder()
                .addBody("barcodeContent", qrCode)
                .url("/rest/tsa/channelMovablePinOutSaleRest/sign/validCode")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ScanQrCodeResultEntity>>() {
                }.getType())
                .requestJson();
    }

    /*渠道动销扫码入库 校验二维码 barcodeContent:"二维码" scanInType:"入库类型"*/
    public static Observable<ResponseJson<ScanQrCodeResultEntity>> findScanQrCodeResultNew(
            String code,
            String qrCode,
            String scanInType) {
        // The QR text goes out as barcodeContent, and scanInType is sent alongside it. Both are
        // added as given, so a null scanInType is passed on unchanged.
        return RestRequest.<ResponseJson<ScanQrCodeResultEntity>>builder()
                .addBody("barcodeContent", qrCode)
                .addBody("scanInType", scanInType)
                .url("/rest/tsa/channelMovablePinOutSaleRest/new/sign/validCode")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ScanQrCodeResultEntity>>() {
                }.getType())
                .requestJson();
    }


    /*动销销售签收扫码完成   signGoods:"产品信息"*/
    @Deprecated
    public static Observable<ResponseJson<ScanQrCodeResultEntity>> saveScanQrCode(
            String code,
            List<ScanQrCodeResultEntity> signGoods
    ) {
        // Older save endpoint that sends only the goods list. The location-aware variant below is
        // the one the ViewModel calls.
        return RestRequest.<ResponseJson<ScanQrCodeResultEntity>>builder()
                .addBody("signGoods", signGoods)
                .url("/rest/tsa/channelMovablePinOutSaleRest/sign/save")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ScanQrCodeResultEntity>>() {
                }.getType())
                .requestJson();
    }


    /*动销销售签收扫码完成 signGoods="产品信息"   BDLocation*/public static Observable<ResponseJson<ScanQrCodeResultEntity>> saveScanQrCodeNew(
            String code,
            List<ScanQrCodeResultEntity> signGoods,
            BDLocation location
    ) {
        // Adds the scan position to the payload beside signGoods, the list of entities returned by
        // earlier validation calls. location must be non-null, and so must location.getAddress(),
        // because both are dereferenced while the body is built. A null here throws before any
        // Observable is returned. Longitude and latitude are read from the BDLocation as it
        // stands, so the position is whatever the caller last received from the location service.
        return RestRequest.<ResponseJson<ScanQrCodeResultEntity>>builder()
                .addBody("signGoods", signGoods)
                .addBody("longitude", location.getLongitude())
                .addBody("latitude", location.getLatitude())
                .addBody("locationAddress", location.getAddress().address)
                .addBody("locationProvinceName", location.getProvince())
                .addBody("locationCityName", location.getCity())
                .addBody("locationAreaName", location.getDistrict())
                .url("/rest/tsa/channelMovablePinOutSaleRest/new/sign/save")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ScanQrCodeResultEntity>>() {
                }.getType())
                .requestJson();
    }


}
