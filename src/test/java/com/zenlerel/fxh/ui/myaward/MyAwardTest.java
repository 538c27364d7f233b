/*
 * Robolectric tests of the my-award pages. open logs in, starts the 我的奖励 entry through the home's
 * own helper, taps a labelled row and follows to the row's screen. shows then polls until every
 * given text is on screen, because each page fills from the server after it opens.
 */
package com.zenlerel.fxh.ui.myaward;

import android.app.Activity;

import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.ui.main.MainActivity;
import com.zenlerel.fxh.ui.main.MainPageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertTrue;

/** Award counts, rewards issued, points ledger, from the home menu 我的奖励. */
public class MyAwardTest extends AppTest {

    /** Opens 我的奖励 and taps the row with the label. */
    private static Activity open(String label) {
        login("13800000001", "abc123");
        Activity award = home("我的奖励");
        Screens.click(award, label);
        return follow(award);
    }

    private static void shows(Activity a, String... texts) {
        waitUntil(String.join(",", texts), () -> Screens.texts(a).containsAll(java.util.Arrays.asList(texts)));
    }

    /** The home menu's tap on the label, through the app's own MainPageUtils (the entry lies below the fold). */
    static Activity home(String label) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainPageUtils.start runs the same action as a menu tap, so the entry is reached without
        // scrolling the home list to find it.
        MainPageUtils.start(main, label);
        return follow(main);
    }

    @Test
    public void scanAwardCounts() {
        Activity a = open("扫码奖励");
        shows(a, "扫码奖励数量", "原浆系列扫码积分", "50", "金标系列扫码积分", "15");
    }

    @Test
    public void rewardsIssuedListAndDetail() {
        Activity a = open("奖励发放查询");
        shows(a, "RW20240301", "门店灯箱签收", "2024-03-05 10:00:00");
        // The seeded 春节物料签收 record must not appear in this list.
        assertTrue(!Screens.texts(a).contains("春节物料签收"));
        Screens.click(a, "门店灯箱签收");
        shows(follow(a), "门头灯箱", "1", "个");
    }

    @Test
    public void pointsLedgerPerLevel() {
        Activity a = open("积分兑换");
        // After the ledger loads for the first series, the summary figures and the exchange row
        // must all be shown together.
        shows(a, "原浆系列", "5050", "360", "4690", "DH20240601001", "-360", "积分兑换");
        a.findViewById(R.id.ll_exchange_serial).performClick();
        // Choosing the second item in the series picker reloads the ledger for that level.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shows(a, "金标系列", "2015", "期初积分");
    }
}
