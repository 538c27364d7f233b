// Part of the stand-in for the app's backend (not served): small JSON and date helpers shared by the route classes.
package fxh.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class J {
    /** 字段的字符串值；缺失或 null 时为 null */
    public static String s(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String f, int def) {
        String v = s(o, f);
        try {
            return v == null || v.trim().isEmpty() ? def : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean b(JsonObject o, String f) {
        String v = s(o, f);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    public static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** 键值对建对象：obj("a", 1, "b", "x")；值可为 JsonElement、数字、布尔、字符串 */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) o.add((String) kv[k], el(kv[k + 1]));
        return o;
    }

    public static JsonElement el(Object v) {
        if (v == null) return com.google.gson.JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    /** 深拷贝并去掉指定字段 */
    public static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String d : drop) c.remove(d);
        return c;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 记录属于当前终端（没有 terminalCode 字段的记录对所有终端可见） */
    public static boolean mine(JsonObject rec, Req req) {
        String tc = s(rec, "terminalCode");
        return tc == null || tc.equals(req.terminalCode());
    }

    /** time 的日期部分（yyyy-MM-dd）落在 [from, to] 内；空边界不限 */
    public static boolean inDates(String time, String from, String to) {
        String d = time == null ? "" : time.length() >= 10 ? time.substring(0, 10) : time;
        if (!empty(from) && d.compareTo(from.trim()) < 0) return false;
        return empty(to) || d.compareTo(to.trim().length() > 10 ? to.trim().substring(0, 10) : to.trim()) <= 0;
    }

    /** 按字段倒序（新的在前） */
    public static <T extends JsonObject> List<T> sortDesc(List<T> list, String f) {
        list.sort(Comparator.comparing((JsonObject o) -> String.valueOf(s(o, f))).reversed());
        return list;
    }
}
