/*
 * Checks where the launch screen leads. With nothing stored it starts LoginActivity, and after the
 * app's own login call has stored a token and user it starts MainActivity instead.
 */
package com.zenlerel.fxh.ui;

import android.app.Activity;

import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.ui.login.LoginActivity;
import com.zenlerel.fxh.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** Launch. */
public class StartTest extends AppTest {

    @Test
    public void launchWithoutStoredLoginOpensLogin() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Activity next = follow(launch);
        assertTrue(next instanceof LoginActivity);
    }

    @Test
    public void launchWithStoredLoginOpensMain() {
        // The login has to run before LaunchActivity is built, because the second case depends on
        // what that call stores.
        login("13800000001", "abc123");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(follow(launch) instanceof MainActivity);
    }
}
