/*
 * Tests the app's update check on the login and main screens, with the update provider pointed at
 * the test server. Before each test the provider URL and the can-check flag are set, and after
 * each test they are restored. publish puts a random 300 KB package into object storage and adds a
 * version record, so the next screen built sees a newer version. updateDialog waits for the alert
 * whose message ends with the update question. Tests then drive its buttons and check toasts, the
 * progress dialog, the install intent and whether the can-check flag was cleared.
 */
package com.zenlerel.fxh.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.biz.view.CustomerProgressDialog;
import com.google.gson.JsonParser;
import com.pgyersdk.PgyerProvider;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.config.Global;
import com.zenlerel.fxh.ui.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Semaphore;

import fxh.server.J;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Update check through the Pgyer stand-in, on the login screen the app opens. */
public class UpdateCheckTest extends AppTest {

    @Before
    public void pgyer() {
        PgyerProvider.setServerUrl(server.baseUrl());
        // The flag is set before each test because some paths below clear it.
        Global.setCanCheckUpdate(true);
    }

    @After
    public void pgyerOff() {
        // After each test the provider goes back to a fixed local address and the flag is set
        // again, so state does not carry into other tests.
        PgyerProvider.setServerUrl("http://127.0.0.1:8090/");
        Global.setCanCheckUpdate(true);
    }

    /** 发布一个新版本：安装包放进对象存储，版本记录写进后端 */
    private byte[] publish(int versionCode, String note, String url) throws Exception {
        byte[] apk = new byte[300 * 1024];
        // A fixed seed makes the bytes repeatable; the forced-update test compares them with the
        // downloaded file.
        new Random(2).nextBytes(apk);
        String sts = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "rest/oss/stsToken").build()).execute().body().string();
        // The upload carries the security token from the data object of the STS response fetched
        // above.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "oss/fxh/fxh-1.1.0.apk")
                .header("x-oss-security-token", J.s(new JsonParser().parse(sts).getAsJsonObject().getAsJsonObject("data"), "securityToken"))
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), apk)).build()).execute().close();
        // A record with versionCode 2 is what makes the screens in these tests offer an update;
        // without one no dialog appears.
        server.db().table("appVersions").add(J.obj("versionCode", versionCode, "versionName", "1.1.0", "releaseNote", note, "downloadURL", url));
        return apk;
    }

    private static AlertDialog shownUpdateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a showing AlertDialog whose message ends with the update question counts, so
            // progress and other dialogs are skipped.
            if (d instanceof AlertDialog && d.isShowing() && message(d).endsWith("是否立即更新？")) return (AlertDialog) d;
        }
        return null;
    }

    private static AlertDialog updateDialog() {
        waitUntil("update dialog", () -> shownUpdateDialog() != null);
        return shownUpdateDialog();
    }

    private static String message(Dialog d) {
        TextView m = d.findViewById(android.R.id.message);
        // Returns an empty string when there is no message view, so the endsWith check never meets
        // a null.
        return m == null ? "" : m.getText().toString();
    }

    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        byte[] apk = publish(2, "修复已知问题{isForced:true}", "oss/fxh/fxh-1.1.0.apk");
        Robolectric.buildActivity(LoginActivity.class).setup();
        AlertDialog d = updateDialog();
        // The marker in braces is stripped from the shown note, and the negative button text
        // differs from the optional case in the next test.
        assertEquals("修复已知问题\n是否立即更新？", message(d));
        assertEquals("关闭", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("download done", () -> "下载安装包成功".equals(ShadowToast.getTextOfLatestToast()));
        // A progress dialog was shown during the download.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(x -> x instanceof CustomerProgressDialog));
        // The next started activity is the install intent with the package-archive type, its file
        // must hold exactly the published bytes, and the forced update clears the can-check flag.
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertFalse(Global.isCanCheckUpdate());
    }

    @Test
    public void noNewerVersionIsSilentOptionalOneCanBeDeclined() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // With no version published, no update dialog appears even after settling.
        Screens.settle(1500);
        assertEquals(null, shownUpdateDialog());

        // With an empty download URL, tapping update only shows the empty-link toast, and
        // declining clears the can-check flag.
        publish(2, "新增扫码入库", "");
        Robolectric.buildActivity(LoginActivity.class).setup();
        AlertDialog d = updateDialog();
        assertEquals("暂不更新", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(50);
        assertEquals("下载链接为空", ShadowToast.getTextOfLatestToast());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle(50);
        assertFalse(Global.isCanCheckUpdate());
    }

    @Test
    public void missingPackageReportsFailure() throws Exception {
        publish(2, "修复已知问题", "oss/fxh/none.apk");
        Robolectric.buildActivity(LoginActivity.class).setup();
        AlertDialog d = updateDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("download failed", () -> "下载安装包失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 下载到一半断开：进度框已经打开，失败后要关掉，登录页和主页都一样 */
    @Test
    public void brokenDownloadClosesProgress() throws Exception {
        // The semaphore holds the handler mid-response: it declares 2000 bytes, sends 1000,
        // flushes and blocks until released, then closes, so the client gets a truncated body.
        Semaphore cut = new Semaphore(0);
        // Port 0 lets the system choose a free port, which is read back to build the download URL.
        HttpServer half = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        half.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 2000);
            ex.getResponseBody().write(new byte[1000]);
            ex.getResponseBody().flush();
            cut.acquireUninterruptibly();
            ex.close();
        });
        half.start();
        publish(2, "修复已知问题", "http://127.0.0.1:" + half.getAddress().getPort() + "/fxh.apk");
        login("13800000001", "abc123");
        // The same broken download is started from both screens, and each round releases one
        // permit to end the response then blocked.
        for (Class<? extends Activity> screen : Arrays.asList(LoginActivity.class, MainActivity.class)) {
            Robolectric.buildActivity(screen).setup();
            updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil("progress", () -> progressShown());
            // Resets toasts so the failure wait cannot pass on the previous round's toast.
            ShadowToast.reset();
            cut.release();
            waitUntil("download failed", () -> "下载安装包失败".equals(ShadowToast.getTextOfLatestToast()));
            // The progress dialog must be closed after the failure; the screen's name labels the
            // assertion.
            assertFalse(screen.getSimpleName(), progressShown());
        }
        // Stops the local server with no delay.
        half.stop(0);
    }

    private static boolean progressShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(x -> x instanceof CustomerProgressDialog && x.isShowing());
    }
}
