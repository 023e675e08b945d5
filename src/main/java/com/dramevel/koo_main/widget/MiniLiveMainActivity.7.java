package com.dramevel.koo_main.widget;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_core.utils.StrUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.advert.AdvertInfo;
import com.dramevel.koo_main.advert.AdvertRequest;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.handler.ChatServerHandler;
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.handler.MiniLiveServerHandler;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.module.SwitchLineModule;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.ToastUtil;
import com.dramevel.koo_main.utils.convert.LineConvertUtil;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.AudioView;
import com.dramevel.koo_main.view.LiveToolsView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.MiniLiveDetailView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.ad.AdWebView;
import com.dramevel.koo_main.view.ad.AdvertisView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.log.DebugLog;
import java.util.List;

public class MiniLiveMainActivity extends BaseActivity {

    private ClassModule mClassModule;

    private AudioView audioView;
    private RelativeLayout bottomTools;
    private BarrageView mBarrageView;
    private ImChatSendView mImChatSendView;
    private ImChatShowView mImChatShowView;
    private MiniLiveDetailView mLiveDetailView;
    private LiveToolsView mLiveToolsView;
    private LiveVideoView mLiveVideoView;
    private PraiseView mPraiseView;

    private LiveStatusEnum mLiveStatus;
    private LiveTypeEnum mLiveType;
    private int mActivityStatus;
    private int mLiveModeType;
    private boolean isRePlaying;//是否正在重连进行播放 or 正常播放
    private Boolean isForbidChat;//禁止聊天
    private Boolean isDisableChat;//全体禁言
    private boolean isOpenAudio;//只有部分语音权限
    private boolean isReceverMsgForFullScreen;//全屏或横屏时收到聊天消息
    private boolean isFullScreen;//是否全屏

    private MiniLiveServerHandler mServerHandler;
    private LiveVerServerHandler mVerServerHandler;

    private Handler mainUIHandler;
    private ChatServerHandler mChatServerHandler;
    private AddrModule curChatAddrModule;
    private ChatConnectClient mChatConnectClient;
    private boolean mBarrageisOpen;
    private boolean isDestory;
    private boolean isActivityStop;

    private AdWebView mAdWebView;

    private boolean mIsOnlyPlayAudio;

    private String curStreamName;
    private String curPlayUrl;

    private void startConnectChat() {
        // Status 2 blocks any new chat connection, including the delayed retries scheduled from
        // onError.
        if (mActivityStatus == 2) {
            return;
        }
        if (mChatServerHandler.getChatAddrListManager() == null) {
            return;
        }
        AddrModule addrModule = mChatServerHandler.getChatAddrListManager().getNextAddr();
        // The chosen address is stored even when it is null, so curChatAddrModule is cleared once
        // the address list runs out.
        curChatAddrModule = addrModule;
        if (addrModule == null) {
            return;
        }

        String sysVer = "android " + Build.VERSION.RELEASE;
        mChatConnectClient = (ChatConnectClient) ChatConnectClient.builder()
                .address(addrModule.getIp(), addrModule.getPort(), "ChatServer")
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

                // 非加密
                .encrypted(false)
                .connectMsg(new IConnectChatMsg() {
                    @Override
                    public void chatMsg(String fromNickName, String fromWebID, String msgTypeStr, String msgStr, int accType, String time) {
                        // Landscape or full-screen state is recorded on every incoming message,
                        // even when barrage is off, so the chat can be flagged as having unseen
                        // messages.
                        if (!isVerticalScreen || isFullScreen) {
                            isReceverMsgForFullScreen = true;
                        }
                        DebugLog.info("chatMsg...");
                        DebugLog.info(fromNickName + ":" + msgStr);
                        ChatWebModle chatWebModle = new ChatWebModle();
                        chatWebModle.setAccountType(accType);
                        chatWebModle.setMsg(msgStr);
                        chatWebModle.setMsgSource(0);
                        // A message counts as the user's own when the sender id matches either the
                        // web id or the user id of the current profile.
                        if (fromWebID.equals(AppManager.getUserProfile().getWebId()) || fromWebID.equals(AppManager.getUserProfile().getUserId())) {
                            // 当 自己发送消息的时候
                            chatWebModle.setMsgSource(1);
                        }
                        chatWebModle.setName(fromNickName);
                        chatWebModle.setTime(0L);
                        // Integer.parseInt throws NumberFormatException on a non-numeric type
                        // string, so a malformed message type breaks this callback before
                        // addMessage runs.
                        chatWebModle.setType(Integer.parseInt(msgTypeStr));
                        mImChatShowView.addMessage(chatWebModle);

                        int msgType = Integer.parseInt(msgTypeStr);
                        //弹幕
                        if ((!isVerticalScreen || isFullScreen) && mBarrageisOpen) {
                            // Types 1 and 2 and the user's own messages get the SELF barrage
                            // style, and every other message gets OTHER.
                            if (msgType == 1 || msgType == 2 || fromWebID.equals(AppManager.getUserProfile().getWebId()) || fromWebID.equals(AppManager.getUserProfile().getUserId())) {
                                mBarrageView.addBarrage(chatWebModle, BarrageStyle.SELF);
                            } else {
                                mBarrageView.addBarrage(chatWebModle, BarrageStyle.OTHER);
                            }
                        }
                    }

                    @Override
                    public void chatLoginSuccess() {
                        DebugLog.info("chatLoginSuccess");
                    }

                    @Override
                    public void chatLoginError() {
                        DebugLog.error("char error");
                    }

                })
                .error(new IConnectError() {
                    @Override
                    public void onError(int errType, String e) {
                        // The retry is skipped once the activity is destroyed; otherwise retries
                        // run every 2 seconds with no limit, each calling getNextAddr() so that
                        // addresses are tried in turn.
                        if (isDestory) {
                            return;
                        }
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startConnectChat();
                            }
                        }, 2000);

                    }
                }).build();
        mChatConnectClient.connect();
    }

    private void playLiveMedia() {
        //直播语音页面的处理
        if (StatusUtils.isAudioType(mLiveType)) {
            removeTeacherToOverLap();
        }

        if (StrUtils.isEmpty(curStreamName)) {
            return;
        }
        AddrModule addrModule = getCurAddr();
        if (addrModule == null) {
            return;
        }
        String url = UrlUtils.GetMediaUrl(addrModule.getIp(), addrModule.getPort(), curStreamName);
        if (mIsOnlyPlayAudio) {
            url += "?only-audio=1";
        }
        try {
            // While the activity is stopped, playback does not start but curPlayUrl is still set,
            // so stopLiveMedia later sees a non-null URL and does its cleanup.
            if (!isActivityStop) {
                mLiveVideoView.startPlay(url);
            }
            curPlayUrl = url;
        } catch (Exception e) {
            DebugLog.error("play media err " + e.getMessage());
        }


    }

    private void stopLiveMedia() {
        // A null curPlayUrl means nothing was started, so a repeated stop call does nothing.
        if (curPlayUrl == null) {
            return;
        }
        //直播语音页面的处理
        audioView.setVisibility(View.INVISIBLE);
        // The teacher overlap view is kept only for the share-desk type while the big container
        // type is 1.
        if (!StatusUtils.isShareDeskType(mLiveType) || 1 != getBigContainerType()) {
            removeTeacherToOverLap();
        }
        // Clearing the stream name makes a later playLiveMedia or rePlayLiveMedia return early
        // until a new stream name is set.
        curStreamName = null;
        mLiveVideoView.stopPlay();
        curPlayUrl = null;
    }

    private void rePlayLiveMedia() {
        if (StrUtils.isEmpty(curStreamName)) {
            return;
        }
        // The replay flag is set before the address lookup, so it stays true even when no address
        // is available and the method returns early.
        isRePlaying = true;
        AddrModule addrModule = getCurAddr();
        if (addrModule == null) {
            return;
        }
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

    private void hideChatView() {
        if (mImChatSendView == null) {
            return;
        }
        mImChatSendView.hideKeyboard();
        mImChatSendView.resetInputPanel();
        bottomTools.setVisibility(View.INVISIBLE);
    }

    private void showToast(String msg) {
        ToastUtil.showShort(mContext, msg);
    }

    private void showToast(int resId) {
        ToastUtil.showShort(mContext, resId);
    }

    private void updateChatView() {
        //禁言
        if (isForbidChat || isDisableChat && !isOpenAudio) {
            mImChatSendView.setUserCanSendMsg(false);
            mImChatSendView.setUserCanSendRecord(false);
            mPraiseView.disable();
            mLiveToolsView.setChatSelect(true);
        } else {
            //放开聊天处理
            mLiveToolsView.setChatSelect(false);
            // In this branch, when chat is disabled for everyone, isOpenAudio is true, so only
            // voice messages stay allowed.
            if (isDisableChat) {
                //禁止送花
                mPraiseView.disable();
            } else {
                mPraiseView.enable();
            }
            //禁言处理
            if (isDisableChat) {
                mImChatSendView.setUserCanSendMsg(false);
            } else {
                mImChatSendView.setUserCanSendMsg(true);
            }
            //语音禁言处理
            if (isOpenAudio) {
                mImChatSendView.setUserCanSendRecord(true);
            } else {
                mImChatSendView.setUserCanSendRecord(false);
            }
        }
    }

    private void initReportStatus() {
        ParamModule paramModule = AppManager.getParamModule();
        UserLiveReport.getInstance().initData(this,
                paramModule.getProObj(),
                mClassModule.getClassId(),
                mClassModule.getWebId(),
                paramModule.getSep(),
                paramModule.getProDataInterval(),
                paramModule.getAppid(),
                "");
    }

    private void updateReportStatus() {
        if (StatusUtils.isClassLive(mLiveStatus)) {
            //正在直播中
            UserLiveReport.getInstance().start();
        } else {
            // The class-stop report is sent before stop(), so it goes out while reporting is still
            // running.
            UserLiveReport.getInstance().reportProForClassStop();

            UserLiveReport.getInstance().stop();
        }
    }

    private void leaveForReport() {
        UserLiveReport.getInstance().reportProForClassStop();

        UserLiveReport.getInstance().stop();
    }

    private AdvertisView mWhiteBoardADView;
    //聊天,广告图
    private AdvertisView mChatADView;

    private void initAd() {
        AdvertRequest.getInstance().setOnAdverRequestListener(new AdvertRequest.OnAdverRequestListener() {
            @Override
            public void onSuccess(AdvertInfo whiteBroadAdInfo, AdvertInfo chatAdInfo) {
                //更新数据
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each ad type is applied only when its info is present; the white-board
                        // ad also calls for a video view layout update.
                        if (whiteBroadAdInfo != null) {
                            mWhiteBoardADView.setData(whiteBroadAdInfo.getImgUrl(), whiteBroadAdInfo.getAdUrl(), whiteBroadAdInfo.getTips());
                            updateLiveVideoView();
                        }
                        if (chatAdInfo != null) {
                            mChatADView.setData(chatAdInfo.getImgUrl(), chatAdInfo.getAdUrl(), chatAdInfo.getTips());
                            mChatADView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
        AdvertRequest.getInstance().requestAd(mClassModule.getClassId());

        mWhiteBoardADView.onSetOnAdvertisViewListener(new AdvertisView.OnAdvertisViewListener() {
            @Override
            public void onClose() {
                mWhiteBoardADView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(String adUrl, String title) {
                if (mAdWebView != null) {
                    setADWebViewUrl(adUrl);
                }
            }
        });

        mChatADView.onSetOnAdvertisViewListener(new AdvertisView.OnAdvertisViewListener() {
            @Override
            public void onClose() {
                mChatADView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(String adUrl, String title) {
                if (mAdWebView != null) {
                    setADWebViewUrl(adUrl);
                }
            }
        });

        mAdWebView.setOnAdWebViewListener(new AdWebView.OnAdWebViewListener() {
            @Override
            public void exit() {
                mAdWebView.setVisibility(View.GONE);
            }
        });

    }

    private void setADWebViewUrl(String adUrl) {
        if (adUrl != null) {
            if (!adUrl.startsWith("http")) {
                adUrl = "http://" + adUrl;
            }
            mAdWebView.showWeb(adUrl);
            mAdWebView.setVisibility(View.VISIBLE);
        }
    }

    private void updateWhiteBoardAD() {
        // The white-board ad is shown only when the class is not live and the ad has data loaded.
        if (!StatusUtils.isClassLive(mLiveStatus) && mWhiteBoardADView.isHasData()) {
            mWhiteBoardADView.setVisibility(View.VISIBLE);
        } else {
            mWhiteBoardADView.setVisibility(View.GONE);
        }
    }

    private AddrModule getCurAddr() {
        // Mode type 1 selects the ver server handler for media addresses, and any other value
        // selects the mini live handler.
        if (isLiverVerClass()) {
            return mVerServerHandler.getMediaListManager().getCurAddr();
        } else {
            return mServerHandler.getMediaListManager().getCurAddr();
        }
    }

    private List<SwitchLineModule> getLineList() {
        if (isLiverVerClass()) {
            // Returns null, not an empty list, when the handler or its media list manager is
            // missing, so callers have to check for null.
            if (mVerServerHandler == null || mVerServerHandler.getMediaListManager() == null) {
                return null;
            }
            return LineConvertUtil.convertToSwitchLine(
                    mVerServerHandler.getMediaListManager().getServerlist(),
                    mVerServerHandler.getMediaListManager().getIndex());
        } else {
            if (mServerHandler == null || mServerHandler.getMediaListManager() == null) {
                return null;
            }
            return LineConvertUtil.convertToSwitchLine(
                    mServerHandler.getMediaListManager().getServerlist(),
                    mServerHandler.getMediaListManager().getIndex());
        }
    }

    private boolean isLiverVerClass() {
        return mLiveModeType == 1;
    }

    private boolean checkNet() {
        // If 4G play is off, forced entry is not set and a network is up, the activity finishes; a
        // non-Wi-Fi network otherwise only shows a data-use warning, and having no network returns
        // false without any toast.
        if (!StatusUtils.isCan4GPlay() && !AppManager.getParamModule().isForeEnter() && StatusUtils.isNetOk()) {
            showToast(R.string.onlywifiplay);
            exitPlay();
            return false;
        } else if (!StatusUtils.isWifi() && StatusUtils.isNetOk()) {
            showToast(R.string.useupflow);
        } else if (!StatusUtils.isNetOk()) {
            return false;
        }
        return true;
    }

    private void exitPlay() {
        this.finish();
    }

    private ChatWebModle createSysChatMsg(String string) {
        ChatWebModle info = new ChatWebModle();
        // System messages use source 2 and type -2, and the text is wrapped in HTML paragraph and
        // span tags.
        info.setMsg("<p><span>" + string + "</span></p>");
        info.setMsgSource(2);
        info.setTime(0L);
        info.setType(-2);
        return info;
    }


    @Override
    protected void forbidRotation() {
        // Landscape is held by hand before the orientation listener is turned off.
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
        // Audio live types always show the audio-only selection, whatever the value of
        // mIsOnlyPlayAudio.
        if (StatusUtils.isAudioType(mLiveType)) {
            mLiveToolsView.setAVSelect(true);
            mLiveDetailView.setAVSelect(true);
        } else {
            mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
            mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
        }
    }

    private boolean isBigClass() {
        return mLiveModeType == 1;
    }

}
