/*
 * Covers the content screens reached from the main menu: notices, product introductions, brand
 * videos and the brand story. openFirst logs in, opens a menu list, taps the row with a title and
 * returns both the list and the screen that tap started. Tests can therefore check the detail and
 * then go back to the list. assertDetail compares the HTML last loaded into the detail's WebView
 * with the expected body.
 */
package com.zenlerel.fxh.ui.interaction;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;

import org.junit.Test;
import org.robolectric.Shadows;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Notices, product introduction, brand videos, brand story. */
public class InteractionTest extends AppTest {

    /** Opens the menu entry, waits for the list's first row with this title and taps it; returns the list. */
    private static Activity[] openFirst(String menu, String title) {
        login("13800000001", "abc123");
        Activity list = openMenu(menu);
        waitUntil(title, () -> Screens.texts(list).contains(title));
        Screens.click(list, title);
        // Index 0 is the list and index 1 is the detail it started.
        return new Activity[]{list, follow(list)};
    }

    private static void assertDetail(Activity detail, String title, String html) {
        waitUntil("detail", () -> Screens.texts(detail).contains(title));
        // Reads the data argument of the last loadDataWithBaseURL call on the shadow WebView, so
        // the comparison is exact HTML, not rendered text.
        assertEquals(html, Shadows.shadowOf((WebView) detail.findViewById(R.id.web_interact_content)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void readNoticeLosesItsRedDot() {
        Activity[] a = openFirst("消息公告", "五一期间扫码积分翻倍");
        RecyclerView rows = a[0].findViewById(R.id.list);
        // Before anything is opened, the first notice shows its unread dot and the second does
        // not.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.view).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.view).getVisibility());
        assertDetail(a[1], "五一期间扫码积分翻倍", "<p>5月1日至5月5日，门店扫码销售积分翻倍。</p>");
        // Pausing and resuming the list runs its onResume, after which the opened notice's dot
        // must be hidden.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a[0]);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a[0]);
        waitUntil("dot cleared", () -> rows.getChildAt(0).findViewById(R.id.view).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void noticeLoadMoreAfterAFailedOneShowsTheNextPage() {
        login("13800000001", "abc123");
        // 19 copies bring the notice list to 21 rows, as the awaited counts show.
        addCopies("interactions", "id", "IN3", 19);
        Activity list = openMenu("消息公告");
        RecyclerView rows = list.findViewById(R.id.list);
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 20);
        loadMoreAgainAfterAFailure(list.findViewById(R.id.refreshLayout));
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 21);
    }

    @Test
    public void productIntroductionOpensDetail() {
        Activity[] a = openFirst("产品介绍", "清香原浆 500ml 产品介绍");
        assertDetail(a[1], "清香原浆 500ml 产品介绍", "<p>清香型，52度，500ml，入口绵甜，回味爽净。</p>");
    }

    @Test
    public void brandVideoPlaysItsUrl() throws Exception {
        Activity[] a = openFirst("品牌视频", "品牌宣传片");
        VideoView video = a[1].findViewById(R.id.video_view);
        waitUntil("video", () -> Shadows.shadowOf(video).getVideoURIString() != null);
        String url = Shadows.shadowOf(video).getVideoURIString();
        assertEquals(server.baseUrl() + "files/brand.mp4", url);
        // The URL is really fetched from the test server to show that a non-empty file is behind
        // it.
        assertTrue(new URL(url).openStream().readAllBytes().length > 0);
        assertEquals("品牌宣传片", a[1].getTitle().toString());
    }

    @Test
    public void brandStoryOpensDetail() {
        Activity[] a = openFirst("汾酒故事", "一坛老酒的百年故事");
        assertDetail(a[1], "一坛老酒的百年故事", "<h3>百年酿造</h3><p>从地缸发酵到陶坛陈放，每一滴酒都经过时间的打磨。</p>");
    }
}
