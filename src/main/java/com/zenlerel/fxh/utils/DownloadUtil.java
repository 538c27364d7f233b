/*
 * Downloads one URL into a subfolder of the app's files directory using a single shared
 * OkHttpClient. download builds the request and enqueues it; the response callback streams the
 * body to a file in 8 KB chunks. Every listener call is posted to a main-looper handler, so UI
 * code can use the callbacks directly. Any IOException along the way removes the partial file and
 * reports failure.
 */
package com.zenlerel.fxh.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenlerel.fxh.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载（OkHttp），保存到应用 files 目录下的 dirName 子目录；回调都在主线程。
 */
public class DownloadUtil {

    private static DownloadUtil sInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazy singleton; the method is synchronized so that concurrent first calls create only one
     * instance.
     */
    public static synchronized DownloadUtil get() {
        if (sInstance == null) {
            sInstance = new DownloadUtil();
        }
        return sInstance;
    }

    public void download(String url, String dirName, OnDownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            mHandler.post(listener::onDownloadFailed);
            return;
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // This runs on an OkHttp worker thread, so the file I/O here stays off the main
                // thread.
                File dir = new File(App.getAppContext().getFilesDir(), dirName);
                File file = new File(dir, getNameFromUrl(url));
                try (ResponseBody body = response.body()) {
                    // A non-2xx status, a missing body or a folder that cannot be created all
                    // reach the catch block as an IOException.
                    if (!response.isSuccessful() || body == null || (!dir.exists() && !dir.mkdirs())) {
                        throw new IOException("download failed: " + response.code());
                    }
                    // This is -1 when the server sends no length.
                    long total = body.contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                            sum += len;
                            // Copied into a final local because sum keeps changing, while the
                            // posted lambda runs later.
                            final long progress = sum;
                            mHandler.post(() -> listener.onDownloading(progress, total));
                        }
                    }
                    // Posted only after both streams close, so the file is fully written when the
                    // listener receives it.
                    mHandler.post(() -> listener.onDownloadSuccess(file));
                } catch (IOException e) {
                    file.delete();
                    mHandler.post(listener::onDownloadFailed);
                }
            }
        });
    }

    private static String getNameFromUrl(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        // For example, ".../files/app.apk?v=2" gives "app.apk"; a URL ending in "/" yields an
        // empty name and falls back to the URL's hash code.
        String name = path.substring(path.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(long progress, long total);

        void onDownloadFailed();
    }
}
