/*
 * Robolectric tests of the main screen, run as the seed terminal. openMain runs before each test:
 * it logs in, builds MainActivity and waits until the home menu has loaded, so every test starts
 * from a filled home page. The tests then read visible texts, click menu entries or bottom-bar
 * tabs, and use follow to get the screen each tap started.
 */
package com.zenlerel.fxh.ui.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.ui.displaytask.DisplayTaskListFragment;
import com.zenlerel.fxh.ui.main.mine.MyInfoFragment;
import com.zenlerel.fxh.ui.scan.ScanWithZBarActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Exit, home workbench, bottom bar, mine. */
public class MainTest extends AppTest {
    private MainActivity main;

    @Before
    public void openMain() {
        login("13800000001", "abc123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home menu arrives from the server asynchronously. Waiting for the 陈列任务 entry ensures
        // the menu texts and badge counts exist before any test reads them.
        waitUntil("home menu badges", () -> Screens.texts(main).contains("陈列任务"));
        // Lets pending UI work run for a further 500 ms so later reads do not race loads that are
        // still running.
        Screens.settle(500);
    }

    @Test
    public void homeShowsWorkbenchAndOpensMenuScreens() {
        List<String> texts = Screens.texts(main);
        // progress card of the active agreement, menu with to-do badges from the server
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("原浆系列", "1200", "陈列任务", "2", "签收任务", "3")));
        // the seed terminal has an open questionnaire: the home asks to fill it in
        assertNotNull(ShadowDialog.getLatestDialog());
        // The questionnaire prompt is dismissed first so the click reaches the menu underneath
        // rather than the dialog.
        ShadowDialog.getLatestDialog().dismiss();
        Screens.click(main, "陈列任务");
        assertNotNull(Screens.fragment(follow(main), DisplayTaskListFragment.class));
    }

    @Test
    public void bottomBarSwitchesPagesAndOpensScanner() {
        main.findViewById(R.id.navigation_mine).performClick();
        Screens.settle(200);
        // The mine tab maps to pager index 2 and the home tab to index 0. The settle after each
        // click gives the pager time to switch.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        main.findViewById(R.id.navigation_main).performClick();
        Screens.settle(200);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        main.findViewById(R.id.navigation_scan).performClick();
        // The scan tab starts an activity rather than switching pages, so the check looks at the
        // next started screen.
        assertTrue(follow(main) instanceof ScanWithZBarActivity);
    }

    @Test
    public void mineShowsTheTerminalAndOpensItsCards() {
        main.findViewById(R.id.navigation_mine).performClick();
        Screens.settle(200);
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("迎泽路烟酒店") && texts.contains("13800000001"));
        main.findViewById(R.id.cv_my_info).performClick();
        assertNotNull(Screens.fragment(follow(main), MyInfoFragment.class));
    }

    @Test
    public void secondBackWithinTheWindowLeavesToTheLauncher() {
        main.onBackPressed();
        // The first back press only warns with this toast and keeps the activity alive. The second
        // press starts the home launcher and finishes the activity.
        assertEquals(main.getString(R.string.toast_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        Intent home = Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }
}
