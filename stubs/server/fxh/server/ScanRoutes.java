// Part of the stand-in for the app's backend (not served): out-sale scan, scan goals (getAgreementScheduleDetail), scan records.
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

/**
 * 表 scanCodes：可扫的码（barcodeContent → productCode、type 1 箱码/2 盒码、integral、delay 延迟校验、used）；
 * scanProducts：产品（所属系列 productLevelCode）；scanRecords：每次提交一条（saleSlaveList 按产品和码类型汇总）。
 * 提交同时在 cashLedger 记入扫码积分。
 */
public final class ScanRoutes {
    private static final String OS = "/rest/tsa/terminalOutSaleRest/", AS = "/rest/tsa/agreementScheduleRest/";

    public static void register(MockServer s) {
        s.post(AS + "getAgreementScheduleDetail", ScanRoutes::schedule);
        s.post(AS + "getAgreementSchedule", ScanRoutes::nowQuarter);
        s.post(OS + "selectPageCountList", ScanRoutes::statistics);
        s.post(OS + "selectPageList", r -> Page.of(records(r, false), r));
        s.post(OS + "selectIntegralDelayValidPageList", r -> Page.of(records(r, true), r));
        s.get(OS + "selectById", ScanRoutes::detail);
        s.post(OS + "validCode", r -> qr(r, check(r, r.str("barcodeContent"))));
        s.post(OS + "saveOrUpdate", ScanRoutes::save);
        s.get(OS + "selectPageCountProductList", ScanRoutes::products);
    }

    private static JsonObject check(Req r, String code) {
        if (J.empty(code)) throw new ApiError("10001", "二维码内容为空");
        JsonObject c = r.db().find("scanCodes", "barcodeContent", code.trim());
        if (c == null) throw new ApiError("10001", "无效的二维码：" + code.trim());
        if (J.b(c, "used")) throw new ApiError("10001", "该码已被扫描：" + code.trim());
        return c;
    }

    private static JsonObject product(Req r, JsonObject code) {
        return r.db().find("scanProducts", "productCode", J.s(code, "productCode"));
    }

    private static JsonObject qr(Req r, JsonObject c) {
        return J.obj("barcodeContent", J.s(c, "barcodeContent"), "productCode", J.s(c, "productCode"),
                "productName", J.s(product(r, c), "productName"), "number", J.s(c, "number"), "type", J.s(c, "type"));
    }

    private static Object save(Req r) {
        JsonObject t = r.terminal();
        JsonArray list = ProtocolRoutes.arr(r.params, "saleSlaveList");
        if (list.size() == 0) throw new ApiError("10001", "请扫码");
        int max = J.i(t, "maxCodeNum", 20);
        if (list.size() > max) throw new ApiError("10001", "每次最多提交" + max + "个码");
        Set<String> seen = new HashSet<>();
        List<JsonObject> codes = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject c = check(r, J.s(e.getAsJsonObject(), "barcodeContent"));
            if (!seen.add(J.s(c, "barcodeContent"))) throw new ApiError("10001", "请勿重复扫码：" + J.s(c, "barcodeContent"));
            codes.add(c);
        }
        String now = J.now(), id = r.db().nextId("SR"), code = "SM" + now.replaceAll("\\D", "") + id.substring(2);
        Map<String, JsonObject> slaves = new LinkedHashMap<>();
        Map<String, Integer> perLevel = new LinkedHashMap<>();
        int total = 0;
        boolean delay = false;
        for (JsonObject c : codes) {
            JsonObject p = product(r, c);
            int integral = J.i(c, "integral", 0);
            String type = J.s(c, "type");
            JsonObject sl = slaves.computeIfAbsent(J.s(c, "productCode") + "|" + type, k -> J.obj("id", r.db().nextId("SL"),
                    "productId", J.s(p, "productCode"), "productCode", J.s(p, "productCode"), "productName", J.s(p, "productName"),
                    "productLevelCode", J.s(p, "productLevelCode"), "typeStr", "1".equals(type) ? "箱码" : "盒码", "number", "0",
                    "integral", 0, "codes", new JsonArray()));
            sl.addProperty("number", String.valueOf(J.i(sl, "number", 0) + J.i(c, "number", 1)));
            sl.addProperty("integral", J.i(sl, "integral", 0) + integral);
            sl.getAsJsonArray("codes").add(J.s(c, "barcodeContent"));
            perLevel.merge(J.s(p, "productLevelCode"), integral, Integer::sum);
            total += integral;
            delay |= J.b(c, "delay");
            c.addProperty("used", true);
            c.addProperty("usedBy", r.terminalCode());
            c.addProperty("usedTime", now);
        }
        JsonArray slaveList = new JsonArray();
        for (JsonObject sl : slaves.values()) slaveList.add(sl);
        JsonObject rec = J.obj("id", id, "code", code, "terminalCode", r.terminalCode(), "createId", r.str("createId"),
                "createName", r.str("createName"), "scanTime", now, "createTime", now,
                "operateTime", J.empty(r.str("operateTime")) ? now : r.str("operateTime"), "num", String.valueOf(codes.size()),
                "integral", String.valueOf(total), "delay", delay, "testStatus", "", "locationAddress", r.str("locationAddress"),
                "latitude", r.str("latitude"), "longitude", r.str("longitude"), "saleSlaveList", slaveList);
        r.db().table("scanRecords").add(rec);
        for (Map.Entry<String, Integer> e : perLevel.entrySet()) {
            r.db().table("cashLedger").add(J.obj("id", r.db().nextId("LG"), "terminalCode", r.terminalCode(), "productLevelCode", e.getKey(),
                    "orderCode", code, "createTime", now, "integral", e.getValue(), "type", 1, "typeName", "扫码积分"));
        }
        return J.obj("id", id, "code", code);
    }

    private static List<JsonObject> mine(Req r) {
        return J.sortDesc(r.db().where("scanRecords", x -> ProtocolRoutes.own(x, r)), "scanTime");
    }

    /** 扫码明细（全部）/延迟扫码记录（含延迟校验码的）：按扫码日期、产品筛选 */
    private static List<JsonObject> records(Req r, boolean delayOnly) {
        String pc = r.str("productCode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : mine(r)) {
            if (delayOnly && !J.b(x, "delay")) continue;
            if (!J.inDates(J.s(x, "scanTime"), r.str("operateTimeStart"), r.str("operateTimeEnd"))) continue;
            if (!J.empty(pc) && !hasProduct(x, pc)) continue;
            out.add(J.copy(x, "saleSlaveList"));
        }
        return out;
    }

    private static boolean hasProduct(JsonObject rec, String pc) {
        for (JsonElement e : ProtocolRoutes.arr(rec, "saleSlaveList")) if (pc.equals(J.s(e.getAsJsonObject(), "productCode"))) return true;
        return false;
    }

    private static Object detail(Req r) {
        JsonObject x = r.db().find("scanRecords", "id", r.str("id"));
        if (x == null || !ProtocolRoutes.own(x, r)) throw new ApiError("10000", "未找到扫码记录");
        return x;
    }

    /** 扫码统计：按 年/月/产品 汇总积分 */
    private static Object statistics(Req r) {
        String pc = r.str("productCode");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject x : mine(r)) {
            String time = J.s(x, "scanTime");
            if (!J.inDates(time, r.str("operateTimeStart"), r.str("operateTimeEnd"))) continue;
            for (JsonElement e : ProtocolRoutes.arr(x, "saleSlaveList")) {
                JsonObject sl = e.getAsJsonObject();
                if (!J.empty(pc) && !pc.equals(J.s(sl, "productCode"))) continue;
                JsonObject g = groups.computeIfAbsent(time.substring(0, 7) + "|" + J.s(sl, "productCode"), k -> J.obj("year", time.substring(0, 4),
                        "month", time.substring(5, 7), "productCode", J.s(sl, "productCode"), "productName", J.s(sl, "productName"), "integral", "0"));
                g.addProperty("integral", String.valueOf(J.i(g, "integral", 0) + J.i(sl, "integral", 0)));
            }
        }
        return Page.of(new ArrayList<>(groups.values()), r);
    }

    /** 统计页的产品筛选：本终端扫过的产品 */
    private static Object products(Req r) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject x : mine(r)) {
            for (JsonElement e : ProtocolRoutes.arr(x, "saleSlaveList")) {
                JsonObject sl = e.getAsJsonObject();
                out.putIfAbsent(J.s(sl, "productCode"), J.obj("id", J.s(sl, "productCode"), "productCode", J.s(sl, "productCode"), "productName", J.s(sl, "productName")));
            }
        }
        return new ArrayList<>(out.values());
    }

    private static int nowQuarterNo() {
        return (Integer.parseInt(J.now().substring(5, 7)) + 2) / 3;
    }

    /** 协议进度：每个正在执行的活动协议一条，积分取该年该系列产品的扫码积分 */
    private static Object schedule(Req r) {
        String year = J.empty(r.str("year")) ? J.now().substring(0, 4) : r.str("year").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : ProtocolRoutes.active(r)) {
            String lc = J.s(a, "productLevelCode");
            int[] q = new int[5];
            for (JsonObject x : mine(r)) {
                String time = J.s(x, "scanTime");
                if (!time.startsWith(year)) continue;
                for (JsonElement e : ProtocolRoutes.arr(x, "saleSlaveList")) {
                    if (lc.equals(J.s(e.getAsJsonObject(), "productLevelCode"))) q[(Integer.parseInt(time.substring(5, 7)) + 2) / 3] += J.i(e.getAsJsonObject(), "integral", 0);
                }
            }
            int target = J.i(a, "targetNum", 0), integral = q[1] + q[2] + q[3] + q[4];
            JsonArray quarters = new JsonArray();
            JsonArray sales = ProtocolRoutes.arr(a, "quarterSales");
            for (int i = 1; i <= 4; i++) {
                int qt = sales.size() >= i ? J.i(sales.get(i - 1).getAsJsonObject(), "targetNum", 0) : target / 4;
                quarters.add(J.obj("quarter", i, "target", qt, "integral", String.valueOf(q[i]), "year", year,
                        "productCode", lc, "productName", J.s(a, "productLevelName"), "schedule", percent(q[i], qt)));
            }
            JsonObject now = quarters.get(nowQuarterNo() - 1).getAsJsonObject();
            out.add(J.obj("productCode", lc, "productName", J.s(a, "productLevelName"), "integral", String.valueOf(integral),
                    "target", String.valueOf(target), "schedule", percent(integral, target), "year", year,
                    "quarter", now, "nowQuarter", now, "quarters", quarters));
        }
        return out;
    }

    private static String percent(int v, int target) {
        return (target <= 0 ? 0 : Math.round(v * 100.0 / target)) + "%";
    }

    /** 当前季度（各协议合计） */
    private static Object nowQuarter(Req r) {
        @SuppressWarnings("unchecked")
        List<JsonObject> all = (List<JsonObject>) schedule(r);
        int target = 0, integral = 0;
        for (JsonObject a : all) {
            target += J.i(a.getAsJsonObject("nowQuarter"), "target", 0);
            integral += J.i(a.getAsJsonObject("nowQuarter"), "integral", 0);
        }
        return J.obj("quarter", nowQuarterNo(), "target", target, "integral", String.valueOf(integral),
                "year", J.empty(r.str("year")) ? J.now().substring(0, 4) : r.str("year"), "schedule", percent(integral, target));
    }
}
