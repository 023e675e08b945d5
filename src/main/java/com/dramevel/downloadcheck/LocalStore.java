/*
 * Keeps per-class download state in preferences through PrefsHelper: a parsed flag for each class
 * id and a JSON map for each class id and url. One eagerly created instance serves all callers,
 * and initPrefs hands PrefsHelper its context.
 */
package com.dramevel.downloadcheck;

import android.content.Context;

import com.dramevel.downloadcheck.prefs.PrefsHelper;
import com.dramevel.downloadcommon.utils.UrlUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LocalStore {

    private static LocalStore instance;

    static {
        AppMethodBeat.i(25432);
        instance = new LocalStore();
        AppMethodBeat.o(25432);
    }

    public static LocalStore getInstance() {
        return instance;
    }


    public static void initPrefs(Context context) {
        AppMethodBeat.i(25427);
        PrefsHelper.init(context);
        AppMethodBeat.o(25427);
    }

    public void markXmlParsed(String classId) {
        AppMethodBeat.i(25428);
        // The key suffix is stored data, so changing its spelling would leave flags already
        // written unreadable.
        PrefsHelper.setBoolean(classId + "_prasexmlover", true);
        AppMethodBeat.o(25428);
    }

    public boolean isXmlParsed(String classId) {
        AppMethodBeat.i(25429);
        boolean flag = PrefsHelper.getBoolean(classId + "_prasexmlover");
        AppMethodBeat.o(25429);
        return flag;
    }

    public void saveKeyDocMap(String classId, String docId, String docFile) {
        AppMethodBeat.i(25430);
        PrefsHelper.setString(classId + docFile + "keydocmap", docId);
        AppMethodBeat.o(25430);
    }

    public String getKeyDocMap(String classId, String pageUrl) {
        AppMethodBeat.i(25431);
        // Reads under getThumbnailPath(pageUrl) while saveKeyDocMap writes under the raw docFile,
        // so a map is found only if it was saved with the already converted value.
        String content = PrefsHelper.getString(classId + UrlUtils.getThumbnailPath(pageUrl) + "keydocmap");
        AppMethodBeat.o(25431);
        return content;
    }
}
