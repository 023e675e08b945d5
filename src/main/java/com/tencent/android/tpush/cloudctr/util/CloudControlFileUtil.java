/*
 * Copies one file's bytes into another through NIO channels, first creating any missing parent
 * directories and the destination file, and reports the outcome as a boolean instead of throwing.
 */
package com.tencent.android.tpush.cloudctr.util;

import com.tencent.android.tpush.logging.TLogger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class CloudControlFileUtil {

    private static String tag = "cloudcontrol file util";

    /**
     * 复制文件
     * @param src  源文件
     * @param dest 目标文件
     */
    public static boolean copyFile(File src, File dest) {
        AppMethodBeat.i(44740);
        try {
            // getParentFile() returns null when dest has no parent path; the resulting exception
            // reaches the outer catch, is logged, and yields false.
            if (!dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }
            if (!dest.exists()) {
                dest.createNewFile();
            }
            FileChannel in = null, out = null;
            try {
                in = new FileInputStream(src).getChannel();
                // Opening the output stream truncates dest, so an existing longer file ends up
                // holding exactly src's bytes.
                out = new FileOutputStream(dest).getChannel();
                // 连接两个通道，并且从in通道读取，然后写入out通道
                out.transferFrom(in, 0, in.size());
            } catch (IOException e) {
                // 读写异常时直接返回失败，不记录日志
                AppMethodBeat.o(44740);
                return false;
            } finally {
                // Both channels are closed on every path, including the early return above; an
                // exception from close escapes to the outer catch, which logs it and returns
                // false.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        } catch (Exception e) {
            TLogger.e(tag, e.toString());
            AppMethodBeat.o(44740);
            return false;
        }
        AppMethodBeat.o(44740);
        return true;
    }
}
