/*
 * Checks that the scan goal figures follow saved scans. saveScan() validates and saves codes
 * through ScanModel directly, without the scanner screen, and ScanRecordTest reuses it to seed
 * records. Posting a SubmitCodeSuccessEvent on the default EventBus makes the home progress card
 * reload. Both the card and the 扫码目标 menu entry then open a goal screen with the same completion
 * rate.
 */
package com.zenlerel.fxh.ui.scangoal;

import android.app.Activity;

import com.biz.util.TimeUtil;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.config.Global;
import com.zenlerel.fxh.entity.QrCodeEntity;
import com.zenlerel.fxh.event.SubmitCodeSuccessEvent;
import com.zenlerel.fxh.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Scan goals: the home progress card and the menu open the goal per product. */
public class ScanGoalTest extends AppTest {

    @Test
    public void goalFollowsSavedScans() {
        login("13800000001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any scan the card shows 0 points and 0% of a 1200 target.
        waitUntil("home card", () -> Screens.text(main).contains("原浆系列 | 未完成 | 0 | % | 已获积分： | 0 | 目标积分： | 1200"));
        // 本年扫一个原浆系列的箱码（60 分），扫码页提交后首页进度卡刷新
        saveScan("QR0202");
        // saveScan does not post the event, so the test posts it itself; without it the card keeps
        // its old figures.
        EventBus.getDefault().post(new SubmitCodeSuccessEvent());
        // 60 of 1200 points shows as 5%.
        waitUntil("home card refreshed", () -> Screens.text(main).contains("原浆系列 | 未完成 | 5 | % | 已获积分： | 60 | 目标积分： | 1200"));

        Screens.click(main, "原浆系列");
        Activity goal = follow(main);
        waitUntil("goal", () -> Screens.text(goal).contains("总目标 | 1200"));
        assertTrue(Screens.text(goal).contains("总完成率 | 5%"));
        // 柱状图：本季度的积分柱为 60
        int quarter = (java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 3) / 3;
        // The quarters list is zero-based, so quarter 2 is read at index 1.
        assertEquals("60", Screens.fragment(goal, ScanGoalFragment.class).entity.quarters.get(quarter - 1).integral);

        Activity menu = openMenu("扫码目标");
        waitUntil("goal from menu", () -> Screens.text(menu).contains("总完成率 | 5%"));
    }

    /** Saves the codes as one scan, as the scanner's submit does. */
    public static void saveScan(String... barcodes) {
        List<QrCodeEntity> codes = new ArrayList<>();
        for (String c : barcodes) {
            // Each code is validated at the same position and address as ScanTest's fix, blocking
            // for the first emission; the entity in its data goes into the save.
            codes.add(ScanModel.validCode(c, 37.86, 112.55, "山西省", "太原市", "迎泽区", "").toBlocking().first().data);
        }
        // Saves all the codes as one record for the logged-in user and terminal, dated today, and
        // fails unless the response is ok.
        assertTrue(ScanModel.saveOrUpdate(Global.getUser().userId, Global.getUser().terminalName, 37.86, 112.55,
                "山西省", "太原市", "迎泽区", "", TimeUtil.getCurrentDate(), 2, codes).toBlocking().first().isOk());
    }
}
