package com.biz.http;

/**
 * 请求方式：GET 把参数放在查询串里，POST 把参数作为 JSON 请求体
 */
public enum RestMethodEnum {
    GET,
    POST
}
