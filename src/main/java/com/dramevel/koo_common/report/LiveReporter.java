/*
 * Builds JSON report messages about a live session and posts them over HTTP. A process-wide
 * instance is created once by init with the session identity (sep, live id, user id and name, live
 * type). The build methods wrap a numeric message code and a small repoData object in an envelope
 * carrying those fields, and sendReport passes appKey and a finished string to HttpPoster.post.
 * Callers call init first, then getInstance, build a payload, and hand it to sendReport.
 */
package com.dramevel.koo_common.report;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_common.log.HttpPoster;
import com.dramevel.koo_common.log.ResultCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LiveReporter {
    /**
     * Assigned only inside init and never replaced or cleared afterwards.
     */
    private static LiveReporter instance;
    /**
     * Public; sendReport does nothing while it is null or empty, as it is on a reporter made with
     * the no-argument constructor.
     */
    public String appKey;
    private String sep;
    private long liveId;
    private long userId;
    private String userName;
    /**
     * Sent as devType in every payload.
     */
    private String platform = "android";
    private int liveType;

    public LiveReporter() {

    }

    public LiveReporter(String appKey, String sep, long liveId, long userId, String userName, int liveType) {
        this.appKey = appKey;
        this.sep = sep;
        this.liveId = liveId;
        this.userId = userId;
        this.userName = userName;
        this.liveType = liveType;
    }

    // Until init has been called, a new unconfigured reporter is returned each time
    public static LiveReporter getInstance() {
        AppMethodBeat.i(39583);
        // An unconfigured reporter has a null appKey, so its sendReport calls return without
        // posting.
        if (instance == null) {
            LiveReporter liveReporter = new LiveReporter();
            AppMethodBeat.o(39583);
            return liveReporter;
        }
        AppMethodBeat.o(39583);
        return instance;
    }

    /**
     * Only the first call takes effect; later calls with different arguments are ignored, so the
     * first session's fields stay in every later payload. The second null check inside the lock
     * stops two racing threads from each creating an instance.
     */
    public static void init(String appKey, String sep, long liveId, long userId, String userName, int liveType) {
        AppMethodBeat.i(39584);
        if (instance == null) {
            synchronized (LiveReporter.class) {
                if (instance == null) {
                    instance = new LiveReporter(appKey, sep, liveId, userId, userName, liveType);
                }
            }
        }
        AppMethodBeat.o(39584);
    }

    /**
     * For example, type 3 gives an envelope whose type is 6001 and whose repoData is {"type":3};
     * the outer type is the message code and the inner one is the caller's value.
     */
    public String buildTypedRequest(int type) {
        AppMethodBeat.i(39585);
        JSONObject requestData = new JSONObject();
        requestData.put("type", type);
        String result = buildPayload(6001, requestData);
        AppMethodBeat.o(39585);
        return result;
    }

    /**
     * Same shape as buildTypedRequest, under message code 6002.
     */
    public String buildTypedAction(int type) {
        AppMethodBeat.i(39586);
        JSONObject actionData = new JSONObject();
        actionData.put("type", type);
        String result = buildPayload(6002, actionData);
        AppMethodBeat.o(39586);
        return result;
    }

    /**
     * Codes 6003 to 6006 carry an empty repoData object.
     */
    public String requestStatus() {
        AppMethodBeat.i(39587);
        String result = buildPayload(6003, new JSONObject());
        AppMethodBeat.o(39587);
        return result;
    }

    public String requestOnlineCount() {
        AppMethodBeat.i(39588);
        String result = buildPayload(6004, new JSONObject());
        AppMethodBeat.o(39588);
        return result;
    }

    public String requestRoomInfo() {
        AppMethodBeat.i(39589);
        String result = buildPayload(6005, new JSONObject());
        AppMethodBeat.o(39589);
        return result;
    }

    public String requestUserList() {
        AppMethodBeat.i(39590);
        String result = buildPayload(6006, new JSONObject());
        AppMethodBeat.o(39590);
        return result;
    }

    /**
     * Shared envelope for all message codes; fields such as sep or userName that are still null
     * are left out of the output by fastjson's default serialization.
     */
    private String buildPayload(int type, JSONObject repoData) {
        AppMethodBeat.i(39591);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sep", sep);
        jsonObject.put("liveId", liveId);
        jsonObject.put("userId", userId);
        jsonObject.put("userName", userName);
        jsonObject.put("devType", platform);
        jsonObject.put("liveType", liveType);
        jsonObject.put("type", type);
        jsonObject.put("repoData", repoData);
        String result = jsonObject.toString();
        AppMethodBeat.o(39591);
        return result;
    }

    /**
     * Returns without posting when appKey or content is null or empty. The response body of a
     * successful post is logged under the tag main.
     */
    public void sendReport(String content) {
        AppMethodBeat.i(39592);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(content)) {
            AppMethodBeat.o(39592);
            return;
        }

        // Called before every post, including the first send.
        HttpPoster.initClient();
        HttpPoster.post(appKey, content, new ResultCallback() {
            @Override
            public void onSuccess(String body) {
                AppMethodBeat.i(39582);
                Log.i("main", "body:" + body);
                AppMethodBeat.o(39582);
            }

            @Override
            public void onFailure(int statusCode, Exception error) {

            }
        });
        AppMethodBeat.o(39592);
    }
}
