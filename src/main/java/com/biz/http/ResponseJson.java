/*
 * Generic envelope for a server reply holding a string code, a message, a typed payload and
 * timings, with checks that compare the code against HttpResponseCode and a Gson round trip back
 * to JSON.
 */
package com.biz.http;

import android.text.TextUtils;

import com.biz.util.GsonUtil;
import com.google.gson.annotations.Expose;

public final class ResponseJson<T> {

    @Expose
    public String code = "";

    public String msg;

    @Expose
    public T data;

    public long execTime;

    @Expose
    public long ts;

    public ResponseJson() {
    }

    public ResponseJson(String msg, String code) {
        this.msg = msg;
        this.code = code;
    }

    public boolean isOk(){
        return TextUtils.equals(code, HttpResponseCode.SUCCESS_CODE.code);
    }

    public boolean isTokenLose(){
        return TextUtils.equals(code, HttpResponseCode.TOKEN_EXCEPTION.code);
    }

    public String toJsonString() {
        return GsonUtil.toJson(this);
    }
}
