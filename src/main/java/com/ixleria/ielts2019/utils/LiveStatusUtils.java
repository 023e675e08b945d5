/*
 * Builds the objects a live lesson needs, judges where a session stands in time, and opens the
 * live or playback room. buildStudyRecord turns a calendar entry into a StudyRecord_Live, and
 * enterLiveRoom stamps that record and places it in the RoomParams given to RoomUtils. liveStatus
 * and getRemainingHours share two rules: a nonzero replay end time replaces the live end time, and
 * a three-hour window follows the end. buildLiveKey turns a parameter map into a pipe-separated
 * key. Each traced method pairs AppMethodBeat.i and AppMethodBeat.o with its own id, and every
 * early return calls o first.
 */
package com.ixleria.ielts2019.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.live.CLive;
import com.ixleria.ielts2019.model.LiveCalendarResponse;
import com.ixleria.ielts2019.model.LiveEvaluate;
import com.ixleria.ielts2019.model.LiveParam;
import com.ixleria.ielts2019.model.db.StudyRecord_Live;
import com.ixleria.ielts2019.utils.function.ApiConfig;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.ixleria.stats.EventTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.util.Map;

public class LiveStatusUtils {

    private static long lastEnterTime = 0L;

    /**
     * Fills RoomParams from liveParam.getObj(), which must be non-null, plus session and app
     * values, then picks the room entry point from the sale flag and roomMode. proObj may be null;
     * the LiveEvaluate is then sent with no ids set.
     */
    public static void enterLiveRoom(Activity mContext, StudyRecord_Live proObj, LiveParam liveParam, int liveId, int roomMode, int invokeFrom, boolean isForeJump) {
        AppMethodBeat.i(55922);
        LiveEvaluate liveEvaluate = new LiveEvaluate();

        // The record is changed here, before the provider check, so it keeps the new liveId, sep
        // and liveType even when the launch is refused below.
        if (proObj != null) {
            proObj.setLiveId(liveId);
            proObj.sep = liveParam.getObj().getSep();
            proObj.liveType = roomMode;
            liveEvaluate.liveId = liveId;
            liveEvaluate.groupId = proObj.liveGroupId;
            liveEvaluate.productId = proObj.productId;
        }

        // Only providerType 3 goes on; any other value shows a toast and returns without launching
        // or tracking.
        if (liveParam.getObj().getProviderType() != CLive.PROVIDER_TYPE_GK) {
            BaseApplication.toast(mContext.getString(R.string.live_not_gk));
            AppMethodBeat.o(55922);
            return;
        }

        RoomParams params = new RoomParams();
        // netWorkType becomes 1 only when a network is up, Wi-Fi is off and
        // SessionUtils.isLiantongFree() is true; otherwise it keeps its default.
        if (AppUtils.isNetworkAvailable() && !AppUtils.isWifiConnected() && SessionUtils.isLiantongFree()) {
            params.netWorkType = 1;
        }

        // The start time is taken just before the launch, after the refusal branch has been
        // passed.
        if (proObj != null) {
            proObj.setBeginPlayTime(System.currentTimeMillis());
        }

        params.proObj = proObj;
        params.evaluteObj = liveEvaluate;
        params.classId = liveParam.getObj().getProviderId();
        params.p = liveParam.getObj().getP();
        params.sep = liveParam.getObj().getSep();
        params.customer = liveParam.getObj().getCustomer();
        params.isForeEnter = isForeJump;
        params.sid = SessionUtils.getSid();
        params.appid = ApiConfig.getInstance().getAppId();
        params.token = BaseApplication.getBaseApplication().getPackageName();
        // clientType is set only when invokeFrom is 2; other callers keep the RoomParams default.
        if (invokeFrom == 2) {
            params.clientType = 2;
        }
        // isLocal is true only when getBuildConfigEnv() returns 0.
        if (BaseApplication.getBaseInstance().getBuildConfigEnv() == 0) {
            params.isLocal = true;
        } else {
            params.isLocal = false;
        }
        // live_open is tracked for every call that passes the provider check, including sale lives
        // and roomMode values that launch nothing.
        EventTracker.trackEvent("live_open");
        EventTracker.trackProperty("live_id", liveId);
        params.useAgent = AppConstants.getUserAgent("");

        // Sale lives use their own entry points and return before live_type is tracked.
        if (liveParam.getObj().getLiveSecondType() == 1) {//售卖直播
            if (roomMode == 1011) {
                RoomUtils.startSaleClass(mContext, params);
            } else if (roomMode == 1012) {
                RoomUtils.startSalePlayBackClass(mContext, params);
            }
            AppMethodBeat.o(55922);
            return;
        }

        // 1011 goes to startClass with live_type 0 and 1012 to startPlayBackClass with live_type
        // 1; any other roomMode opens no room.
        if (roomMode == 1011) {
            EventTracker.trackProperty("live_type", 0);
            RoomUtils.startClass(mContext, params);
        } else if (roomMode == 1012) {
            EventTracker.trackProperty("live_type", 1);
            RoomUtils.startPlayBackClass(mContext, params);
        }
        AppMethodBeat.o(55922);
    }


    /**
     * downloadEntity is not read. productName is always empty, and the record's liveId comes from
     * entity.getId().
     */
    public static StudyRecord_Live buildStudyRecord(LiveCalendarResponse.ObjBean entity, KLiveDownloadEntity downloadEntity) {
        AppMethodBeat.i(55923);
        StudyRecord_Live proObj = new StudyRecord_Live();
        proObj.setUserId(SessionUtils.getUserId());
        proObj.setUserProductId(entity.getUserProductId());
        proObj.videoName = entity.getName();
        proObj.orderNo = entity.getOrderNo();
        proObj.productName = "";
        proObj.productLine = entity.getProductLine();
        proObj.seasonId = entity.getSeasonId();
        proObj.courseId = entity.getCourseId();
        proObj.productId = entity.getProductId();
        proObj.liveGroupId = entity.getLiveGroupId();
        proObj.setLiveId(entity.getId());
        proObj.endTime = entity.getEndTime();
        proObj.startTime = entity.getStartTime();
        AppMethodBeat.o(55923);
        return proObj;
    }

    /**
     * Returns 1 while now is more than 30 minutes (1,800,000 ms) before start, and 2 from then
     * until end. After end, a nonzero replayEndTime is used as the end. Example with isPlayback
     * false and replayEndTime 0: one hour past end gives 2, and four hours past gives 4.
     */
    public static int liveStatus(long start, long end, long replayEndTime, boolean isPlayback) {
        AppMethodBeat.i(55924);
        if (replayEndTime != 0) {
            end = replayEndTime;
        }
        long cur = System.currentTimeMillis();
        int status;
        //直播前
        if (cur < start - 30 * 60 * 1000) {
            status = 1;
            //直播进行中
        } else if (start - 30 * 60 * 1000 <= cur && cur < end) {
            status = 2;
            //直播后
        } else {
            if (isPlayback) {
                // For playback, the window is strictly after end and under 3 hours (10,800,000
                // ms). In it the result is 5 if a replay end exists, else 2. At exactly end, or
                // once the window is over, the result is 3.
                if (cur > end && cur < end + 3 * 60 * 60 * 1000) {
                    if (replayEndTime > 0) {
                        status = 5;
                    } else {
                        status = 2;
                    }
                } else {
                    status = 3;
                }
            } else {
                // Without playback, a replay end time gives 4 at once. Otherwise the result stays
                // 2 for 3 hours after end and becomes 4 after that.
                if (replayEndTime > 0) {
                    status = 4;
                } else {
                    if (cur < end + 3 * 60 * 60 * 1000) {
                        status = 2;
                    } else {
                        status = 4;
                    }
                }
            }

        }
        AppMethodBeat.o(55924);
        return status;
    }

    /**
     * Returns 3 minus the whole hours since the end, measured from replayEndTime when that is
     * nonzero. Example: 90 minutes after the end is 5,400,000 ms, which is 1 whole hour, so the
     * result is 2. Before the end the elapsed time is negative and the result is above 3.
     */
    public static int getRemainingHours(long liveEndtime, long replayEndTime) {
        AppMethodBeat.i(55925);
        if (replayEndTime != 0) {
            liveEndtime = replayEndTime;
        }
        long cur = System.currentTimeMillis();
        int cle = 3 - (int) ((cur - liveEndtime) / (60 * 60 * 1000));
        AppMethodBeat.o(55925);
        return cle;
    }


    /**
     * Maps 0→1, 1→2, 2→4, 3→5 and 4→3. Any other value is returned unchanged.
     */
    public static int convertSecondTypeCode(int status) {
        switch (status) {
            case 0:
                status = 1;
                break;
            case 1:
                status = 2;
                break;
            case 2:
                status = 4;
                break;
            case 3:
                status = 5;
                break;
            case 4:
                status = 3;
                break;


        }
        return status;
    }

    /**
     * The expression SessionUtils.getUserId() + entity.getId() is used twice: as the third
     * argument as it is, and through Long.valueOf as the first. The whole entity is serialized to
     * JSON with Gson so it travels inside the download entity.
     */
    public static KLiveDownloadEntity buildDownloadEntity(LiveCalendarResponse.ObjBean entity) {
        AppMethodBeat.i(55926);

        KLiveDownloadEntity downloadEntity = new KLiveDownloadEntity(Long.valueOf(SessionUtils.getUserId() + entity.getId()), SessionUtils.getUserId(), SessionUtils.getUserId() + entity.getId(),
                SessionUtils.getLiveDownloadRootPath(), entity.getName(), String.valueOf(entity.getId()), String.valueOf(entity.getConsumerType()), entity.getUserProductId(), 1016,
                new Gson().toJson(entity), 3);
        AppMethodBeat.o(55926);
        return downloadEntity;
    }

    /**
     * Builds "name_value" pairs joined by "|" in a fixed order. Example: orderNo 7, productId 3,
     * productLine 1, seasonId 2 and liveId 9, with no optional keys, gives
     * "orderNo_7|productId_3|productLine_1|seasonId_2|sharkLiveId_9".
     */
    public static String buildLiveKey(Map<String, String> param) {
        AppMethodBeat.i(55927);
        // A null map gives an empty key instead of a partly built one.
        if (param == null) {
            AppMethodBeat.o(55927);
            return "";
        }
        String orderNo = param.get("orderNo");
        String productId = param.get("productId");
        String productLine = param.get("productLine");
        String seasonId = param.get("seasonId");
        String learningSubjectId = param.get("learningSubjectId");
        String sharkLiveId = param.get("liveId");
        String liveGroupId = param.get("liveGroupId");
        String nodeId = param.get("nodeId");
        String courseId = param.get("courseId");

        // The four leading fields and sharkLiveId are appended even when absent, and StringBuffer
        // writes a null String as "null". courseId, learningSubjectId, nodeId and liveGroupId are
        // skipped when empty.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("orderNo");
        stringBuffer.append("_");
        stringBuffer.append(orderNo);

        stringBuffer.append("|");
        stringBuffer.append("productId");
        stringBuffer.append("_");
        stringBuffer.append(productId);

        stringBuffer.append("|");
        stringBuffer.append("productLine");
        stringBuffer.append("_");
        stringBuffer.append(productLine);

        stringBuffer.append("|");
        stringBuffer.append("seasonId");
        stringBuffer.append("_");
        stringBuffer.append(seasonId);

        if (!TextUtils.isEmpty(courseId)) {
            stringBuffer.append("|");
            stringBuffer.append("courseId");
            stringBuffer.append("_");
            stringBuffer.append(courseId);
        }

        if (!TextUtils.isEmpty(learningSubjectId)) {
            stringBuffer.append("|");
            stringBuffer.append("learningSubjectId");
            stringBuffer.append("_");
            stringBuffer.append(learningSubjectId);
        }

        if (!TextUtils.isEmpty(nodeId)) {
            stringBuffer.append("|");
            stringBuffer.append("nodeId");
            stringBuffer.append("_");
            stringBuffer.append(nodeId);
        }

        // The map's "liveId" value goes into the key under the label sharkLiveId, placed after the
        // optional fields and before liveGroupId.
        stringBuffer.append("|");
        stringBuffer.append("sharkLiveId");
        stringBuffer.append("_");
        stringBuffer.append(sharkLiveId);

        if (!TextUtils.isEmpty(liveGroupId)) {
            stringBuffer.append("|");
            stringBuffer.append("liveGroupId");
            stringBuffer.append("_");
            stringBuffer.append(liveGroupId);
        }

        String key = stringBuffer.toString();
        AppMethodBeat.o(55927);
        return key;
    }

}
