/*
 * Holds an error code and message, taken from a ResponseJson or given by the caller, and compares
 * the code as a string against two pairs of HttpResponseCode constants so callers can branch on
 * those cases.
 */
package com.biz.base;

import android.text.TextUtils;

import com.biz.http.HttpResponseCode;
import com.biz.http.ResponseJson;

public class RestErrorInfo {
    /** 来源 */
    public int source;
    /** 错误码 */
    public String code;
    /** 错误消息 */
    public String message;

    /**
     * 判断TOKEN是否失效
     */
    public boolean isTokenNoEfficacy() {

        // A null code never equals a numeric string, so this returns false when the code is null.
        if (TextUtils.equals(code, String.valueOf(HttpResponseCode.OTHER_LOGIN.code)) ||
            TextUtils.equals(code, String.valueOf(HttpResponseCode.TOKEN_EXCEPTION.code)))
            return true;
        else
            return false;

    }


    public boolean isTerminalNotEnabled() {

        if (TextUtils.equals(code, String.valueOf(HttpResponseCode.NON_TERMINAL.code)) ||
            TextUtils.equals(code, String.valueOf(HttpResponseCode.NON_TERMINAL_USER.code)))
            return true;
        else
            return false;

    }

    public RestErrorInfo(ResponseJson responseJson) {
        this.code = responseJson.code;
        this.message = responseJson.msg;
    }

    public RestErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public RestErrorInfo(String message) {
        // Message-only errors get an empty code, so both checks above return false for them.
        this.code = "";
        this.message = message;
    }

}
