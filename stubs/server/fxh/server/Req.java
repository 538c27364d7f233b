// Part of the stand-in for the app's backend (not served): one request: merged parameters, raw body, path parameters, caller.
package fxh.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class Req {
    /** 查询串 + 表单 + JSON 对象体 合并后的参数 */
    public final JsonObject params;
    /** 原始 JSON 体（数组原样保留），无则 JsonNull */
    public final JsonElement body;
    private final Map<String, String> pathParams;
    private final String token, baseUrl;
    private final Db db;
    private JsonObject terminal;

    Req(JsonObject params, JsonElement body, Map<String, String> pathParams, String token, String baseUrl, Db db) {
        this.params = params;
        this.body = body;
        this.pathParams = pathParams;
        this.token = token;
        this.baseUrl = baseUrl;
        this.db = db;
    }

    public String path(String name) {
        return pathParams.get(name);
    }

    public String str(String name) {
        return J.s(params, name);
    }

    public int integer(String name, int def) {
        return J.i(params, name, def);
    }

    /** 当前终端：先按 token，再按参数 terminalCode；都没有则 10002 */
    public JsonObject terminal() {
        if (terminal == null && !J.empty(token)) terminal = db.find("terminals", "token", token);
        if (terminal == null) terminal = db.find("terminals", "terminalCode", str("terminalCode"));
        if (terminal == null) throw new ApiError("10002", "登录已失效，请重新登录");
        return terminal;
    }

    public String terminalCode() {
        return J.s(terminal(), "terminalCode");
    }

    /** 由请求的 Host 头得到的绝对根地址，如 http://127.0.0.1:8090/ */
    public String baseUrl() {
        return baseUrl;
    }

    /** 相对地址（files/x.png、oss/...）补成绝对地址；已是 http(s) 的原样返回 */
    public String abs(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) return url;
        return baseUrl + (url.startsWith("/") ? url.substring(1) : url);
    }

    public Db db() {
        return db;
    }
}
