// Part of the stand-in for the app's backend (not served): home banner/samples, todo counts, my info, trajectory, about us.
package fxh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class HomeRoutes {
    public static void register(MockServer s) {
        s.open("/rest/tsa/imageMaterialsRestApi/getImageMaterialsForType");
        s.get("/rest/tsa/imageMaterialsRestApi/getImageMaterialsForType", HomeRoutes::imageMaterials);
        s.get("/rest/tsa/system/getTodonCount", HomeRoutes::todoCount);
        s.post("/rest/sso/personalCenter/myInfo", r -> AccountRoutes.user(r.terminal()));
        s.post("/rest/sso/personalCenter/updateTerminalName", HomeRoutes::updateTerminalName);
        s.post("/rest/sso/personalCenter/updateDoorPhoto", HomeRoutes::updateDoorPhoto);
        s.post("/rest/sso/personalCenter/terminalTrack", r -> r.db().where("terminalTracks", t -> J.mine(t, r)));
        s.post("/rest/sso/personalCenter/aboutUs", r -> {
            JsonArray a = r.db().table("aboutUs");
            return a.size() == 0 ? null : a.get(0);
        });
    }

    /** 图片素材：10 首页轮播，11 反馈示例，29 执照示例，30 门头照示例 */
    static Object imageMaterials(Req r) {
        int type = r.integer("type", -1);
        return r.db().where("imageMaterials", m -> J.i(m, "type", -2) == type);
    }

    /** 待办数：由各表数据现算 */
    static Object todoCount(Req r) {
        String tc = r.terminalCode();
        JsonObject o = new JsonObject();
        o.addProperty("displayExec", r.db().where("displayExecs", d -> J.mine(d, r)
                && ("1".equals(J.s(d, "status")) || "2".equals(J.s(d, "status"))) && !"1".equals(J.s(d, "upload"))).size());
        o.addProperty("taskExec", r.db().where("signTasks", t -> J.mine(t, r) && J.i(t, "completeStatus", 0) == 0).size());
        o.addProperty("noticeCount", FeedbackRoutes.unread(r, tc, "3"));
        o.addProperty("interStory", FeedbackRoutes.unread(r, tc, "1"));
        o.addProperty("interProduce", FeedbackRoutes.unread(r, tc, "2"));
        o.addProperty("interVideo", FeedbackRoutes.unread(r, tc, "4"));
        o.addProperty("feedBack", r.db().where("feedbacks", f -> J.mine(f, r) && J.i(f, "isRead", 1) == 0).size());
        return o;
    }

    static Object updateTerminalName(Req r) {
        String name = r.str("terminalName");
        if (J.empty(name)) throw new ApiError("10001", "请输入终端名称");
        if (name.trim().length() > 20) throw new ApiError("10001", "终端名称不能超过20个字");
        JsonObject t = r.terminal();
        t.addProperty("terminalName", name.trim());
        return AccountRoutes.user(t);
    }

    static Object updateDoorPhoto(Req r) {
        JsonObject t = r.terminal();
        String id = r.str("id"), photo = r.str("doorPhoto");
        if (!J.empty(id) && !id.equals(J.s(t, "id"))) throw new ApiError("10001", "终端信息不匹配");
        if (J.empty(photo)) throw new ApiError("10001", "请上传门头照");
        t.addProperty("doorPhoto", photo.trim());
        return AccountRoutes.user(t);
    }
}
