/*
 * Stores the mid as one "key,mid" line in a file under the external storage directory, as a
 * MidStore whose store type is 2. isStorageAvailable requires the WRITE_EXTERNAL_STORAGE
 * permission and mounted media. readMid scans the file for the line keyed by getEntryKey, writeMid
 * replaces the whole file with that single line, and clearMid empties it. Each of the three file
 * methods locks on this instance, so reads and writes through one store do not interleave.
 */
package com.tencent.android.tpush.stat.mid;

import android.content.Context;
import android.os.Environment;

import com.tencent.android.tpush.stat.util.PermissionUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SdCardMidStore extends MidStore {
    public SdCardMidStore(Context context, int version) {
        super(context, version);
    }

    @Override
    protected boolean isStorageAvailable() {
        AppMethodBeat.i(46387);
        boolean z;
        // Both conditions must hold. Without the permission, file access fails even on mounted
        // media, and "mounted" is the state string for media that is both readable and writable.
        if (!PermissionUtils.checkPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            z = false;
        } else if (Environment.getExternalStorageState().equals("mounted")) {
            z = true;
        } else {
            z = false;
        }
        AppMethodBeat.o(46387);
        return z;
    }

    @Override
    protected String readMid() {
        AppMethodBeat.i(46388);
        synchronized (this) {
            logger.debug("read mid from InternalStorage");
            // getFilePath is resolved against the external storage root, the same way writeMid and
            // clearMid build the file.
            File file = new File(Environment.getExternalStorageDirectory(), getFilePath());
            try {
                // Each line is stored as "key,mid".
                for (String readline : FileUtils.readLines(file)) {
                    // Lines that do not split into exactly two parts, or whose first part is not
                    // the entry key, are skipped. A mid containing a comma splits into three parts
                    // and is never returned. Example: the line "k,abc" with entry key "k" returns
                    // "abc".
                    String[] mm = readline.split(",");
                    if (mm.length == 2 && mm[0].equals(getEntryKey())) {
                        logger.debug("read mid from InternalStorage:" + mm[1]);
                        String str = mm[1];
                        AppMethodBeat.o(46388);
                        return str;
                    }
                }
            } catch (IOException e) {
                logger.error(e.toString());
            }
            AppMethodBeat.o(46388);
            return null;
        }
    }

    @Override
    protected void writeMid(String mid) {
        AppMethodBeat.i(46389);
        synchronized (this) {
            logger.debug("write mid to InternalStorage");
            // The directory from getDirPath is created first, because FileWriter throws when the
            // parent directory is missing.
            FileUtils.ensureDir(Environment.getExternalStorageDirectory() + "" + getDirPath());
            File file = new File(Environment.getExternalStorageDirectory(), getFilePath());
            BufferedWriter writer = null;
            try {
                // FileWriter without the append flag truncates the file, so any earlier lines,
                // including entries under other keys, are replaced by this single line.
                writer = new BufferedWriter(new FileWriter(file));
                writer.write(getEntryKey() + "," + mid);
                writer.write("\n");
            } catch (IOException e) {
                logger.error(e.toString());
            } catch (Throwable th) {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e) {
                    }
                }
                AppMethodBeat.o(46389);
                throw th;
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
        AppMethodBeat.o(46389);
    }

    @Override
    protected void clearMid() {
        AppMethodBeat.i(46390);
        synchronized (this) {
            FileUtils.ensureDir(Environment.getExternalStorageDirectory() + "" + getDirPath());
            File file = new File(Environment.getExternalStorageDirectory(), getFilePath());
            BufferedWriter writer = null;
            try {
                // Opening the file in truncating mode is what empties it; the write itself adds no
                // characters.
                writer = new BufferedWriter(new FileWriter(file));
                writer.write("");
            } catch (IOException e) {
                // The IOException is dropped without logging, unlike in writeMid.
                e.toString();
            } catch (Throwable th) {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e) {
                    }
                }
                AppMethodBeat.o(46390);
                throw th;
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
        AppMethodBeat.o(46390);
    }

    @Override
    public int getStoreType() {
        return 2;
    }
}
