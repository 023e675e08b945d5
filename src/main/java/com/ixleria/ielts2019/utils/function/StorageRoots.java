/*
 * Finds writable storage roots for caching video files. On API 19 and up, getCanCachePaths asks
 * the platform for an app directory named VIDEO on each volume. On older systems it appends the
 * same app-specific path to each root from getExternalStoragePaths. That method lists the primary
 * external storage first, then runs the mount command and keeps the writable mount points that
 * pass a set of keyword filters. Every returned path ends with a file separator.
 */
package com.ixleria.ielts2019.utils.function;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageRoots {
    
    /**
     * 获取可用于缓存的SDCard绝对路径
     */
    public static List<String> getCanCachePaths(Context context) {
        List<String> paths = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // getExternalFilesDirs returns one entry per volume and null for a volume that is not
            // available now; null entries are skipped below.
            File[] dirPaths = context.getExternalFilesDirs("VIDEO");
            if (dirPaths != null) {
                Logger.logDebug("SDCardUtil", "getCanCachePath():" + Arrays.toString(dirPaths));
                for (File file : dirPaths) {
                    if (file != null) {
                        paths.add(file.getAbsolutePath() + File.separator);
                    }
                }
            }
        } else {
            List<String> roots = getExternalStoragePaths();
            for (String path : roots) {
                // Each root already ends with a separator, so the app's files/VIDEO path is joined
                // straight onto it.
                paths.add(path + "Android/data/com.ixleria.ielts2019/files/VIDEO" + File.separator);
            }
        }
        return paths;
    }
    
    /**
     * 获取手机扩展存储的绝对路径
     */
    public static List<String> getExternalStoragePaths() {
        List<String> paths = new ArrayList<>();
        String extFileStatus = Environment.getExternalStorageState();
        File extFile = Environment.getExternalStorageDirectory();
        // The primary root is listed only when it is mounted, exists as a directory and is
        // writable.
        if (extFileStatus.equals(Environment.MEDIA_MOUNTED)
                && extFile.exists() && extFile.isDirectory()
                && extFile.canWrite()) {
            paths.add(extFile.getAbsolutePath() + File.separator);
        }
        Process proc = null;
        BufferedReader br = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // Each output line of mount is read. Only lines that mention fat, fuse or storage are
            // kept, and the keyword checks below then drop system and data mounts.
            proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                if (line.contains("fat") || line.contains("fuse")
                        || line.contains("storage")) {
                    if (line.contains("secure")) continue;
                    if (line.contains("asec")) continue;
                    if (line.contains("firmware")) continue;
                    if (line.contains("shell")) continue;
                    if (line.contains("obb")) continue;
                    if (line.contains("legacy")) continue;
                    if (line.contains("data")) continue;
                    
                    // The second space-separated field is taken as the mount point, e.g. "dev
                    // /mnt/ext vfat rw" gives "/mnt/ext"; lines with fewer than two fields are
                    // skipped.
                    String[] temp = line.split(" ");
                    if (1 >= temp.length) {
                        continue;
                    }
                    String path = temp[1];
                    if (!path.contains("/") || path.contains("data")
                            || path.contains("Data")) {
                        continue;
                    }
                    File sdFile = new File(path);
                    if (sdFile.exists() && sdFile.isDirectory()
                            && sdFile.canWrite()
                            && !path.equals(extFile.getAbsolutePath())) {
                        paths.add(path + File.separator);
                    }
                }
            }
        } catch (IOException e) {
            // If mount cannot be run or read, only the extra roots are lost; the primary root, if
            // added, is still returned.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }
        return paths;
    }
}
