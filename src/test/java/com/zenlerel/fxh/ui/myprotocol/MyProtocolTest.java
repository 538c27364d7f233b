/*
 * Robolectric tests of the my-protocols screen and its three tabs, backed by the test server. The
 * helpers open a row's PDF and wait until it has pages, apply a status through the filter dialog,
 * and switch tabs by setting the pager item directly. One test pads the agreements table to
 * exercise paging and a failed load-more request. Another checks that a basics notice with no file
 * does not leave a progress dialog showing.
 */
package com.zenlerel.fxh.ui.myprotocol;

import android.app.Activity;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.github.barteksc.pdfviewer.PDFView;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import fxh.server.ApiError;
import fxh.server.ProtocolRoutes;

import static org.junit.Assert.assertFalse;


/** My protocols: three tabs, status filter, PDF and activity details. */
public class MyProtocolTest extends AppTest {

    private static void pdfOf(Activity list, String row) {
        Screens.click(list, row);
        Activity pdf = follow(list);
        // A page count above zero means the PDF was downloaded and parsed, not only that the
        // viewer opened.
        waitUntil("PDF of " + row, () -> ((PDFView) pdf.findViewById(R.id.pdf_view)).getPageCount() > 0);
    }

    private static void filter(Activity page, String status) {
        Screens.click(page, "筛选");
        // Clicks are made inside the dialog's decor view, so the status and confirm buttons are
        // found in the dialog rather than the page behind it.
        View d = Screens.dialog(page, "任务状态").getWindow().getDecorView();
        Screens.click(d, status);
        Screens.click(d, "确定");
    }

    /** Swipes the tab pager to the tab. */
    private static void tab(Activity page, int index) {
        ((ViewPager) page.findViewById(R.id.base_view_pager)).setCurrentItem(index);
    }

    @Test
    public void loadMoreAsksAgainForAFailedPageAndStopsAfterTheLast() {
        JsonObject basics = server.db().find("agreements", "id", "AG0001");
        // The loop adds twenty copies of the seed agreement under new ids. The list then fills a
        // first page of 20 and leaves one row for the next page.
        for (int i = 10; i < 30; i++) {
            JsonObject copy = basics.deepCopy();
            copy.addProperty("id", "AGP" + i);
            copy.addProperty("agreementSignTime", "2023-01-" + i + " 09:00:00");
            server.db().table("agreements").add(copy);
        }
        login("13800000001", "abc123");
        Activity page = openMenu("我的协议");
        ProtocolListFragment f = Screens.fragment(page, ProtocolListFragment.class);
        // The adapter size is the number of rows loaded so far, so 20 marks the end of the first
        // page.
        waitUntil("first page", () -> f.mAdapter.getData().size() == 20);
        // Replacing the route makes the next load-more fail with a server error, whose message the
        // app shows as a toast.
        server.get("/rest/tsa/agreementRestApi/selectAgreement", r -> {
            throw new ApiError("500", "网络异常");
        });
        f.mRefreshLayout.autoLoadmore();
        waitUntil("failed page", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // Registering the normal routes again restores the handler, so the retried load-more asks
        // again for the page that failed and adds the last row.
        ProtocolRoutes.register(server);
        f.mRefreshLayout.autoLoadmore();
        waitUntil("second page", () -> f.mAdapter.getData().size() == 21);
        // Once every row is loaded, autoLoadmore reports false and requests no further page.
        assertFalse(f.mRefreshLayout.autoLoadmore());
    }

    @Test
    public void basicsNoticeWithoutAFileDoesNotStayBehindProgress() {
        // An empty fileUrl on the first basics notice gives the PDF screen nothing to download.
        server.db().table("baseAgreements").get(0).getAsJsonObject().addProperty("fileUrl", "");
        login("13800000001", "abc123");
        Activity page = openMenu("我的协议");
        waitUntil("basics", () -> Screens.text(page).contains("终端用户须知"));
        Screens.click(page, "终端用户须知");
        follow(page);
        // Waits for outstanding server answers, so any progress dialog opened by the tap has had
        // its chance to close.
        Screens.awaitAnswers();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tabsListFilterAndOpenEachKind() {
        login("13800000001", "abc123");
        Activity page = openMenu("我的协议");
        waitUntil("basics", () -> Screens.text(page).contains("终端用户须知"));
        pdfOf(page, "终端用户须知");

        tab(page, 1);
        waitUntil("activity", () -> Screens.text(page).contains("原浆系列终端活动协议"));
        Screens.click(page, "原浆系列终端活动协议");
        Activity detail = follow(page);
        waitUntil("detail", () -> Screens.text(detail).contains("山西晋源商贸有限公司") && Screens.text(detail).contains("A档（6个排面）"));

        tab(page, 2);
        waitUntil("supplements", () -> Screens.text(page).contains("2024年度扫码积分补充协议"));
        // The supplement has already been executed, so filtering by 正在执行 hides it and 已执行 shows it
        // again.
        filter(page, "正在执行");
        waitUntil("filtered out", () -> !Screens.text(page).contains("2024年度扫码积分补充协议"));
        filter(page, "已执行");
        waitUntil("filtered in", () -> Screens.text(page).contains("2024年度扫码积分补充协议"));
        pdfOf(page, "2024年度扫码积分补充协议");
    }
}
