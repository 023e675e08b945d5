/*
 * The Uri under which another app (such as the camera) may write or read one of this app's files:
 * through the app's FileProvider from Android 7 on, a plain file Uri before.
 */
package com.ixleria.ielts2019.utils.function.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUriUtil {

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
