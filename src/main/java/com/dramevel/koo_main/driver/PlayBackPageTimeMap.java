/*
 * Keeps a process-wide map from a playback second, written as a decimal string, to the page id
 * shown at that second, plus the last second of the recording in a static field. A caller clears
 * the map with initData, records the seconds where the page is known with formatePageTimeData,
 * then calls formateOtherData. That call fills every other second up to alltime on a background
 * thread, carrying the last known id forward. After that, getPageId reads one key for a second,
 * clamped to alltime, and getPrePageId finds the nearest earlier second, all under the same class
 * monitor.
 */
package com.dramevel.koo_main.driver;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class PlayBackPageTimeMap extends HashMap<String, String> {

    private static PlayBackPageTimeMap mInstance;
    /**
     * Zero until formateOtherData sets it, so before that getPageId maps any positive second to
     * key "0".
     */
    private static long alltime;
    private static final long serialVersionUID = 1L;

    private PlayBackPageTimeMap() {
    }

    public static PlayBackPageTimeMap getInstance() {
        AppMethodBeat.i(32801);
        if (mInstance == null) {
            synchronized (PlayBackPageTimeMap.class) {
                if (mInstance == null) {
                    mInstance = new PlayBackPageTimeMap();
                }
            }
        }
        PlayBackPageTimeMap instance = mInstance;
        AppMethodBeat.o(32801);
        return instance;
    }
    public static synchronized void initData() {
        AppMethodBeat.i(32802);
        getInstance().clear();
        AppMethodBeat.o(32802);
    }


    public static synchronized void formatePageTimeData(long time,String pageId) {
        AppMethodBeat.i(32803);
        getInstance().put(String.valueOf(time), pageId);
        AppMethodBeat.o(32803);
    }


    /**
     * 用上一个已知页面id填充 0..alltime 之间缺失的时间点
     */
    public static void formateOtherData(final long alltime) {
        AppMethodBeat.i(32804);
        // Set before the fill thread starts; the class name is needed because the parameter
        // shadows the field.
        PlayBackPageTimeMap.alltime= alltime;
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(32800);
                PlayBackPageTimeMap map = getInstance();
                String lastcurrentPage = "00010001";
                // Runs on a background thread and writes to the shared HashMap under the class
                // lock, with one entry per second; alltime 3600 adds up to 3601 keys.
                synchronized (PlayBackPageTimeMap.class) {
                for (long i = 0; i <= alltime; i++) {
                    String time = String.valueOf(i);
                    // A recorded second becomes the new carry-forward id: with 0→A, 5→B and
                    // alltime 7, seconds 1 to 4 get A and 6 to 7 get B.
                    if (map.containsKey(time)) {
                        lastcurrentPage = map.get(time);
                    } else {
                        map.put(time, lastcurrentPage);
                    }
                }
                }
                AppMethodBeat.o(32800);
            }
        }).start();
        AppMethodBeat.o(32804);
    }

    /**
     * 通过时间pos 获取指定时间点的页面id
     * @param time 时间点
     * @return 页面id
     */
    public static synchronized String getPageId(String time) {
        AppMethodBeat.i(32805);
        long currentTime = Long.parseLong(time);
        // With alltime 100, "150" reads key "100"; otherwise the lookup uses the given string
        // itself, so it has to match the String.valueOf form of the keys, with no leading zeros.
        if (currentTime>alltime){
            time = String.valueOf(alltime);
        }
        PlayBackPageTimeMap map = getInstance();
        if (map.containsKey(time)) {
            String pageId = map.get(time);
            AppMethodBeat.o(32805);
            return pageId;
        } else {
            AppMethodBeat.o(32805);
            return null;
        }
    }

    /**
     * 通过时间pos 获取指定时间点的上一个页面id
     * @param time 时间点
     * @return 页面id
     */
    public static synchronized String getPrePageId(String time) {
        AppMethodBeat.i(32806);
        long currentTime = Long.parseLong(time);
        if (currentTime <= 0) {
            AppMethodBeat.o(32806);
            return null;
        }
        PlayBackPageTimeMap map = getInstance();
        // Scans back one second at a time; after the fill, "5" returns the entry for "4".
        for (long i = currentTime - 1; i >= 0; i--) {
            if (map.containsKey(String.valueOf(i))) {
                String pageId = map.get(String.valueOf(i));
                AppMethodBeat.o(32806);
                return pageId;
            }
        }
        AppMethodBeat.o(32806);
        return null;
    }
}
