/*
 * Tests points redemption and holds static helpers that AddressTest reuses. home opens a main-menu
 * entry through MainPageUtils, and openExchange logs in and waits for the product list. clickInRow
 * taps a view inside the list row that shows a given text, and confirmTwo adds two bottles and
 * confirms to reach order confirmation. redeemTwoBottles runs a full order and checks the stock
 * and order records on the server. choiceAndAddressChecks first changes stock, addresses and one
 * product's sale area, so that each validation message can be reached.
 */
package com.zenlerel.fxh.ui.exchangewine;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.ui.main.MainActivity;
import com.zenlerel.fxh.ui.main.MainPageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Redeem points (积分兑换). */
public class ExchangeWineTest extends AppTest {
    private static final String WINE = "原浆品鉴酒 125ml";

    /** The home menu's tap on the label, through the app's own MainPageUtils (the entry lies below the fold). */
    static Activity home(String label) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainPageUtils.start(main, label);
        return follow(main);
    }

    static Activity openExchange() {
        login("13800000001", "abc123");
        Activity a = home("积分兑换");
        waitUntil("products", () -> Screens.texts(a).contains(WINE));
        return a;
    }

    /** Clicks the view with the given id in the list row that shows the text. */
    static void clickInRow(View root, String text, int id) {
        // Screens.row narrows the lookup to the row holding the text, so the id is found inside
        // that row and not at its first match on screen; the short settle lets the click's updates
        // run.
        Screens.row(root, text).findViewById(id).performClick();
        Screens.settle(50);
    }

    /** Chooses two bottles and goes on to the order confirmation. */
    static Activity confirmTwo(Activity a) {
        clickInRow(a.getWindow().getDecorView(), WINE, R.id.btn_add);
        clickInRow(a.getWindow().getDecorView(), WINE, R.id.btn_add);
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_product_number)).getText().toString());
        a.findViewById(R.id.btn_confirm).performClick();
        // Confirming shows a dialog whose OK button starts the confirmation screen, which follow
        // returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        return follow(a);
    }

    @Test
    public void redeemTwoBottles() {
        Activity a = openExchange();
        assertTrue(Screens.texts(a).contains("4690"));
        Activity confirm = confirmTwo(a);
        waitUntil("default address", () -> Screens.texts(confirm).contains("王建国"));
        // The screen's full text is the failure message, so a mismatch shows what was displayed
        // instead of the expected points total.
        assertTrue(Screens.text(confirm), Screens.texts(confirm).contains("4330分"));
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitUntil("saved", () -> "保存订单成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity done = follow(confirm);
        assertTrue(Screens.text(done), Screens.fragment(done, ExchangeSuccessFragment.class) != null);
        assertTrue(a.isFinishing() && confirm.isFinishing());
        // After the order, the product's useNum reads 4 and the order table holds 2 rows, the
        // seeded order plus this one.
        assertEquals(4, server.db().find("cashProducts", "productCode", "CP001").get("useNum").getAsInt());
        assertEquals(2, server.db().table("cashOrders").size());
    }

    @Test
    public void choiceAndAddressChecks() {
        // With useNum at 49 the first add succeeds and the second is refused with the low-stock
        // toast, as asserted below.
        server.db().find("cashProducts", "productCode", "CP001").addProperty("useNum", 49);
        // Removing the seeded address makes confirmation report that no address exists and refuse
        // to submit.
        server.db().table("addresses").remove(0);
        JsonArray otherArea = new JsonArray();
        otherArea.add("SA02");
        // Restricting the second product to another sale area keeps it out of the list.
        server.db().find("cashProducts", "productCode", "CP002").add("saleProvinceCodes", otherArea);
        Activity a = openExchange();
        assertFalse(Screens.texts(a).contains("定制酒具套装"));
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择兑换商品", ShadowToast.getTextOfLatestToast());
        clickInRow(a.getWindow().getDecorView(), WINE, R.id.btn_add);
        clickInRow(a.getWindow().getDecorView(), WINE, R.id.btn_add);
        assertEquals("商品剩余数量不足", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Activity confirm = follow(a);
        waitUntil("no address", () -> "未维护收货地址，请添加".equals(ShadowToast.getTextOfLatestToast()));
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写收货信息", ShadowToast.getTextOfLatestToast());
    }
}
