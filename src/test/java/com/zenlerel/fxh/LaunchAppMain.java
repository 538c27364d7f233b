package com.zenlerel.fxh;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenlerel.fxh.ui.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the app the way a device would: the launcher activity, permissions granted as a user
 * allowing them, then every activity the app starts in turn. Prints each screen it reaches.
 * Run through JUnitCore (see README); the backend replacement must be running.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppMain {

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        Activity current = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        print(current);
        while (true) {
            Intent next = null;
            long end = System.currentTimeMillis() + 5000;
            while (next == null && System.currentTimeMillis() < end) {
                Screens.settle(50);
                next = Shadows.shadowOf(current).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            current = Screens.start(next);
            Screens.settle(1500);
            print(current);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        for (Fragment f : Screens.fragments(activity)) {
            System.out.println("   fragment: " + f.getClass().getName());
        }
        System.out.println("   texts: " + Screens.text(activity));
    }
}
