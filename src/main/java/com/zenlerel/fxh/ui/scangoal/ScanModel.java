/*
 * Builds the scan-goal and scan-record REST calls. Each static method assembles a RestRequest with
 * its body fields, endpoint path, HTTP method and a Gson TypeToken that describes the ResponseJson
 * payload, then returns the Observable from requestJson. ScanViewModel passes each Observable to
 * submitRequest and reads the parsed response in a callback. Most calls add the terminal code
 * through addTerminalCode; productSeries adds none, and selectPageCountProductList takes the code
 * as an argument.
 */
package com.zenlerel.fxh.ui.scangoal;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.zenlerel.fxh.config.Constant;
import com.zenlerel.fxh.entity.AgreementScheduleDetailEntity;
import com.zenlerel.fxh.entity.DisplayProductEntity;
import com.zenlerel.fxh.entity.PageEntiy;
import com.zenlerel.fxh.entity.ProductSeriesEntity;
import com.zenlerel.fxh.entity.QrCodeEntity;
import com.zenlerel.fxh.entity.QuarterEntity;
import com.zenlerel.fxh.entity.ScanCodeDetailEntity;
import com.zenlerel.fxh.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class ScanModel {

    /**
     *  按年份查询协议进度详情
     */
    public static Observable<ResponseJson<List<AgreementScheduleDetailEntity>>> getAgreementScheduleDetail(String year) {
        // The TypeToken must match the declared generic return type, because Gson uses it to build
        // the list of entities. ScanViewModel.getAgreementSchedule calls this method, and
        // ScanGoalTabFragment passes it the current year.
        return RestRequest
                .<ResponseJson<List<AgreementScheduleDetailEntity>>>builder()
                .addTerminalCode()
                .addBody("year", year)
                .addTerminalCode()
                .url("/rest/tsa/agreementScheduleRest/getAgreementScheduleDetail")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<AgreementScheduleDetailEntity>>>() { }.getType())
                .requestJson();
    }

    /**
     *  最近季度信息 对应的是 AgreementScheduleDetailEntity里面的信息
     */
    public static Observable<ResponseJson<QuarterEntity>> getAgreementSchedule(String year) {
        // Posts the same year body as getAgreementScheduleDetail to a sibling path, but parses a
        // single QuarterEntity instead of a list.
        return RestRequest
                .<ResponseJson<QuarterEntity>>builder()
                .addTerminalCode()
                .addBody("year", year)

                .addTerminalCode()
                .url("/rest/tsa/agreementScheduleRest/getAgreementSchedule")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<QuarterEntity>>() { }.getType())
                .requestJson();
    }

    /**
     *  有效积分列表
     */
    public static Observable<ResponseJson<PageEntiy<ScanCodeDetailEntity>>> selectPageCountList(Integer flag,
                                                                                                String operateTimeStart, String operateTimeEnd, String productCode, int page, String sidx, String sord) {
        // Pages with Constant.pageSize rows per request. The page, flag, time range, product code
        // and sort field and order (sidx, sord) are passed to addBody exactly as the caller gives
        // them.
        return RestRequest
                .<ResponseJson<PageEntiy<ScanCodeDetailEntity>>>builder()
                .addBody("rows", Constant.pageSize)
                .addBody("page", page)
                .addBody("flag", flag)
                .addBody("operateTimeStart", operateTimeStart)
                .addBody("operateTimeEnd", operateTimeEnd)
                .addBody("productCode", productCode)
                .addBody("sidx", sidx)
                .addBody("sord", sord)
                .addTerminalCode()
                .url("/rest/tsa/terminalOutSaleRest/selectPageCountList")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageEntiy<ScanCodeDetailEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     *  有效积分列表
     */
    public static Observable<ResponseJson<PageEntiy<ScanCodeDetailEntity>>> selectPageList(Integer flag,
                                                                                           String operateTimeStart, String operateTimeEnd, String productCode, int page, String sidx, String sord) {
        // Sends the same body as selectPageCountList and differs only in its endpoint path.
        // ScanViewModel routes the result by flag: flag 1 goes to one LiveData and every other
        // value goes to the delayed-page LiveData.
        return RestRequest
                .<ResponseJson<PageEntiy<ScanCodeDetailEntity>>>builder()
                .addBody("rows", Constant.pageSize)
                .addBody("page", page)
                .addBody("flag", flag)
                .addBody("operateTimeStart", operateTimeStart)
                .addBody("operateTimeEnd", operateTimeEnd)
                .addBody("productCode", productCode)
                .addBody("sidx", sidx)
                .addBody("sord", sord)
                .addTerminalCode()
                .url("/rest/tsa/terminalOutSaleRest/selectPageList")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageEntiy<ScanCodeDetailEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     *  延迟有效积分列表
     */
    public static Observable<ResponseJson<PageEntiy<ScanCodeDetailEntity>>> selectIntegralDelayValidPageList(
            String operateTimeStart, String operateTimeEnd,int page) {
        // Takes only the time range and the page number; unlike the other two page calls, it sends
        // no flag, product code or sort fields.
        return RestRequest
                .<ResponseJson<PageEntiy<ScanCodeDetailEntity>>>builder()
                .addBody("rows", Constant.pageSize)
                .addBody("page", page)
                .addBody("rows", Constant.pageSize)
                .addBody("operateTimeStart", operateTimeStart)
                .addBody("operateTimeEnd", operateTimeEnd)
                .addTerminalCode()
                .url("/rest/tsa/terminalOutSaleRest/selectIntegralDelayValidPageList")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageEntiy<ScanCodeDetailEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     *  根据主键ID查询详情
     */
    public static Observable<ResponseJson<ScanCodeDetailEntity>> selectById(String id) {
        // Unlike the page calls, this one uses GET, and the id is supplied through addBody like
        // any other field.
        return RestRequest
                .<ResponseJson<ScanCodeDetailEntity>>builder()
                .addBody("id", id)
                .addTerminalCode()
                .url("/rest/tsa/terminalOutSaleRest/selectById")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<ScanCodeDetailEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     *  新增扫码信息
     */
    public static Observable<ResponseJson> saveOrUpdate(String createId, String createName,
                                                              double latitude,double longitude, String locationProvinceName,String locationCityName,
                                                              String locationAreaName,String locationAddress,String operateTime, int type, List<QrCodeEntity> saleSlaveList) {
        // Sends the location fields, operate time, type and the whole list of QrCodeEntity items
        // in one POST, tagged with restType ANDROID. The raw ResponseJson type carries no typed
        // data, and ScanViewModel checks only isOk on the result.
        return RestRequest
                .<ResponseJson>builder()
                .addBody("createId", createId)
                .addBody("createName", createName)
                .addBody("latitude", latitude)
                .addBody("longitude", longitude)
                .addBody("locationProvinceName", locationProvinceName)
                .addBody("locationCityName", locationCityName)
                .addBody("locationAreaName", locationAreaName)
                .addBody("locationAddress", locationAddress)
                .addBody("operateTime", operateTime)
                .addBody("saleSlaveList", saleSlaveList)
                .addBody("type",type)
                .addBody("restType","ANDROID")
                .addTerminalCode()
                .url("/rest/tsa/terminalOutSaleRest/saveOrUpdate")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson>() {
                }.getType())
                .requestJson();
    }



    /**
     *  扫码校验
     */
    public static Observable<ResponseJson<QrCodeEntity>> validCode(String barcodeContent,
                                                    double latitude,double longitude, String locationProvinceName,String locationCityName,
                                                    String locationAreaName,String locationAddress) {
        // Sends one barcode together with the same location fields and restType as saveOrUpdate,
        // but no operate time. The result is parsed as a QrCodeEntity, the same element type that
        // saveOrUpdate accepts in saleSlaveList.
        return RestRequest
                .<ResponseJson<QrCodeEntity>>builder()
                .addBody("barcodeContent", barcodeContent)
                .addBody("latitude", latitude)
                .addBody("longitude", longitude)
                .addBody("locationProvinceName", locationProvinceName)
                .addBody("locationCityName", locationCityName)
                .addBody("locationAreaName", locationAreaName)
                .addBody("locationAddress", locationAddress)
                .addBody("restType","ANDROID")
                .addTerminalCode()
                .url("/rest/tsa/terminalOutSaleRest/validCode")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<QrCodeEntity>>() {
                }.getType())
                .requestJson();
    }


    /**
     *  查询销售级别  共有几类
     */
    public static Observable<ResponseJson<List<ProductSeriesEntity>>> productSeries() {

        // Takes no parameters and sends no body or terminal code; it is the only call here under
        // the sso path instead of tsa.
        return RestRequest
                .<ResponseJson<List<ProductSeriesEntity>>>builder()
                .url("/rest/sso/products/levels/series")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<ProductSeriesEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     *  按终端编码查询产品列表
     */
    public static Observable<ResponseJson<List<DisplayProductEntity>>> selectPageCountProductList( String terminalCode) {

        // The terminal code comes from the caller as a plain body field, not from addTerminalCode.
        return RestRequest
                .<ResponseJson<List<DisplayProductEntity>>>builder()
                .url("/rest/tsa/terminalOutSaleRest/selectPageCountProductList")
                .addBody("terminalCode",terminalCode)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<DisplayProductEntity>>>() {}.getType())
                .requestJson();
    }
}
