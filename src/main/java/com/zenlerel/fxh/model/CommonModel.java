package com.zenlerel.fxh.model;

import com.biz.entity.ImageMaterialEntity;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.zenlerel.fxh.entity.TodoEntity;
import com.zenlerel.fxh.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class CommonModel {
    /**
     * 根据类型获取上传图片列表
     *
     * @param type
     * @return
     */
    public static Observable<ResponseJson<List<ImageMaterialEntity>>> getImageMaterialsForType(int type) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can turn the JSON
        // into a list of ImageMaterialEntity rather than raw maps. The type argument is sent as
        // the body field "type".
        return RestRequest.<ResponseJson<List<ImageMaterialEntity>>>builder()
                .addBody("type", type)
                .url("/rest/tsa/imageMaterialsRestApi/getImageMaterialsForType")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<ImageMaterialEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取待办事项
     *
     * @return
     */
    public static Observable<ResponseJson<TodoEntity>> getTodoCount() {
        return RestRequest.<ResponseJson<TodoEntity>>builder()
                .url("/rest/tsa/system/getTodonCount")
                .addTerminalCode()
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<TodoEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 扫渠道可移动合伙人待办数量
     *
     * @return
     */
    public static Observable<ResponseJson<Integer>> getScanChannelMovableTodoCount() {
        // The server returns a bare Integer count inside the ResponseJson wrapper.
        return RestRequest.<ResponseJson<Integer>>builder()
                .url("/rest/tsa/channelMovablePinOutSaleRest/inbound/record/unFinish/count")
                .addTerminalCode()
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<Integer>>() {
                }.getType())
                .requestJson();
    }
}
