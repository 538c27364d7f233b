/*
 * Wraps the server's agreement endpoints as static calls that each return an RxJava Observable of
 * a ResponseJson envelope. Every method runs the same RestRequest builder chain: set a URL,
 * optionally add body fields and the terminal code, choose GET or POST, give a Gson TypeToken for
 * the expected result, then call requestJson. The class holds no fields, so calls share no state
 * here and put no order on one another; the order of the multi-step signing and update flow is
 * left to callers. The URL paths group the methods into signing, base agreements, activity
 * agreements, queries, and the signing and update flow.
 */
package com.zenlerel.fxh.ui.activityprotocol;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.zenlerel.fxh.entity.ActivityProtocolEntity;
import com.zenlerel.fxh.entity.AgreementEntity;
import com.zenlerel.fxh.entity.BunkerProductEntity;
import com.zenlerel.fxh.entity.DealerEntity;
import com.zenlerel.fxh.entity.DisplayLevelEntity;
import com.zenlerel.fxh.entity.DisplayProductEntity;
import com.zenlerel.fxh.entity.DisplayTypeEntity;
import com.zenlerel.fxh.entity.IntegralEntity;
import com.zenlerel.fxh.entity.PriceEntity;
import com.zenlerel.fxh.entity.ProductCollectionEntity;
import com.zenlerel.fxh.entity.ProductLevelEntity;
import com.zenlerel.fxh.entity.ProtocolDetailEntity;
import com.zenlerel.fxh.entity.TerminalLevelEntity;
import com.zenlerel.fxh.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Static-only holder with no state, so its methods can be called from any screen without an
 * instance.
 */
public class ProtocolModel {

    /**
     * 查询产品档次和系列
     */
    public static Observable<ResponseJson<List<ProductLevelEntity>>> productLevels() {
        // The anonymous TypeToken subclass keeps the full generic type, including the list element
        // type, at runtime, which Gson needs because erasure would otherwise leave only
        // ResponseJson. The same pattern is repeated in every method below.
        return RestRequest.<ResponseJson<List<ProductLevelEntity>>>builder()
                .url("rest/sso/products/levels/series")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<ProductLevelEntity>>>() {
                }.getType())
                .requestJson();
    }


    /*签署*/

    /**
     * 判断所输入的系列在该终端商是否有签署协议
     *
     * @param seriesCode
     * @param targetNum  营业执照号
     */
    public static Observable<ResponseJson<List<TerminalLevelEntity>>> getDisplayStandards(String seriesCode, String targetNum) {
        // Sends the series code and business-licence number together with the terminal code, so
        // the answer is scoped to the current terminal. The result is a list of level entries
        // rather than a boolean, so an empty list is one possible answer.
        return RestRequest.<ResponseJson<List<TerminalLevelEntity>>>builder()
                .url("/rest/tsa/agreementRestApi/getDisplayStandards")
                .addTerminalCode()
                .addBody("seriesCode", seriesCode)
                .addBody("targetNum", targetNum)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<TerminalLevelEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * @param seriesCode
     * @return ResponseJson<ProtocolDetailEntity>
     * @Description 签署接口
     */
    public static Observable<ResponseJson<ProtocolDetailEntity>> getTargetActiveAgreementInfo(String seriesCode, String targetNum, String levelCode) {
        // Takes the same seriesCode and targetNum as getDisplayStandards plus a levelCode, so a
        // level from that list can be passed back here to get one agreement detail. The terminal
        // code is added after the three body fields; nothing in the chain shown depends on that
        // position.
        return RestRequest.<ResponseJson<ProtocolDetailEntity>>builder()
                .url("/rest/tsa/agreementRestApi/getTargetActiveAgreementInfo")
                .addBody("seriesCode", seriesCode)
                .addBody("targetNum", targetNum)
                .addBody("levelCode", levelCode)
                .addTerminalCode()
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<ProtocolDetailEntity>>() {
                }.getType())
                .requestJson();
    }


    /*签署*/



    /*基本协议*/

    /**
     * 获取基本协议
     *
     * @return ResponseJson<ProtocolDetailEntity>
     */
    public static Observable<ResponseJson<ProtocolDetailEntity>> getBaseAgreementInfo() {
        // Takes no parameters and adds no terminal code, so the request carries only the URL and
        // method.
        return RestRequest.<ResponseJson<ProtocolDetailEntity>>builder()
                .url("/rest/tsa/agreementRestApi/getBaseAgreementInfo")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<ProtocolDetailEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * @return ResponseJson<ProtocolDetailEntity>
     * @Description 获取基本协议（未签署时）
     */
    public static Observable<ResponseJson<ProtocolDetailEntity>> getSignBaseAgreementInfo() {
        // Unlike getBaseAgreementInfo, this chain adds a body entry before choosing GET, and it
        // calls a separate endpoint for the case where the base agreement is not yet signed.
        return RestRequest.<ResponseJson<ProtocolDetailEntity>>builder()
                .url("/rest/tsa/agreementRestApi/getSignBaseAgreementInfo")
                .addBody("aa", "")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<ProtocolDetailEntity>>() {
                }.getType())
                .requestJson();
    }

    /*基本协议*/




    /*带激活码的活动协议*/

    /**
     * 签署基本协议
     *
     * @param code 用于签署基本协议的激活码
     */
    public static Observable<ResponseJson> signBaseAgreement(String code, String businessFileUrl) {
        // Uses POST because it submits a signature. Both the activation code and the business file
        // URL travel in the body alongside the terminal code. The token names the raw ResponseJson
        // type, so no entity type is bound to the payload and callers read only the envelope.
        return RestRequest.<ResponseJson>builder()
                .url("/rest/tsa/agreementRestApi/signBaseAgreement")
                .addBody("code", code)
                .addTerminalCode()
                .addBody("businessFileUrl", businessFileUrl)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson>() {
                }.getType())
                .requestJson();
    }



    /*带激活码的活动协议*/


   /*新的活动协议*/

    /**
     * 获取活动协议详情(激活的协议详情）
     *
     * @param id
     */
    public static Observable<ResponseJson<ProtocolDetailEntity>> activeProtocoDetail(String id) {
        // The id is joined straight onto the path with no encoding: for id "42" the URL becomes
        // /rest/tsa/terminals/agreements/actives/42, and a null id gives the literal segment
        // "null" through Java string concatenation.
        return RestRequest.<ResponseJson<ProtocolDetailEntity>>builder()
                .url("/rest/tsa/terminals/agreements/actives/" + id)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<ProtocolDetailEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取活动协议详情(补充的协议详情）
     *
     * @param id
     */
    public static Observable<ResponseJson<ProtocolDetailEntity>> supplementProtocoDetail(String id) {
        // Builds the path the same way as activeProtocoDetail, but under supplements instead of
        // actives, so the same id string reaches a different resource.
        return RestRequest.<ResponseJson<ProtocolDetailEntity>>builder()
                .url("/rest/tsa/terminals/agreements/supplements/" + id)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<ProtocolDetailEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 签署活动协议
     *
     * @param agreementCode 签署协议的编号
     * @param targetNum     标识
     */
    public static Observable<ResponseJson> signAgreements(String agreementCode, String targetNum) {
        // Sends the terminal code, the target number and the agreement code in a POST. Like the
        // other signing calls, it expects a raw ResponseJson with no typed payload.
        return RestRequest.<ResponseJson>builder()
                .url("/rest/tsa/terminals/agreements/sign")
                .addTerminalCode()
                .addBody("targetNum", targetNum)
                .addBody("agreementCode", agreementCode)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson>() {
                }.getType())
                .requestJson();
    }

    /**
     * 签署活动补充协议
     *
     * @param agreementCode 签署协议的编号
     */
    public static Observable<ResponseJson> supplementsSign(String agreementCode) {
        // Differs from signAgreements only in its endpoint and in leaving out targetNum, so a
        // supplement is identified by the agreement code and the terminal alone.
        return RestRequest.<ResponseJson>builder()
                .url("/rest/tsa/terminals/agreements/supplements/sign")
                .addTerminalCode()
                .addBody("agreementCode", agreementCode)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson>() {
                }.getType())
                .requestJson();
    }
    /*新的活动协议*/


    /*查询活动*/

    /**
     * 查询已签署
     *
     * @param type      入参 0：陈列协议，1：基酒协议，2：散酒协议
     * @param status    入参  O:待签署，1：已签署
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param page      分页传递
     */
    public static Observable<ResponseJson<List<ProtocolDetailEntity>>> selectAgreement(String startTime, String endTime, String status, String type, int page) {
        // Forwards all five filters unchanged, with page added as an int. Any meaning of an empty
        // or null time range is decided by the server, because nothing is checked here.
        return RestRequest.<ResponseJson<List<ProtocolDetailEntity>>>builder()
                .url("/rest/tsa/agreementRestApi/selectAgreement")
                .addTerminalCode()
                .addBody("startTime", startTime)
                .addBody("endTime", endTime)
                .addBody("status", status)
                .addBody("type", type)
                .addBody("page", page)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<ProtocolDetailEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 查询更新记录
     *
     * @param type      入参 0：陈列协议，1：基酒协议，2：散酒协议
     * @param status    入参  O:待签署，1：已签署
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param page      分页传递
     */
    public static Observable<ResponseJson<List<ProtocolDetailEntity>>> selectAgreementUpdate(String startTime, String endTime, String status, String type, int page) {
        // Has the same parameters and body keys as selectAgreement and differs only in the
        // endpoint, so both searches can be driven from one set of filter values.
        return RestRequest.<ResponseJson<List<ProtocolDetailEntity>>>builder()
                .url("/rest/tsa/agreementRestApi/selectAgreementUpdate")
                .addTerminalCode()
                .addBody("startTime", startTime)
                .addBody("endTime", endTime)
                .addBody("status", status)
                .addBody("type", type)
                .addBody("page", page)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<ProtocolDetailEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 查询未签署的补充协议
     */
    public static Observable<ResponseJson<List<ProtocolDetailEntity>>> selectUnsignSupplementsAgreement() {
        // Takes no filters; the terminal code alone selects which unsigned supplements come back.
        return RestRequest.<ResponseJson<List<ProtocolDetailEntity>>>builder()
                .url("/rest/tsa/terminals/agreements/supplements/unsign")
                .addTerminalCode()
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<ProtocolDetailEntity>>>() {
                }.getType())
                .requestJson();
    }
    /*查询活动*/


    // ----------旧扫码协议---------------

    /**
     * 判断是否签署了非基本协议,如签署了活动协议就显示新扫码协议，没签署显示未签署
     */
    public static Observable<ResponseJson<Boolean>> validIsSignActiveAgreement() {
        // Returns a ResponseJson of Boolean, and the doc comment above ties that flag to the
        // choice of screen. The payload is boxed, so callers that unbox it must handle a null
        // value.
        return RestRequest.<ResponseJson<Boolean>>builder()
                .url("/rest/tsa/agreementRestApi/validIsSignActiveAgreement")
                .addTerminalCode()
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {
                }.getType())
                .requestJson();
    }


  /*旧的活动协议*/
    /**
     * 查询系列和档次下的所有产品
     *
     * @param seriesCode
     */
    public static Observable<ResponseJson<List<DisplayProductEntity>>> productsCases(String seriesCode) {
        // Its path is under the sso products service rather than tsa, like productLevels, and it
        // sends the terminal code with the series code.
        return RestRequest.<ResponseJson<List<DisplayProductEntity>>>builder()
                .url("/rest/sso/products/levels/series/products/cases")
                .addTerminalCode()
                .addBody("seriesCode", seriesCode)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<DisplayProductEntity>>>() {

                }.getType())
                .requestJson();
    }

    /*旧的活动协议*/




/*签署和更新流程接口*/


    /**
     * @Description 获取产品档次
     */
    public static Observable<ResponseJson<List<ProductLevelEntity>>> findProductLeveList() {
        // Uses POST with no body fields and no terminal code. It returns the same
        // ProductLevelEntity list type as productLevels, but from a different endpoint and with a
        // different method.
        return RestRequest.<ResponseJson<List<ProductLevelEntity>>>builder()
                .url("/rest/tsa/signActiveAgreement/findProductLeveList")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<ProductLevelEntity>>>() {
                }.getType())
                .requestJson();
    }

    /***
     * @param productLevelCode 产品档次编码
     * @return com.biz.http.ResponseJson<BunkerProductEntity>
     * @Description 独家折扣
     */
    public static Observable<ResponseJson<BunkerProductEntity>> getBunkerProduct(String displayDealerCode, String displayType, String productLevelCode) {
        // The three codes are sent in the body as they are; productLevelCode is the level code
        // described in the doc comment.
        return RestRequest.<ResponseJson<BunkerProductEntity>>builder()
                .url("/rest/tsa/terminals/update/agreements/getBunkerProduct")
                .addBody("displayDealerCode", displayDealerCode)
                .addBody("displayType", displayType)
                .addBody("productLevelCode", productLevelCode)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<BunkerProductEntity>>() {
                }.getType())
                .requestJson();
    }


    /**
     * @Description 获取进度档次面板
     */
    public static Observable<ResponseJson<List<DisplayLevelEntity>>> getDisplayLevel(String displayDealerCode, String displayType, String productLevelCode, String startCode, String bunkerCode,
                                                                                     String productCollectionCode) {
        // Carries the largest set of inputs in this class. All six codes are forwarded unchanged
        // in the body, so any missing selection reaches the server as whatever value the caller
        // passed in.
        return RestRequest.<ResponseJson<List<DisplayLevelEntity>>>builder()
                .url("/rest/tsa/terminals/update/agreements/getDisplayLevel")
                .addBody("displayDealerCode", displayDealerCode)
                .addBody("displayType", displayType)
                .addBody("productLevelCode", productLevelCode)
                .addBody("startCode", startCode)
                .addBody("bunkerCode", bunkerCode)
                .addBody("productCollectionCode", productCollectionCode)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<DisplayLevelEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * @return com.biz.http.ResponseJson<com.zenlerel.fxh.entity.ProductCollectionEntity>
     * @Description 获取产品集合明细，符合booleed为true的可点击
     */
    public static Observable<ResponseJson<ProductCollectionEntity>> findProductCollectionDetail(String productLevelCode) {
        // Returns one ProductCollectionEntity rather than a list. By the doc comment, the booleed
        // flag in that result marks which entries can be selected.
        return RestRequest.<ResponseJson<ProductCollectionEntity>>builder()
                .url("/rest/tsa/signActiveAgreement/findProductCollectionDetail")
                .addBody("productLevelCode", productLevelCode)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ProductCollectionEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Computes points on the server from a product level and a list of price entries. The list is
     * passed to addBody as an object rather than flattened, so its serialized form depends on the
     * builder.
     */
    public static Observable<ResponseJson<IntegralEntity>> calcIntegral(String productLevelCode, List<PriceEntity> productCollectionList) {
        // POST with a single IntegralEntity expected in the envelope.
        return RestRequest.<ResponseJson<IntegralEntity>>builder()
                .url("/rest/tsa/signActiveAgreement/calcIntegral")
                .addBody("productLevelCode", productLevelCode)
                .addBody("productCollectionList", productCollectionList)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<IntegralEntity>>() {
                }.getType())
                .requestJson();
    }


    /**
     * Unlike calcIntegral, productCollectionList here is a list of plain strings rather than
     * PriceEntity objects, although the body key is the same.
     */
    public static Observable<ResponseJson<ArrayList<DealerEntity>>> findDealearList(String productLevelCode, List<String> productCollectionList) {
        // The token asks Gson for a concrete ArrayList, matching the declared ArrayList return
        // type, so callers receive that list class directly.
        return RestRequest.<ResponseJson<ArrayList<DealerEntity>>>builder()
                .url("/rest/tsa/signActiveAgreement/findDealearList")
                .addBody("productLevelCode", productLevelCode)
                .addBody("productCollectionList", productCollectionList)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<DealerEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * @param starCode 传产品档次编码
     * @return com.biz.http.ResponseJson<java.util.ArrayList < com.zenlerel.fxh.entity.DisplayTypeEntity>>
     * @Description 查询可以选择的陈列类型
     */
    public static Observable<ResponseJson<ArrayList<DisplayTypeEntity>>> getDisplayType(String starCode) {
        // The parameter and body key are spelled starCode, while getDisplayLevel sends startCode;
        // each is kept exactly as its endpoint is called here. The doc comment states that a
        // product level code is passed in.
        return RestRequest.<ResponseJson<ArrayList<DisplayTypeEntity>>>builder()
                .url("/rest/tsa/terminals/update/agreements/getDisplayType")
                .addBody("starCode", starCode)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<DisplayTypeEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * @return com.biz.http.ResponseJson
     * @Description 签署/更新
     */
    public static Observable<ResponseJson> agreementsSign(List<PriceEntity> productList, List<Map<String, String>> displayLevelDetailVOS, String targetNum, String productLevelCode, String starCode) {
        // Sends a single POST with two lists and three codes. displayLevelDetailVOS is a list of
        // string maps whose keys are set by the caller. The path has no leading slash, as in
        // productLevels, getAgreementInfo and isShowOldScanMenu.
        return RestRequest.<ResponseJson>builder()
                .url("rest/tsa/terminals/update/agreements/sign")
                .addBody("productList", productList)
                .addBody("starCode", starCode)
                .addBody("productLevelCode", productLevelCode)
                .addBody("targetNum", targetNum)
                .addBody("displayLevelDetailVOS", displayLevelDetailVOS)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson>() {
                }.getType())
                .requestJson();
    }

    /**
     * 按产品档次获取协议信息
     */
    public static Observable<ResponseJson<AgreementEntity>> getAgreementInfo(String productLevelCode) {
        // Looks up agreement data by product level alone, with no terminal code added in this
        // chain, and expects one AgreementEntity in the envelope.
        return RestRequest.<ResponseJson<AgreementEntity>>builder()
                .url("rest/tsa/terminals/update/agreements/getAgreementInfo")
                .addBody("productLevelCode", productLevelCode)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<AgreementEntity>>() {
                }.getType())
                .requestJson();
    }

    /*签署和更新流程接口*/



    /***********************活动协议**************************/

    /**
     * 获取活动协议详情
     *
     * @param id
     */
    public static Observable<ResponseJson<ActivityProtocolEntity>> activityProtocol(String id) {
        // Builds the path by concatenation like activeProtocoDetail, but under the
        // update/agreements tree and deserialized into ActivityProtocolEntity rather than
        // ProtocolDetailEntity. For example, id "7" gives
        // /rest/tsa/terminals/update/agreements/actives/7.
        return RestRequest.<ResponseJson<ActivityProtocolEntity>>builder()
                .url("/rest/tsa/terminals/update/agreements/actives/" + id)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<ActivityProtocolEntity>>() {
                }.getType())
                .requestJson();
    }


    /*获取是否展示旧扫码功能*/

    /**
     * 获取是否展示旧扫码功能
     */
    public static Observable<ResponseJson<Boolean>> isShowOldScanMenu(String terminalCode) {
        // Calls validIsShield with only the terminal code added by the builder, and expects a
        // boxed Boolean flag.
        return RestRequest.<ResponseJson<Boolean>>builder()
                .url("rest/tsa/agreementScheduleRest/validIsShield")
                .restMethod(RestMethodEnum.GET)
                .addTerminalCode()
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {
                }.getType())
                .requestJson();
    }
    /*获取是否展示旧扫码功能*/
}
