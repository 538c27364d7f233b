// Stand-in for the Pgyer update SDK (outside service): asks GET {PgyerProvider server}update/latest of the backend replacement, downloads the apk with OkHttp.
package com.pgyersdk.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pgyersdk.PgyerProvider;
import com.pgyersdk.update.javabean.AppBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PgyUpdateManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static DownloadFileListener sDownloadFileListener;

    public static class Builder {
        private boolean forced;
        private boolean userCanRetry = true;
        private boolean deleteHistroyApk;
        private UpdateManagerListener updateManagerListener;
        private DownloadFileListener downloadFileListener;

        /** 是否强制更新（只用于 SDK 自带的更新对话框） */
        public Builder setForced(boolean forced) {
            // In this stub the forced and userCanRetry flags are only stored and nothing reads
            // them, while the Pgyer SDK uses them in its own update and download dialogs.
            this.forced = forced;
            return this;
        }

        /** 下载失败后是否提示重试（只用于 SDK 自带的下载对话框） */
        public Builder setUserCanRetry(boolean userCanRetry) {
            this.userCanRetry = userCanRetry;
            return this;
        }

        /** 检查更新前是否删除本地历史 apk */
        public Builder setDeleteHistroyApk(boolean deleteHistroyApk) {
            this.deleteHistroyApk = deleteHistroyApk;
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.updateManagerListener = listener;
            return this;
        }

        public Builder setDownloadFileListener(DownloadFileListener listener) {
            this.downloadFileListener = listener;
            return this;
        }

        /** 注册并检查更新，结果在主线程回调 */
        public void register() {
            sDownloadFileListener = downloadFileListener;
            Context context = PgyerProvider.context();
            if (deleteHistroyApk) {
                File[] files = apkDir(context).listFiles((dir, name) -> name.endsWith(".apk"));
                if (files != null) for (File f : files) f.delete();
            }
            UpdateManagerListener listener = updateManagerListener;
            // In this stub, with no UpdateManagerListener, no check runs and no dialog appears,
            // while the Pgyer SDK then shows its own update dialog.
            if (listener == null) return;
            // 服务端版本号大于本机 versionCode 时才算有更新
            Observable.fromCallable(() -> {
                AppBean bean = latest();
                return bean != null && Integer.parseInt(bean.getVersionCode()) > installedVersionCode(context) ? bean : null;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        if (bean != null) listener.onUpdateAvailable(bean);
                        else listener.onNoUpdateAvailable();
                    }, e -> listener.checkUpdateFailed(e instanceof Exception ? (Exception) e : new Exception(e)));
        }
    }

    /** 更新服务返回 {"code":"200","msg":"ok","data":{versionCode,versionName,releaseNote,downloadURL}} */
    private static AppBean latest() throws IOException {
        Request request = new Request.Builder().url(PgyerProvider.getServerUrl() + "update/latest").build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            if (!"200".equals(json.get("code").getAsString())) throw new IOException(String.valueOf(json.get("msg")));
            JsonElement data = json.get("data");
            return data == null || data.isJsonNull() ? null : new Gson().fromJson(data, AppBean.class);
        }
    }

    @SuppressWarnings("deprecation")
    private static int installedVersionCode(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    private static File apkDir(Context context) {
        File dir = new File(context.getCacheDir(), "pgyer");
        dir.mkdirs();
        return dir;
    }

    /** 下载 apk 到缓存目录，进度（百分比）与结果在主线程回调给注册时的 DownloadFileListener */
    public static void downLoadApk(String url) {
        DownloadFileListener listener = sDownloadFileListener;
        File dir = apkDir(PgyerProvider.context());
        Observable.create((Observable.OnSubscribe<Object>) sub -> {
            String name = Uri.parse(url).getLastPathSegment();
            File file = new File(dir, name != null && name.endsWith(".apk") ? name : "update.apk");
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                ResponseBody body = response.body();
                long total = body.contentLength(), done = 0;
                int percent = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        int p = total > 0 ? (int) (done * 100 / total) : 0;
                        if (p != percent) sub.onNext(percent = p);
                    }
                }
                if (percent != 100) sub.onNext(100);
                sub.onNext(file);
                sub.onCompleted();
            } catch (IOException e) {
                file.delete();
                sub.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                // 进度发得比主线程处理快时先缓存，不丢进度和结果
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (listener == null) return;
                    if (o instanceof File) listener.downloadSuccessful((File) o);
                    else listener.onProgressUpdate((Integer) o);
                }, e -> {
                    if (listener != null) listener.downloadFailed();
                });
    }

    /** 打开系统安装界面安装 apk */
    public static void installApk(File file) {
        // 允许把 file:// 地址交给安装程序
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PgyerProvider.context().startActivity(intent);
    }
}
