/*
 * Drives one mini-live classroom session over an RTMPT connection on top of BaseConnectClient.
 * Each `ServerInvoke*` handler takes the server's positional `Object[]` arguments, unpacks maps
 * and lists, converts values to strings or numbers, and forwards them to the optional
 * `IConnectMiniLiveMsg` listener. The `ClientInvoke*` methods build request payloads and send them
 * through `sendRtmptMsg`. Joining runs as a request chain: `connectSuccess` sends GetFlexVerRq,
 * its reply sends UserRq, the GetUserRs reply stores the user id and sends UserEnterRq, and
 * GetClassStatus then uses that stored id to request documents, chat and room info. The
 * method-name map is a static field shared by every instance.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectMiniLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.utils.ConnectParams;
import com.dramevel.koo_rtmpt.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.red5.io.utils.ObjectMap;

public class MiniLiveConnectClient extends BaseConnectClient{
    /**
     * Static and filled only by the first constructor whose call finds it null, so every instance
     * shares the same `ConnectParams` mapping returned by `getConnectMethodMap`.
     */
    public  static Map<String, String> rtmptMethohMap;

    private final IConnectSuccess mIConnectSuccess;
    private final IConnectError mIConnectError;
    private final IConnectFailure mIConnectFailure;

    /**
     * Stays null unless the constructor's callback implements `IConnectMiniLiveMsg`; every handler
     * checks it before forwarding, so a plain `IConnectCallBack` silently drops all live-message
     * events.
     */
    private IConnectMiniLiveMsg mIConnectCallBack;

    /**
     * Set by `ServerInvokeGetUserRs` from the server's first argument;
     * `ServerInvokeGetClassStatus` parses it as a double, so that reply must arrive first.
     */
    private String mUserId;
    private String mUserIp;

    public MiniLiveConnectClient(Map<String, String> connectParasMap, String ip, int port, String appName, boolean encrypted, IConnectSuccess iConnectSuccess, IConnectFailure iConnectFailure, IConnectError iConnectError, IConnectCallBack liveMsgCallBack){
        super(connectParasMap, ip, port,appName, encrypted);
        mIConnectSuccess = iConnectSuccess;
        mIConnectError  = iConnectError;
        mIConnectFailure = iConnectFailure;
        // Only the mini-live callback type is kept; any other callback type, or null, leaves the
        // field null.
        if (liveMsgCallBack instanceof IConnectMiniLiveMsg)
            mIConnectCallBack = (IConnectMiniLiveMsg) liveMsgCallBack;
        else
            mIConnectCallBack = null;

        // Only the first client built in the process loads the map; later instances reuse it.
        if (rtmptMethohMap == null) {
            rtmptMethohMap = ConnectParams.getMiniLiveMethodNameMap();
        }
    }

    @Override
    protected void connectSuccess() {
        // First step of the join chain; the server's answer comes back through
        // `ServerInvokeGetFlexVersion`.
        sendRtmptMsg("GetFlexVerRq", null);
    }

    @Override
    protected void connectException(String errorMsg) {
        // Connection errors always reach the error listener with code -1, whatever the cause.
        if (mIConnectError != null)
            mIConnectError.onError(-1, errorMsg);
    }

    @Override
    protected Map<String, String> getConnectMethodMap() {
        // Returns the shared static map rather than a per-instance copy.
        return rtmptMethohMap;
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Reply to GetFlexVerRq: it requests the user record next and signals success to the listener
     * before that record has arrived.
     */
    public void ServerInvokeGetFlexVersion(Object[] params) {
        sendRtmptMsg("UserRq", null);
        if (mIConnectSuccess != null)
            mIConnectSuccess.onSuccess();
    }

    //收到人数
    public void ServerInvokeUserNum(Object[] params) {
        // The cast requires an Integer; any other number type in `params[0]` throws
        // ClassCastException.
        int userNum = (Integer) params[0];
        if (mIConnectCallBack != null)
            mIConnectCallBack.userNum(userNum);
    }

    //收到roomInfo 标题和开始时间
    public void ServerInvokeGetRoomInfoRs(Object[] params) {
        Map roomInfoMap = (Map) params[0];
        // `String.valueOf` turns a missing key into the text "null" instead of throwing.
        String roomTitle = String.valueOf(roomInfoMap.get("title"));
        String beginTimeStr = String.valueOf(roomInfoMap.get("beginTime"));

        if (mIConnectCallBack != null)
            mIConnectCallBack.roomInfo(roomTitle);

        // The begin time goes through `Utils.getTimeStmp` before it is forwarded as a long.
        long beginTimeMsec = Utils.getTimeStmp(beginTimeStr);
        if (mIConnectCallBack != null)
            mIConnectCallBack.beiginTime(beginTimeMsec);
    }

    public void ServerInvokeGetUserRs(Object[] params) {
        // `params[0]` is the user id and `params[1]` the IP; `toString()` throws if either is
        // null.
        mUserId = params[0].toString();
        mUserIp = params[1].toString();
        if (mIConnectCallBack != null)
            mIConnectCallBack.userInfo(mUserId, mUserIp);

        // The enter request carries a map whose ip and port are both empty strings.
        Map iIpAndPort = new HashMap();
        iIpAndPort.put("ip", "");
        iIpAndPort.put("port", "");
        sendRtmptMsg("UserEnterRq", new Object[]{ iIpAndPort});
    }

    public void ServerInvokeUserListNotify(Object[] params) {
        // Expects an `ArrayList` whose entries are red5 `ObjectMap`s; other element types fail the
        // cast during iteration.
        ArrayList onlineList = (ArrayList) params[0];
        for (ObjectMap userInfo:
                (ArrayList<ObjectMap>)onlineList) {
            Object userType = userInfo.get("UserType");
            // Only entries whose UserType equals the string "1" are forwarded; a numeric 1 does
            // not match, and a missing UserType throws NullPointerException here.
            if (userType.equals("1")) {
                String uid = String.valueOf(userInfo.get("UserID"));
                String username = String.valueOf(userInfo.get("UserName"));
                String mediaIndex = String.valueOf(userInfo.get("mediaIndex"));
                // Here the audio status comes from SpeakStatus, and the callback receives the
                // parsed UserType as `type`.
                int audioStatus = Utils.str2Int(String.valueOf(userInfo.get("SpeakStatus")));
                int videoStatus = Utils.str2Int(String.valueOf(userInfo.get("OpenCameraStatus")));
                int type = Utils.str2Int(String.valueOf(userInfo.get("UserType")));

                if (mIConnectCallBack != null)
                    mIConnectCallBack.playAudioStatus(uid, username, type, mediaIndex, audioStatus, videoStatus);
            }
        }
    }

    public void ServerInvokeGetClassStatus(Object[] params) {
        Map classStatusMap = (Map) params[0];
        // The stored `mUserId` is sent as a Double; if `ServerInvokeGetUserRs` has not run yet,
        // `parseDouble(null)` throws before any of these requests go out.
        sendRtmptMsg("DocsAllRq", new Object[]{ Double.parseDouble(mUserId)});
        sendRtmptMsg("GetChatMsgRq", null);
        sendRtmptMsg("GetRoomInfoRq", null);


        // ClassMode is parsed through `String.valueOf`, so any value whose text is an integer
        // works; "2.0" would throw NumberFormatException.
        int classMode = Integer.parseInt(String.valueOf(classStatusMap.get("ClassMode")));
        // classMediaType is cast straight to String, so a numeric value throws ClassCastException.
        int classMediaType = Integer.parseInt((String)classStatusMap.get("classMediaType"));
        if (mIConnectCallBack != null)
            mIConnectCallBack.classEnter(classMode, classMediaType);

        // Device info is sent only after the three requests and the `classEnter` callback.
        SendDeviceInfo();
    }

    public void ServerInvokeUserIn(Object[] params) {
        Map userInfoMap = (Map) params[0];
        String mediaIndex = String.valueOf(userInfoMap.get("mediaIndex"));
        String uid = String.valueOf(userInfoMap.get("UserID"));
        String nickname = String.valueOf(userInfoMap.get("UserName"));
        String dbid = String.valueOf(userInfoMap.get("UserDBID"));
        // The callback receives SpeakStatus and OpenCameraStatus as the audio and video values,
        // alongside the media index, ids, nickname and user type.
        int audioStatus = Utils.str2Int(String.valueOf(userInfoMap.get("AudioDeviceStatus")));
        int videoStatus = Utils.str2Int(String.valueOf(userInfoMap.get("OpenCameraStatus")));
        int videoDeviceStatus = Utils.str2Int(String.valueOf(userInfoMap.get("VideoDeviceStatus")));
        int speakStatus = Utils.str2Int(String.valueOf(userInfoMap.get("SpeakStatus")));
        int userType = Utils.str2Int(String.valueOf(userInfoMap.get("UserType")));
        if (mIConnectCallBack != null)
            mIConnectCallBack.userIn(mediaIndex, uid, nickname, dbid, speakStatus, videoStatus, userType);
    }

    public void ServerInvokeEnableChat(Object[] params) {
        // The unboxed value may be null if the server sends none; it is passed through as is.
        Boolean isEnableChat = (Boolean) params[0];
        if (mIConnectCallBack != null)
            mIConnectCallBack.enableChat(isEnableChat);
    }

    public void ServerInvokeAddFileAttachList(Object[] params) {

    }

    public void ServerInvokeGetDocs(Object[] params) {
        ArrayList docArry = (ArrayList) params[0];
        if (mIConnectCallBack != null)
            mIConnectCallBack.getDocsAll(docArry);
    }

    public void ServerInvokeEnableDocPagedBC(Object[] params) {

    }

    public void ServerInvokeShowPage(Object[] params) {
        // The page id may arrive as any type; its string form is forwarded.
        String pageId = String.valueOf(params[0]);
        if (mIConnectCallBack != null)
            mIConnectCallBack.showPage(pageId);
    }

    public void ServerInvokeAddPage(Object[] params) {
        Object obj = params[0];
    }

    public void ServerInvokeGetChat(Object[] params) {
        Map chatMap = (Map) params[0];
        String message = String.valueOf(chatMap.get("chatMsg"));
        String fromName = String.valueOf(chatMap.get("userName"));
        String time = String.valueOf(chatMap.get("sendTime"));
        // Sender details sit in a nested userAccount map; if it is missing, the vip lookup throws
        // NullPointerException.
        Map userAccount = (Map) chatMap.get("userAccount");
        // vip must be integer text, so "1" works but "1.0" throws NumberFormatException.
        int vip = Integer.parseInt(String.valueOf(userAccount.get("vip")));
        String mgid = String.valueOf(userAccount.get("dev"));
        String userType = String.valueOf(chatMap.get("userType"));
        String uid = String.valueOf(chatMap.get("userId"));

        if (mIConnectCallBack != null)
            mIConnectCallBack.chatMsg(fromName, uid, userType,message, vip, time);
    }

    public void ServerInvokeGetHistoryChatMsgACK(Object[] params) {
        ArrayList msgList = (ArrayList) params[0];
        for (Map chatMsg :
                (ArrayList<Map>)msgList) {
            // History entries use the key "message" rather than the "chatMsg" used by live chat.
            String chatMessage = String.valueOf(chatMsg.get("message"));
            String fromName = String.valueOf(chatMsg.get("userName"));
            String time = String.valueOf(chatMsg.get("sendTime"));
            String userType = String.valueOf(chatMsg.get("userType"));

            // History items carry no sender id or vip level, so a fixed id of "-111666" and vip 0
            // are passed for every entry.
            if (mIConnectCallBack != null)
                mIConnectCallBack.chatHistoryMsg(fromName, "-111666", userType,chatMessage, 0, time);
        }
    }

    public void ServerInvokeKickUserRs(Object[] params) {
        Map kickMap = (Map) params[0];
        // The kicker's nickname is read from srcnick and the reason text from desc.
        String name = String.valueOf(kickMap.get("srcnick"));
        String message = String.valueOf(kickMap.get("desc"));

        if (mIConnectCallBack != null)
            mIConnectCallBack.userKickedOut(name, message);
    }

    public void ServerInvokeUserOut(Object[] params) {
        String uid = String.valueOf(params[0]);
        if (mIConnectCallBack != null)
            mIConnectCallBack.userOut(uid);
    }

    public void ServerInvokeGetAllShapes(Object[] params) {
        ArrayList shapesArray = (ArrayList) params[0];
    }

    public void ServerInvokeShapesChange(Object[] params) {
        // The raw change map is forwarded unparsed.
        if (mIConnectCallBack != null)
            mIConnectCallBack.shapeUpdate((Map) params[0]);
    }

    public void ServerInvokeLoginblock(Object[] params) {
        String loginBlockMsg = String.valueOf(params[0]);
        if (mIConnectCallBack != null)
            mIConnectCallBack.loginblock(loginBlockMsg);
    }

    /**
     * params[0] is read but not forwarded. Only userId (params[1]) and count (params[2]) reach the
     * callback.
     */
    public void ServerInvokePraiseBc(Object[] params) {
        String uid = String.valueOf(params[0]);
        String userId = String.valueOf(params[1]);
        String count = String.valueOf(params[2]);

        if (mIConnectCallBack != null)
            mIConnectCallBack.praseCount(userId, count);
    }

    public void ServerInvokePlayMusic(Object[] params) {
        // Arguments arrive as url, type, uid and are reordered to uid, url, type for the callback.
        String url = String.valueOf(params[0]);
        // Type must be integer text, for example "1"; a value such as "1.0" throws
        // NumberFormatException.
        int type = Integer.parseInt(String.valueOf(params[1]));
        String uid = String.valueOf(params[2]);
        if (mIConnectCallBack != null)
            mIConnectCallBack.playMusic(uid, url, type);
    }

    public void ServerInvokeNotifyVideoStatus(Object[] params) {
        // Positional layout: 0 uid, 1 nickname, 2 media index, 3 audio, 4 video, 5 user type.
        String uid = String.valueOf(params[0]);
        String nickname = String.valueOf(params[1]);
        String mediaIndex = String.valueOf(params[2]);
        int videoStatus = Utils.str2Int(String.valueOf(params[4]));
        int audioStatus = Utils.str2Int(String.valueOf(params[3]));
        int type = Utils.str2Int(String.valueOf(params[5]));

        // Both media statuses go to `playVideoStatus`, while the speak-status handler below routes
        // the same layout to `playAudioStatus`.
        if (mIConnectCallBack != null)
            mIConnectCallBack.playVideoStatus(uid, nickname, type, mediaIndex, audioStatus, videoStatus);
    }

    /**
     * Same six-position layout as `ServerInvokeNotifyVideoStatus`.
     */
    public void ServerInvokeNotifySpeakStatus(Object[] params) {
        String uid = String.valueOf(params[0]);
        String nickname = String.valueOf(params[1]);
        String mediaIndex = String.valueOf(params[2]);
        int videoStatus = Utils.str2Int(String.valueOf(params[4]));
        int audioStatus = Utils.str2Int(String.valueOf(params[3]));
        int type = Utils.str2Int(String.valueOf(params[5]));

        if (mIConnectCallBack != null)
            mIConnectCallBack.playAudioStatus(uid, nickname, type, mediaIndex, audioStatus, videoStatus);
    }

    public void ServerInvokeSwitchMGBroadcast(Object[] params) {
        Map mediaIndexMap = (Map) params[0];
        // Both values are cast to String, so non-string uid or mediaIndex values throw
        // ClassCastException.
        String uid = (String) mediaIndexMap.get("uid");
        String mediaIndex = (String) mediaIndexMap.get("mediaIndex");

        if (mIConnectCallBack != null)
            mIConnectCallBack.playAVMediaChange(uid, mediaIndex);
    }

    public void ServerInvokedelFileAttachRs(Object[] params) {

    }

    public void ClientFunc_OnLaserPenInfo(Object[] params) {
        // The laser-pen data is the second argument, not the first.
        Map laserPenMap = (Map) params[1];
        if (mIConnectCallBack != null)
            mIConnectCallBack.laserPenInfo(laserPenMap);
    }

    public void ServerInvokeOpenStudentMediaForPermitBC(Object[] params) {

    }

    public void ServerInvokeUpdateDoc(Object[] params) {
        Map updateMap = (Map) params[0];
        if (mIConnectCallBack != null)
            mIConnectCallBack.updateDoc(updateMap);
    }

    public void ServerInvokeClearShapesBC(Object[] params) {
        // PageID must already be a String; `ServerInvokeGetShapesRS` instead calls `toString()` on
        // any type.
        String pageId = ((String)((Map)params[0]).get("PageID")).toString();
        if (mIConnectCallBack != null)
            mIConnectCallBack.clearShapes(pageId);
    }

    public void ServerInvokeGetShapesRS(Object[] params) {
        Map shapesMap = (Map) params[0];
        // A missing PageID throws NullPointerException here.
        String pageId = shapesMap.get("PageID").toString();
        // The shape list sits under ShapeArray inside the same map.
        ArrayList shapesList = (ArrayList) shapesMap.get("ShapeArray");
        if (mIConnectCallBack != null)
            mIConnectCallBack.getShapesRS(shapesList, pageId);
    }

    public void ServerInvokeShapesPageAll(Object[] params) {
        // A null argument array is ignored, unlike most handlers, which would throw on
        // `params[0]`.
        if (params == null)
            return;
        Map shapesInfoMap = (Map) params[0];
        ArrayList pageArray = (ArrayList) shapesInfoMap.get("shapesPageArray");
        if (mIConnectCallBack != null)
            mIConnectCallBack.pageListForHasShapes(pageArray);
    }

    public void ServerInvokeStartVoting(Object[] params) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.startQuestion();
    }

    public void ServerInvokeStopVoting(Object[] params) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.stopQuestion();
    }

    public void ServerInvokeVoteDecide(Object[] params) {
        // Arguments arrive as option, uid, nickname; the callback takes nickname, option, uid.
        String option = String.valueOf(params[0]);
        String uid = String.valueOf(params[1]);
        String nickname = String.valueOf(params[2]);

        if (mIConnectCallBack != null)
            mIConnectCallBack.questionInfo(nickname, option, uid);
    }

    public void ServerInvokeDeleteTextBookBC(Object[] params) {
        if (params == null)
            return;
        ArrayList pageInfoArray = (ArrayList) params[0];
        if (mIConnectCallBack != null)
            mIConnectCallBack.deleteDocs(pageInfoArray);
    }

    public void ServerInvokeHandUpBC(Object[] params) {

    }

    public void ServerInvokeClassMediaTypeBC(Object[] params) {
        // The media type must be integer text; "1.0" throws NumberFormatException.
        int mediaType = Integer.parseInt(String.valueOf(params[0]));
        if (mIConnectCallBack != null)
            mIConnectCallBack.classMediaTypeChange(mediaType);
    }

    public void ServerInvokeClassPauseStatusBC(Object[] params) {
        String type = String.valueOf(params[0]);
        // A decimal value keeps only its first character, so "1.0" becomes "1" and then 1; this
        // assumes a single-digit status.
        if (type.indexOf(".") >= 0) {
            type = type.substring(0, 1);
        }

        int typeValue = Integer.parseInt(type);
        if (mIConnectCallBack != null)
            mIConnectCallBack.classStatusPauseOrGoOnChange(typeValue);
    }

    public void ServerInvokeLuckyMoneyBC(Object[] params) {
    }

    public void ServerInvokeBarrageControlBC(Object[] params) {

    }

    public void ServerInvokeStartClassBC(Object[] params) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.startClass();
    }

    public void ServerInvokeEndClassBC(Object[] params) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.endClass();
    }

    public void ServerInvokeOpenMediaDocBC(Object[] params) {

    }

    public void ServerInvokeAddFileAttachRs(Object[] params) {

    }

    public void ServerInvokeGrabLuckyMoneyBC(Object[] params) {

    }

    public void ServerInvokeGrabLuckyMoneyRS(Object[] params) {

    }

    public void ServerInvokeOpenDesktopShareBC(Object[] params) {
        Map desktopShareMap = (Map) params[0];
        // The stream name must be a String or the cast throws.
        String streamName = (String)desktopShareMap.get("streamname");

        if (mIConnectCallBack != null)
            mIConnectCallBack.openDeskShare(streamName);
    }

    public void ServerInvokeCloseDesktopShareBC(Object[] params) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.closeDeskShare();
    }

    public void ServerInvokeDisableSendMsgRS(Object[] params) {
        // The target uid is the second argument and must be integer text.
        int uid = Integer.parseInt(String.valueOf(params[1]));
        if (mIConnectCallBack != null)
            mIConnectCallBack.disableOneChat(uid);
    }

    public void ServerInvokeAdminKickOut(Object[] params) {
        String uid = String.valueOf(params[0]);
        if (mIConnectCallBack != null)
            mIConnectCallBack.loginOutByOhter();
    }

    public void ServerInvokeGetUserBaseInfoRs(Object[] params) {
        // The uid is the second argument, parsed as a double.
        double uid = Double.parseDouble(String.valueOf(params[1]));
        if (mIConnectCallBack != null)
            mIConnectCallBack.userBaseInfo(uid);
    }

    public void ServerInvokeGetMGTestSpeedInfoRs(Object[] params) {
        // The speed is the second argument; decimal text such as "3.5" parses as 3.5.
        double speed = Double.parseDouble(String.valueOf(params[1]));
        if (mIConnectCallBack != null)
            mIConnectCallBack.getMgSpeedInfo(speed);
    }

    public void ServerInvokeGetUserConnectInfoRs(Object[] params) {

    }

    public void ServerInvokeSetPraiseRs(Object[] params) {
        Map praseMap = (Map) params[0];
        // The result must already be a String; a missing key forwards null.
        String result = (String)(praseMap.get("result"));
        if (mIConnectCallBack != null)
            mIConnectCallBack.sendPraseRs(result);
    }

    public void ServerInvokePublishNoticeBC(Object[] params) {
        Map praseMap = (Map) params[0];
        String msg = String.valueOf(praseMap.get("message"));
        String username = String.valueOf(praseMap.get("username"));
        String txt = String.valueOf(praseMap.get("txt"));
        String type = String.valueOf(praseMap.get("type"));
        // The callback order is username, type, message, txt, not the read order.
        if (mIConnectCallBack != null)
            mIConnectCallBack.publishNotice(username, type, msg, txt);
    }

    public void ServerInvokeWBAddPageBC(Object[] params){
        Map pageInfoMap = (Map) params[0];
        // The page count comes from the total key and must be integer text.
        int pageNum = Integer.parseInt(String.valueOf(pageInfoMap.get("total")));

        if (mIConnectCallBack != null)
            mIConnectCallBack.wbAddPage(pageNum);
    }

    public void ServerInvokeUserNumBC(Object[] params) {
        Map numMap = (Map) params[0];
        // Both counts must be integer text, for example "12" and "30"; a missing key gives "null"
        // and throws NumberFormatException.
        int listNum = Integer.parseInt(String.valueOf(numMap.get("listNum")));
        int webNum = Integer.parseInt(String.valueOf(numMap.get("webNum")));
        if (mIConnectCallBack != null)
            mIConnectCallBack.userAllNum(listNum, webNum);
    }

    public void ServerInvokeOpenVoiceChatBC(Object[] params) {

        if (mIConnectCallBack != null)
            mIConnectCallBack.openVoiceBc();
    }

    public void ServerInvokeCloseVoiceChatBC(Object[] params) {
        if (mIConnectCallBack != null)
            mIConnectCallBack.closeVoiceBc();
    }

    public void ServerInvokeChatVoiceBC(Object[] params) {
        // Same parsing as `ServerInvokeGetChat`, and it is forwarded to the same `chatMsg`
        // callback, so voice and text chat look alike to the listener.
        Map chatMap = (Map) params[0];
        String message = String.valueOf(chatMap.get("chatMsg"));
        String fromName = String.valueOf(chatMap.get("userName"));
        String time = String.valueOf(chatMap.get("sendTime"));
        Map userAccount = (Map) chatMap.get("userAccount");
        int vip = Integer.parseInt(String.valueOf(userAccount.get("vip")));
        String mgid = String.valueOf(userAccount.get("dev"));
        String userType = String.valueOf(chatMap.get("userType"));
        String uid = String.valueOf(chatMap.get("userId"));

        if (mIConnectCallBack != null)
            mIConnectCallBack.chatMsg(fromName, uid,userType,message, vip, time);

    }

    public void ServerInvokeUserIdTypeNotify(Object[] params) {
        Map userIdType = (Map) params[0];
        // The type must be integer text.
        int type = Integer.parseInt(String.valueOf(userIdType.get("type")));
        if (mIConnectCallBack != null)
            mIConnectCallBack.userIdType(type);
    }

    public void ServerInvokeOpenStudentMediaRs(Object[] params) {
        String uid = String.valueOf(params[0]);
        // `Integer.valueOf` is auto-unboxed to int; non-integer text throws NumberFormatException.
        int type = Integer.valueOf(String.valueOf(params[1]));
        int flag = Integer.valueOf(String.valueOf(params[2]));
        // Type 1 toggles the camera and type 0 the microphone; other types are ignored, and a flag
        // of 1 means on while any other value means off.
        if (mIConnectCallBack != null)
            if (type == 1)
                mIConnectCallBack.openCamera(flag == 1 ? true : false);
            else if (type == 0)
                mIConnectCallBack.openMic(flag == 1 ? true : false);
    }

    public void ServerInvokeSvrTimeNotify(Object[] params) {
        // The server time goes through `Utils.getTimeStmp` before it is forwarded.
        long serverTime = Utils.getTimeStmp(String.valueOf(params[0]));
        if (mIConnectCallBack != null)
            mIConnectCallBack.sysTime(serverTime);
    }

    //---------------------------------------------------------Client Invoke------------------------------------------------------------
    public void SendDeviceInfo() {

    }

    /**
     * Chat is addressed with destination user "0".
     */
    public void ClientInvokeSend(String msg, int nouse) {
        Map sendDataMap = new HashMap();
        sendDataMap.put("dstUserId", "0");
        sendDataMap.put("chatMsg", msg);
        sendRtmptMsg("SendChat", new Object[]{ sendDataMap});
    }

    public void ClientInvokeSendChatVoice(String msg, int nouse) {
        Map sendDataMap = new HashMap();
        sendDataMap.put("dstUserId", "0"); //"dstUserId": “0”　　　//目标，sdk传0即可
        sendDataMap.put("chatMsg", msg); //"chatMsg": "这是一个测试"
        sendRtmptMsg("SendChatVoice", new Object[]{ sendDataMap});
    }

    public void ClientInvokeSendPraiseFun(String praseCount) {
        // The praise count is sent as the raw string it was given.
        sendRtmptMsg("SetPraise", new Object[]{ praseCount});
    }

    public void ClientInvokeSendGiftFun(String gift, String count, String target) {
    }

    public void ClientInvokeGetShapesRQFun(String pageId) {
        Map getShapesMap = new HashMap();
        // The reply comes back through `ServerInvokeGetShapesRS`.
        getShapesMap.put("PageID", pageId);
        sendRtmptMsg("GetShapesRQ", new Object[]{ getShapesMap});
    }

    public void ClientInvokeHandUpOrDownRequest(String state) {

    }

    public void ClientInvokeVoteDecide(String option, String uid, String nickname) {
        // The option is upper-cased, so "b" is sent as "B"; a null option throws
        // NullPointerException.
        sendRtmptMsg("voteDecide", new Object[]{ option.toUpperCase(), uid, nickname});
    }

    public void ClientInvokeStudentForOpenMediaPermitRs(String type, String flag) {
        sendRtmptMsg("StudentForOpenMediaPermitRs", new Object[]{type, flag});
    }

    public void ClientInvokeNotifySpeakStatusRq(String uid, int flag) {
        // This overload sends the uid as a Double; the three-argument overload below sends it as a
        // Long with a phone number.
        sendRtmptMsg("NotifySpeakStatusRq", new Object[]{ Double.parseDouble(uid), flag});
    }

    public void ClientInvokeNotifyUserBaseInfoRs(double uid, String phoneNum) {
        // Wrapped in TransMsg, with the inner request name first and then uid and phone number.
        sendRtmptMsg("TransMsg", new Object[]{"GetUserBaseInfoRq", uid, phoneNum});
    }

    public void ClientInvokeNotifySendDeviceInfo(Map<String, String> map) {
        sendRtmptMsg("SendDeviceInfo", new Object[]{map});
    }

    public void ClientInvokeNotifyOpenCameraRq(String uid, int type, int flag, String phoneNum) {
        // `Long.parseLong` needs integer text, so "1001" works but "1001.0" throws
        // NumberFormatException before anything is sent.
        sendRtmptMsg("NotifyOpenCameraRq", new Object[]{Long.parseLong(uid), type, flag, phoneNum});
    }

    public void ClientInvokeNotifySpeakStatusRq(String uid, int flag, String phoneNum) {
        // Same request name as the two-argument overload, but the uid is a Long and a phone number
        // is appended.
        sendRtmptMsg("NotifySpeakStatusRq", new Object[]{Long.parseLong(uid), flag, phoneNum});
    }

    public void ClientInvokeMGTestSpeedInfoRq(double uid, String phoneNum) {
        // Uses the same TransMsg wrapper; the answer arrives through
        // `ServerInvokeGetMGTestSpeedInfoRs`.
        sendRtmptMsg("TransMsg", new Object[]{"GetMGTestSpeedInfoRq", uid, phoneNum});
    }

}
