package com.dramevel.koo_main.widget;

import android.os.Build;
import android.os.Handler;
import com.dramevel.log.DebugLog;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.fragment.livechat.LiveChatFragment;
import com.dramevel.koo_main.handler.ChatServerHandler;
import com.dramevel.koo_main.handler.LiveServerHandler;
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.LiveDetailView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.LiveVerConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectLiveVerMsg;

/**
 * 直播的主界面
 *
 */
public class LiveMainActivity extends BaseActivity {


    private LiveVideoView mLiveVideoView;

    private LiveDetailView mLiveDetailView;


    private int mActivityStatus;

    private LiveVerConnectClient mLiveVerConnectClient;

    private boolean isFirstConnect;


    private ClassModule mClassModule;

    /**
     * 互动直播的信息
     */
    private String mLiveVerStreamName;


    private String curStreamName;


    private int mainCurConnectIndex = 0;

    private boolean isDestory;

    private Handler mainUIHandler;

    private LiveServerHandler mServerHandler;

    private LiveVerServerHandler mVerServerHandler;

    private ChatServerHandler mChatServerHandler;



    private Boolean isDisableChat;


    private ImChatShowView mImChatShowView;
    private BarrageView mBarrageView;
    private boolean mBarrageisOpen;


    private LiveChatFragment liveChatFragment;


    private String curMusicUrl;


    private LiveTypeEnum mLiveType;

    private LiveStatusEnum mLiveStatus;


    /**
     * 初始化代理服务器相关
     */
    private void initProxyServer() {
        mServerHandler = new LiveServerHandler();
        mServerHandler.setIServerHandlerListener(new LiveServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                startVerConnect();
            }

            @Override
            public void onHandlerError(int errorType, String msg) {
                DebugLog.log(msg);
                publishError("获取服务器列表失败, 请检查网络");
                finish();
            }
        });

        mServerHandler.initServer(mClassModule.getClassId());
    }


    /**
     * 初始化长连接服务器相关
     */
    private void initChatServer() {
        mChatServerHandler = new ChatServerHandler();
        mChatServerHandler.setIServerHandlerListener(new ChatServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                initProxyServer();
            }

            @Override
            public void onHandlerError(int errorType, String msg) {
                DebugLog.log(msg);
            }
        });

        mChatServerHandler.initServer(AppManager.getParamModule().getClassid());
    }


    /**
     * 开启互动直播球球请求
     */
    private void startVerConnect() {

        // Status 2 stops any new connection attempt; the server status broadcast and a successful
        // login both set it back to 1.
        if(mActivityStatus == 2) {
            return;
        }

        // Each attempt takes the next proxy address from the list. When the list runs out (null),
        // no retry happens and the screen stays where it is.
        AddrModule addrModule = mVerServerHandler.getProxyAddrListManager().getNextAddr();
        if(addrModule == null) {
            return;
        }


        String sysVer = "android " + Build.VERSION.RELEASE;
        // Release the previous client before building a new one, so that two connections never
        // feed callbacks into this screen at once.
        if(mLiveVerConnectClient != null) {
            mLiveVerConnectClient.release();
        }
        mLiveVerConnectClient = LiveVerConnectClient.builder() // 创建建造者
                .address(addrModule.getIp(), addrModule.getPort(), "roomproxy")
                .param("UserName", mClassModule.getUserName())  // 添加其它参数
                .param("UserType", mClassModule.getUserType())
                .param("ClientType", "3")
                .param("AType", "0")
                .param("UserInfo", mClassModule.getEncryKey()) //加密user
                .param("UserInfoEx", AppManager.getParamModule().getExp())
                .param("UserInfoSEx", AppManager.getParamModule().getSep())
                .param("sysVer", sysVer) // 安卓系统
                .param("browserinfo", "")
                .param("customer", AppManager.getParamModule().getCustomer())
                .param("apptype", "app")
                .param("devinfo", Build.MODEL)
                .param("useridentity", mClassModule.getWebId())
                .encrypted(false)
                .connectMsg(new IConnectLiveVerMsg() {
                    @Override
                    public void classStatusBc(int iStatus) {
                        // A status broadcast means the connection works, so the retry counter
                        // starts again from zero.
                        mainCurConnectIndex = 0;

                        mLiveStatus = StatusUtils.getLiveStatus(iStatus);

                        mLiveVideoView.setLiveStatus(mLiveStatus);

                        mActivityStatus = 1;

                        mLiveDetailView.setClassType(mLiveStatus);

                        // If the class is not live, reJar handles the screen state. If it is live
                        // and a stream name arrived before this status, the stream is replayed
                        // now, because publishStreamBC only starts playback once the status is
                        // live.
                        if(!StatusUtils.isClassLive(mLiveStatus)) {

                            reJar();

                        } else {

                            if(!StrUtils.isEmpty(mLiveVerStreamName)) {
                                publishStreamBC(mLiveVerStreamName);
                            }

                        }

                        //初次的显示逻辑
                        showMusic();
                        showChat();
                    }

                    @Override
                    public void loginSuccess() {
                        // After login the web id is also stored as the user id, so later checks
                        // against either id match messages sent by this user.
                        AppManager.getUserProfile().setUserId(AppManager.getUserProfile().getWebId());

                        // The live type is always taken from the fixed code 3. The status set here
                        // can still be the one from the last broadcast, or null if no broadcast
                        // has come yet.
                        mLiveType = StatusUtils.getLiveType(3);

                        mLiveVideoView.setLiveType(mLiveType);
                        mLiveVideoView.setLiveStatus(mLiveStatus);

                        mActivityStatus = 1;
                        
                        // The chat server is set up only after login. It then calls
                        // initProxyServer, which calls startVerConnect again after its own step is
                        // done.
                        initChatServer();
                    }

                    @Override
                    public void loginError(int errType, String msg) {
                        publishError(getString(R.string.loginerr3) + " code=" + errType + " msg=" + msg);
                        finish();
                    }

                    @Override
                    public void userNum(int num) {
                        DebugLog.log("" + num);

                        mLiveDetailView.setUserNum(num);
                    }

                    @Override
                    public void publishStreamBC(String stream) {
                        // The raw stream name is kept in mLiveVerStreamName so a later status
                        // broadcast can replay it. curStreamName holds the form returned by
                        // UrlUtils.getStreamName.
                        curStreamName = stream;
                        mLiveVerStreamName = stream;
                        curStreamName = UrlUtils.getStreamName(curStreamName);
                        if(StatusUtils.isClassLive(mLiveStatus)) {
                            initRemote();
                        }
                    }

                    @Override
                    public void repeatLogin() {
                        showToast(R.string.loginother);

                        finish();
                    }

                    @Override
                    public void chatMsg(String name, String userId, String msgType, String msg, int accountType, String showName) {
                        DebugLog.log("chatMsg...");

                        ChatWebModle webModle = new ChatWebModle();

                        webModle.setAccountType(accountType);
                        webModle.setMsg(msg);
                        webModle.setMsgSource(0);

                        // A message counts as this user's own (source 1) when the sender matches
                        // either the web id or the user id.
                        if(userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                            webModle.setMsgSource(1);
                        }

                        webModle.setName(name);
                        webModle.setTime(0);
                        // msgType must be a decimal integer. Otherwise parseInt throws and the
                        // message is neither shown in the chat list nor added as a barrage.
                        webModle.setType(Integer.parseInt(msgType));

                        mImChatShowView.addChatMsg(webModle);

                        int type = Integer.parseInt(msgType);

                        // Barrages are shown only in landscape, or when btnVideoSetting returns
                        // true, and only while barrages are switched on. Types 1 and 2 and this
                        // user's own messages are highlighted.
                        if (!isVerticalScreen ||  btnVideoSetting()) {
                            if(mBarrageisOpen) {
                                if((type == 1) || (type == 2) || userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                                    mBarrageView.addBarrage(webModle, BarrageStyle.STYLE_HIGHLIGHT);
                                } else {
                                    mBarrageView.addBarrage(webModle, BarrageStyle.STYLE_NORMAL);
                                }
                            }
                        }
                    }

                    @Override
                    public void enableChat(boolean isOpen) {
                        // A notice line is added on the first connection, or whenever the state
                        // changes. After a reconnect with the same state, only the flag is
                        // updated, so the notice is not shown twice. isDisableChat is a Boolean
                        // that starts as null, so the first comparison never matches.
                        if(!isFirstConnect && isDisableChat == !isOpen) { // 已经不是首次连接，并且状态没有更改
                            isDisableChat = !isOpen;
                        } else {
                            isDisableChat = !isOpen;

                            String text = isDisableChat ? getString(R.string.closecaht) : getString(R.string.opancaht);

                            ChatWebModle webModle = getChatWebModle(text);

                            mImChatShowView.addChatMsg(webModle);
                        }

                        refreshChatStatus();
                    }

                    @Override
                    public void publishNotice(String siNoticeType, String siOpenFlag, String szText, String szDate) {
                        // Only the flag "1" shows the notice. Any other value, including null,
                        // hides it.
                        if("1".equals(siOpenFlag)) {
                            liveChatFragment.showPublicNotice(szText);
                        } else {
                            liveChatFragment.hidenPublicNotice();
                        }
                    }

                    @Override
                    public void playMusic(String url) {
                        // After the screen is destroyed the url is still stored but not played, so
                        // curMusicUrl always holds the last track the server asked for.
                        if(!isDestory) {
                            mLiveVideoView.startPlayMusic(url);
                        }
                        curMusicUrl = url;
                    }

                    @Override
                    public void stopMusic() {
                        mLiveVideoView.stopPlayMusic();
                        curMusicUrl = null;
                    }
                })
                .error(new IConnectError() {
                    @Override
                    public void onError(int iTypes, String errStr) {
                        // Errors that come after the screen is destroyed are ignored, so no retry
                        // or finish is scheduled on a dead activity.
                        if(isDestory) {
                            return;
                        }

                        // The counter goes up by one per scheduled retry and is reset by each
                        // status broadcast. Only after more than 100000 straight failures does the
                        // screen close.
                        if(mainCurConnectIndex > 100000) {
                            // 用户退出
                            mainCurConnectIndex = 0;
                            // Callbacks may arrive off the main thread, so finish and the retry
                            // step are posted to the UI handler.
                            mainUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });

                        } else {
                            // 延迟后重新连接
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The retry step stops playback, marks later connections as
                                    // not the first, clears state and counts the attempt. It does
                                    // not reconnect by itself.
                                    mLiveVideoView.stopPlay();

                                    isFirstConnect = false;

                                    clearAll();

                                    mainCurConnectIndex++;
                                }
                            }, 2000L);
                        }
                    }
                })
                .build();
        mLiveVerConnectClient.connect();
    }

}
