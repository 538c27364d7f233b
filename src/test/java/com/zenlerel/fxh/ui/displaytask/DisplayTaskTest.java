/*
 * Covers the display-task list and detail screens: searching, submitting a task with photos, and
 * paging after a failed load-more. The first test goes from list to detail and submits three
 * times, hitting the no-photo check and the two-photo minimum before it succeeds. It then reads
 * the stored execution back from server.db() and waits for the list, still open under the detail,
 * to show the new states. The second test seeds extra rows and uses the AppTest helper to fail one
 * load-more before retrying.
 */
package com.zenlerel.fxh.ui.displaytask;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;

import org.junit.Test;

import java.util.Arrays;

import static com.zenlerel.fxh.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 陈列任务. */
public class DisplayTaskTest extends AppTest {

    @Test
    public void executeDisplayTaskWithPhotos() {
        login("13800000001", "abc123");
        Activity list = openMenu("陈列任务");
        waitUntil("the task list", () -> texts(list).contains("冰柜陈列"));
        Screens.awaitAnswers();
        ((EditText) list.findViewById(R.id.edit_search)).setText("春季");
        // The search filters the list; the wait ends once a row that does not match it disappears.
        waitUntil("the search", () -> !texts(list).contains("冰柜陈列"));
        Screens.click(list, "春季门头陈列");
        Activity detail = follow(list);
        waitUntil("the detail", () -> texts(detail).contains("原浆礼盒 500ml"));

        tap(detail, "提交", detail.getString(R.string.text_please_take_photo));
        takePhoto(detail);
        tap(detail, "提交", "最少拍2张");
        takePhoto(detail);
        tap(detail, "提交", detail.getString(R.string.text_submit_success));
        assertTrue(detail.isFinishing());
        JsonObject task = server.db().find("displayExecs", "id", "DE0001");
        assertEquals("1", task.get("upload").getAsString());
        // Index 1 is the second photo taken; its stored URL must begin with the app's OSS base and
        // it must carry the seeded address.
        JsonObject image = task.getAsJsonArray("images").get(1).getAsJsonObject();
        assertTrue(image.get("fileUrl").getAsString().startsWith(detail.getString(R.string.oss_url)));
        assertEquals("山西省太原市小店区长治路1号", image.get("address").getAsString());
        waitUntil("the task's new state", () -> texts(list).containsAll(Arrays.asList("执行中", "已上传")));
    }

    @Test
    public void loadMoreAfterAFailedOneShowsTheNextPage() {
        login("13800000001", "abc123");
        // With the 18 copies the task list totals 21 rows, as the awaited counts show: a first
        // page of 20 and one more on the second.
        addCopies("displayExecs", "id", "DE0001", 18);
        Activity list = openMenu("陈列任务");
        RecyclerView rows = list.findViewById(R.id.list);
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 20);
        loadMoreAgainAfterAFailure(list.findViewById(R.id.refreshLayout));
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 21);
    }
}
