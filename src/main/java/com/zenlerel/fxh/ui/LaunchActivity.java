/*
 * Splash screen that hides the system bars, asks for runtime permissions, then waits two seconds
 * and opens login or the main screen depending on the cached authorization and terminal code. On
 * the newer-SDK branch, that route runs only if every requested permission was granted; otherwise
 * the activity closes. The delayed start is held in mSubscription so that onDestroy can drop it.
 */
package com.zenlerel.fxh.ui;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.biz.base.BaseLiveDataActivity;
import com.biz.http.LocationCache;
import com.biz.util.IntentBuilder;
import com.zenlerel.fxh.R;
import com.zenlerel.fxh.ui.login.LoginActivity;
import com.zenlerel.fxh.ui.main.MainActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class LaunchActivity extends BaseLiveDataActivity {
    /**
     * All six are requested in one requestEach call, which emits one result per permission into
     * isAllGranted.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};

    CompositeSubscription mSubscription;
    /**
     * Starts true and is ANDed with each permission result, so one denial keeps it false for the
     * completion callback; for example, granted, denied, granted gives true, false, false.
     */
    boolean isAllGranted = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigation();
        requestPermission();
    }

    private void start() {
        // Both cached values must be non-empty for the main screen, so either one empty or null
        // sends the user to login.
        if (TextUtils.isEmpty(LocationCache.getInstance().getAuthorization())
                || TextUtils.isEmpty(LocationCache.getInstance().getTerminalCode())) {
            // startLogin and startMain ignore their argument.
            startLogin("");
        } else {
            startMain("");
        }
    }

    /**
     * Opens the target with a fade transition and then finishes this activity through the builder;
     * startLogin does the same.
     */
    private void startMain(Object o) {
        IntentBuilder.Builder(this, MainActivity.class)
                .overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
                .startActivity()
                .finish(this);
    }

    private void startLogin(Object o) {
        IntentBuilder.Builder(this, LoginActivity.class)
                .overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
                .startActivity()
                .finish(this);
    }

    /**
     * 隐藏底部导航栏
     */
    private void hideNavigation() {
        int uiOptions;
        // From API 19 the immersive and fullscreen flags are added, so the bars stay hidden while
        // the user interacts; below that only the navigation bar is hidden, and Android clears
        // that flag on the next touch.
        if (Build.VERSION.SDK_INT >= 19) {
            uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {

            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    private void requestPermission() {
        // Created before either branch so that onDestroy always has a container to clear.
        mSubscription = new CompositeSubscription();
        if (Build.VERSION.SDK_INT > 21) {
            getRxPermission().requestEach(PERMISSIONS).subscribe(permission -> {
                isAllGranted = isAllGranted && permission.granted;
            }, throwable -> {

            }, () -> {
                // Runs only in onComplete, after a result has arrived for every permission.
                if (isAllGranted) {
                    mSubscription.add(Observable.just(1).delay(2000, TimeUnit.MILLISECONDS)
                            .subscribe(integer -> start()));
                } else {
                    // Drops anything pending before closing.
                    mSubscription.clear();
                    finish();
                }
            });
        } else {
            mSubscription.add(Observable.just(1).delay(2000, TimeUnit.MILLISECONDS)
                    .subscribe(integer -> start()));
        }
    }

    @Override
    protected void onDestroy() {
        // 页面销毁时丢掉还没到点的两秒启动
        mSubscription.clear();
        super.onDestroy();
    }
}
