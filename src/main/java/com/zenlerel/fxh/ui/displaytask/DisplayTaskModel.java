/*
 * Builds the three REST calls for display tasks: a filtered page list, a photo submission and a
 * single task's detail. Each returns an Observable of ResponseJson whose payload is parsed with a
 * Gson TypeToken.
 */
package com.zenlerel.fxh.ui.displaytask;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.zenlerel.fxh.config.Constant;
import com.zenlerel.fxh.entity.DisplayTaskEntity;
import com.zenlerel.fxh.entity.ImageEntity;
import com.zenlerel.fxh.entity.PageEntiy;
import com.zenlerel.fxh.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class DisplayTaskModel {

    /**
     * 陈列执行列表
     */
    public static Observable<ResponseJson<PageEntiy<DisplayTaskEntity>>> listDisplay(Integer aiNd, Integer aiSt, String displayName, String fromDate, Integer status, String toDate, Integer upload, int page) {
        // POSTs the filters, page number, Constant.pageSize as rows and the terminal code in the
        // body; the result is one page of tasks.
        return RestRequest.<ResponseJson<PageEntiy<DisplayTaskEntity>>>builder()
                .addBody("aiNd", aiNd)
                .addBody("aiSt", aiSt)
                .addBody("displayName", displayName)
                .addBody("fromDate", fromDate)
                .addBody("page", page)
                .addBody("rows", Constant.pageSize)
                .addBody("status", status)
                .addBody("toDate", toDate)
                .addBody("upload", upload)
                .addTerminalCode()
                .url("/rest/tsa/terminals/displays/execs/listDisplay")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageEntiy<DisplayTaskEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 提交陈列执行
     */
    public static Observable<ResponseJson> submitDisplayExec(String execId, String terminalCode, List<ImageEntity> fileUrls) {
        // Puts the exec id and terminal code in the URL path and sends the uploaded image list as
        // the whole body.
        return RestRequest.<ResponseJson>builder()
                .url("/rest/tsa/terminals/displays/execs/submitDisplayExec/" + execId + "/" + terminalCode)
                .addBody(fileUrls)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson>() {
                }.getType())
                .requestJson();
    }

    /**
     * 陈列执行任务详情
     */
    public static Observable<ResponseJson<DisplayTaskEntity>> displayDetail(String id) {
        // GETs one task by putting its id in the path; no body is sent.
        return RestRequest.<ResponseJson<DisplayTaskEntity>>builder()
                .url("/rest/tsa/terminals/displays/execs/" + id)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<DisplayTaskEntity>>() {
                }.getType())
                .requestJson();
    }
}
