/*
 * Builds fixed paths under external storage and reads a raw Android resource into one String. The
 * path constants are computed once from Environment when the class is first used. They therefore
 * reflect the storage location at that moment. readRawResource does not depend on them.
 */
package com.dramevel.koo_core.storage;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StorageUtils {
    private static final String rootPath = Environment.getExternalStorageDirectory().getPath();
    public static final String uploadPhotosPath = Environment.getExternalStorageDirectory().getPath() + "/a_upload_photos/";//上传图片目录
    public static final String webCachePath = Environment.getExternalStorageDirectory().getPath() + "/app_web_cache/";//webview缓存目录
    public final static String cameraPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera/";//相机目录

    /**
     * Appends each line without a separator, so line terminators are lost: a resource holding
     * "ab\ncd" returns "abcd". On an IOException while reading, it logs the trace and returns
     * whatever was read so far. An invalid rawId throws from openRawResource before the try.
     */
    public static String readRawResource(final Context context, final int rawId) {
        final InputStream is = context.getResources().openRawResource(rawId);
        final BufferedInputStream bis = new BufferedInputStream(is);
        final InputStreamReader isr = new InputStreamReader(bis);
        final BufferedReader reader = new BufferedReader(isr);
        final StringBuilder builder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                isr.close();
                bis.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }
}
