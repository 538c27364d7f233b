/*
 * Maps each response outcome to a numeric status and a Chinese message, keeping the number as a
 * string so ResponseJson can compare it directly with the code it parsed.
 */
package com.biz.http;

public enum HttpResponseCode {

    SUCCESS_CODE(200,"请求成功"),

    COMMON_EXCEPTION(10000,"通用异常"),

    REQUEST_PARAM_EXCEPTION(10001,"请求参数异常"),

    TOKEN_EXCEPTION(10002,"token不存在"),

    NOT_ACTIVATED(10003,"用户未激活"),

    WRONG_PASSWORD(10004,"密码错误"),

    USER_NOT_FOUND(10005,"用户不存在"),

    ALREADY_IN(10006,"这里提示消息可能很长,但是需要全部展示。"),

    OTHER_LOGIN(10007,"用户已在其他设备登录，登录已失效，请重新登录。"),

    NON_TERMINAL(10008,"终端未启用."),

    /**
     * 终端用户未启用
     */
    NON_TERMINAL_USER(10009,"终端用户未启用."),

    SERVER_ERROR_CODE_EXT(500,"服务器异常"),

    URL_NOT_FOUND_ERROR_CODE(404,"地址不可访问");

    public String code;
    public String msg;

    HttpResponseCode(int code, String msg) {
        // Stored as text, so 200 becomes "200"; comparisons elsewhere are string equality, never
        // numeric.
        this.code = String.valueOf(code);
        this.msg = msg;
    }
}
