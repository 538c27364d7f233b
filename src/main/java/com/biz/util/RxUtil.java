/*
 * Turns view clicks and text changes into Observables. Each one installs a listener on subscribe
 * and removes it on unsubscribe. Each subscription sets the view's single click listener, so the
 * latest subscriber replaces any earlier one.
 */
package com.biz.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * 控件事件转为 Observable
 */
public class RxUtil {

    /**
     * click 的防重复点击间隔（毫秒），间隔内的再次点击被忽略；设为 0 则不防抖
     */
    public static long clickInterval = 500;

    /**
     * 点击事件，防重复点击
     */
    public static Observable<Object> click(View view) {
        return Observable.create(subscriber -> {
            // The time of the last emitted click for this subscription, kept in an array so the
            // lambda can update it.
            long[] last = {0};
            view.setOnClickListener(v -> {
                long now = System.currentTimeMillis();
                // clickInterval is read on every click, so changes take effect immediately. With
                // 500 ms, clicks at 0, 300 and 600 ms emit only the first and the third.
                if (now - last[0] >= clickInterval && !subscriber.isUnsubscribed()) {
                    last[0] = now;
                    subscriber.onNext(v);
                }
            });
            // On unsubscribe, the view's click listener is set to null.
            subscriber.add(Subscriptions.create(() -> view.setOnClickListener(null)));
        });
    }

    /**
     * 点击事件，每次点击都发送（用于连续点击的场景）
     */
    public static Observable<Object> clickQuick(View view) {
        return Observable.create(subscriber -> {
            view.setOnClickListener(v -> {
                if (!subscriber.isUnsubscribed()) subscriber.onNext(v);
            });
            subscriber.add(Subscriptions.create(() -> view.setOnClickListener(null)));
        });
    }

    /**
     * 文本变化：订阅时先发送当前文本，之后每次变化发送新文本
     */
    public static Observable<String> textChanges(TextView view) {
        return Observable.create(subscriber -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!subscriber.isUnsubscribed()) subscriber.onNext(s.toString());
                }
            };
            view.addTextChangedListener(watcher);
            subscriber.add(Subscriptions.create(() -> view.removeTextChangedListener(watcher)));
            // The current text is emitted after the watcher is attached, so no change in between
            // is missed.
            subscriber.onNext(view.getText().toString());
        });
    }

    /**
     * 在新线程订阅，在主线程回调
     */
    public static <T> void newThreadSubscribe(Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError) {
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}
