/*
 * Builds the exchange-wine REST calls as Observables. Each call pairs an endpoint path and its
 * body fields with a Gson target type, so the JSON reply is parsed into a typed ResponseJson. The
 * view model subscribes to them through submitRequest. The methods keep no state and may be called
 * in any order.
 */
package com.zenlerel.fxh.ui.exchangewine;

import android.text.TextUtils;

import com.biz.http.BaseRequest;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.zenlerel.fxh.entity.ExchangeWineOrder;
import com.zenlerel.fxh.entity.ExchangeWineOrderAddress;
import com.zenlerel.fxh.entity.ExchangeWineOrderArea;
import com.zenlerel.fxh.entity.ExchangeWineOrderDetails;
import com.zenlerel.fxh.entity.ExchangeWineOrderSaveParams;
import com.zenlerel.fxh.entity.ExchangeWineProduct;
import com.zenlerel.fxh.entity.ExchangeWineSerial;
import com.zenlerel.fxh.entity.PageEntiy;
import com.zenlerel.fxh.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

/**
 * Holds only static factory methods and no instance state, so every call builds a fresh request.
 */
public class ExchangeWineModel {
    //兑换的商品系列
    public static Observable<ResponseJson<List<ExchangeWineSerial>>> findExchangeWineSerialList() {
        return RestRequest.<ResponseJson<List<ExchangeWineSerial>>>builder()
                .url("/rest/tsa/cash/order/getProductLevelIntegral")
                .addTerminalCode()
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<ExchangeWineSerial>>>() {
                }.getType())
                .requestJson();
    }

    //某系列下可兑换的酒品列表
    public static Observable<ResponseJson<List<ExchangeWineProduct>>> findExchangeWineProductList(String productLevelCode, String saleProvinceCode) {
        return RestRequest.<ResponseJson<List<ExchangeWineProduct>>>builder()
                .url("/rest/tsa/cash/order/findProductList")
                .addTerminalCode()
                .restMethod(RestMethodEnum.POST)
                .addBody("productLevelCode", productLevelCode)
                .addBody("saleProvinceCode", saleProvinceCode)
                .setToJsonType(new TypeToken<ResponseJson<List<ExchangeWineProduct>>>() {
                }.getType())
                .requestJson();
    }

    //提交兑换申请
    public static Observable<ResponseJson<Object>> saveExchangeWineOrder(ExchangeWineOrderSaveParams exchangeWineOrderSaveParams) {
        // Of the eight requests, only this one skips addTerminalCode, and its body is the whole
        // params object rather than named fields.
        return RestRequest.<ResponseJson<Object>>builder()
                .url("/rest/tsa/cash/order/saveOrder")
                .restMethod(RestMethodEnum.POST)
                .addBody(exchangeWineOrderSaveParams)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    //我的申请
    public static Observable<ResponseJson<PageEntiy<ExchangeWineOrder>>> findMyOrderList(String searchKey, int page, String sendStatus) {
        return RestRequest.<ResponseJson<PageEntiy<ExchangeWineOrder>>>builder()
                .url("/rest/tsa/cash/order/selectRestOrderList")
                .addTerminalCode()
                .restMethod(RestMethodEnum.POST)
                .addBody("page", page)
                .addBody("rows", 10)
                .addBody("orderCode", searchKey)
                .addBody("sendStatus", sendStatus)
                .setToJsonType(new TypeToken<ResponseJson<PageEntiy<ExchangeWineOrder>>>() {
                }.getType())
                .requestJson();
    }

    //订单详情
    public static Observable<ResponseJson<ExchangeWineOrderDetails>> findOrderDetails(String orderId) {
        // The order id becomes the last path segment, so orderId "42" requests
        // /rest/tsa/cash/order/42, and a null id is formatted as the text "null".
        String url = String.format("/rest/tsa/cash/order/%s", orderId);
        return RestRequest.<ResponseJson<ExchangeWineOrderDetails>>builder()
                .url(url)
                .addTerminalCode()
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<ExchangeWineOrderDetails>>() {
                }.getType())
                .requestJson();
    }

    //我的收货地址列表
    public static Observable<ResponseJson<List<ExchangeWineOrderAddress>>> findExchangeWineAddressList() {
        // This list request is sent as POST even though it adds no named body fields of its own.
        return RestRequest.<ResponseJson<List<ExchangeWineOrderAddress>>>builder()
                .url("/rest/tsa/terminalAddress/findReceiveAddressList")
                .addTerminalCode()
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<ExchangeWineOrderAddress>>>() {
                }.getType())
                .requestJson();
    }

    //获取省市列表
    public static Observable<ResponseJson<List<ExchangeWineOrderArea>>> findExchangeWineProvinceList(String level, String parentCode) {
        // The builder is kept in a local so that parentCode can be added conditionally before the
        // method and response type are set.
        BaseRequest<ResponseJson<List<ExchangeWineOrderArea>>> request = RestRequest.<ResponseJson<List<ExchangeWineOrderArea>>>builder()
                .url("/rest/tsa/terminalAddress/findAreaList")
                .addTerminalCode();
        // A null or empty parentCode sends no parentCode field at all, rather than an empty value.
        if (!TextUtils.isEmpty(parentCode)) {
            request.addBody("parentCode", parentCode);
        }
        return request.restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<ExchangeWineOrderArea>>>() {
                }.getType())
                .requestJson();
    }

    //保存收货地址
    public static Observable<ResponseJson<Object>> saveExchangeWineAddress(ExchangeWineOrderAddress saveParams) {
        // Like the order save, this sends the whole address object as the body, using the same
        // type that the address list returns.
        return RestRequest.<ResponseJson<Object>>builder()
                .url("/rest/tsa/terminalAddress/saveTerminalAddress")
                .addTerminalCode()
                .restMethod(RestMethodEnum.POST)
                .addBody(saveParams)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }
}
