// Part of the stand-in for the app's backend (not served): point exchange orders, addresses, credits, rewards.
package fxh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表 cashLedger：积分流水（integral 正为获得、负为兑换消耗），每个系列的可用积分 = 流水合计；
 * cashProducts：兑换商品（totalNum/useNum 库存，isStar=1 时按终端协议星级限量 starLimits[星级-1]；
 * 有 saleProvinceCodes 的商品只在请求所带的 saleProvinceCode 属于其中时列出，未带该参数时不按区域筛选）；
 * cashOrders：兑换订单；addresses：收货地址（每终端最多 3 个）；areas：省/市/区（省的 parentCode 为 "0"）。
 */
public final class CashRoutes {
    private static final String CO = "/rest/tsa/cash/order/", AD = "/rest/tsa/terminalAddress/", TC = "/rest/tsa/terminalTaskCashRestApi/",
            RW = "/rest/tsa/agreementRewardRest/";

    public static void register(MockServer s) {
        s.get(CO + "getProductLevelIntegral", CashRoutes::levelIntegral);
        s.post(CO + "findProductList", CashRoutes::products);
        s.post(CO + "saveOrder", CashRoutes::saveOrder);
        s.post(CO + "selectRestOrderList", CashRoutes::orders);
        s.get(CO + "{orderId}", CashRoutes::order);
        s.post(AD + "findReceiveAddressList", r -> J.sortDesc(r.db().where("addresses", a -> ProtocolRoutes.own(a, r)), "isDefault"));
        s.post(AD + "findAreaList", CashRoutes::areas);
        s.post(AD + "saveTerminalAddress", CashRoutes::saveAddress);
        s.get(RW + "getTerminalDisplayReward", CashRoutes::scanRewards);
        s.get(RW + "getTerminalTerminalDisplaySupports", CashRoutes::displaySupports);
        s.get(TC + "getNewTerminalSaleCash", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : levels(r)) out.add(wrap(r, l));
            return out;
        });
        s.post(TC + "getTerminalSaleCashPage", r -> Page.of(ledger(r, r.str("productLevelCode")), r));
        s.get(TC + "getTerminalSaleCash", CashRoutes::allCash);
    }

    private static List<JsonObject> ledgerRows(Req r, String levelCode) {
        return r.db().where("cashLedger", x -> ProtocolRoutes.own(x, r) && (levelCode == null || levelCode.equals(J.s(x, "productLevelCode"))));
    }

    /** 有兑换商品或有积分流水的系列 */
    private static List<JsonObject> levels(Req r) {
        return r.db().where("productLevels", l -> !r.db().where("cashProducts", p -> J.s(l, "code").equals(J.s(p, "productLevelCode"))).isEmpty()
                || !ledgerRows(r, J.s(l, "code")).isEmpty());
    }

    private static int[] sums(List<JsonObject> rows) {
        int got = 0, used = 0;
        for (JsonObject x : rows) {
            int v = J.i(x, "integral", 0);
            if (v >= 0) got += v;
            else used -= v;
        }
        return new int[]{got, used, got - used};
    }

    private static JsonObject wrap(Req r, JsonObject level) {
        int[] s = sums(ledgerRows(r, J.s(level, "code")));
        return J.obj("productLevelCode", J.s(level, "code"), "productLevelName", J.s(level, "name"),
                "total", String.valueOf(s[0]), "hasCash", String.valueOf(s[1]), "surplus", String.valueOf(s[2]));
    }

    private static Object levelIntegral(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : levels(r)) {
            out.add(J.obj("productLevelCode", J.s(l, "code"), "productLevelName", J.s(l, "name"), "integral", J.s(wrap(r, l), "surplus")));
        }
        return out;
    }

    private static int redeemed(Req r, String productCode) {
        int n = 0;
        for (JsonObject o : r.db().where("cashOrders", o -> ProtocolRoutes.own(o, r))) {
            for (JsonElement e : ProtocolRoutes.arr(o, "orderDetailVOList")) {
                if (productCode.equals(J.s(e.getAsJsonObject(), "productCode"))) n += J.i(e.getAsJsonObject(), "productCashNum", 0);
            }
        }
        return n;
    }

    /** 星级限量：按终端在该系列正在执行的活动协议的星级 */
    private static int enable(Req r, JsonObject p) {
        int rank = ProtocolRoutes.starRank(r, J.s(p, "productLevelCode"));
        JsonArray limits = ProtocolRoutes.arr(p, "starLimits");
        return rank <= 0 || limits.size() == 0 ? 0 : limits.get(Math.min(rank, limits.size()) - 1).getAsInt();
    }

    private static JsonObject view(Req r, JsonObject p) {
        JsonObject o = J.copy(p, "starLimits");
        o.addProperty("remainNum", J.i(p, "totalNum", 0) - J.i(p, "useNum", 0));
        o.addProperty("redeemedNum", redeemed(r, J.s(p, "productCode")));
        o.addProperty("exchangeEnableNum", enable(r, p));
        return o;
    }

    private static Object products(Req r) {
        String lc = J.s(ProtocolRoutes.level(r, r.str("productLevelCode")), "code"), area = r.str("saleProvinceCode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : r.db().where("cashProducts", p -> lc.equals(J.s(p, "productLevelCode"))
                && (J.empty(area) || !p.has("saleProvinceCodes") || ProtocolRoutes.arr(p, "saleProvinceCodes").contains(J.el(area))))) out.add(view(r, p));
        return out;
    }

    private static Object saveOrder(Req r) {
        JsonObject t = r.terminal();
        if (J.b(t, "isCashOrderShield")) throw new ApiError("10000", "当前终端暂不支持积分兑换");
        Map<String, Integer> nums = new LinkedHashMap<>();
        for (JsonElement e : ProtocolRoutes.arr(r.params, "detailReqVOList")) {
            int n = J.i(e.getAsJsonObject(), "cashNum", 0);
            if (n <= 0) throw new ApiError("10001", "兑换数量不正确");
            nums.merge(String.valueOf(J.s(e.getAsJsonObject(), "productCode")), n, Integer::sum);
        }
        if (nums.isEmpty()) throw new ApiError("10001", "请选择兑换商品");
        for (String f : new String[]{"contacts", "contactsPhone", "address", "provinceName", "cityName"}) {
            if (J.empty(r.str(f))) throw new ApiError("10001", "请填写收货信息");
        }
        Map<String, Integer> need = new LinkedHashMap<>();
        List<JsonObject> products = new ArrayList<>();
        for (Map.Entry<String, Integer> e : nums.entrySet()) {
            JsonObject p = r.db().find("cashProducts", "productCode", e.getKey());
            if (p == null) throw new ApiError("10001", "兑换商品不存在：" + e.getKey());
            JsonObject v = view(r, p);
            String name = J.s(p, "productName");
            if (e.getValue() > J.i(v, "remainNum", 0)) throw new ApiError("10001", "商品剩余数量不足：" + name);
            if (J.i(p, "isStar", 0) == 1 && J.i(v, "redeemedNum", 0) + e.getValue() > J.i(v, "exchangeEnableNum", 0)) {
                throw new ApiError("10001", "已达到当前星级最高兑换数量：" + name);
            }
            need.merge(J.s(p, "productLevelCode"), e.getValue() * J.i(p, "integral", 0), Integer::sum);
            products.add(p);
        }
        for (Map.Entry<String, Integer> e : need.entrySet()) {
            int have = sums(ledgerRows(r, e.getKey()))[2];
            if (e.getValue() > have) {
                throw new ApiError("10001", "积分不足：" + J.s(r.db().find("productLevels", "code", e.getKey()), "name") + "可用" + have + "分，需要" + e.getValue() + "分");
            }
        }
        String now = J.now(), id = r.db().nextId("OD"), code = "DH" + now.replaceAll("\\D", "") + id.substring(2);
        JsonArray details = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject p : products) {
            int n = nums.get(J.s(p, "productCode")), unit = J.i(p, "integral", 0);
            p.addProperty("useNum", J.i(p, "useNum", 0) + n);
            names.add(J.s(p, "productName"));
            details.add(J.obj("productCode", J.s(p, "productCode"), "productName", J.s(p, "productName"), "productCashNum", n,
                    "integral", unit, "subtractIntegral", n * unit, "productUnit", J.s(p, "productUnit"), "productImgUrl", J.s(p, "imageUrl"),
                    "productLevelCode", J.s(p, "productLevelCode"), "productLevelName", J.s(p, "productLevelName"), "recordCode", J.s(p, "recordCode")));
        }
        JsonObject order = J.obj("id", id, "orderCode", code, "terminalCode", r.terminalCode(), "createTime", now,
                "contacts", r.str("contacts"), "contactsPhone", r.str("contactsPhone"), "provinceCode", r.str("provinceCode"),
                "provinceName", r.str("provinceName"), "cityCode", r.str("cityCode"), "cityName", r.str("cityName"),
                "areaCode", r.str("areaCode"), "areaName", r.str("areaName"),
                "address", r.str("provinceName") + r.str("cityName") + (J.empty(r.str("areaName")) ? "" : r.str("areaName")) + r.str("address"),
                "sendStatus", "0", "sendName", "未发货", "trackingNumber", "", "productName", String.join("、", names), "orderDetailVOList", details);
        r.db().table("cashOrders").add(order);
        for (Map.Entry<String, Integer> e : need.entrySet()) {
            r.db().table("cashLedger").add(J.obj("id", r.db().nextId("LG"), "terminalCode", r.terminalCode(), "productLevelCode", e.getKey(),
                    "orderCode", code, "createTime", now, "integral", -e.getValue(), "type", 2, "typeName", "积分兑换"));
        }
        return J.obj("id", id, "orderCode", code);
    }

    private static Object orders(Req r) {
        String q = r.str("orderCode"), st = r.str("sendStatus");
        return Page.of(J.sortDesc(r.db().where("cashOrders", o -> ProtocolRoutes.own(o, r)
                && (J.empty(q) || J.s(o, "orderCode").contains(q.trim())) && (J.empty(st) || st.equals(J.s(o, "sendStatus")))), "createTime"), r);
    }

    private static Object order(Req r) {
        String id = r.path("orderId");
        JsonObject o = r.db().find("cashOrders", "id", id);
        if (o == null) o = r.db().find("cashOrders", "orderCode", id);
        if (o == null || !ProtocolRoutes.own(o, r)) throw new ApiError("10000", "订单不存在");
        return o;
    }

    private static Object areas(Req r) {
        String parent = J.empty(r.str("parentCode")) ? "0" : r.str("parentCode").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : r.db().where("areas", a -> parent.equals(J.s(a, "parentCode")))) {
            out.add(J.obj("areaCode", J.s(a, "areaCode"), "areaName", J.s(a, "areaName")));
        }
        return out;
    }

    /** 新增或修改（带 id）；修改时没传的地区字段保留原值；设为默认时取消其他默认 */
    private static Object saveAddress(Req r) {
        String id = r.str("id");
        List<JsonObject> mine = r.db().where("addresses", a -> ProtocolRoutes.own(a, r));
        JsonObject a;
        if (J.empty(id)) {
            if (mine.size() >= 3) throw new ApiError("10001", "最多只能有3个地址");
            a = J.obj("id", r.db().nextId("AD"), "terminalCode", r.terminalCode(), "isDefault", mine.isEmpty() ? 1 : 0);
        } else {
            a = r.db().find("addresses", "id", id);
            if (a == null || !ProtocolRoutes.own(a, r)) throw new ApiError("10001", "地址不存在");
        }
        JsonObject n = a.deepCopy();
        for (String f : new String[]{"receiveName", "receivePhone", "address", "isDefault", "provinceCode", "cityCode", "areaCode"}) {
            if (!J.empty(r.str(f))) n.addProperty(f, r.str(f).trim());
        }
        String parent = "0";
        for (String f : new String[]{"province", "city", "area"}) {
            JsonObject area = r.db().find("areas", "areaCode", J.s(n, f + "Code"));
            if (area == null) throw new ApiError("10001", "地址信息均为必填项");
            if (!parent.equals(J.s(area, "parentCode"))) throw new ApiError("10001", "省市区不匹配，请重新选择");
            n.addProperty(f + "Name", J.s(area, "areaName"));
            parent = J.s(area, "areaCode");
        }
        if (J.empty(J.s(n, "receiveName")) || J.empty(J.s(n, "address"))) throw new ApiError("10001", "地址信息均为必填项");
        if (!String.valueOf(J.s(n, "receivePhone")).matches("\\d{11}")) throw new ApiError("10001", "请填写正确的手机号");
        n.addProperty("isDefault", J.i(n, "isDefault", 0) == 1 ? 1 : 0);
        if (J.i(n, "isDefault", 0) == 1) for (JsonObject o : mine) o.addProperty("isDefault", 0);
        for (Map.Entry<String, JsonElement> e : n.entrySet()) a.add(e.getKey(), e.getValue());
        if (J.empty(id)) r.db().table("addresses").add(a);
        return a;
    }

    /** 扫码奖励：各系列扫码获得的积分合计 */
    private static Object scanRewards(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : r.db().where("productLevels", l -> true)) {
            int sum = 0;
            for (JsonObject x : ledgerRows(r, J.s(l, "code"))) if (J.i(x, "type", 0) == 1) sum += J.i(x, "integral", 0);
            if (sum > 0) out.add(J.obj("name", J.s(l, "name") + "扫码积分", "num", String.valueOf(sum), "unitName", "积分"));
        }
        return out;
    }

    /** 陈列奖励：正在执行的活动协议里约定的陈列费用 */
    private static Object displaySupports(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : ProtocolRoutes.active(r)) {
            for (JsonElement e : ProtocolRoutes.arr(a, "displayVOList")) {
                JsonObject d = e.getAsJsonObject();
                out.add(J.obj("name", J.s(a, "productLevelName") + " " + J.s(d, "displayTypeName") + " " + J.s(d, "displayLevelName"),
                        "num", J.s(d, "price"), "unitName", "元"));
            }
        }
        return out;
    }

    private static List<JsonObject> ledger(Req r, String levelCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : J.sortDesc(ledgerRows(r, J.empty(levelCode) ? null : levelCode), "createTime")) {
            out.add(J.obj("orderCode", J.s(x, "orderCode"), "createTime", J.s(x, "createTime"), "integral", J.s(x, "integral"),
                    "type", J.i(x, "type", 0), "typeName", J.s(x, "typeName"), "productLevelCode", J.s(x, "productLevelCode")));
        }
        return out;
    }

    private static Object allCash(Req r) {
        int[] s = sums(ledgerRows(r, null));
        JsonArray list = new JsonArray();
        for (JsonObject x : ledger(r, null)) list.add(x);
        return J.obj("total", String.valueOf(s[0]), "hasCash", String.valueOf(s[1]), "surplus", String.valueOf(s[2]), "list", list);
    }
}
