// Part of the stand-in for the app's backend (not served): protocols and agreements (incl. validIsSignActiveAgreement, validIsShield, supplements/unsign).
package fxh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 表 agreements：终端的协议记录，type 0 用户须知、1 活动协议、2 补充协议（signed=false 为待签）；
 * status 2 正在执行、3 已执行、4 已关闭。其余为字典表：productLevels、productCollections、stars、dealers、
 * displayTypes、displayLevels、bunkers、terminalLevels、baseAgreements。
 */
public final class ProtocolRoutes {
    private static final String AR = "/rest/tsa/agreementRestApi/", SA = "/rest/tsa/signActiveAgreement/",
            UA = "/rest/tsa/terminals/update/agreements/", TA = "/rest/tsa/terminals/agreements/";

    public static void register(MockServer s) {
        // 用户须知（基本协议）
        s.get(AR + "getBaseAgreementInfo", ProtocolRoutes::baseTemplate);
        s.get(AR + "getSignBaseAgreementInfo", ProtocolRoutes::baseTemplate);
        s.post(AR + "signBaseAgreement", ProtocolRoutes::signBase);
        // 补充协议
        s.get(TA + "supplements/unsign", r -> r.db().where("agreements", a -> own(a, r) && "2".equals(J.s(a, "type")) && !J.b(a, "signed")));
        s.post(TA + "supplements/sign", ProtocolRoutes::signSupplement);
        s.get(TA + "supplements/{id}", r -> agreement(r, r.path("id"), "2"));
        // 我的协议、标志位
        s.get(AR + "selectAgreement", r -> list(r, r.str("type")));
        s.get(AR + "selectAgreementUpdate", r -> list(r, "1"));
        s.get(AR + "validIsSignActiveAgreement", r -> !active(r).isEmpty());
        s.get("rest/tsa/agreementScheduleRest/validIsShield", r -> J.b(r.terminal(), "isShield"));
        // 活动协议：新流程
        s.post(SA + "findProductLeveList", r -> r.db().where("productLevels", l -> true));
        s.post(SA + "findProductCollectionDetail", ProtocolRoutes::collectionDetail);
        s.post(SA + "calcIntegral", ProtocolRoutes::calcIntegral);
        s.post(SA + "findDealearList", r -> dealers(r, level(r, r.str("productLevelCode"))));
        s.get(UA + "getDisplayType", ProtocolRoutes::displayTypes);
        s.post(UA + "getDisplayLevel", ProtocolRoutes::displayLevels);
        s.post(UA + "getBunkerProduct", ProtocolRoutes::bunkerProduct);
        s.post(UA + "getAgreementInfo", r -> J.obj("content", J.s(level(r, r.str("productLevelCode")), "otherContent")));
        s.post(UA + "sign", ProtocolRoutes::signActivity);
        s.get(UA + "actives/{id}", r -> agreement(r, r.path("id"), "1"));
        // 活动协议：旧流程（系列、产品、陈列标准、协议预览、签署）
        s.get("rest/sso/products/levels/series", r -> r.db().where("productLevels", l -> true));
        s.get("/rest/sso/products/levels/series/products/cases", r -> cases(r));
        s.get(AR + "getDisplayStandards", r -> standards(r, level(r, r.str("seriesCode")), target(r.str("targetNum"))));
        s.get(AR + "getTargetActiveAgreementInfo", ProtocolRoutes::targetInfo);
        s.post(TA + "sign", ProtocolRoutes::signOld);
        s.get(TA + "actives/{id}", r -> agreement(r, r.path("id"), "1"));
    }

    static boolean own(JsonObject o, Req r) {
        return r.terminalCode().equals(J.s(o, "terminalCode"));
    }

    static JsonArray arr(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String statusName(String status) {
        return "2".equals(status) ? "正在执行" : "3".equals(status) ? "已执行" : "4".equals(status) ? "已关闭" : "待签署";
    }

    /** 当前终端正在执行的活动协议 */
    static List<JsonObject> active(Req r) {
        return r.db().where("agreements", a -> own(a, r) && "1".equals(J.s(a, "type")) && "2".equals(J.s(a, "status")));
    }

    /** 当前终端在该系列上的积分星级（无执行中的协议为 0） */
    static int starRank(Req r, String productLevelCode) {
        for (JsonObject a : active(r)) {
            if (J.s(a, "productLevelCode").equals(productLevelCode)) {
                JsonObject st = r.db().find("stars", "starCode", J.s(a, "starCode"));
                return st == null ? 0 : J.i(st, "rank", 0);
            }
        }
        return 0;
    }

    static JsonObject level(Req r, String code) {
        if (J.empty(code)) throw new ApiError("10001", "请选择产品系列");
        JsonObject l = r.db().find("productLevels", "code", code.trim());
        if (l == null) throw new ApiError("10001", "产品系列不存在");
        return l;
    }

    private static int target(String v) {
        int t = J.i(J.obj("v", v), "v", -1);
        if (t <= 0) throw new ApiError("10001", "请输入正确的年度目标");
        return t;
    }

    private static Object baseTemplate(Req r) {
        JsonArray a = r.db().table("baseAgreements");
        if (a.size() == 0) throw new ApiError("10000", "暂无用户须知");
        return a.get(0);
    }

    private static Object signBase(Req r) {
        JsonObject tpl = (JsonObject) baseTemplate(r);
        if (!J.s(tpl, "code").equals(r.str("code"))) throw new ApiError("10001", "协议编码有误，请重新打开协议");
        JsonObject t = r.terminal();
        boolean signed = !r.db().where("agreements", a -> own(a, r) && "0".equals(J.s(a, "type"))).isEmpty();
        if (!signed) {
            String now = J.now();
            r.db().table("agreements").add(J.obj("id", r.db().nextId("AG"), "terminalCode", r.terminalCode(), "type", "0",
                    "code", J.s(tpl, "code"), "agreementName", J.s(tpl, "agreementName"), "fileUrl", J.s(tpl, "fileUrl"),
                    "businessFileUrl", r.str("businessFileUrl"), "agreementSignTime", now, "agreementStartTime", now.substring(0, 10),
                    "agreementEndTime", "", "status", "2", "statusName", statusName("2"), "signed", true));
        }
        t.addProperty("isAgreement", true);
        return null;
    }

    private static Object signSupplement(Req r) {
        String code = r.str("agreementCode");
        if (J.empty(code)) throw new ApiError("10001", "补充协议编码为空");
        List<JsonObject> found = r.db().where("agreements", a -> own(a, r) && "2".equals(J.s(a, "type")) && code.equals(J.s(a, "code")));
        if (found.isEmpty()) throw new ApiError("10001", "未找到该补充协议");
        JsonObject a = found.get(0);
        if (J.b(a, "signed")) throw new ApiError("10000", "该补充协议已签署");
        a.addProperty("signed", true);
        a.addProperty("agreementSignTime", J.now());
        a.addProperty("status", "2");
        a.addProperty("statusName", statusName("2"));
        return null;
    }

    private static Object agreement(Req r, String id, String type) {
        JsonObject a = r.db().find("agreements", "id", id);
        if (a == null || !own(a, r) || !type.equals(J.s(a, "type"))) throw new ApiError("10000", "协议不存在");
        return a;
    }

    /** 我的协议：按类型、状态、签署日期筛选，每页 20 条，直接返回列表 */
    private static Object list(Req r, String type) {
        String status = r.str("status");
        List<JsonObject> all = J.sortDesc(r.db().where("agreements", a -> own(a, r) && J.s(a, "type").equals(type)
                && (!"2".equals(type) || J.b(a, "signed")) && (J.empty(status) || status.equals(J.s(a, "status")))
                && J.inDates(J.s(a, "agreementSignTime"), r.str("startTime"), r.str("endTime"))), "agreementSignTime");
        int page = Math.max(1, r.integer("page", 1)), from = Math.min(all.size(), (page - 1) * 20);
        return all.subList(from, Math.min(all.size(), from + 20));
    }

    private static List<JsonObject> collections(Req r, String levelCode) {
        return r.db().where("productCollections", c -> levelCode.equals(J.s(c, "productLevelCode")));
    }

    private static Object collectionDetail(Req r) {
        List<JsonObject> rows = collections(r, J.s(level(r, r.str("productLevelCode")), "code"));
        if (rows.isEmpty()) return null;
        JsonArray collection = new JsonArray(), price = new JsonArray();
        for (JsonObject c : rows) {
            collection.add(J.copy(c, "ratio"));
            price.add(J.copy(c, "ratio", "message", "specs"));
        }
        return J.obj("collectionList", collection, "priceList", price);
    }

    /** 目标积分 = Σ 箱数 × 每箱积分；箱数取 productCollectionNum，没有则 boxNum */
    private static int integral(Req r, String levelCode, JsonArray list) {
        int sum = 0;
        for (JsonElement e : list) {
            JsonObject p = e.getAsJsonObject();
            JsonObject c = r.db().find("productCollections", "productCollectionCode", J.s(p, "productCollectionCode"));
            if (c == null || !levelCode.equals(J.s(c, "productLevelCode"))) throw new ApiError("10001", "产品不属于所选系列");
            String n = J.empty(J.s(p, "productCollectionNum")) ? J.s(p, "boxNum") : J.s(p, "productCollectionNum");
            int boxes = J.i(J.obj("v", n), "v", -1);
            if (boxes < 0) throw new ApiError("10001", "请输入正确的箱数：" + J.s(c, "productCollectionName"));
            sum += boxes * J.i(c, "ratio", 0);
        }
        return sum;
    }

    /** 积分达到的最高星级；一个都没达到时为 null */
    private static JsonObject starFor(Req r, int integral) {
        JsonObject best = null;
        for (JsonObject st : r.db().where("stars", x -> true)) {
            if (J.i(st, "minIntegral", 0) <= integral && (best == null || J.i(st, "rank", 0) > J.i(best, "rank", 0))) best = st;
        }
        return best;
    }

    private static Object calcIntegral(Req r) {
        String lc = J.s(level(r, r.str("productLevelCode")), "code");
        JsonArray list = arr(r.params, "productCollectionList");
        if (list.size() == 0) throw new ApiError("10001", "请填写目标产品箱数");
        int integral = integral(r, lc, list);
        JsonObject star = starFor(r, integral), next = null;
        for (JsonObject st : r.db().where("stars", x -> true)) {
            if (J.i(st, "minIntegral", 0) > integral && (next == null || J.i(st, "minIntegral", 0) < J.i(next, "minIntegral", 0))) next = st;
        }
        String msg = "根据当前箱数目标计算，目标积分" + integral + "分";
        if (star != null) msg += "，已达到" + J.s(star, "starName");
        int diff = next == null ? 0 : J.i(next, "minIntegral", 0) - integral;
        msg += next == null ? "（最高星级）" : "，还差" + diff + "分积分目标达到" + J.s(next, "starName");
        return J.obj("integral", String.valueOf(integral), "starCode", star == null ? "" : J.s(star, "starCode"),
                "starName", star == null ? "" : J.s(star, "starName"), "differenceIntegral", String.valueOf(diff), "message", msg);
    }

    private static List<JsonObject> dealers(Req r, JsonObject level) {
        String lc = J.s(level, "code");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : r.db().where("dealers", d -> arr(d, "productLevelCodes").contains(J.el(lc)))) {
            out.add(J.obj("id", J.s(d, "id"), "dealerCode", J.s(d, "dealerCode"), "dealerName", J.s(d, "dealerName")));
        }
        return out;
    }

    private static int rank(Req r, String starCode) {
        JsonObject st = r.db().find("stars", "starCode", starCode);
        return st == null ? 0 : J.i(st, "rank", 0);
    }

    private static Object displayTypes(Req r) {
        int rank = rank(r, r.str("starCode"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : r.db().where("displayTypes", t -> rank > 0 && J.i(t, "minStar", 1) <= rank)) {
            out.add(J.obj("id", J.s(t, "displayCode"), "displayCode", J.s(t, "displayCode"), "displayName", J.s(t, "displayName"),
                    "starCode", r.str("starCode")));
        }
        return out;
    }

    private static JsonObject dealer(Req r) {
        JsonObject d = r.db().find("dealers", "dealerCode", r.str("displayDealerCode"));
        if (d == null) throw new ApiError("10001", "请选择经销商");
        return d;
    }

    /** 陈列标准：43 按系列和星级；44 还需选定专柜规则（bunkerCode）和产品，返回的 displayLevelId 带上产品编码 */
    private static Object displayLevels(Req r) {
        dealer(r);
        String lc = J.s(level(r, r.str("productLevelCode")), "code"), type = r.str("displayType"), bunker = r.str("bunkerCode");
        int rank = rank(r, r.str("startCode"));
        JsonObject coll = null;
        if ("44".equals(type)) {
            if (J.empty(bunker)) throw new ApiError("10001", "请选择专柜规则");
            coll = r.db().find("productCollections", "productCollectionCode", r.str("productCollectionCode"));
            if (coll == null || !lc.equals(J.s(coll, "productLevelCode"))) throw new ApiError("10001", "请选择专柜产品");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : r.db().where("displayLevels", d -> lc.equals(J.s(d, "productLevelCode")) && J.s(d, "displayType").equals(type)
                && J.i(d, "minStar", 1) <= rank && (J.empty(bunker) || bunker.equals(J.s(d, "bunkerCode"))))) {
            JsonObject o = J.copy(d, "minStar", "productLevelCode");
            if (coll != null) {
                o.addProperty("displayLevelId", J.s(d, "displayLevelId") + "@" + J.s(coll, "productCollectionCode"));
                o.addProperty("prodctCollectionCode", J.s(coll, "productCollectionCode"));
                o.addProperty("prodctCollectionName", J.s(coll, "productCollectionName"));
            }
            out.add(o);
        }
        return out;
    }

    private static Object bunkerProduct(Req r) {
        dealer(r);
        JsonArray products = new JsonArray(), bunkers = new JsonArray();
        for (JsonObject c : collections(r, J.s(level(r, r.str("productLevelCode")), "code"))) {
            products.add(J.obj("productCollectionCode", J.s(c, "productCollectionCode"), "productCollectionName", J.s(c, "productCollectionName")));
        }
        for (JsonObject b : r.db().where("bunkers", b -> true)) bunkers.add(b);
        return J.obj("productList", products, "bunkerList", bunkers);
    }

    /** 新建活动协议（同系列正在执行的旧协议随之关闭） */
    private static JsonObject newActive(Req r, JsonObject level, int target, JsonObject star, JsonArray products, JsonArray displays, String code) {
        String lc = J.s(level, "code"), now = J.now(), year = now.substring(0, 4);
        for (JsonObject a : active(r)) {
            if (lc.equals(J.s(a, "productLevelCode"))) {
                a.addProperty("status", "4");
                a.addProperty("statusName", statusName("4"));
            }
        }
        JsonArray quarters = new JsonArray(), dealerNames = new JsonArray();
        for (int q = 1; q <= 4; q++) quarters.add(J.obj("quarter", String.valueOf(q), "targetNum", String.valueOf(target / 4 + (q == 4 ? target % 4 : 0))));
        for (JsonObject d : dealers(r, level)) dealerNames.add(J.s(d, "dealerName"));
        String id = r.db().nextId("AG");
        JsonObject a = J.obj("id", id, "terminalCode", r.terminalCode(), "type", "1", "code", code == null ? "HD" + id : code,
                "activeAgreementCode", code, "agreementName", J.s(level, "agreementName"), "productLevelCode", lc,
                "productLevelName", J.s(level, "name"), "seriesName", J.s(level, "name"), "agreementSignTime", now,
                "agreementStartTime", year + "-01-01", "agreementEndTime", year + "-12-31", "status", "2", "statusName", statusName("2"),
                "targetNum", String.valueOf(target), "starCode", star == null ? "" : J.s(star, "starCode"),
                "starName", star == null ? "" : J.s(star, "starName"), "quarterSales", quarters, "content", J.s(level, "otherContent"),
                "dealerNameList", dealerNames, "productVOList", products, "displayVOList", displays);
        r.db().table("agreements").add(a);
        return a;
    }

    private static Object signActivity(Req r) {
        JsonObject level = level(r, r.str("productLevelCode"));
        String lc = J.s(level, "code");
        JsonArray list = arr(r.params, "productList");
        if (list.size() == 0) throw new ApiError("10001", "请填写目标产品箱数");
        int integral = integral(r, lc, list);
        JsonObject star = starFor(r, integral);
        if (star == null) throw new ApiError("10001", "积分星级不足，无法签署");
        if (!J.empty(r.str("starCode")) && !r.str("starCode").equals(J.s(star, "starCode"))) throw new ApiError("10001", "积分星级已变化，请返回重新计算");
        JsonArray products = new JsonArray(), displays = new JsonArray();
        for (JsonElement e : list) {
            JsonObject c = r.db().find("productCollections", "productCollectionCode", J.s(e.getAsJsonObject(), "productCollectionCode"));
            String n = J.s(e.getAsJsonObject(), "productCollectionNum");
            products.add(J.obj("productCollectionCode", J.s(c, "productCollectionCode"), "productCollectionName", J.s(c, "productCollectionName"),
                    "productSpec", J.s(c, "specs"), "boxNum", J.empty(n) ? J.s(e.getAsJsonObject(), "boxNum") : n,
                    "labelPrice", J.s(c, "labelPrice"), "supplyPrice", J.s(c, "supplyPrice")));
        }
        for (JsonElement e : arr(r.params, "displayLevelDetailVOS")) {
            String[] id = String.valueOf(J.s(e.getAsJsonObject(), "displayLevelId")).split("@");
            JsonObject d = r.db().find("displayLevels", "displayLevelId", id[0]);
            if (d == null || !lc.equals(J.s(d, "productLevelCode"))) throw new ApiError("10001", "陈列标准不存在，请重新选择");
            JsonObject c = id.length > 1 ? r.db().find("productCollections", "productCollectionCode", id[1]) : null;
            displays.add(J.obj("displayType", J.s(d, "displayType"), "displayTypeName", J.s(d, "displayTypeName"),
                    "displayLevelName", J.s(d, "displayLevelName"), "bunkerName", J.s(d, "bunkerName"), "displayNum", "1",
                    "productCollectionName", c == null ? "" : J.s(c, "productCollectionName"), "price", J.s(d, "price")));
        }
        newActive(r, level, integral, star, products, displays, null);
        return null;
    }

    private static List<JsonObject> cases(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : collections(r, J.s(level(r, r.str("seriesCode")), "code"))) {
            out.add(J.obj("id", J.s(c, "productCollectionCode"), "productCode", J.s(c, "productCollectionCode"),
                    "productName", J.s(c, "productCollectionName"), "unit", "箱", "ratio", J.s(c, "ratio")));
        }
        return out;
    }

    private static List<JsonObject> standards(Req r, JsonObject level, int target) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : r.db().where("terminalLevels", t -> J.i(t, "minTarget", 0) <= target)) {
            out.add(J.obj("id", J.s(t, "id"), "levelCode", J.s(t, "levelCode"), "levelName", J.s(t, "levelName")));
        }
        return out;
    }

    private static JsonObject terminalLevel(Req r, String code, int target) {
        JsonObject tl = r.db().find("terminalLevels", "levelCode", code);
        if (tl == null) throw new ApiError("10001", "请选择陈列标准");
        if (J.i(tl, "minTarget", 0) > target) throw new ApiError("10001", "年度目标未达到" + J.s(tl, "levelName") + "的陈列标准");
        return tl;
    }

    /** 旧流程协议预览；协议编码 AC-系列编码-陈列标准编码，签署时据此还原 */
    private static Object targetInfo(Req r) {
        JsonObject level = level(r, r.str("seriesCode"));
        int target = target(r.str("targetNum"));
        JsonObject tl = terminalLevel(r, r.str("levelCode"), target);
        String year = J.now().substring(0, 4), fee = J.s(tl, "displayFee");
        JsonArray quarters = new JsonArray(), displayProducts = new JsonArray();
        for (int q = 1; q <= 4; q++) quarters.add(J.obj("quarter", String.valueOf(q), "targetNum", String.valueOf(target / 4 + (q == 4 ? target % 4 : 0))));
        for (JsonObject c : collections(r, J.s(level, "code"))) displayProducts.add(J.obj("productName", J.s(c, "productCollectionName"), "num", "6"));
        JsonObject o = J.obj("activeAgreementCode", "AC-" + J.s(level, "code") + "-" + J.s(tl, "levelCode"), "agreementName", J.s(level, "agreementName"),
                "startDate", year + "-01-01", "endDate", year + "-12-31", "seriesName", J.s(level, "name"),
                "targetYearSalesNum", String.valueOf(target), "targetNum", String.valueOf(target), "terminalLevel", J.s(tl, "levelCode"),
                "terminalLevelName", J.s(tl, "levelName"), "quarterSales", quarters, "frequencyName", "一陈", "displayTypeName", "标准陈列");
        JsonArray cases = new JsonArray(), promotions = new JsonArray(), supports = new JsonArray();
        for (JsonObject c : cases(r)) cases.add(c);
        promotions.add(J.obj("name", "年度扫码奖励", "num", String.valueOf(target / 10), "unitName", "积分", "remark", "年度目标达成后发放"));
        supports.add(J.obj("name", "陈列费", "num", fee, "unitName", "元", "remark", "按季度检查合格后兑付"));
        o.add("productsCases", cases);
        o.add("promotionSupports", promotions);
        o.addProperty("promotionSupportContent", "年度扫码积分达到目标后，另奖励目标积分的10%。");
        o.add("displayProducts", displayProducts);
        o.addProperty("displayContent", "按陈列标准在店内醒目位置陈列协议产品。");
        o.add("displaySupports", supports);
        o.addProperty("content", J.s(level, "content"));
        return o;
    }

    private static Object signOld(Req r) {
        String code = r.str("agreementCode");
        String[] p = code == null ? new String[0] : code.split("-");
        if (p.length != 3 || !"AC".equals(p[0])) throw new ApiError("10001", "协议编码无效");
        JsonObject level = level(r, p[1]);
        int target = target(r.str("targetNum"));
        JsonObject tl = terminalLevel(r, p[2], target);
        JsonArray products = new JsonArray(), displays = new JsonArray();
        for (JsonObject c : collections(r, J.s(level, "code"))) {
            products.add(J.obj("productCollectionName", J.s(c, "productCollectionName"), "productSpec", J.s(c, "specs"), "boxNum", "",
                    "labelPrice", J.s(c, "labelPrice"), "supplyPrice", J.s(c, "supplyPrice")));
        }
        displays.add(J.obj("displayType", "43", "displayTypeName", "标准陈列", "displayLevelName", J.s(tl, "levelName"), "displayNum", "1",
                "productCollectionName", "", "price", J.s(tl, "displayFee")));
        newActive(r, level, target, starFor(r, target), products, displays, code);
        return null;
    }
}
