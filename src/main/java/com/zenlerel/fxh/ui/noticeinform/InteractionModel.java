/*
 * Builds the two terminal-interaction REST calls as Rx Observables: one fetches a single record by
 * id, the other fetches a page of records filtered by type. Each request posts its fields and the
 * terminal code as body parameters, then gives the builder the Gson type to parse the JSON reply
 * into, so callers receive typed ResponseJson wrappers.
 */
package com.zenlerel.fxh.ui.noticeinform;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.zenlerel.fxh.entity.InteractionEntity;
import com.zenlerel.fxh.entity.PageEntiy;
import com.zenlerel.fxh.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import rx.Observable;

public class InteractionModel {

    /**
     * 根据id获取记录
     */
    public static Observable<ResponseJson<InteractionEntity>> getInterById(String id){
        return RestRequest.<ResponseJson<InteractionEntity>>builder()
            .url("/rest/sso/terminalInteraction/getInterById")
            .addBody("id", id)
            .addTerminalCode()
            .restMethod(RestMethodEnum.POST)
            .setToJsonType(new TypeToken<ResponseJson<InteractionEntity>>() {}.getType())
            .requestJson();
    }

    /**
     * 获取消息列表
     */
    public static Observable<ResponseJson<PageEntiy<InteractionEntity>>> listInter(String interType, int page){
        // The page number is sent in the body as an int, and no row count is sent, unlike the
        // feedback list request.
        return RestRequest.<ResponseJson<PageEntiy<InteractionEntity>>>builder()
            .url("/rest/sso/terminalInteraction/listInter")
            .addBody("interType", interType)
            .addBody("page", page)
            .addTerminalCode()
            .restMethod(RestMethodEnum.POST)
            .setToJsonType(new TypeToken<ResponseJson<PageEntiy<InteractionEntity>>>() {}.getType())
            .requestJson();
    }

}
