package com.dramevel.koo_main.widget;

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
import com.dramevel.koo_main.handler.ChatServerHandler;
import com.dramevel.koo_main.handler.LiveServerHandler;
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.module.SwitchLineModule;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.ToastUtil;
import com.dramevel.koo_main.utils.convert.LineConvertUtil;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.NewLiveToolsView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.ad.AdWebView;
import com.dramevel.koo_main.view.ad.AdvertisView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.LiveConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.log.DebugLog;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveMainActivity extends BaseActivity {

    private LiveVideoView mLiveVideoView;
    private BarrageView mBarrageView;
    private RelativeLayout bottomTools;

    private PraiseView mPraiseView;
    private AdWebView mAdWebView;
    private NewLiveToolsView mLiveToolsView;
    private AdvertisView mWhiteBoardADView;
    private AdvertisView mChatADView;
    private ImChatSendView mImChatSendView;
    private ImChatShowView mImChatShowView;
    private boolean mBarrageisOpen;
    private int rePlayCount;
    private boolean isRePlaying;
    private boolean isDestory;
    private Handler mainUIHandler;

    private LiveConnectClient mLiveConnectClient;
    private ClassModule mClassModule;
    private int mLiveModeType;
    private LiveServerHandler mServerHandler;
    private LiveVerServerHandler mVerServerHandler;
    private ChatServerHandler mChatServerHandler;
    private ChatConnectClient mChatConnectClient;
    private int mainCurConnectIndex;
    private AddrModule curChatAddrModule;
    private LiveStatusEnum mLiveStatus;
    private String curStreamName;
    private String curPlayUrl;
    private int mActivityStatus;
    private boolean isActivityStop;
    private Boolean isDisableChat;
    private boolean isOpenAudio;
    private String mLocalIp;
    private Boolean isForbidChat;
    private boolean mIsOnlyPlayAudio;
    private boolean isFirstConnect;//是否刚进入页面，初次进入，视频正在播放
    private boolean isReceverMsgForFullScreen;//是否为横竖屏做区分


    private void sendUserDeivce() {
        Map<String, String> header = new HashMap<String, String>();
        header.put("sysVer", "android " + android.os.Build.VERSION.RELEASE);
        header.put("browserInfo", "");
        header.put("customer", AppManager.getParamModule().getCustomer());
        header.put("localIp", mLocalIp);
        header.put("appType", "app");
        header.put("userType", mClassModule.getWebType());
        header.put("devInfo", android.os.Build.MODEL);

        mLiveConnectClient.ClientInvokeNotifySendDeviceInfo(header);
    }


    /**
     * Reconnects to the live room after a 2000 ms delay on the UI handler, only if the network is
     * available, otherwise reports the network as unavailable.
     */
    private void reConnect() {
        if (isDestory) return;
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because the activity may be destroyed during
                // the delay.
                if (isDestory) return;
                if (StatusUtils.isNetOk()) {//网络可用时重连
                    mLiveVideoView.stopPlay();
                    isFirstConnect = false;
                    connectLive();//重连房间
                    // Counts reconnect attempts; incremented after connectLive is started, not
                    // before.
                    mainCurConnectIndex++;
                } else {
                    onNetUnavailable();
                }
            }
        }, 2000);
    }

    private void startConnectChat() {
        // Status 2 blocks chat connection entirely.
        if (mActivityStatus == 2)
            return;

        if (mChatServerHandler.getChatAddrListManager() == null)
            return;
        // Advances the address list on each call, so repeated reconnects rotate through chat
        // servers; the chosen address is stored even when null.
        AddrModule addr = mChatServerHandler.getChatAddrListManager().getNextAddr();
        curChatAddrModule = addr;
        if (null == addr) {
            return;
        }
        String sysVer = "android " + android.os.Build.VERSION.RELEASE;

        // An already connected chat client is kept as is; a new client is built only when there is
        // none or its connection has dropped.
        if (null != mChatConnectClient && mChatConnectClient.checkRtmptConnect())
            return;

        mChatConnectClient = (ChatConnectClient) ChatConnectClient.builder().address(addr.getIp(), addr.getPort(), "ChatServer")
                .param("UserName", mClassModule.getUserName()).param("UserType", mClassModule.getUserType()).param("ClientType", "3")
                .param("AType", "0").param("UserInfo", mClassModule.getEncryKey()).param("UserInfoEx", AppManager.getParamModule().getExp())
                .param("UserInfoSEx", AppManager.getParamModule().getSep()).param("sysVer", sysVer).param("browserinfo", "")
                .param("customer", AppManager.getParamModule().getCustomer()).param("apptype", "app").param("devinfo", android.os.Build.MODEL)
                .param("useridentity", mClassModule.getWebId()).encrypted(false)
                .connectMsg(new IConnectChatMsg() {

                    @Override
                    public void chatMsg(String nickName, String userId, String msg, String msgId, int userType, String msgTime) {
                        // Flags that a message arrived while in landscape, or while portrait but
                        // allowed to show landscape content, so the full-screen view can tell it
                        // apart.
                        if (!isVerticalScreen || canShowInLandscape()) {
                            isReceverMsgForFullScreen = true;
                        }
                        DebugLog.debug("chatMsg...");
                        DebugLog.debug(nickName + ":" + msgId);
                        ChatWebModle item = new ChatWebModle();
                        item.setAccountType(userType);
                        // The text shown is taken from msgId, not msg; msg is parsed below as the
                        // message type.
                        item.setMsg(msgId);
                        item.setMsgSource(0);
                        // Marks the message as the local user's own when the sender id matches
                        // either the web id or the user id of the profile.
                        if (userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                            item.setMsgSource(1);
                        }
                        item.setName(nickName);
                        item.setTime(0L);
                        // msg carries the numeric message type and must parse as an int; a
                        // non-numeric value throws NumberFormatException out of this callback
                        // before the message is added to the chat list.
                        int Type = Integer.parseInt(msg);
                        item.setType(Type);
                        mImChatShowView.addMessage(item);

                        // Barrage is drawn only when not in portrait, or when portrait is allowed
                        // to show landscape content, and only while the barrage toggle is on.
                        if (((isVerticalScreen && canShowInLandscape()) || !isVerticalScreen)) {
                            if (mBarrageisOpen) {
                                // Types 1 and 2, and the user's own messages (matched by web id or
                                // user id), are highlighted; all others use the normal style.
                                if (Type == 1 || Type == 2 || userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                                    mBarrageView.addBarrage(item, BarrageStyle.HIGHLIGHT);
                                } else {
                                    mBarrageView.addBarrage(item, BarrageStyle.NORMAL);
                                }
                            }
                        }
                    }


                    @Override

                    public void chatLoginSuccess() {
                        DebugLog.debug("chatLoginSuccess");
                    }

                    @Override
                    public void chatLoginError() {
                        DebugLog.error("char error");
                    }

                }).error(new IConnectError() {
                    @Override
                    public void onError(int errcode, String errmsg) {
                        // Errors arriving after destruction are ignored so no reconnect is started
                        // for a finished activity.
                        if (isDestory) return;
                        onChatDisconnected();
                    }
                }).build();

        mChatConnectClient.connect();
    }

    /**
     * Retries chat after 2000 ms; if the network is still down it goes back through
     * onChatDisconnected, which may schedule another retry.
     */
    private void reConnectChat() {
        if (isDestory) return;
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (StatusUtils.isNetOk()) {
                    restartChat();
                } else {
                    onChatDisconnected();
                }
            }
        }, 2000);
    }


    private void playLiveMedia() {
        if (StrUtils.isEmpty(curStreamName))
            return;
        AddrModule addr = getCurAddr();
        if (null == addr)
            return;
        String url = UrlUtils.GetMediaUrl(addr.getIp(), addr.getPort(), curStreamName);
        // Audio-only mode appends a query flag, e.g. a media URL becomes "...?only-audio=1".
        if (mIsOnlyPlayAudio) {
            url += "?only-audio=1";
        }

        try {
            // While the activity is stopped the URL is still recorded in curPlayUrl without
            // starting playback, so it can be played later.
            if (!isActivityStop) {
                mLiveVideoView.startPlay(url);
            }
            curPlayUrl = url;
        } catch (Exception e) {
            DebugLog.error("play media err " + e.getMessage());
        }
    }

    /**
     * Clears the stream name so playLiveMedia and rePlayLiveMedia do nothing until a new stream is
     * set, and resets the replay counter.
     */
    private void stopLiveMedia() {
        curStreamName = null;
        mLiveVideoView.stopPlay();
        curPlayUrl = null;
        rePlayCount = 0;
    }

    /**
     * Same as playLiveMedia but stops the current player first and sets isRePlaying; isRePlaying
     * stays true even if no address is available.
     */
    private void rePlayLiveMedia() {
        if (StrUtils.isEmpty(curStreamName))
            return;

        isRePlaying = true;
        mLiveVideoView.stopPlay();
        AddrModule addr = getCurAddr();
        if (null == addr)
            return;
        String url = UrlUtils.GetMediaUrl(addr.getIp(), addr.getPort(), curStreamName);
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
        if (null == mImChatSendView)
            return;
        mImChatSendView.setVisibility(View.INVISIBLE);
        mImChatSendView.hideKeyboard();
        mImChatSendView.resetInputPanel();
        bottomTools.setVisibility(View.VISIBLE);
    }


    private void showToast(String toast) {
        ToastUtil.showNewShort(mContext, toast);
    }

    private void showToast(int resId) {
        com.dramevel.salelivechat.emoji.ToastUtils.showToast(mContext, resId);
    }

    private void updateChatView() {
        // Forbidden chat, or disabled chat with audio off, locks everything: no text, no voice, no
        // praise, chat tab unselected.
        if (isForbidChat || (isDisableChat && !isOpenAudio)) {
            mImChatSendView.setUserCanSendMsg(false);
            mImChatSendView.setUserCanSendRecord(false);
            mPraiseView.disable();
            mLiveToolsView.setChatSelect(false);
            return;
        }

        if (isDisableChat) {
            mPraiseView.disable();
        } else {
            mPraiseView.enable();
        }

        if (isDisableChat) {
            mImChatSendView.setUserCanSendMsg(false);
            // With chat disabled, the chat tab stays selectable only while the lianmai status is
            // 0.
            if (getLianmaiStatus() != 0) {
                mLiveToolsView.setChatSelect(false);
            } else {
                mLiveToolsView.setChatSelect(true);
            }
        } else {
            mLiveToolsView.setChatSelect(true);
            mImChatSendView.setUserCanSendMsg(true);
        }

        // Voice messages are allowed only when audio is open and the lianmai status is 0.
        if (isOpenAudio && getLianmaiStatus() == 0) {
            mImChatSendView.setUserCanSendRecord(true);
        } else {
            mImChatSendView.setUserCanSendRecord(false);
        }
    }

    private void initReportStatus() {
        ParamModule pm = AppManager.getParamModule();
        UserLiveReport.getInstance().initData(this, pm.getProObj(), mClassModule.getClassId(), mClassModule.getWebId(), pm.getSep(),
                pm.getProDataInterval(), pm.getAppid(), "");
    }

    private void updateReportStatus() {
        // Reporting runs only while the class is live; leaving live status sends a class-stop
        // report before stopping the reporter.
        if (StatusUtils.isClassLive(mLiveStatus)) {
            // 进入上课状态
            UserLiveReport.getInstance().start();
        } else {
            // 非上课状态
            UserLiveReport.getInstance().reportProForClassStop();
            UserLiveReport.getInstance().stop();
        }
    }


    /**
     * Sends the class-stop report and stops reporting when leaving, whatever the current live
     * status.
     */
    private void leaveForReport() {
        UserLiveReport.getInstance().reportProForClassStop();
        UserLiveReport.getInstance().stop();
    }


    private void initAd() {
        AdvertRequest.getInstance().setOnAdverRequestListener(new AdvertRequest.OnAdverRequestListener() {

            @Override
            public void onSuccess(final AdvertInfo whiteBoardAd, final AdvertInfo chatAd) {
                // The ad callback may arrive off the main thread, so view updates are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (whiteBoardAd != null) {
                            mWhiteBoardADView.setData(whiteBoardAd.getImgUrl(), whiteBoardAd.getAdUrl(), whiteBoardAd.getTips());
                            onWhiteBoardAdLoaded();
                        }
                        if (chatAd != null) {
                            mChatADView.setData(chatAd.getImgUrl(), chatAd.getAdUrl(), chatAd.getTips());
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
            public void onAdClick(String url, String tips) {
                if (mAdWebView != null) {
                    openAdUrl(url);
                }
            }
        });

        mChatADView.onSetOnAdvertisViewListener(new AdvertisView.OnAdvertisViewListener() {

            @Override
            public void onClose() {
                mChatADView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(String url, String tips) {
                if (mAdWebView != null) {
                    openAdUrl(url);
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
        // The whiteboard ad is shown only outside live class time and only once ad data has been
        // loaded.
        if (!StatusUtils.isClassLive(mLiveStatus) && mWhiteBoardADView.isHasData()) {
            mWhiteBoardADView.setVisibility(View.VISIBLE);
        } else {
            mWhiteBoardADView.setVisibility(View.GONE);
        }
    }

    private AddrModule getCurAddr() {
        // Mode type 1 selects the vertical-class server handler; every other value uses the
        // regular one.
        if (isLiverVerClass()) {
            AddrModule curAddr = mVerServerHandler.getMediaListManager().getCurAddr();
            return curAddr;
        } else {
            AddrModule curAddr = mServerHandler.getMediaListManager().getCurAddr();
            return curAddr;
        }
    }

    /**
     * Returns null when the matching handler or its media list manager is absent, otherwise the
     * server list with the current index marked.
     */
    private List<SwitchLineModule> getLineList() {
        if (isLiverVerClass()) {
            if (null != mVerServerHandler && null != mVerServerHandler.getMediaListManager())
                return LineConvertUtil.convertToSwitchLine(mVerServerHandler.getMediaListManager().getServerlist(), mVerServerHandler.getMediaListManager().getIndex());
            else
                return null;
        } else {
            if (null != mServerHandler && null != mServerHandler.getMediaListManager())
                return LineConvertUtil.convertToSwitchLine(mServerHandler.getMediaListManager().getServerlist(), mServerHandler.getMediaListManager().getIndex());
            else
                return null;
        }

    }


    private boolean isLiverVerClass() {
        return mLiveModeType == 1;
    }

    /**
     * Each warning case shows a toast and still returns true; false is returned only when the
     * network is unavailable.
     */
    private boolean checkNet() {
        if (StatusUtils.isNeedFreePlay()) {
            showToast(R.string.tipfreeplay);
            return true;
        }

        // Warns about playing on mobile data unless mobile playback is allowed or forced entry is
        // set.
        if (!StatusUtils.isCan4GPlay() && !AppManager.getParamModule().isForeEnter() && StatusUtils.isNetOk()) {
            showToast(R.string.switch4gPlay);
            return true;
        }

        if (!StatusUtils.isWifi() && StatusUtils.isNetOk()) {
            showToast(R.string.useupflow);
            return true;
        }
        return StatusUtils.isNetOk() ? true : false;
    }

    private void exitPlay() {
        finish();
    }

}
