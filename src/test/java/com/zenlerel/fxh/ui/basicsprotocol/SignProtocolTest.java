/*
 * Drives the basics-protocol and supplement-agreement signing flows end to end against the server
 * behind AppTest. loginAs fills and submits the login screen and returns it, so follow can pick up
 * whichever screen the login starts. sign waits for the PDF to render and checks that the submit
 * button starts disabled. It then ticks the consent box, submits, waits for the page to finish and
 * reads the custom toast's message view. Each test first edits server.db() rows to set up its
 * case, such as an agreement without a file or a second supplement to offer after the first.
 */
package com.zenlerel.fxh.ui.basicsprotocol;

import android.app.Activity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.ui.login.LoginActivity;
import com.zenlerel.fxh.ui.main.MainActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fxh.server.J;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign the basics protocol after login; sign a supplement from the prompt. */
public class SignProtocolTest extends AppTest {

    /**
     * Returns the login activity rather than the next screen, so callers can pass it to follow for
     * the screen the login started and call follow again later for the one after signing.
     */
    private Activity loginAs(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Ticks the checkbox (the button stays off until then), signs, returns the toast text. */
    private String sign(Activity page) {
        Button btn = page.findViewById(R.id.btn);
        // The disabled-button check and the tick only run once the PDF reports pages, so they act
        // on a loaded document.
        waitUntil("PDF shown", () -> ((PDFView) page.findViewById(R.id.pdf_view)).getPageCount() > 0);
        assertFalse(btn.isEnabled());
        ((CheckBox) page.findViewById(R.id.checkBox)).setChecked(true);
        btn.performClick();
        waitUntil("signed", page::isFinishing);
        // The toast uses a custom view, so its text is read from the R.id.msg child rather than
        // through ShadowToast's plain-text getter.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void basicsProtocolSignedAfterLoginThenNextLoginGoesStraightOn() {
        Activity login = loginAs("13800000003");
        Activity page = follow(login);
        waitUntil("contents", () -> Screens.text(page).contains("扫码积分仅限本店实际销售的产品"));
        assertEquals("协议签署成功", sign(page));
        // After signing, the login's next started screen is main, and a fresh login with the same
        // phone skips the protocol, showing the signature is kept on the server.
        assertTrue(follow(login) instanceof MainActivity);
        assertTrue(follow(loginAs("13800000003")) instanceof MainActivity);
    }

    @Test
    public void basicsWithoutAFileDoNotStayBehindProgress() {
        // Blanks the file URL of the first base agreement so the page has no PDF to load; the
        // contents must still appear and the progress dialog must not be left showing.
        server.db().table("baseAgreements").get(0).getAsJsonObject().addProperty("fileUrl", "");
        Activity page = follow(loginAs("13800000003"));
        waitUntil("contents", () -> Screens.text(page).contains("扫码积分仅限本店实际销售的产品"));
        Screens.awaitAnswers();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void supplementSignedFromPromptThenNextOneOffered() {
        // Clones the seeded supplement under a new id and code, so that once the first is signed
        // main still has an unsigned one to prompt for.
        JsonObject second = server.db().find("agreements", "code", "SUP2025-01").deepCopy();
        second.addProperty("id", "AG9");
        second.addProperty("code", "SUP2025-02");
        server.db().table("agreements").add(second);
        login("13800000004", "abc123");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt's right button starts the signing page, which follow picks up from main.
        Screens.dialog(main, "签署补充协议").findViewById(R.id.biz_tip_right).performClick();
        assertEquals("协议签署成功", sign(follow(main)));
        assertTrue(J.b(server.db().find("agreements", "code", "SUP2025-01"), "signed"));
        // The prompt comes back for the cloned supplement; its left button closes main, as the
        // finishing check shows.
        Screens.dialog(main, "签署补充协议").findViewById(R.id.biz_tip_left).performClick();
        assertTrue(main.isFinishing());
    }
}
