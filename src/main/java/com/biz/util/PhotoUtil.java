/*
 * Starts camera capture or a gallery pick for an activity; results come back through
 * onActivityResult with the request codes defined here. For the camera, the caller receives the
 * output file Uri up front. getPath later turns a returned Uri into a local file path, copying
 * content that has no direct path into the cache directory.
 */
package com.biz.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.biz.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import rx.functions.Action1;

/**
 * 拍照(请求码2082)与相册(请求码2083)，结果在Activity/Fragment的onActivityResult中处理
 */
public class PhotoUtil {
    public static final int REQUEST_CAMERA = 2082;
    public static final int REQUEST_GALLERY = 2083;

    /**
     * 打开相机，照片写入应用目录下的新文件，文件Uri先交给action保存
     */
    public static void photo(BaseActivity activity, Action1<Uri> action) {
        // Falls back to internal storage when external storage is unavailable; mkdirs does nothing
        // if the folder already exists.
        File dir = activity.getExternalFilesDir("photo");
        if (dir == null) dir = new File(activity.getFilesDir(), "photo");
        dir.mkdirs();
        Uri uri = Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        // The camera writes to this Uri, so the caller keeps it from here in order to read the
        // photo later.
        if (action != null) action.call(uri);
        // 不用FileProvider，直接传file://给相机
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void gallery(BaseActivity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 选择拍照或相册，拍照时Uri交给action
     */
    public static void showDialogPhoto(Object tag, BaseActivity activity, Action1<Uri> action) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    // Item 0 is the camera; any other choice opens the gallery.
                    if (which == 0) photo(activity, action);
                    else gallery(activity);
                })
                .show();
    }

    /**
     * Uri对应的本地文件路径；content://取不到路径时复制到缓存目录
     */
    public static String getPath(Activity activity, Uri uri) {
        if (uri == null) return null;
        // A Uri without a scheme is treated as a plain file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // Reads the _data column when the provider exposes it, and uses it only if that file
        // actually exists.
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) return path;
            }
        } catch (Exception ignored) {
            // 没有_data列的提供方走下面的复制
        }
        // The cache file name comes from the Uri's hash, so picking the same Uri again overwrites
        // the same file.
        File file = new File(activity.getCacheDir(), "pick_" + Math.abs(uri.toString().hashCode()) + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
            return file.getPath();
        } catch (Exception e) {
            // Any failure while copying, including a null input stream, gives null.
            return null;
        }
    }
}
