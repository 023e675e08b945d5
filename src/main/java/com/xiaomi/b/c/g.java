/*
 * Sums pairs of long counters per key in a line-based text file and reads them back as item
 * strings. Each line is "key%%%first#second", and the key joins an item's e, f, g and a fields
 * with "#". The writer locks a sibling ".lock" file, loads the whole file into a map, adds each
 * incoming item's pair to the stored pair for its key, and rewrites the file. The reader takes the
 * same lock, rebuilds an item from each line and collects item.b(). Every method pairs an
 * AppMethodBeat.i call with a matching AppMethodBeat.o call on each return path.
 */
package com.xiaomi.b.c;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xiaomi.push.kr;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class g {
    /**
     * Copies the pair parsed from str into item.b and item.c_4, and returns null if item is null
     * or str has a non-numeric field. A value with fewer than two "#" fields yields 0 and 0 rather
     * than null.
     */
    private static com.xiaomi.b.a.c a(com.xiaomi.b.a.c item, String str) {
        AppMethodBeat.i(46945);
        if (item == null) {
            AppMethodBeat.o(46945);
            return null;
        }
        long[] values = a(str);
        if (values == null) {
            AppMethodBeat.o(46945);
            return null;
        }
        item.b = values[0];
        item.c_4 = values[1];
        AppMethodBeat.o(46945);
        return item;
    }

    /**
     * Builds the map key: e=1, f="abc", g=2 and a=3 give "1#abc#2#3", and d parses this same
     * layout back into an item.
     */
    public static String a(com.xiaomi.b.a.c item) {
        AppMethodBeat.i(46946);
        String str = item.e + "#" + item.f + "#" + item.g + "#" + item.a;
        AppMethodBeat.o(46946);
        return str;
    }

    /**
     * Returns an empty list when the path is empty or the file is missing. On any exception it
     * logs and returns the items gathered so far.
     */
    public static List<String> a(Context context, String str) {
        AppMethodBeat.i(46942);
        List<String> arrayList = new ArrayList<>();
        if (TextUtils.isEmpty(str) || !new File(str).exists()) {
            AppMethodBeat.o(46942);
            return arrayList;
        }
        FileLock fileLock = null;
        BufferedReader bufferedReader = null;
        File file = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // the side ".lock" file serializes access to the data file between processes
            file = new File(str + ".lock");
            kr.c(file);
            randomAccessFile = new RandomAccessFile(file, "rw");
            fileLock = randomAccessFile.getChannel().lock();
            bufferedReader = new BufferedReader(new FileReader(str));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                String[] split = readLine.split("%%%");
                // Lines missing either side of "%%%" are skipped, and any text after a second
                // "%%%" is ignored.
                if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                    // A line whose key or value fails to parse yields null and is dropped, so the
                    // rest of the file is still read.
                    com.xiaomi.b.a.c item = a(d(split[0]), split[1]);
                    if (item != null) {
                        arrayList.add(item.b());
                    }
                }
            }
        } catch (Exception e) {
            com.xiaomi.a.a.a.c.a(e);
        } finally {
            if (fileLock != null && fileLock.isValid()) {
                try {
                    fileLock.release();
                } catch (IOException e2) {
                    com.xiaomi.a.a.a.c.a(e2);
                }
            }
            kr.a(randomAccessFile);
            kr.a(bufferedReader);
            // The lock file is deleted after every read, so the next caller recreates it through
            // kr.c before locking.
            if (file != null) {
                file.delete();
            }
            AppMethodBeat.o(46942);
        }
        return arrayList;
    }

    /**
     * Deletes the file and writes one line per map entry in HashMap iteration order, so line order
     * can change between writes. A null or empty map returns early and leaves the existing file
     * untouched.
     */
    private static void a(String str, HashMap<String, String> hashMap) {
        AppMethodBeat.i(46940);
        if (TextUtils.isEmpty(str) || hashMap == null || hashMap.size() == 0) {
            AppMethodBeat.o(46940);
            return;
        }
        File file = new File(str);
        if (file.exists()) {
            file.delete();
        }
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            for (String key : hashMap.keySet()) {
                bufferedWriter.write(key + "%%%" + ((String) hashMap.get(key)));
                bufferedWriter.newLine();
            }
        } catch (Exception e) {
            com.xiaomi.a.a.a.c.a(e);
        } finally {
            kr.a(bufferedWriter);
            AppMethodBeat.o(46940);
        }
    }

    /**
     * The lock is held across the whole read, merge and rewrite, so two processes using this lock
     * cannot interleave and lose each other's additions. Any failure, including one during the
     * rewrite, is logged and swallowed.
     */
    public static void a(String str, com.xiaomi.b.a.d[] items) {
        AppMethodBeat.i(46937);
        if (items == null || items.length <= 0 || TextUtils.isEmpty(str)) {
            AppMethodBeat.o(46937);
            return;
        }
        RandomAccessFile randomAccessFile = null;
        FileLock fileLock = null;
        try {
            File file = new File(str + ".lock");
            kr.c(file);
            randomAccessFile = new RandomAccessFile(file, "rw");
            fileLock = randomAccessFile.getChannel().lock();
            HashMap<String, String> stored = b(str);
            for (com.xiaomi.b.a.d item : items) {
                if (item != null) {
                    String key = a((com.xiaomi.b.a.c) item);
                    long firstValue = ((com.xiaomi.b.a.c) item).b;
                    long secondValue = ((com.xiaomi.b.a.c) item).c_4;
                    // Only items with a non-empty key, a first value above zero and a second value
                    // of at least zero are merged. Other items are skipped without logging.
                    if (!(TextUtils.isEmpty(key) || firstValue <= 0 || secondValue < 0)) {
                        a(stored, key, firstValue, secondValue);
                    }
                }
            }
            // The map still holds every key read from disk, so keys this call did not touch are
            // written back unchanged.
            a(str, stored);
        } catch (Throwable th) {
            com.xiaomi.a.a.a.c.c("failed to write perf to file ");
        } finally {
            if (fileLock != null && fileLock.isValid()) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                    com.xiaomi.a.a.a.c.a(e);
                }
            }
            kr.a(randomAccessFile);
            AppMethodBeat.o(46937);
        }
    }

    // adds the given pair to the one already stored under the key, if that one is valid
    private static void a(HashMap<String, String> hashMap, String str, long firstValue, long secondValue) {
        StringBuilder append;
        AppMethodBeat.i(46938);
        String stored = hashMap.get(str);
        // With no stored value under the key, the new pair is stored as is.
        if (TextUtils.isEmpty(stored)) {
            append = new StringBuilder();
        } else {
            long[] values = a(stored);
            // For example, a stored "3#10" plus 2 and 5 becomes "5#15". A stored value that fails
            // to parse, or whose first value is 0 such as "0#4", is replaced by "2#5" with no sum.
            if (values == null || values[0] <= 0 || values[1] < 0) {
                append = new StringBuilder();
            } else {
                append = new StringBuilder();
                firstValue += values[0];
                secondValue += values[1];
            }
        }
        hashMap.put(str, append.append(firstValue).append("#").append(secondValue).toString());
        AppMethodBeat.o(46938);
    }

    /**
     * Splits on "#" and trims the first two fields, so "7# 20" gives [7, 20]. Fewer than two
     * fields leaves both values at 0. A non-numeric field, or a null str, is logged and returns
     * null.
     */
    protected static long[] a(String str) {
        AppMethodBeat.i(46939);
        long[] values = new long[2];
        try {
            String[] split = str.split("#");
            if (split.length >= 2) {
                values[0] = Long.parseLong(split[0].trim());
                values[1] = Long.parseLong(split[1].trim());
            }
            AppMethodBeat.o(46939);
            return values;
        } catch (Exception e) {
            com.xiaomi.a.a.a.c.a(e);
            AppMethodBeat.o(46939);
            return null;
        }
    }

    /**
     * Reads without locking and relies on the caller already holding the lock, as the writer does.
     * If a key appears twice, the later line wins.
     */
    private static HashMap<String, String> b(String str) {
        AppMethodBeat.i(46941);
        HashMap<String, String> hashMap = new HashMap<>();
        if (TextUtils.isEmpty(str) || !new File(str).exists()) {
            AppMethodBeat.o(46941);
            return hashMap;
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(str));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                String[] split = readLine.split("%%%");
                if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                    hashMap.put(split[0], split[1]);
                }
            }
        } catch (Exception e) {
            com.xiaomi.a.a.a.c.a(e);
        } finally {
            kr.a(bufferedReader);
            AppMethodBeat.o(46941);
        }
        return hashMap;
    }

    private static String[] c(String str) {
        AppMethodBeat.i(46943);
        String[] split = TextUtils.isEmpty(str) ? null : str.split("#");
        AppMethodBeat.o(46943);
        return split;
    }

    /**
     * Needs at least four non-empty "#" fields, with the first, third and fourth being integers.
     * Otherwise it returns null, and a failed number parse is logged. Fields after the fourth are
     * ignored.
     */
    private static com.xiaomi.b.a.c d(String str) {
        AppMethodBeat.i(46944);
        com.xiaomi.b.a.c item = null;
        try {
            String[] parts = c(str);
            if (parts != null && parts.length >= 4 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1]) && !TextUtils.isEmpty(parts[2]) && !TextUtils.isEmpty(parts[3])) {
                item = com.xiaomi.b.a.c.c();
                item.e = Integer.parseInt(parts[0]);
                item.f = parts[1];
                item.g = Integer.parseInt(parts[2]);
                item.a = Integer.parseInt(parts[3]);
            }
        } catch (Exception e) {
            com.xiaomi.a.a.a.c.c("parse per key error");
        }
        AppMethodBeat.o(46944);
        return item;
    }
}
