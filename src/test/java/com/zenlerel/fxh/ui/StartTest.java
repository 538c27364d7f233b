package com.zenlerel.fxh.ui;

import android.app.Activity;

import com.biz.http.LocationCache;
import com.zenlerel.fxh.AppTest;
import com.zenlerel.fxh.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** J01 launch. */
public class StartTest extends AppTest {

    @Test
    public void launchWithoutStoredLoginOpensLogin() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Activity next = follow(launch);
        assertTrue(next instanceof LoginActivity);
    }
}
