/*
 * Stand-in for the Mars native log appender: writes plain text lines, at or above the level given
 * to open, to <logDir>/<prefix>_<yyyyMMdd>.xlog, and echoes them to logcat while the console is
 * open.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    private static int level;
    private static String logDir;
    private static String namePrefix;
    private static boolean consoleOpen;
    private static boolean open;

    /**
     * Unlike the native appender, this stub ignores isLoadLib, mode, cacheDir and pubKey and
     * writes lines as plain text. A null logDir turns file output off.
     */
    public static synchronized void open(boolean isLoadLib, int level, int mode, String cacheDir,
                                         String logDir, String namePrefix, String pubKey) {
        Xlog.level = level;
        Xlog.logDir = logDir;
        Xlog.namePrefix = namePrefix;
        Xlog.open = logDir != null;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleOpen = isOpen;
    }

    @Override
    public synchronized void log(int lineLevel, String tag, String msg) {
        if (lineLevel < level) {
            return;
        }
        if (consoleOpen) {
            // Adding 2 maps xlog levels 0 to 4 onto Android log priorities 2 (VERBOSE) to 6
            // (ERROR).
            android.util.Log.println(lineLevel + 2, tag, String.valueOf(msg));
        }
        if (!open) {
            return;
        }
        Date now = new Date();
        File dir = new File(logDir);
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
        try (FileWriter writer = new FileWriter(new File(dir, namePrefix + "_" + day + ".xlog"), true)) {
            writer.write("[" + "VDIWEF".charAt(Math.min(lineLevel, 5)) + "][" + time + "][" + tag + "] " + msg + "\n");
        } catch (IOException e) {
            android.util.Log.w("Xlog", "write failed: " + e);
        }
    }

    @Override
    public synchronized void appenderClose() {
        open = false;
    }
}
