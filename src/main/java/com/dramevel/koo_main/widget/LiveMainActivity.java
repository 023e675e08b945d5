/*
 * Runs a live classroom screen. It reads room parameters from the launching intent and asks
 * ClassModeRequest whether the room is big-class or normal. It then resolves server lists through
 * handler objects and opens the live, live-ver and chat connect clients, whose callbacks drive the
 * whiteboard, stream player, chat list, barrage, question panels and the lianmai session. Those
 * callbacks write shared fields such as mLiveStatus, mLiveType, curStreamName, mCurLayout,
 * isFullScreen and lianmaiStatus, and updateLayout, updateChatView and updateLianMaiBtnState
 * rebuild the screen from them. initData and initEvent use views bound in initView, and releaseAll
 * tears everything down once.
 */
package com.dramevel.koo_main.widget;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.example.whiteboard.PublicData;
import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.chooseoption.TabSelectChooseView;
import com.dramevel.koo_common.chooseoption.TabSelectShowView;
import com.dramevel.koo_common.lm_playerlayout.PlayerSmallLayout;
import com.dramevel.koo_common.lm_stateview.CallStateManager;
import com.dramevel.koo_common.lm_stateview.MediaVerStateView;
import com.dramevel.koo_common.noticemodule.ToastView;
import com.dramevel.koo_common.util.WindowHelper;
import com.dramevel.koo_common.timecountview.TimeCountView;
import com.dramevel.koo_common.viewtabmodule.ViewTab;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.anim.PraisePlusOneAnim;
import com.dramevel.koo_main.dialog.SwitchLineDialog;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.fragment.files.FilesFragment;
import com.dramevel.koo_main.fragment.livechat.LiveChatFragment;
import com.dramevel.koo_main.handler.ChatServerHandler;
import com.dramevel.koo_main.handler.LiveServerHandler;
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.UserProfile;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.recordaudio.RecordAudioHandler;
import com.dramevel.koo_main.view.DragFrameLayout;
import com.dramevel.koo_main.view.ErrorView;
import com.dramevel.koo_main.view.LiveDetailView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.NewLiveToolsView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.TopNewsView;
import com.dramevel.koo_main.view.ad.AdWebView;
import com.dramevel.koo_main.view.ad.AdvertisView;
import com.dramevel.koo_main.view.topbar.LiveTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.LiveConnectClient;
import com.dramevel.koo_rtmpt.LiveVerConnectClient;
import java.util.Date;
import com.dramevel.koo_common.Floating.FloatingWidget;
import com.dramevel.koo_common.dialog.InteractDialog;
import com.dramevel.koo_common.dialog.PromptDialog;
import com.dramevel.gkandroidsdkliveinteraction.live.LiveManage;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.dramevel.chat.listener.ChatShowViewClickListener;
import com.dramevel.gkandroidsdkliveinteraction.listener.PermissionCallback;
import com.dramevel.gkandroidsdkliveinteraction.util.PermissionChecker;
import com.dramevel.koo_common.alarm.AlarmListener;
import com.dramevel.koo_common.alarm.AlarmReceiver;
import com.dramevel.koo_common.report.LiveReporter;
import com.dramevel.koo_common.lm_stateview.StateViewListener;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.bean.FileDownBean;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.Configurater;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.config.LoadConfig;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.handler.NewSetHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.net.ClassModeRequest;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.log.DebugLog;
import java.io.Serializable;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import com.dramevel.koo_core.ui.statusbar.StatusBarColor;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.listener.ChatSendListener;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.voicemodule.VoiceRecordListener;
import com.dramevel.koo_common.InterNetListening.NetworkStateListener;
import com.dramevel.koo_common.chooseoption.OnChooseListener;
import com.dramevel.koo_main.listener.OnDoubleClickListener;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.dramevel.koo_main.utils.ButtonUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.view.DragFrameListener;
import android.content.res.Configuration;
import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_main.dialog.EvaluteViewDialog;
import com.dramevel.koo_main.module.SwitchLineModule;
import com.dramevel.koo_main.utils.convert.LineConvertUtil;
import java.util.List;
import android.widget.FrameLayout;
import com.dramevel.koo_core.param.CipherUtil;
import com.dramevel.koo_core.param.ParamUtils;
import com.dramevel.koo_core.util.screen.ScreenUtil;
import com.dramevel.koo_main.KooVersion;
import com.dramevel.koo_main.module.ParamModule;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.widget.Interface.RoomParams;
import android.os.Build;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectLiveVerMsg;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import java.util.ArrayList;
import java.util.Map;
import com.dramevel.koo_main.advert.AdvertInfo;
import com.dramevel.koo_main.advert.AdvertRequest;
import com.dramevel.koo_main.utils.ToastUtil;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import java.util.HashMap;
import com.dramevel.chat.adapter.ChatMessageAdapter;
import com.dramevel.chat.voicemodule.util.TextFlowXml;
import com.dramevel.koo_core.net.NetRequest;
import com.dramevel.koo_core.net.callback.SuccessCallback;
import com.dramevel.koo_main.utils.json.JsonUtils;
import android.support.annotation.NonNull;
import com.dramevel.gkandroidsdkad.ApiConfig;
import com.dramevel.gkandroidsdkad.bean.model.LianMaiBean;
import com.dramevel.gkandroidsdkad.callback.AdEventCallback;
import com.dramevel.gkandroidsdkad.callback.AdShowStateListener;
import com.dramevel.gkandroidsdkad.core.AdBuilder;
import com.dramevel.gkandroidsdkliveinteraction.listener.RoomListener;

/**
 * Builds on BaseActivity, from which it inherits bindViewId, mContext, isVerticalScreen,
 * setHandToRotate, the orientation listener switches and the
 * getLayoutId/initView/initData/initEvent hooks it overrides. setHandToRotate(true) is used to go
 * to portrait and setHandToRotate(false) to go to landscape, as setActivityToVer and
 * setActivityToHor show.
 */
public class LiveMainActivity extends BaseActivity {

    /**
     * Requested all together by verifyStoragePermissions whenever write-storage access is missing,
     * so camera and microphone are asked for at the same moment even though only the storage
     * permission is checked.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Request code for the startup permission request; onRequestPermissionsResult does not filter
     * on it and forwards every result to PermissionChecker.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
/**
 * Created lazily by updateTopStatusLayout; showToolsView and hidenToolsView dereference it, so
 * updateTopStatusLayout must run first, as it does in initData before showToolsView.
 */
WindowHelper statusBarUtils;
/**
 * Created in initData, given its listener in initEvent, and unregistered through onDestory in
 * releaseAll.
 */
private GKReceiver mGKReceiver;
/**
 * Network watcher created in initData; its type seeds AppManager.netWorkType and its listener (set
 * in initEvent) keeps chat, ads and the player in step with connectivity.
 */
private NetWorkListener mNetWorkUtils;
/**
 * Container for whichever of the whiteboard or video view is the main surface, with the detail and
 * error views added after it; its width is kept equal to the root width by the global layout
 * listener.
 */
private ContolerView mBigLayoutView;
/**
 * Null until classEnter, classStatusBc or the last-plan fallback assigns it; StatusUtils checks it
 * for live, paused, not-started and over states.
 */
private LiveStatusEnum mLiveStatus;
/**
 * Media type of the class (video, audio or share desk); it chooses the big/small layout
 * arrangement and whether the audio/video switch is allowed.
 */
private LiveTypeEnum mLiveType;
    /*直播服务器连接ip*/
    private AddrModule curAddrModule;
/**
 * Chat server address of the latest chat connect attempt; it stays null when none was available,
 * and userBaseInfo reports that as not connected.
 */
private AddrModule curChatAddrModule;
/**
 * Stream name used to build the player URL; playLiveMedia and rePlayLiveMedia do nothing while it
 * is blank, and stopLiveMedia clears it.
 */
private String curStreamName;
/**
 * Raw big-class stream name kept before UrlUtils.getStreamName is applied, so classStatusBc can
 * feed it back through publishStreamBC when the class goes live.
 */
private String mLiveVerStreamName;
/**
 * Resolves the live proxy and media server lists for normal mode; getCurAddr and getLineList read
 * its media list manager.
 */
private LiveServerHandler mServerHandler;
/**
 * Big-class counterpart of mServerHandler; it is used instead whenever isLiverVerClass is true.
 */
private LiveVerServerHandler mVerServerHandler;
/**
 * Resolves chat server addresses; its success callback starts both the live proxy lookup and the
 * chat connection.
 */
private ChatServerHandler mChatServerHandler;

    /*班级房间数据*/
    private ClassModule mClassModule = null;
/**
 * Local address reported by the live server in userInfo and sent back as localIp in the
 * device-info header.
 */
private String mLocalIp;
    /*聊天连接*/
    private ChatConnectClient mChatConnectClient;
/**
 * Connection for room control in normal mode; it is replaced on each startConnect attempt after
 * the previous one is released.
 */
private LiveConnectClient mLiveConnectClient = null;
/**
 * Connection used in big-class mode; it is rebuilt on each startVerConnect retry.
 */
private LiveVerConnectClient mLiveVerConnectClient = null;

    /**
     * When true, every media URL built by playLiveMedia and rePlayLiveMedia gets the
     * "?only-audio=1" query.
     */
    private boolean mIsOnlyPlayAudio = false;//true表示只播放音频
    /**
     * Lifecycle marker: 0 after getLayoutId, 1 once a class or big-class login is seen, 2 after
     * releaseAll; every connect method returns early at 2, so delayed retries posted before
     * release do nothing.
     */
    private int mActivityStatus = 0;
/**
 * Overlay that shows the line, audio/video and lianmai controls plus user count and class state on
 * the big surface.
 */
private LiveDetailView mLiveDetailView;
private LiveTopBar mLiveTopBar;
/**
 * Bottom tool strip; its AV, line, chat, evaluation and lianmai clicks are wired in initEvent.
 */
private NewLiveToolsView mLiveToolsView;
/**
 * Either SysConstant.WBLAYOUT (whiteboard big, video small) or VIDELLAYOUT (video big, whiteboard
 * small); switchWBLayout and switchVideoLayout rebuild the containers when it changes.
 */
private int mCurLayout = SysConstant.WBLAYOUT;
/**
 * Assigned only when LiveChatFragment reports its views created, so it is null until the chat tab
 * has built its view.
 */
private ImChatShowView mImChatShowView;//界面消息显示区域
    /**
     * Input bar for text and voice; shown by the chat button and hidden again after each send.
     */
    private ImChatSendView mImChatSendView;
/**
 * Holds the teacher and student surfaces handed to liveManage as remote and local containers.
 */
private PlayerSmallLayout lianmaiLayout;
/**
 * Draggable frame around the small window; updateLayout sizes and positions it, and its drag
 * bounds are refreshed on every layout pass.
 */
private DragFrameLayout mDragFrameLayout;
/**
 * Inner container of the small window; it receives whichever of whiteboard or video is not on the
 * big surface.
 */
private RelativeLayout mMinlayoutView;
private ImageView showMinVideoImageView;
private ImageView hidenMinVideoImageView;
private ImageView switchLayoutImageView;//切换大小画面
    /**
     * Height-to-width ratio used for the big whiteboard surface in portrait: with a 1080 px wide
     * screen, 0.75 gives 810 px and 1.25 gives 1350 px; values above 1 also turn on the
     * full-screen and rotation-lock branches.
     */
    private double mWhiteboardScale = 0.75;
/**
 * Reset to getVideoScale() (0.75) at each layout pass and used for the small window height in
 * whiteboard layout.
 */
private double mVideoScale = 0.75;
/**
 * Last whiteboard ratio seen for non-share-desk content, restored by classMediaTypeChange and
 * resetScreenOri when the class leaves share-desk mode.
 */
private double mWhiteboardScaleTemp = 0.75;
    /**
     * Main-looper handler that moves network and SDK callbacks onto the UI thread and runs the
     * delayed retries and whiteboard updates.
     */
    private Handler mainUIHandler = new Handler(Looper.getMainLooper());
private TopNewsView mTopNewsView;//顶部新闻栏
    /**
     * Two-page tab host; page 0 is chat and page 1 is files, in the order added in initData.
     */
    private ViewTab mViewTab;
/**
 * Answer picker shown when a question starts; its select callback sends the vote and switches to
 * tabSelectShowView.
 */
private TabSelectChooseView tabSelectChooseView;//选择所看视图
    private TabSelectShowView tabSelectShowView;
/**
 * Bottom bar shown whenever the text input is hidden; setBottomViewState also ties it to the top
 * bar's visibility.
 */
private RelativeLayout bottomTools;//底部工具栏
    /*直播内容部分**********************************/
    private WhiteBoardView mWhiteBoardView;//白板画面
    /**
     * Stream and music player; its start/stop state drives the replay logic in network and lianmai
     * handling.
     */
    private LiveVideoView mLiveVideoView;//视频画面
    /**
     * In-page web view opened from ad clicks and hidden again by its exit callback.
     */
    private AdWebView mAdWebView;
    /*公有模块********************************************************************************************************/
    private AdController adManager;//广告view
    /**
     * Praise button; disabled whenever chat is disabled and hidden in big-class mode.
     */
    private PraiseView mPraiseView;//点赞
    /**
     * Animation supplied by the chat fragment and played when the server accepts a praise.
     */
    private PraisePlusOneAnim mPraisePlusOneAnim;//点赞动画
    /**
     * Notice overlay; its current visibility is what isToastSuppressed reads.
     */
    private ToastView toastView;
/**
 * Black strip shown only in whiteboard full-screen; its touch listener consumes every event so
 * nothing beneath it reacts.
 */
private RelativeLayout bottomBlack;
private MediaVerStateView mediaVerStateView;//媒体状态
    /**
     * Created in initLianMai; while it is null, getLianmaiStatus reports -1 instead of a session
     * state.
     */
    private CallStateManager mediaStateManager;//媒体状态管理
    /**
     * Uploads recorded voice clips, built with the class encryption key and the sep and exp
     * parameters.
     */
    private RecordAudioHandler recordAudioHandler;//录音处理
    /**
     * Dialog for a teacher invitation; the consent path requests permissions and joins, the cancel
     * path declines.
     */
    private PromptDialog promptDialog;//自定义dialog
    /**
     * Files tab; the live connection feeds it the attachment list and add and delete events.
     */
    private FilesFragment filesFragment;
private LiveChatFragment liveChatFragment;
/**
 * Dialog through which the student asks for an audio or video lianmai.
 */
private InteractDialog interactDialog;
/**
 * Toggles isOpenAudio by hand and is debounced for one second by noRepeatOpenVoice.
 */
private AppCompatButton openAudioBtn;//打开语音按钮
    private boolean isTopStatusVisable = true;//顶部是否显示
    private int shapeIndex = 0;
/**
 * Tap target that toggles the top bar; its own visibility mirrors the top bar through
 * updateMarkViewState.
 */
private RelativeLayout markView;
/**
 * Chat-area ad, made visible as soon as ad data arrives.
 */
private AdvertisView mChatADView;//广告
    /**
     * Barrage overlay, visible only in landscape or full-screen layouts and fed by chat callbacks
     * only while mBarrageisOpen is true.
     */
    private BarrageView mBarrageView;
    /*画板广告*/
    private AdvertisView mWhiteBoardADView;
/**
 * Set from the top bar's barrage switch; turning it off also clears any barrage already on screen.
 */
private boolean mBarrageisOpen = false;//记录是否开启弹幕
    /**
     * Container handed to AdBuilder as the ad host.
     */
    private ViewGroup adRootview;
/**
 * Full-screen flag independent of orientation; getIsFullScreenState reports false for it while
 * liveMode is 6.
 */
private boolean isFullScreen = false;
/**
 * Last URL handed to the player, recorded even when playback was not started because the activity
 * was stopped, so onResume can start it later.
 */
private String curPlayUrl = null;
/**
 * Background music URL kept for the same resume behaviour; it is cleared when music stops, when
 * the class starts and when it leaves pause.
 */
private String curMusicUrl = null;//记录拉流地址
    /**
     * Created only for the koo customer, over the root view with the user's name and web id.
     */
    private FloatingWidget floatingWidget;//悬浮播放
    private ViewGroup rootViewGroup;
/**
 * Built lazily on first use and reused, so its line list is the one captured at that first build.
 */
private SwitchLineDialog mSwitchLineDialog;
/**
 * Countdown shown by ad-channel timer events and hidden on timer stop or network loss.
 */
private TimeCountView timerCount;
/**
 * Overlay added to the big container in both layouts; it is shown for network loss and switched
 * between full-screen and inline styles on rotation.
 */
private ErrorView errorView;
/**
 * Media engine for the lianmai room, created once in initLianMai and exited on every reset and in
 * releaseAll.
 */
private LiveManage liveManage;

    /**
     * Count of consecutive reconnect attempts; it is reset to 0 by classEnter and classStatusBc
     * and compared against SysConstant.MAX_CONNECT to decide between retrying and finishing.
     */
    private int mainCurConnectIndex = 0;
    /**
     * Boxed flag that starts as disabled; enableChat callbacks invert the server's open state into
     * it.
     */
    private Boolean isDisableChat = true;
/**
 * Per-user mute from disableOneChat; it overrides every other chat and voice permission in
 * updateChatView.
 */
private Boolean isForbidChat = false;
/**
 * LIVE_MODE_TYPE_NORMAL until the class-mode request reports big class; isLiverVerClass and
 * isBigClass read it to choose the big-class handlers.
 */
private int mLiveModeType = SysConstant.LIVE_MODE_TYPE_NORMAL;
/**
 * Set by userIn when the joining user is a teacher and cleared by userOut; praise and lianmai
 * requests are refused while it is null.
 */
private UserProfile teacherProfile = null;
/**
 * Whether voice chat is open; the server sets it through openVoiceBc, closeVoiceBc and classEnter,
 * and the open-audio button sets it by hand.
 */
private boolean isOpenAudio = false;

    /**
     * Starts true and is set by onStop, cleared by onResume; while true, play callbacks only
     * record URLs instead of starting playback.
     */
    private boolean isActivityStop = true;
/**
 * True until the first reconnect attempt; it gates chat-history replay and the first-time chat
 * state messages.
 */
private boolean isFirstConnect = true;
/**
 * Set by rePlayLiveMedia and cleared by the player's success or error callback; while set, AV and
 * line switches are refused.
 */
private boolean isRePlaying = false;
/**
 * Marks that chat arrived while the chat list was not on screen, so the next portrait
 * non-full-screen layout refreshes it.
 */
private boolean isReceverMsgForFullScreen = false;
/**
 * Remembers that the small window was hidden by the no-network error view, so hideErrorView
 * restores it and updateLayout does not show it meanwhile.
 */
private boolean isHidenForNet = false;
/**
 * Raw status reported by the ad channel's onLianMaiStatusChange, kept separate from the local
 * state that getLianmaiStatus derives from mediaStateManager.
 */
private int lianmaiStatus = 0;
    /**
     * Type from onLianMaiReceiveType; 6 is treated as recording by isLuping and 1 as lianmai
     * allowed by canLianMai; -1 means nothing was received yet.
     */
    private int liveMode = -1;
/**
 * Per-class folder under the external cache, shared by voice recording and playback.
 */
private String cachaPath;
/**
 * Retries made after player error 101; it is reset on playback success and in stopLiveMedia.
 */
private int rePlayCount = 0;
/**
 * Timestamp used to filter a second Wi-Fi callback arriving within one second for free-play users.
 */
private Date downTime = null;
/**
 * Guards releaseAll so it runs once even though both onPause (when finishing) and onDestroy call
 * it; connection error handlers also bail out on it.
 */
private boolean isDestory = false;


    public boolean isNormalLiveMode() {
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_NORMAL;
    }

    /**
     * Also resets mActivityStatus to 0 before the layout is inflated, so the connect methods are
     * not blocked by an earlier release state.
     */
    @Override
    protected int getLayoutId() {
        mActivityStatus = 0;
        return R.layout.activity_live;
    }

    /**
     * Only the write-storage grant is checked; when it is missing, all four PERMISSIONS_STORAGE
     * entries are requested under request code 1.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }//直播状态

    /**
     * Startup sequence: parameters first, since everything after uses mClassModule, then
     * reporting, class-mode detection, chat server lookup (which leads to the live connection),
     * ads, receivers, chat input settings and the two tabs.
     */
    @Override
    protected void initData() {
        // Starts the permission request before any media work, so the later recording and camera
        // paths find the grants already asked for.
        verifyStoragePermissions(this);
        startOrientationListener();//开启横竖屏监听


        //获取参数
        GK.getConfigurater();
        Configurater.cleanConfigurater();
        // AppManager needs the application context before initParams stores the ParamModule and
        // user profile in it.
        AppManager.init(getApplicationContext());
        // A failing initParams only toasts its message and returns, so none of the later setup in
        // this method runs for that launch.
        try {
            initParams();
        } catch (final Exception e) {
            showToast(e.getMessage());
            return;
        }
        // Non-koo customers whose parameters do not support evaluation get their tools loaded with
        // false, which leaves the evaluation entry out.
        if (!StatusUtils.isCustomerKoo()) {
            if (!AppManager.getParamModule().isSupportEvaluate()) {
                mLiveToolsView.loadTools(false);
            }
        }
        LoadConfig.loadRawConfig();
        //初始化上报服务
        String logUrl = String.valueOf(GK.getConfiguration(ConfigType.logurl.name()));
        ReportLogUtils.init(getApplicationContext(), logUrl);
        ReportLogUtils.initParams(mClassModule.getWebId(), mClassModule.getClassId(), mClassModule.getUserName());
        //请求判断当前直播模式
        ClassModeRequest.requestClassModel(AppManager.getParamModule().getClassid(), new ClassModeRequest.OnClassModeRequestListener() {
            @Override
            public void bigclassModel() {//大班课
                // Praise is hidden for big classes; the view change is posted because this
                // callback runs on the request thread.
                mLiveModeType = SysConstant.LIVE_MODE_TYPE_BIGCLASS;
                applyDynamicPermission();
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPraiseView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void normalClassModel() {//小班课
                mLiveModeType = SysConstant.LIVE_MODE_TYPE_NORMAL;
                initNormalClassModel();
            }

            // A failed mode request is handled exactly like a normal class so the room still
            // opens.
            @Override
            public void error() {//出错
                mLiveModeType = SysConstant.LIVE_MODE_TYPE_NORMAL;
                initNormalClassModel();
            }
        });
        //聊天服务器
        initChatServer();
        // Only the face list is enabled in the input bar's function set.
        String[] functions = {BarrageStyle.FACE_LIST_FILE};
        mImChatSendView.setup(this, 1, functions);

        //默认最大显示
        isTopStatusVisable = true;
        // Creates statusBarUtils, which showToolsView below dereferences, so this call must stay
        // ahead of showToolsView.
        updateTopStatusLayout();//更新顶部状态布局
        initReportStatus();//初始化上报状态

        initAd();//初始化广告
        initFloatWidget();
        mGKReceiver = new GKReceiver(this);
        mNetWorkUtils = new NetWorkListener(this);
        // The initial network type is stored globally so the Wi-Fi callback can tell a real switch
        // from a repeat.
        AppManager.netWorkType = mNetWorkUtils.getNetworkType();
        mLiveVideoView.showLogo(StatusUtils.isCustomerKoo());
        if (mImChatSendView != null) {
            mImChatSendView.setIsNetBreak(!StatusUtils.isNetOk());
        }
        // The return value is ignored here; the call only shows the relevant network or free-play
        // warning.
        checkNet();
        // Tools and detail views start in the same audio-only state as mIsOnlyPlayAudio, which is
        // false at launch.
        mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
        mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);

        /**
         * 连麦展示逻辑控制
         */
        mLiveDetailView.setShowLianMai(false);
        // Lianmai buttons start hidden; updateLianMaiBtnState reveals them only while liveMode is
        // 6.
        mLiveToolsView.setShowLianMai(false);

        //设置字最大值
        mImChatSendView.setMaxChars(150);
        //初始化录制音频工具
        recordAudioHandler = RecordAudioHandler.create(getApplicationContext(), mClassModule.getEncryKey(), AppManager.getParamModule().getSep(), AppManager.getParamModule().getExp());
        // The class id separates recordings per class; the same path is given to the send view for
        // recording and to the show view for playback.
        cachaPath = getExternalCacheDir().getPath() + "/" + mClassModule.getClassId();
        DebugLog.info("cachePath;" + cachaPath);
        mImChatSendView.setFilePath(cachaPath);
        mImChatSendView.setMaxRecordTime(60);

        // Voice sending starts disabled and is opened only by the server's openVoiceBc or the
        // open-audio button.
        mImChatSendView.setUserCanSendRecord(false);//默认不开放语音


        // The alarm start callback refreshes the chat list; AlarmReceiver.stop in releaseAll ends
        // it.
        AlarmReceiver.start(this, new AlarmListener() {
            @Override
            public void onStart() {
                //刷新聊天
                if (mImChatShowView != null) {
                    mImChatShowView.refreshMessages();
                }
            }

            @Override
            public void onFinished() {
            }
        });


        // The handler is not kept; its callback only toggles whether the detail view shows the
        // user count.
        new NewSetHandler(mClassModule.getClassId(), new NewSetHandler.OnNewSetHandlerListener() {
            @Override
            public void onShowNum(boolean showNum) {
                mLiveDetailView.setShowNum(showNum);
            }
        });


        SetConfigHandler.loadSetConfig();
        // showLogo was already called with the same koo check above, so koo customers get the logo
        // either way.
        if (StatusUtils.isCustomerKoo()) {
            mLiveVideoView.showLogo(true);//打开logo显示
        }
        mLiveVideoView.setPlayDelayEnabled(true);//打开播放器加载时间显示

        // Makes the top bar and detail view visible and leaves full-screen window mode.
        showToolsView();

        //设置白板角色
        if (StatusUtils.isCustomerKoo()) {
            mWhiteBoardView.serCustomer(PublicData.CUSTOMER_KOO);
        } else if (StatusUtils.isCustomerGroup()) {
            mWhiteBoardView.serCustomer(PublicData.CUSTOMER_GROUP);
        } else {
            mWhiteBoardView.serCustomer(PublicData.CUSTOMER_XDF);
        }

        // The chat tab is added first and files second; selectTab(0) and the onPageSelected case 1
        // branch depend on this order.
        filesFragment = FilesFragment.create();
        liveChatFragment = LiveChatFragment.create(mClassModule.getWebId(), mClassModule.getClassId(), AppManager.getParamModule().getSep());
        mViewTab.addTab("聊天", liveChatFragment).addTab("讲义", filesFragment).build();
        // The chat fragment hands over its show view and praise animation only after its view
        // exists; until then mImChatShowView stays null.
        liveChatFragment.setOnLiveChatFragment(new LiveChatFragment.OnLiveChatFragment() {
            @Override
            public void onViewCreate(TopNewsView topNewsView, ImChatShowView imChatShowView, PraisePlusOneAnim praisePlusOneAnim) {
                mImChatShowView = imChatShowView;
                mPraisePlusOneAnim = praisePlusOneAnim;
                mImChatShowView.setMediaPlayPath(cachaPath);
                mImChatShowView.setOnShowViewClickListener(new ChatShowViewClickListener() {
                    @Override
                    public void onShowViewClick() {
                        changeOrientation();
                    }
                });
            }
        });

        // Clicking a handout broadcasts a download request limited to this package, carrying the
        // file bean, the progress object and a token; a non-numeric id makes Long.parseLong throw
        // inside this click.
        filesFragment.setOnFilesFragment(new FilesFragment.OnFilesFragment() {
            @Override
            public void onfileItemClick(String url, String name, String id, String fileType, long size, String ext) {
                Intent intent = new Intent();
                intent.setAction(ReportConfig.filesDownClickReceiver);
                Bundle bundle = new Bundle();
                FileDownBean fileDownBean = new FileDownBean();
                fileDownBean.setExt(ext);
                fileDownBean.setId(Long.parseLong(id));
                fileDownBean.setName(name);
                fileDownBean.setType(1);
                fileDownBean.setSize(size);
                fileDownBean.setUrl(url);
                bundle.putSerializable("fileDownBean", fileDownBean);
                bundle.putSerializable("proObj", (Serializable) UserLiveReport.getInstance().getProObj());
                UrlUtils.setToken(bundle);
                intent.putExtras(bundle);
                intent.setPackage(getPackageName());
                sendBroadcast(intent, null);
            }
        });
    }


    /**
     * Recording mode enables the lianmai buttons and makes getIsFullScreenState report false.
     */
    private boolean isLuping() {
        //liveMode 为 6 时表示录制
        return liveMode == 6;
    }

    /**
     * 连麦状态（-1 未初始化，0 空闲，1 连接中，2 已连接）
     */
    private int getLianmaiStatus() {
        // With no state manager there is no session to report; -1 lets callers tell "not
        // initialised" from idle.
        if (mediaStateManager == null) {
            return -1;
        }
        // Maps the manager's state strings: either connected state gives 2, either connecting
        // state gives 1, and any other string gives 0; for example "video_connecting" yields 1.
        if (mediaStateManager.getState().equals("audio_connected") || mediaStateManager.getState().equals("video_connected")) {
            return 2;
        } else if (mediaStateManager.getState().equals("audio_connecting") || mediaStateManager.getState().equals("video_connecting")) {
            return 1;
        }
        return 0;
    }


    /**
     * Idempotent: the early return lets both the big-class permission callback and the normal-mode
     * path call it without building a second engine or dialog set.
     */
    private void initLianMai() {
        if (liveManage != null && mediaStateManager != null) {
            return;
        }

        //初始化连麦
        LiveReporter.init(GK.getConfigurationVal(ConfigType.lianmaiUrl), AppManager.getParamModule().getSep(), Long.valueOf(mClassModule.getClassId()), Long.valueOf(mClassModule.getWebId()), mClassModule.getUserName(), 1);
        // The engine name string selects the media backend; the dialogs and state manager are
        // created right after so all lianmai objects exist together.
        liveManage = LiveManage.create(mContext, "TRTC");
        interactDialog = new InteractDialog(this);
        promptDialog = new PromptDialog(this);
        // The state manager drives both the small player layout and the vertical state view from
        // the same state string.
        mediaStateManager = new CallStateManager(lianmaiLayout, mediaVerStateView);
        // The teacher stream renders into the remote container and the student's own camera into
        // the local one.
        liveManage.setRemoteContainer(lianmaiLayout.getTeacherLayout());
        liveManage.setLocalContainer(lianmaiLayout.getStudentLayout());
        // Tapping the small player layout flips orientation through changeOrientation.
        lianmaiLayout.setOnPlayerLayoutListener(new PlayerSmallLayout.OnDownListener() {
            @Override
            public void onDown() {
                changeOrientation();
            }
        });

        // Hang-up handling: an imported hang-up reports room info, toasts a break and calls
        // requestApproveLianMai, while an ordinary one toasts a cancel and calls
        // requestEndLianMai; both then reset the engine and UI.
        mediaStateManager.setOnStateListener(new StateViewListener() {
            @Override
            public void onHongUp(boolean isImportHongup) {
                if (isImportHongup) {
                    LiveReporter.getInstance().sendReport(LiveReporter.getInstance().requestRoomInfo());
                    showToast(R.string.lianmai_break);
                    adManager.requestApproveLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                } else {
                    showToast(R.string.lianmai_cancel);
                    adManager.requestEndLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                }
                stopLianMaiReset();
            }

            // A timeout resets without dismissing the prompt dialog, then ends the request on the
            // ad channel and tells the user.
            @Override
            public void onTimeOut() {
                stopLianMaiResetForTimeOut();
                adManager.requestEndLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                showToast(R.string.lianmai_cancel);
            }
        });

        // Declining an invitation reports the user list, answers the invite with 2 and restores
        // voice sending to whatever isOpenAudio allows.
        promptDialog.setPromptListener(new PromptDialog.OnPromptListener() {
            @Override
            public void onCancel() {
                LiveReporter.getInstance().sendReport(LiveReporter.getInstance().requestUserList());
                adManager.responseLianMaiInvite(2, mClassModule.getNickName());
                showToast(R.string.lianmai_cancel);
                if (isOpenAudio) {
                    mImChatSendView.setUserCanSendRecord(true);
                } else {
                    mImChatSendView.setUserCanSendRecord(false);
                }
            }

            // Consent first asks PermissionChecker for camera (video) or microphone access; only
            // on a grant does it answer the invite with 1 and start connecting, otherwise it
            // answers with 2.
            @Override
            public void onConsent(final boolean isVedio) {
                PermissionChecker.getInstance(mContext).request(isVedio, new PermissionCallback() {
                    @Override
                    public void onResult(boolean neverAsk, boolean result) {
                        if (result) {
                            adManager.responseLianMaiInvite(1, mClassModule.getNickName());
                            mediaStateManager.setCountdownVisibility(View.GONE);
                            // Video starts the local preview and audio resumes the microphone;
                            // either way the state becomes connecting, the layout switches and the
                            // countdown starts with its label hidden.
                            if (isVedio) {
                                liveManage.startPreview();
                                mediaStateManager.setState("video_connecting");
                            } else {
                                liveManage.resumeAudio();
                                mediaStateManager.setState("audio_connecting");
                            }
                            showLianmaiView();
                            mediaStateManager.startCountdown();
                        } else {
                            DebugLog.info("PermissonUtil：权限被禁止");
                            adManager.responseLianMaiInvite(2, mClassModule.getNickName());
                        }
                    }
                });
            }
        });

        // Student-initiated requests: each path needs the permission grant, a teacher in class and
        // lianmaiStatus 0 before it reports, disables voice sending and asks the ad channel for
        // type 1 (audio) or 2 (video).
        interactDialog.setInteractListener(new InteractDialog.OnInteractListener() {
            @Override
            public void onAudio() {
                PermissionChecker.getInstance(mContext).request(false, new PermissionCallback() {
                    @Override
                    public void onResult(boolean neverAsk, boolean result) {
                        DebugLog.info("PermissonUtil: onAudio" + neverAsk + "-" + result);

                        if (result) {
                            if (teacherProfile != null) {
                                if (lianmaiStatus == 0) {//已经闲置状态下申请语音连麦
                                    LiveReporter.getInstance().sendReport(LiveReporter.getInstance().buildTypedRequest(1));
                                    mImChatSendView.setUserCanSendRecord(false);
                                    adManager.requestLianMai(1, Long.valueOf(AppManager.getUserProfile().getUserId()), mClassModule.getNickName());
                                    mediaStateManager.setCountdownVisibility(View.VISIBLE);
                                    mediaStateManager.setState("audio_connecting");
                                    mediaStateManager.startCountdown();
                                    showLianmaiView();
                                } else {
                                    showToast(R.string.lianmai_teacher_cancel);
                                }
                            } else {
                                showToast(R.string.lianmai_teacher_notinclass);
                            }
                        } else {
                            DebugLog.info("PermissonUtil：权限被禁止");
                        }

                    }
                });
            }

            @Override
            public void onVideo() {
                PermissionChecker.getInstance(mContext).request(true, new PermissionCallback() {
                    @Override
                    public void onResult(boolean neverAsk, boolean result) {
                        DebugLog.info("PermissonUtil: onVideo" + neverAsk + "-" + result);
                        if (result) {
                            if (teacherProfile != null) {
                                // The video request differs from audio only in starting the local
                                // preview before the countdown begins.
                                if (lianmaiStatus == 0) {//已经闲置状态下申请视频连麦
                                    LiveReporter.getInstance().sendReport(LiveReporter.getInstance().buildTypedRequest(2));
                                    mImChatSendView.setUserCanSendRecord(false);
                                    adManager.requestLianMai(2, Long.valueOf(AppManager.getUserProfile().getUserId()), mClassModule.getNickName());
                                    liveManage.startPreview();
                                    mediaStateManager.setCountdownVisibility(View.VISIBLE);
                                    mediaStateManager.setState("video_connecting");
                                    mediaStateManager.startCountdown();
                                    showLianmaiView();
                                } else {
                                    showToast(R.string.lianmai_teacher_cancel);
                                }
                            } else {
                                showToast(R.string.lianmai_teacher_notinclass);
                            }
                        } else {
                            DebugLog.info("PermissonUtil：权限被禁止");
                        }
                    }
                });
            }
        });


    }//是否禁止视频和发表信息



    // 连麦超时结束后复位，不关闭提示框
    private void stopLianMaiResetForTimeOut(){
        // Without an engine there is nothing to reset, so initLianMai must have run for any of the
        // steps below.
        if(liveManage==null){
            return;
        }
        // Teardown order: stop camera preview, pause microphone, leave the room, then reset the
        // state manager so getLianmaiStatus reads idle for the checks that follow.
        liveManage.stopPreview();
        liveManage.pauseAudio();
        liveManage.exitRoom();
        mediaStateManager.hangUp();
        interactDialog.dismiss();
        // switchLianMaiLayout stopped the class stream when the session began, so the stream is
        // replayed here if the player is not running.
        if(!mLiveVideoView.isPlaying()){
            rePlayLiveMedia();
        }
        // Voice sending was disabled during the session; it goes back to the server's isOpenAudio
        // choice.
        if(isOpenAudio) {
            mImChatSendView.setUserCanSendRecord(true);
        }else{
            mImChatSendView.setUserCanSendRecord(false);
        }
        updateLianMaiBtnState();

    }
    /**
     * Same teardown as the timeout variant, but it also dismisses the prompt dialog, so an
     * invitation still on screen is closed.
     */
    private void stopLianMaiReset(){
        if(liveManage==null){
            return;
        }
        liveManage.stopPreview();
        liveManage.pauseAudio();
        liveManage.exitRoom();
        mediaStateManager.hangUp();
        promptDialog.dismiss();
        interactDialog.dismiss();
        if(!mLiveVideoView.isPlaying()){
            rePlayLiveMedia();
        }
        if(isOpenAudio) {
            mImChatSendView.setUserCanSendRecord(true);
        }else{
            mImChatSendView.setUserCanSendRecord(false);
        }
        updateLianMaiBtnState();
    }

    /**
     * Only the koo customer gets the floating player, attached to the room root view with the
     * user's name and web id.
     */
    private void initFloatWidget(){
        if(StatusUtils.isCustomerKoo()) {
            View v = findViewById(R.id.live_root_view);
            String name = AppManager.getUserProfile().getName();
            String id = AppManager.getUserProfile().getWebId();
            floatingWidget = new FloatingWidget(this, (ViewGroup) v, name, id);
        }
    }
    /**
     * 设置状态栏颜色
     */

    private void setStatusNoColor() {
        StatusBarColor.setNoColor(this);
    }
    private void setStatusGrayColor(){
        StatusBarColor.setColor(this,R.color.primary_dark);
    }

    /**
     * Binds every view the rest of the activity uses; initData and initEvent dereference these
     * fields, so they are null before this runs.
     */
    @Override
    protected void initView() {
        adRootview = (ViewGroup) bindViewId(R.id.ad_root_view);
        rootViewGroup = (ViewGroup) bindViewId(R.id.live_root_view);

        mLiveVideoView = (LiveVideoView) bindViewId(R.id.livevideo_view);
        mImChatSendView = (ImChatSendView) bindViewId(R.id.ImChatSendView_view);
        mLiveToolsView = (NewLiveToolsView) bindViewId(R.id.livetools_view);
        mPraiseView = (PraiseView) bindViewId(R.id.praise_view);
        mBigLayoutView = (ContolerView) bindViewId(R.id.bigLayout_rl);
        // The big container is set to its non-styled mode before any child is placed in it.
        mBigLayoutView.setStyle(false);

        mMinlayoutView = (RelativeLayout) bindViewId(R.id.minlayout_rl);
        mWhiteBoardView = (WhiteBoardView) bindViewId(R.id.whiteboard_view);
        mWhiteBoardView.setPageNumVisible(true);
        mDragFrameLayout = (DragFrameLayout) bindViewId(R.id.dragFrame_layout);
        mLiveDetailView = (LiveDetailView) bindViewId(R.id.liveDetail_view);
        mLiveTopBar = (LiveTopBar) bindViewId(R.id.livetopbar_view);

        // The detail view and top bar start invisible (still taking space) until showToolsView
        // makes them visible.
        mLiveDetailView.setVisibility(View.INVISIBLE);
        mLiveTopBar.setVisibility(View.INVISIBLE);

        mBarrageView = (BarrageView) bindViewId(R.id.barrage_View);
        markView = (RelativeLayout) bindViewId(R.id.mark_view);
        // Both ad views and the ad web page start hidden until ad data or a click arrives.
        mWhiteBoardADView = (AdvertisView) findViewById(R.id.advertis_View);
        mWhiteBoardADView.setVisibility(View.GONE);

        mChatADView = (AdvertisView) findViewById(R.id.advertis_chat_View);
        mChatADView.setVisibility(View.GONE);

        mAdWebView =  (AdWebView)findViewById(R.id.ad_webview);
        mAdWebView.setVisibility(View.GONE);

        hidenMinVideoImageView = (ImageView)findViewById(R.id.hidenMinVideo_ImageView);
        showMinVideoImageView = (ImageView)findViewById(R.id.showMinVideo_ImageView);
        // In portrait the small window starts shown, so only the hide button is relevant and the
        // show button starts gone.
        showMinVideoImageView.setVisibility(View.GONE);
        switchLayoutImageView = (ImageView)findViewById(R.id.switch_layout_ImageView);


        bottomBlack = (RelativeLayout) findViewById(R.id.bottom_black);

        // The black strip belongs to whiteboard full-screen only; updateLayout turns it on there
        // and off on every other pass.
        bottomBlack.setVisibility(View.GONE);




//        bottomBlack 点击事件拦截
        bottomBlack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so taps on the black strip never reach the
                // views below it.
                return true;
            }
        });

        openAudioBtn = (AppCompatButton)findViewById(R.id.btn_openAudio);
        bottomTools = (RelativeLayout) findViewById(R.id.bottom_tools);
        bottomTools.setVisibility(View.VISIBLE);

        mediaVerStateView = (MediaVerStateView)findViewById(R.id.mediaVerStateView);

        lianmaiLayout = (PlayerSmallLayout)findViewById(R.id.lianmaiLayout);

        tabSelectChooseView = (TabSelectChooseView)findViewById(R.id.tabSelectChooseView);
        tabSelectShowView = (TabSelectShowView)findViewById(R.id.tabSelectShowView);

        toastView = (ToastView)findViewById(R.id.toastView);
        toastView.setVisibility(View.GONE);

        mViewTab = (ViewTab) findViewById(R.id.viewtab);

        errorView = (ErrorView)bindViewId(R.id.errorView);
        errorView.setVisibility(View.INVISIBLE);
        // The error view is prepared as a no-network error so showErrorViewForNoNetWork only has
        // to make it visible.
        errorView.setErrorType(ErrorView.ERROR_TYPE_NONENET);

        timerCount = (TimeCountView)findViewById(R.id.timerCount);
        // The countdown starts right-aligned, which matches portrait; updateLayout realigns it on
        // rotation.
        timerCount.setRightAligned(true);

        // First sizing pass with the default whiteboard layout and 0.75 ratio, before any class
        // data arrives.
        updateLayout();

        // Runs after every layout pass: the drag frame learns the new root size so it cannot be
        // dragged outside it.
        rootViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mDragFrameLayout != null) {
                    mDragFrameLayout.updateCanDranPos(rootViewGroup.getWidth(), rootViewGroup.getHeight());
                }

                if(mBigLayoutView != null){
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                    // Setting the params asks for another layout pass, so they are set only when
                    // the width changed; otherwise every pass would start the next one.
                    if (linearParams.width != rootViewGroup.getWidth()) {
                        linearParams.width = rootViewGroup.getWidth();
                        mBigLayoutView.setLayoutParams(linearParams);
                    }
                }

            }
        });

    }


    /**
     * Called at startup, on rotation and on class entry; it always leaves the window in
     * non-full-screen mode with window flags cleared.
     */
    private void updateTopStatusLayout() {

        // Created on first call only, which is why showToolsView depends on this method having
        // run.
        if(statusBarUtils == null){
            statusBarUtils = new WindowHelper(this);
        }
        statusBarUtils.clearWindowFlags();
        statusBarUtils.setFullScreen(false);



    }


    /**
     * Lianmai buttons are shown only in recording mode, and enabled only when the ad channel
     * status is 0, the user is not muted and the local state is idle; for example liveMode 6,
     * status 0 and state "audio_connecting" shows the button disabled.
     */
    private  void updateLianMaiBtnState(){

        if(isLuping()){
            mLiveToolsView.setShowLianMai(true);
            mLiveDetailView.setShowLianMai(true);
            if(lianmaiStatus == 0){
                if(isForbidChat){
                    mLiveToolsView.setLianmaiSelect(false);

                    mLiveDetailView.setLianmaiCanClick(false);
                }else{
                    if(getLianmaiStatus() == 0){
                        mLiveToolsView.setLianmaiSelect(true);

                        mLiveDetailView.setLianmaiCanClick(true);

                    }else{
                        mLiveToolsView.setLianmaiSelect(false);

                        mLiveDetailView.setLianmaiCanClick(false);
                    }

                }

            }else{
                mLiveToolsView.setLianmaiSelect(false);
                mLiveDetailView.setLianmaiCanClick(false);
            }
        }else{
            mLiveToolsView.setShowLianMai(false);
            mLiveDetailView.setShowLianMai(false);
        }
        // Chat permissions depend on the lianmai state too, so the chat view is re-evaluated after
        // every button update.
        updateChatView();

    }

    private void showToolsView(){
        mLiveTopBar.setVisibility(View.VISIBLE);
        mLiveDetailView.setVisibility(View.VISIBLE);

        // Showing the tools always leaves window full-screen mode, whatever the orientation.
        statusBarUtils.setFullScreen(false);




    }

    /**
     * Hides the top bar and detail view; landscape also enters window full-screen, while portrait
     * keeps the status bar.
     */
    private void hidenToolsView(){

        mLiveTopBar.setVisibility(View.INVISIBLE);
        mLiveDetailView.setVisibility(View.INVISIBLE);

        if(isVerticalScreen){
            statusBarUtils.setFullScreen(false);

        }else{
            statusBarUtils.setFullScreen(true);

        }

    }

    /**
     * Wires every listener; it uses mNetWorkUtils and mGKReceiver, which initData creates, and the
     * views bound in initView.
     */
    @Override
    protected void initEvent() {
        //设置监听
        mDragFrameLayout.setDragFrameListener(new DragFrameListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void dragMoveEnd() {
            }

            @Override
            public void dragMoving() {

            }

            // A press on the small window re-syncs the bottom tools with the top bar's visibility.
            @Override
            public void onDown() {
                setBottomViewState();
            }
        });

        // The reload button only warns when still offline; recovery itself comes from the network
        // listener.
        errorView.setOnReloadViewListener(new ErrorView.OnReloadViewListener() {
            @Override
            public void onReloadBtnClick() {
                if (!StatusUtils.isNetOk()) {
                    showToast(R.string.nonetworktip);
                }
            }

            @Override
            public void onContinuePlayClick() {

            }

            @Override
            public void onVideoNetBtnClick() {

            }

            // Landscape rotates back to portrait, portrait full-screen falls back to the normal
            // layout, and only plain portrait closes the activity.
            @Override
            public void onBackBtn() {

                if (!isVerticalScreen) {//如果为横屏状态
                    exit(true);
                } else {
                    if (isFullScreenShowing()) {
                        isFullScreen = false;
                        setSmallScreenOrigin();
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onSwitchFullScreen() {
                switchScreen();
            }
        });

        // Switching to the files page syncs the bottom tools with the top bar; the chat page needs
        // nothing.
        mViewTab.setViewSelecteListener(new ViewTab.OnTabSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        setBottomViewState();
                        break;
                }
            }
        });

        tabSelectChooseView.setChooseListener(new OnChooseListener() {
            @Override
            public void close() {
                hideQuestionViews();
            }

            // A choice converts the picker's numeric type and index into the server's strings and
            // sends the vote with the user name, after swapping the picker for the result view.
            @Override
            public void select(int questionType, int questionNum) {
                if(UIUtils.isNoNetWorkTip(mContext)) return;
                tabSelectChooseView.setVisibility(View.GONE);
                tabSelectShowView.setVisibility(View.VISIBLE);
                tabSelectShowView.setAllChooseViewType(questionType);

                String askType = ConvertUtil.getQuestionStrType(questionType);
                String askNumber = ConvertUtil.getQuestionSelectStrNum(questionType, questionNum);

                mLiveConnectClient.ClientInvokeVoteDecide(askType, askNumber, mClassModule.getUserName());
            }
        });

        tabSelectShowView.setCloseListener(new TabSelectShowView.CloseListener() {
            @Override
            public void onClose() {
                hideQuestionViews();
            }
        });

        // Manual voice toggle: flips isOpenAudio, updates the send view and the button label, then
        // disables the button for one second.
        openAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpenAudio) {
                    mImChatSendView.setUserCanSendRecord(true);
                    isOpenAudio = true;
                    openAudioBtn.setText("关闭语音");
                } else {
                    mImChatSendView.setUserCanSendRecord(false);
                    isOpenAudio = false;
                    openAudioBtn.setText("打开语音");
                }

                noRepeatOpenVoice();
            }
        });

        mImChatSendView.setVoiceListener(new VoiceRecordListener() {
            @Override
            public void onStartRecord() {
                // Rotation is locked while recording and other voice playback is stopped so it is
                // not captured.
                setCanRotation(false);
                mImChatShowView.stopVoicePlayback();
            }

            // After a recording, a local echo message marked as the user's own (source 1) is
            // shown, and the clip is uploaded with webPath serving as the message id.
            @Override
            public void onStopRecord(long recordTime, String localPath, String webPath) {
                setCanRotation(true);

                ChatWebModle modle = new ChatWebModle();
                modle.setName(mClassModule.getNickName());
                modle.setMsgSource(1);
                modle.setTime(0L);
                modle.setType(0);
                modle.setAccountType(0);
                modle.setRecordData(new ChatWebModle.ChatRecordData(String.valueOf(recordTime), webPath, localPath));
                mImChatShowView.sendWebMessage(modle);

                sendVoiceMessage(recordTime, localPath, webPath);
            }

            @Override
            public void onTeacherStop() {

            }

            // A cancelled recording only unlocks rotation; nothing is sent.
            @Override
            public void cancel() {
                setCanRotation(true);
            }
        });

        switchLayoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks within 2000 ms of the previous one are ignored so the orientation cannot
                // flip back and forth.
                if (ButtonUtils.isFastDoubleClick(2000)) {
                    return;
                }
                //横竖屏切换
                if (isLockRotation()) {
                    setActivityToVer();
                } else {
                    setActivityToHor();
                }
            }
        });

        showMinVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The show and hide buttons toggle the small window and swap each other's
                // visibility.
                mDragFrameLayout.setVisibility(View.VISIBLE);
                showMinVideoImageView.setVisibility(View.GONE);
            }
        });

        hidenMinVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDragFrameLayout.setVisibility(View.GONE);
                showMinVideoImageView.setVisibility(View.VISIBLE);
            }
        });

        // Connectivity handling: mobile and Wi-Fi both re-enable chat and ads and replay a stalled
        // live stream, while disconnect disables them, ends any lianmai and shows the error view
        // after a second.
        mNetWorkUtils.setListener(new NetworkStateListener() {
            @Override
            public void onMobileNetwork() {
                // Type codes used across the class: 0 mobile, 1 Wi-Fi, -1 disconnected.
                AppManager.netWorkType = 0;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(false);
                }

                if (liveChatFragment != null) {
                    liveChatFragment.setNetEnable(true);
                }

                if (adManager != null) {
                    adManager.setNetState(true);
                }

                // Replays only when the class is live and the player is not playing, so a healthy
                // stream is left alone.
                checkMediaPlayerIsBreak();
            }

            @Override
            public void onWifiNetwork() {
                // The Wi-Fi toast appears only on a real switch, since the stored type is checked
                // before it is overwritten with 1.
                if (AppManager.netWorkType != 1) {
                    showToast(R.string.switchWifi);
                }
                AppManager.netWorkType = 1;

                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(false);
                }

                if (liveChatFragment != null) {
                    liveChatFragment.setNetEnable(true);
                }

                if (adManager != null) {
                    adManager.setNetState(true);
                }

                checkMediaPlayerIsBreak();

                // Local playback needs none of the free-play bookkeeping below.
                if (StatusUtils.isLocalPlay()) {
                    return;
                }
                // For free-play users, the first Wi-Fi callback stores the time; a second within
                // 1000 ms clears it and returns. For example, calls 400 ms apart reset it, while
                // calls 3 s apart fall through and keep the old time.
                if (StatusUtils.isFreePlayUser()) {
                    if (downTime != null) {
                        Date upTime = new Date(System.currentTimeMillis());
                        long diff = upTime.getTime() - downTime.getTime();
                        if (diff < 1000) {
                            downTime = null;
                            return;
                        }
                    } else {
                        downTime = new Date(System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onDisconnect() {
                // Marks the network as gone so the next Wi-Fi callback toasts the switch.
                AppManager.netWorkType = -1;

                if (liveChatFragment != null) {
                    liveChatFragment.setNetEnable(false);
                }

                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(true);
                }

                if (adManager != null) {
                    adManager.setNetState(false);
                }

                // Open question panels cannot submit offline, so they are closed with a notice.
                if (tabSelectChooseView.getVisibility() == View.VISIBLE || tabSelectShowView.getVisibility() == View.VISIBLE) {
                    showToast(R.string.closequestion);
                    hideQuestionViews();
                }

                //连麦
                boolean iamSpeak = getLianmaiStatus() != 0;
                // Whenever getLianmaiStatus() is not 0 the session is ended on the ad channel and
                // reset locally, since media cannot continue offline.
                if (iamSpeak) {
                    showToast(R.string.lianmai_netbreak_cancel);
                    cancelVideoLianMai2();
                }

                // The countdown depends on the ad channel, so it is hidden when the network drops.
                if (timerCount != null) {
                    timerCount.hide();
                }

                //延迟检查网络，仍然断开则显示错误页
                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StatusUtils.isNetOk()) return;
                        showNetInterruptError();
                    }
                }, 1000);
            }
        });

        /** 广播监听*/
        mGKReceiver.setOnGKReceiverListener(new GKReceiver.OnGKReceiverListener() {
            @Override
            public void onNetWorkTypeListener(int netWorkType, boolean isAllowMobilePlay) {
                AppManager.getParamModule().setNetWorkType(netWorkType);
                AppManager.getParamModule().setOnlyWifyPlay(isAllowMobilePlay);
                AppManager.netWorkType = 0;
                // The free-play reset applies only while the class is live.
                if (!shouldApplyFreePlay()) {
                    return;
                }
                // When free play is needed, audio-only mode is turned off and both controls are
                // updated to match.
                if (StatusUtils.isNeedFreePlay()) {
                    mIsOnlyPlayAudio = false;
                    mLiveDetailView.setAVSelect(false);
                    mLiveToolsView.setAVSelect(false);
                }
            }

            // Kick-out from the host app shows the duplicate-login notice and closes the room.
            @Override
            public void onKickOutTypeListener() {
                //被踢出提示+退出直播间
                showToast(R.string.loginother);
                finish();
            }

            @Override
            public void onResumeNotify() {
                // Resume requests only restart playback when the activity is marked stopped.
                handleResumeNotify();
            }
        });

        // On the big surface a double tap toggles full-screen and a single tap toggles the top
        // bar.
        mBigLayoutView.setOnTouchListener(new OnDoubleClickListener
                (new OnDoubleClickListener.DoubleClickCallback() {
                    @Override
                    public void onDoubleClick() {
                        //双击切换全屏
                        switchScreen();
                    }

                    @Override
                    public void onClick() {
                        if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                            hideTopAction();
                        } else {
                            setTopViewState();
                        }
                    }
                }));

        /** 隐藏和显示顶部*/
        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark view toggles the top bar, then copies the bar's new visibility onto
                // itself.
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hideTopAction();
                } else {
                    setTopViewState();
                }

                updateMarkViewState();
            }
        });

        mLiveTopBar.setOnLiveTopBarListener(new LiveTopBar.OnLiveTopBarListener() {
            // Portrait full-screen returns to the normal layout, plain portrait closes the room,
            // and landscape rotates back to portrait.
            @Override
            public void onLeftClick() {
                if (isVerticalScreen) {//竖屏状态
                    if (isFullScreenShowing()) {
                        isFullScreen = false;
                        setSmallScreenOrigin();
                    } else {
                        finish();
                    }
                } else {
                    exitLandscape(true);
                }
            }

            @Override
            public void onDanMuClick(boolean isShow) {
                // Closing the barrage also clears messages already on screen.
                mBarrageisOpen = isShow;
                if (!isShow) {
                    //清屏
                    mBarrageView.clearAll();
                }
            }

            @Override
            public void onFullScreenClick() {
                switchScreen();
            }
        });

        // The page image's shape sets the ratio: wider-than-tall pages store 1.25 (0.75 for share
        // desk), other pages use 0.75, and the layout is rebuilt.
        mWhiteBoardView.setOnWhiteBoardViewListener(new WhiteBoardView.OnWhiteBoardViewListener() {
            @Override
            public void onImageSizeChange(int height, int width) {
                // Example: a 1600×900 page in a non-share-desk class stores 1.25 in both ratios;
                // if the screen is landscape with rotation locked it switches to full-screen
                // before the final relayout.
                if (width > height) {
                    mWhiteboardScaleTemp = 1.25;
                    if (mLiveType == LiveTypeEnum.SHAREDESK) {
                        mWhiteboardScale = 0.75;
                    } else {
                        mWhiteboardScale = 1.25;
                    }

                    // Non-share-desk content copies the stored ratio into mWhiteboardScale without
                    // relayout; share desk relayouts now at 0.75.
                    if (!StatusUtils.isShareDeskType(mLiveType)) {
                        setImageRatioWidthNow(false);
                    } else {
                        setImageRatioNow(true);
                    }

                } else {
                    // Portrait or square pages go back to 0.75 and leave full-screen, since the
                    // page fits the normal surface.
                    mWhiteboardScaleTemp = mWhiteboardScale = 0.75;
                    setImageRatioPortrait(true);
                }
                if (mWhiteboardScale > 1) {
                    if (!isVerticalScreen && isLockRotation()) {
                        isFullScreen = true;
                        setSmallScreenOri(true);
                    }
                } else {
                    if (isFullScreenShowing()) {
                        isFullScreen = false;
                        resetScreenOri(false);
                    }
                }

                // Every size change ends with a relayout so the big surface height follows the new
                // ratio.
                setSmallScreenOrigin();
            }

            @Override
            public void onPageDoubleClick() {
                switchScreen();
            }

            @Override
            public void onPageIdGet(String pageId) {
                // Asks the live server for the shapes on the page the whiteboard is showing; the
                // answer arrives in getShapesRS.
                mLiveConnectClient.ClientInvokeGetShapesRQFun(pageId);
            }

            @Override
            public void onPageClick() {
                // A page tap toggles the top bar and then syncs the bottom tools and mark view
                // with it.
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hideTopAction();
                } else {
                    setTopViewState();
                }
                setBottomViewState();

                updateMarkViewState();
            }
        });

        mLiveVideoView.setILiveViewListener(new LiveVideoView.ILiveViewListener() {
            @Override
            public void onLoading() {

            }

            // A successful start clears the retry counter and the replaying flag and relayouts so
            // the player fits its container.
            @Override
            public void onSuccess() {
                rePlayCount = 0;
                isRePlaying = false;
                setSmallScreenOrigin();
            }

            @Override
            public void onError(int errorCode, String what) {
                // Any error ends the replaying state so switches are allowed again.
                isRePlaying = false;
                // Error 101 is retried after one second, at most twice: with rePlayCount 0 and
                // then 1 the stream is replayed, and at 2 only the counter grows.
                if (errorCode == 101) {
                    mainUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rePlayCount < 2) {
                                getRTMPRequest();
                            }
                            rePlayCount++;
                        }
                    }, 1000);
                }

            }
        });

        mImChatSendView.setOnSendMsgListener(new ChatSendListener() {
            @Override
            public void sendMessage(String text) {
                // Sending is refused offline or when the chat module is not permitted for this
                // room.
                if(UIUtils.isNoNetWorkTip(mContext)) return;
                if(StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) return;
                // The chat server is preferred when connected; otherwise the text goes through the
                // live connection with type 0.
                boolean isWebChatOpen = mChatConnectClient != null && mChatConnectClient.isConnected();
                if (isWebChatOpen) {
                    mChatConnectClient.ClientInvokeSend(text, AppManager.getUserProfile().getUserId(), AppManager.getUserProfile().getName()
                            , AppManager.getUserProfile().getUserType(), AppManager.getUserProfile().getAccountType());
                } else if (mLiveConnectClient != null) {
                    mLiveConnectClient.ClientInvokeSend(text, 0);
                }
                // After each send the input bar hides and the bottom tools return.
                mImChatSendView.setVisibility(View.INVISIBLE);
                bottomTools.setVisibility(View.VISIBLE);
            }

            @Override
            public void sendError(int errorType) {
                if(UIUtils.isNoNetWorkTip(mContext)) return;
                // The input reports invalid-index errors as too many messages and send failures as
                // an empty message.
                if (errorType == BarrageStyle.INVALID_INDEX) {
                    showToast(R.string.sendmoremsg);
                } else if (errorType == BarrageStyle.SEND_FAILED) {
                    showToast(R.string.sendnullmsg);
                }
            }
        });

        mLiveToolsView.setOnItemClickListener(new NewLiveToolsView.OnItemClickListener() {
            @Override
            public void onClickAVBtn() {
                // Guards run in order: media type known, class live, network present, free-user
                // restriction, and no video to switch to in an audio-only class.
                if (mLiveType == null) return;
                if (!isPlayerOperable()) return;
                if(UIUtils.isNoNetWorkTip(mContext)) return;
                if(UIUtils.isFreeUserOperSwitchAV(mContext)) return;
                if (StatusUtils.isAudioType(mLiveType)) {
                    showToast(R.string.nosupportswitchvideo);
                    return;
                }
                // Only free-play users are blocked while a replay is still running in this tools
                // path.
                if (StatusUtils.isFreePlayUser()) {
                    //自由用户正在重新播放时连续切换就提示它
                    if (isRePlaying) {
                        showToast(R.string.switchMediaing);
                        return;
                    }
                }

                // The toast names the mode being switched to, read before the flag flips.
                if (!mIsOnlyPlayAudio) {
                    showToast(R.string.switchaudiook);
                } else {
                    showToast(R.string.switchvideook);
                }

                mIsOnlyPlayAudio = !mIsOnlyPlayAudio;

                mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);

                // Replays with the new flag, so the URL gains or loses "?only-audio=1".
                getRTMPRequest();
            }

            @Override
            public void onClickLineBtn() {
                // Ignored while the chat input is open, then the same checks as the detail view:
                // class live, not on the last plan and no connected lianmai.
                if (UIUtils.isVisable(mImChatSendView)) return;//如果输入框存在则返回
                if (!isPlayerOperable()) return;
                if (isSwitchLineDisabled()) return;
                //不允许在连麦的时候进行线路切换
                if (getLianmaiStatus() == 2) {
                    showToast(R.string.lianmai_cannot_switchline);
                    return;
                }
                switchLines();
            }

            // The chat button opens the input bar, hides the tools and shows the chat tab so the
            // sent message is visible.
            @Override
            public void onClickChatBtn() {
                mImChatSendView.setVisibility(View.VISIBLE);
                bottomTools.setVisibility(View.INVISIBLE);
                mViewTab.selectTab(0);
            }

            @Override
            public void onClickEvalute() {
                showEvaluateDialog();
            }

            @Override
            public void onLianmaiClick() {
                lianmaiAction();
            }
        });

        mPraiseView.setOnPariseClickListener(new PraiseView.OnPariseClickListener() {
            @Override
            public void onPariseClick() {
                // Praise needs network, chat permission, a class that is not over and a teacher
                // present, and is sent to the teacher's web id.
                if(UIUtils.isNoNetWorkTip(mContext)) return;
                if(StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) return;
                if (StatusUtils.isOverClassLive(mLiveStatus)) {
                    showToast(R.string.cannotzanforover);
                    return;
                }
                if (teacherProfile == null) {
                    showToast(R.string.noTeacherNoPraise);
                    return;
                }

                if (mLiveConnectClient != null) {
                    mLiveConnectClient.ClientInvokeSendPraiseFun(teacherProfile.getWebId());
                }
            }
        });

        mLiveDetailView.setOnLiveDetailListener(new LiveDetailView.OnLiveDetailListener() {
            @Override
            public void onSwitchLineClick() {
                // Line switching is refused before class, on the big-class last plan and during a
                // connected lianmai.
                if (!isPlayerOperable()) return;
                if (isSwitchLineDisabled()) return;
                //不允许在连麦的时候进行线路切换
                if (getLianmaiStatus() == 2) {
                    showToast(R.string.lianmai_cannot_switchline);
                    return;
                }
                switchLines();
            }

            @Override
            public void onSwitchAVClick() {
                if(UIUtils.isNoNetWorkTip(mContext)) return;
                if (!isPlayerOperable()) return;
                if(UIUtils.isFreeUserOperSwitchAV(mContext)) return;
                if (StatusUtils.isAudioType(mLiveType)) {
                    showToast(R.string.nosupportswitchvideo);
                    return;
                }
                // Unlike the tools-bar path, this detail-view path refuses the switch for every
                // user while a replay is running.
                if (isRePlaying) {
                    showToast(R.string.switchMediaing);
                    return;
                }

                if (!mIsOnlyPlayAudio) {
                    showToast(R.string.switchaudiook);
                } else {
                    showToast(R.string.switchvideook);
                }

                mIsOnlyPlayAudio = !mIsOnlyPlayAudio;
                mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
                getRTMPRequest();
            }

            @Override
            public void onLianMaiClick() {
                lianmaiAction();
            }
        });
    }

    /**
     * 邀请老师开麦
     */
    private void inviteTeacherLianMai() {

        // Lianmai can only be requested while the class is live and a teacher is present.
        if (!StatusUtils.isClassLive(mLiveStatus)) {//非上课直播状态
            showToast(R.string.lianmai_cannot_noliving);
            return;
        }

        if (teacherProfile==null){
            showToast(R.string.lianmai_teacher_notinclass);
            return;
        }

        if (UIUtils.isNoNetWorkTip(mContext)) {
            return;
        }

        // Both dialogs are created together in initLianMai; the interact dialog is not shown while
        // an invitation is on screen.
        if (interactDialog!=null && !promptDialog.isShowing()){
            interactDialog.show();
        }
    }

    /**
     * 弹出评价页面
     */
    private void popEvaluteViewDialog() {
        // Evaluation needs network, an allowed evaluation module and parameter support.
        if (UIUtils.isNoNetWorkTip(mContext)) {
            return;
        }

        if (StatusUtils.isPermisionModule(ModulePermisionData.EVALUATION_MODULE)) {
            return;
        }

        if (!AppManager.getParamModule().isSupportEvaluate()) {
            return;
        }

        // The koo customer with an evaluation URL gets an in-app web dialog; every other case
        // hands off to the host through a broadcast.
        if (StatusUtils.isCustomerKoo()) {
            if (StrUtils.isBlank(AppManager.getParamModule().getEvaluateUrl())) {
                notifyShowEvaluteView();
            } else {
                new EvaluteViewDialog(LiveMainActivity.this, AppManager.getParamModule().getEvaluateUrl()).show();
            }
        } else {
            notifyShowEvaluteView();
        }
    }

    /**
     * 发送广播通知显示评价页面
     */
    private void notifyShowEvaluteView() {
        // Evaluation is refused before the first class state arrives and before class starts.
        if (AppManager.getParamModule().isSupportEvaluate()) {
            if (mLiveStatus == null) {
                return;
            }

            if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
                showToast(R.string.pingjiadisable);
                return;
            }

            //传递数据给评价页面
            Intent intent = new Intent();
            // The broadcast is limited to this package and carries the evaluation object plus a
            // token.
            intent.setAction("com.ixleria.android.receiver.livevaluate");
            Bundle bundle = new Bundle();
            bundle.putSerializable("obj", (Serializable) AppManager.getParamModule().getEvaluteObj());
            UrlUtils.setToken(bundle);
            intent.putExtras(bundle);
            intent.setPackage(getPackageName());
            sendBroadcast(intent, null);
        }
    }

    /**
     * 显示切线布局
     */
    private void showSwitchLineDialog() {
        // Free users may be refused line switching before anything is built.
        if (UIUtils.isFreeUserOperSwitchLine(mContext)) {
            return;
        }

        if (mSwitchLineDialog == null) {
            // A null list means the relevant handler or its media list is not ready yet, so no
            // dialog is built.
            final List<SwitchLineModule> switchLineModuleList = getLineList();
            if (switchLineModuleList == null) {
                return;
            }
            mSwitchLineDialog = new SwitchLineDialog(LiveMainActivity.this, switchLineModuleList);

            mSwitchLineDialog.setOnSwitchLineItemClickListener(new SwitchLineDialog.OnSwitchLineItemClickListener() {
                @Override
                public void onLineItemClick(int position) {
                    if (UIUtils.isNoNetWorkTip(mContext)) {
                        mSwitchLineDialog.dismiss();
                        return;
                    }

                    // During a replay the click is refused and the dialog stays open for another
                    // try.
                    if (isRePlaying) {
                        showToast(R.string.switchMediaing);
                        mSwitchLineDialog.show();
                        return;
                    }

                    SwitchLineModule switchLineModule = switchLineModuleList.get(position);
                    if (switchLineModule == null) {
                        return;
                    }

                    // Choosing the current line closes the dialog without replaying.
                    if (switchLineModule.isSelect()) {
                        showToast(R.string.switchCurLine);
                        mSwitchLineDialog.dismiss();
                        return;
                    }


                    // The old line name is read before setSelectLine changes the selection; for
                    // example, moving from position 0 to 2 logs the names for 0 and 2.
                    String oldLineName = LineConvertUtil.getLineName(mSwitchLineDialog.getSelectIndex());
                    String newLineName = LineConvertUtil.getLineName(position);

                    showToast(LineConvertUtil.getLineName(position) + getString(R.string.switchlineok));
                    mSwitchLineDialog.setSelectLine(position);

                    // The new index goes to whichever handler getCurAddr reads, so the replay
                    // right after uses the chosen server.
                    if (isLiverVerClass()) {
                        mVerServerHandler.getMediaListManager().setIndex(position);
                    } else {
                        mServerHandler.getMediaListManager().setIndex(position);
                    }
                    rePlayLiveMedia();
                    mSwitchLineDialog.dismiss();

                    // A switch log is sent only while the class is live and the setting enables
                    // it.
                    if (StatusUtils.isClassLive(mLiveStatus) && SetConfigHandler.isOpenSwitchLineLog()) {
                        ReportLogUtils.reportLog("从" + oldLineName + "切换成" + newLineName);
                    }
                }


            });
        }

        mSwitchLineDialog.show();
    }


    /**
     * 返回按键
     */
    @Override
    public void onBackPressed() {

        // In landscape, back rotates to portrait instead of leaving.
        if (!isVerticalScreen) {
            setHandToRotate(true);
            return;
        }

        //退出全屏
        if (isFullScreen) {
            // In portrait full-screen, back returns to the normal layout.
            isFullScreen = false;
            updateLayout();
            return;
        }

        // Playback and music stop before finish so nothing keeps playing during teardown.
        if (mLiveVideoView.isPlaying()) {
            mLiveVideoView.stopPlay();
        }

        if (mLiveVideoView.isMusicPlay()) {
            mLiveVideoView.stopPlayMusic();
        }

        finish();

    }

    /**
     * Resumes playback saved during onStop; the first resume finds no saved URL and only clears
     * the stopped flag.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // When the network check fails on return, the flag is cleared without restarting, so the
        // saved stream stays idle until a later play or replay.
        if (isActivityStop && !checkNet()) {
            isActivityStop = false;
            return;
        }

        try {

            // Restarts from the saved URLs only if the activity was actually stopped, so a resume
            // after a dialog does not restart a running player.
            if (!StrUtils.isBlank(curPlayUrl) && isActivityStop) {
                mLiveVideoView.startPlay(curPlayUrl);
            }

            if (!StrUtils.isBlank(curMusicUrl) && isActivityStop) {
                mLiveVideoView.startPlayMusic(curMusicUrl);
            }

        } catch (Exception e) {
            DebugLog.error(e.getMessage());
        }
        isActivityStop = false;
    }

    /**
     * 恢复视频和音频的播放
     */
    private void onResumePlay() {
        // Same restart as onResume but without the network check or clearing the flag; it acts
        // only between onStop and onResume.
        try {

            if (!StrUtils.isBlank(curPlayUrl) && isActivityStop) {
                mLiveVideoView.startPlay(curPlayUrl);
            }

            if (!StrUtils.isBlank(curMusicUrl) && isActivityStop) {
                mLiveVideoView.startPlayMusic(curMusicUrl);
            }

        } catch (Exception e) {
            DebugLog.error(e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Releasing here when finishing frees the connections early; the isDestory guard makes the
        // later onDestroy call a no-op.
        if (isFinishing()) {
            releaseAll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A connected lianmai cannot run in the background, so it is ended on the ad channel and
        // reset locally.
        if (getLianmaiStatus() == 2) {
            if (adManager != null) {
                adManager.requestApproveLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
            }
            stopLianMaiReset();
        }

        // Video is stopped but music only paused, and curMusicUrl is kept so onResume can restart
        // it.
        if (mLiveVideoView.isPlaying()) {
            mLiveVideoView.stopPlay();
        }

        if (mLiveVideoView.isMusicPlay()) {
            mLiveVideoView.pausePlayMusic();
        }

        // From here on, play callbacks record URLs without starting playback.
        isActivityStop = true;
    }

    @Override
    protected void onDestroy() {
        releaseAll();
        super.onDestroy();
    }

    /**
     * destory释放
     */
    private void releaseAll() {
        // Runs once; both onPause (when finishing) and onDestroy call it.
        if (isDestory) {
            return;
        }

        isDestory = true;
        if (mLiveVideoView.isPlaying()) {
            mLiveVideoView.stopPlay();
        }

        if (mLiveVideoView.isMusicPlay()) {
            mLiveVideoView.stopPlayMusic();
        }

        // Connections are released before the views so no callback touches a released player or
        // whiteboard.
        if (mLiveConnectClient != null) {
            mLiveConnectClient.release();
        }

        if (mChatConnectClient != null) {
            mChatConnectClient.release();
        }


        if (mLiveVideoView != null) {

            // Clears the stream name and saved URL so nothing can replay after release.
            stopLiveMedia();
            mLiveVideoView.release();
        }

        if (mWhiteBoardView != null) {
            mWhiteBoardView.release();
        }

        // Status 2 makes the connect methods return, so retries already posted do nothing.
        mActivityStatus = 2;
        // Sends the class-stop progress report and stops periodic reporting.
        leaveForReport();

        if (mGKReceiver != null) {
            mGKReceiver.onDestory(this);
        }


        if (mNetWorkUtils != null) {
            mNetWorkUtils.stop();
        }

        if (mImChatShowView != null) {
            mImChatShowView.stopVoicePlayback();
        }

        if (adManager != null) {
            adManager.disconnect();
        }

        if (liveManage != null) {
            liveManage.exitRoom();
        }

        // Tells the host app the user left, then stops the alarm started in initData.
        quiteBroadcast();

        /**
         * 退出时结束闹钟功能
         */
        AlarmReceiver.stop();
    }

    /**
     * 横竖屏切换处理
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation rebuilds the layout and window flags, closes the chat input and keyboard, and
        // switches the error view style.
        super.onConfigurationChanged(newConfig);

        //重新替换layout到window
        updateLayout();

        updateTopStatusLayout();

        hideChatView();

        updateErrorView();
    }

    /**
     * 切换白板布局
     */
    private void switchWBLayout() {
        // The whiteboard becomes the big surface and video the small one; the detail and error
        // views are re-added after it each time.
        if (isWBLayout()) {
            return;
        }
        mCurLayout = SysConstant.WBLAYOUT;

        mBigLayoutView.removeAllViews();
        mMinlayoutView.removeAllViews();

        mBigLayoutView.addView(mWhiteBoardView);
        mMinlayoutView.addView(mLiveVideoView);

        mBigLayoutView.addView(mLiveDetailView);

        mBigLayoutView.addView(errorView);

        // In landscape with a ratio above 1 the whiteboard goes full-screen and the screen rotates
        // to portrait.
        if (!isVerticalScreen && mWhiteboardScale > 1) {
            isFullScreen = true;
            setHandToRotate(true);
            updateLayout();
        } else {
            updateLayout();
        }

        // The whiteboard image is reloaded just after the container change.
        reloadWBImageData();
    }

    /**
     * 切换视频布局
     */
    private void switchVideoLayout() {
        // Video becomes the big surface and the whiteboard the small one; share-desk classes use
        // this arrangement.
        if (!isWBLayout()) {
            return;
        }

        mCurLayout = SysConstant.VIDELLAYOUT;

        mBigLayoutView.removeAllViews();
        mMinlayoutView.removeAllViews();

        mBigLayoutView.addView(mLiveVideoView);
        mMinlayoutView.addView(mWhiteBoardView);

        mBigLayoutView.addView(mLiveDetailView);

        mBigLayoutView.addView(errorView);

        // Full-screen is a whiteboard-only mode, so it is dropped and the screen rotates to
        // landscape.
        if (isFullScreen) {
            isFullScreen = false;
            setHandToRotate(false);
            updateLayout();
        } else {
            updateLayout();
        }
    }

    /**
     * Recomputes every size from the orientation, layout mode, full-screen flag and ratios, then
     * syncs the dependent views.
     */
    private void updateLayout() {
        // AppMethodBeat.i and .o mark method entry and exit for tracing; every return path closes
        // with the same id.
        AppMethodBeat.i(33866);
        // A null bottomBlack means initView has not run yet, so nothing can be sized.
        if (bottomBlack == null) {
            AppMethodBeat.o(33866);
            return;
        }

        // Reset each pass; only the whiteboard full-screen branch turns the black strip back on.
        bottomBlack.setVisibility(View.GONE);
        hidenMinVideoImageView.setVisibility(View.VISIBLE);

        int bigHeight = 0, bigWidth = 0, width = 0, height = 0;
        FrameLayout.LayoutParams minLayoutParams = null;
        LinearLayout.LayoutParams bigLayoutParmas = null;
        // Whiteboard layout: the page-number overlay and scrolling are on, and the big surface
        // follows mWhiteboardScale in portrait.
        if (isWBLayout()) {
            mWhiteBoardView.setPageNumVisible(true);
            mWhiteBoardView.setScanScroll(true);
            // Portrait and not full-screen gives the normal stacked layout, with the barrage
            // hidden.
            if (isVerticalScreen && !getIsFullScreenState()) {// 竖屏小屏
                mLiveDetailView.updateLayout(true);
                mBarrageView.setVisibility(View.INVISIBLE);

                int screenWidth = ScreenUtil.getScreenWidth(this);
                int screenHeight = ScreenUtil.getScreenHeight(this);

                bigWidth = screenWidth;
                // Example on a 1080×1920 screen at ratio 0.75: the big surface becomes 1080×810.
                bigHeight = (int) (screenWidth * mWhiteboardScale);
                bigLayoutParmas = (LinearLayout.LayoutParams) mBigLayoutView
                        .getLayoutParams();

                bigLayoutParmas.width = bigWidth;
                bigLayoutParmas.height = bigHeight;
                mBigLayoutView.setLayoutParams(bigLayoutParmas);

                mVideoScale = getVideoScale();
                // The small window takes a third of the width: 360 px wide and 270 px tall at
                // 0.75.
                width = screenWidth / 3;
                height = (int) (width * mVideoScale);

                minLayoutParams = (FrameLayout.LayoutParams) mMinlayoutView
                        .getLayoutParams();
                minLayoutParams.width = width;
                minLayoutParams.height = height;
                mMinlayoutView.setLayoutParams(minLayoutParams);
                mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);

                if (mLiveVideoView != null) {
                    mLiveVideoView.onWHChange(width, height);
                }

                RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout
                        .getLayoutParams();

                // The margins pin the small window to the big surface's bottom-right corner: left
                // 1080−360 = 720, top 810−270 = 540.
                dragLayoutParams.setMargins(screenWidth - width, bigHeight
                        - height, 0, 0);
                dragLayoutParams.width = width;
                dragLayoutParams.height = height;

                mDragFrameLayout.setLayoutParams(dragLayoutParams);

                // Not shown while the error view hid it.
                if (!isHidenForNet) {
                    mDragFrameLayout.setVisibility(View.VISIBLE);
                }
                showMinVideoImageView.setVisibility(View.GONE);
                hidenMinVideoImageView.setVisibility(View.GONE);

                // Messages that arrived while the list was off screen are redrawn now.
                if (isReceverMsgForFullScreen) {
                    mImChatShowView.refreshMessages();
                }
                isReceverMsgForFullScreen = false;

            } else {// 横屏或全屏
                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);

                int parentWidth = ScreenUtil.getScreenWidth(this);
                int parentHeight = ScreenUtil.getScreenHeight(this);

                // Landscape or full-screen: the big surface fills the screen and the barrage
                // shows.
                bigWidth = parentWidth;
                bigHeight = parentHeight;
                bigLayoutParmas = (LinearLayout.LayoutParams) mBigLayoutView
                        .getLayoutParams();

                bigLayoutParmas.width = bigWidth;
                bigLayoutParmas.height = bigHeight;
                mBigLayoutView.setLayoutParams(bigLayoutParmas);

                // The small window is a fifth of the width, or a third in full-screen, where the
                // black strip also appears; on a 1920 px screen that is 384×288 or 640×480.
                int scale = 5;
                if (getIsFullScreenState()) {// 全屏状态下，min显示大一些
                    scale = 3;
                    bottomBlack.setVisibility(View.VISIBLE);
                }
                mVideoScale = getVideoScale();
                width = parentWidth / scale;
                height = (int) (width * mVideoScale);

                minLayoutParams = (FrameLayout.LayoutParams) mMinlayoutView
                        .getLayoutParams();
                minLayoutParams.width = width;
                minLayoutParams.height = height;
                mMinlayoutView.setLayoutParams(minLayoutParams);
                mDragFrameLayout.updateCanDranPos(parentWidth, parentHeight);

                if (mLiveVideoView != null) {
                    mLiveVideoView.onWHChange(width, height);
                }

                RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout
                        .getLayoutParams();

                // A 30 dp right inset keeps the small window clear of the edge unless in
                // full-screen, where it sits flush.
                int paddHight = ScreenUtil.dpToPx(this,
                        getIsFullScreenState() ? 0 : 30);
                dragLayoutParams.setMargins(parentWidth - width - paddHight,
                        bigHeight - height, 0, 0);
                dragLayoutParams.width = width;
                dragLayoutParams.height = height;
                mDragFrameLayout.setLayoutParams(dragLayoutParams);
            }
        } else {
            // Video layout: the whiteboard is small, so its page number and scrolling are turned
            // off.
            mWhiteBoardView.setPageNumVisible(false);
            mWhiteBoardView.setScanScroll(false);
            if (isVerticalScreen) {
                mLiveDetailView.updateLayout(true);
                mBarrageView.setVisibility(View.INVISIBLE);

                mVideoScale = getVideoScale();
                int screenWidth = ScreenUtil.getScreenWidth(this);
                int screenHeight = ScreenUtil.getScreenHeight(this);

                bigWidth = screenWidth;
                // Portrait video surface: for example 1080 wide gives 810 tall at 0.75.
                bigHeight = (int) (screenWidth * mVideoScale);
                bigLayoutParmas = (LinearLayout.LayoutParams) mBigLayoutView
                        .getLayoutParams();

                bigLayoutParmas.width = bigWidth;
                bigLayoutParmas.height = bigHeight;
                mBigLayoutView.setLayoutParams(bigLayoutParmas);

                width = screenWidth / 3;
                //应该是4:3
                height = (int) ((width * 3) / 4.0);
                minLayoutParams = (FrameLayout.LayoutParams) mMinlayoutView
                        .getLayoutParams();
                minLayoutParams.width = width;
                minLayoutParams.height = height;
                mMinlayoutView.setLayoutParams(minLayoutParams);

                // The player is told the big size here because video is the main surface.
                if (mLiveVideoView != null) {
                    //这里要最大化显示，不需要传最小化尺寸值
                    mLiveVideoView.onWHChange(bigWidth, bigHeight);
                }

                mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);
                RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout
                        .getLayoutParams();

                dragLayoutParams.setMargins(screenWidth - width, bigHeight
                        - height, 0, 0);
                dragLayoutParams.width = width;
                dragLayoutParams.height = height;

                mDragFrameLayout.setLayoutParams(dragLayoutParams);

                if (!isHidenForNet) {
                    mDragFrameLayout.setVisibility(View.VISIBLE);
                }
                showMinVideoImageView.setVisibility(View.GONE);
                hidenMinVideoImageView.setVisibility(View.GONE);

                if (isReceverMsgForFullScreen) {
                    mImChatShowView.refreshMessages();
                }
                isReceverMsgForFullScreen = false;

            } else {
                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);

                mVideoScale = getVideoScale();
                int screenWidth = ScreenUtil.getScreenWidth(this);
                int screenHeight = ScreenUtil.getScreenHeight(this);

                bigWidth = screenWidth;
                bigHeight = screenHeight;
                bigLayoutParmas = (LinearLayout.LayoutParams) mBigLayoutView
                        .getLayoutParams();

                bigLayoutParmas.width = bigWidth;
                bigLayoutParmas.height = bigHeight;
                mBigLayoutView.setLayoutParams(bigLayoutParmas);

                // Landscape video: the small whiteboard is a fifth of the width at 4:3, for
                // example 384×288 on a 1920 px screen, inset 30 dp from the right.
                width = screenWidth / 5;
                height = (int) ((width * 3) / 4.0);
                minLayoutParams = (FrameLayout.LayoutParams) mMinlayoutView
                        .getLayoutParams();
                minLayoutParams.width = width;
                minLayoutParams.height = height;
                mMinlayoutView.setLayoutParams(minLayoutParams);

                if (mLiveVideoView != null) {
                    //这里要最大化显示，不需要传最小化尺寸值
                    mLiveVideoView.onWHChange(bigWidth, bigHeight);
                }

                mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);

                RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout
                        .getLayoutParams();

                dragLayoutParams.setMargins(screenWidth - width
                        - ScreenUtil.dpToPx(this, 30), bigHeight - height, 0, 0);
                dragLayoutParams.width = width;
                dragLayoutParams.height = height;

                mDragFrameLayout.setLayoutParams(dragLayoutParams);
            }
        }

        // The media type can hide the small window or the switch button regardless of the sizes
        // set above.
        updateMinLayout();

        // The top bar uses its portrait style only in the normal portrait layout.
        if (isVerticalScreen && !getIsFullScreenState()) {
            mLiveTopBar.updateView(true);
        } else {
            mLiveTopBar.updateView(false);
        }

        // The ad, lianmai and countdown views follow the orientation too, each when it exists.
        if (adManager != null) {
            adManager.setPortrait(isVerticalScreen);
        }
        if (mediaStateManager != null) {
            mediaStateManager.setMediaVerMode(isVerticalScreen);
        }


        if (lianmaiLayout != null) {
            lianmaiLayout.setVer(isVerticalScreen);
        }

        if (timerCount != null) {
            timerCount.setRightAligned(isVerticalScreen);
        }

        // Question panels get the height matching the new layout.
        updateQuestionView();
        AppMethodBeat.o(33866);
    }

    private boolean isWBLayout() {
        return mCurLayout == SysConstant.WBLAYOUT;
    }

    /**
     * Recording mode ignores isFullScreen, so every caller sees the normal layout then.
     */
    private boolean getIsFullScreenState() {
        AppMethodBeat.i(33867);
        if (isLuping()) {
            AppMethodBeat.o(33867);
            return false;
        }
        boolean result = isFullScreen;
        AppMethodBeat.o(33867);
        return result;
    }

    /**
     * Video and audio classes use the whiteboard-big layout with the small window shown; share
     * desk uses video-big with the small window gone; other types change nothing.
     */
    private void updateLayoutByLiveType() {
        AppMethodBeat.i(33868);
        if (StatusUtils.isVideoType(mLiveType)) {
            if (!isHidenForNet) {
                mDragFrameLayout.setVisibility(View.VISIBLE);
            }
            switchWBLayout();
        } else if (StatusUtils.isAudioType(mLiveType)) {
            if (!isHidenForNet) {
                mDragFrameLayout.setVisibility(View.VISIBLE);
            }
            switchWBLayout();
        } else if (StatusUtils.isShareDeskType(mLiveType)) {
            mDragFrameLayout.setVisibility(View.GONE);
            switchVideoLayout();
        }
        AppMethodBeat.o(33868);
    }

    // 更新小窗口的布局
    private void updateMinLayout() {
        // Applied at the end of each layout pass: only video classes offer the big/small swap
        // button, and share desk keeps the small window hidden.
        AppMethodBeat.i(33869);
        if (StatusUtils.isVideoType(mLiveType)) {
            if (!isHidenForNet) {
                mDragFrameLayout.setVisibility(View.VISIBLE);
            }
            switchLayoutImageView.setVisibility(View.VISIBLE);
        } else if (StatusUtils.isAudioType(mLiveType)) {
            if (!isHidenForNet) {
                mDragFrameLayout.setVisibility(View.VISIBLE);
            }
            switchLayoutImageView.setVisibility(View.GONE);
        } else if (StatusUtils.isShareDeskType(mLiveType)) {
            mDragFrameLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(33869);
    }

    private void updateOrientationListener() {
        AppMethodBeat.i(33870);
        // A tall whiteboard page (ratio above 1) locks the orientation listener, except for share
        // desk.
        if (mWhiteboardScale > 1.0) {
            if (!StatusUtils.isShareDeskType(mLiveType)) {
                enableOrientationListener(false); // 禁止
            } else {
                enableOrientationListener(true);
            }

        } else {
            enableOrientationListener(true);
        }
        AppMethodBeat.o(33870);
    }

    // 获取直播间传递的参数
    private void initParams() throws Exception {
        // Reads RoomParams from the intent, stores the ParamModule and token globally and builds
        // mClassModule; a missing bundle or params leaves mClassModule unset without an error.
        AppMethodBeat.i(33871);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            RoomParams roomParams = (RoomParams) bundle
                    .getSerializable("RoomParams");
            if (roomParams != null) {
                try {
                    ParamModule paramModule = new ParamModule(
                            roomParams.isLocal, roomParams.makeUrl,
                            roomParams.isDebug, roomParams.url,
                            roomParams.isOnlyWifiPlay, roomParams.loaclPlayPath,
                            roomParams.customer, roomParams.classId,
                            roomParams.exparam, roomParams.playMode,
                            roomParams.sep, roomParams.evaluteObj,
                            roomParams.proDataInterval, roomParams.netWorkType,
                            roomParams.isForeEnter, roomParams.isSupportEvaluate, roomParams.p, roomParams.proObj, roomParams.appid);
                    AppManager.setParamModule(paramModule);
                    AppManager.token = roomParams.token;
                    // A null or empty p is rejected, since the web id, class key, user name and
                    // time stamp are all parsed from it.
                    if (roomParams.p == null || roomParams.p.equals("")) {
                        Exception e = new Exception("room params error:p is null");
                        // The trace marker is closed before each throw so entries and exits stay
                        // balanced.
                        AppMethodBeat.o(33871);
                        throw e;
                    }

                    mClassModule = new ClassModule();
                    mClassModule.setWebId(ParamUtils
                            .getWebId(roomParams.p));
                    // The class id is stored decrypted, while the encryption key below uses the
                    // raw roomParams.classId.
                    mClassModule.setClassId(CipherUtil.decryptValue(roomParams.classId));
                    mClassModule.setClassKey(ParamUtils.getClassKey(roomParams.p));
                    mClassModule.setUserName(ParamUtils
                            .getUserName(roomParams.p));

                    mClassModule.setNickName(ConvertUtil.getUserName(roomParams.sep));
                    // When no name can be read from sep, the user name from p is used as the
                    // nickname.
                    if (mClassModule.getNickName() == null) {
                        mClassModule.setNickName(mClassModule.getUserName());
                    }

                    mClassModule.setTimeStamp(ParamUtils
                            .getTimeStamp(roomParams.p));

                    mClassModule.setWebType(ParamUtils
                            .getWebType(roomParams.p));

                    // 更新用户的本地属性
                    AppManager.getUserProfile().setWebId(
                            ParamUtils.getWebId(roomParams.p));
                    AppManager.getUserProfile().setUserType(0);
                    AppManager.getUserProfile().setName(
                            ParamUtils.getUserName(roomParams.p));

                    // The key joins class key, customer, time stamp, web id and raw class id with
                    // "|" and is sent as UserInfo on every connection.
                    String encryKey = mClassModule.getClassKey() + "|"
                            + AppManager.getParamModule().getCustomer() + "|"
                            + mClassModule.getTimeStamp() + "|"
                            + mClassModule.getWebId() + "|" + roomParams.classId;
                    mClassModule.setEncryKey(encryKey);
                    // Extra parameters are parsed into key/value pairs and stored in
                    // AppManager.modulePermisionDic.
                    AppManager.modulePermisionDic = StrUtils
                            .parseKeyValues(roomParams.exparam);
                    printRoomLog();
                } catch (Exception e) {
                    // Any failure inside is rethrown with a "room params error:" prefix, which
                    // initData shows as a toast.
                    Exception wrapped = new Exception("room params error:" + e.getMessage());
                    AppMethodBeat.o(33871);
                    throw wrapped;
                }
            }
        }
        AppMethodBeat.o(33871);
    }

    private void printRoomLog() {
        AppMethodBeat.i(33872);
        DebugLog.info("version:" + KooVersion.getFullVersion());
        DebugLog.info("classId:" + mClassModule.getClassId());
        DebugLog.info("username:" + mClassModule.getUserName());
        DebugLog.info("userType:" + mClassModule.getUserType());
        DebugLog.info("sep:" + AppManager.getParamModule().getSep());
        DebugLog.info("exp:" + AppManager.getParamModule().getExp());
        // Internal builds also show version and class id on screen.
        if (AppManager.getParamModule().isNeibu()) {
            showToast(KooVersion.getFullVersion() + " " + mClassModule.getClassId());
        }
        AppMethodBeat.o(33872);
    }

    /**
     * 启动直播代理服务
     */
    private void initLiverProxyServer() {
        // Big-class server lookup: success connects through startVerConnect, and onLastPlan skips
        // the connection and plays the handler's stream directly as a live share-desk class.
        AppMethodBeat.i(33873);
        mVerServerHandler = new LiveVerServerHandler();
        mVerServerHandler
                .setIServerHandlerListener(new LiveVerServerHandler.IServerHandlerListener() {

                    @Override
                    public void onHandlerOver() {
                        AppMethodBeat.i(33711);
                        startVerConnect();
                        AppMethodBeat.o(33711);
                    }

                    @Override
                    public void onHandlerError(int errorType,
                                               String errorMessage) {
                    }

                    @Override
                    public void onLastPlan() {
                        AppMethodBeat.i(33712);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                AppMethodBeat.i(33710);
                                // The last plan has no login, so the web id stands in as the user
                                // id and the class is treated as living share desk.
                                AppManager.getUserProfile().setUserId(
                                        AppManager.getUserProfile().getWebId());
                                mLiveType = StatusUtils
                                        .getLiveType(SysConstant.classLiveType_ShareDesk);
                                mLiveVideoView.setLiveType(mLiveType);
                                mLiveVideoView.setLiveStatus(mLiveStatus);
                                mActivityStatus = 1;
                                mLiveStatus = LiveStatusEnum.LIVING;
                                updateLayoutByLiveType();
                                // The raw stream name is kept for later replays, then converted
                                // for the URL before playing.
                                curStreamName = mVerServerHandler.getStreamName();
                                mLiveVerStreamName = curStreamName;
                                curStreamName = UrlUtils
                                        .getStreamName(curStreamName);
                                playLiveMedia();
                                AppMethodBeat.o(33710);
                            }
                        });
                        AppMethodBeat.o(33712);
                    }
                });

        mVerServerHandler.initServer(mClassModule.getClassId());
        AppMethodBeat.o(33873);
    }


    /**
     * 初始化代理服务器相关
     */
    private void initProxyServer() {
        // Normal-mode proxy lookup; success starts startConnect and a failure closes the room with
        // a notice.
        mServerHandler = new LiveServerHandler();
        mServerHandler.setIServerHandlerListener(new LiveServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                startConnect();
            }

            @Override
            public void onHandlerError(int errorType, String msg) {
                DebugLog.info(msg);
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
        // Each call replaces mChatServerHandler; it runs at startup and again after a big-class
        // login, and success starts both the live proxy lookup and the chat connection.
        mChatServerHandler = new ChatServerHandler();
        mChatServerHandler.setIServerHandlerListener(new ChatServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                initProxyServer();
                startConnectChat();
            }

            @Override
            public void onHandlerError(int errorType, String msg) {
                DebugLog.info(msg);
            }
        });

        mChatServerHandler.initServer(AppManager.getParamModule().getClassid());
    }


    /**
     * 开启互动直播球球请求
     */
    private void startVerConnect() {

        // Stops after release or when no proxy address is left; any previous client is released
        // before the new one is built.
        if(mActivityStatus == 2) {
            return;
        }

        AddrModule addrModule = mVerServerHandler.getProxyAddrListManager().getNextAddr();
        if(addrModule == null) {
            return;
        }


        String sysVer = "android " + Build.VERSION.RELEASE;
        if(mLiveVerConnectClient != null) {
            mLiveVerConnectClient.release();
        }
        // The big-class client is built with unencrypted parameters identifying user, client type,
        // device and customer.
        mLiveVerConnectClient = (LiveVerConnectClient) LiveVerConnectClient.builder() // 创建建造者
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
                        // A class status broadcast resets the retry counter and updates player,
                        // detail view and activity state.
                        mainCurConnectIndex = 0;

                        mLiveStatus = StatusUtils.getLiveStatus(iStatus);

                        mLiveVideoView.setLiveStatus(mLiveStatus);

                        mActivityStatus = 1;

                        mLiveDetailView.setClassType(mLiveStatus);

                        // When not live, the stream is stopped and the layout reset; when live,
                        // the stored raw stream name is replayed through publishStreamBC.
                        if(!StatusUtils.isClassLive(mLiveStatus)) {

                            reJar();

                        } else {

                            if(!StrUtils.isBlank(mLiveVerStreamName)) {
                                publishStreamBC(mLiveVerStreamName);
                            }

                        }

                        //初次的显示逻辑
                        showMusic();
                        showChat();
                    }

                    @Override
                    public void loginSuccess() {
                        // After big-class login the web id serves as user id, the class is treated
                        // as share desk, and the chat server lookup starts.
                        AppManager.getUserProfile().setUserId(AppManager.getUserProfile().getWebId());

                        mLiveType = StatusUtils.getLiveType(SysConstant.classLiveType_ShareDesk);

                        mLiveVideoView.setLiveType(mLiveType);
                        mLiveVideoView.setLiveStatus(mLiveStatus);

                        mActivityStatus = 1;
                        
                        initChatServer();
                    }

                    @Override
                    public void loginError(int errType, String msg) {
                        // A login error shows its code and message and closes the room.
                        publishError(getString(R.string.loginerr3) + " code=" + errType + " msg=" + msg);
                        finish();
                    }

                    @Override
                    public void userNum(int num) {
                        DebugLog.info("" + num);

                        mLiveDetailView.setUserNum(num);
                    }

                    @Override
                    public void publishStreamBC(String stream) {
                        // The stream name is stored raw and converted; playback starts only if the
                        // class is already live.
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
                        DebugLog.info("chatMsg...");

                        ChatWebModle webModle = new ChatWebModle();

                        webModle.setAccountType(accountType);
                        webModle.setMsg(msg);
                        webModle.setMsgSource(0);

                        // Messages from the user's own web id or user id are marked as own (source
                        // 1); a non-numeric type makes Integer.parseInt throw.
                        if(userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                            webModle.setMsgSource(1);
                        }

                        webModle.setName(name);
                        webModle.setTime(0);
                        webModle.setType(Integer.parseInt(msgType));

                        mImChatShowView.sendWebMessage(webModle);

                        int type = Integer.parseInt(msgType);

                        // Barrage only in landscape or full-screen: types 1 and 2 and own messages
                        // use FALSE_FLAG, everything else TRUE_FLAG.
                        if (!isVerticalScreen ||  btnVideoSetting()) {
                            if(mBarrageisOpen) {
                                if((type == 1) || (type == 2) || userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                                    mBarrageView.addMessage(webModle, BarrageStyle.FALSE_FLAG);
                                } else {
                                    mBarrageView.addMessage(webModle, BarrageStyle.TRUE_FLAG);
                                }
                            }
                        }
                    }

                    @Override
                    public void enableChat(boolean isOpen) {
                        // A system message appears on the first connection or when the state
                        // actually changes; for example, after a reconnect with chat already open,
                        // another "open" only updates the flag.
                        if(!isFirstConnect && isDisableChat == !isOpen) { // 已经不是首次连接，并且状态没有更改
                            isDisableChat = !isOpen;
                        } else {
                            isDisableChat = !isOpen;

                            String text = isDisableChat ? getString(R.string.closecaht) : getString(R.string.opancaht);

                            ChatWebModle webModle = getChatWebModle(text);

                            mImChatShowView.sendWebMessage(webModle);
                        }

                        refreshChatStatus();
                    }

                    @Override
                    public void publishNotice(String siNoticeType, String siOpenFlag, String szText, String szDate) {
                        // Notice flag "1" shows the notice text, and any other value hides it.
                        if("1".equals(siOpenFlag)) {
                            liveChatFragment.showPublicNotice(szText);
                        } else {
                            liveChatFragment.hidenPublicNotice();
                        }
                    }

                    @Override
                    public void playMusic(String url) {
                        // Music starts only when the activity is neither released nor stopped, but
                        // the URL is always kept for resume.
                        if(!isDestory && !isActivityStop) {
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
                        // No retries after release.
                        if(isDestory) {
                            return;
                        }

                        // Beyond SysConstant.MAX_CONNECT attempts the room closes; otherwise a
                        // retry is scheduled after 2000 ms.
                        if(mainCurConnectIndex > SysConstant.MAX_CONNECT) {
                            // 用户退出
                            mainCurConnectIndex = 0;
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
                                    // not the first, clears state and counts the attempt, then
                                    // starts the next connection attempt.
                                    mLiveVideoView.stopPlay();

                                    isFirstConnect = false;

                                    clearAll();

                                    mainCurConnectIndex++;

                                    startVerConnect();
                                }
                            }, 2000L);
                        }
                    }
                })
                .build();
        // Starts the connection; all callbacks above run on events from this client.
        mLiveVerConnectClient.connect();
    }

	/**
	 * 建立连接
	 */
	private void startConnect() {
		// Stops after release; each attempt takes the next proxy address from the handler's list.
		if (mActivityStatus == 2) {
			return;
		}
		AddrModule addr = mServerHandler.getProxyAddrListManager().getNextAddr();
		// Stored before the null check so userBaseInfo reports "not connected" when no address was
		// left.
		curAddrModule = addr;

		if (addr == null) {
			return;
		}
		if (mLiveConnectClient != null) {
			mLiveConnectClient.release();
		}
        // The normal-mode client sends class, user and device identification with encrypted
        // parameters.
        mLiveConnectClient = (LiveConnectClient) LiveConnectClient.builder()
                .address(addr.getIp(), addr.getPort(), "roomproxy")
				.param("ClassID", mClassModule.getClassId())
				.param("UserDBID", mClassModule.getWebId())
				.param("UserType", mClassModule.getUserType())
				.param("ClientType", "3")
				.param("UserInfoEx", AppManager.getParamModule().getExp())
				.param("UserInfoSEx", AppManager.getParamModule().getSep())
				.param("UserInfo", mClassModule.getEncryKey())
				.param("UserName", mClassModule.getUserName())
				.encrypted(true)
                .connectMsg(new IConnectLiveMsg() {
                    @Override
                    public void userNum(int num) {
                        DebugLog.info("" + num);
                        mLiveDetailView.setUserNum(num);
                    }

                    // The server's user id and address are stored and shared with the reporters,
                    // then the device info is sent.
                    @Override
                    public void userInfo(final String userId, final String iP) {
                        DebugLog.info(userId);
                        AppManager.getUserProfile().setUserId(userId);
                        mLocalIp = iP;
                        UserLiveReport.getInstance().setIp(iP);
                        ReportLogUtils.setIp(iP);
                        //执行签到
                        signIn();
                    }

                    @Override
                    public void roomInfo(final String roomInfo) {
                        DebugLog.info(roomInfo);
                        mLiveTopBar.setTitle(roomInfo);
                    }

                    // A streamStatus of 1 builds and plays the user's live stream, any other value
                    // stops it; a teacher joining is also stored in teacherProfile.
                    @Override
                    public void userIn(final String liveId, final String userId, final String userName, final String userDbId
                            , final int streamStatus, final int accountType, int userType) {
                        if (streamStatus == 1) {
                            curStreamName = UrlUtils.GetStreamName(userId, liveId, "liveV", "");
                            startStreamPlay();
                        } else {
                            stopStreamPlay();
                        }
                        if (userType == SysConstant.USER_TYPE_TEACHER) {
                            teacherProfile = new UserProfile();
                            teacherProfile.setName(userName);
                            teacherProfile.setUserId(userId);
                            teacherProfile.setUserType(userType);
                            teacherProfile.setWebId(userDbId);
                        }
                    }

                    // Entering a class resets voice, whiteboard and retry counter, derives type
                    // and status, refreshes the screen, then builds the ad manager and fetches the
                    // room title.
                    @Override
                    public void classEnter(int clsStatus, int classMediaType) {
                        isOpenAudio = false;
                        mWhiteBoardView.clearData();
                        mainCurConnectIndex = 0;
                        mLiveType = StatusUtils.getLiveType(classMediaType);
                        mLiveVideoView.setLiveType(mLiveType);
                        mLiveStatus = StatusUtils.getLiveStatus(clsStatus);
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mActivityStatus = 1;
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveLayout();
                        refreshLiveType();
                        refreshLiveStatus();
                        refreshEnterViews();
                        onClassEntered();
                    }

                    // Same message rule as the big-class enableChat: a message only on the first
                    // connection or on a real change.
                    @Override
                    public void enableChat(boolean enable) {
                        if (!isFirstConnect && isDisableChat.booleanValue() == !enable) {
                            isDisableChat = !enable;
                        } else {
                            isDisableChat = !enable;
                            String msg = isDisableChat.booleanValue()
                                    ? getString(R.string.closecaht)
                                    : getString(R.string.opancaht);
                            ChatWebModle chatWebModle = createSystemChatModle(msg);
                            mImChatShowView.sendWebMessage(chatWebModle);
                        }
                        updateChatState();
                    }

                    // Whiteboard events are delayed by the player's delay time so drawings appear
                    // together with the delayed video.
                    @Override
                    public void showPage(String jumpPageId) {
                        DebugLog.info("aaaaaa showPage");
                        final String pageId = jumpPageId;
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.jumpToAppointPage(pageId);
                            }
                        }, mLiveVideoView.getPlayDelayTime());

                    }

                    @Override
                    public void chatMsg(String nickName, String sendId, String type, String msg, int accountType, String userID) {
                        DebugLog.info("chatMsg...");
                        // A message that arrives while the chat list is not visible marks it for
                        // refresh on the next portrait layout.
                        if (!isVerticalScreen || isFullScreen()) {
                            isReceverMsgForFullScreen = true;
                        }
                        ChatWebModle chatWebModle = new ChatWebModle();
                        chatWebModle.setAccountType(accountType);
                        chatWebModle.setMsg(msg);
                        chatWebModle.setMsgSource(0);
                        if (sendId.equals(AppManager.getUserProfile().getWebId()) || sendId.equals(AppManager.getUserProfile().getUserId())) {
                            chatWebModle.setMsgSource(1);
                        }
                        chatWebModle.setName(nickName);
                        chatWebModle.setTime(0);
                        chatWebModle.setType(Integer.parseInt(type));
                        mImChatShowView.sendWebMessage(chatWebModle);
                        int msgType = Integer.parseInt(type);
                        //弹幕
                        if (!isVerticalScreen || isFullScreen()) {
                            if (mBarrageisOpen) {
                                if (msgType == 1 || msgType == 2 ||
                                        sendId.equals(AppManager.getUserProfile().getWebId()) || sendId.equals(AppManager.getUserProfile().getUserId())) {
                                    mBarrageView.addMessage(chatWebModle, BarrageStyle.FALSE_FLAG);
                                } else {
                                    mBarrageView.addMessage(chatWebModle, BarrageStyle.TRUE_FLAG);
                                }
                            }
                        }
                    }

                    @Override
                    public void chatHistoryMsg(String nickName, String sendId, String type, String msg, int accountType, String userID) {
                        // History is replayed only on the first connection, so reconnects do not
                        // duplicate old messages.
                        if (isFirstConnect) {
                            chatMsg(nickName, sendId, type, msg, accountType, userID);
                        }
                    }

                    @Override
                    public void userKickedOut(final String userId, final String helperId) {
                        showToast(ConvertUtil.getStrByResId(mContext, R.string.kickout));
                        // Everything is released before finish because the server will no longer
                        // serve this user.
                        releaseResources();
                        finish();
                    }

                    @Override
                    public void userOut(final String userId) {
                        // Only the teacher leaving matters: the profile is cleared, the stream
                        // stops, a notice shows if live, the notice overlay is hidden and question
                        // panels close.
                        if (teacherProfile == null || userId == null) {
                            return;
                        }
                        if (userId.equals(teacherProfile.getUserId())) {
                            teacherProfile = null;
                            stopStreamPlay();

                            if (StatusUtils.isClassLive(mLiveStatus)) {
                                showToast(R.string.teacher_out_inlining);
                            }
                            if (!isToastSuppressed()) {
                                toastView.setVisibility(View.GONE);
                            }

                            clearInteraction();
                        }
                    }

                    @Override
                    public void shapeUpdate(final Map<String, Object> objMap) {
                        DebugLog.info("shapeUpdate...");
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.setPaintData(objMap);
                            }
                        }, mLiveVideoView.getPlayDelayTime());
                    }

                    @Override
                    public void loginblock(final String loginBlockReasonCode) {
                        // Block codes "1" to "5" each map to a message; any other code shows an
                        // empty toast and still closes the room.
                        String msg = "";
                        if ("1".equals(loginBlockReasonCode)) {
                            msg = ConvertUtil.getStrByResId(mContext, R.string.loginerrkickout);
                        } else if ("2".equals(loginBlockReasonCode)) {
                            msg = ConvertUtil.getStrByResId(mContext, R.string.loginerrnopower);
                        } else if ("3".equals(loginBlockReasonCode)) {
                            msg = ConvertUtil.getStrByResId(mContext, R.string.loginerrmaxnum);
                        } else if ("4".equals(loginBlockReasonCode)) {
                            msg = ConvertUtil.getStrByResId(mContext, R.string.loginerrtourist);
                        } else if ("5".equals(loginBlockReasonCode)) {
                            msg = ConvertUtil.getStrByResId(mContext, R.string.loginerrtypeerr);
                        }
                        showToast(msg);
                        finish();
                    }

                    @Override
                    public void praseCount(String userId, String praseCount) {
                        if (mPraiseView != null) {
                            // The count arrives as text; a non-numeric value makes
                            // Integer.parseInt throw.
                            mPraiseView.setPariseNum(Integer.parseInt(praseCount));
                        }
                    }

                    @Override
                    public void sendPraseRs(String praseRs) {
                        // A result of "0" means the praise was refused as too frequent; any other
                        // result plays the +1 animation.
                        if ("0".equals(praseRs)) {
                            showToast(R.string.sendzanfrequent);
                        } else {
                            if (mPraisePlusOneAnim != null) {
                                mPraisePlusOneAnim.playAnim();
                            }
                        }
                    }

                    @Override
                    public void playMusic(String musicName, String fileName, int type) {
                        // MUSIC_PLAY starts music unless stopped and keeps the URL; any other type
                        // stops music and clears it.
                        if (type == SysConstant.MUSIC_PLAY) {
                            if(!isActivityStop) {
                                mLiveVideoView.startPlayMusic(fileName);
                            }
                            curMusicUrl=fileName;
                        } else {
                            mLiveVideoView.stopPlayMusic();
                            curMusicUrl=null;
                        }
                    }

                    @Override
                    public void playAudioStatus(String userId, String mediaIndex, int type, String streamName, int openAudioStatus, int audioDeviceStatus) {
                        // An openAudioStatus of 1 builds the stream name and plays it, any other
                        // value stops the stream.
                        if (openAudioStatus == 1) {
                            curStreamName = UrlUtils.GetStreamName(userId, streamName, "liveV", "");
                            startStreamPlay();
                        } else {
                            stopStreamPlay();
                        }
                    }

                    @Override
                    public void playAVMediaChange(String userId, String liveId) {
                        // A changed media source rebuilds the stream name and replays immediately.
                        curStreamName = UrlUtils.GetStreamName(userId, liveId, "liveV", "");
                        switchStreamPlay();
                    }

                    @Override
                    public void playVideoStatus(String userId, String mediaIndex, int type, String streamName, int cameraStatus, int videoDeviceStatus) {

                    }

                    @Override
                    public void deleteDocs(final ArrayList<Object> docids) {
                    }

                    @Override
                    public void laserPenInfo(final Map<String, Object> penInfo) {
                        DebugLog.info("laserPenInfo");
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.setLaserPenData(penInfo);
                            }
                        }, mLiveVideoView.getPlayDelayTime());

                    }

                    @Override
                    public void clearShapes(final String pageid) {
                        DebugLog.info("clearShapes");
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.clearShapesFromPage(pageid);
                            }
                        }, mLiveVideoView.getPlayDelayTime());
                    }

                    @Override
                    public void updateDoc(Map<Object, Object> doc) {
                        DebugLog.info("updateDoc");
                    }

                    @Override
                    public void getDocsAll(ArrayList docs) {
                        DebugLog.info("getDocsAll");
                        mWhiteBoardView.setMainData(docs);
                    }

                    @Override
                    public void pageListForHasShapes(ArrayList<Object> pageList) {
                    }

                    // Each element is cast to a Map and the page's shapes are handed over as one
                    // list.
                    @Override
                    public void getShapesRS(ArrayList<Object> shapeArr, String pageId) {
                        DebugLog.info("getShapesRS");
                        List<Map> mapList = new ArrayList<>();
                        for (int i = 0; i < shapeArr.size(); i++) {
                            mapList.add((Map) shapeArr.get(i));
                        }
                        mWhiteBoardView.setPaintDataList(mapList);
                    }

                    @Override
                    public void startQuestion(String questionInfo) {
                        // A question interrupts lianmai: status 1 (pending) ends the request,
                        // status 2 (connected) calls requestApproveLianMai; both reset locally
                        // before the picker opens.
                        if (interactDialog != null) {
                            interactDialog.dismiss();
                        }
                        if (lianmaiStatus == 1) {
                            adManager.requestEndLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                            resetInteractState();
                            showToast(R.string.lianmai_teacher_cancel);
                        } else if (lianmaiStatus == 2) {
                            adManager.requestApproveLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                            resetInteractState();
                            showToast(R.string.lianmai_teacher_break);
                        }

                        refreshInteractViews();
                        handleQuestionStart(questionInfo);
                    }

                    @Override
                    public void stopQuestion(String questionInfo) {
                        if (!isToastSuppressed()) {
                            toastView.setVisibility(View.GONE);
                        }
                        refreshInteractViews();
                        clearInteraction();
                    }

                    @Override
                    public void questionInfo(String questionInfo, String questionNum, String answerNum) {
                        handleQuestionInfo(questionInfo, questionNum, answerNum);
                    }

                    @Override
                    public void classMediaTypeChange(int showType) {
                        // A repeat of the current type is ignored.
                        if (mLiveType == StatusUtils.getLiveType(showType)) {
                            return;
                        }
                        // Share desk forces 0.75, while other types restore the stored whiteboard
                        // ratio before the layout is rebuilt.
                        if (StatusUtils.getLiveType(showType) == LiveTypeEnum.SHAREDESK) {
                            mWhiteboardScale = 0.75;
                        } else {
                            mWhiteboardScale = mWhiteboardScaleTemp;
                        }
                        mLiveType = StatusUtils.getLiveType(showType);
                        mLiveVideoView.setLiveType(mLiveType);
                        refreshLiveType();
                        refreshMediaTypeViews();
                        refreshLiveLayout();
                    }

                    @Override
                    public void classStatusPauseOrGoOnChange(int status) {
                        // Status 0 resumes live and stops interval music; any other value pauses
                        // the class and ends lianmai.
                        if (status == 0) {
                            mLiveStatus = LiveStatusEnum.LIVING;
                            if(mLiveVideoView!=null) {
                                mLiveVideoView.stopPlayMusic();
                            }
                            curMusicUrl=null;
                        } else {
                            mLiveStatus = LiveStatusEnum.PAUSE;
                            resetInteractState();
                        }
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveStatus();
                        updateMediaControls();
                    }

                    @Override
                    public void startClass() {
                        mLiveStatus = LiveStatusEnum.LIVING;
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveStatus();
                        updateMediaControls();
                        if(mLiveVideoView!=null) {
                            mLiveVideoView.stopPlayMusic();
                        }
                        curMusicUrl=null;
                    }

                    @Override
                    public void endClass() {
                        // Ending the class stops the stream, ends lianmai and offers evaluation.
                        mLiveStatus = LiveStatusEnum.OVER;
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveStatus();
                        updateMediaControls();
                        handleClassOver();
                        resetInteractState();
                        onClassEnded();
                    }

                    @Override
                    public void openDeskShare(String userId) {
                        // The stream name comes from the sharing user's id; while a lianmai is
                        // connected (status 2) the share is not played.
                        curStreamName = userId;
                        curStreamName = UrlUtils.getStreamName(curStreamName);
                        if (lianmaiStatus == 2) {
                            return;
                        }
                        startStreamPlay();
                    }

                    @Override
                    public void closeDeskShare() {
                        stopStreamPlay();
                    }

                    @Override
                    public void disableOneChat(final int isDisable) {
                        //0 允许，其他 禁言
                        String msg = "";
                        // Status 0 unmutes and any other value mutes; a system message appears on
                        // the first connection or when the state changes.
                        if (isDisable == 0) {//允许
                            if (isFirstConnect || isForbidChat) {
                                msg = getString(R.string.chatopen);
                            }
                            isForbidChat = false;
                        } else {//不允许
                            if (isFirstConnect || !isForbidChat) {
                                msg = getString(R.string.chatclose);
                            }
                            isForbidChat = true;
                        }
                        if (!StrUtils.isBlank(msg)) {
                            ChatWebModle chatWebModle = createSystemChatModle(msg);
                            mImChatShowView.sendWebMessage(chatWebModle);
                        }
                        refreshInteractViews();
                        updateChatState();
                    }

                    @Override
                    public void loginOutByOhter() {
                        showToast(R.string.loginother);
                        releaseResources();
                        finish();
                    }

                    @Override
                    public void publishNotice(String noticeId, String noticeType, String contentText, String url) {
                        if("1".equals(noticeType)) {
                            liveChatFragment.showPublicNotice( contentText);
                        }else{
                            liveChatFragment.hidenPublicNotice( );
                        }

                    }

                    @Override
                    public void wbAddPage(int pageMode) {

                        DebugLog.info("wbAddPage");
                        mWhiteBoardView.addPageWhite(pageMode+"");
                    }
                    @Override
                    public void userAllNum(int lurk, int active) {
                        mLiveDetailView.setUserNum(lurk+active);
                    }

                    @Override
                    public void userIdType(int userIdType) {
                        AppManager.getUserProfile().setAccountType(userIdType);
                    }

                    @Override
                    public void userBaseInfo(double time ) {

						// Builds a multi-line diagnostic text with the proxy and chat addresses
						// (or "not connected"), the media URL, device model and OS version,
						// returned with the server's time value.
						String info = "";
						info=info+"android vVMain2019011401\n";
						if(curAddrModule!=null){
							info=info+"Proxy:"+curAddrModule.getAddress()+"\n";
						}else{
							info=info+"Proxy:"+"未连接"+"\n";
						}
						if(curChatAddrModule!=null){
							info=info+"chat:"+curChatAddrModule.getAddress()+"\n";
						}else{
							info=info+"chat:"+"未连接"+"\n";
						}
						info=info+"media:"+curPlayUrl+"\n";
						info=info+"phone type:"+Build.MODEL+"\n";
						info=info+"system type:"+Build.VERSION.RELEASE+"\n";
                        mLiveConnectClient.ClientInvokeNotifyUserBaseInfoRs(time,info);
                    }

                    @Override
                    public void beiginTime(long arg0) {

                    }
                    @Override
                    public void sysTime(long arg0) {

                    }
					@Override
					public void openVoiceBc() {
						// The system message appears only when voice was actually closed before;
						// the flag is then set and chat permissions are rebuilt.
						if(!isOpenAudio) {
							String msg = getString(R.string.opanvoicechat);
							ChatWebModle chatWebModle = createSystemChatModle(msg);
							mImChatShowView.sendWebMessage(chatWebModle);
						}
						isOpenAudio = true;
						updateChatState();
					}
					@Override
					public void closeVoiceBc() {
						// Closing voice notifies only when it was open.
						if(isOpenAudio) {
							String msg = getString(R.string.closevoicechat);
							ChatWebModle chatWebModle = createSystemChatModle(msg);
							mImChatShowView.sendWebMessage(chatWebModle);
						}
						isOpenAudio = false;
						updateChatState();
					}

					@Override
					public void fileAttachList(ArrayList attachList) {
						filesFragment.listFiles(attachList);
					}

					@Override
					public void addAttachList(String name, String file, String fileId, String urlList) {
						filesFragment.addFile(name,file,fileId,urlList);
					}

					@Override
					public void delAttachList(String fileId) {
						filesFragment.delFile(fileId);
					}
                }).error(new IConnectError() {
            @Override
            public void onError(int code, String msg) {
				// No reaction after release; otherwise the lianmai session is reset on the main
				// thread first.
				if (isDestory) {
					return;
				}
				mainUIHandler.post(new Runnable() {
					@Override
					public void run() {
						resetInteractState();
					}
				});
				// Beyond SysConstant.MAX_CONNECT attempts the room closes.
				if(mainCurConnectIndex>SysConstant.MAX_CONNECT){
					mainCurConnectIndex=0;
					mainUIHandler.post(new Runnable() {
						@Override
						public void run() {
							LiveMainActivity.this.finish();
						}
					});
				}else{
					mainUIHandler.post(new Runnable() {
						@Override
						public void run() {
							// When the counter reads 2 as the post runs and the device is online,
							// a network exception notice appears once.
							if(mainCurConnectIndex==2){
								if(StatusUtils.isNetOk()){
									showToast(R.string.netexception);
								}
							}
						}
					});
					// The reconnect itself runs after a 2000 ms delay from reConnect.
					retryConnect();
				}
            }
        }).failure(new IConnectFailure() {
            @Override
            public void onFailure() {
				// A connection failure only resets the lianmai session; no reconnect is scheduled
				// from here.
				resetInteractState();
            }
        })
                .build();
        mLiveConnectClient.connect();
	}//是否为横竖屏做区分


    /**
     * Sends OS version, customer, local address, app type, web type and device model to the live
     * server after it identifies the user.
     */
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
     * After 2 s, an online device stops the player, marks later connections as not the first,
     * reconnects and counts the attempt; an offline device shows the error view.
     */
    private void reConnect() {
        if (isDestory) return;
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again on run because release may happen during the delay.
                if (isDestory) return;
                if (StatusUtils.isNetOk()) {//网络可用时重连
                    mLiveVideoView.stopPlay();
                    isFirstConnect = false;
                    connectLive();//重连房间
                    mainCurConnectIndex++;
                } else {
                    onNetUnavailable();
                }
            }
        }, 2000);
    }

    /**
     * Chat connect stops after release, when no address list or address exists, or when the
     * current client still reports a live connection.
     */
    private void startConnectChat() {
        if (mActivityStatus == 2)
            return;

        if (mChatServerHandler.getChatAddrListManager() == null)
            return;
        AddrModule addr = mChatServerHandler.getChatAddrListManager().getNextAddr();
        curChatAddrModule = addr;
        if (null == addr) {
            return;
        }
        String sysVer = "android " + android.os.Build.VERSION.RELEASE;

        // An existing connected client is kept, so repeated lookups do not open a second chat
        // connection.
        if (null != mChatConnectClient && mChatConnectClient.checkRtmptConnect())
            return;
        if (mChatConnectClient != null) {
            mChatConnectClient.release();
        }

        // The chat client uses unencrypted parameters identifying user, device and customer.
        mChatConnectClient = (ChatConnectClient) ChatConnectClient.builder().address(addr.getIp(), addr.getPort(), "ChatServer")
                .param("UserName", mClassModule.getUserName()).param("UserType", mClassModule.getUserType()).param("ClientType", "3")
                .param("AType", "0").param("UserInfo", mClassModule.getEncryKey()).param("UserInfoEx", AppManager.getParamModule().getExp())
                .param("UserInfoSEx", AppManager.getParamModule().getSep()).param("sysVer", sysVer).param("browserinfo", "")
                .param("customer", AppManager.getParamModule().getCustomer()).param("apptype", "app").param("devinfo", android.os.Build.MODEL)
                .param("useridentity", mClassModule.getWebId()).encrypted(false)
                .connectMsg(new IConnectChatMsg() {

                    // In this callback the value passed as msgId is displayed as the text and msg
                    // is parsed as the type; a non-numeric msg makes Integer.parseInt throw.
                    @Override
                    public void chatMsg(String nickName, String userId, String msg, String msgId, int userType, String msgTime) {
                        if (!isVerticalScreen || canShowInLandscape()) {
                            isReceverMsgForFullScreen = true;
                        }
                        DebugLog.info("chatMsg...");
                        DebugLog.info(nickName + ":" + msgId);
                        ChatWebModle item = new ChatWebModle();
                        item.setAccountType(userType);
                        item.setMsg(msgId);
                        item.setMsgSource(0);
                        if (userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                            item.setMsgSource(1);
                        }
                        item.setName(nickName);
                        item.setTime(0L);
                        int Type = Integer.parseInt(msg);
                        item.setType(Type);
                        mImChatShowView.sendWebMessage(item);

                        // Barrage shows in landscape, or in portrait only when in full-screen.
                        if (((isVerticalScreen && canShowInLandscape()) || !isVerticalScreen)) {
                            if (mBarrageisOpen) {
                                if (Type == 1 || Type == 2 || userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                                    mBarrageView.addMessage(item, BarrageStyle.FALSE_FLAG);
                                } else {
                                    mBarrageView.addMessage(item, BarrageStyle.TRUE_FLAG);
                                }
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

                }).error(new IConnectError() {
                    // Any chat error after release is ignored; otherwise a reconnect is scheduled.
                    @Override
                    public void onError(int errcode, String errmsg) {
                        if (isDestory) return;
                        onChatDisconnected();
                    }
                }).build();

        mChatConnectClient.connect();
    }

    /**
     * Every 2000 ms while offline it reschedules itself through onChatDisconnected; once online it
     * tries startConnectChat.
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


    /**
     * Builds the media URL from the current server and stream name, adds the audio-only query if
     * set, and starts playback only when the activity is not stopped.
     */
    private void playLiveMedia() {
        if (StrUtils.isBlank(curStreamName))
            return;
        // The address comes from the big-class or normal handler, depending on mode.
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
            // Saved even when not started so onResume can play it.
            curPlayUrl = url;
        } catch (Exception e) {
            DebugLog.error("play media err " + e.getMessage());
        }
    }

    /**
     * Clears the stream name, player, saved URL and retry counter together, so neither a replay
     * nor a resume can restart the old stream.
     */
    private void stopLiveMedia() {
        curStreamName = null;
        mLiveVideoView.stopPlay();
        curPlayUrl = null;
        rePlayCount = 0;
    }

    /**
     * Restarts the current stream, for example after a line or audio/video switch; isRePlaying
     * stays set until the player reports success or an error.
     */
    private void rePlayLiveMedia() {
        if (StrUtils.isBlank(curStreamName))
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

    /**
     * Closes the input, keyboard and input panel, and brings the bottom tools back.
     */
    private void hideChatView() {
        if (null == mImChatSendView)
            return;
        mImChatSendView.setVisibility(View.INVISIBLE);
        mImChatSendView.hideKeyboard();
        mImChatSendView.resetInputPanel();
        bottomTools.setVisibility(View.VISIBLE);
    }


    /**
     * Text toasts and resource toasts go through two different toast helpers.
     */
    private void showToast(String toast) {
        ToastUtil.showNewShort(mContext, toast);
    }

    private void showToast(int resId) {
        com.dramevel.salelivechat.emoji.ToastUtils.showToast(mContext, resId);
    }

    /**
     * Muted users, or users with chat disabled and voice closed, lose text, voice, praise and the
     * chat button.
     */
    private void updateChatView() {
        if (isForbidChat || (isDisableChat && !isOpenAudio)) {
            mImChatSendView.setUserCanSendMsg(false);
            mImChatSendView.setUserCanSendRecord(false);
            mPraiseView.disable();
            mLiveToolsView.setChatSelect(false);
            return;
        }

        // Otherwise praise follows isDisableChat, and with chat disabled the chat button stays
        // available only while no lianmai is active (so voice can still be reached).
        if (isDisableChat) {
            mPraiseView.disable();
        } else {
            mPraiseView.enable();
        }

        if (isDisableChat) {
            mImChatSendView.setUserCanSendMsg(false);
            if (getLianmaiStatus() != 0) {
                mLiveToolsView.setChatSelect(false);
            } else {
                mLiveToolsView.setChatSelect(true);
            }
        } else {
            mLiveToolsView.setChatSelect(true);
            mImChatSendView.setUserCanSendMsg(true);
        }

        // Voice sending needs voice open and no lianmai state; for example isOpenAudio true with
        // state "audio_connected" still blocks recording.
        if (isOpenAudio && getLianmaiStatus() == 0) {
            mImChatSendView.setUserCanSendRecord(true);
        } else {
            mImChatSendView.setUserCanSendRecord(false);
        }
    }

    /**
     * Seeds the progress reporter with the host's progress object, ids, sep, report interval and
     * app id.
     */
    private void initReportStatus() {
        ParamModule pm = AppManager.getParamModule();
        UserLiveReport.getInstance().initData(this, pm.getProObj(), mClassModule.getClassId(), mClassModule.getWebId(), pm.getSep(),
                pm.getProDataInterval(), pm.getAppid(), "");
    }

    private void updateReportStatus() {
        // Live classes start periodic reporting; any other state sends a stop report and stops it.
        if (StatusUtils.isClassLive(mLiveStatus)) {
            // 进入上课状态
            UserLiveReport.getInstance().start();
        } else {
            // 非上课状态
            UserLiveReport.getInstance().reportProForClassStop();
            UserLiveReport.getInstance().stop();
        }
    }


    private void leaveForReport() {
        UserLiveReport.getInstance().reportProForClassStop();
        UserLiveReport.getInstance().stop();
    }


    /**
     * Ad data may arrive off the UI thread, so views are updated through runOnUiThread; the chat
     * ad shows at once, and the whiteboard ad waits for updateWhiteBoardAD.
     */
    private void initAd() {
        AdvertRequest.getInstance().setOnAdverRequestListener(new AdvertRequest.OnAdverRequestListener() {

            @Override
            public void onSuccess(final AdvertInfo whiteBoardAd, final AdvertInfo chatAd) {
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

        // Closing an ad hides only its view; clicking opens the URL in the in-page web view.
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
        // The whiteboard ad shows only outside live class time and only after data arrived.
        if (!StatusUtils.isClassLive(mLiveStatus) && mWhiteBoardADView.isHasData()) {
            mWhiteBoardADView.setVisibility(View.VISIBLE);
        } else {
            mWhiteBoardADView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the media server from the big-class or normal handler; line switching changes the
     * index behind this value.
     */
    private AddrModule getCurAddr() {
        if (isLiverVerClass()) {
            return mVerServerHandler.getMediaListManager().getCurAddr();
        } else {
            return mServerHandler.getMediaListManager().getCurAddr();
        }
    }

    /**
     * Converts the active handler's server list and current index into dialog rows; null when that
     * handler or its list does not exist yet.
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
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_BIGCLASS;
    }

    /**
     * Each warning case (free play needed, mobile play not allowed without forced entry, non-Wi-Fi
     * use) toasts and returns true; otherwise the result is just whether the network is up.
     */
    private boolean checkNet() {
        if (StatusUtils.isNeedFreePlay()) {
            showToast(R.string.tipfreeplay);
            return true;
        }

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

    /**
     * 创建系统消息的聊天信息
     */
    private ChatWebModle createSysChatMsg(String msgStr) {
        // System notices are wrapped in paragraph markup with source 2 and type -2 so the chat
        // list shows them as system lines.
        AppMethodBeat.i(33899);
        ChatWebModle cwb = new ChatWebModle();
        String tipMsg = "<p><span>" + msgStr + "</span></p>";
        cwb.setMsg(tipMsg);
        cwb.setMsgSource(2);
        cwb.setTime(0);
        cwb.setType(-2);
        AppMethodBeat.o(33899);
        return cwb;
    }

    /**
     * 进行全屏切换
     */

    private void switchFullScreen() {
        // Portrait: leave full-screen if on; otherwise rotate to landscape, unless a tall
        // whiteboard page (ratio above 1) in whiteboard layout, which goes full-screen in place.
        // Landscape: leave full-screen or rotate to portrait.
        AppMethodBeat.i(33900);
        hideChatView();
        if (isVerticalScreen) {//如果是竖屏
            if (getIsFullScreenState()) {//如果已经是全屏状态了，则退出全屏
                isFullScreen = false;
                updateLayout();
            } else {
                if (mWhiteboardScale <= 1.0 || !isWBLayout()) {//不是白板布局或白板宽高比不大于1时，旋转屏幕
                    setHandToRotate(false);
                } else {//白板布局且宽高比大于1，直接切换成全屏显示
                    isFullScreen = true;
                    updateLayout();
                }
            }
        } else {
            if (getIsFullScreenState()) {
                isFullScreen = false;
                updateLayout();
            } else {
                setHandToRotate(true);
            }
        }
        AppMethodBeat.o(33900);
    }

    @Override
    protected void forbidRotation() {
        AppMethodBeat.i(33901);
        // When rotation is forbidden, landscape returns to portrait first, then the orientation
        // listener is switched off.
        if (!isVerticalScreen) {
            setHandToRotate(true);
        }
        enableOrientationListener(false);
        AppMethodBeat.o(33901);
    }

    @Override
    protected void freeRotation() {
        AppMethodBeat.i(33902);
        // Freeing rotation applies the whiteboard-ratio rule instead of enabling it
        // unconditionally.
        updateOrientationListener();
        AppMethodBeat.o(33902);
    }

    private void updateAVBtnView() {
        AppMethodBeat.i(33903);
        // Audio-only classes always show the audio state; others show the user's choice.
        if (StatusUtils.isAudioType(mLiveType)) {
            mLiveToolsView.setAVSelect(true);
            mLiveDetailView.setAVSelect(true);
        } else {
            mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
            mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
        }
        AppMethodBeat.o(33903);
    }

    private boolean isBigClass() {
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_BIGCLASS;
    }

    /**
     * Outside live class time the operation is refused with a notice.
     */
    private boolean isCanOper() {
        AppMethodBeat.i(33904);
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            showToast(R.string.diableoper);
            AppMethodBeat.o(33904);
            return false;
        }
        AppMethodBeat.o(33904);
        return true;
    }

    /**
     * Only big classes on the handler's last plan refuse line switching, with a notice.
     */
    private boolean isLastPlan() {
        AppMethodBeat.i(33905);
        if (isBigClass()) {
            if (null != mVerServerHandler && mVerServerHandler.isLastPlan()) {
                showToast(R.string.diableoperforlastplan);
                AppMethodBeat.o(33905);
                return true;
            }
        }
        AppMethodBeat.o(33905);
        return false;
    }

    private void getRoomInfo() {
        AppMethodBeat.i(33906);
        // Fetches the room title by class id from the configured room-info URL and puts it in the
        // top bar.
        NetRequest.newBuilder().setContext(getApplication())
                .setUrl(GK.getConfiguration(ConfigType.roominfourl.name()) + "?id=" + AppManager.getParamModule().getClassid()).setResponseHandler(new SuccessCallback() {
            @Override
            public void onSuccess(String response) {
                AppMethodBeat.i(33800);
                String name = JsonUtils.getTitle(response);
                mLiveTopBar.setTitle(name);
                AppMethodBeat.o(33800);
            }
        }).build().get();
        AppMethodBeat.o(33906);
    }

    private void startUpLoadMp3(final long spend_time_recoder, String clientPath, final String uuid) {
        AppMethodBeat.i(33907);
        // Uploads refuse when voice is closed or the user is muted; being offline only warns, and
        // the upload is still attempted.
        if (!isOpenAudio || isForbidChat) {
            showToast(R.string.closevoicechat);
            AppMethodBeat.o(33907);
            return;
        }
        if (!StatusUtils.isNetOk()) {
            showToast(R.string.nonetworktip);
        }
        // A placeholder keyed by the uuid shows upload progress until success removes it or
        // failure replaces it with a retry entry.
        mImChatShowView.addMessage(uuid);
        DebugLog.info("startUpLoadMp3:" + clientPath);
        recordAudioHandler.uploadLoad(clientPath, spend_time_recoder, uuid, new RecordAudioHandler.OnRecordAudioHandlerListener() {
            @Override
            public void onSuccess(String mp3FileUrl, final long duration, final String uuid) {
                AppMethodBeat.i(33804);
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(33801);
                        mImChatShowView.removeMessage(uuid);
                        // After a successful upload, network and chat permission are checked again
                        // before sending.
                        if (UIUtils.isNoNetWorkTip(mContext)) {
                            AppMethodBeat.o(33801);
                            return;
                        }
                        if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {
                            AppMethodBeat.o(33801);
                            return;
                        }
                        // The clip is sent as a text-flow string through the chat server when
                        // connected, otherwise through the live connection with type 0.
                        String chatString = TextFlowXml.buildTextFlow(spend_time_recoder, mp3FileUrl, uuid);
                        if (mChatConnectClient != null && mChatConnectClient.isConnected()) {
                            mChatConnectClient.ClientInvokeVoiceSend(chatString, AppManager.getUserProfile().getUserId()
                                    , AppManager.getUserProfile().getName(), AppManager.getUserProfile().getUserType(), AppManager.getUserProfile().getAccountType());
                        } else {
                            mLiveConnectClient.ClientInvokeSendChatVoice(chatString, 0);
                        }
                        mImChatSendView.setVisibility(View.INVISIBLE);
                        bottomTools.setVisibility(View.VISIBLE);
                        AppMethodBeat.o(33801);
                    }
                });
                AppMethodBeat.o(33804);
            }

            @Override
            public void onError(final String uuid, Exception e) {
                AppMethodBeat.i(33805);
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(33803);
                        // The failed entry's retry calls this method again with the same duration,
                        // path and uuid.
                        mImChatShowView.addMessageWithCallback(uuid, new ChatMessageAdapter.OnUploadFailedListener() {
                            @Override
                            public void onUpLoadFailed(final long spend_time_recoder, final String clientPath, final String uuid) {
                                AppMethodBeat.i(33802);
                                startUpLoadMp3(spend_time_recoder, clientPath, uuid);
                                AppMethodBeat.o(33802);
                            }
                        });
                        AppMethodBeat.o(33803);
                    }
                });
                AppMethodBeat.o(33805);
            }
        });
        AppMethodBeat.o(33907);
    }

    /**
     * 发送退出直播间的广播
     */
    private void quiteBroadcast() {
        // The quit broadcast carries type 0, the progress object and a token, and is limited to
        // this package.
        AppMethodBeat.i(33908);
        Intent intent = new Intent();
        intent.setAction(ReportConfig.liveQuiteClassRoomReceiver);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putSerializable("proObj", (Serializable) UserLiveReport.getInstance().getProObj());
        UrlUtils.setToken(bundle);
        intent.putExtras(bundle);
        intent.setPackage(getPackageName());
        sendBroadcast(intent, null);
        AppMethodBeat.o(33908);
    }

    /**
     * Kick notice for the host app, carrying only a token and limited to this package.
     */
    private void userKickBroadcast() {
        AppMethodBeat.i(33909);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        UrlUtils.setToken(bundle);
        intent.putExtras(bundle);
        intent.setAction(ReportConfig.userKickClassRoomReceiver);
        intent.setPackage(getPackageName());
        sendBroadcast(intent, null);
        AppMethodBeat.o(33909);
    }

    private void reloadWBImageData() {
        AppMethodBeat.i(33910);
        // The 10 ms delay lets the container change settle before the whiteboard image reloads.
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(33806);
                if (mWhiteBoardView != null) {
                    mWhiteBoardView.reLoadImage();
                }
                AppMethodBeat.o(33806);
            }
        }, 10);
        AppMethodBeat.o(33910);
    }

    /**
     * 显示问答界面
     */
    private void showQuestionChooseView(String type) {
        // Opening a question closes the input, stops recording, closes the line and QR dialogs,
        // resets both panels and pauses ads.
        AppMethodBeat.i(33911);
        hideChatView();
        if (mImChatSendView != null) {
            mImChatSendView.cancelRecording();
        }
        if (mSwitchLineDialog != null) {
            mSwitchLineDialog.dismiss();
        }
        tabSelectShowView.resetCounts();
        tabSelectChooseView.clearSelection();
        int tabType = ConvertUtil.getQuestionType(type);
        tabSelectShowView.setVisibility(View.GONE);
        tabSelectChooseView.setVisibility(View.VISIBLE);
        tabSelectChooseView.setSelectType(tabType);
        adManager.setAdPlaying(false);
        adManager.stopAd();
        closerQrCodeLine();
        AppMethodBeat.o(33911);
    }

    private void closerQrCodeLine() {
        AppMethodBeat.i(33912);
        if (null != liveChatFragment) {
            liveChatFragment.cancelQrDialog();
        }
        if (null != mSwitchLineDialog) {
            mSwitchLineDialog.dismiss();
        }
        AppMethodBeat.o(33912);
    }

    /**
     * True only when both question panels are gone.
     */
    private boolean isAllQuestionClose() {
        AppMethodBeat.i(33913);
        if (tabSelectShowView.getVisibility() == View.GONE && tabSelectChooseView.getVisibility() == View.GONE) {
            AppMethodBeat.o(33913);
            return true;
        }
        AppMethodBeat.o(33913);
        return false;
    }

    /**
     * Closing question panels resumes ads.
     */
    private void closeQuestionChooseView() {
        AppMethodBeat.i(33914);
        tabSelectShowView.setVisibility(View.GONE);
        tabSelectChooseView.setVisibility(View.GONE);
        adManager.setAdPlaying(true);
        AppMethodBeat.o(33914);
    }

    /**
     * handleQuestionInfo passes questionNum as type (not read here), questionInfo as the question
     * data and answerNum as the tab data, from which the selected option is computed.
     */
    private void updateQuestionShowViewData(String type, final String questionData, String tabData) {
        AppMethodBeat.i(33915);
        int tabType = ConvertUtil.getQuestionType(questionData);
        int SelectNum = ConvertUtil.getQuestionSelectNum(questionData, tabData);
        tabSelectShowView.setAllChooseViewType(tabType);
        tabSelectShowView.selectOption(SelectNum);
        AppMethodBeat.o(33915);
    }

    /**
     * 更新问答View的类型和高度
     */
    private void updateQuestionView() {
        AppMethodBeat.i(33916);
        // Portrait or full-screen panels are 380 dp tall; landscape panels are 180 dp.
        if (isVerticalScreen || getIsFullScreenState()) {
            tabSelectShowView.setType(1);
            tabSelectChooseView.setViewType(1);
            tabSelectShowView.setViewHeight(ScreenUtil.dpToPx(this, 380f));
            tabSelectChooseView.setViewHeight(ScreenUtil.dpToPx(this, 380f));
        } else {
            tabSelectShowView.setType(2);
            tabSelectChooseView.setViewType(2);
            tabSelectShowView.setViewHeight(ScreenUtil.dpToPx(this, 180f));
            tabSelectChooseView.setViewHeight(ScreenUtil.dpToPx(this, 180f));
        }
        AppMethodBeat.o(33916);
    }

    /**
     * Built once per activity on the first class entry; it configures the ad service base URL,
     * room and web ids, host container, scale and margins, and the lianmai callbacks.
     */
    private void initADManager() {
        AppMethodBeat.i(33917);
        if (adManager != null) {
            AppMethodBeat.o(33917);
            return;
        }
        ApiConfig.setBaseUrl(String.valueOf(GK.getConfiguration(ConfigType.adapi.name())));
        adManager = new AdBuilder()
                .setContext(this)
                .setPlatform("app")
                .setRoomId(Integer.parseInt(mClassModule.getClassId()))
                .setSource("exampleorg")
                .setWebId(Integer.parseInt(mClassModule.getWebId()))
                .setOffsetX(0)
                .setContainer(adRootview)
                .setScale(0.16)
                .setMarginBottom(com.dramevel.koo_core.util.screen.ScreenUtil.dpToPx(this, 60.0F))
                .setMarginRight(ScreenUtil.dpToPx(this, 10.0F))
                .setCallback(new AdEventCallback() {
                    @Override
                    public void onDisConnect() {
                        AppMethodBeat.i(33809);
                        super.onDisConnect();
                        hiddenLoadingView();
                        AppMethodBeat.o(33809);
                    }

                    @Override
                    public void onConnectSuccess() {
                        AppMethodBeat.i(33810);
                        super.onConnectSuccess();
                        AppMethodBeat.o(33810);
                    }

                    @Override
                    public void onLianMaiReceiveType(int type) {
                        AppMethodBeat.i(33811);
                        super.onLianMaiReceiveType(type);
                        // Type 6 enables recording mode and type 1 allows lianmai; any other type
                        // cancels pending dialogs or sessions with a notice.
                        liveMode = type;
                        if (!canLianMai()) {
                         if ((interactDialog!=null&&interactDialog.isShowing())||(promptDialog!=null&&promptDialog.isShowing())||getLianmaiStatus()!=0){
                             showToast(R.string.lianmai_teacher_cancel);
                         }
                         hiddenLoadingView();
                        }else {
                            // Allowing lianmai forces video playback and moves to the lianmai
                            // layout, which stops the class stream.
                            mIsOnlyPlayAudio=false;
                            mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                            mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
                            switchLianMaiLayout();
                            updateLayout();
                        }
                        AppMethodBeat.o(33811);
                    }

                    @Override
                    public void onLianMaiStatusChange(int status) {
                        AppMethodBeat.i(33812);
                        super.onLianMaiStatusChange(status);
                        lianmaiStatus = status;
                        // Any nonzero status closes both dialogs, since a session or request is
                        // already in progress.
                        if (lianmaiStatus!=0&&interactDialog!=null&&promptDialog!=null){
                            promptDialog.dismiss();
                            interactDialog.dismiss();
                        }
                        updateLayout();
                        AppMethodBeat.o(33812);
                    }

                    @Override
                    public void onLianMaiReceiveNotice(int notice) {
                        AppMethodBeat.i(33813);
                        super.onLianMaiReceiveNotice(notice);
                        // An invitation is handled only when lianmai is allowed and dialogs exist:
                        // ads stop, recording is cancelled, voice is disabled and the tools hide.
                        if (canLianMai()&&promptDialog!=null){
                            if (interactDialog.isShowing()){
                                interactDialog.dismiss();
                            }
                            adManager.stopAd();
                            switchNoEndLianMaiLayout();
                            if (mImChatSendView.isRecording()) {
                                showToast(R.string.lianmai_closevoicechat);
                            }
                            mImChatSendView.cancelRecording();
                            mImChatSendView.setUserCanSendRecord(false);
                            hideDetailAndToolsView();
                            // Notice 1 asks for audio and notice 2 for video; consentChecked is
                            // set to match.
                            if (notice == 1) {
                                LiveReporter.getInstance().sendReport(LiveReporter.getInstance().buildTypedAction(1));
                                promptDialog.setMessage("老师正在邀请你\n音频互动");
                                promptDialog.consentChecked = false;
                            } else if (notice == 2) {
                                LiveReporter.getInstance().sendReport(LiveReporter.getInstance().buildTypedAction(2));
                                promptDialog.setMessage("老师正在邀请你\n视频互动");
                                promptDialog.consentChecked = true;
                            }
                        }
                        AppMethodBeat.o(33813);
                    }

                    @Override
                    public void onLianMaiSuccess(LianMaiBean bean) {
                        AppMethodBeat.i(33814);
                        super.onLianMaiSuccess(bean);
                        // A success arriving while stopped or idle is answered with
                        // requestApproveLianMai and the countdown is cancelled instead of joining.
                        if (isActivityStop || getLianmaiStatus() == 0) {
                            adManager.requestApproveLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                            hiddenLoadingView();
                            AppMethodBeat.o(33814);
                            return;
                        }
                        if (liveManage != null) {
                            //埋点上报
                            LiveReporter.getInstance().sendReport(LiveReporter.getInstance().requestStatus());
                            switchLianMaiSuccessLayout();
                            mediaStateManager.setCountdownVisibility(View.GONE);
                            // Type 1 stops the camera preview for an audio session; type 2 keeps
                            // it for video.
                            if (bean.getLiveType() == 1) {
                                liveManage.stopPreview();
                                mediaStateManager.setState("audio_connected");
                            } else if (bean.getLiveType() == 2) {
                                mediaStateManager.setState("video_connected");
                            }
                            updateLayout();
                            mediaStateManager.cancelCountdown();
                            // Joins the media room with the ad channel's app id, signature and
                            // key; the channel name must be numeric for Integer.valueOf.
                            liveManage.enterRoom(bean.getAppId(), AppManager.getUserProfile().getWebId(), Integer.valueOf(bean.getChannelName()),
                                    bean.getUserSig(), bean.getPrivateMapKey(), new RoomListener() {
                                        @Override
                                        public void onEnterRoom(long elapsed) {
                                            AppMethodBeat.i(33807);
                                            // A negative elapsed value means joining failed, which
                                            // is treated like a break.
                                            if (elapsed < 0) {
                                                showToast(R.string.lianmai_break);
                                                adManager.requestApproveLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                                                hiddenLoadingView();
                                            }
                                            AppMethodBeat.o(33807);
                                        }

                                        @Override
                                        public void onExitRoom() {
                                        }

                                        @Override
                                        public void onError(int code, String msg) {
                                            AppMethodBeat.i(33808);
                                            // Any nonzero engine error ends the session with its
                                            // code shown.
                                            if (code != 0) {
                                                showToast("已断开 " + code);
                                                adManager.requestApproveLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                                                hiddenLoadingView();
                                            }
                                            AppMethodBeat.o(33808);
                                        }

                                        @Override
                                        public void onUserVideoAvailable(String userId, boolean available) {

                                        }
                                    });
                        }
                        AppMethodBeat.o(33814);
                    }

                    @Override
                    public void onLianMaiNowUid(int uid) {
                        AppMethodBeat.i(33815);
                        super.onLianMaiNowUid(uid);
                        int proxyId = Integer.valueOf(AppManager.getUserProfile().getWebId());
                        // When the current speaker id equals this user's web id, a cancel is
                        // requested.
                        if (proxyId == uid) {
                            adManager.requestCancelLianMai(uid);
                        }
                        AppMethodBeat.o(33815);
                    }

                    @Override
                    public void onLianMaiResponse(int errNo, String errInfo) {
                        AppMethodBeat.i(33816);
                        super.onLianMaiResponse(errNo, errInfo);
                        if (errNo != 0) {
                            hiddenLoadingView();
                            showToast(LiveMainActivity.this.getString(R.string.lianmai_teacher_cancel) + "   " + errInfo);
                        }
                        AppMethodBeat.o(33816);
                    }

                    @Override
                    public void onLianMaiCancelResponse(int errNo, String errInfo) {
                        AppMethodBeat.i(33817);
                        super.onLianMaiCancelResponse(errNo, errInfo);
                        // A successful cancel resets the local state.
                        if (errNo == 0) {
                            mediaStateManager.hangUp();
                        }
                        AppMethodBeat.o(33817);
                    }

                    @Override
                    public void onLianMaiEndResponse(int errNo, String errInfo) {
                        AppMethodBeat.i(33818);
                        super.onLianMaiEndResponse(errNo, errInfo);
                        // When the session ends, dialogs close and the layout returns to the one
                        // for the class type.
                        hideLianmaiGD();
                        switchNoLianMainLayout();
                        hiddenLoadingView();
                        AppMethodBeat.o(33818);
                    }


                    @Override
                    public void onLianMaiEndNotice(int notice) {
                        AppMethodBeat.i(33819);
                        super.onLianMaiEndNotice(notice);
                        showToast(R.string.lianmai_teacher_break);
                        hideLianmaiGD();
                        switchNoLianMainLayout();
                        hiddenLoadingView();
                        //埋点上报
                        LiveReporter.getInstance().sendReport(LiveReporter.getInstance().requestOnlineCount());
                        AppMethodBeat.o(33819);
                    }

                    @Override
                    public void onLianMaiTeacherCancleNotice(int notice) {
                        AppMethodBeat.i(33820);
                        super.onLianMaiTeacherCancleNotice(notice);
                        showToast(R.string.lianmai_teacher_cancel);
                        hiddenLoadingView();
                        AppMethodBeat.o(33820);
                    }

                    @Override
                    public void onLianMaiNetBreak(int notice) {
                        AppMethodBeat.i(33821);
                        super.onLianMaiNetBreak(notice);
                        if (getLianmaiStatus() != 0) {
                            showToast(R.string.lianmai_teacher_cancel);
                            hiddenLoadingView();
                        }
                        AppMethodBeat.o(33821);
                    }

                    @Override
                    public void onLianMaiFeedbackResponse(int errNo, String errInfo) {
                        AppMethodBeat.i(33822);
                        super.onLianMaiFeedbackResponse(errNo, errInfo);
                        if (errNo != 0) {
                            showToast(R.string.lianmai_teacher_cancel);
                            hiddenLoadingView();
                        }
                        AppMethodBeat.o(33822);
                    }

                    @Override
                    public void onTimerStart(int time) {
                        AppMethodBeat.i(33823);
                        super.onTimerStart(time);
                        // Timer events drive the countdown view.
                        timerCount.setCountTime(time);
                        AppMethodBeat.o(33823);
                    }

                    @Override
                    public void onTimeStop(int time) {
                        AppMethodBeat.i(33824);
                        super.onTimeStop(time);
                        timerCount.hide();
                        showToast(R.string.timer_count_close);
                        AppMethodBeat.o(33824);
                    }
                }).build();
        adManager.connect();
        // A large ad takes over the screen: tools hide, recording stops and the lianmai layout
        // applies.
        adManager.setAdShowStateListener(new AdShowStateListener() {
            @Override
            public void onAdShowLarge() {
                AppMethodBeat.i(33825);
                hideDetailAndToolsView();
                if (mImChatSendView != null) {
                    mImChatSendView.cancelRecording();
                }
                switchNoEndLianMaiLayout();
                AppMethodBeat.o(33825);
            }

            @Override
            public void onAdShowSmall() {
            }
        });
        AppMethodBeat.o(33917);
    }

    /**
     * Always stops the class stream; from video layout it rebuilds with only the whiteboard big
     * and the small window empty.
     */
    private void switchLianMaiLayout() {
        AppMethodBeat.i(33918);
        this.mLiveVideoView.stopPlay();
        if (!isWBLayout()) {
            this.mCurLayout = SysConstant.WBLAYOUT;
            this.mBigLayoutView.removeAllViews();
            this.mMinlayoutView.removeAllViews();
            this.mBigLayoutView.addView(this.mWhiteBoardView);
            this.mBigLayoutView.addView(this.mLiveDetailView);
            this.mBigLayoutView.addView(this.errorView);
            this.updateLayout();
            this.reloadWBImageData();
        }
        AppMethodBeat.o(33918);
    }

    private void updateErrorView() {
        AppMethodBeat.i(33919);
        // Inline style in normal portrait, full-screen style otherwise.
        if (isVerticalScreen && !getIsFullScreenState()) {
            errorView.setFullScreen(false);
        } else {
            errorView.setFullScreen(true);
        }
        AppMethodBeat.o(33919);
    }

    /**
     * Shows the no-network error, hides the tools, and remembers when the small window was hidden
     * so it can be restored.
     */
    private void showErrorViewForNoNetWork() {
        AppMethodBeat.i(33920);
        errorView.setErrorType(ErrorView.ERROR_TYPE_NONENET);
        errorView.setVisibility(View.VISIBLE);
        hidenToolsView();
        if (mDragFrameLayout.getVisibility() == View.VISIBLE) {
            mDragFrameLayout.setVisibility(View.GONE);
            isHidenForNet = true;
        }
        AppMethodBeat.o(33920);
    }

    private void hideErrorView() {
        AppMethodBeat.i(33921);
        errorView.setVisibility(View.INVISIBLE);
        if (isHidenForNet) {
            mDragFrameLayout.setVisibility(View.VISIBLE);
            isHidenForNet = false;
        }
        AppMethodBeat.o(33921);
    }

    /**
     * The media engine also gets each orientation change so its video follows the device.
     */
    @Override
    protected void onLayoutOrientationChanged(int orientation) {
        AppMethodBeat.i(33922);
        super.onLayoutOrientationChanged(orientation);
        if (liveManage != null) {
            liveManage.onOrientationChanged(orientation);
        }
        AppMethodBeat.o(33922);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppMethodBeat.i(33923);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All permission results go to PermissionChecker, which calls back the pending request.
        PermissionChecker.getInstance(mContext).onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppMethodBeat.o(33923);
    }

    /**
     * Fixed 4:3 ratio used for every small-window and video-height calculation.
     */
    private double getVideoScale() {
        return 0.75;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /** Runs on the class-mode request's thread; the views are set up on the main thread. */
    private void applyDynamicPermission() {
        mainUIHandler.post(new Runnable() {
            @Override
            public void run() {
                PermissionChecker.getInstance(mContext).request(true, new PermissionCallback() {
                    @Override
                    public void onResult(boolean needVideo, boolean granted) {
                        if (granted) {
                            initLianMai();
                        }
                    }
                });
            }
        });
        // The big-class server lookup starts right away, whether or not the permission is granted;
        // only initLianMai waits for the grant.
        initLiverProxyServer();
    }

    /** Runs on the class-mode request's thread; the views are set up on the main thread. */
    private void initNormalClassModel() {
        mainUIHandler.post(new Runnable() {
            @Override
            public void run() {
                initLianMai();
            }
        });
    }

    /**
     * Portrait requests landscape and landscape requests portrait.
     */
    private void changeOrientation() {
        setHandToRotate(!isVerticalScreen);
    }

    private void showLianmaiView() {
        switchLianMaiLayout();
    }

    private void switchLianMaiSuccessLayout() {
        switchLianMaiLayout();
    }

    private void switchNoEndLianMaiLayout() {
        switchLianMaiLayout();
    }

    /**
     * Leaving lianmai restores the layout for the current class type.
     */
    private void switchNoLianMainLayout() {
        updateLayoutByLiveType();
    }

    private void hideLianmaiGD() {
        if (interactDialog != null) {
            interactDialog.dismiss();
        }
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    private void hideDetailAndToolsView() {
        hidenToolsView();
    }

    /**
     * Reset covers both dialogs, the engine and the stalled stream.
     */
    private void resetInteractState() {
        stopLianMaiReset();
    }

    private void clearInteraction() {
        closeQuestionChooseView();
    }

    private void refreshInteractViews() {
        updateLianMaiBtnState();
    }

    /**
     * Ends the request on the ad channel and resets locally; it is used on network loss.
     */
    private void cancelVideoLianMai2() {
        adManager.requestEndLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
        stopLianMaiReset();
    }

    /**
     * Only liveMode 1, set by the ad channel, allows lianmai.
     */
    private boolean canLianMai() {
        return liveMode == 1;
    }

    private void lianmaiAction() {
        inviteTeacherLianMai();
    }

    /** Hides the ad's waiting state; the room shows no loading view of its own. */
    private void hiddenLoadingView() {
        // Only the lianmai countdown is cancelled here.
        if (mediaStateManager != null) {
            mediaStateManager.cancelCountdown();
        }
    }

    private boolean isFullScreenShowing() {
        return isFullScreen;
    }

    private boolean isFullScreen() {
        return isFullScreen;
    }

    private void setSmallScreenOrigin() {
        updateLayout();
    }

    private void switchScreen() {
        switchFullScreen();
    }

    private void exit(boolean toPortrait) {
        exitLandscape(toPortrait);
    }

    /**
     * True goes back to portrait and leaves full-screen; false closes the room.
     */
    private void exitLandscape(boolean toPortrait) {
        if (toPortrait) {
            isFullScreen = false;
            setHandToRotate(true);
        } else {
            finish();
        }
    }

    /**
     * Rotation counts as locked whenever the base class reports it cannot rotate.
     */
    private boolean isLockRotation() {
        return !isCanRotation();
    }

    private void setActivityToVer() {
        setHandToRotate(true);
    }

    private void setActivityToHor() {
        setHandToRotate(false);
    }

    /**
     * Copies the stored whiteboard ratio into the active one, relayouting only when asked.
     */
    private void setImageRatioWidthNow(boolean refresh) {
        mWhiteboardScale = mWhiteboardScaleTemp;
        if (refresh) {
            updateLayout();
        }
    }

    private void setImageRatioNow(boolean refresh) {
        if (refresh) {
            updateLayout();
        }
    }

    /**
     * Forces the portrait page ratio 0.75, relayouting only when asked.
     */
    private void setImageRatioPortrait(boolean refresh) {
        mWhiteboardScale = 0.75;
        if (refresh) {
            updateLayout();
        }
    }

    private void setSmallScreenOri(boolean refresh) {
        if (refresh) {
            updateLayout();
        }
    }

    private void resetScreenOri(boolean refresh) {
        mWhiteboardScale = mWhiteboardScaleTemp;
        if (refresh) {
            updateLayout();
        }
    }

    private void hideTopAction() {
        mLiveTopBar.setVisibility(View.GONE);
    }

    private void setTopViewState() {
        mLiveTopBar.setVisibility(View.VISIBLE);
    }

    /**
     * The bottom tools follow the top bar: visible with it, gone otherwise.
     */
    private void setBottomViewState() {
        bottomTools.setVisibility(mLiveTopBar.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies the top bar's visibility onto the mark view.
     */
    private void updateMarkViewState() {
        markView.setVisibility(mLiveTopBar.getVisibility());
    }

    private void hideQuestionViews() {
        closeQuestionChooseView();
    }

    private void handleQuestionStart(String questionInfo) {
        showQuestionChooseView(questionInfo);
    }

    private void handleQuestionInfo(String questionInfo, String questionNum, String answerNum) {
        updateQuestionShowViewData(questionNum, questionInfo, answerNum);
    }

    /**
     * Disables the open-audio button for 1000 ms so rapid taps cannot flip the voice state twice.
     */
    private void noRepeatOpenVoice() {
        openAudioBtn.setEnabled(false);
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openAudioBtn.setEnabled(true);
            }
        }, 1000);
    }

    private void sendVoiceMessage(long recordTime, String localPath, String webPath) {
        startUpLoadMp3(recordTime, localPath, webPath);
    }

    /**
     * Replays only a live class whose player has stopped.
     */
    private void checkMediaPlayerIsBreak() {
        if (StatusUtils.isClassLive(mLiveStatus) && !mLiveVideoView.isPlaying()) {
            rePlayLiveMedia();
        }
    }

    private void showNetInterruptError() {
        showErrorViewForNoNetWork();
    }

    private void onNetUnavailable() {
        showErrorViewForNoNetWork();
    }

    /**
     * Free-play changes apply only during live class time.
     */
    private boolean shouldApplyFreePlay() {
        return StatusUtils.isClassLive(mLiveStatus);
    }

    private void handleResumeNotify() {
        onResumePlay();
    }

    /**
     * Replays the current stream with the current server and audio-only flag.
     */
    private void getRTMPRequest() {
        rePlayLiveMedia();
    }

    private boolean isPlayerOperable() {
        return isCanOper();
    }

    private boolean isSwitchLineDisabled() {
        if (isLastPlan()) {
            showToast(R.string.diableoperforlastplan);
            return true;
        }
        return false;
    }

    private void switchLines() {
        showSwitchLineDialog();
    }

    private void showEvaluateDialog() {
        popEvaluteViewDialog();
    }

    private void publishError(String msg) {
        showToast(msg);
    }

    /**
     * Stops the stream and resets the layout for the class type when the big class is not live.
     */
    private void reJar() {
        stopLiveMedia();
        updateLayoutByLiveType();
    }

    private void showMusic() {
        updateAVBtnView();
    }

    private void showChat() {
        updateChatView();
    }

    private void initRemote() {
        playLiveMedia();
    }

    /**
     * Whether big-class chat goes to the barrage in portrait.
     */
    private boolean btnVideoSetting() {
        return isFullScreen;
    }

    private boolean canShowInLandscape() {
        return isFullScreen;
    }

    private ChatWebModle createSystemChatModle(String msg) {
        return createSysChatMsg(msg);
    }

    private ChatWebModle getChatWebModle(String msg) {
        return createSysChatMsg(msg);
    }

    private void refreshChatStatus() {
        updateChatView();
    }

    private void updateChatState() {
        updateChatView();
    }

    /**
     * Clears whiteboard and barrage before a big-class reconnect so stale drawings and messages
     * are not kept.
     */
    private void clearAll() {
        mWhiteBoardView.clearData();
        if (mBarrageView != null) {
            mBarrageView.clearAll();
        }
    }

    private void retryConnect() {
        reConnect();
    }

    private void connectLive() {
        startConnect();
    }

    private void restartChat() {
        startConnectChat();
    }

    private void onChatDisconnected() {
        reConnectChat();
    }

    private void signIn() {
        sendUserDeivce();
    }

    private void startStreamPlay() {
        playLiveMedia();
    }

    private void stopStreamPlay() {
        stopLiveMedia();
    }

    private void switchStreamPlay() {
        rePlayLiveMedia();
    }

    private void refreshLiveLayout() {
        updateLayoutByLiveType();
    }

    private void refreshLiveType() {
        mLiveVideoView.setLiveType(mLiveType);
    }

    private void refreshLiveStatus() {
        mLiveVideoView.setLiveStatus(mLiveStatus);
        mLiveDetailView.setClassType(mLiveStatus);
        updateReportStatus();
    }

    private void refreshMediaTypeViews() {
        updateAVBtnView();
    }

    private void refreshEnterViews() {
        updateTopStatusLayout();
        updateChatView();
    }

    private void onClassEntered() {
        initADManager();
        getRoomInfo();
    }

    private void updateMediaControls() {
        updateAVBtnView();
    }

    private void handleClassOver() {
        stopLiveMedia();
    }

    private void onClassEnded() {
        notifyShowEvaluteView();
    }

    private void releaseResources() {
        releaseAll();
    }

    /**
     * True whenever the notice overlay is not visible; callers hide the overlay only when this is
     * false.
     */
    private boolean isToastSuppressed() {
        return toastView.getVisibility() != View.VISIBLE;
    }

    private void onWhiteBoardAdLoaded() {
        updateWhiteBoardAD();
    }

    private void openAdUrl(String url) {
        setADWebViewUrl(url);
    }
}
