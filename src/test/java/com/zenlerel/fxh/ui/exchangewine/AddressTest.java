/*
 * Exercises the delivery-address dialog reached from order confirmation: adding an address through
 * the cascading area picker, the cap on addresses, and the phone check on edit. confirm reuses
 * ExchangeWineTest to reach confirmation and opens the address-list dialog. fill types into
 * whichever dialog was shown last. pick waits for the area alert dialog and taps a row, so three
 * picks choose province, city and district in turn. shown lays out the latest dialog's window so
 * its list has built rows before they are searched.
 */
package com.zenlerel.fxh.ui.exchangewine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenlerel.fxh.ui.exchangewine.ExchangeWineTest.clickInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Delivery addresses, from the order confirmation. */
public class AddressTest extends AppTest {

    /**
     * Waits for the default address's receiver to appear before tapping edit, so the dialog opens
     * on a loaded list.
     */
    private Activity confirm() {
        Activity c = ExchangeWineTest.confirmTwo(ExchangeWineTest.openExchange());
        waitUntil("address list", () -> Screens.texts(c).contains("王建国"));
        c.findViewById(R.id.iv_edit).performClick();
        return c;
    }

    /** The latest dialog's content, laid out as the window would (its list makes its rows). */
    private static View shown() {
        View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Without a measure and layout pass the dialog's list has created no row views, so
        // Screens.find and clickInRow would find nothing; 1080 wide exactly and at most 1920 tall
        // give it a screen-sized box.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v;
    }

    private static Dialog fill(String name, String phone) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_name)).setText(name);
        ((EditText) d.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) d.findViewById(R.id.et_address)).setText("长风街8号");
        return d;
    }

    private static void pick(int which) {
        waitUntil("area list", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Settling after each click lets the next level's list load and open before the following
        // pick waits for it.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        Screens.settle(50);
    }

    @Test
    public void addThirdAddressWithAreaPickerThenNoFourth() {
        // Adds a second, non-default address, so the one added here is the third and any further
        // add hits the three-address cap.
        JsonObject other = server.db().find("addresses", "id", "AD0001").deepCopy();
        other.addProperty("id", "AD0002");
        other.addProperty("isDefault", 0);
        server.db().table("addresses").add(other);
        Activity c = confirm();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add).performClick();
        Dialog d = fill("李四", "13900000002");
        // Saving before an area is picked is rejected with the required-fields toast and leaves
        // the dialog open.
        d.findViewById(R.id.btn_save).performClick();
        assertEquals("地址信息均为必填项", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_province).performClick();
        pick(0);
        pick(0);
        pick(0);
        // Picking the first item at each of the three levels writes the joined names into the
        // province field.
        assertEquals("山西省太原市小店区", ((TextView) d.findViewById(R.id.tv_province)).getText().toString());
        d.findViewById(R.id.btn_save).performClick();
        waitUntil("saved", () -> "保存地址成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小店区", server.db().find("addresses", "receiveName", "李四").get("areaName").getAsString());
        // Lets the dialog close and the list refresh before reopening it to check the new entry
        // and the cap.
        Screens.settle(300);
        c.findViewById(R.id.iv_edit).performClick();
        assertTrue(Screens.find(shown(), "李四") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add).performClick();
        assertEquals("最多只能有3个地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editChecksPhone() {
        Activity c = confirm();
        clickInRow(shown(), "王建国", R.id.iv_edit);
        // A 7-digit phone fails the app's phone check; the save goes through once an 11-digit
        // number replaces it.
        Dialog d = fill("王建军", "1380000");
        d.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_phone)).setText("13800000009");
        d.findViewById(R.id.btn_save).performClick();
        waitUntil("saved", () -> "保存地址成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("new name shown", () -> Screens.texts(c).contains("王建军"));
        assertEquals("13800000009", server.db().find("addresses", "id", "AD0001").get("receivePhone").getAsString());
    }
}
