/*
 * Builds the three feedback REST calls as Rx Observables: add a feedback record, fetch one by id,
 * and fetch a paged list filtered by date. Each call posts the terminal code and its fields to a
 * terminalFeedback endpoint. It also gives the builder the Gson type for the ResponseJson reply,
 * so callers receive typed results.
 */
package com.zenlerel.fxh.ui.opinionfeedback;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.zenlerel.fxh.config.Constant;
import com.zenlerel.fxh.entity.ImageEntity;
import com.zenlerel.fxh.entity.OpinionEntity;
import com.zenlerel.fxh.entity.PageEntiy;
import com.zenlerel.fxh.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class OpinionFeedbackModel {

    /**
     * 新增意见反馈
     */
    public static Observable<ResponseJson<OpinionEntity>> addFeedback(String content, List<ImageEntity> photos){
        // The whole photo list goes in as one body field named photos. content and photos are
        // passed as given, with no checks here.
        return RestRequest.<ResponseJson<OpinionEntity>>builder()
            .addTerminalCode()
            .addBody("content", content)
            .addBody("photos", photos)
            .url("/rest/sso/terminalFeedback/addFeedback")
            .restMethod(RestMethodEnum.POST)
            .setToJsonType(new TypeToken<ResponseJson<OpinionEntity>>() {}.getType())
            .requestJson();
    }

    /**
     * 根据id获取意见反馈对象
     */
    public static Observable<ResponseJson<OpinionEntity>> getFeedbackById(String id){
        // Only the id and the terminal code are sent; the reply carries the full record used by
        // the detail page.
        return RestRequest.<ResponseJson<OpinionEntity>>builder()
            .addTerminalCode()
            .addBody("id", id)
            .url("/rest/sso/terminalFeedback/getFeedbackById")
            .restMethod(RestMethodEnum.POST)
            .setToJsonType(new TypeToken<ResponseJson<OpinionEntity>>() {}.getType())
            .requestJson();
    }

    /**
     * 获取意见反馈列表
     */
    public static Observable<ResponseJson<PageEntiy<OpinionEntity>>> listFeedback(
        String fromDate,
        String toDate,
        int page
    ){
        // rows comes from Constant.pageSize, so every page request asks for the same size. page is
        // taken as given; the list fragment starts it at 1.
        return RestRequest.<ResponseJson<PageEntiy<OpinionEntity>>>builder()
            .addTerminalCode()
            .addBody("fromDate", fromDate)
            .addBody("toDate", toDate)
            .addBody("page", page)
            .addBody("rows", Constant.pageSize)
            .url("/rest/sso/terminalFeedback/listFeedback")
            .restMethod(RestMethodEnum.POST)
            .setToJsonType(new TypeToken<ResponseJson<PageEntiy<OpinionEntity>>>() {}.getType())
            .requestJson();
    }
}
