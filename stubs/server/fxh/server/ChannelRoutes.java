// Part of the stand-in for the app's backend (not served): in-store channel sale: inbound orders, scan-in, summaries, delayed points.
package fxh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChannelRoutes {
    private static final String BASE = "/rest/tsa/channelMovablePinOutSaleRest/";

    public static void register(MockServer s) {
        s.get(BASE + "inbound/record/unFinish/count", r -> orders(r, true).size());
        s.post(BASE + "inbound/record/page", ChannelRoutes::orderPage);
        s.post(BASE + "terminal/inbound/record", ChannelRoutes::orderList);
        s.get(BASE + "detail", ChannelRoutes::orderDetail);
        s.post(BASE + "sign", ChannelRoutes::closeOrder);
        s.post(BASE + "inbound/record/summary", ChannelRoutes::summary);
        s.post(BASE + "inbound/record/integralDelayPage", ChannelRoutes::delayPage);
        s.get(BASE + "inbound/record/integralDelayDetail", ChannelRoutes::delayDetail);
        s.get(BASE + "inbound/record/sign/detail", ChannelRoutes::goods);
        s.post(BASE + "new/sign/validCode", ChannelRoutes::validCode);
        s.post(BASE + "sign/validCode", ChannelRoutes::validCode);
        s.get(BASE + "validCode", ChannelRoutes::validCode);
        s.post(BASE + "new/sign/save", ChannelRoutes::save);
        s.post(BASE + "sign/save", ChannelRoutes::save);
    }

    /** 签收状态（与筛选面板的选项同名）：0 待签收，3 签收中（这两种可继续签收），1 已签收，2 差异签收（未扫齐即关闭） */
    static String signStatusStr(int st) {
        switch (st) {
            case 0: return "待签收";
            case 1: return "已签收";
            case 2: return "差异签收";
            case 3: return "签收中";
            default: return "";
        }
    }

    /** 延迟积分校验状态（与筛选面板的选项同名） */
    static String validStatusName(int st) {
        switch (st) {
            case 0: return "待校验";
            case 1: return "校验中";
            case 2: return "校验通过";
            case 3: return "校验失败";
            default: return "";
        }
    }

    private static boolean isOpen(JsonObject o) {
        int st = J.i(o, "signStatus", 0);
        return st == 0 || st == 3;
    }

    static List<JsonObject> orders(Req r, boolean onlyOpen) {
        String tc = r.terminalCode();
        return J.sortDesc(r.db().where("inboundOrders", o -> tc.equals(J.s(o, "terminalCode")) && (!onlyOpen || isOpen(o))), "createTime");
    }

    private static int sum(JsonObject o, String f) {
        int n = 0;
        for (JsonElement e : o.getAsJsonArray("saleSlaves")) n += J.i(e.getAsJsonObject(), f, 0);
        return n;
    }

    private static JsonObject row(JsonObject o) {
        int st = J.i(o, "signStatus", 0);
        return J.obj("code", J.s(o, "code"), "createTime", J.s(o, "createTime"), "createName", J.s(o, "createName"),
                "customerName", J.s(o, "customerName"), "boxNum", sum(o, "boxNum"), "bottleNum", sum(o, "bottleNum"),
                "signStatus", st, "signStatusStr", signStatusStr(st));
    }

    /** 订单明细：signStatusList 为空表示全部 */
    static Object orderPage(Req r) {
        Set<Integer> sts = new HashSet<>();
        JsonElement l = r.params.get("signStatusList");
        if (l != null && l.isJsonArray()) for (JsonElement e : l.getAsJsonArray()) sts.add(e.getAsInt());
        else if (l != null && l.isJsonPrimitive() && !J.empty(l.getAsString())) sts.add(l.getAsInt());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders(r, false)) {
            if ((sts.isEmpty() || sts.contains(J.i(o, "signStatus", 0)))
                    && J.inDates(J.s(o, "createTime"), r.str("createTimeStr"), r.str("createTimeEnd"))) out.add(row(o));
        }
        return Page.of(out, r);
    }

    static Object orderList(Req r) {
        String st = r.str("signStatus");
        JsonArray out = new JsonArray();
        for (JsonObject o : orders(r, false)) {
            if ((J.empty(st) || st.equals(J.s(o, "signStatus")))
                    && J.inDates(J.s(o, "createTime"), r.str("createTimeStr"), r.str("createTimeEnd"))) out.add(row(o));
        }
        return out;
    }

    private static JsonObject order(Req r, String code) {
        JsonObject o = r.db().find("inboundOrders", "code", code);
        return o != null && r.terminalCode().equals(J.s(o, "terminalCode")) ? o : null;
    }

    /** 订单详情；查不到时 data 为 null（App 自己提示） */
    static Object orderDetail(Req r) {
        JsonObject o = order(r, r.str("code"));
        if (o == null) return null;
        JsonObject d = row(o);
        d.addProperty("totalBoxNum", sum(o, "boxNum"));
        d.addProperty("totalBottleNum", sum(o, "bottleNum"));
        d.addProperty("signTotalBoxNum", sum(o, "signBoxNum"));
        d.addProperty("signTotalBottleNum", sum(o, "signBottleNum"));
        d.add("saleSlaves", o.get("saleSlaves").deepCopy());
        return d;
    }

    private static boolean fullySigned(JsonObject o) {
        return sum(o, "signBoxNum") >= sum(o, "boxNum") && sum(o, "signBottleNum") >= sum(o, "bottleNum");
    }

    /** 确认签收（关闭订单）：全部扫齐为已签收，否则为已关闭 */
    static Object closeOrder(Req r) {
        JsonObject o = order(r, r.str("code"));
        if (o == null) throw new ApiError("10001", "订单不存在");
        if (!isOpen(o)) throw new ApiError("10000", "订单已签收或已关闭");
        o.addProperty("signStatus", fullySigned(o) ? 1 : 2);
        o.addProperty("signTime", J.now());
        return null;
    }

    /** 入库汇总：按年、月、产品合计已扫码入库的箱数和盒数 */
    static Object summary(Req r) {
        String tc = r.terminalCode(), name = r.str("productName");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject s : J.sortDesc(r.db().where("inboundSignRecords", s -> tc.equals(J.s(s, "terminalCode"))), "signTime")) {
            String time = J.s(s, "signTime"), product = J.s(s, "productName");
            if (!J.empty(name) && (product == null || !product.contains(name.trim()))) continue;
            if (!J.inDates(time, r.str("createTimeStr"), r.str("createTimeEnd"))) continue;
            JsonObject g = groups.computeIfAbsent(time.substring(0, 7) + "|" + product, k -> J.obj("year", Integer.parseInt(time.substring(0, 4)),
                    "month", Integer.parseInt(time.substring(5, 7)), "productName", product, "boxNum", 0, "bottleNum", 0));
            String f = J.i(s, "type", 1) == 1 ? "boxNum" : "bottleNum";
            g.addProperty(f, J.i(g, f, 0) + 1);
        }
        return Page.of(new ArrayList<>(groups.values()), r);
    }

    static Object delayPage(Req r) {
        String tc = r.terminalCode();
        int vs = r.integer("validStatus", -1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : J.sortDesc(r.db().where("inboundDelays", d -> tc.equals(J.s(d, "terminalCode"))), "createTime")) {
            int st = J.i(d, "validStatus", 0);
            if ((vs < 0 || vs == st) && J.inDates(J.s(d, "createTime"), r.str("createTimeStr"), r.str("createTimeEnd"))) {
                out.add(J.obj("outSaleCode", J.s(d, "outSaleCode"), "createTime", J.s(d, "createTime"), "createName", J.s(d, "createName"),
                        "boxNum", sum(d, "boxNum"), "bottleNum", J.i(d, "bottleNum", 0), "validStatus", st, "validStatusName", validStatusName(st)));
            }
        }
        return Page.of(out, r);
    }

    static Object delayDetail(Req r) {
        JsonObject d = r.db().find("inboundDelays", "outSaleCode", r.str("outSaleCode"));
        if (d == null || !r.terminalCode().equals(J.s(d, "terminalCode"))) throw new ApiError("10001", "延迟积分记录不存在");
        int st = J.i(d, "validStatus", 0);
        JsonArray slaves = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("saleSlaves")) {
            JsonObject x = e.getAsJsonObject();
            slaves.add(J.obj("productCode", J.s(x, "productCode"), "productName", J.s(x, "productName"),
                    "boxNum", String.valueOf(J.i(x, "boxNum", 0)), "validBoxNum", String.valueOf(J.i(x, "validBoxNum", 0))));
        }
        return J.obj("code", J.s(d, "outSaleCode"), "operateTime", J.s(d, "operateTime"), "terminalName", J.s(d, "terminalName"),
                "validStatus", st, "validStatusName", validStatusName(st), "totalBoxNum", String.valueOf(sum(d, "boxNum")),
                "validTotalBoxNum", String.valueOf(sum(d, "validBoxNum")), "saleSlaves", slaves);
    }

    /** 扫码入库的商品表：指定订单，或 "defaultCode" 时本终端所有未完成订单，按产品和单位合计 */
    static Object goods(Req r) {
        String code = r.str("code");
        List<JsonObject> os = new ArrayList<>();
        if (J.empty(code) || "defaultCode".equals(code)) os.addAll(orders(r, true));
        else if (order(r, code) != null) os.add(order(r, code));
        Map<String, int[]> sums = new LinkedHashMap<>();
        for (JsonObject o : os) {
            for (JsonElement e : o.getAsJsonArray("saleSlaves")) {
                JsonObject x = e.getAsJsonObject();
                String p = J.s(x, "productName");
                if (J.i(x, "boxNum", 0) > 0) add(sums, p + "|箱", J.i(x, "boxNum", 0), J.i(x, "signBoxNum", 0));
                if (J.i(x, "bottleNum", 0) > 0) add(sums, p + "|盒", J.i(x, "bottleNum", 0), J.i(x, "signBottleNum", 0));
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, int[]> e : sums.entrySet()) {
            String[] k = e.getKey().split("\\|");
            out.add(J.obj("productName", k[0], "typeName", k[1], "num", String.valueOf(e.getValue()[0]), "signNum", String.valueOf(e.getValue()[1])));
        }
        return out;
    }

    private static void add(Map<String, int[]> m, String k, int num, int sign) {
        int[] v = m.computeIfAbsent(k, x -> new int[2]);
        v[0] += num;
        v[1] += sign;
    }

    /** 查码：码须存在、属于本终端未完成的订单且未入库；二维码为网址时取最后一段 */
    private static JsonObject lookup(Req r, String text) {
        if (J.empty(text)) throw new ApiError("10001", "二维码内容为空");
        String t = text.trim();
        JsonObject c = r.db().find("inboundCodes", "barcodeContent", t);
        if (c == null) c = r.db().find("inboundCodes", "barcodeContent", t.substring(Math.max(t.lastIndexOf('='), t.lastIndexOf('/')) + 1));
        if (c == null) throw new ApiError("10001", "无效的二维码: " + t);
        JsonObject o = order(r, J.s(c, "orderCode"));
        if (o == null) throw new ApiError("10001", "该二维码不属于本终端的入库订单");
        if (J.b(c, "signed")) throw new ApiError("10001", "该二维码已扫码入库");
        if (!isOpen(o)) throw new ApiError("10001", "该二维码所属订单已签收或已关闭");
        return c;
    }

    static Object validCode(Req r) {
        String text = r.str("barcodeContent");
        JsonObject c = lookup(r, text);
        int type = J.i(c, "type", 1);
        return J.obj("barcodeContent", text.trim(), "trueScanCode", J.s(c, "barcodeContent"), "type", type, "typeName", type == 1 ? "箱码" : "盒码",
                "productCode", J.s(c, "productCode"), "productName", J.s(c, "productName"), "orderCode", J.s(c, "orderCode"));
    }

    /** 保存扫码入库：由码找到订单，累加签收数，记入汇总，并生成一条待校验的延迟积分记录 */
    static Object save(Req r) {
        JsonElement goods = r.params.get("signGoods");
        if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) throw new ApiError("10001", "请扫码");
        List<JsonObject> codes = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : goods.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            JsonObject c = lookup(r, J.empty(J.s(g, "trueScanCode")) ? J.s(g, "barcodeContent") : J.s(g, "trueScanCode"));
            if (!seen.add(J.s(c, "barcodeContent"))) throw new ApiError("10001", "请勿重复扫码");
            codes.add(c);
        }
        JsonObject t = r.terminal();
        String now = J.now();
        Map<String, JsonObject> delaySlaves = new LinkedHashMap<>();
        int bottles = 0;
        for (JsonObject c : codes) {
            JsonObject o = order(r, J.s(c, "orderCode"));
            int type = J.i(c, "type", 1);
            for (JsonElement e : o.getAsJsonArray("saleSlaves")) {
                JsonObject x = e.getAsJsonObject();
                if (!J.s(c, "productCode").equals(J.s(x, "productCode"))) continue;
                String f = type == 1 ? "signBoxNum" : "signBottleNum";
                x.addProperty(f, J.i(x, f, 0) + 1);
                break;
            }
            o.addProperty("signStatus", fullySigned(o) ? 1 : 3);
            c.addProperty("signed", true);
            r.db().table("inboundSignRecords").add(J.obj("terminalCode", J.s(t, "terminalCode"), "orderCode", J.s(o, "code"),
                    "barcodeContent", J.s(c, "barcodeContent"), "productCode", J.s(c, "productCode"), "productName", J.s(c, "productName"),
                    "type", type, "signTime", now, "locationAddress", r.str("locationAddress"), "latitude", r.str("latitude"), "longitude", r.str("longitude")));
            if (type == 1) {
                JsonObject ds = delaySlaves.computeIfAbsent(J.s(c, "productCode"), k -> J.obj("productCode", k,
                        "productName", J.s(c, "productName"), "boxNum", 0, "validBoxNum", 0));
                ds.addProperty("boxNum", J.i(ds, "boxNum", 0) + 1);
            } else {
                bottles++;
            }
        }
        JsonArray slaves = new JsonArray();
        for (JsonObject ds : delaySlaves.values()) slaves.add(ds);
        String outSaleCode = r.db().nextId("YC");
        r.db().table("inboundDelays").add(J.obj("outSaleCode", outSaleCode, "terminalCode", J.s(t, "terminalCode"),
                "terminalName", J.s(t, "terminalName"), "createTime", now, "operateTime", now, "createName", J.s(t, "shopkeeperName"),
                "validStatus", 0, "bottleNum", bottles, "saleSlaves", slaves));
        return J.obj("outSaleCode", outSaleCode, "num", codes.size());
    }
}
