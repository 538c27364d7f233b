/*
 * Uploads a local image file and emits the object name it was stored under. The work runs in a
 * fromCallable on the io scheduler. It checks the file, builds a unique name, and calls
 * securityToken to fetch a temporary token with a blocking GET. It then sends the file with a
 * blocking PUT that carries that token. Results and errors reach the subscriber on the Android
 * main thread, and both requests share one lazily created OkHttpClient.
 */
package com.biz.image.upload;

import com.biz.http.HttpResponseCode;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlerel.fxh.config.UrlConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图片上传到对象存储：先向服务器的 STS 接口取临时上传凭证（App 内不保存存储密钥），
 * 再带凭证 PUT {服务器地址}oss/{bucket}/{objectName}，成功后发送 objectName（相对路径），
 * 调用方再拼上 oss_url。在 io 线程上传，在主线程回调。
 */
public class UploadImageUtil {

    /**
     * Created on first use by getClient, then reused for the STS request and for every upload.
     */
    private static OkHttpClient client;

    /**
     * Synchronized so that two io threads calling at once still end up with a single client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * @param localPath 本地图片路径
     * @param bucket    存储空间
     * @param isPublic  调用方均传 false，本地对象存储不区分
     */
    public static Observable<String> upload(String localPath, String bucket, boolean isPublic) {
        // Nothing runs until subscription, and each subscriber triggers its own token request and
        // upload. isPublic does not affect the request.
        return Observable.fromCallable(() -> {
            File file = localPath == null ? null : new File(localPath);
            // A null path and a directory both fail here with FileNotFoundException, which reaches
            // the subscriber's onError.
            if (file == null || !file.isFile()) {
                throw new FileNotFoundException("image not found: " + localPath);
            }
            String objectName = createObjectName(file.getName());
            String url = (UrlConfig.getInstance().getBaseDefaultUrl() + "/oss/" + bucket + "/" + objectName)
                    .replaceAll("(?<!:)/{2,}", "/");
            // Falls back to application/octet-stream when the extension gives no known type.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            Request request = new Request.Builder()
                    .url(url)
                    .header("x-oss-security-token", securityToken())
                    .put(RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file))
                    .build();
            // try-with-resources closes the response, and any non-2xx code becomes an IOException.
            try (Response response = getClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("upload failed: HTTP " + response.code());
                }
            }
            return objectName;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 向服务器取临时上传凭证
     */
    private static String securityToken() throws IOException {
        Request request = new Request.Builder()
                .url((UrlConfig.getInstance().getBaseDefaultUrl() + "/rest/oss/stsToken").replaceAll("(?<!:)/{2,}", "/"))
                .build();
        try (Response response = getClient().newCall(request).execute()) {
            // Expects a JSON object with code, msg and data.securityToken. A missing field or a
            // non-JSON body throws, which also fails the upload.
            JsonObject reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
            if (!HttpResponseCode.SUCCESS_CODE.code.equals(reply.get("code").getAsString())) {
                throw new IOException("sts failed: " + reply.get("msg"));
            }
            return reply.getAsJsonObject("data").get("securityToken").getAsString();
        }
    }

    /**
     * 唯一文件名，保留原扩展名
     */
    private static String createObjectName(String fileName) {
        // Example: "Photo.JPG" gives "<millis>_<32 hex chars>.jpg", while a name without a dot
        // gets no extension.
        int dot = fileName.lastIndexOf('.');
        String ext = dot >= 0 ? fileName.substring(dot).toLowerCase() : "";
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "") + ext;
    }
}
