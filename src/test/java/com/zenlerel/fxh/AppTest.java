package com.zenlerel.fxh;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.location.LocationClient;
import com.biz.http.ResponseJson;
import com.biz.util.RxUtil;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlerel.fxh.config.UrlConfig;
import com.zenlerel.fxh.entity.LoginInfo;
import com.zenlerel.fxh.ui.main.HomeFragment;
import com.zenlerel.fxh.ui.main.MainActivity;
import com.zenlerel.fxh.model.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

import fxh.server.MockServer;

/**
 * Base of the app tests: the backend replacement runs in-process on a free port with fresh data,
 * the app points at it, and the user has granted what the launcher asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MockServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh event bus, so activities left over from an earlier test receive no events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = MockServer.start(0, new File("stubs/server/data"));
        UrlConfig.getInstance().setBaseDefaultUrl(server.baseUrl());
        RxUtil.clickInterval = 0;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        Robolectric.setupContentProvider(MediaScanner.class, "media");
    }

    @After
    public void stopServer() {
        server.stop();
        LocationClient.setGeocoder(null);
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

    /** Opens a home menu entry by its label, as a tap on MainActivity's menu does, and starts that screen. */
    protected static <A extends Activity> A openMenu(String label) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapMenu(main, label);
        return follow(main);
    }

    /** Scrolls the home list down to the menu entry, as a finger would, and taps it (not the bottom bar's 扫码). */
    protected static void tapMenu(MainActivity main, String label) {
        RecyclerView home = Screens.fragment(main, HomeFragment.class).getView().findViewById(R.id.list);
        waitUntil("menu " + label, () -> {
            if (Screens.find(home, label) != null) return true;
            home.scrollBy(0, 200);
            return false;
        });
        Screens.click(home, label);
    }

    /** Taps the view that shows this text and waits for the toast. */
    protected static void tap(Activity activity, String text, String toast) {
        Screens.click(activity, text);
        waitUntil("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Taps the photo grid's add tile with a GPS fix (and its address) set, writes a small JPEG where the
     * camera was asked to, hands the camera result to the activity and waits for the photo in the grid.
     */
    protected static void takePhoto(Activity activity) {
        locate();
        RecyclerView grid = ((View) activity.findViewById(R.id.headView).getParent()).findViewById(R.id.list);
        int count = grid.getAdapter().getItemCount();
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.icon).performClick();
        camera(activity);
        waitUntil("the photo in the grid", () -> grid.getAdapter().getItemCount() > count);
    }

    /** Sets a GPS fix in 太原市小店区 and the geocoder's address for it. */
    protected static void locate() {
        Context app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.87);
        fix.setLongitude(112.55);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Geocoder geocoder = new Geocoder(app);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("山西省");
        address.setLocality("太原市");
        address.setSubLocality("小店区");
        address.setAddressLine(0, "山西省太原市小店区长治路1号");
        Shadows.shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        LocationClient.setGeocoder(geocoder);
    }

    /** Acts as the camera app for the capture the activity asked for: writes a small JPEG there, returns RESULT_OK. */
    protected static void camera(Activity activity) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        waitUntil("the camera", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The system media scanner that the camera intent's file:// output passes (target SDK 28): keeps the file's address. */
    public static class MediaScanner extends ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Adds n copies of a row of a backend table, each under its own id, so a list gets more pages. */
    protected void addCopies(String table, String idField, String id, int n) {
        JsonObject row = server.db().find(table, idField, id);
        for (int i = 0; i < n; i++) {
            JsonObject copy = row.deepCopy();
            copy.addProperty(idField, id + "-" + i);
            server.db().table(table).add(copy);
        }
    }

    /** Pulls up for more while the backend cannot be reached, then pulls up again once it is back. */
    protected static void loadMoreAgainAfterAFailure(SmartRefreshLayout refresh) {
        Screens.awaitAnswers();
        String url = UrlConfig.getInstance().getBaseDefaultUrl();
        UrlConfig.getInstance().setBaseDefaultUrl("http://127.0.0.1:1/");
        refresh.autoLoadmore();
        Screens.awaitAnswers();
        UrlConfig.getInstance().setBaseDefaultUrl(url);
        refresh.autoLoadmore();
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }
}
