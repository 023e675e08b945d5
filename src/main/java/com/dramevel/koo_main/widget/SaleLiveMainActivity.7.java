package com.dramevel.koo_main.widget;

import android.os.Build;
import android.os.Handler;
import com.dramevel.log.DebugLog;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.koo_common.sl_audioanimview.AudioAnimView;
import com.dramevel.koo_common.topbar.SaleLiveTopBar;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.handler.ChatServerHandler;
import com.dramevel.koo_main.handler.LiveServerHandler;
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.module.SwitchLineModule;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.convert.LineConvertUtil;
import com.dramevel.koo_main.utils.json.JsonUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.LiveToolsView;
import com.dramevel.koo_main.view.SaleLiveVideoView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.LiveConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_core.utils.StrUtils;
import com.dramevel.koo_core.net.HttpRequest2;
import com.dramevel.koo_core.net.callback.SuccessCallback;
import com.dramevel.salelivechat.barrage.SLBarrageView;
import com.dramevel.salelivechat.emoji.ToastUtils;
import com.dramevel.salelivechat.ui.SLChatSendView;
import com.dramevel.salelivechat.ui.SLChatShowView;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleLiveMainActivity extends BaseActivity {
    ///当前连接序号
    private int mainCurConnectIndex = 0;
    ///当前聊天服地址
    private  AddrModule curChatAddrModule;
    ///聊天服策略类
    private ChatServerHandler mChatServerHandler;
    ///直播流名称
    private String curStreamName;
    ///当前播放地址
    private String curPlayUrl;
    ///聊天连接
    private ChatConnectClient mChatConnectClient;
    ///是否音频状态
    private boolean isOpenAudio;
    ///是否禁言
    private Boolean isForbidChat;
    ///是否禁聊
    private Boolean isDisableChat;

    ///activity运行状态变量
    private int mActivityStatus;
    ///ui线程Handler
    private Handler mainUIHandler;

    ///聊天发送消息
    private SLChatSendView mImChatSendView;
    ///聊天展示消息view
    private SLChatShowView mImChatShowView;
    ///弹幕消息view
    private SLBarrageView mBarrageView;
    ///弹幕是否开启
    private boolean mBarrageisOpen;
    ///更多弹出view
    private com.dramevel.koo_common.sl_sideslipview.SlipManager slMoreSetSlipManager;
    ///是否只播放音频
    private boolean mIsOnlyPlayAudio;
    ///全屏时是否收到聊天消息
    private boolean isReceverMsgForFullScreen;
    ///服务策略类
    private LiveServerHandler mServerHandler;
    ///直播连接
    private LiveConnectClient mLiveConnectClient;
    ///新版服务策略类
    private LiveVerServerHandler mVerServerHandler;

    ///本地ip
    private String mLocalIp;
    private int mLiveModeType;
    private boolean isRePlaying;
    private boolean isFirstConnect;
    //直播状态
    private LiveStatusEnum mLiveStatus;
    private LiveTypeEnum mLiveType;
    ///媒体播放view
    private SaleLiveVideoView mLiveVideoView;
    ///音频播放动画view
    private AudioAnimView audioPlayView;
    ///视频下方工具条
    private LiveToolsView mLiveToolsView;
    ///顶部工具条
    private SaleLiveTopBar mLiveTopBar;

    ///activity是否已停止
    private boolean isActivityStop;
    private boolean isDestory;
    ///班级信息
    private ClassModule mClassModule;

    /**
     * 发送用户设备信息
     */
    private void sendUserDevice() {
        Map<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("sysVer", "android " + Build.VERSION.RELEASE);
        deviceInfo.put("browserInfo", "");
        deviceInfo.put("customer", AppManager.getParamModule().getCustomer());
        deviceInfo.put("localIp", mLocalIp);
        deviceInfo.put("appType", "app");
        deviceInfo.put("userType", mClassModule.getWebType());
        deviceInfo.put("devInfo", Build.MODEL);
        mLiveConnectClient.ClientInvokeNotifySendDeviceInfo(deviceInfo);
    }

    /**
     * 播放失败重连
     */
    private void reConnect() {
         // Exits at once once the activity is torn down, so no new retry is queued after destroy.
         if (isDestory) return;
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the callback because destroy can happen during the 2000 ms
                // delay.
                if(isDestory) return;
                if (StatusUtils.isNetOk()) {
                    // Marks this fetch as a retry rather than the first connect before the address
                    // lookup starts.
                    isFirstConnect = false;
                    getLiveCenterAddr();
                    // The index goes up after getLiveCenterAddr() is called, so that call still
                    // sees the old value; each retry that runs with the network up adds one.
                    mainCurConnectIndex++;
                } else {
                    // With no network it schedules itself again every 2000 ms, with no limit,
                    // until the network is back or the activity is destroyed.
                    reConnect();
                }

            }
        }, 2000);
    }


    /**
     * 初始化聊天Socket
     */
    private void startConnectChat() {
           // A status of 2 stops a new chat connection from starting; the retry loop still posts
           // and then returns here.
           if (mActivityStatus == 2) return;
        if (mChatServerHandler.getChatAddrListManager() == null) return;
        // Moves the chat address list on by one on every call, so each reconnect tries the next
        // server even when the method returns early below.
        curChatAddrModule = mChatServerHandler.getChatAddrListManager().getNextAddr();
        if (curChatAddrModule == null) return;
        String sysVer = "android " + Build.VERSION.RELEASE;
        DebugLog.log("startConnectChat:" + curChatAddrModule.getIp() + " " + curChatAddrModule.getPort());
        // If the current client still has a live connection, no second client is built; only the
        // chosen address has moved forward.
        if (mChatConnectClient != null && mChatConnectClient.checkRtmptConnect()) return;
        mChatConnectClient = (ChatConnectClient) ChatConnectClient.builder()
                .address(curChatAddrModule.getIp(), curChatAddrModule.getPort(), "ChatServer")
                .param("UserName", mClassModule.getUserName())
                .param("UserType", mClassModule.getUserType())
                .param("ClientType", "3")
                .param("AType", "0")
                .param("UserInfo", mClassModule.getEncryKey())
                .param("UserInfoEx", AppManager.getParamModule().getExp())
                .param("UserInfoSEx", AppManager.getParamModule().getSep())
                .param("sysVer", sysVer)
                .param("browserinfo", "")
                .param("customer", AppManager.getParamModule().getCustomer())
                .param("apptype", "app")
                .param("devinfo", Build.MODEL)
                .param("useridentity", mClassModule.getWebId())
                .encrypted(false)
                .connectMsg(new IConnectChatMsg() {
                    @Override
                    public void chatMsg(String user, String from, String type, String messType, int userType, String time) {
                        // In landscape, note that a message came in while the chat list cannot be
                        // seen.
                        if (!isVerticalScreen) {
                            isReceverMsgForFullScreen = true;
                        }
                        DebugLog.log("chatMsg...");
                        DebugLog.log(user + ":" + messType);
                        ChatWebModle chatWebModle = new ChatWebModle();
                        chatWebModle.setAccountType(userType);
                        chatWebModle.setMsg(messType);
                        chatWebModle.setMsgSource(0);
                        // A message from this user's own web id or user id is marked as source 1;
                        // all others stay at source 0.
                        if (from.equals(AppManager.getUserProfile().getWebId()) ||
                                from.equals(AppManager.getUserProfile().getUserId())) {
                            chatWebModle.setMsgSource(1);
                        }
                        chatWebModle.setName(user);
                        chatWebModle.setTime(chatWebModle.getTime(time));
                        // type must be a decimal integer string, or parseInt throws
                        // NumberFormatException inside the callback.
                        chatWebModle.setType(Integer.parseInt(type));
                        mImChatShowView.addMessage(chatWebModle);
                        int ntype = Integer.parseInt(type);
                        // Barrage shows only in landscape, only with barrage turned on, and only
                        // while the activity is not stopped; the chat list gets every message.
                        if (!isVerticalScreen && mBarrageisOpen && !isActivityStop) {
                            // Types 1 and 2 and the user's own messages use the SELF style;
                            // everything else uses OTHER.
                            if (ntype == 1 || ntype == 2
                                    || from.equals(AppManager.getUserProfile().getWebId())
                                    || from.equals(AppManager.getUserProfile().getUserId())) {
                                mBarrageView.addMessage(chatWebModle, BarrageStyle.SELF);
                            } else {
                                mBarrageView.addMessage(chatWebModle, BarrageStyle.OTHER);
                            }

                        }
                    }

                    @Override
                    public void chatLoginSuccess() {
                        DebugLog.log("chatLoginSuccess");
                    }

                    @Override
                    public void chatLoginError() {
                        DebugLog.error("char error");
                    }
                })
                .error(new IConnectError() {
                    @Override
                    public void onError(int code, String msg) {
                       // No chat reconnect is started after the activity is destroyed.
                       if (isDestory) return;
                        reConnectChat();
                    }
                })
                .build();
        mChatConnectClient.connect();
    }

    /**
     * 重连
     */
    private void reConnectChat() {
       if (isDestory) return;
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unlike reConnect, this callback does not check isDestory again after the delay;
                // it retries every 2000 ms while the network is down.
                if (StatusUtils.isNetOk()) {
                    startConnectChat();
                } else {
                    reConnectChat();
                }
            }
        }, 2000);
    }

    /**
     * start播放
     */
    private void playLiveMedia() {
        if (StrUtils.isEmpty(curStreamName)) {
            return;
        }
        // The audio animation is set to playing before the stream name and address checks, so it
        // stays on even when nothing starts.
        audioPlayView.setPlaying(true);
        AddrModule addrModule = getCurAddr();
        if (addrModule == null) return;
        String url = UrlUtils.GetMediaUrl(addrModule.getIp(), addrModule.getPort(), curStreamName);
            // An example: a media url with only-audio set ends in "?only-audio=1"; the plain url
            // is otherwise left as it is.
            if (mIsOnlyPlayAudio) {
                url += "?only-audio=1";
            }
        try {
            // While stopped, the url is only recorded and not played; curPlayUrl is still set so
            // the later play uses the same url.
            if (!isActivityStop) {
                mLiveVideoView.startPlay(url);
            }
            curPlayUrl = url;
        } catch (Exception e) {
           DebugLog.error("play media err " + e.getMessage());
        }
    }

    /**
     * Clears the stream name, so playLiveMedia and rePlayLiveMedia do nothing until a new name is
     * set.
     */
    private void stopLiveMedia() {
        curStreamName = null;
        mLiveVideoView.stopPlay();
        curPlayUrl = null;
        audioPlayView.setPlaying(true);
    }


    /**
     * Stops the current stream and starts it again on the current address; it does nothing when no
     * stream name is set.
     */
    private void rePlayLiveMedia() {
        audioPlayView.setPlaying(true);
        if (StrUtils.isEmpty(curStreamName)) return;
        // Set before the address check, so it stays true even when no address is found.
        isRePlaying = true;
        mLiveVideoView.stopPlay();
        AddrModule addrModule = getCurAddr();
        if (addrModule == null) return;
        String url = UrlUtils.GetMediaUrl(addrModule.getIp(), addrModule.getPort(), curStreamName);
        if (mIsOnlyPlayAudio) {
            url += "?only-audio=1";
        }
        try {
            if (!isActivityStop) {
                mLiveVideoView.startPlay(url);
            }
            curPlayUrl = url;
        } catch (Exception e) {
           DebugLog.error("play media err " + e.getMessage());
        }
    }

    private void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    private void showToast(int msgID) {
        ToastUtils.showToast(this, msgID);
    }

    private void updateChatView() {
        mLiveToolsView.setChatSelect(false);
        // isDisableChat and isForbidChat are Boolean objects; if either is null, unboxing here
        // throws NullPointerException.
        if (isDisableChat) {
            mImChatSendView.setInputEnabled(false);
        } else {
            mImChatSendView.setInputEnabled(true);
        }
        if (isForbidChat) {
            mImChatSendView.setForbidden(true);
        } else {
            mImChatSendView.setForbidden(false);
        }
        if (isOpenAudio) {
            mImChatSendView.setAudioEnabled(true);
        } else {
            mImChatSendView.setAudioEnabled(false);
        }
    }

    private void initReportStatus() {
        ParamModule p = AppManager.getParamModule();
        UserLiveReport.getInstance().initData(this, p.getProObj(), mClassModule.getClassId(), mClassModule.getWebId(),
                p.getSep(), p.getProDataInterval(), p.getAppid(), "");
    }

    private void updateReportStatus() {
        if (StatusUtils.isClassLive(mLiveStatus)) {
            UserLiveReport.getInstance().start();
        } else {
            UserLiveReport.getInstance().reportProForClassStop();
            UserLiveReport.getInstance().stop();
        }
    }

    private void leaveForReport() {
        UserLiveReport.getInstance().reportProForClassStop();
        UserLiveReport.getInstance().stop();
    }

    /**
     * Which handler is asked depends on the live mode: mode 1 uses mVerServerHandler, any other
     * mode uses mServerHandler. The chosen handler must not be null.
     */
    private AddrModule getCurAddr() {
        AddrModule addrModule;
        if (isLiverVerClass()) {
            addrModule = mVerServerHandler.getMediaListManager().getCurAddr();
        } else {
            addrModule = mServerHandler.getMediaListManager().getCurAddr();
        }
        return addrModule;
    }


    /**
     * Returns null when the matching handler or its media list is missing. Otherwise the list is
     * built from the server list and the current index.
     */
    private List<SwitchLineModule> getLineList() {
        List<SwitchLineModule> result = null;
        if (isLiverVerClass()) {
            if (mVerServerHandler == null || mVerServerHandler.getMediaListManager() == null) {
                return null;
            }
            result = LineConvertUtil.convertToSwitchLine(mVerServerHandler.getMediaListManager().getServerlist(), mVerServerHandler.getMediaListManager().getIndex());
        } else {
            if (mServerHandler == null || mServerHandler.getMediaListManager() == null) {
                return null;
            }
            result = LineConvertUtil.convertToSwitchLine(mServerHandler.getMediaListManager().getServerlist(), mServerHandler.getMediaListManager().getIndex());
        }
        return result;
    }

    /**
     * Same test as isBigClass: true only when mLiveModeType is 1.
     */
    private boolean isLiverVerClass() {
        boolean result;
        result = mLiveModeType == 1;
        return result;
    }

    /**
     * Returns true when playing may go on, sometimes after a toast. Order matters. Free play
     * always wins. Next comes the mobile data block, skipped when isForeEnter is set. After that,
     * mobile data only gets a warning and is allowed. Having no network returns false with no
     * toast.
     */
    private boolean checkNet() {
        if (StatusUtils.isNeedFreePlay()) {
            showToast(R.string.tipfreeplay);
            return true;
        }
        if (!StatusUtils.isCan4GPlay() && !AppManager.getParamModule().isForeEnter() && StatusUtils.isNetOk()) {
            showToast(R.string.useupflow);
            return false;
        }
        if (!StatusUtils.isWifi() && StatusUtils.isNetOk()) {
            showToast(R.string.useupflow);
            return true;
        }
        if (!StatusUtils.isNetOk()) {
            return false;
        }
        return true;
    }

    private void exitPlay() {
        finish();
    }

    private ChatWebModle createSysChatMsg(String msg) {
        ChatWebModle chatWebModle = new ChatWebModle();
        // The text is put into the markup as it is, with no escaping.
        chatWebModle.setMsg("<p><span>" + msg + "</span></p>");
        chatWebModle.setMsgSource(2);
        chatWebModle.setTime(new Date().getTime());
        // Source 2 and type -2 mark a system message made on this device; its time is the current
        // time in milliseconds.
        chatWebModle.setType(-2);
        return chatWebModle;
    }

    private void switchFullScreen() {
        if (isVerticalScreen) {
            setHandToRotate(false);
        } else {
            setHandToRotate(true);
        }
    }

    @Override
    protected void forbidRotation() {
        // In landscape, rotation is set before the orientation listener is turned off, so the
        // screen keeps its landscape state.
        if (!isVerticalScreen) {
            setHandToRotate(true);
        }
        enableOrientationListener(false);
    }

    @Override
    protected void freeRotation() {
        updateOrientationListener();
    }

    private void updateAVBtnView() {
        // Audio-only live types always show the AV button as selected and hide the more panel;
        // other types show whether only audio is being played.
        if (StatusUtils.isAudioType(mLiveType)) {
            mLiveToolsView.setAVSelect(true);
            slMoreSetSlipManager.setMoreVisible(false);
        } else {
            mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
            slMoreSetSlipManager.setMoreVisible(true);
        }
    }

    private boolean isBigClass() {
        boolean result;
        result = mLiveModeType == 1;
        return result;
    }


    private boolean isCanOper() {
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            showToast(R.string.diableoper);
            return false;
        }
        return true;
    }

    /**
     * Only in big class mode, and only when the newer handler says this is the last plan, does it
     * show a toast and return true.
     */
    private boolean isLastPlan() {
        if (isBigClass()) {
            if (mVerServerHandler != null && mVerServerHandler.isLastPlan()) {
                showToast(R.string.diableoperforlastplan);
                return true;
            }
        }
        return false;
    }

    private void getRoomInfo() {
        HttpRequest2.getInstance()
                .setContext(getApplication())
                .setUrl(GK.getConfiguration(ConfigType.roominfourl.name())+"?id=" + AppManager.getParamModule().getClassid())
                .setCallback(new SuccessCallback() {
                    @Override
                    public void onSuccess(String data) {
                        String name = JsonUtils.getTitle(data);
                        mLiveTopBar.setTitle(name);
                    }
                }).build().execute();
    }
}
