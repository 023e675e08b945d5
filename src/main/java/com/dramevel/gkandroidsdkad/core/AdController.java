/*
 * Connects the socket client, the ad view and the host's callback. The constructor builds an
 * AdViewController and a SocketClient from one builder and gives the client the listener field;
 * connect calls requestServers and disconnect calls the client's disconnect. Each request method
 * turns a small map into a JSON string and sends it with its own pack type. Incoming messages
 * return through the listener, which reads the pack type and then either drives the ad view or
 * parses the body and passes the result to the callback, skipping the callback when it is null.
 * The view setters forward straight to the AdViewController.
 */
package com.dramevel.gkandroidsdkad.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dramevel.gkandroidsdkad.bean.ReceiveAdBean;
import com.dramevel.gkandroidsdkad.bean.model.CommonResponse;
import com.dramevel.gkandroidsdkad.bean.model.CouponBean;
import com.dramevel.gkandroidsdkad.bean.model.LianMaiBean;
import com.dramevel.gkandroidsdkad.bean.model.LikesBean;
import com.dramevel.gkandroidsdkad.bean.model.MessageParser;
import com.dramevel.gkandroidsdkad.bean.model.MicInfoBean;
import com.dramevel.gkandroidsdkad.bean.model.NoticeBean;
import com.dramevel.gkandroidsdkad.bean.model.NoticeDataBean;
import com.dramevel.gkandroidsdkad.callback.AdEventCallback;
import com.dramevel.gkandroidsdkad.callback.AdShowStateListener;
import com.dramevel.gkandroidsdkad.callback.OnStuClickAdListener;
import com.dramevel.gkandroidsdkad.socket.SocketClient;
import com.dramevel.gkandroidsdkad.util.JsonParser;
import com.dramevel.gkandroidsdkad.util.ToastUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdController {

    private Context context;
    private AdEventCallback callback;
    private SocketClient connection;
    private AdViewController adViewController;

    public AdController(AdBuilder builder) {
        AppMethodBeat.i(41044);
        context = builder.context;
        callback = builder.callback;
        // The view controller is built before the client, so the listener's ad branches always
        // have one to call.
        adViewController = new AdViewController(builder);
        // listener is a field initializer, and Java runs field initializers before the constructor
        // body, so a non-null listener is passed here.
        connection = new SocketClient(builder, listener);
        AppMethodBeat.o(41044);
    }

    /**
     * The connection starts here; the constructor never calls requestServers itself.
     */
    public void connect() {
        AppMethodBeat.i(41045);
        if (connection != null) {
            connection.requestServers();
        }
        AppMethodBeat.o(41045);
    }

    public void disconnect() {
        AppMethodBeat.i(41046);
        if (connection != null) {
            connection.disconnect();
        }
        AppMethodBeat.o(41046);
    }

    /**
     * Forwards to the view's setCloseable, so "an ad is playing" and "the view can be closed" are
     * one switch.
     */
    public void setAdPlaying(boolean isAdPlaying) {
        AppMethodBeat.i(41047);
        adViewController.setCloseable(isAdPlaying);
        AppMethodBeat.o(41047);
    }

    /**
     * Collapses the ad to its small form instead of hiding it; hideAd is the path that sets the
     * view to GONE.
     */
    public void stopAd() {
        AppMethodBeat.i(41048);
        adViewController.stop();
        AppMethodBeat.o(41048);
    }
    /**
     * Only later showAd calls see the new flag, because it decides how the image is loaded; the
     * rounded corners change at once.
     */
    public void setFullScreen(boolean isFull) {
        AppMethodBeat.i(41049);
        adViewController.setFullScreen(isFull);
        AppMethodBeat.o(41049);
    }

    public void setAdShowStateListener(AdShowStateListener adShowStateListener) {
        AppMethodBeat.i(41050);
        adViewController.setAdShowStateListener(adShowStateListener);
        AppMethodBeat.o(41050);
    }

    public void setNetState(boolean isGoodNet) {
        AppMethodBeat.i(41051);
        if (adViewController != null) {
            adViewController.setNetState(isGoodNet);
        }
        AppMethodBeat.o(41051);
    }

    public void setPortrait(boolean isPortrait) {
        AppMethodBeat.i(41052);
        adViewController.setPortrait(isPortrait);
        AppMethodBeat.o(41052);
    }

    /**
     * Builds a JSON body such as {"couponID":"c1","roundID":2} and sends it as pack type 6003. The
     * id is a string and the round is a number, and HashMap gives no fixed key order. The body is
     * logged before it is sent.
     */
    public void requestCoupon(String couponID, int roundID) {
        AppMethodBeat.i(41053);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("couponID", couponID);
        requestMap.put("roundID", roundID);
        JSONObject request = new JSONObject(requestMap);
        String jsonContent = request.toString();
        Log.d("request_couponGet", "json:" + jsonContent);
        connection.send(6003, jsonContent);
        AppMethodBeat.o(41053);
    }

    /**
     * Sends pack type 6009 with the room as a number, for example {"room_id":12}.
     */
    public void requestRoomInfo(int roomId) {
        AppMethodBeat.i(41054);
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        JSONObject jsonObject = new JSONObject(map);
        connection.send(6009, jsonObject.toString());
        AppMethodBeat.o(41054);
    }

    /**
     * Sends pack type 6031; room_id is always the empty string, whatever room was joined.
     */
    public void requestLeaveRoom() {
        AppMethodBeat.i(41055);
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", "");
        JSONObject jsonObject = new JSONObject(map);
        connection.send(6031, jsonObject.toString());
        AppMethodBeat.o(41055);
    }

    /**
     * Sends pack type 7003 with live_type, proxy_id, nick_name and a fixed os_type of 3, for
     * example {"live_type":1,"proxy_id":5,"nick_name":"a","os_type":3}.
     */
    public void requestLianMai(int liveType, long proxyId, String nickname) {
        AppMethodBeat.i(41056);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("live_type", liveType);
        requestMap.put("proxy_id", proxyId);
        requestMap.put("nick_name", nickname);
        requestMap.put("os_type", 3);
        JSONObject request = new JSONObject(requestMap);
        connection.send(7003, request.toString());
        AppMethodBeat.o(41056);
    }

    /**
     * The cancel, end and approve requests send the same {"uid":uid} body and differ only in pack
     * type: 7024, 7005 and 7020.
     */
    public void requestCancelLianMai(int uid) {
        AppMethodBeat.i(41057);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("uid", uid);
        JSONObject request = new JSONObject(requestMap);
        connection.send(7024, request.toString());
        AppMethodBeat.o(41057);
    }

    public void requestEndLianMai(int uid) {
        AppMethodBeat.i(41058);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("uid", uid);
        JSONObject request = new JSONObject(requestMap);
        connection.send(7005, request.toString());
        AppMethodBeat.o(41058);
    }

    public void requestApproveLianMai(int uid) {
        AppMethodBeat.i(41059);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("uid", uid);
        JSONObject request = new JSONObject(requestMap);
        connection.send(7020, request.toString());
        AppMethodBeat.o(41059);
    }

    /**
     * Answers an invite with pack type 7015, carrying result and nick_name.
     */
    public void responseLianMaiInvite(int result, String nickname) {
        AppMethodBeat.i(41060);
        Map<String, Object> mapResult = new HashMap<>();
        mapResult.put("result", result);
        mapResult.put("nick_name", nickname);
        JSONObject jsonObject = new JSONObject(mapResult);
        connection.send(7015, jsonObject.toString());
        AppMethodBeat.o(41060);
    }

    public void setClickListener(OnStuClickAdListener listener) {
        AppMethodBeat.i(41061);
        adViewController.setStuClickListener(listener);
        AppMethodBeat.o(41061);
    }

    /**
     * Dispatches each incoming message by pack type through two separate if-chains. No type
     * appears in both chains, so at most one branch runs, and unknown types are ignored. The first
     * chain drives the ad view and the connection status; the second parses a body and forwards it
     * to the callback.
     */
    SocketClient.SocketListener listener = new SocketClient.SocketListener() {
        @Override
        public void onMessage(String message) {
            AppMethodBeat.i(41042);
            // Only the pack type is read here; each branch then parses the full message again with
            // its own parser.
            int packType = JsonParser.parsePackType(message);
            if (packType == 2002) {
                // 2002 and 2008 differ only in the flag passed to showAd: true opens the ad large
                // and false opens it small. In both cases the view's user-cancel flag is reset to
                // false before the new ad is shown.
                ReceiveAdBean adBean = JsonParser.parseReceiveAd(message);
                adViewController.resetUserCancel(false);
                adViewController.showAd(adBean, true);
            } else if (packType == 2008) {
                ReceiveAdBean adBean = JsonParser.parseReceiveAd(message);
                adViewController.resetUserCancel(false);
                adViewController.showAd(adBean, false);
            } else if (packType == 2005) {
                // 2005 clears the view's push state and sets the view to GONE.
                adViewController.hideAd();
            } else if (packType == 2007) {
                // 2007 is the only place where a successful connect reaches the callback.
                if (callback != null) {
                    callback.onConnectSuccess();
                }
            } else if (packType == 3008) {
                ReceiveAdBean adBean = JsonParser.parseReceiveAd(message);
                // 3008 shows the toast for any data type other than "10000". getData() and
                // getType() must be non-null here, since equals is called on the result.
                if (!adBean.getData().getType().equals("10000")) {
                    ToastUtils.showToast(context, "哇噢，老师网络貌似不太稳定，请稍等呦~");
                }
            }

            if (packType == 6002) {
                // Object results are forwarded only when the parser returns non-null; int results
                // such as status, reason, type and uid are forwarded as they are.
                CouponBean couponBean = MessageParser.parseCouponList(message);
                if (couponBean != null && callback != null) {
                    callback.onCouponReceive(couponBean);
                }
            } else if (packType == 6004) {
                CommonResponse response = MessageParser.parseResponseStatus(message);
                if (response != null && callback != null) {
                    callback.onGetCouponResponse(response.getCode(), response.getMessage());
                }
            } else if (packType == 6008) {
                String classId = MessageParser.parseProductId(message);
                // isEmpty drops both a null and an empty product id, so onClassReceive never
                // receives either.
                if (!TextUtils.isEmpty(classId) && callback != null) {
                    callback.onClassReceive(classId);
                }
            } else if (packType == 6010) {
                NoticeBean noticeBean = MessageParser.parseNoticeList(message);
                if (noticeBean != null && callback != null) {
                    callback.onGetNoticeResponse(noticeBean);
                }
            } else if (packType == 6030) {
                // A parsed value of 0 is dropped; any other value, including a negative one,
                // reaches onClassStartReceive.
                int resultCode = MessageParser.parseRoomId(message);
                if (resultCode != 0 && callback != null) {
                    callback.onClassStartReceive(resultCode);
                }
            } else if (packType == 6016) {
                MicInfoBean bean = MessageParser.parseMicInfo(message);
                if (bean != null && callback != null) {
                    callback.onMicInfoReceive(bean);
                }
            } else if (packType == 6030) {
                int status = MessageParser.parseClassStatus(message);
                if (callback != null) {
                    callback.onClassStateChange(status);
                }
            } else if (packType == 6017) {
                int reason = MessageParser.parseReason(message);
                if (callback != null) {
                    callback.onPullStreamStopReason(reason);
                }
            } else if (packType == 6013) {
                NoticeDataBean noticeData = MessageParser.parseNoticeData(message);
                if (noticeData != null && callback != null) {
                    callback.onReceiveNoticeData(noticeData);
                }
            } else if (packType == 6032) {
                // 6032 carries only a status, like 6004, 7004, 7006, 7021, 7016 and 7025.
                // parseResponseStatus reads it, and it is passed on as code and message.
                CommonResponse response = MessageParser.parseResponseStatus(message);
                if (response != null && callback != null) {
                    callback.onClickLikesResponse(response.getCode(), response.getMessage());
                }
            } else if (packType == 6033) {
                LikesBean likesBean = MessageParser.parseTeacherStats(message);
                if (likesBean != null && callback != null) {
                    callback.onLikesReceiveData(likesBean);
                }
            } else if (packType == 7002) {
                int type = MessageParser.parseLiveType(message);
                if (callback != null) {
                    callback.onLianMaiReceiveType(type);
                }
            } else if (packType == 7014) {
                int code = MessageParser.parseMode(message);
                if (callback != null) {
                    callback.onLianMaiReceiveNotice(code);
                }
            } else if (packType == 7019) {
                LianMaiBean lianMaiBean = MessageParser.parseRtcParams(message);
                if (callback != null && lianMaiBean != null) {
                    callback.onLianMaiSuccess(lianMaiBean);
                }
            } else if (packType == 7004) {
                CommonResponse response = MessageParser.parseResponseStatus(message);
                if (response != null && callback != null) {
                    callback.onLianMaiResponse(response.getCode(), response.getMessage());
                }
            } else if (packType == 7006) {
                CommonResponse response = MessageParser.parseResponseStatus(message);
                if (response != null && callback != null) {
                    callback.onLianMaiCancelResponse(response.getCode(), response.getMessage());
                }
            } else if (packType == 7021) {
                CommonResponse response = MessageParser.parseResponseStatus(message);
                if (response != null && callback != null) {
                    callback.onLianMaiEndResponse(response.getCode(), response.getMessage());
                }
            } else if (packType == 7022) {
                // parseUid serves four types, 7022, 7011, 7018 and 7029, and each has its own
                // callback.
                int uid = MessageParser.parseUid(message);
                if (callback != null) {
                    callback.onLianMaiEndNotice(uid);
                }
            } else if (packType == 7016) {
                CommonResponse response = MessageParser.parseResponseStatus(message);
                if (response != null && callback != null) {
                    callback.onLianMaiFeedbackResponse(response.getCode(), response.getMessage());
                }
            } else if (packType == 7023) {
                int status = MessageParser.parseStatus(message);
                if (callback != null) {
                    callback.onLianMaiStatusChange(status);
                }
            } else if (packType == 7011) {
                int uid = MessageParser.parseUid(message);
                if (callback != null) {
                    callback.onLianMaiNowUid(uid);
                }
            } else if (packType == 7025) {
                CommonResponse response = MessageParser.parseResponseStatus(message);
                if (response != null && callback != null) {
                    callback.onLianMaiFeedOkResponse(response.getCode(), response.getMessage());
                }
            } else if (packType == 7018) {
                int uid = MessageParser.parseUid(message);
                if (callback != null) {
                    callback.onLianMaiNetBreak(uid);
                }
            } else if (packType == 7029) {
                int studentId = MessageParser.parseUid(message);
                if (callback != null) {
                    callback.onLianMaiTeacherCancleNotice(studentId);
                }
            } else if (packType == 7033) {
                // 7033 and 7036 share parseTimer; the value is the total time on start and the
                // remaining time on stop.
                int totalTime = MessageParser.parseTimer(message);
                if (callback != null) {
                    callback.onTimerStart(totalTime);
                }
            } else if (packType == 7036) {
                int remainTime = MessageParser.parseTimer(message);
                if (callback != null) {
                    callback.onTimeStop(remainTime);
                }
            } else if (packType == 6043) {
                // 6043 parses nothing from the message; only the event itself is reported.
                if (callback != null) {
                    callback.onShowEvalute();
                }
            }
            AppMethodBeat.o(41042);
        }

        @Override
        public void onFailure() {
            AppMethodBeat.i(41043);
            if (callback != null) {
                callback.onDisConnect();
            }
            AppMethodBeat.o(41043);
        }

        @Override
        public void onOpen() {
        }
    };

}
