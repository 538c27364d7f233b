/*
 * Robolectric tests of activating a terminal that is not yet active. Login answers with an
 * activation prompt, the SMS verification screen sets a password, and the perfect-info screen
 * collects licence details, an inviter and photos. openPerfectInfo drives the first two steps and
 * returns both screens, because a successful submit must finish the verify screen as well as the
 * info screen. The main path fills the licence by scanning, uploads two photos and ends by logging
 * in with the new password. The other test runs without a location and checks each validation
 * message and that the terminal stays inactive.
 */
package com.zenlerel.fxh.ui.perfectinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.ui.login.LoginActivity;
import com.zenlerel.fxh.ui.scan.ScanBusinessLicenseActivity;
import com.zenlerel.fxh.viewholder.AddOssPhotoViewHolder;
import com.zenlerel.fxh.viewholder.InputViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.biz.qrcode.zbar.ZBarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Terminal activation: 10003 at login, SMS code, perfect info, then the login works. */
public class TerminalActivationTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Input rows keep their EditText inside the view holder, so the text is set on the holder's
     * edit view.
     */
    private static void type(InputViewHolder h, String text) {
        ((TextView) h.itemView.findViewById(R.id.edit)).setText(text);
    }

    /** 登录得到 10003 → 激活对话框 → 短信验证 → 完善信息页 */
    private Activity[] openPerfectInfo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, "13800000002");
        type(login, R.id.edit_pwd, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        // The prompt is a DialogFragment whose dialog appears only after the login response, so
        // the test polls for it.
        waitUntil("activation dialog", () -> tipDialog(login) != null);
        Screens.click(tipDialog(login).getWindow().getDecorView(), "确定");
        Activity verify = follow(login);
        // The verify screen receives the phone number from login, so the field is already filled.
        assertEquals("13800000002", ((TextView) verify.findViewById(R.id.edit_phone)).getText().toString());
        verify.findViewById(R.id.btn_code).performClick();
        // The code button disables for its countdown once the send request succeeds, so by then
        // the code is in the server's smsCodes table.
        waitUntil("countdown", () -> !verify.findViewById(R.id.btn_code).isEnabled());
        // The test reads the code the test server stored for this phone instead of receiving a
        // message.
        String code = server.db().find("smsCodes", "phone", "13800000002").get("code").getAsString();
        type(verify, R.id.edit_code, code);
        type(verify, R.id.edit_pwd, "shop2024");
        type(verify, R.id.edit_pwd2, "shop2024");
        verify.findViewById(R.id.btn_verify).performClick();
        Activity perfect = follow(verify);
        return new Activity[]{verify, perfect};
    }

    /**
     * Returns the dialog of the first DialogFragment on the login screen, or null while none is
     * attached.
     */
    private static android.app.Dialog tipDialog(LoginActivity login) {
        for (android.support.v4.app.Fragment f : Screens.fragments(login)) {
            if (f instanceof android.support.v4.app.DialogFragment) return ((android.support.v4.app.DialogFragment) f).getDialog();
        }
        return null;
    }

    private static void shoot(Activity perfect, AddOssPhotoViewHolder holder) throws Exception {
        ((RecyclerView) holder.itemView.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.icon).performClick();
        camera(perfect);
        // After the camera result, the holder uploads the image. One URL in its list marks the
        // upload as done.
        waitUntil("photo uploaded", () -> holder.getUrlData().size() == 1);
    }

    @Test
    public void activateThenLogin() throws Exception {
        // Sets up a location fix before the screens open. The other test skips this call to
        // exercise the failure messages.
        locate();
        Activity[] screens = openPerfectInfo();
        Activity perfect = screens[1];
        PerfectInfoFragment f = Screens.fragment(perfect, PerfectInfoFragment.class);
        // The address row fills with a city only after the location is resolved.
        waitUntil("location filled", () -> "太原市".equals(f.mAddressHoler.getText(R.id.text2)));

        // 扫描营业执照
        Screens.click(perfect, "扫描");
        // The scan screen is built from the intent the info screen started.
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(perfect).getNextStartedActivityForResult();
        ScanBusinessLicenseActivity scanner = Robolectric.buildActivity(ScanBusinessLicenseActivity.class, scan.intent).setup().get();
        ((ZBarView) scanner.findViewById(R.id.zbarView)).showCode("名称：太原市小店区李红便民超市;\n统一社会信用代码：92140105MA0K000002");
        // Robolectric does not deliver activity results itself, so the scanner's result is handed
        // back to the info screen by hand.
        Shadows.shadowOf(perfect).receiveResult(scan.intent, Shadows.shadowOf(scanner).getResultCode(), Shadows.shadowOf(scanner).getResultIntent());
        // The scanned text is split into its name and credit-code parts, which land in their two
        // input rows.
        assertEquals("太原市小店区李红便民超市", f.mLicensNameViewHolder.getInputText());
        assertEquals("92140105MA0K000002", f.mLicensCodeViewHolder.getInputText());

        type(f.mInviterViewHolder, "王建国");
        shoot(perfect, f.mDoorPhotoViewHolder);
        shoot(perfect, f.mLicensePhotoViewHolder);
        Screens.click(perfect, "提交");
        // Both screens closing marks a successful activation submit.
        waitUntil("both screens close", () -> perfect.isFinishing() && screens[0].isFinishing());

        JsonObject t = server.db().find("terminals", "username", "13800000002");
        assertEquals("太原市小店区李红便民超市", t.get("licenseName").getAsString());
        assertEquals("太原市", t.get("locationCityName").getAsString());
        assertTrue(t.get("doorPhoto").getAsString().contains("/oss/fxh/"));
        // Logging in with the password set during verification now succeeds.
        login("13800000002", "shop2024");
    }

    @Test
    public void checksWithoutLocationShowMessages() {
        Activity perfect = openPerfectInfo()[1];
        // Without a fix, the screen shows a location failure dialog. The search checks every shown
        // dialog for that message text.
        waitUntil("location failure", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(android.R.id.message) != null
                && "位置信息获取失败，请更换网络重试。".equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())));
        PerfectInfoFragment f = Screens.fragment(perfect, PerfectInfoFragment.class);
        Screens.click(perfect, "提交");
        // Validation runs in order, and the empty licence name is reported first.
        assertEquals("请输入营业执照名称", ShadowToast.getTextOfLatestToast());
        type(f.mLicensNameViewHolder, "太原市小店区李红便民超市");
        type(f.mLicensCodeViewHolder, "92140105MA0K000002");
        type(f.mInviterViewHolder, "王建国");
        Screens.click(perfect, "提交");
        // With the text fields filled, the missing location is the next check reported.
        assertEquals("请先刷新定位", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) f.mDoorPhotoViewHolder.itemView.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.icon).performClick();
        // Photo capture also needs a fix, so tapping the add cell yields a failure toast.
        waitUntil("no fix for the photo", () -> "获取定位失败".equals(ShadowToast.getTextOfLatestToast()));
        // None of the failed steps activated the terminal on the server.
        assertEquals(false, server.db().find("terminals", "username", "13800000002").get("activated").getAsBoolean());
    }
}
