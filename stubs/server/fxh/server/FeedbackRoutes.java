// Part of the stand-in for the app's backend (not served): feedback, interaction (notices, stories, products, videos), questionnaires.
package fxh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public final class FeedbackRoutes {
    public static void register(MockServer s) {
        s.post("/rest/sso/terminalFeedback/addFeedback", FeedbackRoutes::addFeedback);
        s.post("/rest/sso/terminalFeedback/getFeedbackById", FeedbackRoutes::getFeedback);
        s.post("/rest/sso/terminalFeedback/listFeedback", r -> Page.of(J.sortDesc(r.db().where("feedbacks", f -> J.mine(f, r)
                && J.inDates(J.s(f, "createTime"), r.str("fromDate"), r.str("toDate"))), "createTime"), r));
        s.post("/rest/sso/terminalInteraction/listInter", FeedbackRoutes::listInter);
        s.post("/rest/sso/terminalInteraction/getInterById", FeedbackRoutes::getInter);
        s.get("/rest/tsa/questionRestApi/undoCount", r -> questions(r, "0").size());
        s.get("/rest/tsa/questionRestApi/findUndoQuestionList", r -> questions(r, r.str("answerStatus")));
        s.get("/rest/tsa/questionRestApi/findQuestionDetailInfo", FeedbackRoutes::questionDetail);
        s.post("/rest/tsa/questionRestApi/saveQuestionInfo", FeedbackRoutes::saveQuestion);
    }

    // ---------- 意见反馈 ----------
    static Object addFeedback(Req r) {
        String content = r.str("content");
        if (J.empty(content)) throw new ApiError("10001", "请输入反馈内容");
        if (content.trim().length() > 200) throw new ApiError("10001", "反馈内容不能超过200字");
        JsonElement photos = r.params.get("photos");
        JsonObject t = r.terminal();
        JsonObject f = J.obj("id", r.db().nextId("FB"), "terminalCode", J.s(t, "terminalCode"), "terminalName", J.s(t, "terminalName"),
                "content", content.trim(), "photos", photos != null && photos.isJsonArray() ? photos.deepCopy() : new JsonArray(),
                "createTime", J.now(), "dealStatus", 0, "dealStatusStr", "待处理", "dealResult", "", "isRead", 1);
        r.db().table("feedbacks").add(f);
        return f;
    }

    /** 查看详情即视为已读 */
    static Object getFeedback(Req r) {
        JsonObject f = r.db().find("feedbacks", "id", r.str("id"));
        if (f == null || !J.mine(f, r)) throw new ApiError("10001", "反馈记录不存在");
        f.addProperty("isRead", 1);
        return f;
    }

    // ---------- 互动：1 故事，2 产品介绍，3 公告，4 品牌视频 ----------
    static boolean isRead(Req r, String tc, JsonObject inter) {
        String id = J.s(inter, "id");
        return !r.db().where("interReads", x -> tc.equals(J.s(x, "terminalCode")) && id.equals(J.s(x, "interId"))).isEmpty();
    }

    static int unread(Req r, String tc, String type) {
        return r.db().where("interactions", i -> type.equals(J.s(i, "interType")) && !isRead(r, tc, i)).size();
    }

    static Object listInter(Req r) {
        String type = r.str("interType"), tc = r.terminalCode();
        List<JsonObject> list = J.sortDesc(r.db().where("interactions", i -> J.empty(type) || type.equals(J.s(i, "interType"))), "createTime");
        list.replaceAll(i -> {
            JsonObject c = J.copy(i, "content");
            c.addProperty("isRead", isRead(r, tc, i));
            return c;
        });
        return Page.of(list, r);
    }

    static Object getInter(Req r) {
        JsonObject i = r.db().find("interactions", "id", r.str("id"));
        if (i == null) throw new ApiError("10001", "信息不存在");
        String tc = r.terminalCode();
        if (!isRead(r, tc, i)) r.db().table("interReads").add(J.obj("terminalCode", tc, "interId", J.s(i, "id"), "readTime", J.now()));
        JsonObject c = J.copy(i);
        c.addProperty("isRead", true);
        return c;
    }

    // ---------- 问卷 ----------
    private static JsonObject answers(Req r, String questionId) {
        String tc = r.terminalCode();
        List<JsonObject> a = r.db().where("questionAnswers", x -> tc.equals(J.s(x, "terminalCode")) && questionId.equals(J.s(x, "questionId")));
        return a.isEmpty() ? null : a.get(0);
    }

    /** 问卷列表；answerStatus 为空时全部，"0" 未完成，"1" 已完成 */
    static JsonArray questions(Req r, String status) {
        JsonArray out = new JsonArray();
        for (JsonObject q : r.db().where("questionnaires", q -> true)) {
            String st = answers(r, J.s(q, "questionId")) == null ? "0" : "1";
            if (J.empty(status) || status.equals(st)) {
                out.add(J.obj("questionId", J.s(q, "questionId"), "name", J.s(q, "name"), "endTime", J.s(q, "endTime"), "answerStatus", st));
            }
        }
        return out;
    }

    static Object questionDetail(Req r) {
        JsonObject q = r.db().find("questionnaires", "questionId", r.str("questionId"));
        if (q == null) throw new ApiError("10001", "问卷不存在");
        JsonObject ans = answers(r, J.s(q, "questionId"));
        JsonObject saved = ans == null ? new JsonObject() : ans.getAsJsonObject("answers");
        JsonArray items = q.getAsJsonArray("resultList").deepCopy();
        for (JsonElement e : items) {
            String a = J.s(saved, J.s(e.getAsJsonObject(), "id"));
            e.getAsJsonObject().addProperty("answer", a == null ? "" : a);
        }
        return J.obj("questionId", J.s(q, "questionId"), "name", J.s(q, "name"), "resultList", items);
    }

    /** answerItemVos 每项两个字段：名字含 id 的是题目 id，另一个是答案内容 */
    static Object saveQuestion(Req r) {
        JsonObject q = r.db().find("questionnaires", "questionId", r.str("questionId"));
        if (q == null) throw new ApiError("10001", "问卷不存在");
        if (answers(r, J.s(q, "questionId")) != null) throw new ApiError("10000", "该问卷已提交，请勿重复提交");
        JsonElement vos = r.params.get("answerItemVos");
        if (vos == null || !vos.isJsonArray() || vos.getAsJsonArray().size() == 0) throw new ApiError("10001", "请做完全部问卷题目！");
        JsonObject saved = new JsonObject();
        for (JsonElement e : vos.getAsJsonArray()) {
            String id = null, content = null;
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                String v = f.getValue().isJsonNull() ? null : f.getValue().getAsString();
                if (f.getKey().toLowerCase().contains("id")) id = v;
                else content = v;
            }
            if (id == null || findItem(q, id) == null) throw new ApiError("10001", "问卷题目不存在: " + id);
            if (!J.empty(content)) saved.addProperty(id, content);
        }
        for (JsonElement item : q.getAsJsonArray("resultList")) {
            if (!saved.has(J.s(item.getAsJsonObject(), "id"))) throw new ApiError("10001", "请做完全部问卷题目！");
        }
        JsonObject t = r.terminal();
        r.db().table("questionAnswers").add(J.obj("terminalCode", J.s(t, "terminalCode"), "questionId", J.s(q, "questionId"),
                "userId", r.str("userId"), "terminalName", r.str("terminalName"), "answers", saved, "createTime", J.now()));
        return null;
    }

    private static JsonObject findItem(JsonObject q, String id) {
        for (JsonElement item : q.getAsJsonArray("resultList")) {
            if (id.equals(J.s(item.getAsJsonObject(), "id"))) return item.getAsJsonObject();
        }
        return null;
    }
}
