package com.dramevel.koo_main.widget;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.log.DebugLog;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.koo_common.floatheartview.FloatHeartLayout;
import com.dramevel.koo_common.noticemodule.ToastView;
import com.dramevel.koo_common.sl_chooseoption.SLTabSelectChooseView;
import com.dramevel.koo_common.sl_chooseoption.SLTabSelectShowView;
import com.dramevel.koo_common.topbar.SaleLiveTopBar;
import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.anim.PraisePlusOneAnim;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.fragment.files.SaleFilesFragment;
import com.dramevel.koo_main.fragment.sale.livechat.LiveChatFragment;
import com.dramevel.koo_main.handler.ChatServerHandler;
import com.dramevel.koo_main.handler.LiveServerHandler;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.UserProfile;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.SaleLiveDetailView;
import com.dramevel.koo_main.view.SaleLiveVideoView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.LiveConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.dramevel.salelivechat.barrage.SLBarrageView;
import com.dramevel.salelivechat.ui.SLChatSendView;
import com.dramevel.salelivechat.ui.SLChatShowView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Live sale classroom screen. It fetches proxy and chat server lists, then opens one encrypted
 * connection to a proxy and reacts to its room, class, chat, whiteboard, praise, question and
 * attachment callbacks.
 */
public class SaleLiveMainActivity extends BaseActivity {

    /**
     * UI元素
     */
    private SaleLiveTopBar mLiveTopBar;//标题栏
    private SaleLiveVideoView mLiveVideoView;//视频控件
    private WhiteBoardView mWhiteBoardView;//白板控件
    private SaleLiveDetailView mLiveDetailView;//直播课堂详情
    private SLChatShowView mImChatShowView;//聊天消息展示
    private SLBarrageView mBarrageView;//聊天弹幕
    private SLChatSendView mImChatSendView;//聊天消息发送
    private PraiseView mPraiseView;//点赞View
    private PraisePlusOneAnim mPraisePlusOneAnim;//+1 Anim
    private SaleFilesFragment filesFragment;//文件列表
    private LiveChatFragment liveChatFragment;//聊天页面
    private SLTabSelectChooseView tabSelectChooseView;//学生选择视图
    private SLTabSelectShowView tabSelectShowView; //显示答题UI
    private ToastView toastView; //消息Toast
    private FloatHeartLayout floatHeartLayout; // 飘爱心动画

    /**
     * 业务组件
     */
    private AdController adManager;
    private ClassModule mClassModule;
    private LiveServerHandler mServerHandler;//获取代理服务器
    private ChatServerHandler mChatServerHandler;//获取聊天服务器
    private LiveConnectClient mLiveConnectClient;//主连接Client
    private String mLocalIp;
    private boolean isReceverMsgForFullScreen;//全屏状态下收到了聊天消息

    /**
     * 业务类型
     */
    private LiveTypeEnum mLiveType;
    private LiveStatusEnum mLiveStatus;
    private int mActivityStatus;
    private Boolean isForbidChat;//是否禁言
    private Boolean isDisableChat;//是否开启禁言

    /**
     * 主线程handle
     */
    private Handler mainUIHandler;

    /**
     * false = 收到重连消息
     */
    private boolean isFirstConnect;

    /**
     * 播放音频URL
     */
    private String curMusicUrl;
    private String curStreamName;//当前播放的音视频流
    private String curPlayUrl;//播放直播
    private int mainCurConnectIndex;//当前重连次数
    private long beginTime;//上课时间
    private long sysTime;//当前系统时间
    private boolean isDestory;//是否进入销毁流程
    private boolean mBarrageisOpen;
    private boolean isOpenAudio;
    private AddrModule curChatAddrModule;
    private AddrModule curAddrModule;
    private UserProfile teacherProfile;//在线老师信息
    private boolean isActivityStop;

    /**
     * 服务端注册
     */
    private void initProxyServer() {
        mServerHandler = new LiveServerHandler();
        mServerHandler.setIServerHandlerListener(new LiveServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                onProxyReady(SaleLiveMainActivity.this);
                //UI调用
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onProxyReadyOnUi(SaleLiveMainActivity.this);
                    }
                });
            }

            @Override
            public void onHandlerError(int status, String msg) {
                DebugLog.log(msg);
                showToast(SaleLiveMainActivity.this, "获取服务器列表失败, 请检查网络");
                finish();
            }
        });
        mServerHandler.initServer(mClassModule.getClassId());
    }

    /**
     * 初始化聊天服务器
     */
    private void initChatServer() {
        //Client 初始化Server
        mChatServerHandler = new ChatServerHandler();
        mChatServerHandler.setIServerHandlerListener(new ChatServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                //完成获取服务器列表
                onChatServerReady(SaleLiveMainActivity.this);
            }

            @Override
            public void onHandlerError(int status, String msg) {
                DebugLog.log(msg);
            }
        });
        mChatServerHandler.initServer(AppManager.getParamModule().getClassid());
    }

    /**
     * 链接服务器
     */
    private void startConnect() {
        // A status of 2 stops any new connection attempt. classEnter sets the status to 1.
        if (mActivityStatus == 2) {
            return;
        }
        // 取下一个代理服务器地址
        AddrModule addrModule = mServerHandler.getProxyAddrListManager().getNextAddr();
        // The address is stored before the null check, so a later userBaseInfo reply shows "未连接"
        // once the list runs out.
        curAddrModule = addrModule;
        if (addrModule == null) {
            return;
        }
        //Client 初始化
        mLiveConnectClient = (LiveConnectClient) LiveConnectClient.builder()
                // 设置服务器和端口 + 链接的函数名
                .address(addrModule.getIp(), addrModule.getPort(), "roomproxy")
                .param("ClassID", mClassModule.getClassId())
                .param("UserDBID", mClassModule.getWebId())
                .param("UserType", mClassModule.getUserType())
                .param("ClientType", "31")
                .param("UserInfoEx", AppManager.getParamModule().getExp())
                .param("UserInfoSEx", AppManager.getParamModule().getSep())
                .param("UserInfo", mClassModule.getEncryKey())
                .param("UserName", mClassModule.getUserName())
                .encrypted(true)
                // 设置回调
                .connectMsg(new IConnectLiveMsg() {
                    @Override//上课时间
                    public void beiginTime(long beiginTime) {
                        SaleLiveMainActivity.this.beginTime = beiginTime;
                        // Begin time and system time can arrive in either order. onTimesReady runs
                        // from whichever callback arrives second, once both values are non-zero. A
                        // real value of 0 for either one would keep it from running.
                        if (sysTime != 0) {
                            onTimesReady(SaleLiveMainActivity.this);//获取到了上课时间,和系统的当前时间，并作处理
                        }
                    }

                    @Override//系统时间
                    public void sysTime(long sysTime) {
                        SaleLiveMainActivity.this.sysTime = sysTime;
                        // This mirrors beiginTime. Either callback can be the trigger, and each
                        // later update runs onTimesReady again.
                        if (beginTime != 0) {
                            onTimesReady(SaleLiveMainActivity.this);
                        }
                    }

                    @Override//用户人数
                    public void userNum(int num) {
                        DebugLog.log(num + "");
                    }

                    @Override//房间信息
                    public void roomInfo(String name) {
                        DebugLog.log(name);
                        mLiveTopBar.setTitle(name);
                    }

                    @Override//用户信息
                    public void userInfo(String userId, String userIp) {
                        DebugLog.log(userId);
                        AppManager.getUserProfile().setUserId(userId);
                        mLocalIp = userIp;
                        ReportLogUtils.setIp(userIp);
                        UserLiveReport.getInstance().setIp(userIp);

                        onUserInfoReady(SaleLiveMainActivity.this);//获取到用户信息后做进一步处理
                    }

                    @Override//用户进入
                    public void userIn(String id, String userId, String userName, String webId, int accountLevel, int accType, int accountType) {
                        // Only accountType 1 is kept as the teacher. A later teacher entry
                        // replaces the earlier profile.
                        if (accountType == 1) {
                            teacherProfile = new UserProfile();
                            teacherProfile.setName(userName);
                            teacherProfile.setUserId(userId);
                            teacherProfile.setUserType(accountType);
                            teacherProfile.setWebId(webId);
                        }
                    }

                    @Override//课堂进入
                    public void classEnter(int classStatus, int mediaType) {
                        // A classEnter also arrives after every reconnect, so voice state, chat
                        // input and whiteboard data are reset here. Fresh copies come from the
                        // server afterwards.
                        isOpenAudio = false;
                        mImChatSendView.reset();
                        mWhiteBoardView.clearData();
                        // A successful entry resets the reconnect counter, so the limit in onError
                        // only counts failures in a row.
                        mainCurConnectIndex = 0;//重连次数重置为0
                        // The live type is read from mediaType only on the first connection. After
                        // a reconnect, only classMediaTypeChange updates the type.
                        if (isFirstConnect) {
                            mLiveType = StatusUtils.getLiveType(mediaType);
                            mLiveVideoView.setLiveType(mLiveType);
                        }
                        // From here on, history messages and first-entry chat tips are not
                        // repeated. chatHistoryMsg and disableOneChat both check this flag.
                        isFirstConnect = false; //设置为非第一次连接
                        mLiveStatus = StatusUtils.getLiveStatus(classStatus);//获取直播状态
                        mLiveVideoView.setLiveStatus(mLiveStatus);// 设置直播状态
                        // Marks the class as entered. startConnect only stops on status 2, so 1
                        // does not block reconnecting.
                        mActivityStatus = 1;
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveViews(SaleLiveMainActivity.this);//刷新课程界面
                        refreshClassViews(SaleLiveMainActivity.this);//刷新课堂界面
                        refreshClassState(SaleLiveMainActivity.this);//刷新上课中/结课
                        // 发设备信息
                        Map devInfoMap = new HashMap<>();
                        devInfoMap.put("sysVer", "android " + Build.VERSION.RELEASE);
                        devInfoMap.put("browserInfo", "");//浏览器信息
                        devInfoMap.put("customer", AppManager.getParamModule().getCustomer());
                        devInfoMap.put("localIp", mLocalIp);
                        devInfoMap.put("appType", "app");
                        devInfoMap.put("userType", mClassModule.getWebType());
                        devInfoMap.put("devInfo", Build.MODEL);
                        // Device info is sent again on every class entry, including after
                        // reconnects. The local IP comes from the earlier userInfo callback and
                        // may be null if that callback has not arrived.
                        mLiveConnectClient.ClientInvokeNotifySendDeviceInfo(devInfoMap);
                        //刷新课堂状态栏
                        refreshStatusBar(SaleLiveMainActivity.this);
                        //开始上课计时
                        startClassTimer(SaleLiveMainActivity.this);
                        //计算课程状态
                        updateClassStatus();
                    }

                    @Override//设置允许聊天
                    public void enableChat(boolean enable) {
                        isDisableChat = !enable;
                        // A system tip is added only when the server state differs from the
                        // input's current text state. Repeated messages with the same state stay
                        // silent.
                        if (mImChatSendView.getIsTextOpen() != enable) {
                            String stopTip = isDisableChat ? getString(R.string.closecaht_sl) : getString(R.string.opancaht_sl);
                            ChatWebModle chatWebModle = createSystemMessage(SaleLiveMainActivity.this, stopTip);
                            mImChatShowView.addMessage(chatWebModle);
                            scrollChatToBottom(SaleLiveMainActivity.this);
                        }
                    }

                    @Override//切换到某页
                    public void showPage(final String pageId) {
                        DebugLog.log("aaaaaa showPage");
                        //按播放延迟同步白板
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.jumpToAppointPage(pageId);
                            }
                        }, mLiveVideoView.getPlayDelayTime());
                    }

                    @Override
                    public void chatMsg(String userName, String userId, String chatType, String content, int accountType, String timeStr) {
                        DebugLog.log("chatMsg...");
                        // A message that arrives while in landscape sets a flag for full screen.
                        // The flag is never cleared in this code.
                        if (!isVerticalScreen) {
                            isReceverMsgForFullScreen = true;//全屏状态下收到消息
                        }
                        ChatWebModle chatWebModel = new ChatWebModle();
                        chatWebModel.setAccountType(accountType);
                        chatWebModel.setMsg(content);
                        chatWebModel.setMsgSource(0);
                        // The message counts as the viewer's own (source 1) if the sender matches
                        // either the web id or the user id.
                        if (userId.equals(AppManager.getUserProfile().getWebId())
                                || userId.equals(AppManager.getUserProfile().getUserId())
                        ) {
                            chatWebModel.setMsgSource(1);
                        }
                        chatWebModel.setName(userName);
                        chatWebModel.setTime(chatWebModel.getTime(timeStr));
                        // chatType must be a numeric string. Anything else makes parseInt throw
                        // NumberFormatException.
                        chatWebModel.setType(Integer.parseInt(chatType));
                        mImChatShowView.addMessage(chatWebModel);
                        int chatSource = Integer.parseInt(chatType);
                        // Barrages are shown only in landscape, with barrage turned on, and while
                        // the activity is not stopped. The message still goes into the chat list
                        // in every case.
                        if (!isVerticalScreen && mBarrageisOpen && !isActivityStop) {
                            // Types 1 and 2 and the viewer's own messages are highlighted. All
                            // other messages use the normal style.
                            if (chatSource == 1 || chatSource == 2 || userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                                mBarrageView.addBarrage(chatWebModel, BarrageStyle.HIGHLIGHT);
                            } else {
                                mBarrageView.addBarrage(chatWebModel, BarrageStyle.NORMAL);
                            }
                        }
                    }

                    @Override
                    public void chatHistoryMsg(String userName, String userId, String chatType, String content, int accountType, String timeStr) {
                        // History is replayed only before the first classEnter. After a reconnect,
                        // old messages would otherwise show up twice in the list.
                        if (isFirstConnect)
                            chatMsg(userName, userId, chatType, content, accountType, timeStr);
                    }

                    @Override//userKickedOut
                    public void userKickedOut(String userId, String content) {
                        showToast(SaleLiveMainActivity.this, ConvertUtil.getStrByResId(mContext, R.string.kickout));
                        if (adManager != null) {
                            adManager.disconnect();
                        }
                        finish();
                    }

                    @Override
                    public void userOut(String userId) {
                        // The teacher profile is cleared only when the leaving user id matches the
                        // stored teacher.
                        if (teacherProfile != null && userId != null && userId.equals(teacherProfile.getUserId())) {
                            teacherProfile = null; // 老师下线
                        }
                    }

                    @Override
                    public void shapeUpdate(final Map<String, Object> objMap) {
                        DebugLog.log("shapeUpdate...");
                        //按播放延迟同步白板
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.setPaintData(objMap);
                            }
                        }, mLiveVideoView.getPlayDelayTime());
                    }

                    @Override
                    public void loginblock(String status) {
                        // Statuses outside 1 to 5 leave the tip empty, but the toast is still
                        // shown and the screen still finishes.
                        String kickoutTip = "";
                        if ("1".equals(status)) {
                            kickoutTip =
                                    ConvertUtil.getStrByResId(mContext, R.string.loginerrkickout);
                        } else if ("2".equals(status)) {
                            kickoutTip =
                                    ConvertUtil.getStrByResId(mContext, R.string.loginerrnopower);
                        } else if ("3".equals(status)) {
                            kickoutTip =
                                    ConvertUtil.getStrByResId(mContext, R.string.loginerrmaxnum);
                        } else if ("4".equals(status)) {
                            kickoutTip =
                                    ConvertUtil.getStrByResId(mContext, R.string.loginerrtourist);
                        } else if ("5".equals(status)) {
                            kickoutTip =
                                    ConvertUtil.getStrByResId(mContext, R.string.loginerrtypeerr);
                        }
                        showToast(SaleLiveMainActivity.this, kickoutTip);
                        finish();
                    }

                    @Override
                    public void praseCount(String status, String count) {
                        if (mPraiseView != null) {
                            // count must parse as an int, or this throws.
                            mPraiseView.setPariseNum(Integer.parseInt(count));
                        }
                    }

                    @Override
                    public void sendPraseRs(String status) {
                        // A heart floats on every reply, including status "0". Status "0" shows a
                        // too-frequent toast and skips the +1 animation.
                        floatHeartLayout.addHeart();
                        if ("0".equals(status)) {
                            showToast(SaleLiveMainActivity.this, R.string.sendzanfrequent);
                            return;
                        }
                        if (mPraisePlusOneAnim != null) {
                            mPraisePlusOneAnim.playAnim();
                        }
                    }

                    @Override
                    public void playMusic(String param, String musicUrl, final int playStatus) {
                        // Status 1 means play. Any other value stops playback and clears the
                        // stored URL.
                        if (playStatus == 1) {
                            // While the activity is stopped, only the URL is recorded. It stays in
                            // curMusicUrl so playback can resume later.
                            if (!isActivityStop) {
                                mLiveVideoView.startPlayMusic(musicUrl);
                            }
                            curMusicUrl = musicUrl;
                        } else {
                            mLiveVideoView.stopPlayMusic();
                            curMusicUrl = null;
                        }
                    }

                    @Override
                    public void playAVMediaChange(String rurl, String param) {
                        // The stream name comes from the URL, its param, the "liveV" prefix and an
                        // empty suffix. Playback is then switched to it.
                        curStreamName =
                                UrlUtils.GetStreamName(rurl, param,
                                        "liveV", "");
                        //切换播放流
                        updatePlayback(SaleLiveMainActivity.this);

                    }

                    @Override
                    public void laserPenInfo(final Map<String, Object> paramMap) {
                        DebugLog.log("laserPenInfo");
                        //按播放延迟同步白板
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.setLaserPenData(paramMap);
                            }
                        }, mLiveVideoView.getPlayDelayTime());
                    }

                    @Override
                    public void clearShapes(final String pageId) {
                        DebugLog.log("clearShapes");
                        //按播放延迟同步白板
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //清空指定白板的数据
                                mWhiteBoardView.clearShapesFromPage(pageId);
                            }
                        }, mLiveVideoView.getPlayDelayTime());

                    }

                    @Override
                    public void updateDoc(Map<Object, Object> objectObjectMap) {
                        DebugLog.log("updateDoc");
                    }

                    @Override
                    public void deleteDocs(ArrayList<Object> paramList) {
                    }

                    @Override
                    public void getDocsAll(ArrayList paramList) {
                        DebugLog.log("getDocsAll");
                        mWhiteBoardView.setMainData(paramList);
                    }

                    @Override
                    public void getShapesRS(ArrayList<Object> paramList, String tag) {
                        DebugLog.log("getShapesRS");
                        // Every entry must be a Map. Any other type throws ClassCastException on
                        // the cast.
                        List<Map> shapelist = new ArrayList<Map>();
                        for (int i = 0; i < paramList.size(); i++) {
                            shapelist.add((Map) paramList.get(i));
                        }
                        mWhiteBoardView.setPaintDataList(shapelist);
                    }

                    @Override
                    public void openDeskShare(String playUrl) {
                    }

                    @Override
                    public void closeDeskShare() {
                    }

                    @Override
                    public void pageListForHasShapes(ArrayList<Object> pageList) {
                    }

                    @Override
                    public void startQuestion(String startTime) {
                        onQuestionStarted(SaleLiveMainActivity.this, startTime);
                    }

                    @Override
                    public void stopQuestion(String icon) {
                        // When no question is active, the panels are hidden only if the choose
                        // view is showing. Otherwise they are shown. An active question always
                        // shows them.
                        if (!isQuestionActive(SaleLiveMainActivity.this)) {
                            toastView.hide();
                            if (tabSelectChooseView.getVisibility() == View.VISIBLE) {
                                setPanelsVisible(SaleLiveMainActivity.this, false);
                            } else if (tabSelectShowView.getVisibility() == View.VISIBLE) {
                                setPanelsVisible(SaleLiveMainActivity.this, true);
                            } else {
                                setPanelsVisible(SaleLiveMainActivity.this, true);
                            }
                        } else {
                            setPanelsVisible(SaleLiveMainActivity.this, true);
                        }
                    }

                    @Override
                    public void questionInfo(String endTime, String iconCount, String currentType) {
                        onQuestionInfo(SaleLiveMainActivity.this, endTime, iconCount, currentType);
                    }

                    /**
                     * 直播类型切换
                     * @param classMediaType
                     */
                    @Override
                    public void classMediaTypeChange(int classMediaType) {
                        // Unlike classEnter, this callback always updates the live type. The
                        // question state is reset before the views refresh.
                        mLiveType = StatusUtils.getLiveType(classMediaType);
                        mLiveVideoView.setLiveType(mLiveType);
                        refreshClassViews(SaleLiveMainActivity.this);// 课堂界面
                        resetQuestionState(SaleLiveMainActivity.this);// 问题详情相关
                        refreshLiveViews(SaleLiveMainActivity.this);// 课程界面
                        refreshStatusBar(SaleLiveMainActivity.this);// 课堂状态栏
                    }

                    /**
                     * 暂停、继续上课状态切换，0 为继续上课
                     * @param statusP
                     */
                    @Override
                    public void classStatusPauseOrGoOnChange(int statusP) {
                        // 0 resumes the class and stops the pause music. Any other value pauses
                        // the class and pauses the live media.
                        if (statusP == 0) {
                            mLiveStatus = LiveStatusEnum.LIVING;
                            if (mLiveVideoView != null) {
                                mLiveVideoView.stopPlayMusic();
                            }
                            curMusicUrl = null;
                        } else {
                            mLiveStatus = LiveStatusEnum.PAUSE;
                            pauseLiveMedia(SaleLiveMainActivity.this); // 暂停直播
                        }
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshClassState(SaleLiveMainActivity.this);
                        updateClassStatus();
                    }

                    @Override
                    public void startClass() {
                        mLiveStatus = LiveStatusEnum.LIVING;
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshClassState(SaleLiveMainActivity.this);
                        // mLiveVideoView was already used two lines up, so this null check cannot
                        // change the outcome.
                        if (mLiveVideoView != null) {
                            mLiveVideoView.stopPlayMusic();
                        }
                        curMusicUrl = null;
                        updateClassStatus();
                    }

                    @Override
                    public void endClass() {
                        mLiveStatus = LiveStatusEnum.OVER;
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshClassState(SaleLiveMainActivity.this);
                        clearQuestionState(SaleLiveMainActivity.this);
                        // Ending the class sets the OVER state, clears the question state and
                        // releases class resources. The order in which the views then update
                        // follows from this.
                        releaseClassResources(SaleLiveMainActivity.this);
                        updateClassStatus();
                    }

                    @Override
                    public void disableOneChat(int disable) {
                        String chatForbiddenTip;
                        // Nothing happens when the forbid state already matches disable.
                        if (mImChatSendView.getChatForbidState() != disable) {
                            if (disable == 0) {
                                chatForbiddenTip = "";
                                // 第一次进来禁言状态有提示，之后只出现开启提示
                                if (isFirstConnect || isForbidChat) {
                                    chatForbiddenTip = getString(R.string.sl_chatopen);
                                }
                                isForbidChat = false;
                            } else {
                                chatForbiddenTip = "";
                                // 第一次进来禁言状态有提示，之后只出现禁止提示
                                if (isFirstConnect || !isForbidChat) {
                                    chatForbiddenTip = getString(R.string.sl_chatclose);
                                }
                                isForbidChat = true;
                            }
                            // An empty tip adds no message, but the chat still scrolls to the
                            // bottom.
                            if (!StrUtils.isEmpty(chatForbiddenTip)) {
                                ChatWebModle chatWebModel = createSystemMessage(SaleLiveMainActivity.this, chatForbiddenTip);
                                mImChatShowView.addMessage(chatWebModel);
                            }
                            scrollChatToBottom(SaleLiveMainActivity.this);
                        }
                    }

                    @Override
                    public void loginOutByOhter() {
                        showToast(SaleLiveMainActivity.this, R.string.loginother);
                        finish();
                    }

                    @Override
                    public void publishNotice(String s, String s1, String s2, String s3) {
                        // Notice flag "1" shows text s2. Any other value hides the notice.
                        if ("1".equals(s1)) {
                            liveChatFragment.showPublicNotice(s2);
                        } else {
                            liveChatFragment.hidenPublicNotice();
                        }
                    }

                    @Override
                    public void wbAddPage(int pageIndex) {
                        DebugLog.log("wbAddPage");
                        mWhiteBoardView.addPageWhite("" + pageIndex);
                    }

                    @Override
                    public void userIdType(int idType) {
                        //保存此接口直播间用户角色：
                        AppManager.getUserProfile().setAccountType(idType);
                    }

                    @Override
                    public void userBaseInfo(double requestId) {
                        // Builds a plain-text diagnostic reply: proxy, chat, media URL, phone
                        // model and OS version. The media URL may print as "null".
                        String classInfo = "";
                        classInfo += "android vVMain2019011401\n";
                        //获取代理服务器地址
                        if (curAddrModule != null) {
                            classInfo += "Proxy:" + curAddrModule.getAddress() + "\n";
                        } else {
                            classInfo += "Proxy:未连接" + "\n";
                        }
                        if (curChatAddrModule != null) {
                            classInfo += "chat:" + curChatAddrModule.getAddress() + "\n";
                        } else {
                            classInfo += "chat:未连接" + "\n";
                        }
                        classInfo += "media:" + curPlayUrl + "\n";
                        classInfo += "phone type:" + Build.MODEL + "\n";
                        classInfo += "system type:" + Build.VERSION.RELEASE + "\n";
                        mLiveConnectClient.ClientInvokeNotifyUserBaseInfoRs(requestId, classInfo);
                    }

                    @Override
                    public void openVoiceBc() {
                        isOpenAudio = true;
                        // The tip and record toggle are applied only when recording is not already
                        // open, so repeated opens stay silent.
                        if (!mImChatSendView.getIsOpenRecord()) {
                            String voiceChatStr = getString(R.string.sl_opanvoicechat);
                            ChatWebModle chatWebModel = createSystemMessage(SaleLiveMainActivity.this, voiceChatStr);
                            mImChatShowView.addMessage(chatWebModel);
                            mImChatSendView.setOpenRecord(isOpenAudio);
                            scrollChatToBottom(SaleLiveMainActivity.this);
                        }

                    }

                    @Override
                    public void closeVoiceBc() {
                        isOpenAudio = false;
                        // This is the counterpart of openVoiceBc. The close tip is added only when
                        // recording was open.
                        if (mImChatSendView.getIsOpenRecord()) {
                            String voiceChatStr = getString(R.string.sl_closevoicechat);
                            ChatWebModle chatWebModel = createSystemMessage(SaleLiveMainActivity.this, voiceChatStr);
                            mImChatShowView.addMessage(chatWebModel);
                            mImChatSendView.setOpenRecord(isOpenAudio);
                            scrollChatToBottom(SaleLiveMainActivity.this);
                        }


                    }

                    @Override
                    public void fileAttachList(ArrayList attachesArray) {
                        filesFragment.listFiles(attachesArray);
                    }

                    @Override
                    public void addAttachList(String id, String attachTitle, String attachExt, String attachShortUrl) {
                        filesFragment.addFile(id, attachTitle, attachExt, attachShortUrl);
                    }

                    @Override
                    public void delAttachList(String fileId) {
                        filesFragment.delFile(fileId);
                    }

                    @Override
                    public void playAudioStatus(String s, String s1, int i, String s2, int i1, int i2) {

                    }

                    @Override
                    public void playVideoStatus(String s, String s1, int i, String s2, int i1, int i2) {

                    }

                    @Override
                    public void userAllNum(int i, int i1) {

                    }

                }).error(new IConnectError() {
                    @Override
                    public void onError(int status, String msg) {
                        // Errors that arrive after destruction starts are ignored, so no reconnect
                        // runs on a closing screen.
                        if (isDestory) return;
                        // Reconnects are unlimited in practice. Only more than 100000 failures in
                        // a row finish the screen, and finish is posted to the main thread.
                        if (mainCurConnectIndex > 100000) {
                            mainCurConnectIndex = 0;
                            mainUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        } else {
                            // The failed client is released before reconnect builds a new one.
                            mLiveConnectClient.release();
                            reconnect(SaleLiveMainActivity.this);//重新连接逻辑
                        }
                    }
                })
                .failure(new IConnectFailure() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build();
        // Connects asynchronously. Results come back only through the callbacks set above.
        mLiveConnectClient.connect(); // 真正的连接
    }
}
