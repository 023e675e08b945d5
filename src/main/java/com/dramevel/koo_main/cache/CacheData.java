/*
 * Process-wide singleton that keeps playback settings in memory and mirrors them in preferences
 * through PrefsUtils: speed name, line index, and per-class progress. loadCacheData must run
 * before addProgressCacheData, because it sets classId, and classId is used as the progress key.
 * The back-play, guide-page and message flags are judged only by whether their key exists, never
 * by the stored value.
 */
package com.dramevel.koo_main.cache;

import android.content.Context;

import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_core.prefs.PrefsUtils;

public class CacheData {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CacheData INSTANCE = new CacheData();

    public static CacheData getInstance() {
        return INSTANCE;
    }

    private String classId;
    private int line;
    private String speedName;

    /**
     * Saved progress for classId, or 0 when nothing is stored.
     */
    private long progress;

    public static final String KEY_SPEED = "speedName";
    public static final String KEY_LINENAME = "lineName";
    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_BACKPLAY = "backplay";
    public static final String KEY_GUIDEPAGE = "guidepage";
    public static final String KEY_MESSAGE = "messageshow";

    public String getSpeedName() {
        return speedName;
    }

    public long getProgress() {
        return progress;
    }

    public void loadCacheData(String id) {
        classId = id;

        speedName = PrefsUtils.getString(KEY_SPEED);
        // A blank stored speed becomes null, so callers see a single no-value case.
        if (StrUtils.isBlank(speedName)) speedName = null;

        // The progress key is the raw id: id 42 reads the preference named 42. A stored value that
        // is not numeric makes parseLong throw NumberFormatException.
        String progressStr = PrefsUtils.getString(id);
        if (StrUtils.isBlank(progressStr))
            progress = 0;
        else
            progress = Long.parseLong(progressStr);
    }

    public void loadLiveCacheData() {
        // Refreshes the field only; getLine itself always reads from preferences, not from this
        // field.
        line = getLine();
    }

    public void addCacheData(String key, String value) {
        PrefsUtils.putString(key, value);
    }

    public void addSpeedCacheData(String name) {
        speedName = name;
        addCacheData(KEY_SPEED, name);
    }

    public void addLine(int lineIndex) {
        line = lineIndex;
        addCacheData(KEY_LINENAME, String.valueOf(lineIndex));
    }

    public int getLine() {
        String line = PrefsUtils.getString(KEY_LINENAME);
        // A blank or unparsable value falls back to 0: a stored 2 gives 2, and x gives 0.
        if(StrUtils.isBlank(line)) return 0;
        try {
            return Integer.parseInt(line);
        }catch (Exception e){
            return 0;
        }
    }

    public void addProgressCacheData(Long progressData) {
        // Stored under the class id set by the last loadCacheData, so each class keeps its own
        // progress.
        addCacheData(classId, progressData + "");
        progress = progressData;
    }

    public void cleanAllCache() {
        PrefsUtils.clear();
    }

    /**
     * Initializes PrefsUtils with the given context before clearing.
     */
    public void cleanAllCache(Context context) {
        PrefsUtils.init(context);
        PrefsUtils.clear();
    }

    public void setNotSupportBackPlay(boolean exist) {
        // isNotSupportBackPlay checks only that this key exists, so storing false also makes it
        // return true.
        PrefsUtils.putBoolean(KEY_BACKPLAY, exist);
    }

    public boolean isNotSupportBackPlay() {
        return PrefsUtils.contains(KEY_BACKPLAY);
    }

    public boolean isMessageShow() {
        return PrefsUtils.contains(KEY_MESSAGE);
    }

    public void setMessageShow() {
        PrefsUtils.putBoolean(KEY_MESSAGE, true);
    }

    public void setGuidPageFlag() {
        PrefsUtils.putBoolean(KEY_GUIDEPAGE, true);
    }

    public boolean isFirstGuidPageFlag() {
        // True until setGuidPageFlag has stored the key, and true again after the preferences are
        // cleared.
        return !PrefsUtils.contains(KEY_GUIDEPAGE);
    }
}
