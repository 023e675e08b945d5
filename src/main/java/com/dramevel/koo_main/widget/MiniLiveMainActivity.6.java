package com.dramevel.koo_main.widget;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.example.whiteboard.view.WhiteBoardView;
import com.talrebex.jmedia.laifeng.ui.CameraLivingView;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.log.DebugLog;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.koo_core.utils.StrUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.anim.PraisePlusOneAnim;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.handler.MiniLiveServerHandler;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.MiniLiveDetailView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.TopNewsView;
import com.dramevel.koo_main.view.topbar.MiniLiveTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.MiniLiveConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectMiniLiveMsg;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiniLiveMainActivity extends BaseActivity{
    private AddrModule curAddrModule;//当前连接的接入服ip和port
    private String mLocalIp;
    private String teacherId;

    private CameraLivingView cameraLivingView;// 推流view
    private String curPlayUrl;
    private String curStreamName;
    private AppCompatImageView defalutImageView;

    private Handler mainUIHandler;
    private String curMusicUrl;

    private int mainCurConnectIndex = 0;
    private Boolean isDisableChat = false;// 全局禁止聊天
    private Boolean isForbidChat = false;// 单人禁止聊天
    private boolean isOpenAudio = false;// 语音开关状态
    private boolean isDestory;
    private long sysTime;
    private long beginTime;
    private boolean isFirstConnect;
    private boolean isActivityStop;


    private ClassModule mClassModule;
    private LiveTypeEnum mLiveType;
    private LiveStatusEnum mLiveStatus;
    private int mActivityStatus;
    private boolean isReceverMsgForFullScreen;// 横屏时收到了消息
    private PraisePlusOneAnim mPraisePlusOneAnim;

    //----------------------View变量-----------------------------------------------------
    private MiniLiveTopBar mLiveTopBar;
    private LiveVideoView mLiveVideoView;
    private ImChatShowView mImChatShowView;
    private MiniLiveDetailView mLiveDetailView;
    private BarrageView mBarrageView;
    private WhiteBoardView mWhiteBoardView;
    private TopNewsView mTopNewsView;
    private PraiseView mPraiseView;

    private MiniLiveConnectClient mLiveConnectClient;
    private MiniLiveServerHandler mServerHandler;
    private boolean isFullScreen;
    private boolean mBarrageisOpen;

   //----------------------创建服务器接口部分----------------------------------------------------------------

    private void startConnect() {
        // An mActivityStatus of 2 means no new connection is opened. classEnter sets it to 1, and
        // the value 2 is set somewhere outside this method.
        if (mActivityStatus == 2) {
            return;
        }
        // Each call takes the next proxy address from the handler's list, so every retry in
        // onError moves on to another proxy. A null address means the list is used up, and no
        // client is built.
        curAddrModule = mServerHandler.getProxyAddrListManager().getNextAddr();
        if (curAddrModule == null) {
            return;
        }
        // A new client is built on every attempt, and it replaces the reference to the one
        // released in onError. The callbacks below always act on whatever client this field holds
        // when they fire.
        mLiveConnectClient = (MiniLiveConnectClient) MiniLiveConnectClient.builder()
                .address(curAddrModule.getIp(), curAddrModule.getPort(), "roomproxy")
                .param("ClassID", mClassModule.getClassId())
                .param("UserDBID", mClassModule.getWebId())
                .param("UserType", mClassModule.getUserType())
                .param("ClientType", "80")
                .param("UserInfoEx", AppManager.getParamModule().getExp())
                .param("UserInfoSEx", AppManager.getParamModule().getSep())
                .param("UserInfo", mClassModule.getEncryKey())
                .param("UserName", mClassModule.getUserName())
                .encrypted(true)
                .connectMsg(new IConnectMiniLiveMsg() {
                    @Override
                    public void userNum(int userNum) {
                        DebugLog.log(userNum + "");
                        mLiveDetailView.setUserNum(userNum);
                    }

                    @Override
                    public void roomInfo(String roomInfo) {
                        DebugLog.log(roomInfo);
                        mLiveTopBar.setTitle(roomInfo);
                    }

                    @Override
                    public void userInfo(String userId, String ip) {
                        DebugLog.log(userId);
                        AppManager.getUserProfile().setUserId(userId);
                        mLocalIp = ip;
                        ReportLogUtils.setIp(ip);
                    }

                    @Override
                    public void userIn(String sessionID, String userId, String userName, String userAccount, int userType, int status, int len) {
                        // A len of 1 is taken to mean the joining user is the teacher. userOut and
                        // playAVMediaChange match later events against this id.
                        if (len == 1) {
                            teacherId = userId;
                        }
                        // 正在推流时延迟刷新预览
                        if (StatusUtils.isClassLive(mLiveStatus) && cameraLivingView != null
                                && (cameraLivingView.isPushAudio() || cameraLivingView.isPushVideo())) {
                            // The 2 s delay lets the surface refresh after the new user has
                            // joined, and only while audio or video is being pushed during a live
                            // class.
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cameraLivingView.updateSurface();
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void classEnter(int liveStatus, int liveType) {
                        // The board is reset on every entry, reconnects included, so stale pages
                        // and shapes from the last session don't survive.
                        mWhiteBoardView.setNoWhitedDefaultBack();
                        isOpenAudio = false;
                        mWhiteBoardView.clearData();
                        // A successful entry clears the error counter, so the cap in onError only
                        // counts failures in a row.
                        mainCurConnectIndex = 0;
                        LiveTypeEnum newLiveType = StatusUtils.getLiveType(liveType);
                        boolean isSwitchType = false;
                        // updateLocalCapture runs only when the live type changes, or on the first
                        // entry when mLiveType is still null. It is skipped when a reconnect
                        // returns the same type.
                        if (mLiveType == null || newLiveType != mLiveType) {
                            isSwitchType = true;
                        }
                        mLiveType = newLiveType;
                        //视频区域显示方式
                        mLiveVideoView.setLiveType(mLiveType);

                        mLiveStatus = StatusUtils.getLiveStatus(liveStatus);
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        // Entering the class sets the status to 1. This is not 2, so startConnect
                        // is still allowed to reconnect later.
                        mActivityStatus = 1;
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveView();
                        if (isSwitchType) {
                            updateLocalCapture();
                        }
                        refreshLiveStatusUi();
                        // This map is sent to the server as the device report. localIp comes from
                        // the earlier userInfo callback and stays null if that callback has not
                        // arrived yet.
                        Map map = new HashMap();
                        map.put("sysVer", "android " + Build.VERSION.RELEASE);//系统版本
                        map.put("browserInfo", "");
                        map.put("customer", AppManager.getParamModule().getCustomer());
                        map.put("localIp", mLocalIp);//终端IP
                        map.put("appType", "app");// APP
                        map.put("userType",mClassModule.getWebType());// 用户类型
                        map.put("devInfo", Build.MODEL);//设备信息
                        mLiveConnectClient.ClientInvokeNotifySendDeviceInfo(map);
                        // The request to open the camera and mic comes after the status and type
                        // are set, because it depends on them.
                        openLocalCameraAndMicRequestForEnter();
                    }

                    @Override
                    public void enableChat(boolean enable) {
                        // If this is not the first connect and the value has not changed, the flag
                        // is only stored. This stops a reconnect from repeating the chat
                        // open/close notice.
                        if (!isFirstConnect && isDisableChat == !enable) {// 收到一样的
                            isDisableChat = !enable;
                        } else {
                            isDisableChat = !enable;
                            String content = "";
                            if (isDisableChat) {
                                content = getString(R.string.closecaht);
                            } else {
                                content = getString(R.string.opancaht);
                            }
                            ChatWebModle msg = createSystemChatMsg(content);
                            mImChatShowView.addMessage(msg);
                        }
                        refreshChatState();
                    }

                    @Override
                    public void showPage(final String pageId) {
                        // The placeholder image is hidden at once, but the page jump waits 1 s.
                        // This presumably gives the board time to load the document data.
                        defalutImageView.setVisibility(View.INVISIBLE);
                        DebugLog.log("aaaaaa showPage");

                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.jumpToAppointPage(pageId);
                            }
                        }, 1000);
                    }

                    @Override
                    public void chatMsg(String sendName, String sendId, String userType, String msg, int accountType, String sendTime) {
                        DebugLog.log("chatMsg...");
                        // In landscape or full screen the message is flagged as received while
                        // full screen, so it can be shown later.
                        if (!isVerticalScreen || isFullScreen) {// 如果在横屏界面 或 在横屏模式下都需要更新消息
                            isReceverMsgForFullScreen = true;
                        }
                        ChatWebModle chatWebModle = new ChatWebModle();
                        chatWebModle.setAccountType(accountType);
                        chatWebModle.setMsg(msg);
                        chatWebModle.setMsgSource(0);
                        // A message counts as the user's own (source 1) if sendId matches either
                        // the web id or the server user id. Both ids are checked because the user
                        // is known by both.
                        if (sendId.equals(AppManager.getUserProfile().getWebId())
                                || sendId.equals(AppManager.getUserProfile().getUserId())) {
                            chatWebModle.setMsgSource(1);
                        }
                        chatWebModle.setName(sendName);
                        chatWebModle.setTime(0);
                        // userType must be a numeric string. Anything else makes parseInt throw a
                        // NumberFormatException here.
                        chatWebModle.setType(Integer.parseInt(userType));

                        mImChatShowView.addMessage(chatWebModle);
                        int id = Integer.parseInt(userType);
                        if (!isVerticalScreen || isFullScreen) {// 如果在横屏界面 或 在横屏模式下都需要更新消息
                            if (mBarrageisOpen) {// 弹幕打开
                                // Types 1 and 2, or the user's own messages, get the highlighted
                                // barrage style. Everyone else gets the normal style. Barrage is
                                // only shown in landscape with barrage turned on.
                                if (id == 1 || id == 2 || sendId.equals(AppManager.getUserProfile().getWebId()) || sendId.equals(AppManager.getUserProfile().getUserId())) {// 老师或学生本人
                                    mBarrageView.addBarrage(chatWebModle,
                                            BarrageStyle.HIGHLIGHT);
                                } else {// 其他学生
                                    mBarrageView.addBarrage(chatWebModle,
                                            BarrageStyle.NORMAL);
                                }
                            }
                        }
                    }

                    @Override
                    public void chatHistoryMsg(String sendName, String sendId, String userType, String msg, int accountType, String sendTime) {
                        // History is shown only on the first connect. On a reconnect the chat view
                        // already holds it, so it would otherwise be added twice.
                        if (isFirstConnect) {
                            chatMsg(sendName, sendId, userType, msg, accountType, sendTime);
                        }
                    }

                    @Override
                    public void userKickedOut(String userId, String errorInfo) {
                        showExitMessage(ConvertUtil.getStrByResId(mContext, R.string.kickout));
                        finish();
                    }

                    @Override
                    public void userOut(String uid) {

                        // The stream and view are torn down only when the user leaving is the
                        // tracked teacher.
                        if (teacherId != null && teacherId.equals(uid)) {
                            clearTeacherStream();
                            resetTeacherView();
                            teacherId = null;
                        }
                    }

                    @Override
                    public void shapeUpdate(final Map<String, Object> streamInfoMap) {
                        DebugLog.log("shapeUpdate...");
                        // Drawing updates are delayed by 1 s, the same as showPage. This keeps
                        // them in order behind a page jump that is still pending.
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.setPaintData(streamInfoMap);
                            }
                        }, 1000);

                    }

                    @Override
                    public void loginblock(String errType) {
                        String str = "";
                        // Error types "1" to "5" each pick their own message. Any other value
                        // leaves str empty, and the activity still closes.
                        if ("1".equals(errType)) {
                            str = ConvertUtil.getStrByResId(mContext, R.string.loginerrkickout);
                        } else if ("2".equals(errType)) {
                            str = ConvertUtil.getStrByResId(mContext, R.string.loginerrnopower);
                        } else if ("3".equals(errType)) {
                            str = ConvertUtil.getStrByResId(mContext, R.string.loginerrmaxnum);
                        } else if ("4".equals(errType)) {
                            str = ConvertUtil.getStrByResId(mContext, R.string.loginerrtourist);
                        } else if ("5".equals(errType)) {
                            str = ConvertUtil.getStrByResId(mContext, R.string.loginerrtypeerr);
                        }
                        showExitMessage(str);
                        finish();
                    }

                    @Override
                    public void praseCount(String userId, String userCount) {
                        if (mPraiseView != null) {
                            // userCount must be a numeric string, or parseInt throws.
                            mPraiseView.setPariseNum(Integer.parseInt(userCount));
                        }
                    }

                    @Override
                    public void sendPraseRs(String res) {
                        if ("0".equals(res)) {// 0: 点赞过于频繁
                            showToastById(R.string.sendzanfrequent);
                        } else {
                            if (mPraisePlusOneAnim != null) {
                                mPraisePlusOneAnim.playAnim();
                            }
                        }
                    }

                    @Override
                    public void playMusic(String duration, String url, int action) {
                        if (action == 1) {// 播放
                            // While stopped, the URL is kept but playback is not started. This
                            // presumably lets it resume later from curMusicUrl.
                            if (!isActivityStop) {
                                mLiveVideoView.startPlayMusic(url);
                            }
                            curMusicUrl = url;
                        } else {// 停止
                            mLiveVideoView.stopPlayMusic();
                            curMusicUrl = null;
                        }
                    }

                    @Override
                    public void playAudioStatus(String userId, String userName, final int audioStatus, String stream, int videoType, int width) {
                        // Only "open" events (status 1) are handled. Close events are ignored
                        // here.
                        if (audioStatus != 1) {// 只处理打开的
                            return;
                        }
                        teacherId = userId;
                        // Video type 1 plays the teacher stream named with the "liveV" kind and an
                        // empty range. Any other type clears the teacher stream.
                        if (videoType == 1) {
                            String range = "";
                            curStreamName = UrlUtils.GetStreamName(userId, stream, "liveV", range);
                            startStreamPlayback();
                        } else {// 关闭老师视频
                            clearTeacherStream();
                        }
                    }

                    @Override
                    public void playAVMediaChange(String userId, String stream) {
                        // Media changes from anyone other than the tracked teacher are ignored. A
                        // null teacherId ignores them all.
                        if (userId == null || !userId.equals(teacherId)) {
                            return;
                        }
                        String range = "";
                        curStreamName = UrlUtils.GetStreamName(userId, stream, "liveV", range);
                        restartPlayback();
                    }

                    @Override
                    public void laserPenInfo(final Map<String, Object> paramMap) {
                        DebugLog.log("laserPenInfo");
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.setLaserPenData(paramMap);
                            }
                        }, 1000);
                    }

                    @Override
                    public void clearShapes(final String pageId) {
                        DebugLog.log("clearShapes");
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.clearShapesFromPage(pageId);
                            }
                        }, 1000);
                    }

                    @Override
                    public void updateDoc(Map<Object, Object> docInfo) {
                        DebugLog.log("updateDoc");
                    }

                    @Override
                    public void getDocsAll(ArrayList docsList) {
                        DebugLog.log("getDocsAll");
                        mWhiteBoardView.setMainData(docsList);
                    }

                    @Override
                    public void getShapesRS(ArrayList<Object> shapeInfortamation, String pageId) {
                        DebugLog.log("getShapesRS");

                        // Each element must be a Map, or the cast throws a ClassCastException.
                        List<Map> list = new ArrayList<>();
                        for (int i = 0; i < shapeInfortamation.size(); i++) {
                            Map aa = (Map) shapeInfortamation.get(i);
                            list.add(aa);
                        }
                        mWhiteBoardView.setPaintDataList(list);
                    }

                    @Override
                    public void classMediaTypeChange(int mediaType) {
                        mLiveType = StatusUtils.getLiveType(mediaType);
                        mLiveVideoView.setLiveType(mLiveType);
                        updateLocalCapture();
                        refreshMediaType();
                        refreshLiveView();
                    }

                    @Override
                    public void classStatusPauseOrGoOnChange(int pauseOrGoOn) {
                        // 0 means resume and anything else means pause. Local preparation and
                        // teardown run before the status is stored, and the UI refresh comes last.
                        if (pauseOrGoOn == 0) {
                            mLiveStatus = LiveStatusEnum.LIVING;
                            openLocalCameraAndMicRequest();
                            if (mLiveVideoView != null) {
                                mLiveVideoView.stopPlayMusic();
                            }
                            curMusicUrl = null;
                        } else {
                            prepareForPause();
                            mLiveStatus = LiveStatusEnum.PAUSE;
                            pauseLocalView();
                            showPauseState();
                            stopLocalPlayback();
                        }
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveStatusUi();
                        updateLiveControls();
                    }

                    @Override
                    public void startClass() {
                        mLiveStatus = LiveStatusEnum.LIVING;
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveStatusUi();
                        updateLiveControls();
                        openLocalCameraAndMicRequest();
                        onClassStarted();
                        if (mLiveVideoView != null) {
                            mLiveVideoView.stopPlayMusic();
                        }
                        curMusicUrl = null;
                    }

                    @Override
                    public void endClass() {
                        mLiveStatus = LiveStatusEnum.OVER;
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveStatusUi();
                        updateLiveControls();
                        releaseClassResources();
                        showClassEnded();
                        stopLocalPlayback();
                    }

                    @Override
                    public void pageListForHasShapes(ArrayList<Object> pageList) {

                    }

                    @Override
                    public void openDeskShare(String stream) {
                        curStreamName = stream;
                        curStreamName = UrlUtils.getStreamName(curStreamName);
                        startStreamPlayback();
                    }

                    @Override
                    public void closeDeskShare() {
                        clearTeacherStream();
                    }

                    @Override
                    public void disableOneChat(int value) {
                        String hintMsg = "";
                        if (value == 0) {// 解除禁言
                            // The unmute notice is shown on the first connect or on a real change,
                            // so a repeated value after a reconnect stays silent. The mute branch
                            // below follows the same rule.
                            if (isFirstConnect || isForbidChat) {
                                hintMsg = getString(R.string.chatopen);
                            }
                            isForbidChat = false;
                        } else {// 禁言
                            if (isFirstConnect || !isForbidChat) {
                                hintMsg = getString(R.string.chatclose);
                            }
                            isForbidChat = true;
                        }
                        if (!StrUtils.isEmpty(hintMsg)) {
                            ChatWebModle msg = createSystemChatMsg(hintMsg);
                            mImChatShowView.addMessage(msg);
                        }
                        refreshChatState();
                    }

                    @Override
                    public void loginOutByOhter() {
                        showToastById(R.string.loginother);
                        finish();
                    }

                    @Override
                    public void publishNotice(String noticeId, String show, String content, String sendTime) {
                        if (mTopNewsView != null) {
                            if ("1".equals(show)) {
                                mTopNewsView.showMsg(content, noticeId, sendTime);
                            } else {
                                mTopNewsView.cleanMsg();
                            }
                        }

                    }

                    @Override
                    public void wbAddPage(int newIndex) {
                        DebugLog.log("wbAddPage");
                        mWhiteBoardView.addPageWhite(newIndex+"");
                    }

                    @Override
                    public void userAllNum(int userNum, int touristNum) {
                        // The shown count includes tourists: for example, 30 users plus 5 tourists
                        // shows 35.
                        mLiveDetailView.setUserNum(userNum + touristNum);
                    }

                    @Override
                    public void userIdType(int userType) {
                        AppManager.getUserProfile().setAccountType(userType);
                    }

                    @Override
                    public void userBaseInfo(double reqId) {
                        String sendMsg = "";
                        sendMsg += "android vVMain2019011401\n";
                        if (curAddrModule != null) {
                            sendMsg += "Proxy:" + curAddrModule.getAddress() + "\n";
                        } else {
                            sendMsg += "Proxy:未连接\n";
                        }
                        sendMsg += "media:" + curPlayUrl + "\n";
                        sendMsg += "phone type:" + Build.MODEL + "\n";
                        sendMsg += "system type:" + Build.VERSION.RELEASE + "\n";
                        mLiveConnectClient.ClientInvokeNotifyUserBaseInfoRs(reqId, sendMsg);
                    }

                    @Override
                    public void openVoiceBc() {
                        // The notice is only added when the state really changes, which avoids
                        // duplicates. closeVoiceBc does the same.
                        if (!isOpenAudio) {
                            String hintMsg = getString(R.string.opanvoicechat);
                            ChatWebModle msg = createSystemChatMsg(hintMsg);
                            mImChatShowView.addMessage(msg);
                        }
                        isOpenAudio = true;
                        refreshChatState();
                    }

                    @Override
                    public void closeVoiceBc() {
                        if (isOpenAudio) {
                            String hintMsg = getString(R.string.closevoicechat);
                            ChatWebModle msg = createSystemChatMsg(hintMsg);
                            mImChatShowView.addMessage(msg);
                        }
                        isOpenAudio = false;
                        refreshChatState();
                    }

                    @Override
                    public void openCamera(boolean open) {
                        openLocalCameraRequest(open, true);
                        if (open) {
                            showTip(getString(R.string.tea_open_camera_tip));
                        } else {
                            showTip(getString(R.string.tea_close_camera_tip));
                        }
                    }

                    @Override
                    public void openMic(boolean open) {
                        openLocalCameraRequest(open, false);
                        if (open) {
                            showTip(getString(R.string.tea_open_mic_tip));
                        } else {
                            showTip(getString(R.string.tea_close_mic_tip));
                        }
                    }

                    @Override
                    public void beiginTime(long beginTime) {
                        MiniLiveMainActivity.this.beginTime = beginTime;
                        // The class timer needs both the begin time and the server time. Whichever
                        // of the two arrives second starts it, and a value of 0 is treated as not
                        // yet received.
                        if (sysTime != 0) {
                           startClassTimer();
                        }
                    }

                    @Override
                    public void sysTime(long sysTime) {
                        MiniLiveMainActivity.this.sysTime = sysTime;
                        if (beginTime != 0) {
                            startClassTimer();
                        }
                    }

                    @Override
                    public void deleteDocs(ArrayList<Object> docIdList) {

                    }

                    @Override
                    public void getMgSpeedInfo(double reqId) {
                        String sendMsg = "";
                        sendMsg += "mg speed test:\n";
                        // Each media server is listed with its speed, and the one currently in use
                        // is marked "(selected)".
                        int index = mServerHandler.getMediaListManager().getIndex();
                        for (int i = 0; i < mServerHandler.getMediaListManager().getServerlist().size(); i++) {
                            String selectStr = "";
                            if (index == i) {
                                selectStr = "(selected)";
                            }
                            AddrModule addrModule = (AddrModule) mServerHandler.getMediaListManager().getServerlist().get(i);
                            sendMsg += addrModule.getIp() + ":" + addrModule.getPort() + " speed:" + addrModule.getSpeed() + selectStr + "\n";
                        }
                        mLiveConnectClient.ClientInvokeMGTestSpeedInfoRq(reqId, sendMsg);
                    }

                    @Override
                    public void questionInfo(String questionnaireId, String questionName, String isCommit) {

                    }

                    @Override
                    public void playVideoStatus(String userId, String userName, int videoStatus, String stream, int videoType, int width) {

                    }

                    @Override
                    public void startQuestion() {

                    }

                    @Override
                    public void stopQuestion() {

                    }

                })
                .error(new IConnectError() {
                    @Override
                    public void onError(int code, String msg) {
                        // Errors that arrive after the activity is destroyed are dropped, so a
                        // retry cannot start on a finished activity.
                        if (isDestory) {
                            return;
                        }
                        clearConnectState();
                        // After more than 100000 errors in a row the activity closes. finish is
                        // posted to the main thread.
                        if (mainCurConnectIndex > 100000) {// 报错太多 放弃
                            mainCurConnectIndex = 0;
                            mainUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        } else {
                            // The failed client is released before the retry. Each retry then
                            // waits 2 s, turns off first-connect behaviour, and tries the next
                            // proxy address.
                            mLiveConnectClient.release();
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mLiveVideoView.stopPlay();
                                    isFirstConnect = false;
                                    retryConnect();
                                    mainCurConnectIndex++;
                                }
                            }, 2000);
                        }
                    }
                })
                .failure(new IConnectFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build();
        mLiveConnectClient.connect();
    }
}
