/*
 * Tests the order-details tab of 入库记录查看. openRecords() logs in and opens the screen from the menu.
 * filter() drives the toolbar filter dialog of whichever tab is current, and InStoreSummaryTest
 * reuses both. The tests filter and reset the order list, open an order, confirm its sign-off
 * against a quantity warning and check the stored signStatus, and check that a signed order offers
 * no confirm.
 */
package com.zenlerel.fxh.ui.scaninstore;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.ui.scaninstore.record.OrderDetailsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 入库记录 › 订单明细 and sign-off. */
public class InStoreRecordTest extends AppTest {

    static Activity openRecords() {
        login("13800000001", "abc123");
        return openMenu("入库记录查看");
    }

    /** Opens the toolbar filter of the current tab, taps the options, and confirms. */
    static void filter(Activity a, String... options) {
        Screens.click(a.findViewById(R.id.toolbar), "筛选");
        // The filter panel is the latest dialog, and options are tapped by their text inside its
        // decor view.
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String o : options) Screens.click(panel, o);
        Screens.click(panel, "确定");
    }

    @Test
    public void filterOpenAndConfirmSign() {
        Activity tab = openRecords();
        View list = Screens.fragment(tab, OrderDetailsFragment.class).getView();
        // Seeing RK202404002 means the first page has loaded, so later waits measure the filter
        // rather than the load.
        waitUntil("orders", () -> Screens.texts(list).contains("RK202404002"));
        filter(tab, "已签收");
        waitUntil("signed only", () -> !Screens.texts(list).contains("RK202405001"));
        // codes() keeps only texts starting with RK, so after filtering on 已签收 exactly one order
        // code must remain.
        assertEquals("[RK202404002]", codes(list).toString());
        // 重置 clears the chosen options before 确定, which brings back every order.
        filter(tab, "重置");
        waitUntil("all again", () -> Screens.texts(list).contains("RK202405001"));

        Screens.click(list, "RK202405001");
        Activity detail = follow(tab);
        waitUntil("detail", () -> Screens.texts(detail).contains("太原市恒通酒业经销有限公司"));
        assertEquals("待签收", ((android.widget.TextView) detail.findViewById(R.id.text_line_4_right)).getText().toString());
        Screens.click(detail, "确认签收");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's first text is its message: the signed counts differ from the shipped
        // counts, so confirming asks first.
        assertEquals("签收数量与出库数量不一致，确定签收吗？", Screens.texts(ask.getWindow().getDecorView()).get(0));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("closed", detail::isFinishing);
        assertEquals("关闭订单成功", ShadowToast.getTextOfLatestToast());
        // The confirmed order ends with signStatus 2, unlike the 3 stored after the scan save in
        // InStoreOrderScanTest.
        assertEquals(2, server.db().find("inboundOrders", "code", "RK202405001").get("signStatus").getAsInt());

        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        waitUntil("list reloaded", () -> Screens.texts(list).contains("差异签收"));
    }

    @Test
    public void signedOrderOffersNoConfirm() {
        Activity tab = openRecords();
        View list = Screens.fragment(tab, OrderDetailsFragment.class).getView();
        waitUntil("orders", () -> Screens.texts(list).contains("RK202404002"));
        Screens.click(list, "RK202404002");
        Activity detail = follow(tab);
        waitUntil("detail", () -> Screens.texts(detail).contains("已签收"));
        assertFalse(Screens.texts(detail).contains("确认签收"));
    }

    private static List<String> codes(View list) {
        List<String> t = Screens.texts(list);
        // Drops every text not starting with RK; removeIf needs Screens.texts to return a list
        // that can be changed.
        t.removeIf(s -> !s.startsWith("RK"));
        return t;
    }
}
