// Part of the stand-in for the app's backend (not served): login, SMS codes, password change, activation; app update check.
package fxh.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

public final class AccountRoutes {
    private static final Random RND = new SecureRandom();
    /** 验证码有效期 5 分钟 */
    static final long SMS_TTL = 5 * 60 * 1000;

    public static void register(MockServer s) {
        for (String p : new String[]{"login", "/rest/sso/smsRest/getSmsCode", "/rest/sso/smsRest/validSmsCode",
                "/rest/sso/terminalLoginRest/changePassword", "/rest/sso/terminalLoginRest/activateUser", "/update/latest"}) {
            s.open(p);
        }
        s.post("login", AccountRoutes::login);
        s.get("/rest/sso/smsRest/getSmsCode", AccountRoutes::getSmsCode);
        s.get("/rest/sso/smsRest/validSmsCode", AccountRoutes::validSmsCode);
        s.post("/rest/sso/terminalLoginRest/changePassword", AccountRoutes::changePassword);
        s.post("/rest/sso/terminalLoginRest/activateUser", AccountRoutes::activateUser);
        s.get("/update/latest", AccountRoutes::latestVersion);
    }

    /** 返回给 App 的用户信息：终端记录去掉密码、token 等 */
    public static JsonObject user(JsonObject terminal) {
        return J.copy(terminal, "password", "token", "activated", "doorPhotos");
    }

    static Object login(Req r) {
        String username = r.str("username"), password = r.str("password");
        if (J.empty(username) || J.empty(password)) throw new ApiError("10001", "请输入手机号和密码");
        JsonObject t = r.db().find("terminals", "username", username.trim());
        if (t == null) throw new ApiError("10005", "用户不存在");
        if (!J.b(t, "activated")) throw new ApiError("10003", "该终端尚未激活，请先激活");
        if (!password.equals(J.s(t, "password"))) throw new ApiError("10004", "密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        t.addProperty("token", token);
        if (r.str("loginIp") != null) t.addProperty("loginIp", r.str("loginIp"));
        if (r.str("restType") != null) t.addProperty("restType", r.str("restType"));
        t.addProperty("lastLoginTime", J.now());
        return J.obj("token", token, "user", user(t));
    }

    private static JsonObject terminalByPhone(Req r, String phone) {
        if (J.empty(phone) || !phone.trim().matches("\\d{11}")) throw new ApiError("10001", "请输入11位手机号");
        JsonObject t = r.db().find("terminals", "username", phone.trim());
        if (t == null) throw new ApiError("10005", "该手机号未登记终端");
        return t;
    }

    private static void checkPwd(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20) throw new ApiError("10001", "请输入6到20位的密码");
    }

    /** 发验证码：每个手机号保留最新一条，存在 smsCodes 表里（短信网关即从这里取码；测试可直接读出） */
    static Object getSmsCode(Req r) {
        String phone = r.str("phone");
        terminalByPhone(r, phone);
        r.db().table("smsCodes").remove(r.db().find("smsCodes", "phone", phone.trim()));
        String code = String.format("%06d", RND.nextInt(1000000));
        r.db().table("smsCodes").add(J.obj("phone", phone.trim(), "code", code, "createTime", J.now(),
                "expireAt", System.currentTimeMillis() + SMS_TTL, "verified", false));
        return true;
    }

    private static JsonObject sms(Req r, String phone, String code) {
        JsonObject rec = r.db().find("smsCodes", "phone", phone == null ? null : phone.trim());
        if (rec == null || J.empty(code) || !code.trim().equals(J.s(rec, "code"))
                || rec.get("expireAt").getAsLong() < System.currentTimeMillis()) throw new ApiError("10001", "验证码错误或已失效");
        return rec;
    }

    static Object validSmsCode(Req r) {
        terminalByPhone(r, r.str("phone"));
        sms(r, r.str("phone"), r.str("code")).addProperty("verified", true);
        return true;
    }

    static Object changePassword(Req r) {
        String phone = r.str("username");
        JsonObject t = terminalByPhone(r, phone);
        JsonObject rec = sms(r, phone, r.str("sms"));
        checkPwd(r.str("password"));
        t.addProperty("password", r.str("password"));
        t.remove("token");
        r.db().table("smsCodes").remove(rec);
        return null;
    }

    /** 激活：需先通过 validSmsCode；写入密码、执照、门头照、定位等 */
    static Object activateUser(Req r) {
        String phone = r.str("username");
        JsonObject t = terminalByPhone(r, phone);
        if (J.b(t, "activated")) throw new ApiError("10000", "该终端已激活，请直接登录");
        JsonObject rec = r.db().find("smsCodes", "phone", phone.trim());
        if (rec == null || !J.b(rec, "verified") || rec.get("expireAt").getAsLong() < System.currentTimeMillis()) {
            throw new ApiError("10001", "请先完成短信验证");
        }
        checkPwd(r.str("password"));
        if (J.empty(r.str("licenseName")) || J.empty(r.str("licenseCode"))) throw new ApiError("10001", "请填写营业执照名称和信用代码");
        for (String f : new String[]{"password", "inviter", "licenseName", "licenseCode", "licensePhoto", "locationAddress",
                "locationProvinceName", "locationCityName", "locationAreaName", "latitude", "longitude"}) {
            JsonElement v = r.params.get(f);
            if (v != null && !v.isJsonNull()) t.add(f, v.deepCopy());
        }
        String door = r.str("doorPhoto");
        if (!J.empty(door)) {
            t.addProperty("doorPhotos", door);
            t.addProperty("doorPhoto", door.split(",")[0].trim());
        }
        t.addProperty("activated", true);
        t.addProperty("activateState", "1");
        t.addProperty("activateTime", J.now());
        r.db().table("smsCodes").remove(rec);
        return null;
    }

    /** 版本检查：appVersions 表中 versionCode 最大的一条 */
    static Object latestVersion(Req r) {
        JsonObject best = null;
        for (JsonObject v : r.db().where("appVersions", v -> true)) {
            if (best == null || J.i(v, "versionCode", 0) > J.i(best, "versionCode", 0)) best = v;
        }
        if (best == null) throw new ApiError("404", "暂无版本信息");
        return J.obj("versionCode", J.i(best, "versionCode", 0), "versionName", J.s(best, "versionName"),
                "releaseNote", J.s(best, "releaseNote"), "downloadURL", r.abs(J.s(best, "downloadURL")));
    }
}
