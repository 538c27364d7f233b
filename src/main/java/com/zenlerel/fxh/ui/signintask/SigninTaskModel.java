/*
 * Builds the REST calls behind sign-in tasks and cash credits, each returning an Observable of a
 * ResponseJson whose Gson type comes from a TypeToken so that generic payloads parse. The task
 * list, detail and sign calls take a type and use the regular task API when it is 1 and the cash
 * task API for any other value. The reward, support and sale cash calls each have one fixed
 * endpoint. The methods are static, keep no state, and are handed by SigninTaskViewModel to its
 * submitRequest.
 */
package com.zenlerel.fxh.ui.signintask;

import com.biz.http.LocationCache;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.zenlerel.fxh.config.Constant;
import com.zenlerel.fxh.entity.CreditsEntity;
import com.zenlerel.fxh.entity.CreditsWrapEntity;
import com.zenlerel.fxh.entity.ImageEntity;
import com.zenlerel.fxh.entity.PageEntiy;
import com.zenlerel.fxh.entity.SignTaskDetailEntity;
import com.zenlerel.fxh.entity.SignTaskEntity;
import com.zenlerel.fxh.entity.TerminalDisplayRewardEntity;
import com.zenlerel.fxh.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class SigninTaskModel {

    // type 1 uses the regular task API, any other type the cash task API
    public static Observable<ResponseJson<PageEntiy<SignTaskEntity>>> selectPageList(String startTime, String endTime, String completeStatus, String affirm,
                                                                                     int page, String taskName, int type) {
        // The filters travel as body params even though the call is a GET. Empty strings from the
        // list screen are sent as they are, and rows is always Constant.pageSize.
        return RestRequest.<ResponseJson<PageEntiy<SignTaskEntity>>>builder()
                .addBody("startTime", startTime)
                .addBody("endTime", endTime)
                .addBody("completeStatus", completeStatus)
                .addBody("taskName", taskName)
                .addBody("affirm", affirm)
                .addBody("page", page)
                .addBody("rows", Constant.pageSize)
                .addTerminalCode()
                .url(type == 1 ? "/rest/tsa/terminalTaskRestApi/selectPageList"
                        : "/rest/tsa/terminalTaskCashRestApi/selectPageList")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<PageEntiy<SignTaskEntity>>>() {
                }.getType()).requestJson();
    }

    public static Observable<ResponseJson<SignTaskDetailEntity>> queryTaskExecDetail(String execId, int type) {
        // The terminal code is read from LocationCache and placed in the path rather than attached
        // with addTerminalCode; e.g. type 1 with execId "7" gives
        // .../terminalTaskRestApi/queryTaskExecDetail/7/ followed by that code.
        String url = type == 1 ? "/rest/tsa/terminalTaskRestApi/queryTaskExecDetail/" + execId + "/" + LocationCache.getInstance().getTerminalCode() :
                "/rest/tsa/terminalTaskCashRestApi/queryTaskExecDetail/" + execId + "/" + LocationCache.getInstance().getTerminalCode();
        return RestRequest.<ResponseJson<SignTaskDetailEntity>>builder()
                .url(url)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<SignTaskDetailEntity>>() {
                }.getType()).requestJson();
    }

    public static Observable<ResponseJson<SignTaskEntity>> signTask(String execId, String terminalCode, String affirm, List<ImageEntity> imgUrls, int type) {
        // The exec id, terminal code and affirm flag all go in the path, and the image list is the
        // whole POST body.
        String url = type == 1 ? "/rest/tsa/terminalTaskRestApi/signTask/" + execId + "/" + terminalCode + "/" + affirm :
                "/rest/tsa/terminalTaskCashRestApi/signTask/" + execId + "/" + terminalCode + "/" + affirm;
        return RestRequest.<ResponseJson<SignTaskEntity>>builder()
                .addBody(imgUrls)
                .url(url)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<SignTaskEntity>>() {
                }.getType()).requestJson();
    }


    /**
     * Shares its response type with getTerminalTerminalDisplaySupports, though the two call
     * different endpoints.
     */
    public static Observable<ResponseJson<List<TerminalDisplayRewardEntity>>> getTerminalDisplayReward() {
        return RestRequest.<ResponseJson<List<TerminalDisplayRewardEntity>>>builder()
                .addTerminalCode()
                .url("/rest/tsa/agreementRewardRest/getTerminalDisplayReward")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<TerminalDisplayRewardEntity>>>() {
                }.getType()).requestJson();
    }


    public static Observable<ResponseJson<List<TerminalDisplayRewardEntity>>> getTerminalTerminalDisplaySupports() {
        return RestRequest.<ResponseJson<List<TerminalDisplayRewardEntity>>>builder()
                .addTerminalCode()
                .url("/rest/tsa/agreementRewardRest/getTerminalTerminalDisplaySupports")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<TerminalDisplayRewardEntity>>>() {
                }.getType()).requestJson();
    }

    /**
     * Parses a single CreditsWrapEntity, while getNewTerminalSaleCash parses a list of them from a
     * separate endpoint.
     */
    public static Observable<ResponseJson<CreditsWrapEntity>> getTerminalSaleCash() {
        return RestRequest.<ResponseJson<CreditsWrapEntity>>builder()
                .addTerminalCode()
                .url("/rest/tsa/terminalTaskCashRestApi/getTerminalSaleCash")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<CreditsWrapEntity>>() {
                }.getType()).requestJson();
    }


    public static Observable<ResponseJson<List<CreditsWrapEntity>>> getNewTerminalSaleCash() {
        return RestRequest.<ResponseJson<List<CreditsWrapEntity>>>builder()
                .addTerminalCode()
                .url("/rest/tsa/terminalTaskCashRestApi/getNewTerminalSaleCash")
                .restMethod(RestMethodEnum.GET)
                .addTerminalCode()
                .setToJsonType(new TypeToken<ResponseJson<List<CreditsWrapEntity>>>() {
                }.getType()).requestJson();
    }

    /**
     * A paged POST filtered by productLevelCode, using the same rows size as the task list.
     */
    public static Observable<ResponseJson<PageEntiy<CreditsEntity>>> getTerminalSaleCashPage(String productLevelCode, int page) {
        return RestRequest.<ResponseJson<PageEntiy<CreditsEntity>>>builder()
                .addTerminalCode()
                .url("/rest/tsa/terminalTaskCashRestApi/getTerminalSaleCashPage")
                .addBody("productLevelCode", productLevelCode)
                .addBody("rows", Constant.pageSize)
                .addBody("page", page)
                .addTerminalCode()
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageEntiy<CreditsEntity>>>() {
                }.getType()).requestJson();
    }
}
