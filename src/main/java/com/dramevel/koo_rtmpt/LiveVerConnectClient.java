/*
 * Client for a live session over the base RTMPT connection. After connecting it sends the login
 * map as UserInfo. Its ServerInvoke handlers turn server broadcasts about class status, login
 * results, streams, user counts, chat, chat enabling, notices and music into calls on an
 * IConnectLiveVerMsg callback. Most handlers read their payload Map from slot 0 of the argument
 * array, but the master chat and play-music handlers read slot 1. Numeric fields arrive as strings
 * and are parsed with Integer.parseInt, so a missing or non-numeric value throws
 * NumberFormatException. The method-name map is static, loaded once by the first instance and
 * returned to every later one.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveVerMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.utils.ConnectParams;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class LiveVerConnectClient extends BaseConnectClient {
    public static Map<String, String> rtmptMethohMap;
    private final IConnectSuccess mIConnectSuccess;
    private final IConnectError mIConnectError;
    private final IConnectFailure mIConnectFailure;
    private final IConnectLiveVerMsg mIConnectCallBack;

    public LiveVerConnectClient(Map<String, String> loginParams, String ip, int port, String domain, boolean encrypted, IConnectSuccess mIConnectSuccess, IConnectFailure mIConnectFailure, IConnectError mIConnectError, IConnectCallBack mIConnectCallBack) {
        super(loginParams, ip, port, domain, encrypted);
        AppMethodBeat.i(36467);
        this.mIConnectSuccess = mIConnectSuccess;
        this.mIConnectError = mIConnectError;
        this.mIConnectFailure = mIConnectFailure;
        // The callback is kept only when it implements IConnectLiveVerMsg. Otherwise it is null
        // and every handler skips its callback call.
        if (mIConnectCallBack instanceof IConnectLiveVerMsg) {
            this.mIConnectCallBack = (IConnectLiveVerMsg) mIConnectCallBack;
        } else {
            this.mIConnectCallBack = null;
        }
        // Filled only while still null, so all instances share the map loaded by the first one.
        if (rtmptMethohMap == null) {
            rtmptMethohMap = ConnectParams.getLiveVerMethodNameMap();
        }
        AppMethodBeat.o(36467);
    }

    @Override
    protected void connectSuccess() {
        AppMethodBeat.i(36468);
        sendRtmptMsg("UserInfo", new Object[]{loginParams});
        AppMethodBeat.o(36468);
    }

    @Override
    protected void connectException(String msg) {
        AppMethodBeat.i(36469);
        if (mIConnectError != null) {
            mIConnectError.onError(-1, msg);
        }
        AppMethodBeat.o(36469);
    }

    @Override
    protected Map<String, String> getConnectMethodMap() {
        // Returns the shared static map itself, not a new map per call.
        return rtmptMethohMap;
    }

    public void ServerInvokeClassStatusBC(Object[] parms) {
        AppMethodBeat.i(36470);
        Map classStatuss = (Map) parms[0];
        // The cast needs classStatus to be sent as a String; any other type throws
        // ClassCastException before parsing.
        String classStatusStr = (String) classStatuss.get("classStatus");
        int classStatus = Integer.parseInt(classStatusStr);
        if (mIConnectCallBack != null) {
            mIConnectCallBack.classStatusBc(classStatus);
        }
        AppMethodBeat.o(36470);
    }

    public void ServerInvokeLoginRs(Object[] parms) {
        AppMethodBeat.i(36471);
        Map payload = (Map) parms[0];
        String result = (String) payload.get("result");
        String type = (String) payload.get("type");
        // result must be present, because equals is called on it. For anything but "OK", the type
        // string is parsed and sent with the result text, so type "3" with result "FULL" gives
        // loginError(3, "FULL").
        if (result.equals("OK")) {
            if (mIConnectCallBack != null) {
                mIConnectCallBack.loginSuccess();
            }
        } else {
            if (mIConnectCallBack != null) {
                mIConnectCallBack.loginError(Integer.parseInt(type), result);
            }
        }
        AppMethodBeat.o(36471);
    }

    public void ServerInvokePublishStreamBC(Object[] parms) {
        AppMethodBeat.i(36472);
        Map payload = (Map) parms[0];
        String type = (String) payload.get("type");
        String width = (String) payload.get("width");
        String height = (String) payload.get("height");
        String streamname = (String) payload.get("streamname");
        if (mIConnectCallBack != null) {
            mIConnectCallBack.publishStreamBC(streamname);
        }
        AppMethodBeat.o(36472);
    }

    public void ServerInvokeUserIn(Object[] parms) {
    }

    public void ServerInvokeUserNumBC(Object[] parms) {
        AppMethodBeat.i(36473);
        Map payload = (Map) parms[0];
        String userNumStr = (String) payload.get("userNum");
        if (mIConnectCallBack != null) {
            // The count reaches the callback as an int, so userNum must be a decimal string such
            // as "25".
            mIConnectCallBack.userNum(Integer.parseInt(userNumStr));
        }
        AppMethodBeat.o(36473);
    }

    //重复登录
    public void ServerInvokeRepeatLogin(Object[] parms) {
        AppMethodBeat.i(36474);
        if (mIConnectCallBack != null) {
            mIConnectCallBack.repeatLogin();
        }
        AppMethodBeat.o(36474);
    }

    public void ServerInvokeMasterchatBCEx(Object[] parms) {
        AppMethodBeat.i(36475);
        // Reads the payload from slot 1 of the array, so the server must send at least two
        // arguments; slot 0 is not read here.
        Map payload = (Map) parms[1];
        String chatMsg = String.valueOf(payload.get("chatMsg"));
        String userName = String.valueOf(payload.get("userName"));
        // When sendTime is absent or null it stays empty and is passed on as it is; a value with
        // no colon is taken as epoch seconds.
        String sendTime = "";
        if (payload.get("sendTime") != null) {
            sendTime = String.valueOf(payload.get("sendTime"));
        }
        if (!sendTime.isEmpty() && !sendTime.contains(":")) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Long lt = new Long(Long.parseLong(sendTime));

            // For example, sendTime "3600" becomes 3600000 ms and formats as 01:00:00 when the
            // default time zone is UTC. A value such as "12:30:05" skips this block and passes
            // through unchanged.
            Date date = new Date(lt * 1000);  // 这里的时间戳为10位，如果需要使用精确到毫秒的时间戳，则此乘以1000即可；
            sendTime = sdf.format(date);  // 时间戳转换日期
            try {
                Date d = sdf.parse(sendTime);
            } catch (Exception e) {
            }
        }
        // Always passed as the callback's int argument, in the place where the chat client passes
        // the user id type read from its payload.
        int type = 0;
        String devType = String.valueOf(payload.get("dev"));
        String userType = String.valueOf(payload.get("userType"));
        String userId = String.valueOf(payload.get("userId"));
        if (mIConnectCallBack != null) {
            mIConnectCallBack.chatMsg(userName, userId, userType, chatMsg, type, sendTime);
        }
        AppMethodBeat.o(36475);

    }

    public void ServerInvokeChatEnableBC(Object[] parms) {
        AppMethodBeat.i(36476);
        Map payload = (Map) parms[0];
        String chatEnable = (String) payload.get("chatEnable");
        boolean enableAll = false;
        // Only the value 1 enables chat; 0 or any other integer disables it. A non-numeric value
        // throws NumberFormatException.
        int chatE = Integer.parseInt(chatEnable);
        if (chatE == 1) {
            enableAll = true;
        }
        if (mIConnectCallBack != null) {
            mIConnectCallBack.enableChat(enableAll);
        }
        AppMethodBeat.o(36476);
    }

    public void ServerInvokeGetUserConnectInfoRq(Object[] parms) {

    }

    public void ServerInvokeGetMGTestSpeedInfoRq(Object[] parms) {

    }

    public void ServerInvokeGetUserBaseInfoRq(Object[] parms) {

    }

    public void ServerInvokePublishNoticeBC(Object[] parms) {
        AppMethodBeat.i(36477);
        Map publishNotices = (Map) parms[0];
        // String.valueOf turns any missing field into the text "null" instead of failing.
        String message = String.valueOf(publishNotices.get("message"));
        String username = String.valueOf(publishNotices.get("username"));
        String txt = String.valueOf(publishNotices.get("txt"));
        String type = String.valueOf(publishNotices.get("type"));
        if (mIConnectCallBack != null) {
            mIConnectCallBack.publishNotice(username, type, message, txt);
        }
        AppMethodBeat.o(36477);
    }

    public void ServerInvokePlayMusic(Object[] parms) {
        AppMethodBeat.i(36478);
        Map payload = (Map) parms[1];
        String status = (String) payload.get("status");
        String url = (String) payload.get("url");
        // Status "1" plays the given URL and "0" stops music; any other or missing status does
        // nothing. equals is called on the literals, so a null status does not throw.
        if ("1".equals(status)) {
            if (mIConnectCallBack != null) {
                mIConnectCallBack.playMusic(url);
            }
        } else if ("0".equals(status)) {
            if (mIConnectCallBack != null) {
                mIConnectCallBack.stopMusic();
            }
        }

        AppMethodBeat.o(36478);
    }

    public void ServerInvokeStopPlayMusic(Object[] parms) {
        AppMethodBeat.i(36479);
        // Stops music whatever arguments arrive; parms is not read.
        if (mIConnectCallBack != null) {
            mIConnectCallBack.stopMusic();
        }
        AppMethodBeat.o(36479);
    }
}
