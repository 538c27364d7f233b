/*
 * Drives the two scanner screens under Robolectric and checks what their scans leave on screen and
 * on the server. Each test logs in, builds MainActivity, reaches a scanner activity and feeds
 * codes to its QRCodeView through showCode. It then reads the "已扫n个" counter, the latest dialog or
 * toast, and the scanCodes and scanRecords tables of the fake server. fix() plants a GPS fix and
 * an address; it must run before a scanner screen is built wherever a count is expected, because a
 * screen built without one answers the first code with a waiting toast (gateLocationAndLimit).
 */
package com.zenlerel.fxh.ui.scan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

import cn.biz.qrcode.core.QRCodeView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Scan codes for points: bottom tab (ZBar) and home "扫码" (ZXing). */
public class ScanTest extends AppTest {

    /** A GPS fix at the shop and its address, as the phone would give them. */
    private static void fix() {
        Context app = RuntimeEnvironment.getApplication();
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(37.86);
        l.setLongitude(112.55);
        // Sets the last known GPS position on the shadow LocationManager, so a screen that asks
        // for it on start finds it straight away.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Geocoder g = new Geocoder(app);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "山西省太原市迎泽区迎泽大街100号");
        // The shadow Geocoder returns this one address for any position, and LocationClient is
        // given this Geocoder, so its reverse lookups get the fixed province, city and district.
        shadowOf(g).setFromLocation(Collections.singletonList(a));
        LocationClient.setGeocoder(g);
    }

    private static MainActivity home(String user) {
        // Every account in these tests uses the same password; only the phone number selects the
        // user.
        login(user, "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets pending work run, so the home screen has loaded before the caller taps it.
        Screens.settle(300);
        return main;
    }

    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that is missing, dismissed or lacks an android.R.id.message view counts as
        // having no message.
        TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        // Returns an empty string in those cases, so waitUntil conditions can compare the result
        // with equals and need no null check.
        return m == null ? "" : m.getText().toString();
    }

    private static void scan(QRCodeView camera, TextView count, String code, int n) {
        // Fails at once if the view refused the code (not previewing, not spotting, or no
        // delegate), then waits for the counter. n is the expected total after this code, so the
        // second accepted code passes 2.
        assertTrue(camera.showCode(code));
        waitUntil(code, () -> count.getText().toString().equals("已扫" + n + "个"));
    }

    @Test
    public void scanTabSavesCodes() {
        fix();
        MainActivity main = home("13800000001");
        // The bottom scan tab opens the ZBar scanner; follow() returns the activity that
        // MainActivity started.
        main.findViewById(R.id.navigation_scan).performClick();
        ScanWithZBarActivity scan = follow(main);
        QRCodeView camera = scan.findViewById(R.id.zbarView);
        TextView count = scan.findViewById(R.id.currentNum);
        scan(camera, count, "QR0001", 1);
        scan(camera, count, "QR0201", 2);
        scan.findViewById(R.id.btnScan).performClick();
        Screens.settle(50);
        // After btnScan and a short settle, the screen must show QR0201 next to its product name.
        assertTrue(Screens.text(scan).contains("清香原浆 500ml | QR0201"));
        scan.findViewById(R.id.btnCommit).performClick();
        waitUntil("saved", scan::isFinishing);
        assertEquals("扫码提交成功", ShadowToast.getTextOfLatestToast());
        // Submitting marks the scanned codes as used on the server and writes one scanRecords row
        // whose num is 2, one for each code, worth 70 points.
        assertTrue(server.db().find("scanCodes", "barcodeContent", "QR0201").get("used").getAsBoolean());
        assertEquals("70", server.db().find("scanRecords", "num", "2").get("integral").getAsString());
    }

    @Test
    public void homeScanChecksCodes() {
        fix();
        MainActivity main = home("13800000001");
        tapMenu(main, "扫码");
        ScanWithZXingActivity scan = follow(main);
        QRCodeView camera = scan.findViewById(R.id.zxingView);
        TextView count = scan.findViewById(R.id.currentNum);
        scan.findViewById(R.id.btnCommit).performClick();
        // Committing with nothing scanned only shows a toast; the activity stays open.
        assertEquals("请先扫码", ShadowToast.getTextOfLatestToast());
        // 手动输入已用过的码
        scan.findViewById(R.id.text1).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit)).setText("QR9001");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server rejects QR9001 as already used, and the message comes in a dialog that must
        // be dismissed before camera scans go on.
        waitUntil("used code rejected", () -> dialog().equals("该码已被扫描：QR9001"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(50);
        scan(camera, count, "QR0101", 1);
        // Advances the main looper one second, so any delayed restart of spotting after the first
        // hit has run; showCode only takes a code while the view is spotting.
        shadowOf(scan.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(camera.showCode("QR0101"));
        waitUntil("repeat", () -> dialog().equals("该条码已扫描，请勿重复扫码"));
        // The repeated code is taken by the view but refused by the screen, so the count stays at
        // 1.
        assertEquals("已扫1个", count.getText().toString());
    }

    @Test
    public void gateLocationAndLimit() {
        // This account is stopped by an agreement dialog, so neither the scan tab nor the home 扫码
        // entry starts an activity.
        MainActivity main = home("13800000005");
        main.findViewById(R.id.navigation_scan).performClick();
        tapMenu(main, "扫码");
        Screens.settle(100);
        assertNull(shadowOf(main).getNextStartedActivity());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.biz_tip_title);
        assertEquals("签署活动协议", tip.getText().toString());
        // 没有定位时不校验
        ScanWithZBarActivity scan = Robolectric.buildActivity(ScanWithZBarActivity.class).setup().get();
        assertTrue(((QRCodeView) scan.findViewById(R.id.zbarView)).showCode("QR0001"));
        assertEquals("正在获取位置信息，请稍后再试", ShadowToast.getTextOfLatestToast());
        fix();
        scan = Robolectric.buildActivity(ScanWithZBarActivity.class).setup().get();
        QRCodeView camera = scan.findViewById(R.id.zbarView);
        TextView count = scan.findViewById(R.id.currentNum);
        String[] codes = {"QR0001", "QR0002", "QR0003", "QR0004", "QR0005"};
        // Five accepted codes reach the limit, with the counter expected at 1 to 5 in turn.
        for (int i = 0; i < codes.length; i++) scan(camera, count, codes[i], i + 1);
        assertTrue(camera.showCode("QR0006"));
        // The sixth code is still taken by the view, but the screen answers with the limit dialog
        // instead of counting it.
        assertEquals("最多只能扫描5个条码", dialog());
    }
}
