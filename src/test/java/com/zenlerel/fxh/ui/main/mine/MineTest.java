/*
 * Robolectric tests of the mine page reached through the bottom bar: logging out in two ways and
 * clearing the cache. openMine is shared with other test classes. It taps the mine tab and blocks
 * until the fragment shows the seed terminal's name, so callers get a page whose user data has
 * loaded. The two logout tests differ in whether the stored authorization is emptied, which is
 * checked directly and by the screen LaunchActivity forwards to.
 */
package com.zenlerel.fxh.ui.main.mine;

import android.app.Activity;
import android.widget.TextView;

import com.biz.http.LocationCache;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.Screens;
import com.zenlerel.fxh.ui.LaunchActivity;
import com.zenlerel.fxh.ui.login.LoginActivity;
import com.zenlerel.fxh.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log out, clear cache, from the mine page of the bottom bar. */
public class MineTest extends AppTest {

    static MineFragment openMine(MainActivity main) {
        main.findViewById(R.id.bottomBar).findViewById(R.id.navigation_mine).performClick();
        MineFragment mine = Screens.fragment(main, MineFragment.class);
        // The name field is filled from a server response. Polling for the seed shop name confirms
        // the user data has arrived before callers read or click anything.
        waitUntil("mine shows the user", () -> "迎泽路烟酒店".equals(((TextView) mine.getView().findViewById(R.id.tv_name)).getText().toString()));
        return mine;
    }

    private MineFragment loginAndOpenMine() {
        login("13800000001", "abc123");
        return openMine(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void logoutButtonClearsLoginAndOpensLogin() {
        MineFragment mine = loginAndOpenMine();
        mine.getView().findViewById(R.id.btnLogout).performClick();
        assertTrue(follow(mine.getActivity()) instanceof LoginActivity);
        assertEquals("", LocationCache.getInstance().getAuthorization());
        // A fresh launch with the authorization emptied must route to login, which shows the
        // logout outlives the current activity.
        assertTrue(follow(Robolectric.buildActivity(LaunchActivity.class).setup().get()) instanceof LoginActivity);
    }

    @Test
    public void logoutCardKeepsLoginSoLaunchGoesToMain() {
        MineFragment mine = loginAndOpenMine();
        mine.getView().findViewById(R.id.cvLogout).performClick();
        assertTrue(follow(mine.getActivity()) instanceof LoginActivity);
        // The card variant also goes to login but keeps the token.
        assertFalse(LocationCache.getInstance().getAuthorization().isEmpty());
        Activity next = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        // Because the token is still there, a new launch skips login and opens MainActivity.
        assertTrue(next instanceof MainActivity);
    }

    @Test
    public void clearCacheShowsSizeThenClears() throws Exception {
        File junk = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // Writing 2048 bytes before the page opens makes the cache size non-zero when the page
            // first computes it.
            out.write(new byte[2048]);
        }
        MineFragment mine = loginAndOpenMine();
        TextView size = mine.getView().findViewById(R.id.tvCacheSize);
        assertFalse("0B".equals(size.getText().toString()));
        mine.getView().findViewById(R.id.cv_clear_cache).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // After clearing, the label reads 0B and the file written at the start is gone from the
        // cache directory.
        assertEquals("0B", size.getText().toString());
        assertFalse(junk.exists());
    }
}
