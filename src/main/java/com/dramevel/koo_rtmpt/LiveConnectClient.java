/*
 * Runs the client side of a live room session over RTMPT on top of BaseConnectClient. After the
 * connection succeeds, a chain of requests runs: GetFlexVerRq, then UserRq from the FlexVersion
 * handler, UserEnterRq from the GetUserRs handler, and finally the docs, chat-history and
 * room-info requests from the GetClassStatus handler. The ServerInvoke… handlers each unpack a
 * positional Object[] argument list, convert values with String.valueOf or parsing, and forward
 * typed values to an IConnectLiveMsg listener when one is present. The ClientInvoke… methods pack
 * user actions into named messages for sendRtmptMsg. The user id stored by the GetUserRs handler
 * is read later by the GetClassStatus handler, and every instance shares one static method-name
 * table.
 */
package com.dramevel.koo_rtmpt;

import android.util.Log;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.utils.ConnectParams;
import com.dramevel.koo_rtmpt.utils.Utils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveConnectClient extends BaseConnectClient {
    private String mUserId;
    private String mUserIp;
    private final IConnectSuccess mIConnectSuccess;
    private IConnectError mIConnectError;
    private IConnectFailure mIConnectFailure;
    /**
     * Holds the live-message listener only when the constructor's callback implements
     * IConnectLiveMsg; otherwise it stays null and every handler below drops its notification.
     */
    private IConnectLiveMsg mIConnectCallBack;
    /**
     * Filled lazily by the first constructed instance and then shared by all instances, since it
     * is static and only assigned while still null.
     */
    public static Map<String, String> rtmptMethohMap;

    public LiveConnectClient(Map<String, String> map, String host, int port, String appName, boolean encrypted, IConnectSuccess success, IConnectFailure failure, IConnectError error, IConnectCallBack callBack) {
        super(map, host, port, appName, encrypted);
        AppMethodBeat.i(36404);
        this.mIConnectSuccess = success;
        this.mIConnectError = error;
        this.mIConnectFailure = failure;
        // A callback of another IConnectCallBack subtype is accepted but ignored, leaving live
        // notifications disabled for this client.
        if (callBack instanceof IConnectLiveMsg) {
            this.mIConnectCallBack = (IConnectLiveMsg) callBack;
        } else {
            this.mIConnectCallBack = null;
        }
        // Only the first construction fetches the table from ConnectParams; later instances reuse
        // the same map reference.
        if (rtmptMethohMap == null) {
            rtmptMethohMap = ConnectParams.getLiveMethodNameMap();
        }
        AppMethodBeat.o(36404);
    }

    /**
     * Starts the session chain by asking for the flex version; the reply handler
     * ServerInvokeGetFlexVersion continues with UserRq.
     */
    @Override
    protected void connectSuccess() {
        AppMethodBeat.i(36405);
        sendRtmptMsg("GetFlexVerRq", null);
        AppMethodBeat.o(36405);
    }

    /**
     * Forwards the exception text to the error listener with the fixed code -1; nothing is
     * reported once release has cleared that listener.
     */
    @Override
    protected void connectException(String error) {
        AppMethodBeat.i(36406);
        if (this.mIConnectError != null) {
            this.mIConnectError.onError(-1, error);
        }
        AppMethodBeat.o(36406);
    }

    /**
     * Returns the shared static table filled in the constructor rather than building a map per
     * call.
     */
    @Override
    protected Map<String, String> getConnectMethodMap() {
        return rtmptMethohMap;
    }

    /**
     * Calls the base release first, then clears only the error and failure listeners; the final
     * success listener and the live-message listener keep their references.
     */
    @Override
    public void release() {
        AppMethodBeat.i(36407);
        super.release();
        this.mIConnectError = null;
        this.mIConnectFailure = null;
        AppMethodBeat.o(36407);
    }

    /**
     * Sends UserRq before notifying success, so the request is already queued when the success
     * listener runs.
     */
    public void ServerInvokeGetFlexVersion(Object[] data) {
        AppMethodBeat.i(36408);
        sendRtmptMsg("UserRq", null);
        if (this.mIConnectSuccess != null) {
            this.mIConnectSuccess.onSuccess();
        }
        AppMethodBeat.o(36408);
    }

    public void ServerInvokeUserNum(Object[] data) {
        AppMethodBeat.i(36409);
        // Expects data[0] to be an Integer; any other boxed type throws ClassCastException here.
        int num = ((Integer) data[0]).intValue();
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.userNum(num);
        }
        AppMethodBeat.o(36409);
    }

    /**
     * Missing keys become the text "null" through String.valueOf, so a map without "title"
     * delivers roomInfo("null").
     */
    public void ServerInvokeGetRoomInfoRs(Object[] data) {
        AppMethodBeat.i(36410);
        Map<String, Object> maps = (Map) data[0];
        String title = String.valueOf(maps.get("title"));
        String time = String.valueOf(maps.get("beginTime"));
        // The title is delivered before the time conversion runs, so it reaches the listener even
        // if the conversion throws.
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.roomInfo(title);
        }
        long beginTime = Utils.getTimeStmp(time);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.beiginTime(beginTime);
        }
        AppMethodBeat.o(36410);
    }

    public void ServerInvokeSvrTimeNotify(Object[] data) {
        AppMethodBeat.i(36411);
        long time = Utils.getTimeStmp(String.valueOf(data[0]));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.sysTime(time);
        }
        AppMethodBeat.o(36411);
    }

    /**
     * Stores the id and address from data[0] and data[1], reports them, then sends UserEnterRq
     * with a map whose "ip" and "port" entries are empty strings; both elements must be non-null
     * or toString throws.
     */
    public void ServerInvokeGetUserRs(Object[] data) {
        AppMethodBeat.i(36412);
        this.mUserId = data[0].toString();
        this.mUserIp = data[1].toString();
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.userInfo(this.mUserId, this.mUserIp);
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("ip", "");
        maps.put("port", "");
        sendRtmptMsg("UserEnterRq", new Object[]{maps});
        AppMethodBeat.o(36412);
    }

    /**
     * Relies on mUserId already being set by ServerInvokeGetUserRs and holding decimal text; if it
     * is null or not numeric, parseDouble throws before any request is sent.
     */
    public void ServerInvokeGetClassStatus(Object[] data) {
        AppMethodBeat.i(36413);
        Map<String, String> map = (Map) data[0];
        // The user id goes out as a Double, for example "1024" becomes 1024.0.
        sendRtmptMsg("DocsAllRq", new Object[]{Double.valueOf(Double.parseDouble(this.mUserId))});
        sendRtmptMsg("GetChatMsgRq", null);
        sendRtmptMsg("GetRoomInfoRq", null);
        // ClassMode goes through String.valueOf, so a missing key turns into "null" and parseInt
        // throws NumberFormatException; classMediaType is passed straight to parseInt, which also
        // throws on null.
        int classMode = Integer.parseInt(String.valueOf(map.get("ClassMode")));
        int classMediaType = Integer.parseInt(map.get("classMediaType"));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.classEnter(classMode, classMediaType);
        }
        SendDeviceInfo();
        AppMethodBeat.o(36413);
    }

    public void SendDeviceInfo() {
    }

    /**
     * Every field is read through String.valueOf, so absent keys reach the listener as the text
     * "null" rather than as null.
     */
    public void ServerInvokeUserIn(Object[] data) {
        AppMethodBeat.i(36414);
        Map<String, String> maps = (Map) data[0];
        String mediaIndex = String.valueOf(maps.get("mediaIndex"));
        String userId = String.valueOf(maps.get("UserID"));
        String userName = String.valueOf(maps.get("UserName"));
        String useDBID = String.valueOf(maps.get("UserDBID"));
        int auderoDeviceStatus = Utils.str2Int(String.valueOf(maps.get("AudioDeviceStatus")));
        int openCameraStatus = Utils.str2Int(String.valueOf(maps.get("OpenCameraStatus")));
        int videoDeviceStatus = Utils.str2Int(String.valueOf(maps.get("VideoDeviceStatus")));
        int spaStatus = Utils.str2Int(String.valueOf(maps.get("SpeakStatus")));
        int userType = Utils.str2Int(String.valueOf(maps.get("UserType")));
        if (this.mIConnectCallBack != null) {
            // Only the speak status, camera status and user type are forwarded among the parsed
            // integers, in that order after the four strings.
            this.mIConnectCallBack.userIn(mediaIndex, userId, userName, useDBID, spaStatus, openCameraStatus, userType);
        }
        AppMethodBeat.o(36414);
    }

    public void ServerInvokeEnableChat(Object[] data) {
        AppMethodBeat.i(36415);
        // Casts directly to Boolean, so the first element must already be a Boolean and not text
        // such as "true".
        Boolean isChat = (Boolean) data[0];
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.enableChat(isChat);
        }
        AppMethodBeat.o(36415);
    }

    public void ServerInvokeDisableSendMsgRS(Object[] data) {
        AppMethodBeat.i(36447);
        // Reads only the second argument; the payload must have at least two elements.
        int isChat = Integer.parseInt(String.valueOf(data[1]));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.disableOneChat(isChat);
        }
        AppMethodBeat.o(36447);
    }

    public void ServerInvokeGetDocs(Object[] data) {
        AppMethodBeat.i(36416);
        // The list is passed on as received; its element maps are not checked or copied.
        ArrayList<Map<String, String>> array = (ArrayList) data[0];
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.getDocsAll(array);
        }
        AppMethodBeat.o(36416);
    }

    public void ServerInvokeShowPage(Object[] data) {
        AppMethodBeat.i(36417);
        String pageNo = String.valueOf(data[0]);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.showPage(pageNo);
        }
        AppMethodBeat.o(36417);
    }

    public void ServerInvokeAddPage(Object[] data) {
        Object page = data[0];
    }

    /**
     * Requires a nested "userAccount" map; if it is missing, userAccount.get throws
     * NullPointerException before the listener is called.
     */
    public void ServerInvokeGetChat(Object[] data) {
        AppMethodBeat.i(36418);
        Map<String, Object> maps = (Map) data[0];
        String message = String.valueOf(maps.get("chatMsg"));
        String userName = String.valueOf(maps.get("userName"));
        String time = String.valueOf(maps.get("sendTime"));
        Map<String, Object> userAccount = (Map) maps.get("userAccount");
        // vip must be integer text; a value rendered as "1.0" makes parseInt throw
        // NumberFormatException.
        int vip = Integer.parseInt(String.valueOf(userAccount.get("vip")));
        String dev = String.valueOf(userAccount.get("dev"));
        String type = String.valueOf(maps.get("userType"));
        String userId = String.valueOf(maps.get("userId"));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.chatMsg(userName, userId, type, message, vip, time);
        }
        AppMethodBeat.o(36418);
    }

    /**
     * Fires one chatHistoryMsg call per list entry, in list order; an empty list produces no
     * calls.
     */
    public void ServerInvokeGetHistoryChatMsgACK(Object[] data) {
        AppMethodBeat.i(36419);
        ArrayList<Map<String, String>> maps = (ArrayList) data[0];
        for (Map<String, String> map : maps) {
            String message = String.valueOf(map.get("message"));
            String userName = String.valueOf(map.get("userName"));
            String time = String.valueOf(map.get("sendTime"));
            String chatType = String.valueOf(map.get("userType"));
            if (this.mIConnectCallBack != null) {
                // History entries are read without a user id or vip, so the fixed id string and 0
                // are passed for each one.
                this.mIConnectCallBack.chatHistoryMsg(userName, "-111666", chatType, message, 0, time);
            }
        }
        AppMethodBeat.o(36419);
    }

    /**
     * The kicker's name comes from the "srcnick" key and the reason from "desc"; missing keys
     * arrive as "null".
     */
    public void ServerInvokeKickUserRs(Object[] data) {
        AppMethodBeat.i(36420);
        Map<String, String> map = (Map) data[0];
        String supernick = String.valueOf(map.get("srcnick"));
        String desc = String.valueOf(map.get("desc"));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.userKickedOut(supernick, desc);
        }
        AppMethodBeat.o(36420);
    }

    public void ServerInvokeUserOut(Object[] data) {
        AppMethodBeat.i(36421);
        String userId = String.valueOf(data[0]);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.userOut(userId);
        }
        AppMethodBeat.o(36421);
    }

    public void ServerInvokeGetAllShapes(Object[] data) {
        ArrayList<Map<String, Object>> maps = (ArrayList) data[0];
    }

    /**
     * The shape map is cast without inspection and handed over unchanged.
     */
    public void ServerInvokeShapesChange(Object[] data) {
        AppMethodBeat.i(36422);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.shapeUpdate((Map) data[0]);
        }
        AppMethodBeat.o(36422);
    }

    public void ServerInvokeLoginblock(Object[] data) {
        AppMethodBeat.i(36423);
        String content = String.valueOf(data[0]);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.loginblock(content);
        }
        AppMethodBeat.o(36423);
    }

    /**
     * Needs at least three elements; data[1] and data[2] are forwarded as user id and count.
     */
    public void ServerInvokePraiseBc(Object[] data) {
        AppMethodBeat.i(36424);
        String praseInfo = String.valueOf(data[0]);
        String userID = String.valueOf(data[1]);
        String num = String.valueOf(data[2]);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.praseCount(userID, num);
        }
        AppMethodBeat.o(36424);
    }

    /**
     * Argument order on the wire is url, type, uid, while playMusic takes uid first.
     */
    public void ServerInvokePlayMusic(Object[] data) {
        AppMethodBeat.i(36425);
        String url = String.valueOf(data[0]);
        int type = Integer.parseInt(String.valueOf(data[1]));
        String uid = String.valueOf(data[2]);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.playMusic(uid, url, type);
        }
        AppMethodBeat.o(36425);
    }

    /**
     * Positional payload of six elements: user id, media index, stream name, camera status, device
     * status and type. The listener receives type before stream name, so the order here differs
     * from the wire order.
     */
    public void ServerInvokeNotifyVideoStatus(Object[] data) {
        AppMethodBeat.i(36426);
        String userId = String.valueOf(data[0]);
        String mediaIndex = String.valueOf(data[1]);
        String streamName = String.valueOf(data[2]);
        int camaraStatus = Utils.str2Int(String.valueOf(data[3]));
        int videoDeviceStatus = Utils.str2Int(String.valueOf(data[4]));
        int type = Utils.str2Int(String.valueOf(data[5]));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.playVideoStatus(userId, mediaIndex, type, streamName, camaraStatus, videoDeviceStatus);
        }
        AppMethodBeat.o(36426);
    }

    /**
     * Uses the same six-element layout as ServerInvokeNotifyVideoStatus, with audio open status
     * and audio device status in slots 3 and 4.
     */
    public void ServerInvokeNotifySpeakStatus(Object[] data) {
        AppMethodBeat.i(36427);
        String userId = String.valueOf(data[0]);
        String mediaIndex = String.valueOf(data[1]);
        String streamName = String.valueOf(data[2]);
        int openAudioStatus = Utils.str2Int(String.valueOf(data[3]));
        int audioDeviceStatus = Utils.str2Int(String.valueOf(data[4]));
        int type = Utils.str2Int(String.valueOf(data[5]));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.playAudioStatus(userId, mediaIndex, type, streamName, openAudioStatus, audioDeviceStatus);
        }
        AppMethodBeat.o(36427);
    }

    /**
     * Reads values with map.get directly, so absent keys are delivered as real null rather than
     * the text "null".
     */
    public void ServerInvokeSwitchMGBroadcast(Object[] data) {
        AppMethodBeat.i(36428);
        Map<String, String> map = (Map) data[0];
        String userId = map.get("uid");
        String mediaIndex = map.get("mediaIndex");
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.playAVMediaChange(userId, mediaIndex);
        }
        AppMethodBeat.o(36428);
    }

    /**
     * The laser-pen map is taken from the second argument, not the first.
     */
    public void ClientFunc_OnLaserPenInfo(Object[] data) {
        AppMethodBeat.i(36429);
        Map<String, Object> map = (Map) data[1];
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.laserPenInfo(map);
        }
        AppMethodBeat.o(36429);
    }

    public void ServerInvokeUpdateDoc(Object[] data) {
        AppMethodBeat.i(36430);
        Map map = (Map) data[0];
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.updateDoc(map);
        }
        AppMethodBeat.o(36430);
    }

    /**
     * PageID must already be a String; a numeric PageID throws ClassCastException at this cast.
     */
    public void ServerInvokeClearShapesBC(Object[] data) {
        AppMethodBeat.i(36431);
        Map<String, Object> maps = (Map) data[0];
        String pageId = ((String) maps.get("PageID")).toString();
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.clearShapes(pageId);
        }
        AppMethodBeat.o(36431);
    }

    /**
     * Unlike ServerInvokeClearShapesBC, PageID may be any type here because toString is used, but
     * it must be present or a NullPointerException follows.
     */
    public void ServerInvokeGetShapesRS(Object[] data) {
        AppMethodBeat.i(36432);
        Map<String, Object> maps = (Map) data[0];
        String pageId = maps.get("PageID").toString();
        ArrayList shapelayArray = (ArrayList) maps.get("ShapeArray");
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.getShapesRS(shapelayArray, pageId);
        }
        AppMethodBeat.o(36432);
    }

    /**
     * A null payload returns early, and it still closes the trace bracket so that each
     * AppMethodBeat.i has a matching o.
     */
    public void ServerInvokeShapesPageAll(Object[] data) {
        AppMethodBeat.i(36433);
        if (data == null) {
            AppMethodBeat.o(36433);
            return;
        }
        Map<String, Object> maps = (Map) data[0];
        ArrayList pageArray = (ArrayList) maps.get("shapesPageArray");
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.pageListForHasShapes(pageArray);
        }
        AppMethodBeat.o(36433);
    }

    public void ServerInvokeAddFileAttachList(Object[] data) {
        AppMethodBeat.i(36434);
        ArrayList<Map<String, String>> array = (ArrayList) data[0];
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.fileAttachList(array);
        }
        Log.d("AddFileAttachList", "AddFileAttachList");
        AppMethodBeat.o(36434);
    }

    /**
     * Wire order is result, id, name, url; the listener receives id, url, result, name.
     */
    public void ServerInvokeAddFileAttachRs(Object[] data) {
        AppMethodBeat.i(36435);
        String result = String.valueOf(data[0]);
        String fileId = String.valueOf(data[1]);
        String fileName = String.valueOf(data[2]);
        String fileUrl = String.valueOf(data[3]);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.addAttachList(fileId, fileUrl, result, fileName);
        }
        Log.d("AddFileAttachRs", "ServerInvokeAddFileAttachRs");
        AppMethodBeat.o(36435);
    }

    public void ServerInvokedelFileAttachRs(Object[] data) {
        AppMethodBeat.i(36436);
        String fieldId = String.valueOf(data[0]);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.delAttachList(fieldId);
        }
        Log.d("delFileAttachRs", "ServerInvokedelFileAttachRs");
        AppMethodBeat.o(36436);
    }

    public void ServerInvokeStartVoting(Object[] data) {
        AppMethodBeat.i(36437);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.startQuestion(String.valueOf(data[0]));
        }
        AppMethodBeat.o(36437);
    }

    public void ServerInvokeStopVoting(Object[] data) {
        AppMethodBeat.i(36438);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.stopQuestion(String.valueOf(data[0]));
        }
        AppMethodBeat.o(36438);
    }

    /**
     * Wire order is logo, content, sender; the listener takes the sender first.
     */
    public void ServerInvokeVoteDecide(Object[] data) {
        AppMethodBeat.i(36439);
        String logo = String.valueOf(data[0]);
        String content = String.valueOf(data[1]);
        String from = String.valueOf(data[2]);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.questionInfo(from, logo, content);
        }
        AppMethodBeat.o(36439);
    }

    /**
     * A null payload ends the handler early with the trace bracket closed, as in
     * ServerInvokeShapesPageAll.
     */
    public void ServerInvokeDeleteTextBookBC(Object[] data) {
        AppMethodBeat.i(36440);
        if (data == null) {
            AppMethodBeat.o(36440);
            return;
        }
        ArrayList maps = (ArrayList) data[0];
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.deleteDocs(maps);
        }
        AppMethodBeat.o(36440);
    }

    public void ServerInvokeClassMediaTypeBC(Object[] data) {
        AppMethodBeat.i(36441);
        // The type must be integer text; a value that renders as "2.0" makes parseInt throw.
        int type = Integer.parseInt(String.valueOf(data[0]));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.classMediaTypeChange(type);
        }
        AppMethodBeat.o(36441);
    }

    public void ServerInvokeClassPauseStatusBC(Object[] data) {
        AppMethodBeat.i(36442);
        // Keeps only the first character when the value has a decimal point, for example "1.0"
        // becomes "1" and then status 1. Status values are therefore expected to be single digits.
        String clazStatu = String.valueOf(data[0]);
        if (clazStatu.indexOf(".") >= 0) {
            clazStatu = clazStatu.substring(0, 1);
        }
        int status = Integer.parseInt(clazStatu);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.classStatusPauseOrGoOnChange(status);
        }
        AppMethodBeat.o(36442);
    }

    public void ServerInvokeStartClassBC(Object[] data) {
        AppMethodBeat.i(36443);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.startClass();
        }
        AppMethodBeat.o(36443);
    }

    public void ServerInvokeEndClassBC(Object[] data) {
        AppMethodBeat.i(36444);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.endClass();
        }
        AppMethodBeat.o(36444);
    }

    public void ServerInvokeOpenDesktopShareBC(Object[] data) {
        AppMethodBeat.i(36445);
        Map<String, String> maps = (Map) data[0];
        String streamName = maps.get("streamname");
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.openDeskShare(streamName);
        }
        AppMethodBeat.o(36445);
    }

    public void ServerInvokeCloseDesktopShareBC(Object[] data) {
        AppMethodBeat.i(36446);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.closeDeskShare();
        }
        AppMethodBeat.o(36446);
    }

    /**
     * The message argument is read but the listener call carries no payload; the log line reads
     * "room-ServerInvokeAdminKickOut: is ok" because getConnectType returns "room".
     */
    public void ServerInvokeAdminKickOut(Object[] data) {
        AppMethodBeat.i(36448);
        String msg = String.valueOf(data[0]);
        if (this.mIConnectCallBack != null) {
            Log.d("BaseConnectClient", getConnectType() + "-ServerInvokeAdminKickOut: is ok");
            this.mIConnectCallBack.loginOutByOhter();
        } else {
            Log.d("BaseConnectClient", getConnectType() + "-ServerInvokeAdminKickOut: is null");
        }
        AppMethodBeat.o(36448);
    }

    public void ServerInvokeGetUserBaseInfoRs(Object[] data) {
        AppMethodBeat.i(36449);
        // The id comes from data[1] and is parsed as a double, so both "7" and "7.0" are accepted.
        double uid = Double.parseDouble(String.valueOf(data[1]));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.userBaseInfo(uid);
        }
        AppMethodBeat.o(36449);
    }

    public void ServerInvokeGetUserConnectInfoRs(Object[] data) {
    }

    /**
     * The "result" value is cast to String, so a non-string result throws ClassCastException; a
     * missing key passes null on.
     */
    public void ServerInvokeSetPraiseRs(Object[] data) {
        AppMethodBeat.i(36450);
        Map<String, Object> maps = (Map) data[0];
        String msg = (String) maps.get("result");
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.sendPraseRs(msg);
        }
        AppMethodBeat.o(36450);
    }

    /**
     * The listener receives the values in the order username, type, message, txt.
     */
    public void ServerInvokePublishNoticeBC(Object[] data) {
        AppMethodBeat.i(36451);
        // Each field goes through String.valueOf, so missing keys reach the listener as the text
        // "null".
        Map<String, String> maps = (Map) data[0];
        String message = String.valueOf(maps.get("message"));
        String username = String.valueOf(maps.get("username"));
        String txt = String.valueOf(maps.get("txt"));
        String type = String.valueOf(maps.get("type"));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.publishNotice(username, type, message, txt);
        }
        AppMethodBeat.o(36451);
    }

    public void ServerInvokeWBAddPageBC(Object[] data) {
        AppMethodBeat.i(36452);
        Map<String, String> maps = (Map) data[0];
        // total must be integer text, otherwise parseInt throws NumberFormatException.
        int total = Integer.parseInt(String.valueOf(maps.get("total")));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.wbAddPage(total);
        }
        AppMethodBeat.o(36452);
    }

    public void ServerInvokeUserNumBC(Object[] data) {
        AppMethodBeat.i(36453);
        Map<String, String> maps = (Map) data[0];
        // The "listNum" value goes to the listener's first count and "webNum" to the second; both
        // must be integer text.
        int lisenNum = Integer.parseInt(String.valueOf(maps.get("listNum")));
        int speakNum = Integer.parseInt(String.valueOf(maps.get("webNum")));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.userAllNum(lisenNum, speakNum);
        }
        AppMethodBeat.o(36453);
    }

    public void ServerInvokeOpenVoiceChatBC(Object[] data) {
        AppMethodBeat.i(36454);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.openVoiceBc();
        }
        AppMethodBeat.o(36454);
    }

    public void ServerInvokeCloseVoiceChatBC(Object[] data) {
        AppMethodBeat.i(36455);
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.closeVoiceBc();
        }
        AppMethodBeat.o(36455);
    }

    /**
     * Uses the same parsing and the same chatMsg listener call as ServerInvokeGetChat, so the
     * listener cannot tell a voice chat from a text chat by the call alone.
     */
    public void ServerInvokeChatVoiceBC(Object[] data) {
        AppMethodBeat.i(36456);
        Map<String, Object> maps = (Map) data[0];
        String message = String.valueOf(maps.get("chatMsg"));
        String userName = String.valueOf(maps.get("userName"));
        String time = String.valueOf(maps.get("sendTime"));
        Map<String, Object> userAccount = (Map) maps.get("userAccount");
        int vip = Integer.parseInt(String.valueOf(userAccount.get("vip")));
        String dev = String.valueOf(userAccount.get("dev"));
        String type = String.valueOf(maps.get("userType"));
        String userId = String.valueOf(maps.get("userId"));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.chatMsg(userName, userId, type, message, vip, time);
        }
        AppMethodBeat.o(36456);
    }

    public void ServerInvokeUserIdTypeNotify(Object[] data) {
        AppMethodBeat.i(36457);
        Map<String, Object> maps = (Map) data[0];
        int type = Integer.parseInt(String.valueOf(maps.get("type")));
        if (this.mIConnectCallBack != null) {
            this.mIConnectCallBack.userIdType(type);
        }
        AppMethodBeat.o(36457);
    }

    public void ServerInvokeGrabLuckyMoneyRS(Object[] data) {
    }

    public void ServerInvokeGrabLuckyMoneyBC(Object[] data) {
    }

    public void ServerInvokeLuckyMoneyBC(Object[] data) {
    }

    public void ServerInvokeOpenStudentMediaForPermitBC(Object[] data) {
    }

    public void ServerInvokeGetMGTestSpeedInfoRs(Object[] data) {
    }

    public void ServerInvokeHandUpBC(Object[] data) {
    }

    public void ServerInvokeEnableDocPagedBC(Object[] data) {
    }

    public void ServerInvokeOpenMediaDocBC(Object[] data) {
    }

    public void ServerInvokeBarrageControlBC(Object[] data) {
    }

    /**
     * Sends the message in a map with "chatMsg" and the fixed recipient "0" under "dstUserId".
     */
    public void ClientInvokeSend(String message, int to) {
        AppMethodBeat.i(36458);
        Map<String, String> maps = new HashMap<>();
        maps.put("dstUserId", "0");
        maps.put("chatMsg", message);
        sendRtmptMsg("SendChat", new Object[]{maps});
        AppMethodBeat.o(36458);
    }

    /**
     * Builds the same map as ClientInvokeSend but sends it under the SendChatVoice name.
     */
    public void ClientInvokeSendChatVoice(String message, int userId) {
        AppMethodBeat.i(36459);
        Map<String, String> maps = new HashMap<>();
        maps.put("dstUserId", "0");
        maps.put("chatMsg", message);
        sendRtmptMsg("SendChatVoice", new Object[]{maps});
        AppMethodBeat.o(36459);
    }

    public void ClientInvokeSendPraiseFun(String praiseInfo) {
        AppMethodBeat.i(36460);
        sendRtmptMsg("SetPraise", new Object[]{praiseInfo});
        AppMethodBeat.o(36460);
    }

    public void ClientInvokeGetShapesRQFun(String pageId) {
        AppMethodBeat.i(36461);
        Map<String, String> maps = new HashMap<>();
        maps.put("PageID", pageId);
        sendRtmptMsg("GetShapesRQ", new Object[]{maps});
        AppMethodBeat.o(36461);
    }

    /**
     * Upper-cases the logo text before sending, so logoUrl must not be null; the argument order
     * matches the one ServerInvokeVoteDecide reads.
     */
    public void ClientInvokeVoteDecide(String logoUrl, String content, String from) {
        AppMethodBeat.i(36462);
        sendRtmptMsg("voteDecide", new Object[]{logoUrl.toUpperCase(), content, from});
        AppMethodBeat.o(36462);
    }

    public void ClientInvokeStudentForOpenMediaPermitRs(String userId, String userName) {
        AppMethodBeat.i(36463);
        sendRtmptMsg("StudentForOpenMediaPermitRs", new Object[]{userId, userName});
        AppMethodBeat.o(36463);
    }

    public void ClientInvokeSendGiftFun(String gift, String status, String pen) {
    }

    /**
     * The user id is sent as a Double, for example "35" becomes 35.0; non-numeric text throws
     * NumberFormatException before anything is sent.
     */
    public void ClientInvokeNotifySpeakStatusRq(String userId, int status) {
        AppMethodBeat.i(36464);
        sendRtmptMsg("NotifySpeakStatusRq", new Object[]{Double.valueOf(Double.parseDouble(userId)), Integer.valueOf(status)});
        AppMethodBeat.o(36464);
    }

    /**
     * Wraps the request in a TransMsg whose first argument names the inner request, followed by
     * the numeric uid and the string user id.
     */
    public void ClientInvokeNotifyUserBaseInfoRs(double uid, String userId) {
        AppMethodBeat.i(36465);
        sendRtmptMsg("TransMsg", new Object[]{"GetUserBaseInfoRq", Double.valueOf(uid), userId});
        AppMethodBeat.o(36465);
    }

    /**
     * The device map is sent unchanged as the single argument of SendDeviceInfo.
     */
    public void ClientInvokeNotifySendDeviceInfo(Map<String, String> map) {
        AppMethodBeat.i(36466);
        sendRtmptMsg("SendDeviceInfo", new Object[]{map});
        AppMethodBeat.o(36466);
    }

    public void ClientInvokeHandUpOrDownRequest(String userId) {
    }

    /**
     * The returned "room" tag appears in the admin kick-out log lines.
     */
    @Override
    public String getConnectType() {
        return "room";
    }
}
