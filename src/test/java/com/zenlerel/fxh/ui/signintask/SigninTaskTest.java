/*
 * Tests the 签收任务 list and task detail screens. Each test logs in and opens the list from the menu;
 * shown() gives the view of the ViewPager's current tab, and filter() picks one status in the
 * filter sheet. Task JsonObjects come from the fake server's db and are changed in place. Edits
 * made before opening the list, such as imgNum, are what the app loads, and the same object later
 * shows what the submit wrote.
 */
package com.zenlerel.fxh.ui.signintask;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.biz.base.FragmentAdapter;
import com.google.gson.JsonObject;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.zenlerel.fxh.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 签收任务. */
public class SigninTaskTest extends AppTest {

    @Test
    public void signRegularTaskWithPhotos() {
        login("13800000001", "abc123");
        JsonObject task = server.db().find("signTasks", "exeId", "EX0001");
        // With imgNum 2, submitting asks for a photo when there is none, asks for at least 2 after
        // one, and succeeds after two.
        task.addProperty("imgNum", 2);
        Activity list = openMenu("签收任务");
        waitUntil("the task list", () -> texts(list).contains("门店灯箱签收"));
        Screens.awaitAnswers();
        ((EditText) list.findViewById(R.id.edit_search)).setText("五月");
        waitUntil("the search", () -> !texts(list).contains("门店灯箱签收"));
        Screens.click(list, "五月物料签收");
        Activity detail = follow(list);
        waitUntil("the detail", () -> texts(detail).contains("宣传海报"));

        tap(detail, "提交", detail.getString(R.string.text_please_take_photo));
        takePhoto(detail);
        tap(detail, "提交", "最少拍2张");
        takePhoto(detail);
        tap(detail, "提交", detail.getString(R.string.text_submit_success));
        assertTrue(detail.isFinishing());
        assertEquals(1, task.get("completeStatus").getAsInt());
        // The submit writes into the same server object: completed, affirmed, and two photo URLs
        // under the oss_url base.
        assertEquals(1, task.get("affirm").getAsInt());
        assertEquals(2, task.getAsJsonArray("imgList").size());
        String url = task.getAsJsonArray("imgList").get(0).getAsString();
        assertTrue(url, url.startsWith(detail.getString(R.string.oss_url)));
        waitUntil("the signed task in the list", () -> texts(list).containsAll(Arrays.asList("五月物料签收", "已完成", "已签收")));
    }

    /** The page of the tab the user sees. */
    private static View shown(Activity list) {
        ViewPager pager = list.findViewById(R.id.base_view_pager);
        // The page is the view of the adapter's fragment at the pager's current item, so it
        // follows tab switches.
        return ((FragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static void filter(Activity list, String status) {
        Screens.awaitAnswers();
        Screens.click(list, "筛选");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Taps only once the status text is found inside the sheet.
        waitUntil("the filter sheet", () -> Screens.find(sheet, status) != null);
        Screens.click(sheet, status);
        Screens.click(sheet, "确定");
    }

    @Test
    public void filterActsOnTheShownTabAndPointsTaskSignsWithoutPhoto() {
        login("13800000001", "abc123");
        Activity list = openMenu("签收任务");
        waitUntil("the task list", () -> texts(shown(list)).contains("五月物料签收"));
        filter(list, "已完成");
        // The filter acts on the regular tab being shown: 已完成 keeps 门店灯箱签收 and drops 五月物料签收.
        waitUntil("the filtered regular tasks", () -> texts(shown(list)).contains("门店灯箱签收")
                && !texts(shown(list)).contains("五月物料签收"));

        // 点标签本身（TabView），如手指点"积分资源"
        ((View) Screens.find(list.getWindow().getDecorView(), "积分资源").getParent()).performClick();
        waitUntil("the points tasks", () -> texts(shown(list)).contains("积分兑换物料签收"));
        Screens.click(shown(list), "积分兑换物料签收");
        Activity detail = follow(list);
        waitUntil("the detail", () -> texts(detail).contains("原浆品鉴酒 125ml"));
        // The points task submits without any photo.
        tap(detail, "提交", detail.getString(R.string.text_submit_success));
        assertEquals(1, server.db().find("signTasks", "exeId", "EX0101").get("completeStatus").getAsInt());

        // After switching tabs the filter acts on the points tab, so 待执行 hides the task just
        // completed.
        filter(list, "待执行");
        waitUntil("the filtered list", () -> !texts(shown(list)).contains("积分兑换物料签收"));
    }

    @Test
    public void loadMoreAfterAFailedOneShowsTheNextPage() {
        login("13800000001", "abc123");
        // 18 copies plus the tasks already there make 21 rows: one full page of 20 and one more.
        addCopies("signTasks", "exeId", "EX0001", 18);
        Activity list = openMenu("签收任务");
        RecyclerView rows = shown(list).findViewById(R.id.list);
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 20);
        loadMoreAgainAfterAFailure(shown(list).findViewById(R.id.refreshLayout));
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 21);
    }
}
