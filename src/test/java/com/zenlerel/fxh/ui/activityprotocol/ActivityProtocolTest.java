/*
 * Drives the activity-protocol signing flows against the in-process backend. A user logs in and
 * answers the home tip dialog, then each test walks the screens through the app's own taps, wheel
 * pickers and text fields, running the main looper until each result shows. The first two tests
 * use the three-step input, display and confirm screens; the third uses the older single page
 * reached from the home scan menu. Results are checked against toasts, screen texts and the
 * agreement row the backend stores for terminal T0005.
 */
package com.zenlerel.fxh.ui.activityprotocol;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.base.CommonAdapter;
import com.zenlerel.fxh.entity.TargetProductEntity;
import com.zenlerel.fxh.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import fxh.server.J;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Activity protocol in three steps, the old flow. */
public class ActivityProtocolTest extends AppTest {

    /**
     * Rows exist only after the list has laid them out, so this waits for a view holder at that
     * adapter position. It then looks the holder up again, because the lambda's result is not
     * kept.
     */
    private static View row(RecyclerView list, int position, int id) {
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A field of the activity protocol the server now holds for T0005. */
    private String signed(String field) {
        // Takes the first type "1" agreement of T0005 from the backend. If none has been stored
        // yet, get(0) fails, so this is only called after signing.
        return J.s(server.db().where("agreements", a -> "T0005".equals(J.s(a, "terminalCode")) && "1".equals(J.s(a, "type"))).get(0), field);
    }

    @Test
    public void newProtocolFromHomeDialogSignedInThreeSteps() {
        login("13800000005", "abc123");
        // The controller is kept so the test can pause and resume MainActivity at the end.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // The right button accepts signing. Because the read defaults to true, the check only
        // passes if false was actually stored.
        Screens.dialog(main, "签署活动协议").findViewById(R.id.biz_tip_right).performClick();
        assertFalse(SPUtils.getInstance().getBoolean("IS_SIGN_ACTIVE_AGREEMENT", true));

        Activity input = follow(main);
        ActivityProtocolInputFragment f = Screens.fragment(input, ActivityProtocolInputFragment.class);
        // Waiting for productLevels makes sure the series list has arrived before the first tap.
        waitUntil("series", () -> f.productLevels != null);
        // With no series chosen there are no dealers yet, so the step is refused with this toast.
        tap(input, "下一步", "未获取到经销商信息，无法下一步");
        Screens.click(input, "产品系列");
        Screens.pick(0);
        waitUntil("collections", () -> Screens.text(input).contains("原浆礼盒 500ml"));
        ((TextView) row(f.mRecyclerView, 1, R.id.textView3)).setText("3");
        // Three boxes show 180 points, which is 60 a box. The wait also needs dealerList, so that
        // the next refusal is about points and not about dealers.
        waitUntil("180 points and dealers", () -> Screens.text(input).contains("目标积分180分") && f.dealerList != null);
        tap(input, "下一步", "积分星级不足，无法下一步");
        ((TextView) row(f.mRecyclerView, 1, R.id.textView3)).setText("10");
        // Ten boxes give 10 × 60 = 600 points, reported as 二星级. The same 600 is the targetNum
        // checked at the end.
        waitUntil("600 points and dealers", () -> Screens.text(input).contains("已达到二星级") && f.dealerList != null);
        Screens.click(input, "下一步");

        Activity reach = follow(input);
        DisplayReachFragment d = Screens.fragment(reach, DisplayReachFragment.class);
        waitUntil("display types", () -> d.displayTypeList != null);
        row(d.mRecyclerView, 0, R.id.textView1).performClick();
        Screens.pick(0);
        row(d.mRecyclerView, 0, R.id.textView2).performClick();
        Screens.pick(0);
        // The row's entity is read directly, because its display levels only arrive after the type
        // has been picked.
        TargetProductEntity target = ((CommonAdapter<TargetProductEntity>) d.mRecyclerView.getAdapter()).getItem(0);
        waitUntil("display levels", () -> target.dispalyLevel != null);
        row(d.mRecyclerView, 0, R.id.textView3).performClick();
        // Index 1 is the second level, shown as B档（12个排面）.
        Screens.pick(1);
        waitUntil("price row", () -> Screens.text(reach).contains("B档（12个排面）"));
        // The added row gets the same dealer and type as row 0, so the screen rejects it as a
        // duplicate.
        reach.findViewById(R.id.linearLayoutAdd).performClick();
        row(d.mRecyclerView, 1, R.id.textView1).performClick();
        Screens.pick(0);
        row(d.mRecyclerView, 1, R.id.textView2).performClick();
        Screens.pick(0);
        waitUntil("duplicate", () -> "已存在相同的陈列方式".equals(ShadowToast.getTextOfLatestToast()));
        Screens.click(reach, "下一步");

        Activity confirm = follow(reach);
        waitUntil("agreement text", () -> Screens.text(confirm).contains("陈列费用按季度检查合格后兑付"));
        View priceRow = Screens.row(confirm.getWindow().getDecorView(), "原浆 500ml");
        // The price on the confirm row must equal the backend's labelPrice for 原浆 500ml.
        assertEquals(J.s(server.db().find("productCollections", "productCollectionName", "原浆 500ml"), "labelPrice"),
                ((TextView) priceRow.findViewById(R.id.text4)).getText().toString());
        confirm.findViewById(R.id.btn_2).performClick();
        Activity done = follow(confirm);
        waitUntil("success", () -> Screens.text(done).contains("协议签署成功"));
        // Once signing succeeds, the input and display screens are both finishing.
        assertTrue(input.isFinishing() && reach.isFinishing());
        assertEquals("600", signed("targetNum"));

        // After the pause and resume, the wait passes once the flag reads true or has been
        // removed.
        mainController.pause().resume();
        waitUntil("gate open", () -> SPUtils.getInstance().getBoolean("IS_SIGN_ACTIVE_AGREEMENT", true));
    }

    /** Sets a 专柜陈列 target on the row: the dealer, type 44, the first product and the first rule. */
    private static void counter(DisplayReachFragment d, int position, int dealer) {
        // Each pick waits for its dialog. bunkerProduct has to arrive before the product picker
        // has anything to offer. The final wait lets the price list update before the caller
        // counts rows.
        row(d.mRecyclerView, position, R.id.textView1).performClick();
        Screens.pick(dealer);
        row(d.mRecyclerView, position, R.id.textView2).performClick();
        Screens.pick(1);
        TargetProductEntity target = ((CommonAdapter<TargetProductEntity>) d.mRecyclerView.getAdapter()).getItem(position);
        waitUntil("counter products", () -> target.bunkerProduct != null);
        row(d.mRecyclerView, position, R.id.textView4).performClick();
        Screens.pick(0);
        row(d.mRecyclerView, position, R.id.textView5).performClick();
        Screens.pick(0);
        Screens.awaitAnswers();
    }

    /**
     * Counts adapter data rather than laid-out children, so rows scrolled off screen count too.
     */
    private static int priceRows(DisplayReachFragment d) {
        return ((CommonAdapter<?>) d.mRecyclerView2.getAdapter()).getData().size();
    }

    @Test
    public void boxCountsAndTargetsKeepTheirOwnResults() {
        login("13800000005", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.dialog(main, "签署活动协议").findViewById(R.id.biz_tip_right).performClick();
        Activity input = follow(main);
        ActivityProtocolInputFragment f = Screens.fragment(input, ActivityProtocolInputFragment.class);
        waitUntil("series", () -> f.productLevels != null);
        // Choosing the same series twice must not add a second text watcher to the box field,
        // which the assertion below checks.
        for (int i = 0; i < 2; i++) {
            Screens.click(input, "产品系列");
            Screens.pick(0);
            Screens.awaitAnswers();
        }
        TextView box = (TextView) row(f.mRecyclerView, 1, R.id.textView3);
        assertEquals(1, Shadows.shadowOf(box).getWatchers().size());
        box.setText("10");
        waitUntil("600 points and dealers", () -> Screens.text(input).contains("已达到二星级") && f.dealerList != null);
        // Zero boxes drop below any star level, so the step is refused.
        box.setText("0");
        tap(input, "下一步", "积分星级不足，无法下一步");
        // Setting ten again must bring back 600 points through that single watcher.
        box.setText("10");
        waitUntil("600 points again", () -> Screens.text(input).contains("已达到二星级"));
        Screens.click(input, "下一步");

        Activity reach = follow(input);
        DisplayReachFragment d = Screens.fragment(reach, DisplayReachFragment.class);
        waitUntil("display types", () -> d.displayTypeList != null);
        counter(d, 0, 0);
        reach.findViewById(R.id.linearLayoutAdd).performClick();
        counter(d, 1, 1);
        // Each target with its own dealer gives one price row, so two targets give 2. Deleting
        // target 1 removes only its own row, leaving 1.
        assertEquals(2, priceRows(d));
        row(d.mRecyclerView, 1, R.id.tvDelete).performClick();
        assertEquals(1, priceRows(d));
    }

    @Test
    public void oldFlowFromHomeScanMenuSignsTheStandardForTheGoal() {
        login("13800000005", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The left button declines at startup. The scan menu entry then raises the same dialog,
        // and its right button accepts.
        Screens.dialog(main, "签署活动协议").findViewById(R.id.biz_tip_left).performClick();
        tapMenu(main, "扫码");
        Screens.dialog(main, "签署活动协议").findViewById(R.id.biz_tip_right).performClick();

        Activity page = follow(main);
        ActivityProtocolFragment f = Screens.fragment(page, ActivityProtocolFragment.class);
        waitUntil("series", () -> f.productLevels != null);
        // 陈列标准 is refused until a series is chosen.
        tap(page, "陈列标准", "请选择产品系列");
        Screens.click(page, "产品系列");
        Screens.pick(0);
        // The page shows 80 points a box. The 300 entered next is the goal that the standard is
        // picked for.
        waitUntil("points per box", () -> Screens.text(page).contains("原浆礼盒 500ml箱计80积分"));
        f.mInputViewHolder.getEditText().setText("300");
        tap(page, "下一步", "请选择陈列标准");
        Screens.click(page, "陈列标准");
        Screens.pick(0);
        waitUntil("standard", () -> Screens.text(page).contains("食杂店标准"));
        Screens.click(page, "下一步");

        Activity confirm = follow(page);
        waitUntil("agreement", () -> Screens.text(confirm).contains("第4季度"));
        Screens.click(confirm, "确认签署");
        waitUntil("signed", () -> confirm.isFinishing() && page.isFinishing());
        // The stored agreement takes its code from the chosen standard.
        assertEquals("AC-100001-L1", signed("code"));
    }
}
