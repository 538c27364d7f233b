// Part of the stand-in for the app's backend (not served): display tasks (table displayExecs) and sign tasks (table signTasks).
package fxh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

// HomeRoutes.getTodonCount reads these tables: displayExecs rows of the terminal (field terminalCode) with status "1"/"2"
// and upload != "1" count as displayExec; signTasks rows of the terminal with completeStatus 0 count as taskExec.
// signTasks.taskType: 1 常规资源（terminalTaskRestApi），2 积分资源（terminalTaskCashRestApi）。
public final class TaskRoutes {
    private static final String DE = "/rest/tsa/terminals/displays/execs/";

    public static void register(MockServer s) {
        s.post(DE + "listDisplay", TaskRoutes::listDisplay);
        s.get(DE + "{id}", r -> display(r, r.path("id")));
        s.post(DE + "submitDisplayExec/{execId}/{terminalCode}", TaskRoutes::submitDisplay);
        for (int i = 1; i <= 2; i++) {
            final int type = i;
            String base = type == 1 ? "/rest/tsa/terminalTaskRestApi/" : "/rest/tsa/terminalTaskCashRestApi/";
            s.get(base + "selectPageList", r -> tasks(r, type));
            s.get(base + "queryTaskExecDetail/{exeId}/{terminalCode}", r -> taskDetail(r, type));
            s.post(base + "signTask/{exeId}/{terminalCode}/{affirm}", r -> signTask(r, type));
        }
    }

    private static String statusStr(String st) {
        switch (String.valueOf(st)) {
            case "1": return "待执行";
            case "2": return "执行中";
            case "3": return "完成";
            case "4": return "过期";
            case "5": return "作废";
            default: return "";
        }
    }

    private static boolean eq(Req r, String param, JsonObject o, String field) {
        String v = r.str(param);
        return J.empty(v) || v.trim().equals(J.s(o, field));
    }

    /** 陈列任务：按名称、结束日期、状态、上传、AI 结果筛选 */
    private static Object listDisplay(Req r) {
        String name = r.str("displayName");
        return Page.of(J.sortDesc(r.db().where("displayExecs", d -> ProtocolRoutes.own(d, r)
                && (J.empty(name) || String.valueOf(J.s(d, "displayName")).contains(name.trim()))
                && J.inDates(J.s(d, "endTime"), r.str("fromDate"), r.str("toDate"))
                && eq(r, "status", d, "status") && eq(r, "aiSt", d, "aiSt") && eq(r, "aiNd", d, "aiNd")
                && (J.empty(r.str("upload")) || r.str("upload").trim().equals("1".equals(J.s(d, "upload")) ? "1" : "0"))), "startTime"), r);
    }

    private static JsonObject display(Req r, String id) {
        JsonObject d = r.db().find("displayExecs", "id", id);
        if (d == null || !ProtocolRoutes.own(d, r)) throw new ApiError("10000", "陈列任务不存在");
        return d;
    }

    private static void checkTerminal(Req r) {
        if (!r.terminalCode().equals(r.path("terminalCode"))) throw new ApiError("10001", "终端信息不匹配，请重新登录");
    }

    /** 请求体是图片数组：[{fileUrl, latitude, longitude, address}] 或地址字符串 */
    private static JsonArray images(Req r) {
        JsonArray out = new JsonArray();
        JsonElement b = r.body;
        if (b != null && b.isJsonObject()) b = ProtocolRoutes.arr(b.getAsJsonObject(), "list");
        if (b == null || !b.isJsonArray()) return out;
        for (JsonElement e : b.getAsJsonArray()) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : J.obj("fileUrl", e.getAsString());
            if (!J.empty(J.s(o, "fileUrl"))) out.add(o);
        }
        return out;
    }

    private static Object submitDisplay(Req r) {
        checkTerminal(r);
        JsonObject d = display(r, r.path("execId"));
        if (J.i(d, "isCommit", 0) != 1) throw new ApiError("10000", "该陈列任务当前不可提交");
        JsonArray imgs = images(r);
        if (imgs.size() == 0) throw new ApiError("10001", "请拍照");
        if (imgs.size() < J.i(d, "imgNum", 0)) throw new ApiError("10001", "最少拍" + J.i(d, "imgNum", 0) + "张");
        if (imgs.size() > 9) throw new ApiError("10001", "最多上传9张照片");
        d.add("images", imgs);
        d.addProperty("imageUpdateTime", J.now());
        d.addProperty("upload", "1");
        d.addProperty("uploadStr", "已上传");
        d.addProperty("status", "2");
        d.addProperty("statusStr", statusStr("2"));
        d.addProperty("aiSt", "");
        d.addProperty("aiStStr", "待分析");
        d.addProperty("aiNd", "");
        d.addProperty("aiNdStr", "");
        d.addProperty("isCommit", 0);
        return null;
    }

    private static boolean expired(JsonObject t) {
        String end = String.valueOf(J.s(t, "endTime"));
        return J.i(t, "completeStatus", 0) == 0 && end.length() >= 10 && end.substring(0, 10).compareTo(J.now().substring(0, 10)) < 0;
    }

    /** 列表/详情里的任务：状态名按完成和过期现算；过期的任务不可再签收（status 1） */
    private static JsonObject view(JsonObject t) {
        JsonObject o = J.copy(t, "requires", "imgList", "exampleImgs", "terminalCode");
        boolean done = J.i(t, "completeStatus", 0) != 0;
        o.addProperty("statusName", done ? "已完成" : expired(t) ? "已过期" : "待执行");
        o.addProperty("affirmName", J.i(t, "affirm", 0) == 1 ? "已签收" : "未签收");
        if (expired(t)) o.addProperty("status", 1);
        return o;
    }

    /** completeStatus 筛选："0" 待执行，"2" 已过期，"3" 已完成；affirm："0" 未签收，"1" 已签收 */
    private static Object tasks(Req r, int type) {
        String cs = r.str("completeStatus"), name = r.str("taskName"), affirm = r.str("affirm");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : J.sortDesc(r.db().where("signTasks", t -> ProtocolRoutes.own(t, r) && J.i(t, "taskType", 1) == type), "startTime")) {
            boolean done = J.i(t, "completeStatus", 0) != 0;
            if (!J.empty(name) && !String.valueOf(J.s(t, "name")).contains(name.trim())) continue;
            if (!J.inDates(J.s(t, "endTime"), r.str("startTime"), r.str("endTime"))) continue;
            if ("0".equals(cs) && (done || expired(t)) || "2".equals(cs) && !expired(t) || "3".equals(cs) && !done) continue;
            if (!J.empty(affirm) && J.i(t, "affirm", 0) != J.i(r.params, "affirm", 0)) continue;
            out.add(view(t));
        }
        return Page.of(out, r);
    }

    private static JsonObject task(Req r, int type) {
        checkTerminal(r);
        JsonObject t = r.db().find("signTasks", "exeId", r.path("exeId"));
        if (t == null || !ProtocolRoutes.own(t, r) || J.i(t, "taskType", 1) != type) throw new ApiError("10000", "签收任务不存在");
        return t;
    }

    private static Object taskDetail(Req r, int type) {
        JsonObject t = task(r, type);
        return J.obj("terminalTaskListVO", view(t), "terminalTaskRequireRestVOList", ProtocolRoutes.arr(t, "requires"),
                "imgList", ProtocolRoutes.arr(t, "imgList"), "exampleImgs", ProtocolRoutes.arr(t, "exampleImgs"));
    }

    private static Object signTask(Req r, int type) {
        JsonObject t = task(r, type);
        String affirm = r.path("affirm");
        if (J.i(t, "completeStatus", 0) != 0) throw new ApiError("10000", "该任务已签收");
        if (expired(t)) throw new ApiError("10000", "任务已过期，无法签收");
        if (!"0".equals(affirm) && !"1".equals(affirm)) throw new ApiError("10001", "请选择是否确认签收");
        JsonArray imgs = images(r);
        int need = J.i(t, "imgNum", 0);
        if (J.i(t, "hasImg", 0) == 1 && "1".equals(affirm) && imgs.size() == 0) throw new ApiError("10001", "请拍照");
        if (J.i(t, "hasImg", 0) == 1 && "1".equals(affirm) && imgs.size() < need) throw new ApiError("10001", "最少拍" + need + "张");
        if (imgs.size() > 9) throw new ApiError("10001", "最多上传9张照片");
        JsonArray urls = new JsonArray();
        for (JsonElement e : imgs) urls.add(J.s(e.getAsJsonObject(), "fileUrl"));
        t.addProperty("completeStatus", 1);
        t.addProperty("completeTime", J.now());
        t.addProperty("affirm", Integer.parseInt(affirm));
        t.add("imgList", urls);
        return view(t);
    }
}
