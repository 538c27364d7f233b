/*
 * Covers the exchange-order list opened from the mine tab's order card: the status filter, search,
 * and a shipped order's detail. The test clones the seeded order as a second, unshipped one, so
 * that the filter and the search each have an order to hide. It filters by the third option, then
 * resets to the first, then searches a code fragment. Last, it opens the detail to check the
 * express-number card.
 */
package com.zenlerel.fxh.ui.exchangewine;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.ui.main.MainActivity;
import com.zenlerel.fxh.ui.main.mine.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My exchange orders, from the mine card 我的订单. */
public class OrderListTest extends AppTest {

    @Test
    public void filterSearchAndOpenShippedOrder() {
        JsonObject unsent = server.db().find("cashOrders", "id", "OD0001").deepCopy();
        // Each pair overrides one field of the copy, giving it its own id and code, an unsent
        // status and name, and a later creation time.
        for (String[] kv : new String[][]{{"id", "OD0002"}, {"orderCode", "DH20240701002"}, {"sendStatus", "0"}, {"sendName", "未发货"}, {"createTime", "2024-07-01 09:00:00"}}) {
            unsent.addProperty(kv[0], kv[1]);
        }
        server.db().table("cashOrders").add(unsent);
        login("13800000001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.fragment(main, MineFragment.class).getView().findViewById(R.id.cv_my_order).performClick();
        Activity list = follow(main);
        waitUntil("both orders", () -> Screens.text(list).contains("DH20240601001") && Screens.text(list).contains("DH20240701002"));

        Screens.awaitAnswers();
        Screens.click(list, "筛选");
        // Item 2 of the filter dialog keeps only unsent orders, as the wait below shows.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitUntil("unsent only", () -> !Screens.text(list).contains("DH20240601001"));
        assertTrue(Screens.texts(list).contains("未发货"));

        Screens.click(list, "筛选");
        // Item 0 brings back the unfiltered list before searching, so the search alone decides
        // which order remains.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Screens.awaitAnswers();
        ((EditText) list.findViewById(R.id.edit_search)).setText("0601");
        waitUntil("searched", () -> Screens.text(list).contains("DH20240601001") && !Screens.text(list).contains("DH20240701002"));

        // Tapping the shipped label opens the detail of the one row left.
        Screens.click(list, "已发货");
        Activity detail = follow(list);
        waitUntil("detail", () -> Screens.texts(detail).contains("DH20240601001"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cv_order_express_no).getVisibility());
        assertTrue(Screens.texts(detail).contains("SF1234567890"));
        assertFalse(Screens.texts(detail).contains("DH20240701002"));
    }
}
