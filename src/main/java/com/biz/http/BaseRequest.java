/*
 * Builder for one HTTP call. Subclasses supply the base URL, callers chain url, restMethod,
 * addBody and setToJsonType, and requestJson returns a cold Observable. Each subscription calls
 * buildRequest, sends the request synchronously on the shared OkHttpClient and parses the body
 * with Gson into toJsonType. buildRequest reads the stored token from LocationCache, decides
 * whether parameters go into the query string or the JSON body, and encodes them with the two
 * toParam helpers.
 */
package com.biz.http;

import android.text.TextUtils;

import com.biz.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * 网络请求构建器（OkHttp）。
 * GET：addBody 的键值作为查询参数（null 值不发送），整体对象按其 JSON 字段展开为参数；
 * POST：JSON 请求体。addBody(List) 作为裸 JSON 数组发送（此时键值参数放到查询串），
 * addBody(对象) 作为 JSON 对象发送，键值参数合并进该对象。
 * 已登录时在请求头 Authorization 中带上 token。
 * 返回按 setToJsonType 的类型用 Gson 解析；订阅时才发起阻塞请求，非 2xx 或 IO 异常走 onError。
 */
public abstract class BaseRequest<T> {

    public static final String HEADER_AUTHORIZATION = "Authorization";
    private static final MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    /**
     * A single client shared by all requests, created on first use under the class lock.
     */
    private static OkHttpClient client;

    protected String url = "";
    protected RestMethodEnum restMethod = RestMethodEnum.GET;
    protected Type toJsonType = String.class;
    protected Object body;
    /**
     * Insertion-ordered, so query parameters appear in the order they were added; adding the same
     * key again replaces the earlier value.
     */
    protected final Map<String, Object> params = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();

    /**
     * 服务器根地址，由应用提供
     */
    protected abstract String getBaseUrl();

    public BaseRequest<T> addBody(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public BaseRequest<T> addBody(Object body) {
        // Only one body is kept; a second call replaces the first.
        this.body = body;
        return this;
    }

    public BaseRequest<T> url(String url) {
        this.url = url;
        return this;
    }

    public BaseRequest<T> restMethod(RestMethodEnum restMethod) {
        this.restMethod = restMethod;
        return this;
    }

    public BaseRequest<T> setToJsonType(Type type) {
        this.toJsonType = type;
        return this;
    }

    public Observable<T> requestJson() {
        // Nothing runs until subscription, and every resubscription builds and sends a fresh
        // request. Exceptions thrown inside reach onError.
        return Observable.fromCallable(() -> {
            Request request = buildRequest();
            LogUtil.print(request.method() + " " + request.url());
            // try-with-resources closes the response on every path, including the throws below.
            try (Response response = getClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                // Gson returns null for an empty body, and the check below turns that into an
                // IOException instead of emitting null.
                String json = response.body() == null ? "" : response.body().string();
                T result = GSON.fromJson(json, toJsonType);
                if (result == null) {
                    throw new IOException("empty response: " + request.url());
                }
                return result;
            }
        });
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * 拼接根地址与路径：路径有无前导 / 均可，多余的 // 合并为 /
     */
    static String joinUrl(String baseUrl, String path) {
        return (baseUrl + "/" + (path == null ? "" : path)).replaceAll("(?<!:)/{2,}", "/");
    }

    private static String toParam(Object value) {
        // Scalars are sent as plain text and anything else as JSON: true gives true, and a list of
        // 1 and 2 gives [1,2].
        if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }

    private static String toParam(JsonElement value) {
        // Primitives lose their JSON quotes, so a string field abc is sent as abc; objects and
        // arrays stay as JSON text.
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    protected Request buildRequest() {
        HttpUrl httpUrl = HttpUrl.parse(joinUrl(getBaseUrl(), url));
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + getBaseUrl() + url);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        Request.Builder builder = new Request.Builder();
        String token = LocationCache.getInstance().getAuthorization();
        // An empty token, as returned when nothing is stored, sends no Authorization header.
        if (!TextUtils.isEmpty(token)) {
            builder.header(HEADER_AUTHORIZATION, token);
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // header() replaces by name, so an entry in headers overrides the token header.
            if (e.getValue() != null) builder.header(e.getKey(), e.getValue());
        }
        // Collections and Java arrays are the only bodies sent as a JSON array.
        boolean arrayBody = body instanceof Collection || (body != null && body.getClass().isArray());
        if (restMethod == RestMethodEnum.GET || arrayBody) {
            // 参数进查询串
            if (restMethod == RestMethodEnum.GET && body != null && !arrayBody) {
                // For GET, the body must serialize to a JSON object, since getAsJsonObject throws
                // for a string or number. Each non-null field becomes a query parameter; for
                // example, page 1 and size 20 give ?page=1&size=20.
                for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(body).getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull()) urlBuilder.addQueryParameter(e.getKey(), toParam(e.getValue()));
                }
            }
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) urlBuilder.addQueryParameter(e.getKey(), toParam(e.getValue()));
            }
        }
        builder.url(urlBuilder.build());
        // Every method other than GET is sent as POST with a JSON body.
        if (restMethod == RestMethodEnum.GET) {
            return builder.get().build();
        }
        String json;
        if (arrayBody) {
            // For an array body, the key-value params were already put on the query string above.
            json = GSON.toJson(body);
        } else {
            JsonObject object = body == null ? new JsonObject() : GSON.toJsonTree(body).getAsJsonObject();
            // Params are merged into the object and replace body fields of the same name: a body
            // with page 1 plus addBody("page", 2) sends page 2.
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) object.add(e.getKey(), GSON.toJsonTree(e.getValue()));
            }
            json = object.toString();
        }
        return builder.post(RequestBody.create(MEDIA_JSON, json)).build();
    }
}
