/*
 * Clears the app's cache folders and any further folders named by the caller.
 */
package com.ixleria.ielts2019.utils.function.provider;

import android.content.Context;

import java.io.File;

public class CacheCleaner {

    public static void clearAll(Context context, String[] extraDirs) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
        // extraDirs must not be null; an empty array clears only the two cache folders.
        for (String dir : extraDirs) {
            delete(new File(dir));
        }
    }

    private static void delete(File file) {
        // getExternalCacheDir can be null when external storage is unavailable, and that case
        // returns here.
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    delete(child);
                }
                // Children go before their parent because a non-empty directory cannot be deleted;
                // the folder that was passed in is emptied but kept.
                child.delete();
            }
        }
    }
}
