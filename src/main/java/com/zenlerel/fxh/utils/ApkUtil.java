package com.zenlerel.fxh.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.biz.util.FileUtil;
import com.biz.util.LogUtil;
import com.biz.util.MD5;

import java.io.File;

public class ApkUtil {

    /**
     * 安装文件
     */
    public static void install(Context mContext, String filePath) {
        // A missing or empty source file returns without starting any install.
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        long fileSize = file.length();

        if (fileSize > 0) {
            // The copy's name comes from the MD5 of the source path, so reinstalling from the same
            // path overwrites one copy. It lies in the app's own cache dir, where no other app can
            // replace it before the installer reads it.
            File apkFile = new File(mContext.getCacheDir(), "pcc_" + MD5.toMD5(filePath) + ".apk");

            FileUtil.fileChannelCopy(file, apkFile);

            LogUtil.print("开始执行安装: " + filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //在服务中开启activity必须设置flag
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // android 7.0 及以上通过 FileProvider 授权访问安装包
            if (Build.VERSION.SDK_INT >= 24) {
                LogUtil.print("版本大于 N ，开始使用 fileProvider 进行安装");
                // Lets the package installer read the content URI. The manifest's provider for this
                // authority exposes the cache dir (res/xml/file_paths.xml).
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(
                        mContext
                        , "com.biz.pcc.fileprovider"
                        , apkFile);

                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                LogUtil.print("正常进行安装");
                // 安装器按文件路径读取：只开放读权限，其他应用仍不能改写
                apkFile.setReadable(true, false);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            mContext.startActivity(intent);
        }
    }
}
