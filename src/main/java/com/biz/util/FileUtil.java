/*
 * Copies one file to another through NIO channels, overwriting the target.
 */
package com.biz.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtil {

    /**
     * 用文件通道复制文件，目标已存在则覆盖
     */
    public static void fileChannelCopy(File source, File target) {
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(target).getChannel()) {
            long size = in.size(), pos = 0;
            while (pos < size) {
                // transferTo may move fewer bytes than requested, so the loop continues from the
                // new position until the whole size is copied.
                pos += in.transferTo(pos, size - pos, out);
            }
        } catch (IOException e) {
            // Failures are only logged, and nothing is reported to the caller.
            LogUtil.print(e);
        }
    }
}
