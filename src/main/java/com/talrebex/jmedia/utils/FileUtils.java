/*
 * Normalizes file paths and keeps no state: getCanonical resolves a File to its canonical path,
 * with a fallback. getPath turns a string that may carry the file scheme and percent-encoding into
 * a plain decoded path. Both return null when given no input.
 */
package com.talrebex.jmedia.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    private static final String FILE_NAME_RESERVED = "|\\?*<\":>+[]/'";

    public static String getCanonical(File f) {
        AppMethodBeat.i(35887);
        if (f == null) {
            AppMethodBeat.o(35887);
            return null;
        }
        try {
            String path = f.getCanonicalPath();
            AppMethodBeat.o(35887);
            return path;
        } catch (IOException exception) {
            // getCanonicalPath can fail with an I/O error; the unresolved absolute path is
            // returned instead, so a non-null File always yields a path.
            String absolutePath = f.getAbsolutePath();
            AppMethodBeat.o(35887);
            return absolutePath;
        }
    }

    public static String getPath(String path) {
        AppMethodBeat.i(35888);
        if (TextUtils.isEmpty(path)) {
            AppMethodBeat.o(35888);
            return null;
        }
        if (path.startsWith("file://") && path.length() > 7) {
            String resultPath = Uri.decode(path.substring(7));
            AppMethodBeat.o(35888);
            return resultPath;
        }
        String resultPath = Uri.decode(path);
        AppMethodBeat.o(35888);
        return resultPath;
    }
}
