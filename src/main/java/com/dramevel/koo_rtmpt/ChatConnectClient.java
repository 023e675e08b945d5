/*
 * Chat client over the base RTMPT connection. Once connected, it sends the login parameters as a
 * UserInfo message and builds outgoing text and voice messages. It also turns incoming chat and
 * login-result payloads into calls on an IConnectChatMsg callback. Each incoming handler reads a
 * Map from the first slot of the server's argument array and converts values with String.valueOf,
 * so a missing key arrives as the text "null". The callback is fixed at construction and every
 * handler checks it for null before use. The static method map is filled once and then shared by
 * all instances.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.utils.ConnectParams;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.red5.io.utils.ObjectMap;

public class ChatConnectClient extends BaseConnectClient {

    public static Map<String, String> rtmptMethohMap;
    private final IConnectSuccess mIConnectSuccess;
    private final IConnectError mIConnectError;
    private final IConnectFailure mIConnectFailure;
    private final IConnectChatMsg mIConnectCallBack;

    /**
     * Callbacks of any type other than IConnectChatMsg are stored as null, and chat events are
     * then dropped without error. The static map is filled only by the first instance and kept for
     * all later ones.
     */
    public ChatConnectClient(Map<String, String> loginParams, String ip, int port, String domain, boolean encrypted, IConnectSuccess mIConnectSuccess, IConnectFailure mIConnectFailure, IConnectError mIConnectError, IConnectCallBack mIConnectCallBack) {
        super(loginParams, ip, port, domain, encrypted);
        AppMethodBeat.i(36390);
        if (rtmptMethohMap == null) {
            rtmptMethohMap = ConnectParams.getPlayBackMethodNameMap();
        }
        this.mIConnectSuccess = mIConnectSuccess;
        this.mIConnectError = mIConnectError;
        this.mIConnectFailure = mIConnectFailure;
        if (mIConnectCallBack instanceof IConnectChatMsg) {
            this.mIConnectCallBack = (IConnectChatMsg) mIConnectCallBack;
        } else {
            this.mIConnectCallBack = null;
        }
        AppMethodBeat.o(36390);
    }

    @Override
    protected void connectSuccess() {
        AppMethodBeat.i(36391);
        // Sends the loginParams map given to the constructor as the single argument of the
        // UserInfo call.
        sendRtmptMsg("UserInfo", new Object[]{loginParams});
        AppMethodBeat.o(36391);
    }

    @Override
    protected void connectException(String msg) {
        AppMethodBeat.i(36392);
        if (mIConnectError != null) {
            // Failures are reported with a fixed code of -1 and the given message. Nothing is
            // reported when no error callback was set.
            mIConnectError.onError(-1, msg);
        }
        AppMethodBeat.o(36392);
    }

    @Override
    protected Map<String, String> getConnectMethodMap() {
        AppMethodBeat.i(36393);
        // Fetches the chat method-name map from ConnectParams on every call instead of returning
        // the cached static map.
        Map<String, String> chatMethodNameMap = ConnectParams.getChatMethodNameMap();
        AppMethodBeat.o(36393);
        return chatMethodNameMap;
    }

    public void ServerInvokeChatBCVoiceEx(Object[] parms) {
        AppMethodBeat.i(36394);
        // Voice broadcasts use the same payload layout as text and are delivered through the same
        // chatMsg callback.
        ServerInvokeChatBCEx(parms);
        AppMethodBeat.o(36394);
    }

    public void ServerInvokeChatBCEx(Object[] parms) {
        AppMethodBeat.i(36395);
        Map payload = (Map) parms[0];
        String chatMsg = String.valueOf(payload.get("chatMsg"));
        String userName = String.valueOf(payload.get("userName"));
        String sendTime = payload.get("sendTime") == null ? "" : String.valueOf(payload.get("sendTime"));
        // A sendTime with no colon is taken as epoch seconds and shown as local HH:mm:ss. For
        // example, 1700000000 becomes 1700000000000 ms before formatting. A missing or null
        // sendTime stays empty.
        if (!sendTime.isEmpty() && !sendTime.contains(":")) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            // A sendTime with no colon must be all digits, or Long.parseLong throws
            // NumberFormatException out of this handler.
            Long lt = new Long(Long.parseLong(sendTime));

            Date date = new Date(lt * 1000);  // 这里的时间戳为10位，如果需要使用精确到毫秒的时间戳，则此乘以1000即可；
            sendTime = sdf.format(date);  // 时间戳转换日期
            try {
                Date d = sdf.parse(sendTime);
            } catch (Exception e) {
            }
        }
        String userIdtype = String.valueOf(String.valueOf(payload.get("userIdType")));
        // userIdType must hold an integer string. A missing key becomes "null" and makes parseInt
        // throw.
        int userIdType = Integer.parseInt(userIdtype);
        String userType = String.valueOf(payload.get("userType"));
        String userId = String.valueOf(payload.get("userId"));
        if (mIConnectCallBack != null) {
            mIConnectCallBack.chatMsg(userName, userId, userType, chatMsg, userIdType, sendTime);
        }
        AppMethodBeat.o(36395);
    }

    public void ServerInvokeChatLoginRs(Object[] parms) {
        AppMethodBeat.i(36396);
        // Each early return calls AppMethodBeat.o with the matching id before leaving. All four
        // guards drop the message without calling back.
        if (parms == null || parms.length == 0) {
            AppMethodBeat.o(36396);
            return;
        }
        Map payload = (Map) parms[0];
        if (payload == null) {
            AppMethodBeat.o(36396);
            return;
        }
        if (!payload.containsKey("type")) {
            AppMethodBeat.o(36396);
            return;
        }
        String type = String.valueOf(payload.get("type"));
        if (type == null) {
            AppMethodBeat.o(36396);
            return;
        }
        // Only the exact string "1" counts as success. Any other type, such as "2" or a text
        // value, is reported as a login error.
        if (type.equals("1")) {
            if (mIConnectCallBack != null) {
                mIConnectCallBack.chatLoginSuccess();
            }
        } else {
            if (mIConnectCallBack != null) {
                mIConnectCallBack.chatLoginError();
            }
        }
        AppMethodBeat.o(36396);
    }

    //重复登录
    public void ServerInvokeChatRepeatLogin(Object[] parms) {
    }

    //发送文本
    public void ClientInvokeSend(String msg, String userId, String userName, int userType, int userIdType) {
        AppMethodBeat.i(36397);
        // Numeric fields are sent as decimal strings, so userType 3 becomes "3", and dev is always
        // "android".
        Map payload = new ObjectMap();
        payload.put("userId", userId);
        payload.put("userName", userName);
        payload.put("userType", userType + "");
        payload.put("dev", "android");
        payload.put("chatMsg", msg);
        payload.put("userIdType", userIdType + "");
        sendRtmptMsg("SendChatEx", new Object[]{payload});
        AppMethodBeat.o(36397);
    }

    //发送语音
    public void ClientInvokeVoiceSend(String msg, String userId, String userName, int userType, int userIdType) {
        AppMethodBeat.i(36398);
        // Same payload as ClientInvokeSend; only the remote method name SendChatVoiceEx differs.
        Map payload = new ObjectMap();
        payload.put("userId", userId);
        payload.put("userName", userName);
        payload.put("userType", userType + "");
        payload.put("dev", "android");
        payload.put("chatMsg", msg);
        payload.put("userIdType", userIdType + "");
        sendRtmptMsg("SendChatVoiceEx", new Object[]{payload});
        AppMethodBeat.o(36398);
    }
}
