/*
 * Checks the login screen. A right password opens main, and a user who has not signed the basics
 * protocol is sent to a parent activity that hosts its fragment. The local and server-side
 * password checks show their messages. open builds the login activity and settles it, and type
 * fills both fields and then settles, so the button's enabled state is read after it updates.
 */
package com.zenlerel.fxh.ui.login;

import android.app.Activity;
import android.widget.EditText;

import com.biz.base.BaseParentActivity;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.ui.basicsprotocol.UserBasicsProtocolFragment;
import com.zenlerel.fxh.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Log in. */
public class LoginTest extends AppTest {

    private LoginActivity open() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Settles so the screen's startup work has run before fields are typed.
        Screens.settle(100);
        return a;
    }

    private static void type(Activity a, String phone, String pwd) {
        ((EditText) a.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edit_pwd)).setText(pwd);
        Screens.settle(50);
    }

    @Test
    public void rightPasswordOpensMain() {
        LoginActivity a = open();
        type(a, "13800000001", "abc123");
        a.findViewById(R.id.btn_login).performClick();
        assertTrue(follow(a) instanceof MainActivity);
    }

    @Test
    public void userWithoutAgreementSignsBasicsProtocolFirst() {
        LoginActivity a = open();
        type(a, "13800000003", "abc123");
        a.findViewById(R.id.btn_login).performClick();
        Activity next = follow(a);
        // The protocol screen is a BaseParentActivity, identified by the
        // UserBasicsProtocolFragment it holds.
        assertTrue(next instanceof BaseParentActivity);
        assertNotNull(Screens.fragment(next, UserBasicsProtocolFragment.class));
    }

    @Test
    public void checksShowTheirMessages() {
        LoginActivity a = open();
        type(a, "13800000001", "");
        // An empty password keeps the login button disabled.
        assertFalse(a.findViewById(R.id.btn_login).isEnabled());

        // A two-character password enables the button but is rejected locally with the
        // password-rule toast.
        type(a, "13800000001", "ab");
        a.findViewById(R.id.btn_login).performClick();
        waitUntil("password rule", () -> a.getString(R.string.text_error_pwd_valid)
                .equals(ShadowToast.getTextOfLatestToast()));

        // 6 到 20 位即可（与忘记密码、激活相同），带符号的密码交给后端核对
        type(a, "13800000001", "wrong#99");
        // This password passes the local check, so the toast carries the server's wrong-password
        // message.
        a.findViewById(R.id.btn_login).performClick();
        waitUntil("server message", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
