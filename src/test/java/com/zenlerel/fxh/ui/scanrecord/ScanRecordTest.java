/*
 * Seeds scans and checks the three tabs of the scan records screen and a record's detail.
 * recordsShowSavedScan saves two codes with ScanGoalTest.saveScan and reads the generated record
 * code from the server. It expects that code in the list, its year and month in the statistics,
 * and the record among the delayed scans. The second test fills the statistics past one page and
 * checks that load-more after a failure still brings the next page.
 */
package com.zenlerel.fxh.ui.scanrecord;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.ui.scangoal.ScanGoalTest;

import org.junit.Test;

import static org.junit.Assert.*;

/** Scan records: 扫码明细, 扫码统计, 延迟扫码记录 and a record's detail, from the saved scans. */
public class ScanRecordTest extends AppTest {

    @Test
    public void recordsShowSavedScan() {
        login("13800000001", "abc123");
        ScanGoalTest.saveScan("QR0003", "QR0301"); // 一个普通盒码和一个延迟校验码
        // The new record is the one with num 2, since two codes were saved together.
        String code = server.db().find("scanRecords", "num", "2").get("code").getAsString();
        // Characters 2 to 5 and 6 to 7 of the record code give year and month; for SM20240420001
        // that is "2024 | 04".
        String month = code.substring(2, 6) + " | " + code.substring(6, 8);

        Activity records = openMenu("扫码记录");
        waitUntil("扫码明细", () -> page(records, ScanCodeListFragment.class).startsWith("至 | 扫码编号 | " + code + " | 扫码时间"));
        // The two codes together are worth 30 points.
        assertTrue(page(records, ScanCodeListFragment.class).contains("数量 | 2 | 积分 | 30分"));

        ViewPager pager = records.findViewById(R.id.base_view_pager);
        pager.setCurrentItem(1);
        // Statistics show one row per month and product; the 原浆礼盒 code's 20 points fall in the new
        // record's month.
        waitUntil("扫码统计", () -> page(records, ScanCodeStatisticsFragment.class).contains(month + " | 原浆礼盒 500ml | 20"));
        assertTrue(page(records, ScanCodeStatisticsFragment.class).contains("2024 | 04 | 清香原浆 500ml | 30"));

        pager.setCurrentItem(2);
        waitUntil("延迟扫码记录", () -> page(records, DelayScanRecordFragment.class).contains(code + " | 扫码时间"));
        assertTrue(page(records, DelayScanRecordFragment.class).contains("校验状态 | 未校验 | 数量 | 2 | 积分 | 30"));
        assertFalse(page(records, DelayScanRecordFragment.class).contains("SM20240420001"));

        Screens.click(Screens.fragment(records, ScanCodeListFragment.class).getView(), code);
        Activity detail = follow(records);
        waitUntil("detail", () -> Screens.text(detail).contains("原浆礼盒 500ml | 盒码 | 1 | 20"));
        assertTrue(Screens.text(detail).contains(code));
        // The detail ends with the record's total of 30 points.
        assertTrue(Screens.text(detail).endsWith("30"));
    }

    @Test
    public void statisticsLoadMoreAfterAFailedOneShowsTheNextPage() {
        login("13800000001", "abc123");
        // 每条扫码记在另一年的一月，统计共 21 行：一页 20 行，第二页 1 行
        JsonObject scan = server.db().find("scanRecords", "id", "SR0002");
        // Adds 18 copies of SR0002 dated January of 2000 to 2017 (String.format gives 20%02d for i
        // from 0 to 17), so each copy forms its own statistics row.
        for (int i = 0; i < 18; i++) {
            JsonObject copy = scan.deepCopy();
            copy.addProperty("id", "SR-" + i);
            copy.addProperty("scanTime", String.format("20%02d-01-01 10:00:00", i));
            server.db().table("scanRecords").add(copy);
        }
        Activity records = openMenu("扫码记录");
        ((ViewPager) records.findViewById(R.id.base_view_pager)).setCurrentItem(1);
        ScanCodeStatisticsFragment statistics = Screens.fragment(records, ScanCodeStatisticsFragment.class);
        // A page holds 20 rows, so the first load stops at 20 and the 21st waits for load-more.
        waitUntil("the first page", () -> statistics.mAdapter.getData().size() == 20);
        loadMoreAgainAfterAFailure(statistics.mRefreshLayout);
        waitUntil("the second page", () -> statistics.mAdapter.getData().size() == 21);
    }

    private static String page(Activity a, Class<? extends Fragment> page) {
        // Returns the whole text of the tab's fragment view, found by its fragment class.
        return Screens.text(Screens.fragment(a, page).getView());
    }
}
