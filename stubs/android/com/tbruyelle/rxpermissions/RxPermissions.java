// Stand-in for the RxPermissions library (not served, RxJava 1): asks Android for runtime permissions through a headless support Fragment.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final FragmentActivity mActivity;

    public RxPermissions(Activity activity) {
        // In this stub the cast throws for an Activity that is not a FragmentActivity, unlike
        // RxPermissions, which accepts any Activity.
        mActivity = (FragmentActivity) activity;
    }

    /** 全部授予时发出 true, 否则 false */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission p : list) {
                if (!p.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    /** 每个权限发出一个结果, 然后结束 */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(subscriber -> {
            List<String> ask = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, p) == PackageManager.PERMISSION_GRANTED) {
                    subscriber.onNext(new Permission(p, true));
                } else {
                    ask.add(p);
                }
            }
            if (ask.isEmpty()) {
                subscriber.onCompleted();
                return;
            }
            fragment().request(ask.toArray(new String[0]), (names, results) -> {
                // 取消时结果为空数组, 视为拒绝
                for (int i = 0; i < ask.size(); i++) {
                    boolean granted = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
                    subscriber.onNext(new Permission(ask.get(i), granted));
                }
                subscriber.onCompleted();
            });
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }
}
