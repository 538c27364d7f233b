// Part of the stand-in for the app's backend (not served): HTTP server with routing, envelope, token check, static files and object store
// (uploads need a short-lived security token from its STS route; reads are public).
package fxh.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MockServer {
    private static final Gson GSON = new Gson();

    private static final class Route {
        final String method, path;
        final String[] segs;
        final Handler h;
        final int literals;

        Route(String method, String path, Handler h) {
            this.method = method;
            this.path = path;
            this.h = h;
            this.segs = path.substring(1).split("/");
            int n = 0;
            for (String s : segs) if (!s.startsWith("{")) n++;
            this.literals = n;
        }

        Map<String, String> match(String[] parts) {
            if (parts.length != segs.length) return null;
            Map<String, String> m = new HashMap<>();
            for (int i = 0; i < segs.length; i++) {
                if (segs[i].startsWith("{")) m.put(segs[i].substring(1, segs[i].length() - 1), parts[i]);
                else if (!segs[i].equals(parts[i])) return null;
            }
            return m;
        }
    }

    private final HttpServer http;
    private final ExecutorService exec = Executors.newSingleThreadExecutor();
    private final Db db;
    private final File filesDir;
    private final Map<String, Route> literal = new HashMap<>();
    private final List<Route> patterns = new ArrayList<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, byte[]> oss = new ConcurrentHashMap<>();
    /** STS 下发的临时上传凭证 -> 过期时间 */
    private final Map<String, Long> ossTokens = new ConcurrentHashMap<>();
    static final long OSS_TOKEN_MILLIS = 15 * 60 * 1000L;

    private MockServer(int port, File dataDir) throws IOException {
        db = new Db(dataDir);
        filesDir = new File(dataDir.getAbsoluteFile().getParentFile(), "files");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(exec);
    }

    /** port 为 0 时取空闲端口；只绑定 127.0.0.1 */
    public static MockServer start(int port, File dataDir) throws IOException {
        MockServer s = new MockServer(port, dataDir);
        Routes.registerAll(s);
        s.open("/rest/oss/stsToken");
        s.get("/rest/oss/stsToken", r -> {
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            long expiration = System.currentTimeMillis() + OSS_TOKEN_MILLIS;
            s.ossTokens.put(token, expiration);
            return J.obj("securityToken", token, "expiration", expiration);
        });
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        exec.shutdownNow();
    }

    public Db db() {
        return db;
    }

    public void get(String path, Handler h) {
        add("GET", path, h);
    }

    public void post(String path, Handler h) {
        add("POST", path, h);
    }

    /** 不需要登录的路由（登录、短信等） */
    public void open(String path) {
        open.add(norm(path));
    }

    private void add(String method, String path, Handler h) {
        Route r = new Route(method, norm(path), h);
        if (r.literals == r.segs.length) {
            literal.put(method + " " + r.path, r);
        } else {
            patterns.add(r);
            patterns.sort((a, b) -> b.literals - a.literals);
        }
    }

    static String norm(String p) {
        p = ("/" + p).replaceAll("/+", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private Object[] route(String method, String path) {
        for (String m : new String[]{method, "GET".equals(method) ? "POST" : "GET"}) {
            Route r = literal.get(m + " " + path);
            if (r != null) return new Object[]{r, new HashMap<String, String>()};
        }
        String[] parts = path.substring(1).split("/");
        for (String m : new String[]{method, "GET".equals(method) ? "POST" : "GET"}) {
            for (Route r : patterns) {
                Map<String, String> pp = r.method.equals(m) ? r.match(parts) : null;
                if (pp != null) return new Object[]{r, pp};
            }
        }
        return null;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            java.net.URI u = ex.getRequestURI();
            // "//rest/..." 被解析成 authority "rest"：拼回路径
            String path = norm((u.getScheme() == null && u.getAuthority() != null ? "/" + u.getAuthority() : "") + u.getPath());
            if (path.startsWith("/files/")) files(ex, path.substring(7));
            else if (path.startsWith("/oss/")) oss(ex, path.substring(5));
            else api(ex, path);
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        byte[] raw = read(ex.getRequestBody());
        JsonObject params = new JsonObject();
        JsonElement body = JsonNull.INSTANCE;
        form(params, ex.getRequestURI().getRawQuery());
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!text.isEmpty()) {
            if (ct.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                body = JsonParser.parseString(text);
                if (body.isJsonObject()) for (Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) params.add(e.getKey(), e.getValue());
            } else {
                form(params, text);
            }
        }
        String token = ex.getRequestHeaders().getFirst("Authorization");
        if (J.empty(token)) token = ex.getRequestHeaders().getFirst("token");
        if (J.empty(token)) token = ex.getRequestHeaders().getFirst("access_token");
        if (J.empty(token)) token = J.s(params, "token");
        if (J.empty(token)) token = J.s(params, "access_token");
        if (token != null && token.regionMatches(true, 0, "Bearer ", 0, 7)) token = token.substring(7).trim();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (J.empty(host) ? "127.0.0.1:" + port() : host) + "/";

        JsonObject reply = new JsonObject();
        Object[] found = route(method, path);
        try {
            if (found == null) throw new ApiError("404", "接口不存在: " + method + " " + path);
            Route r = (Route) found[0];
            @SuppressWarnings("unchecked")
            Req req = new Req(params, body, (Map<String, String>) found[1], token, base, db);
            if (!open.contains(r.path)) req.terminal();
            Object data = r.h.handle(req);
            JsonElement d = data instanceof JsonElement ? ((JsonElement) data).deepCopy() : GSON.toJsonTree(data);
            reply.addProperty("code", "200");
            reply.addProperty("msg", "ok");
            reply.add("data", absolute(d, base));
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply.addProperty("code", "500");
            reply.addProperty("msg", "服务器内部错误: " + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()));
        }
        reply.addProperty("ts", System.currentTimeMillis());
        if (Boolean.getBoolean("fxh.log")) System.out.println(method + " " + path + " " + params + " -> " + reply.get("code"));
        send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** 把返回数据里的相对文件地址（files/...、oss/...）补成本机绝对地址 */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(absolute(en.getValue(), base));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString(), t = s.startsWith("/") ? s.substring(1) : s;
            if (t.startsWith("files/") || t.startsWith("oss/")) return new JsonPrimitive(base + t);
        }
        return e;
    }

    private static void form(JsonObject params, String q) {
        if (J.empty(q)) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            JsonElement old = params.get(k);
            if (old == null) {
                params.addProperty(k, v);
            } else {
                JsonArray a = old.isJsonArray() ? old.getAsJsonArray() : new JsonArray();
                if (!old.isJsonArray()) a.add(old);
                a.add(v);
                params.add(k, a);
            }
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void files(HttpExchange ex, String name) throws IOException {
        File f = new File(filesDir, name);
        if (name.contains("..") || !f.isFile()) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type(name), Files.readAllBytes(f.toPath()));
    }

    /** 对象存储：PUT 存字节（须带未过期的临时凭证 x-oss-security-token），GET 取回 */
    private void oss(HttpExchange ex, String key) throws IOException {
        String m = ex.getRequestMethod().toUpperCase();
        if ("PUT".equals(m) || "POST".equals(m)) {
            Long expiration = ossTokens.get(String.valueOf(ex.getRequestHeaders().getFirst("x-oss-security-token")));
            if (expiration == null || expiration < System.currentTimeMillis()) {
                send(ex, 403, "text/plain", "invalid security token".getBytes(StandardCharsets.UTF_8));
                return;
            }
            oss.put(key, read(ex.getRequestBody()));
            send(ex, 200, "text/plain", new byte[0]);
        } else {
            byte[] b = oss.get(key);
            if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, type(key), b);
        }
    }

    private static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".html")) return "text/html;charset=UTF-8";
        if (n.endsWith(".json")) return "application/json;charset=UTF-8";
        return "application/octet-stream";
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || b.length == 0 ? -1 : b.length);
        if (!head && b.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        }
    }

    /** 端口：系统属性 fxh.port 或第一个参数，默认 8090；数据目录：fxh.data，默认 stubs/server/data */
    public static void main(String[] a) throws IOException {
        int port = Integer.parseInt(System.getProperty("fxh.port", a.length > 0 ? a[0] : "8090"));
        MockServer s = start(port, new File(System.getProperty("fxh.data", "stubs/server/data")));
        System.out.println("Backend stand-in listening on " + s.baseUrl());
    }
}
