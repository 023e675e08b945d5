/*
 * Sends report lines through JsonLogger. init configures the logger, setIp and initParams fill a
 * shared prefix, and reportLog puts that prefix before each message and attaches the user id as
 * extra. Both setters rebuild the prefix from all current fields, so they can be called in either
 * order.
 */
package com.dramevel.koo_main.utils.log;

import android.content.Context;

import com.dramevel.downloadcommon.log.JsonLogger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ReportLogUtils {

    private static String log = "";
    private static String _address = "";
    private static String _userName = "";
    private static String _classId = "";
    private static String _userId = "";

    public static void init(Context context, String appId) {
        AppMethodBeat.i(33206);

        JsonLogger
                .createBuilder(context, appId)
                .setDebug(false)
                .setUpload(true)
                .setSaveLocal(true)
                .setUploadPolicy(5, 1)
                .commit();

        AppMethodBeat.o(33206);
    }

    public static void initParams(String userId, String classId, String userName) {
        AppMethodBeat.i(33207);

        _classId = classId;
        _userName = userName;
        // The prefix has the form "android|address|userName|classId|". For example, address A,
        // user U and class C give "android|A|U|C|". Until either setter runs, the prefix is empty,
        // so reportLog sends the bare result.
        log = "android|" + _address + "|" + _userName + "|" + _classId + "|";
        _userId = userId;

        AppMethodBeat.o(33207);
    }

    public static void setIp(String address) {
        AppMethodBeat.i(33208);

        _address = address;
        log = "android|" + address + "|" + _userName + "|" + _classId + "|";

        AppMethodBeat.o(33208);
    }

    public static void reportLog(String result) {
        AppMethodBeat.i(33209);
        JsonLogger
                .createInfoBuilder()
                .setContent(log + result)
                .setLevel(5)
                .setSource("android-V4.2.3")
                .setExtra(_userId)
                .commit();
        AppMethodBeat.o(33209);
    }

}
