/*
 * Builds this app's HTTP requests on top of BaseRequest, taking the root address from UrlConfig.
 * Each setter override calls the base method and returns this typed as RestRequest, so a chain
 * started with builder() can still reach addTerminalCode and addHeaderCommonPara after any
 * base-class setter.
 */
package com.zenlerel.fxh.net;

import com.biz.http.BaseRequest;
import com.biz.http.LocationCache;
import com.biz.http.RestMethodEnum;
import com.biz.util.Utils;
import com.zenlerel.fxh.config.UrlConfig;

import java.lang.reflect.Type;

/**
 * 本应用的请求构建器：根地址取 UrlConfig，每个链式方法都返回 RestRequest，调用顺序任意。
 * 用法：RestRequest.<ResponseJson<X>>builder().url(..).addBody(..).addTerminalCode()
 * .restMethod(..).setToJsonType(..).requestJson()
 */
public class RestRequest<T> extends BaseRequest<T> {

    public static final String KEY_TERMINAL_CODE = "terminalCode";

    public static <T> RestRequest<T> builder() {
        return new RestRequest<>();
    }

    @Override
    protected String getBaseUrl() {
        // Reads the stored address on each call, so a value saved through
        // UrlConfig.setBaseDefaultUrl is used without restarting.
        return UrlConfig.getInstance().getBaseDefaultUrl();
    }

    @Override
    public RestRequest<T> addBody(String key, Object value) {
        super.addBody(key, value);
        return this;
    }

    /**
     * 整个对象作为请求体（List 发送为 JSON 数组）
     */
    @Override
    public RestRequest<T> addBody(Object body) {
        super.addBody(body);
        return this;
    }

    @Override
    public RestRequest<T> url(String url) {
        super.url(url);
        return this;
    }

    @Override
    public RestRequest<T> restMethod(RestMethodEnum restMethod) {
        super.restMethod(restMethod);
        return this;
    }

    @Override
    public RestRequest<T> setToJsonType(Type type) {
        super.setToJsonType(type);
        return this;
    }

    /**
     * 添加当前登录终端编码，参数名 terminalCode
     */
    public RestRequest<T> addTerminalCode() {
        // Goes through the addBody override, so the terminal code is added as a body entry under
        // terminalCode and the chain keeps its type.
        return addBody(KEY_TERMINAL_CODE, LocationCache.getInstance().getTerminalCode());
    }

    /**
     * 公共请求头：设备号、平台、系统版本
     */
    public RestRequest<T> addHeaderCommonPara() {
        headers.put("imei", Utils.getWholeImei());
        headers.put("restType", "ANDROID");
        headers.put("restVersion", android.os.Build.VERSION.RELEASE);
        return this;
    }
}
