/*
 * Tests the 扫码入库 screen against the fake server's inbound orders. open() logs in, plants a GPS fix
 * with the current time and opens the screen from the menu; menu() alone reopens it after a save.
 * Codes arrive through the ZBarView's showCode (show) or the manual input dialog (type). The tests
 * then read screen texts, toasts and the inboundOrders and inboundDelays tables.
 */
package com.zenlerel.fxh.ui.scaninstore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.biz.qrcode.zbar.ZBarView;
import com.google.gson.JsonObject;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.ui.scaninstore.instore.InStoreOrderScanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** 扫码入库. */
public class InStoreOrderScanTest extends AppTest {

    private InStoreOrderScanActivity open() {
        login("13800000001", "abc123");
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(37.87);
        l.setLongitude(112.55);
        l.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        return menu();
    }

    private static InStoreOrderScanActivity menu() {
        InStoreOrderScanActivity scan = openMenu("扫码入库");
        // Returns only once the goods table lists a product, so no test scans before the order has
        // loaded.
        waitUntil("goods table", () -> Screens.texts(scan).contains("金标老酒 475ml"));
        return scan;
    }

    private static void show(Activity a, String code, String expect) {
        ((ZBarView) a.findViewById(R.id.zbarView)).showCode(code);
        // Passes when the expected text is on screen or is the latest toast. Accepted codes show
        // up as rows and rejections as messages, so one helper serves both.
        waitUntil(expect, () -> Screens.texts(a).contains(expect) || expect.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scanCodesAndSave() {
        InStoreOrderScanActivity scan = open();
        show(scan, "XM0001", "XM0001");
        type(scan, "HM0001");
        waitUntil("typed code", () -> Screens.texts(scan).contains("HM0001"));
        scan.findViewById(R.id.btn_save).performClick();
        waitUntil("saved", scan::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // After the save, order RK202405001 holds the scanned amounts on its first two goods
        // lines, and three inboundDelays rows exist.
        JsonObject o = server.db().find("inboundOrders", "code", "RK202405001");
        assertEquals(3, o.get("signStatus").getAsInt());
        assertEquals(1, o.getAsJsonArray("saleSlaves").get(0).getAsJsonObject().get("signBoxNum").getAsInt());
        assertEquals(1, o.getAsJsonArray("saleSlaves").get(1).getAsJsonObject().get("signBottleNum").getAsInt());
        assertEquals(3, server.db().table("inboundDelays").size());
        // 再次进入：已签收数量随保存增加
        InStoreOrderScanActivity again = menu();
        // Joining the texts with commas checks that these four cells sit next to each other in
        // this order.
        waitUntil("signed count", () -> String.join(",", Screens.texts(again)).contains("清香原浆 500ml,2,箱,1"));
    }

    @Test
    public void checksShowTheirMessages() {
        InStoreOrderScanActivity scan = open();
        scan.findViewById(R.id.btn_save).performClick();
        // Saving with no codes only shows a toast.
        assertEquals("请扫码", ShadowToast.getTextOfLatestToast());
        show(scan, "", "二维码内容为空");
        // The server already holds XM0901 as stocked, so it is rejected.
        show(scan, "XM0901", "该二维码已扫码入库");
        show(scan, "XM0002", "XM0002");
        // Showing an accepted code a second time is refused.
        show(scan, "XM0002", "请勿重复扫码");
        type(scan, "HM0002");
        waitUntil("typed code", () -> Screens.texts(scan).contains("HM0002"));
        Screens.click(scan.findViewById(R.id.recyclerView2), "删除");
        // The 删除 tap must remove the XM0002 row.
        waitUntil("row deleted", () -> !Screens.texts(scan).contains("XM0002"));
        Screens.click(scan.findViewById(R.id.recyclerView2), "清除扫码数据");
        // 清除扫码数据 then clears the rest, including the typed code.
        waitUntil("rows cleared", () -> !Screens.texts(scan).contains("HM0002"));
    }

    /** 手动输入一个码 */
    private static void type(Activity a, String code) {
        // Callers must wait for the code to appear afterwards, since the dialog's confirm is
        // handled asynchronously.
        a.findViewById(R.id.btn_input).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_input)).setText(code);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
