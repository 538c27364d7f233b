/*
 * ViewModel base that runs RxJava requests and turns failures into RestErrorInfo values on the
 * error LiveData that BaseActivity and BaseFragment observe. submitRequest subscribes on the io
 * scheduler, delivers onNext on the main thread, and keeps each subscription so onCleared can
 * cancel them all together.
 */
package com.biz.base;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.biz.application.BaseApplication;
import com.biz.http.ResponseJson;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * ViewModel基类：在io线程发请求、主线程回调，错误统一放进error LiveData
 */
public class BaseViewModel extends ViewModel {
    /**
     * Set by whichever page registers this ViewModel; the last one to do so wins.
     */
    protected BaseActivity mActivity;
    protected CompositeSubscription mSubscription = new CompositeSubscription();
    protected MutableLiveData<RestErrorInfo> error = new MutableLiveData<>();

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }

    public MutableLiveData<RestErrorInfo> getErrorLiveData() {
        return error;
    }

    public <T> void submitRequest(Observable<T> observable, Action1<T> onNext) {
        mSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, throwable -> {
                    Log.e("BaseViewModel", "request failed", throwable);
                    String msg = throwable.getMessage();
                    // Falls back to toString when the message is null or empty, so a bare
                    // exception is reported by its class name.
                    sendError(new RestErrorInfo(TextUtils.isEmpty(msg) ? throwable.toString() : msg));
                }));
    }

    public void sendError(ResponseJson responseJson) {
        sendError(new RestErrorInfo(responseJson));
    }

    public void sendError(int msgRes) {
        sendError(getError(msgRes));
    }

    /**
     * TOKEN失效(10002/10007)时另发到EventBus，由主页面回到登录
     */
    public void sendError(RestErrorInfo info) {
        // setValue is only allowed on the main thread. postValue from other threads delivers
        // later, and if it is posted twice before delivery, only the last value arrives.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            error.setValue(info);
        } else {
            error.postValue(info);
        }
        if (info != null && info.isTokenNoEfficacy()) {
            EventBus.getDefault().post(info);
        }
    }

    public RestErrorInfo getError(int msgRes) {
        return new RestErrorInfo(getString(msgRes));
    }

    public static String getString(int res) {
        // Requires BaseApplication.onCreate to have run, because the context comes from there.
        return BaseApplication.getAppContext().getString(res);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear() cancels pending requests so their callbacks never reach a cleared ViewModel, and
        // it leaves the composite usable.
        mSubscription.clear();
    }
}
