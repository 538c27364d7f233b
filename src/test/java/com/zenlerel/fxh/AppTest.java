package com.zenlerel.fxh;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.biz.http.ResponseJson;
import com.biz.util.RxUtil;
import com.zenlerel.fxh.config.UrlConfig;
import com.zenlerel.fxh.entity.LoginInfo;
import com.zenlerel.fxh.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

import fxh.server.MockServer;

/**
 * Base of the job tests: the backend replacement runs in-process on a free port with fresh data,
 * the app points at it, and the user has granted what the launcher asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MockServer server;

    @Before
    public void startServer() throws Exception {
        server = MockServer.start(0, new File("stubs/server/data"));
        UrlConfig.getInstance().setBaseDefaultUrl(server.baseUrl());
        RxUtil.clickInterval = 0;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the app's own login call, which stores the token and the user. */
    protected static void login(String username, String password) {
        ResponseJson<LoginInfo> r = UserModel.login(RuntimeEnvironment.getApplication(), username, password, 0)
                .toBlocking().first();
        if (!r.isOk()) {
            throw new AssertionError("login failed: " + r.msg);
        }
    }

    /** Waits for the next activity the given one starts and starts it. */
    protected static <A extends Activity> A follow(Activity from) {
        return Screens.follow(from, 10000);
    }

    protected static void waitUntil(String what, java.util.function.BooleanSupplier condition) {
        Screens.waitUntil(what, 10000, condition);
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }
}
