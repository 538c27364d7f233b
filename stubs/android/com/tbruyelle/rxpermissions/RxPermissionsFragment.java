// Stand-in for the RxPermissions library (not served): headless Fragment that sends permission requests and receives onRequestPermissionsResult.
package com.tbruyelle.rxpermissions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class RxPermissionsFragment extends Fragment {
    interface Callback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private final SparseArray<Callback> mCallbacks = new SparseArray<>();
    private final List<Runnable> mPending = new ArrayList<>();
    private int mNextCode = 1;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    /** 未附着到 Activity 前的请求在 onCreate 时发出 */
    void request(String[] permissions, Callback callback) {
        // Unlike RxPermissions, which reuses one fixed code, each call gets an 8-bit code; from
        // the 256th call codes repeat, replacing any callback still pending.
        int code = mNextCode++ & 0xff;
        mCallbacks.put(code, callback);
        Runnable send = () -> requestPermissions(permissions, code);
        if (isAdded()) {
            send.run();
        } else {
            mPending.add(send);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Runnable r : mPending) {
            r.run();
        }
        mPending.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = mCallbacks.get(requestCode);
        if (callback != null) {
            mCallbacks.remove(requestCode);
            callback.onResult(permissions, grantResults);
        }
    }
}
