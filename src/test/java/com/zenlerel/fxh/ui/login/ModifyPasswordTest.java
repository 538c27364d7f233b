/*
 * Tests the forgot-password screen opened from login, using the SMS code the server stored. open
 * keeps the started screen in page, which fill, sendCode and submit all act on, so open must run
 * first in each test. sendCode taps send with only the phone filled, waits for the countdown label
 * and reads the code from server.db(). submit fills all four fields, taps verify and returns the
 * text of the latest dialog's message, where local checks report, or null when there is none.
 */
package com.zenlerel.fxh.ui.login;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forgot / change password from the login screen, with the code the backend issued. */
public class ModifyPasswordTest extends AppTest {

    private Activity page;

    private void open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnForgetPassword).performClick();
        page = follow(login);
    }

    private void fill(String phone, String code, String pwd, String pwd2) {
        int[] ids = {R.id.edit_phone, R.id.edit_code, R.id.edit_pwd, R.id.edit_pwd2};
        String[] values = {phone, code, pwd, pwd2};
        // ids and values line up by index: phone, code, password, confirmation.
        for (int i = 0; i < ids.length; i++) ((TextView) page.findViewById(ids[i])).setText(values[i]);
    }

    private String sendCode(String phone) {
        fill(phone, "", "", "");
        page.findViewById(R.id.btn_code).performClick();
        waitUntil("countdown", () -> ((TextView) page.findViewById(R.id.btn_code)).getText().toString().endsWith("秒后重新发送"));
        return server.db().find("smsCodes", "phone", phone).get("code").getAsString();
    }

    private String submit(String phone, String code, String pwd, String pwd2) {
        fill(phone, code, pwd, pwd2);
        page.findViewById(R.id.btn_verify).performClick();
        // A missing dialog and a dialog without an android.R.id.message view both yield null.
        TextView msg = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return msg == null ? null : msg.getText().toString();
    }

    private static String loginMsg(String pwd) {
        // Calls the app's login model directly and blocks for its first result, so the server's
        // reply message can be checked without driving the screen.
        return UserModel.login(RuntimeEnvironment.getApplication(), "13800000001", pwd, 0).toBlocking().first().msg;
    }

    @Test
    public void newPasswordWorksOldDoesNot() {
        open();
        String code = sendCode("13800000001");
        submit("13800000001", code, "newpass8", "newpass8");
        waitUntil("screen closes", page::isFinishing);
        // The server now stores the new password for the user.
        assertEquals("newpass8", server.db().find("terminals", "username", "13800000001").get("password").getAsString());
        assertEquals("密码错误", loginMsg("abc123"));
        login("13800000001", "newpass8");
    }

    @Test
    public void checksShowTheirMessages() {
        open();
        String code = sendCode("13800000001");
        // A 10-digit phone, a 5-digit code, a 3-character password and a mismatched confirmation
        // each fail locally one at a time, with the other fields valid.
        assertEquals("请输入11位手机号", submit("1380000000", code, "newpass8", "newpass8"));
        assertEquals("请输入6位验证码", submit("13800000001", "12345", "newpass8", "newpass8"));
        assertEquals("请输入6到20位的密码", submit("13800000001", code, "abc", "abc"));
        assertEquals("两次输入的密码不一致", submit("13800000001", code, "newpass8", "newpass9"));
        // 后端：错误的验证码、过期的验证码
        String wrong = code.equals("000000") ? "111111" : "000000";
        // Any six digits other than the issued code are rejected by the server with the
        // invalid-or-expired toast.
        submit("13800000001", wrong, "newpass8", "newpass8");
        waitUntil("wrong code toast", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject rec = server.db().find("smsCodes", "phone", "13800000001");
        // Moving expireAt one millisecond into the past expires the real code; the toast is reset
        // so the wait cannot pass on the earlier, identical message.
        rec.addProperty("expireAt", System.currentTimeMillis() - 1);
        ShadowToast.reset();
        submit("13800000001", code, "newpass8", "newpass8");
        waitUntil("expired code toast", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // Neither server-side failure closes the screen or changes the stored password.
        assertTrue(!page.isFinishing());
        assertEquals("abc123", server.db().find("terminals", "username", "13800000001").get("password").getAsString());
    }
}
