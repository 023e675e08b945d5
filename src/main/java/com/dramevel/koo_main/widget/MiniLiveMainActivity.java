/*
 * Runs a participant's view of a live class. It reads room parameters from the launching intent
 * and resolves the proxy and chat servers. It then connects to both and reacts to their callbacks
 * by moving the whiteboard, the teacher video and the local camera between the big container and
 * the overlap window. Teacher media plays from a URL built from the selected media server and
 * curStreamName; local camera and mic are pushed through a CameraLivingHelper that is built on
 * first use. Much of the state is shared across callbacks, so each class-state change stores
 * mLiveStatus or mLiveType first and then refreshes the layout, reports and local capture. The
 * code needs initView before initData and initData before initEvent, because each uses views or
 * objects the previous one creates; releaseAll is guarded by isDestory so teardown happens once.
 */
package com.dramevel.koo_main.widget;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.example.whiteboard.view.WhiteBoardView;
import com.talrebex.jmedia.laifeng.CameraLivingHelper;
import com.talrebex.jmedia.laifeng.ui.CameraLivingView;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.Floating.FloatingWidget;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.countdownview.CountDownView;
import com.dramevel.koo_common.dialog.CameraChooseDialog;
import com.dramevel.koo_common.util.WindowHelper;
import com.dramevel.koo_common.overlapview.OverLapLayoutView;
import com.dramevel.koo_common.sideslipview.LiveLineItem;
import com.dramevel.koo_common.sideslipview.LiveLinePopup;
import com.dramevel.koo_common.systemmessages.SystemNoticeView;
import com.dramevel.koo_main.anim.PraisePlusOneAnim;
import com.dramevel.koo_main.dialog.SwitchLineDialog;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.handler.ChatServerHandler;
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.handler.MiniLiveServerHandler;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.UserProfile;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.recordaudio.RecordAudioHandler;
import com.dramevel.koo_main.view.AudioView;
import com.dramevel.koo_main.view.DragFrameLayout;
import com.dramevel.koo_main.view.LiveToolsView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.MiniLiveDetailView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.TopNewsView;
import com.dramevel.koo_main.view.ad.AdWebView;
import com.dramevel.koo_main.view.ad.AdvertisView;
import com.dramevel.koo_main.view.topbar.MiniLiveTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.LiveVerConnectClient;
import com.dramevel.koo_rtmpt.MiniLiveConnectClient;
import com.tencent.matrix.trace.core.AppMethodBeat;
import java.util.Date;
import java.util.List;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.bumptech.glide.Glide;
import com.dramevel.log.DebugLog;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.koo_common.alarm.AlarmListener;
import com.dramevel.koo_common.alarm.AlarmReceiver;
import com.dramevel.koo_core.ui.statusbar.StatusBarColor;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.Configurater;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.config.LoadConfig;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.handler.NewSetHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.chat.listener.ChatSendListener;
import com.dramevel.chat.listener.ChatShowViewClickListener;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.voicemodule.VoiceRecordListener;
import com.dramevel.koo_common.InterNetListening.NetworkStateListener;
import com.dramevel.koo_common.overlapview.DragFrameListener;
import com.dramevel.koo_core.util.screen.ScreenUtil;
import com.dramevel.koo_main.dialog.EvaluteViewDialog;
import com.dramevel.koo_main.listener.OnDoubleClickListener;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.dramevel.koo_main.utils.ButtonUtils;
import com.dramevel.koo_main.utils.UIUtils;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_main.module.SwitchLineModule;
import com.dramevel.koo_main.utils.convert.LineConvertUtil;
import com.dramevel.koo_main.utils.url.UrlUtils;
import java.io.Serializable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.dramevel.koo_core.param.CipherUtil;
import com.dramevel.koo_core.param.ParamUtils;
import com.dramevel.koo_main.KooVersion;
import com.dramevel.koo_main.module.ParamModule;
import com.widget.Interface.RoomParams;
import android.os.Build;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectMiniLiveMsg;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.dramevel.koo_main.advert.AdvertInfo;
import com.dramevel.koo_main.advert.AdvertRequest;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.utils.ToastUtil;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.talrebex.jmedia.laifeng.stream.sender.rtmp.RtmpSender;
import com.dramevel.chat.adapter.ChatMessageAdapter;
import com.dramevel.chat.voicemodule.util.TextFlowXml;
import com.dramevel.koo_common.permission.PermissionCallback;
import com.dramevel.koo_core.net.NetRequest;
import com.dramevel.koo_core.net.callback.SuccessCallback;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.utils.KooStringUtils;
import com.dramevel.koo_main.utils.json.JsonUtils;
import android.support.annotation.NonNull;
import com.dramevel.koo_common.permission.PermissionResultListener;
import com.dramevel.koo_common.permission.PermissionUtil;
import com.dramevel.koo_main.handler.ProxyTestSpeed;

public class MiniLiveMainActivity extends BaseActivity {
/**
 * Request code for the storage prompt; verifyStoragePermissions passes the literal 1, which holds
 * the same value.
 */
private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, but only the write permission is checked
     * before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Room identity built by initParams from the encoded p parameter and the encrypted classId; it
     * stays null when the launching intent carries no RoomParams, and initData reads it right
     * after initParams.
     */
    private ClassModule mClassModule = null;
/**
 * Proxy connection for room events, chat fallback, praise and device-status notices; every
 * startConnect call replaces it, and the error handler releases it before each retry.
 */
private MiniLiveConnectClient mLiveConnectClient = null;
/**
 * Paired with mVerServerHandler for the big-class mode selected by mLiveModeType.
 */
private LiveVerConnectClient mLiveVerConnectClient = null;
/**
 * Separate chat-server connection; the text and voice send paths prefer it while isConnected() is
 * true and otherwise fall back to mLiveConnectClient.
 */
private ChatConnectClient mChatConnectClient;
/**
 * Taken from getNextAddr in startConnect and echoed in the userBaseInfo diagnostic reply.
 */
private AddrModule curAddrModule;//当前直播地址对象（串流）
    /**
     * Assigned before the null check in startConnectChat, so it is null after a failed lookup.
     */
    private AddrModule curChatAddrModule;//聊天服务器地址对象
    /**
     * Resolves proxy and media-server lists. Its listener drives startConnect, initChatServer and
     * the line list, and in normal mode getCurAddr reads the selected media server from it.
     */
    private MiniLiveServerHandler mServerHandler;
private LiveVerServerHandler mVerServerHandler;
private ChatServerHandler mChatServerHandler;
/**
 * When true, play URLs get the ?only-audio=1 suffix; both AV buttons flip it and apply it through
 * rePlayLiveMedia.
 */
private boolean mIsOnlyPlayAudio = false;
    /**
     * Lifecycle marker: getLayoutId sets 0, classEnter sets 1 and releaseAll sets 2. startConnect
     * and startConnectChat refuse to connect at 2, and isExitLiveClass treats 2 as exited.
     */
    private int mActivityStatus = 0;
    /**
     * WBLAYOUT or VIDELLAYOUT. It picks the sizing branch in updateLayout and the page-number
     * visibility in updateWBView, so it must change whenever the first child of mBigLayoutView
     * changes.
     */
    private int mCurLayout = SysConstant.WBLAYOUT;
    /**
     * Height-to-width ratio for whichever container holds the whiteboard: 0.75 for landscape
     * pages, 1.25 after onAVType for portrait pages in normal lives, and 0.75 again for share-desk
     * lives.
     */
    private double mWhiteboardScale = 3 / 4.0;//白板显示比例
    /**
     * Every getVideoScale call overwrites it with 0.75, so the teacher video is always sized as a
     * 4:3 box.
     */
    private double mVideoScale = 3 / 4.0;//视频显示比例
    private boolean isDocType = false;//当前观看主窗口
    private NetWorkListener mNetWorkUtils;
    /**
     * Bound to the main looper, so every runnable posted on it runs on the UI thread. Posts with
     * equal delays run in posting order.
     */
    private Handler mainUIHandler = new Handler(Looper.getMainLooper());
private MiniLiveTopBar mLiveTopBar;
private boolean isTopStatusVisable = true;//顶部工具栏是否显示
    private WhiteBoardView mWhiteBoardView;
private int shapeIndex = 0;
private LiveVideoView mLiveVideoView;
private ContolerView mBigLayoutView;
private BarrageView mBarrageView;
private ImChatShowView mImChatShowView;
private ImChatSendView mImChatSendView;
/**
 * Barrage messages are added only while this is true and the screen is landscape or full screen;
 * turning it off from the top bar also clears the barrage.
 */
private boolean mBarrageisOpen = false;//弹幕控件默认不打开
    private LiveToolsView mLiveToolsView;//底部控件
    private MiniLiveDetailView mLiveDetailView;//直播室详情
    /**
     * When true in portrait, updateLayout uses the full-screen sizing branch; back and the top-bar
     * left button clear it first instead of leaving.
     */
    private boolean isFullScreen = false;//是否全屏
    private OverLapLayoutView overLapLayoutView;//叠窗
    private CountDownView classStatusTipsView;//下课了提示数
    private RelativeLayout markView;
/**
 * Created lazily by updateTopStatusLayout. showToolsView and hidenToolsView call it without a null
 * check, so updateTopStatusLayout has to run before them, as it does in initData.
 */
WindowHelper statusBarUtils;//沉浸式状态栏
    private RelativeLayout bottomTools;
private ImageView showMinVideoImageView;
private AppCompatImageView defalutImageView;
private RelativeLayout mMinlayoutView;
private DragFrameLayout mDragFrameLayout;
private ImageView switchLayoutImageView;
private SystemNoticeView noticeSystemView;
private PraiseView mPraiseView;
private PraisePlusOneAnim mPraisePlusOneAnim;
private RelativeLayout bottomBlack;
private RelativeLayout hide_wb_view;
private RelativeLayout hiden_teacher_view;
private ImageView hidenMinVideoImageView;
private RelativeLayout hiden_student_view;
private AdWebView mAdWebView;
private TopNewsView mTopNewsView;
/**
 * Built once by initCameraHelpe on the first local open and kept for the activity's life; the stop
 * paths return early while it is null.
 */
private CameraLivingHelper liveHelper;
private CameraLivingView cameraLivingView;
private FloatingWidget floatingWidget;//悬浮的直播窗口
    private AdvertisView mChatADView;
private AdvertisView mWhiteBoardADView;
private LiveLinePopup liveLinePopView;//直播线路pop
    /**
     * Uploads recorded voice files; created in initData with the room's encrypted key and the
     * sep/exp parameters.
     */
    private RecordAudioHandler recordAudioHandler;
/**
 * Name of the teacher stream to play. playAudioStatus, playAVMediaChange and openDeskShare set it,
 * and clearTeacherStream and stopLiveMedia clear it; playback is skipped while it is blank.
 */
private String curStreamName;
private SwitchLineDialog mSwitchLineDialog;
    /**
     * initData sets NORMAL. Only LIVE_MODE_TYPE_BIGCLASS makes getCurAddr, getLineList, isBigClass
     * and isLastPlan use the big-class handler and checks.
     */
    private int mLiveModeType = SysConstant.LIVE_MODE_TYPE_NORMAL;
    /**
     * Set when a userIn event has len 1 and cleared when that user leaves; praising is refused
     * while it is null because the praise call needs its webId.
     */
    private UserProfile teacherProfile = null;
/**
 * Whether voice chat is allowed. Server openVoiceBc/closeVoiceBc events and the local button
 * toggle it, classEnter resets it to false, and updateChatView and startUpLoadMp3 read it.
 */
private boolean isOpenAudio = false;//音频开启
    /**
     * Starts true and onResume clears it. While it is true, play calls record the URL without
     * starting, and onResume uses the stored URLs to restart playback after onStop.
     */
    private boolean isActivityStop = true;//activity是否处于后台
    /**
     * True until the first proxy error schedules a reconnect. While it is true, history chat is
     * shown and enableChat and disableOneChat always post a system notice.
     */
    private boolean isFirstConnect = true;
/**
 * rePlayLiveMedia sets it and the video view's onSuccess and onError clear it; line and AV
 * switching are refused while it is true.
 */
private boolean isRePlaying = false;//是否正在重新播放
    /**
     * Set when chat arrives in landscape or full screen; updateLayout refreshes the chat list once
     * on the way back to portrait and then clears it.
     */
    private boolean isReceverMsgForFullScreen = false;//准备接手全屏消息
    private String mLiveVerStreamName;//正在播放直播流
    private AppCompatButton openAudioBtn;//转为语音
    private AudioView audioView;
private GKReceiver mGKReceiver;
private String curLiveStreamName;
    private CameraChooseDialog mCameraChooseDialog = null;
/**
 * Both stay null until classEnter; the StatusUtils checks receive them in that state before then.
 */
private LiveStatusEnum mLiveStatus;
private LiveTypeEnum mLiveType;
private String teacherId;
private String mLocalIp;
    /**
     * Last built teacher URL. It is kept across onStop so onResume can restart it, and
     * stopLiveMedia and a class pause clear it.
     */
    private String curPlayUrl = null;
    /**
     * Background music URL, kept while the server says play so onResume can restart it; stop
     * actions, class start and class resume clear it.
     */
    private String curMusicUrl = null;
    private Date downTime = null;
/**
 * Consecutive proxy reconnect count, compared against SysConstant.MAX_CONNECT; classEnter resets
 * it to 0, so a successful entry restores the full retry budget.
 */
private int mainCurConnectIndex = 0;
/**
 * Set once by releaseAll; both connection error handlers stop retrying once it is true.
 */
private boolean isDestory = false;
    /**
     * Boxed, and it starts true, so chat sending is blocked until the server's enableChat says
     * otherwise.
     */
    private Boolean isDisableChat = true;
    /**
     * Per-user ban from disableOneChat; in updateChatView it overrides every other chat flag.
     */
    private Boolean isForbidChat = false;
    /**
     * Starts at -1. startLiveStream increments it before building the stream name, so the first
     * push uses index 0, and device notices send the current value as text.
     */
    private int mediaIndex = -1;
    /**
     * Line items built by initLiveLineData in server-list order; updateLiveLineView indexes them
     * by the same position.
     */
    private List<LiveLineItem> addrModules = null;
    /**
     * Class start time and server time. compareTime runs only after both callbacks have delivered
     * a non-zero value, whichever arrives first.
     */
    private long beginTime = 0L;
    private long sysTime = 0L;
/**
 * Set while a line switch is in flight. It suppresses updateSysMsg and makes the next successful
 * open or play show the switch-success toast.
 */
private boolean isSwitchLine = false;
/**
 * Last known mic and camera permission results; updateSysMsg shows a notice for the first missing
 * one, and notifyCameraStatusToGk reports both.
 */
private boolean isAllowMic = true;
private boolean isAllowCamera = true;
/**
 * Set when the teacher closes the mic; it shows notice type 1 unless a permission notice takes
 * priority.
 */
private boolean isCloseMicByTea = false;
/**
 * These two record the arguments of the latest openLocalCameraAndMic call.
 */
private boolean openCameraReq = false;
private boolean openMicReq = false;
/**
 * Marks the first classEnter; later entries restore the saved push states without asking again.
 */
private boolean isRequestedMedia = false;//是否已经获取音视频权限
    /**
     * Only stopLocalCameraAndMicForErr saves these; they are read when reopening after entry or
     * resume.
     */
    private boolean isOldVideoOpen = false;//开启转语音之前视频状态
    private boolean isOldAudioOpen = false;//开启转语音之前音频状态

    /**
     * Does nothing beyond a matched pair of trace markers; setup happens in the lifecycle hooks
     * below.
     */
    public MiniLiveMainActivity() {
        AppMethodBeat.i(34152);
        AppMethodBeat.o(34152);
    }

    /**
     * Checks write access only. When it is missing, both read and write are requested with code 1
     * and the method returns at once, so startup is not blocked and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public static void verifyStoragePermissions(Activity activity) {

        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    1
            );
        }
    }

    /**
     * True for the mode initData sets; the big-class checks use isBigClass instead.
     */
    public boolean isNormalLiveMode(){
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_NORMAL;
    }

    /**
     * Besides returning the layout, resets mActivityStatus to 0 so a fresh start is not treated as
     * released.
     */
    @Override
    protected int getLayoutId() {
        mActivityStatus = 0;
        return R.layout.activity_minilive;
    }

    /**
     * Needs initView to have bound the views first, and must run before initEvent, which sets
     * listeners on mNetWorkUtils and mGKReceiver created here.
     */
    @Override
    protected void initData() {

        // The storage prompt is asynchronous; the later steps, including the external cache path,
        // run whether or not it is granted.
        verifyStoragePermissions(this);

        Configurater configurater = GK.getConfigurater();
        // Config is cleared before LoadConfig.loadRawConfig runs, so no value from an earlier room
        // survives.
        configurater.cleanConfigurater();

        AppManager.init(getApplicationContext());

        // A parameter error shows its message and abandons the rest of setup, so no server is
        // resolved or connected.
        try {
            initParams();
        } catch (Exception e) {
            showToast(e.getMessage());
            return;
        }

        // When the customer check fails and evaluation is not supported, the tools bar is loaded
        // with false instead of its default set.
        if (!StatusUtils.isCustomerKoo() && !AppManager.getParamModule().isSupportEvaluate()){
            mLiveToolsView.loadTools(false);
        }
        LoadConfig.loadRawConfig();
        // String.valueOf turns a missing logurl entry into the text null instead of throwing.
        String logUrl = String.valueOf(GK.getConfiguration(ConfigType.logurl.name()));
        ReportLogUtils.init(getApplicationContext(), logUrl);
        ReportLogUtils.initParams(mClassModule.getWebId(), mClassModule.getClassId(), mClassModule.getUserName());
        mLiveModeType = SysConstant.LIVE_MODE_TYPE_NORMAL;
        // Starts server resolution. Its listener later calls startConnect and initChatServer, so
        // the connections open asynchronously after initData returns.
        initProxyServer();

        String[] cmds = {BarrageStyle.FACE_LIST_FILE};
        // The chat input is set up with the face list file as its only command entry.
        mImChatSendView.setup(this, 1, cmds);

        isTopStatusVisable = true;
        // Creates statusBarUtils, which showToolsView at the end of initData relies on.
        updateTopStatusLayout();
        initReportStatus();
        //广告
        initAd();
        //初始化悬浮微件状态
        initFloatWidget();

        mGKReceiver = new GKReceiver(this);
        mNetWorkUtils = new NetWorkListener(this);
        // Seeds the shared network type; the listener set in initEvent later writes 0, 1 or -1.
        AppManager.netWorkType = mNetWorkUtils.getNetworkType();
        mLiveVideoView.showLogo(StatusUtils.isCustomerKoo());

        if (mImChatSendView != null) {
            mImChatSendView.setIsNetBreak(!StatusUtils.isNetOk());
        }
        // checkNet may finish the activity when only wifi play is allowed; the remaining setup
        // still runs in that case.
        checkNet();
        mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
        mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
        this.mImChatSendView.setMaxChars(150);
        recordAudioHandler = RecordAudioHandler.create(getApplicationContext(), mClassModule.getEncryKey(),
                AppManager.getParamModule().getSep(), AppManager.getParamModule().getExp());
        // Voice files for this class live in a folder named by classId under the external cache
        // directory; playback and recording share it.
        String cachePath = getExternalCacheDir().getPath() + "/" + mClassModule.getClassId();
        DebugLog.info("cachePath;" + cachePath);
        this.mImChatShowView.setMediaPlayPath(cachePath);
        this.mImChatSendView.setFilePath(cachePath);
        // Recording limit is set to 60, and sending stays off until voice chat is opened by the
        // teacher or the button.
        this.mImChatSendView.setMaxRecordTime(60);
        this.mImChatSendView.setUserCanSendRecord(false);
        // An alarm start stops any voice message that is playing; the finish callback does
        // nothing.
        AlarmReceiver.start(this, new AlarmListener() {
            @Override
            public void onStart() {
                if (mImChatShowView != null) {
                    mImChatShowView.stopVoicePlayback();
                }
            }

            @Override
            public void onFinished() {

            }
        });
        // The handler is not stored; only its callback decides whether the detail view shows the
        // user count.
        new NewSetHandler(mClassModule.getClassId(), new NewSetHandler.OnNewSetHandlerListener() {
            @Override
            public void onShowNum(boolean isShowNum) {
                mLiveDetailView.setShowNum(isShowNum);
            }
        });
        SetConfigHandler.loadSetConfig();

        if (StatusUtils.isCustomerKoo()){
            mLiveVideoView.showLogo(true);
        }
        this.mImChatSendView.setAudioRecordVisible(false);
        // The half-size background stays visible until the first showPage event hides it.
        Glide.with(this).load(R.drawable.whitebroadback_half)
                .dontAnimate().into(defalutImageView);
        defalutImageView.setVisibility(View.VISIBLE);
        mLiveVideoView.setPlayDelayEnabled(false);
        // Overlap clicks are throttled to one per 1000 ms, which limits how fast
        // switchBigAndSimlle can be triggered.
        overLapLayoutView.setClickInterver(1000);
        // Leaves the top bar and detail view visible and the status bar out of full screen.
        showToolsView();
    }

    /**
     * Only the isCustomerKoo variant gets the floating widget, inserted into the live root view
     * with the user's name and webId.
     */
    private void initFloatWidget() {
        if (StatusUtils.isCustomerKoo()) {
            View insertView = findViewById(R.id.live_root_view);
            String name = AppManager.getUserProfile().getName();
            String userId = AppManager.getUserProfile().getWebId();
            floatingWidget = new FloatingWidget(this, (ViewGroup) insertView,name,userId);
        }
    }

    private void setStatusNoColor() {
        StatusBarColor.setNoColor(this);
    }

    private void setStatusGrayColor() {
        StatusBarColor.setColor(this, R.color.primary_dark);
    }


    /**
     * Binds every view and sets the starting visibility; the top bar and detail view start hidden
     * and appear when initData calls showToolsView.
     */
    @Override
    protected void initView() {
        // The orientation listener is started and then immediately disabled by forbidRotation,
        // which also requests portrait if the screen is landscape.
        startOrientationListener();
        forbidRotation();
        mLiveVideoView = (LiveVideoView) bindViewId(R.id.livevideo_view);
        mImChatSendView = (ImChatSendView) bindViewId(R.id.ImChatSendView_view);
        mImChatShowView = (ImChatShowView) bindViewId(R.id.ImChatShowView_view);
        mLiveToolsView = (LiveToolsView) bindViewId(R.id.livetools_view);
        mPraiseView = (PraiseView) bindViewId(R.id.praise_view);
        mPraisePlusOneAnim = (PraisePlusOneAnim) bindViewId(R.id.praisePlusOne_anim);
        mTopNewsView = (TopNewsView) bindViewId(R.id.topnews_view);
        mTopNewsView.setVisibility(View.GONE);
        mBigLayoutView = (ContolerView) bindViewId(R.id.bigLayout_rl);
        mBigLayoutView.setStyle(false);

        // The line popup is anchored to the big container, so it opens over the main view.
        liveLinePopView = new LiveLinePopup(this,mBigLayoutView);
        mMinlayoutView = (RelativeLayout) bindViewId(R.id.minlayout_rl);
        mWhiteBoardView = (WhiteBoardView) bindViewId(R.id.whiteboard_view);
        mWhiteBoardView.setWhitedDefaultBack();
        mWhiteBoardView.setPageNumVisible(true);
        mDragFrameLayout = (DragFrameLayout) bindViewId(R.id.dragFrame_layout);
        mDragFrameLayout.setVisibility(View.INVISIBLE);
        mLiveDetailView = (MiniLiveDetailView) bindViewId(R.id.liveDetail_view);
        mLiveTopBar = (MiniLiveTopBar) bindViewId(R.id.livetopbar_view);
        mLiveDetailView.setVisibility(View.INVISIBLE);
        mLiveTopBar.setVisibility(View.INVISIBLE);

        mBarrageView = (BarrageView) bindViewId(R.id.barrage_View);
        markView = (RelativeLayout) bindViewId(R.id.mark_view);
        mWhiteBoardADView = (AdvertisView) findViewById(R.id.advertis_View);
        mWhiteBoardADView.setVisibility(View.GONE);
        mChatADView = (AdvertisView) findViewById(R.id.advertis_chat_View);
        mChatADView.setVisibility(View.GONE);

        mAdWebView = (AdWebView) findViewById(R.id.ad_webview);
        mAdWebView.setVisibility(View.GONE);
        hidenMinVideoImageView = (ImageView) findViewById(R.id.hidenMinVideo_ImageView);
        showMinVideoImageView = (ImageView) findViewById(R.id.showMinVideo_ImageView);
        showMinVideoImageView.setVisibility(View.GONE);
        switchLayoutImageView = (ImageView) findViewById(R.id.switch_layout_ImageView);
        bottomBlack = (RelativeLayout) findViewById(R.id.bottom_black);
        bottomBlack.setVisibility(View.GONE);
        // Returning true consumes every touch, so while the black bar is visible in landscape full
        // screen nothing under it receives taps.
        bottomBlack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        openAudioBtn = (AppCompatButton) findViewById(R.id.btn_openAudio);
        bottomTools = (RelativeLayout) findViewById(R.id.bottom_tools);
        bottomTools.setVisibility(View.INVISIBLE);

        cameraLivingView = (CameraLivingView) findViewById(R.id.cameraliveing_view);
        hiden_teacher_view = (RelativeLayout) findViewById(R.id.hide_teacher_container_rl);
        hiden_student_view = (RelativeLayout) findViewById(R.id.hide_student_container_rl);
        hide_wb_view = (RelativeLayout) findViewById(R.id.hide_wb_container_rl);
        overLapLayoutView = (OverLapLayoutView) findViewById(R.id.overLapLayoutView);
        audioView = (AudioView) findViewById(R.id.audio_view);
        audioView.setVisibility(View.INVISIBLE);
        classStatusTipsView = (CountDownView)findViewById(R.id.classstatus_tips_view);
        classStatusTipsView.setVisibility(View.INVISIBLE);
        noticeSystemView = (SystemNoticeView) findViewById(R.id.notice_sys_view);
        noticeSystemView.setVisibility(View.GONE);
        defalutImageView = (AppCompatImageView)findViewById(R.id.default_wb_image);
        // First sizing pass; updateLayout returns early while bottomBlack is null, so it only
        // takes effect from here on.
        updateLayout();

        // x and y are ignored by setOverLayRightCenterPos; the position comes from the screen
        // width alone.
        setOverLayRightCenterPos(overLapLayoutView, 0, 0);
    }

    /**
     * Moves the teacher video into the overlap as window type 1 unless it already fills the big
     * container. It is detached from the hidden holder first because Android throws if a view is
     * added while it still has a parent.
     */
    private void addTeacherToOverLap() {

        if (getBigContainerType() == 1) {
            //老师视频已在大容器中
            return;
        }
        hiden_teacher_view.removeAllViews();
        overLapLayoutView.addWindow(mLiveVideoView, 1);

    }

    /**
     * Parks the teacher video in the hidden holder. In lives other than share-desk, if the video
     * is the big view, the big and overlap views are swapped first so the big container does not
     * keep it.
     */
    private void removeTeacherToOverLap() {

        if (getBigContainerType() == 1 && !StatusUtils.isShareDeskType(mLiveType)) {
            //老师视频在大容器中，先切换大小窗
            switchBigAndSimlle();
        }
        hiden_teacher_view.removeAllViews();
        // Overlap layout mode 1 is used whenever the teacher video leaves the overlap.
        overLapLayoutView.setLayoutMode(1);
        mLiveVideoView.setZOrderMediaOverlay(false);
        hiden_teacher_view.addView(mLiveVideoView);

    }

    /**
     * Moves the local camera into the overlap as type 2, pausing it around the move. Share-desk
     * lives keep the camera above other media; other lives clear its overlay flag and re-add the
     * big media view with its flag cleared.
     */
    private void addStudentToOverLap() {

        if (getBigContainerType() == 2) {
            //本地摄像头已在大容器中
            return;
        }
        cameraLivingView.pause();
        hiden_student_view.removeAllViews();
        if (StatusUtils.isShareDeskType(mLiveType)) {

            cameraLivingView.setZOrderMediaOverlay(true);

        } else {

            cameraLivingView.setZOrderMediaOverlay(false);
            setBigLayoutZorderFalse();
        }
        overLapLayoutView.addWindow(cameraLivingView, 2);
        cameraLivingView.resume();

    }

    /**
     * Returns the local camera from the overlap to its hidden holder. If the camera was the big
     * view, normal lives restore whiteboard plus detail view as big and share-desk lives put the
     * teacher video there; either way updateLayout resizes afterwards.
     */
    private void removeStudentFromOverLap() {
        if (getBigContainerType() == 2) {
            //本地摄像头在大容器中
            if (!StatusUtils.isShareDeskType(mLiveType)) {
                hiden_student_view.removeAllViews();
                mBigLayoutView.removeAllViews();
                overLapLayoutView.setLayoutMode(0);
                mBigLayoutView.addView(mWhiteBoardView);
                mBigLayoutView.addView(mLiveDetailView);
                // The reload is posted, so the whiteboard image redraws after it has been
                // re-attached.
                reloadWBImageData();
                cameraLivingView.setZOrderMediaOverlay(false);
                hiden_student_view.addView(cameraLivingView);
                mCurLayout = SysConstant.WBLAYOUT;

            } else {

                //当前布局全部移除原当前布局
                mBigLayoutView.removeAllViews();
                overLapLayoutView.setLayoutMode(1);

                //将老师视频移入大容器
                mLiveVideoView.setZOrderMediaOverlay(false);
                mBigLayoutView.addView(mLiveVideoView);
                mBigLayoutView.addView(mLiveDetailView);
                mCurLayout = SysConstant.VIDELLAYOUT;
            }
        } else {
            //本地摄像头在小窗中
            hiden_student_view.removeAllViews();
            overLapLayoutView.setLayoutMode(2);
            cameraLivingView.setZOrderMediaOverlay(false);
            hiden_student_view.addView(cameraLivingView);

        }

        updateLayout();
    }

    /**
     * Re-adds the current big media view with its overlay flag cleared, followed by the detail
     * view; a whiteboard big view is left as it is.
     */
    private void setBigLayoutZorderFalse() {
        int bigType = getBigContainerType();

        if (bigType == 1) {
            mBigLayoutView.removeAllViews();
            mLiveVideoView.setZOrderMediaOverlay(false);
            mBigLayoutView.addView(mLiveVideoView);
            mBigLayoutView.addView(mLiveDetailView);
        } else if (bigType == 2) {
            mBigLayoutView.removeAllViews();
            cameraLivingView.setZOrderMediaOverlay(false);
            mBigLayoutView.addView(cameraLivingView);
            mBigLayoutView.addView(mLiveDetailView);
        }
    }


    /**
     * Swaps the big view with the overlap's top view. Example: with the whiteboard big and the
     * teacher video on top, type is 0. The overlap takes the whiteboard and returns the video,
     * which goes big with overlay off; mCurLayout becomes VIDELLAYOUT and overlap window 0 is
     * removed.
     */
    private void switchBigAndSimlle() {

        // Child 0 is the content; the detail view is always added after it as child 1.
        View view = mBigLayoutView.getChildAt(0);
        //大容器内容类型：0 白板，1 老师视频，2 本地摄像头
        int type = 0;
        if (view instanceof WhiteBoardView) {

            mBigLayoutView.removeAllViews();
            type = 0;
        } else if (view instanceof LiveVideoView) {

            mBigLayoutView.removeAllViews();
            mLiveVideoView.setZOrderMediaOverlay(true);
            type = 1;
        } else if (view instanceof CameraLivingView) {

            mBigLayoutView.removeAllViews();
            cameraLivingView.setZOrderMediaOverlay(true);
            type = 2;
        }

     // The outgoing media view has its overlay flag set before it goes on top; replaceTopView
     // returns the view that was on top.
     view = overLapLayoutView.replaceTopView(view, type);

        // On null the method stops with the big container already emptied.
        if (view == null) return;

        if (view instanceof CameraLivingView) {
            cameraLivingView.setZOrderMediaOverlay(false);
            mCurLayout = SysConstant.VIDELLAYOUT;

        } else if (view instanceof  LiveVideoView){

            mLiveVideoView.setZOrderMediaOverlay(false);
            mCurLayout = SysConstant.VIDELLAYOUT;

        } else {
            mCurLayout = SysConstant.WBLAYOUT;
        }

        // Page numbers follow the new mCurLayout before the views are re-added.
        updateWBView();
        mBigLayoutView.addView(view);
        mBigLayoutView.addView(mLiveDetailView);

        updateLayout();

        // When the whiteboard left the big container, overlap window 0 is removed after the swap.
        if (type == 0) {
            overLapLayoutView.removeWindow(0);
        }

        // A whiteboard that came back to the big container reloads its image after a short post.
        if (mCurLayout == SysConstant.WBLAYOUT) {
            reloadWBImageData();
        }

    }


    /**
     * Clears window flags and leaves full screen, creating statusBarUtils the first time.
     */
    private void updateTopStatusLayout(){
        if (statusBarUtils == null) {
            statusBarUtils = new WindowHelper(MiniLiveMainActivity.this);
        }
        statusBarUtils.clearWindowFlags();
        statusBarUtils.setFullScreen(false);
    }

    private void showToolsView(){
        mLiveTopBar.setVisibility(View.VISIBLE);
        mLiveDetailView.setVisibility(View.VISIBLE);
        statusBarUtils.setFullScreen(false);
    }
    /**
     * Hiding the tools goes full screen only in landscape; in portrait the status bar stays.
     */
    private void hidenToolsView(){
        mLiveTopBar.setVisibility(View.INVISIBLE);
        mLiveDetailView.setVisibility(View.INVISIBLE);

        if (isVerticalScreen) {
            statusBarUtils.setFullScreen(false);
        }else {
            statusBarUtils.setFullScreen(true);
        }
    }

    /**
     * Wires listeners only; it uses mNetWorkUtils and mGKReceiver, which initData creates.
     */
    @Override
    protected void initEvent() {
        noticeSystemView.setGoSettingListener(new SystemNoticeView.SystemNoticeSettingListener() {
            @Override
            public void onSettingMicClick() {
                onMic();
            }
            @Override
            public void onSettingCameraClick() {
                onCamera();
            }
        });

        //刷新列表
        liveLinePopView.setOnRefreshListener(new LiveLinePopup.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshLiveLines();
            }
        });

        //线路切换
        liveLinePopView.setOnLineIdCheckListener(new LiveLinePopup.LineIdCheckListener() {
            // The id is the list position set by initLiveLineData. The switch is skipped when that
            // line is already selected, without network, or during a replay. Otherwise
            // isSwitchLine is set, the media index moves and the stream is replayed from the new
            // server.
            @Override
            public void onLineIdCheck(String id) {
                Integer lineId = Integer.parseInt(id);
                if (mServerHandler.getMediaListManager().getIndex() == lineId) {
                    return;
                }
                if (UIUtils.isNoNetWorkTip(mContext)) {
                    return;
                }
                if (isRePlaying) {
                    TToast(R.string.switchMediaing);
                    return;
                }
                isSwitchLine = true;
                mServerHandler.getMediaListManager().setIndex(lineId);
                switchVideoUrl();
                updateLineSelection();
            }
        });

        //视图层次交换
        overLapLayoutView.setDragFrameListener(new DragFrameListener() {
            @Override
            public void dragMoveEnd() {

            }

            @Override
            public void dragMoving() {

            }

            @Override
            public void onClick() {
                onOverLapClick();
            }

            // Lets the overlap change a media view's overlay flag; it returns false for any other
            // view, such as the whiteboard.
            @Override
            public boolean setZorder(View view, boolean isZmediaOverlay) {
                if(view instanceof LiveVideoView) {
                    mLiveVideoView.setZOrderMediaOverlay(isZmediaOverlay);
                    return  true;
                }
                else if(view instanceof CameraLivingView) {
                    cameraLivingView.setZOrderMediaOverlay(isZmediaOverlay);
                    return  true;
                }
                return  false;
            }

            // When the whiteboard comes to the top, the media view below it is not the one that
            // goes big. A camera below puts the teacher video in the big container, and a teacher
            // video below puts the camera there. Any media view coming to the top gets its overlay
            // flag set.
            @Override
            public void onSwitchTop(View downView, View topView) {
                if(topView instanceof WhiteBoardView) {

                    if(downView instanceof CameraLivingView) {

                        cameraLivingView.setZOrderMediaOverlay(false);//操作摄像头墙
                        mBigLayoutView.removeAllViews();
                        mLiveVideoView.setZOrderMediaOverlay(false);//操作直播墙

                        mBigLayoutView.addView(mLiveVideoView);
                        mBigLayoutView.addView(mLiveDetailView);
                    }
                    else if(downView instanceof LiveVideoView) {

                        mLiveVideoView.setZOrderMediaOverlay(false);//操作直播墙
                        mBigLayoutView.removeAllViews();
                        cameraLivingView.setZOrderMediaOverlay(false);//操作摄像头墙
                        mLiveVideoView.setZOrderMediaOverlay(false); //操作直播墙

                        mBigLayoutView.addView(cameraLivingView);
                        mBigLayoutView.addView(mLiveDetailView);

                    }
                }
                else  {
                    if(topView instanceof CameraLivingView) {
                        cameraLivingView.setZOrderMediaOverlay(true); //操作摄像头墙
                    }
                    else  if (topView instanceof LiveVideoView) {
                        mLiveVideoView.setZOrderMediaOverlay(true);//操作直播墙
                    }
                }
            }
        });

        // Local toggle for voice sending; the button text flips between the open and close labels
        // and updateVoiceState reapplies isOpenAudio.
        openAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpenAudio) {
                    mImChatSendView.setUserCanSendRecord(true);
                    isOpenAudio = true;
                    openAudioBtn.setText("关闭语音");
                }
                else {
                    mImChatSendView.setUserCanSendRecord(false);
                    isOpenAudio = false;
                    openAudioBtn.setText("打开语音");
                }
                updateVoiceState();
            }
        });

        mImChatSendView.setVoiceListener(new VoiceRecordListener() {
            @Override
            public void onStartRecord() {
                setCanRotation(false);//录音期间，强制竖屏
                mImChatShowView.stopVoicePlayback();
            }

            @Override
            public void cancel() {

            }

            // Adds the user's own voice entry to the chat list (msgSource 1) before the upload
            // starts; speeckText is passed on as the recordId argument of startUpLoadMp3.
            @Override
            public void onStopRecord(long dura, String accessPath, String speeckText) {
                setCanRotation(false);
                ChatWebModle chatWebModle = new ChatWebModle();
                chatWebModle.setName(mClassModule.getUserName());
                chatWebModle.setMsgSource(1);
                chatWebModle.setTime(0L);
                chatWebModle.setType(0);
                chatWebModle.setAccountType(0);
                ChatWebModle.ChatRecordData recordData = new ChatWebModle.ChatRecordData(String.valueOf(dura), speeckText, accessPath);
                chatWebModle.setRecordData(recordData);
                mImChatShowView.sendWebMessage(chatWebModle);
                sendVoiceMessage(dura, accessPath, speeckText);
            }

            @Override
            public void onTeacherStop() {

            }
        });

        //切换视图
        switchLayoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 2000 ms double-click guard stops repeated taps from flipping the orientation
                // twice.
                if (!ButtonUtils.isFastDoubleClick(2000)) {
                    if (isPortraitOrientation()) {
                        setRequestedScreenOrientationLandscape();
                    } else {
                        setRequestedScreenOrientationPortrait();
                    }
                }
            }
        });

        //显示视频
        showMinVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMinVideoImageView.setVisibility(View.GONE);
            }
        });


        //隐藏视频
        hidenMinVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the show icon's visibility changes here; the video itself is not hidden.
                showMinVideoImageView.setVisibility(View.VISIBLE);
            }
        });

        // Keeps AppManager.netWorkType current: 0 mobile, 1 wifi, -1 disconnected. The resume and
        // push-reconnect paths skip reopening local media while it is -1.
        mNetWorkUtils.setListener(new NetworkStateListener() {
            @Override
            public void onMobileNetwork() {
                AppManager.netWorkType=0;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(false);
                }
            }

            @Override
            public void onWifiNetwork() {
                AppManager.netWorkType=1;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(false);
                }
            }

            @Override
            public void onDisconnect() {
                AppManager.netWorkType=-1;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(true);
                }
            }

        });

        mGKReceiver.setOnGKReceiverListener(new GKReceiver.OnGKReceiverListener() {
            @Override
            public void onNetWorkTypeListener(int type, boolean pType) {
                // Stores the only-wifi setting carried by the broadcast.
                AppManager.getParamModule().setOnlyWifyPlay(pType);
                if (!isLivePlayerFeatureSupport()) {
                    return;
                }
            }

            @Override
            public void onResumeNotify() {

            }

            // A login elsewhere shows a toast and closes the room.
            @Override
            public void onKickOutTypeListener() {
                TToast(R.string.loginother);
                finish();
            }
        });

        // Double taps go to onScreenClick; single taps toggle the top bar and tools.
        mBigLayoutView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                onScreenClick();
            }

            @Override
            public void onClick() {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hideWidget();
                } else {
                    showWidget();
                }
            }
        }));

        mLiveTopBar.setOnLiveTopBarListener(new MiniLiveTopBar.OnLiveTopBarListener() {
            // Landscape returns to portrait, portrait full screen drops back to the windowed
            // layout, and only a plain portrait view closes the activity.
            @Override
            public void onLeftClick() {
                if (!isVerticalScreen) {
                    switchScreenOrientation(true);
                } else if (isFullScreen) {
                    isFullScreen = false;
                    refreshLayout();
                } else {
                    finish();
                }
            }

            @Override
            public void onDanMuClick(boolean isOpen) {
                mBarrageisOpen = isOpen;
                if (!isOpen) {
                    mBarrageView.clearAll();
                }
            }

            @Override
            public void onFullScreenClick() {
                onScreenClick();
            }

            // The line popup is refused until the class has started.
            @Override
            public void onSetClick() {
                if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
                    TToast(R.string.diableoper);
                    return;
                }
                liveLinePopView.showAtAnchor();
            }
        });


        mImChatSendView.setOnSendMsgListener(new ChatSendListener() {
            // Sends through the chat server when it is connected, otherwise through the proxy with
            // type 0. Nothing is sent without network or when the chat-module permission check
            // returns true.
            @Override
            public void sendMessage(String msg) {
                if (UIUtils.isNoNetWorkTip(mContext)) {
                    return;
                }
                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {
                    return;
                }
                if (mChatConnectClient != null && mChatConnectClient.isConnected()) {
                    mChatConnectClient.ClientInvokeSend(msg, AppManager.getUserProfile().getUserId(), AppManager.getUserProfile().getName(), AppManager.getUserProfile().getUserType(), AppManager.getUserProfile().getAccountType());
                } else if (mLiveConnectClient != null) {
                    mLiveConnectClient.ClientInvokeSend(msg, 0);
                }
                bottomTools.setVisibility(View.INVISIBLE);
            }

            // Maps the two known error codes to toasts; other codes are ignored.
            @Override
            public void sendError(int code) {
                if (UIUtils.isNoNetWorkTip(mContext)) {
                    return;
                }
                if (code == BarrageStyle.INVALID_INDEX) {
                    TToast(R.string.sendmoremsg);
                } else if (code == BarrageStyle.SEND_FAILED) {
                    TToast(R.string.sendnullmsg);
                }
            }
        });

        mImChatShowView.setOnShowViewClickListener(new ChatShowViewClickListener() {
            @Override
            public void onShowViewClick() {
                onOtherClick();
            }
        });

        mLiveToolsView.setOnItemClickListener(new LiveToolsView.OnItemClickListener() {
            // Guards run in order: operation allowed, network and free-user checks, audio-only
            // live, replay in progress. The toast names the new mode, so an audio-only viewer sees
            // the switch-to-video message before the flag flips.
            @Override
            public void onClickAVBtn() {
                if (canOperateAVLineBtn() == false) {
                    return;
                }
                if (UIUtils.isNoNetWorkTip(mContext) || UIUtils.isFreeUserOperSwitchAV(MiniLiveMainActivity.this.mContext)) {
                    return;
                }
                if (StatusUtils.isAudioType(mLiveType)) {
                    TToast(R.string.nosupportswitchvideo);
                    return;
                }
                if (isRePlaying) {
                    TToast(R.string.switchMediaing);
                    return;
                }
                if (mIsOnlyPlayAudio) {
                    TToast(R.string.switchvideook);
                } else {
                    TToast(R.string.switchaudiook);
                }
                mIsOnlyPlayAudio = !mIsOnlyPlayAudio;
                mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
                switchVideoUrl();
            }

            // Ignored while the chat input is visible, and debounced to 1000 ms.
            @Override
            public void onClickLineBtn() {
                if (UIUtils.isVisable(mImChatSendView)) {
                    return;
                }
                if (canOperateAVLineBtn() == false) {
                    return;
                }
                if (isPhoneRepeatedly()) {
                    return;
                }
                performSwitchLineMenu();
            }

            @Override
            public void onClickChatBtn() {
                bottomTools.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onClickEvalute() {
                showTeacherEvaluationDialog();
            }
        });

        // Praise needs network, chat permission, a class that is not over and a known teacher; the
        // request goes through the proxy connection only.
        mPraiseView.setOnPariseClickListener(new PraiseView.OnPariseClickListener() {
            @Override
            public void onPariseClick() {
                if (UIUtils.isNoNetWorkTip(mContext)) {
                    return;
                }
                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {
                    return;
                }
                if (StatusUtils.isOverClassLive(mLiveStatus)) {
                    TToast(R.string.cannotzanforover);
                    return;
                }

                if (teacherProfile == null) {
                    TToast(R.string.noTeacherNoPraise);
                    return;
                }

                if (mLiveConnectClient != null) {
                    mLiveConnectClient.ClientInvokeSendPraiseFun(teacherProfile.getWebId());
                }
            }
        });


        mTopNewsView.setOnTopNewsClick(new TopNewsView.OnTopNewsClick() {
            @Override
            public void onCloseBtnClick() {
                mTopNewsView.cleanMsg();
            }

            // Links in the top notice open in the evaluation web dialog.
            @Override
            public void onLinkedClick(String url) {
                EvaluteViewDialog dialog = new EvaluteViewDialog(MiniLiveMainActivity.this, url);
                dialog.show();
            }
        });

        mLiveDetailView.setOnLiveDetailListener(new MiniLiveDetailView.OnLiveDetailListener() {
            @Override
            public void onSwitchLineClick() {
                if (canOperateAVLineBtn() == false) {
                    return;
                }
                if (isPhoneRepeatedly()) {
                    return;
                }
                performSwitchLineMenu();
            }

            // Same effect as the tools-bar AV button, but with the network check first.
            @Override
            public void onSwitchAVClick() {
                if (UIUtils.isNoNetWorkTip(mContext)) {
                    return;
                }
                if (canOperateAVLineBtn() == false) {
                    return;
                }
                if (UIUtils.isFreeUserOperSwitchAV(MiniLiveMainActivity.this.mContext)) {
                    return;
                }
                if (StatusUtils.isAudioType(mLiveType)) {
                    TToast(R.string.nosupportswitchvideo);
                    return;
                }
                if (isRePlaying) {
                    TToast(R.string.switchMediaing);
                    return;
                }
                if (mIsOnlyPlayAudio) {
                    TToast(R.string.switchvideook);
                } else {
                    TToast(R.string.switchaudiook);
                }
                mIsOnlyPlayAudio = !mIsOnlyPlayAudio;
                mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
                switchVideoUrl();
            }
        });

        // 点击显示刷新mark按钮
        markView.setOnClickListener(new View.OnClickListener() {
            // markView follows the top bar's visibility after the toggle.
            @Override
            public void onClick(View v) {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hideWidget();
                } else {
                    showWidget();
                }
                onMarkClick();
            }
        });

        //白板
        mWhiteBoardView.setOnWhiteBoardViewListener(new WhiteBoardView.OnWhiteBoardViewListener() {
            // Shape data for a page is requested over the proxy; the reply arrives in getShapesRS.
            @Override
            public void onPageIdGet(String id) {
                mLiveConnectClient.ClientInvokeGetShapesRQFun(id);
            }

            // Adapts the whiteboard ratio to the page shape and then lays out again. On a
            // 1080x1920 screen a portrait page gives (int)(1920*0.7)=1344, and 1344/1080 is about
            // 1.24. onAVType then replaces that with 1.25 in normal lives, while share-desk lives
            // get 0.75; landscape pages use 0.75.
            @Override
            public void onImageSizeChange(int width, int height) {
                if (liveLinePopView != null) {
                    liveLinePopView.hide();
                }
                //在适配的基础上再适配竖屏
                if (height > width) {
                    isDocType = true;
                    int wmax = ScreenUtil.getScreenWidth(MiniLiveMainActivity.this);
                    int hmax = (int) (ScreenUtil.getScreenHeight(MiniLiveMainActivity.this) * 0.7);
                    mWhiteboardScale = hmax * 1.0 / (wmax * 1.0);
                    if (!StatusUtils.isShareDeskType(mLiveType)) {
                        /* 普通直播 */
                        onAVType(false);
                    } else {
                        /* 视频会议 */
                        onShareDeskType(false);
                    }
                } else {
                    isDocType = false;
                    mWhiteboardScale = 0.75;
                    onPPTType(false);
                }
                // Ratios above 1 may switch to full screen; otherwise an active full screen is
                // left.
                if (mWhiteboardScale > 1) {
                    if (!isVerticalScreen && isPortraitOrientation()) {
                        isFullScreen = true;
                        onVideoFullScreenType(true);
                    }
                } else {
                    if (isFullScreen) {
                        isFullScreen = false;
                        onNormalScreenType(false);
                    }
                }
                // Always ends with a layout pass, since the on*Type calls above pass false.
                refreshLayout();
            }

            @Override
            public void onPageClick() {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hideWidget();
                } else {
                    showWidget();
                }
                onMarkClick();
                onOtherClick();
            }

            @Override
            public void onPageDoubleClick() {
                onScreenClick();
            }
        });

        mLiveVideoView.setILiveViewListener(new LiveVideoView.ILiveViewListener() {
            @Override
            public void onLoading() {

            }

            // Errors only clear the replay and line-switch flags, so later switches are allowed
            // again.
            @Override
            public void onError(int errorCode, String msg) {
                isRePlaying = false;
                isSwitchLine = false;
            }

            // On success the line-switch toast shows once. A stream with video moves the teacher
            // video to the big container if it is not already there, and an audio-only live shows
            // the audio view.
            @Override
            public void onSuccess() {
                isRePlaying = false;
                if (isSwitchLine) {
                    TToast(R.string.switchLineSuccess);
                }
                isSwitchLine = false;
                refreshLayout();
                if (mLiveVideoView.hasVideo()) {
                    if (!(mBigLayoutView.getChildAt(0) instanceof LiveVideoView)) {
                        showVideoInBigLayout();
                    }
                } else {
                    if (StatusUtils.isAudioType(mLiveType)) {
                        audioView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 打开评价系统--弹窗或者发送广播
     */
    private void popEvaluteViewDialog() {
        // Checks run in order: network, module permission, then variant. The customer variant
        // opens the evaluation URL in a dialog and does nothing when the URL is blank. Others send
        // a package-restricted broadcast carrying the evaluation object and token, which is
        // refused before class starts.
        if (UIUtils.isNoNetWorkTip(mContext)) {
            return;
        }
        if (StatusUtils.isPermisionModule(ModulePermisionData.EVALUATION_MODULE)) {
            return;
        }
        if (StatusUtils.isCustomerKoo()) {
            if (StrUtils.isBlank(AppManager.getParamModule().getEvaluateUrl())) return;
            EvaluteViewDialog evaluteViewDialog = new EvaluteViewDialog(MiniLiveMainActivity.this, AppManager.getParamModule().getEvaluateUrl());
            evaluteViewDialog.show();
        } else {
            if (AppManager.getParamModule().isSupportEvaluate()) {
                if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
                    showToast(R.string.pingjiadisable);
                    return;
                }
                Intent mIntent = new Intent("com.ixleria.android.receiver.livevaluate");
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("obj", (Serializable) AppManager.getParamModule()
                        .getEvaluteObj());
                UrlUtils.setToken(mBundle);
                mIntent.putExtras(mBundle);
                mIntent.setPackage(getPackageName());
                sendBroadcast(mIntent, null);
            }
        }
    }

    /**
     * 切换线路选择
     */
    private void showSwitchLineDialog() {
        if (UIUtils.isFreeUserOperSwitchLine(mContext)) {
            return;
        }
        // The dialog and its list are built once, and later opens reuse the same list snapshot. A
        // selection goes to mVerServerHandler when isExitLiveClass is true, otherwise to
        // mServerHandler.
        if (mSwitchLineDialog == null) {
            List<SwitchLineModule> switchLineModuleList = getLineList();
            if (switchLineModuleList == null) {
                return;
            }
            mSwitchLineDialog = new SwitchLineDialog(MiniLiveMainActivity.this, switchLineModuleList);
            mSwitchLineDialog.setOnSwitchLineItemClickListener(new SwitchLineDialog.OnSwitchLineItemClickListener() {
                @Override
                public void onLineItemClick(int index) {
                    if (UIUtils.isNoNetWorkTip(mContext)) {
                        mSwitchLineDialog.dismiss();
                        return;
                    }
                    // During a replay the dialog stays open with a toast, so the user can choose
                    // again.
                    if (isRePlaying) {
                        showToast(R.string.switchMediaing);
                        mSwitchLineDialog.show();
                        return;
                    }
                    SwitchLineModule switchLineModule = switchLineModuleList.get(index);
                    if (switchLineModule == null) {
                        return;
                    }
                    if (switchLineModule.isSelect()) {
                        showToast(R.string.switchCurLine);
                        mSwitchLineDialog.dismiss();
                        return;
                    }
                    // pre is read before setSelectLine so the log can record both the previous and
                    // the new line name.
                    String pre = LineConvertUtil.getLineName(mSwitchLineDialog.getSelectIndex());
                    String cur = LineConvertUtil.getLineName(index);
                    // The success toast is shown before the replay has actually started.
                    showToast(LineConvertUtil.getLineName(index) + getString(R.string.switchlineok));
                    mSwitchLineDialog.setSelectLine(index);
                    if (isExitLiveClass()){
                        mVerServerHandler.getMediaListManager().setIndex(index);
                    }else {
                        mServerHandler.getMediaListManager().setIndex(index);
                    }
                    switchUrlMedia();
                    mSwitchLineDialog.dismiss();
                    // Logged only while the class is live and the config enables switch-line logs.
                    if (StatusUtils.isClassLive(mLiveStatus) && SetConfigHandler.isOpenSwitchLineLog()) {
                        ReportLogUtils.reportLog("从" + pre + "切换成" + cur);
                    }
                }
            });
        }
        mSwitchLineDialog.show();
    }

    /**
     * Landscape rotates back to portrait and portrait full screen returns to windowed. Otherwise
     * teacher media and music stop before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (!isVerticalScreen) {//转成横屏的手机退出
            setHandToRotate(true);
            return;
        }else if (isFullScreen) {//全屏播放到窗口播放
            isFullScreen = false;
            updateLayout();
        } else {
            if (mLiveVideoView.isPlaying()) {
                mLiveVideoView.stopPlay();
            }
            if (mLiveVideoView.isMusicPlay()) {
                mLiveVideoView.stopPlayMusic();
            }
            finish();
        }
    }

    /**
     * Resumes local pushing, then restarts teacher media only when returning from onStop. If the
     * network check fails on that return, the stop flag is cleared and nothing restarts; in every
     * other case local camera and mic are checked again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (liveHelper != null) {
            liveHelper.isPush(true);
        }
        if (isActivityStop) {
            if (!checkNet()) {
                isActivityStop = false;
                return;
            }
        }
        try {
            // onStop kept the URLs, so playback restarts from the same server and stream.
            if (!StrUtils.isBlank(curPlayUrl) && isActivityStop) {
                mLiveVideoView.startPlay(curPlayUrl);
            }
            if (!StrUtils.isBlank(curMusicUrl) && isActivityStop) {
                mLiveVideoView.startPlayMusic(curMusicUrl);
            }
        } catch (Exception e) {
            DebugLog.info(e.getMessage());
        }
        isActivityStop = false;
        openLocalCameraAndMicForResume();
    }

    /**
     * A finishing activity is released here already; onDestroy then finds isDestory set and skips
     * the teardown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            releaseAll();
        }
    }

    /**
     * Stops teacher video but keeps curPlayUrl, pauses music and pushing. When the camera or mic
     * was pushing, it stops the push and takes the camera out of the overlap.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mLiveVideoView.isPlaying()) {
            mLiveVideoView.stopPlay();
        }
        if (mLiveVideoView.isMusicPlay()) {
            mLiveVideoView.pausePlayMusic();
        }
        isActivityStop = true;
        if (liveHelper != null) {
            liveHelper.isPush(false);
        }
        if (cameraLivingView != null) {
            if (cameraLivingView.isPushAudio() || cameraLivingView.isPushVideo()) {
                cameraLivingView.stop();
                removeStudentFromOverLap();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // releaseAll returns at once if onPause has already run it.
        releaseAll();
        super.onDestroy();
    }

    /**
     * 直播释放
     */
    private void releaseAll() {
        // Runs once. Setting mActivityStatus to 2 makes pending startConnect and startConnectChat
        // posts return without connecting; reporting, receivers, the network listener, voice
        // playback, pushing, the quit broadcast and the alarm are then shut down in turn.
        if (isDestory) {
            return;
        }
        isDestory = true;
        mLiveVideoView.stopPlay();
        if (mLiveVideoView.isMusicPlay()) {
            mLiveVideoView.stopPlayMusic();
        }
        if (mLiveConnectClient != null) {
            mLiveConnectClient.release();
        }
        if (mChatConnectClient != null) {
            mChatConnectClient.release();
        }
        if (mLiveVideoView != null) {
            // stopLiveMedia acts only when a URL was played.
            stopLiveMedia();
            mLiveVideoView.release();
        }
        if (mWhiteBoardView != null) {
            mWhiteBoardView.release();
        }
        mActivityStatus = 2;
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
        if (liveHelper != null) {
            liveHelper.stop();
        }
        quiteBroadcast();
        AlarmReceiver.stop();
    }

    /**
     * Rotation resizes the containers, reapplies window flags and closes the chat input.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
        updateTopStatusLayout();
        hideChatView();
    }

    /**
     * Sizes the big container, the small window and the draggable frame from screen size,
     * orientation, full-screen state and mCurLayout. The small window sits at the bottom-right
     * through margins of (width - minWidth, containerHeight - minHeight).
     */
    private void updateLayout() {
        AppMethodBeat.i(34178);
        if (null == bottomBlack) {
            // Trace markers bracket the method; each return calls the exit marker first so the
            // pair stays matched.
            AppMethodBeat.o(34178);
            return;
        }
        bottomBlack.setVisibility(View.GONE);
        hidenMinVideoImageView.setVisibility(View.VISIBLE);
        if (isWBLayout()) {
            mWhiteBoardView.setScanScroll(true);
            // Portrait with the whiteboard big, a 1080-wide screen and ratio 0.75: big height 810,
            // small window 360x270, frame margins 720 and 540. The live video view is told the
            // small size.
            if (isVerticalScreen && !isFullScreen) {
                mLiveDetailView.updateLayout(true);
                mBarrageView.setVisibility(View.INVISIBLE);
                int width = ScreenUtil.getScreenWidth(this);
                int height = ScreenUtil.getScreenHeight(this);
                int bigheight = (int) (width * mWhiteboardScale);//竖屏比例
                LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                linearLayout.width = width;
                linearLayout.height = bigheight;
                mBigLayoutView.setLayoutParams(linearLayout);
                mVideoScale = getVideoScale();
                int minWidth = width / 3;
                int minHeight = (int) (minWidth * mVideoScale);
                FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                frameLayout.width = minWidth;
                frameLayout.height = minHeight;
                mMinlayoutView.setLayoutParams(frameLayout);
                mDragFrameLayout.updateCanDranPos(width, height);
                if (null != mLiveVideoView) {
                    mLiveVideoView.onWHChange(minWidth, minHeight);
                }
                // The audio badge is placed relative to the big container's bottom-right corner.
                setAudioViewRightCenterPos(audioView, width, bigheight);
                RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                layParams.setMargins(width - minWidth, bigheight - minHeight, 0, 0);
                layParams.width = minWidth;
                layParams.height = minHeight;
                mDragFrameLayout.setLayoutParams(layParams);
                showMinVideoImageView.setVisibility(View.GONE);
                hidenMinVideoImageView.setVisibility(View.GONE);
                // Chat collected while in landscape is redrawn once on the return to portrait.
                if (isReceverMsgForFullScreen) {
                    mImChatShowView.refreshMessages();
                }
                isReceverMsgForFullScreen = false;
            } else {
                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);

                // In landscape or full screen the big container fills the screen.
                int width = ScreenUtil.getScreenWidth(this);
                int height = ScreenUtil.getScreenHeight(this);
                LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                linearLayout.width = width;
                linearLayout.height = height;
                mBigLayoutView.setLayoutParams(linearLayout);
                // The small width is one fifth of the screen, or one quarter in full screen, where
                // the black bottom bar also shows; on 1920x1080 that gives 384x288 or 480x360.
                int i = 5;
                if (isFullScreen) {//横屏全屏 4等分
                    bottomBlack.setVisibility(View.VISIBLE);
                    i = 4;
                } else {//横屏不是全屏
                    i = 5;
                }
                mVideoScale = getVideoScale();
                int minWidth = width / i;
                int minHeight = (int) (minWidth * mVideoScale);
                FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                frameLayout.width = minWidth;
                frameLayout.height = minHeight;
                mMinlayoutView.setLayoutParams(frameLayout);
                mDragFrameLayout.updateCanDranPos(width, height);
                if (null != mLiveVideoView) {
                    mLiveVideoView.onWHChange(minWidth, minHeight);
                }
                RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                layParams.setMargins(width - minWidth, height - minHeight, 0, 0);
                layParams.width = minWidth;
                layParams.height = minHeight;
                mDragFrameLayout.setLayoutParams(layParams);
            }
        } else {//大窗口是视频 ====================================================================================================分割线
            // With video big the whiteboard does not scroll. The small window uses the whiteboard
            // ratio, and the live video view gets the full big size.
            mWhiteBoardView.setScanScroll(false);
            if (isVerticalScreen) {//PPT小窗口 竖屏
                mLiveDetailView.updateLayout(true);
                mBarrageView.setVisibility(View.INVISIBLE);
                mVideoScale = getVideoScale();
                int width = ScreenUtil.getScreenWidth(this);
                int height = ScreenUtil.getScreenHeight(this);
                // Portrait with video big on a 1080 width: 1080*0.75 = 810 high, and the small
                // whiteboard is 360 wide and 360*mWhiteboardScale high.
                int bigheight = (int) (width * mVideoScale);//竖屏比例
                LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                linearLayout.width = width;
                linearLayout.height = bigheight;
                mBigLayoutView.setLayoutParams(linearLayout);
                int minWidth = width / 3;
                int minHeight = (int) (minWidth * mWhiteboardScale);
                FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                frameLayout.width = minWidth;
                frameLayout.height = minHeight;// 实际比例
                mMinlayoutView.setLayoutParams(frameLayout);
                if (null != mLiveVideoView) {
                    mLiveVideoView.onWHChange(width, bigheight);
                }
                mDragFrameLayout.updateCanDranPos(width, height);
                setAudioViewRightCenterPos(audioView, width, bigheight);

                RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                layParams.setMargins(width - minWidth, bigheight - minHeight, 0, 0);
                layParams.width = minWidth;
                layParams.height = minHeight;
                mDragFrameLayout.setLayoutParams(layParams);
                showMinVideoImageView.setVisibility(View.GONE);
                hidenMinVideoImageView.setVisibility(View.GONE);
                if (isReceverMsgForFullScreen) {
                    mImChatShowView.refreshMessages();
                }
                isReceverMsgForFullScreen = false;
            } else {//大窗口是视频 小窗口是PPT横屏 或 大窗口视频 横屏
                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);
                mVideoScale = getVideoScale();
                int width = ScreenUtil.getScreenWidth(this);
                int height = ScreenUtil.getScreenHeight(this);
                LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                linearLayout.width = width;
                linearLayout.height = height;
                mBigLayoutView.setLayoutParams(linearLayout);
                // Landscape with video big: the small window is one fifth of the width, with no
                // full-screen variant.
                int minWidth = width / 5;
                int minHeight = (int) (minWidth * mWhiteboardScale);
                FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                frameLayout.width = minWidth;
                frameLayout.height = minHeight;// 实际比例
                mMinlayoutView.setLayoutParams(frameLayout);
                if (null != mLiveVideoView) {
                    mLiveVideoView.onWHChange(width, height);
                }
                mDragFrameLayout.updateCanDranPos(width, height);
                RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                layParams.setMargins(width - minWidth, height - minHeight, 0, 0);
                layParams.width = minWidth;
                layParams.height = minHeight;
                mDragFrameLayout.setLayoutParams(layParams);
            }
        }

        updateMinLayout();//更改小窗口的状态

        // The top bar uses its portrait style only in portrait without full screen.
        if (isVerticalScreen && !isFullScreen) {
            mLiveTopBar.updateView(true);
        } else {
            mLiveTopBar.updateView(false);
        }
        AppMethodBeat.o(34178);
    }

    private boolean isWBLayout() {
        return mCurLayout == SysConstant.WBLAYOUT;
    }

    /**
     * Always resets mVideoScale to 0.75 and returns it.
     */
    private double getVideoScale() {
        mVideoScale = 0.75;
        return mVideoScale;
    }

    /**
     * Video and audio lives put the whiteboard in the big container, and audio lives also raise
     * the overlap; share-desk lives put the teacher video there. Page numbers are refreshed
     * afterwards.
     */
    private void updateLayoutByLiveType() {
        AppMethodBeat.i(34179);
        audioView.setVisibility(View.INVISIBLE);
        if (StatusUtils.isVideoType(mLiveType)) {
            switchWBLayout();
            mCurLayout = SysConstant.WBLAYOUT;
            switchToBigPPT();
        } else if (StatusUtils.isAudioType(mLiveType)) {
            overLapLayoutView.raiseTop();
            switchWBLayout();
            mCurLayout = SysConstant.WBLAYOUT;
            switchToBigPPT();
        } else if (StatusUtils.isShareDeskType(mLiveType)) {
            switchVideoLayout();
            mCurLayout = SysConstant.VIDELLAYOUT;
            switchToBigTeacherVideo();
        }
        updateWBView();
        AppMethodBeat.o(34179);
    }

    /**
     * 切换大窗口显示老师视频
     */
    private void switchToBigTeacherVideo() {
        AppMethodBeat.i(34180);
        // Camera big: the holders and the big container are emptied first. addStudentToOverLap
        // then sees an empty container, which getBigContainerType reports as 0, and moves the
        // camera into the overlap.
        if (2 == getBigContainerType()) {
            hiden_teacher_view.removeAllViews();
            hiden_student_view.removeAllViews();
            mBigLayoutView.removeAllViews();
            overLapLayoutView.lowerBelow();
            addStudentToOverLap();
            mBigLayoutView.addView(mLiveVideoView);
            mBigLayoutView.addView(mLiveDetailView);
            mCurLayout = SysConstant.VIDELLAYOUT;
            updateWBView();
            updateLayout();
        } else if (1 != getBigContainerType()) {
            hiden_teacher_view.removeAllViews();
            if (getBigContainerType() == 0) {
                mBigLayoutView.getChildAt(0);
                mBigLayoutView.removeAllViews();
            } else {
                mBigLayoutView.removeAllViews();
            }
            overLapLayoutView.raiseTop();
            mBigLayoutView.addView(mLiveVideoView);
            mBigLayoutView.addView(mLiveDetailView);
            mCurLayout = SysConstant.VIDELLAYOUT;
            updateWBView();
            updateLayout();
        }
        AppMethodBeat.o(34180);
    }

    /**
     * 切换大窗口显示PPT不是视频
     */
    private void switchToBigPPT() {
        AppMethodBeat.i(34181);
        if (getBigContainerType() != 0) {
            // The type is read before the container is emptied, because an empty container reads
            // as 0.
            int bigContainerType = getBigContainerType();
            mBigLayoutView.removeAllViews();
            hide_wb_view.removeAllViews();
            overLapLayoutView.lowerBelow();
            mBigLayoutView.addView(mWhiteBoardView);
            mBigLayoutView.addView(mLiveDetailView);
            // The previous big media view goes to the overlap on top, with its overlay flag set.
            if (bigContainerType == 1) {//老师
                mLiveVideoView.setZOrderMediaOverlay(true); //video置于最上层
                overLapLayoutView.addWindow(mLiveVideoView, bigContainerType);
            } else {
                cameraLivingView.setZOrderMediaOverlay(true); //video置于最上层
                overLapLayoutView.addWindow(cameraLivingView, 2);
            }
            mCurLayout = SysConstant.WBLAYOUT;
            updateWBView();
            updateLayout();
            reloadWBImageData();//重新加载一遍数据
        }
        AppMethodBeat.o(34181);
    }


    private void updateMinLayout() {
        AppMethodBeat.i(34182);
        if (StatusUtils.isVideoType(mLiveType)) {

        } else if (StatusUtils.isAudioType(mLiveType)) {

        } else if (StatusUtils.isShareDeskType(mLiveType)) {

        }
        AppMethodBeat.o(34182);
    }

    /**
     * Every branch passes false, so the orientation listener stays off whatever the ratio or live
     * type.
     */
    private void updateOrientationListener() {
        AppMethodBeat.i(34183);
        if (mWhiteboardScale > 1) {
            if (!StatusUtils.isShareDeskType(mLiveType)) {
                enableOrientationListener(false);
            } else {
                enableOrientationListener(false);
            }
        } else {
            enableOrientationListener(false);
        }
        AppMethodBeat.o(34183);
    }

    /**
     * Builds ParamModule, token, class module, user profile and module permissions from the
     * intent's RoomParams. Without a bundle or RoomParams it returns normally and leaves
     * mClassModule null.
     */
    private void initParams() throws Exception {
        AppMethodBeat.i(34184);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            RoomParams mRoomParams = (RoomParams) bundle.getSerializable("RoomParams");
            if (mRoomParams != null) {
                try {
                    //房间初始化
                    AppManager.setParamModule(new ParamModule(mRoomParams.isLocal, mRoomParams.makeUrl,
                            mRoomParams.isDebug, mRoomParams.url,
                            mRoomParams.isOnlyWifiPlay, mRoomParams.loaclPlayPath,
                            mRoomParams.customer, mRoomParams.classId, mRoomParams.exparam, mRoomParams.playMode,
                            mRoomParams.sep, mRoomParams.evaluteObj,
                            mRoomParams.proDataInterval, 0, mRoomParams.isForeEnter, mRoomParams.isSupportEvaluate, mRoomParams.p, mRoomParams.proObj, mRoomParams.appid));

                    AppManager.token = mRoomParams.token;

                    // This throw happens inside the try, so the catch wraps it and the message
                    // reads room params error:room params error:p is null.
                    if (mRoomParams.p == null || mRoomParams.p.equals("")) {
                        Exception exception = new Exception("room params error:p is null");
                        AppMethodBeat.o(34184);
                        throw exception;
                    }
                    mClassModule = new ClassModule();
                    mClassModule.setWebId(ParamUtils.getWebId(mRoomParams.p));
                    // classId arrives encrypted and is decrypted here; ParamModule still holds the
                    // raw value.
                    mClassModule.setClassId(CipherUtil.decryptValue(mRoomParams.classId));
                    mClassModule.setClassKey(ParamUtils.getClassKey(mRoomParams.p));
                    mClassModule.setUserName(ParamUtils.getUserName(mRoomParams.p));
                    mClassModule.setTimeStamp(ParamUtils.getTimeStamp(mRoomParams.p));
                    mClassModule.setWebType(ParamUtils.getWebType(mRoomParams.p));
                    AppManager.getUserProfile().setWebId(ParamUtils.getWebId(mRoomParams.p));
                    AppManager.getUserProfile().setUserType(0);
                    AppManager.getUserProfile().setName(ParamUtils.getUserName(mRoomParams.p));
                    // The user key is five pipe-joined fields: class key, customer, timestamp,
                    // webId, and the classId as received rather than the decrypted one.
                    String encryStr = mClassModule.getClassKey() + "|" + AppManager.getParamModule().getCustomer() + "|" + mClassModule.getTimeStamp() + "|" + mClassModule.getWebId() + "|" + mRoomParams.classId;
                    mClassModule.setEncryKey(encryStr);
                    // Module permissions are parsed from the exparam key-value text.
                    AppManager.modulePermisionDic = StrUtils.parseKeyValues(mRoomParams.exparam);
                    printRoomLog();
                } catch (Exception e) {
                    Exception exception = new Exception("room params error:" + e.getMessage());
                    AppMethodBeat.o(34184);
                    throw exception;
                }
            }
        }
        AppMethodBeat.o(34184);
    }

    /**
     * Logs room details with key and p masked; the isNeibu case also shows a toast with the
     * version and classId.
     */
    private void printRoomLog() {
        AppMethodBeat.i(34185);
        DebugLog.info("version:" + KooVersion.getFullVersion());
        DebugLog.info("classId:" + mClassModule.getClassId());
        DebugLog.info("username:" + mClassModule.getUserName());
        DebugLog.info("userType:" + mClassModule.getUserType());
        DebugLog.info("key:***");
        DebugLog.info("p:***");
        DebugLog.info("sep:" + AppManager.getParamModule().getSep());
        DebugLog.info("exp:" + AppManager.getParamModule().getExp());
        if (AppManager.getParamModule().isNeibu()) {
            showToast(KooVersion.getFullVersion() + " " + mClassModule.getClassId());
        }
        AppMethodBeat.o(34185);
    }

    /**
     * onHandlerOver opens the proxy connection and then starts chat-server resolution, and
     * onAllMgTestSpeedOver fills the line popup. Errors are only logged, so a failed resolution
     * leaves the room unconnected.
     */
    private void initProxyServer() {
        AppMethodBeat.i(34186);
        mServerHandler = new MiniLiveServerHandler();
        mServerHandler.setIServerHandlerListener(new MiniLiveServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                AppMethodBeat.i(34024);
                startConnect();
                initChatServer();
                AppMethodBeat.o(34024);
            }

            @Override
            public void onAllMgTestSpeedOver() {
                AppMethodBeat.i(34025);
                initLiveLineData();
                AppMethodBeat.o(34025);
            }

            @Override
            public void onHandlerError(int code, String msg) {
                AppMethodBeat.i(34026);
                DebugLog.info(msg);
                AppMethodBeat.o(34026);
            }
        });
        mServerHandler.initServer(mClassModule.getClassId());
        AppMethodBeat.o(34186);
    }

    /**
     * Chat resolution uses the classid held by ParamModule, while the proxy uses the decrypted
     * classId from mClassModule.
     */
    private void initChatServer() {
        AppMethodBeat.i(34187);
        mChatServerHandler = new ChatServerHandler();
        mChatServerHandler.setIServerHandlerListener(new ChatServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerError(int code, String msg) {
                AppMethodBeat.i(34027);
                DebugLog.info(msg);
                AppMethodBeat.o(34027);
            }

            @Override
            public void onHandlerOver() {
                startConnectChat();
            }
        });
        mChatServerHandler.initServer(AppManager.getParamModule().getClassid());
        AppMethodBeat.o(34187);
    }

   //----------------------创建服务器接口部分----------------------------------------------------------------

    private void startConnect() {
        if (mActivityStatus == 2) {
            return;
        }
        curAddrModule = mServerHandler.getProxyAddrListManager().getNextAddr();
        if (curAddrModule == null) {
            return;
        }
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
                        DebugLog.info(userNum + "");
                        mLiveDetailView.setUserNum(userNum);
                    }

                    @Override
                    public void roomInfo(String roomInfo) {
                        DebugLog.info(roomInfo);
                        mLiveTopBar.setTitle(roomInfo);
                    }

                    @Override
                    public void userInfo(String userId, String ip) {
                        DebugLog.info(userId);
                        AppManager.getUserProfile().setUserId(userId);
                        mLocalIp = ip;
                        ReportLogUtils.setIp(ip);
                    }

                    @Override
                    public void userIn(String sessionID, String userId, String userName, String userAccount, int userType, int status, int len) {
                        if (len == 1) {
                            teacherId = userId;
                            teacherProfile = new UserProfile();
                            teacherProfile.setWebId(userAccount);
                        }
                        // 正在推流时延迟刷新预览
                        if (StatusUtils.isClassLive(mLiveStatus) && cameraLivingView != null
                                && (cameraLivingView.isPushAudio() || cameraLivingView.isPushVideo())) {
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cameraLivingView.updateSurface();
                                }
                            }, 2000);
                        }
                    }

                    // Runs on each room entry, reconnects included. It clears the board, closes
                    // voice chat and resets the reconnect count, then applies the new type and
                    // status. Local capture is reopened only when the type changed, which is
                    // always true on the first entry while mLiveType is null. Finally the device
                    // report is sent and the camera/mic request runs.
                    @Override
                    public void classEnter(int liveStatus, int liveType) {
                        mWhiteBoardView.setNoWhitedDefaultBack();
                        isOpenAudio = false;
                        mWhiteBoardView.clearData();
                        mainCurConnectIndex = 0;
                        LiveTypeEnum newLiveType = StatusUtils.getLiveType(liveType);
                        boolean isSwitchType = false;
                        if (mLiveType == null || newLiveType != mLiveType) {
                            isSwitchType = true;
                        }
                        mLiveType = newLiveType;
                        //视频区域显示方式
                        mLiveVideoView.setLiveType(mLiveType);

                        mLiveStatus = StatusUtils.getLiveStatus(liveStatus);
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mActivityStatus = 1;
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveView();
                        if (isSwitchType) {
                            updateLocalCapture();
                        }
                        refreshLiveStatusUi();
                        Map map = new HashMap();
                        map.put("sysVer", "android " + Build.VERSION.RELEASE);//系统版本
                        map.put("browserInfo", "");
                        map.put("customer", AppManager.getParamModule().getCustomer());
                        map.put("localIp", mLocalIp);//终端IP
                        map.put("appType", "app");// APP
                        map.put("userType",mClassModule.getWebType());// 用户类型
                        map.put("devInfo", Build.MODEL);//设备信息
                        mLiveConnectClient.ClientInvokeNotifySendDeviceInfo(map);
                        openLocalCameraAndMicRequestForEnter();
                    }

                    @Override
                    public void enableChat(boolean enable) {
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
                            mImChatShowView.sendWebMessage(msg);
                        }
                        refreshChatState();
                    }

                    @Override
                    public void showPage(final String pageId) {
                        defalutImageView.setVisibility(View.INVISIBLE);
                        DebugLog.info("aaaaaa showPage");

                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.jumpToAppointPage(pageId);
                            }
                        }, 1000);
                    }

                    @Override
                    public void chatMsg(String sendName, String sendId, String userType, String msg, int accountType, String sendTime) {
                        DebugLog.info("chatMsg...");
                        if (!isVerticalScreen || isFullScreen) {// 如果在横屏界面 或 在横屏模式下都需要更新消息
                            isReceverMsgForFullScreen = true;
                        }
                        ChatWebModle chatWebModle = new ChatWebModle();
                        chatWebModle.setAccountType(accountType);
                        chatWebModle.setMsg(msg);
                        chatWebModle.setMsgSource(0);
                        if (sendId.equals(AppManager.getUserProfile().getWebId())
                                || sendId.equals(AppManager.getUserProfile().getUserId())) {
                            chatWebModle.setMsgSource(1);
                        }
                        chatWebModle.setName(sendName);
                        chatWebModle.setTime(0);
                        chatWebModle.setType(Integer.parseInt(userType));

                        mImChatShowView.sendWebMessage(chatWebModle);
                        int senderType = Integer.parseInt(userType);
                        if (!isVerticalScreen || isFullScreen) {// 如果在横屏界面 或 在横屏模式下都需要更新消息
                            if (mBarrageisOpen) {// 弹幕打开
                                if (senderType == 1 || senderType == 2 || sendId.equals(AppManager.getUserProfile().getWebId()) || sendId.equals(AppManager.getUserProfile().getUserId())) {// 老师或学生本人
                                    mBarrageView.addMessage(chatWebModle,
                                            BarrageStyle.FALSE_FLAG);
                                } else {// 其他学生
                                    mBarrageView.addMessage(chatWebModle,
                                            BarrageStyle.TRUE_FLAG);
                                }
                            }
                        }
                    }

                    @Override
                    public void chatHistoryMsg(String sendName, String sendId, String userType, String msg, int accountType, String sendTime) {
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

                        if (teacherId != null && teacherId.equals(uid)) {
                            clearTeacherStream();
                            resetTeacherView();
                            teacherId = null;
                            teacherProfile = null;
                        }
                    }

                    @Override
                    public void shapeUpdate(final Map<String, Object> streamInfoMap) {
                        DebugLog.info("shapeUpdate...");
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
                        if (action == SysConstant.MUSIC_PLAY) {// 播放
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
                    public void playAudioStatus(String userId, String userName, final int type, String stream, int audioStatus, int videoStatus) {
                        // Only events of type 1 are handled. Other types are ignored
                        // here.
                        if (type != 1) {// 只处理打开的
                            return;
                        }
                        // teacherId is replaced by the sender of any type-1 event; userOut and
                        // playAVMediaChange compare against it.
                        teacherId = userId;
                        // Audio status 1 plays the teacher stream named with the "liveV" kind and an
                        // empty range. Any other status clears the teacher stream.
                        if (audioStatus == 1) {
                            String range = "";
                            curStreamName = UrlUtils.GetStreamName(userId, stream, "liveV", range);
                            startStreamPlayback();
                        } else {// 关闭老师视频
                            clearTeacherStream();
                        }
                    }

                    @Override
                    public void playAVMediaChange(String userId, String stream) {
                        if (userId == null || !userId.equals(teacherId)) {
                            return;
                        }
                        String range = "";
                        curStreamName = UrlUtils.GetStreamName(userId, stream, "liveV", range);
                        restartPlayback();
                    }

                    @Override
                    public void laserPenInfo(final Map<String, Object> penInfo) {
                        DebugLog.info("laserPenInfo");
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.setLaserPenData(penInfo);
                            }
                        }, 1000);
                    }

                    @Override
                    public void clearShapes(final String pageId) {
                        DebugLog.info("clearShapes");
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.clearShapesFromPage(pageId);
                            }
                        }, 1000);
                    }

                    @Override
                    public void updateDoc(Map<Object, Object> docInfo) {
                        DebugLog.info("updateDoc");
                    }

                    @Override
                    public void getDocsAll(ArrayList docsList) {
                        DebugLog.info("getDocsAll");
                        mWhiteBoardView.setMainData(docsList);
                    }

                    @Override
                    public void getShapesRS(ArrayList<Object> shapeInfortamation, String pageId) {
                        DebugLog.info("getShapesRS");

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
                        // 0 means resume and anything else means pause. Local teardown runs around
                        // storing the status, and the UI refresh comes last.
                        if (pauseOrGoOn == 0) {
                            mLiveStatus = LiveStatusEnum.LIVING;
                            openLocalCameraAndMicRequest();
                            if (mLiveVideoView != null) {
                                mLiveVideoView.stopPlayMusic();
                            }
                            curMusicUrl = null;
                        } else {
                            mLiveStatus = LiveStatusEnum.PAUSE;
                            // Pausing stops local capture and takes the camera out of the overlap
                            // before the pause tip shows and teacher playback stops.
                            pauseLocalView();
                            showPauseState();
                            stopLocalPlayback();
                            prepareForPause();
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
                        if (!StrUtils.isBlank(hintMsg)) {
                            ChatWebModle msg = createSystemChatMsg(hintMsg);
                            mImChatShowView.sendWebMessage(msg);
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
                        DebugLog.info("wbAddPage");
                        mWhiteBoardView.addPageWhite(newIndex+"");
                    }

                    @Override
                    public void userAllNum(int userNum, int touristNum) {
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
                        if (!isOpenAudio) {
                            String hintMsg = getString(R.string.opanvoicechat);
                            ChatWebModle msg = createSystemChatMsg(hintMsg);
                            mImChatShowView.sendWebMessage(msg);
                        }
                        isOpenAudio = true;
                        refreshChatState();
                    }

                    @Override
                    public void closeVoiceBc() {
                        if (isOpenAudio) {
                            String hintMsg = getString(R.string.closevoicechat);
                            ChatWebModle msg = createSystemChatMsg(hintMsg);
                            mImChatShowView.sendWebMessage(msg);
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
                        int index = mServerHandler.getMediaListManager().getIndex();
                        for (int i = 0; i < mServerHandler.getMediaListManager().getServerlist().size(); i++) {
                            String selectStr = "";
                            if (index == i) {
                                selectStr = "(selected)";
                            }
                            AddrModule addrModule = mServerHandler.getMediaListManager().getServerlist().get(i);
                            sendMsg += addrModule.getIp() + ":" + addrModule.getPort() + " speed:" + addrModule.getSpeed() + selectStr + "\n";
                        }
                        mLiveConnectClient.ClientInvokeMGTestSpeedInfoRq(reqId, sendMsg);
                    }

                    @Override
                    public void questionInfo(String questionnaireId, String questionName, String isCommit) {

                    }

                    @Override
                    public void playVideoStatus(String userId, String userName, int type, String stream, int audioStatus, int videoStatus) {

                    }

                    @Override
                    public void startQuestion() {

                    }

                    @Override
                    public void stopQuestion() {

                    }

                })
                .error(new IConnectError() {
                    // Ends at once when releasing. Once the counter exceeds MAX_CONNECT, the
                    // counter resets and the room closes. Otherwise the client is released and,
                    // 2000 ms later, teacher video stops, isFirstConnect turns false and
                    // startConnect runs with a new client. If MAX_CONNECT were 3, four retries
                    // would run and the fifth error would close the room.
                    @Override
                    public void onError(int code, String msg) {
                        if (isDestory) {
                            return;
                        }
                        if (mainCurConnectIndex > SysConstant.MAX_CONNECT) {// 报错太多 放弃
                            mainCurConnectIndex = 0;
                            mainUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        } else {
                            mLiveConnectClient.release();
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mLiveVideoView.stopPlay();
                                    isFirstConnect = false;
                                    retryConnect();
                                    // The count rises only after the retry has been launched.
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

    /**
     * Skipped once releasing or when no chat list exists, and a null address ends the attempt. The
     * chat login uses client type 3, an unencrypted connection and device details instead of the
     * class id.
     */
    private void startConnectChat() {
        if (mActivityStatus == 2) {
            return;
        }
        if (mChatServerHandler.getChatAddrListManager() == null) {
            return;
        }
        AddrModule addrModule = mChatServerHandler.getChatAddrListManager().getNextAddr();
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
                        if (!isVerticalScreen || isFullScreen) {
                            isReceverMsgForFullScreen = true;
                        }
                        DebugLog.info("chatMsg...");
                        DebugLog.info(fromNickName + ":" + msgStr);
                        ChatWebModle chatWebModle = new ChatWebModle();
                        chatWebModle.setAccountType(accType);
                        chatWebModle.setMsg(msgStr);
                        chatWebModle.setMsgSource(0);
                        if (fromWebID.equals(AppManager.getUserProfile().getWebId()) || fromWebID.equals(AppManager.getUserProfile().getUserId())) {
                            // 当 自己发送消息的时候
                            chatWebModle.setMsgSource(1);
                        }
                        chatWebModle.setName(fromNickName);
                        chatWebModle.setTime(0L);
                        chatWebModle.setType(Integer.parseInt(msgTypeStr));
                        mImChatShowView.sendWebMessage(chatWebModle);

                        int msgType = Integer.parseInt(msgTypeStr);
                        //弹幕
                        if ((!isVerticalScreen || isFullScreen) && mBarrageisOpen) {
                            if (msgType == 1 || msgType == 2 || fromWebID.equals(AppManager.getUserProfile().getWebId()) || fromWebID.equals(AppManager.getUserProfile().getUserId())) {
                                mBarrageView.addMessage(chatWebModle, BarrageStyle.FALSE_FLAG);
                            } else {
                                mBarrageView.addMessage(chatWebModle, BarrageStyle.TRUE_FLAG);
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
                        if (isDestory) {
                            return;
                        }
                        mChatConnectClient.release();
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

    /**
     * Audio lives park the teacher video first. The URL is built from the selected media server
     * and curStreamName, with ?only-audio=1 when audio-only; in the background only curPlayUrl is
     * stored. A blank stream or missing server returns without playing.
     */
    private void playLiveMedia() {
        //直播语音页面的处理
        if (StatusUtils.isAudioType(mLiveType)) {
            removeTeacherToOverLap();
        }

        if (StrUtils.isBlank(curStreamName)) {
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
            if (!isActivityStop) {
                mLiveVideoView.startPlay(url);
            }
            curPlayUrl = url;
        } catch (Exception e) {
            DebugLog.error("play media err " + e.getMessage());
        }


    }

    /**
     * Does nothing unless a URL was played. The teacher video is parked, except in a share-desk
     * live where it fills the big container; then the stream name and URL are cleared.
     */
    private void stopLiveMedia() {
        if (curPlayUrl == null) {
            return;
        }
        //直播语音页面的处理
        audioView.setVisibility(View.INVISIBLE);
        if (!StatusUtils.isShareDeskType(mLiveType) || 1 != getBigContainerType()) {
            removeTeacherToOverLap();
        }
        curStreamName = null;
        mLiveVideoView.stopPlay();
        curPlayUrl = null;
    }

    /**
     * Same URL building as playLiveMedia, but it marks isRePlaying first, which the video view
     * callbacks clear. Line switches, AV switches and stream changes come through here.
     */
    private void rePlayLiveMedia() {
        if (StrUtils.isBlank(curStreamName)) {
            return;
        }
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

    /**
     * Closes the keyboard and input panel and hides the bottom tools; called on every
     * configuration change.
     */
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

    /**
     * && binds tighter than ||, so full blocking needs a ban, or chat disabled with voice closed.
     * Example: not banned, chat disabled and voice open falls to the else branch, where text and
     * praise stay disabled but recording is allowed.
     */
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

    /**
     * Report setup uses the progress object, ids, sep, report interval and appid, with an empty
     * last argument.
     */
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

    /**
     * Reporting runs only while live; any other status sends the stop report and stops.
     */
    private void updateReportStatus() {
        if (StatusUtils.isClassLive(mLiveStatus)) {
            //正在直播中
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
     * The ad views are filled inside runOnUiThread, so the callback's thread does not matter. The
     * whiteboard ad only gets data and a layout pass here, while the chat ad is shown at once;
     * either ad's click opens the in-app web view.
     */
    private void initAd() {
        AdvertRequest.getInstance().setOnAdverRequestListener(new AdvertRequest.OnAdverRequestListener() {
            @Override
            public void onSuccess(AdvertInfo whiteBroadAdInfo, AdvertInfo chatAdInfo) {
                //更新数据
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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

    /**
     * The whiteboard ad shows only outside a live class and only when it has data.
     */
    private void updateWhiteBoardAD() {
        if (!StatusUtils.isClassLive(mLiveStatus) && mWhiteBoardADView.isHasData()) {
            mWhiteBoardADView.setVisibility(View.VISIBLE);
        } else {
            mWhiteBoardADView.setVisibility(View.GONE);
        }
    }

    /**
     * Normal mode reads the selected server from mServerHandler; big-class mode reads it from
     * mVerServerHandler.
     */
    private AddrModule getCurAddr() {
        if (isLiverVerClass()) {
            return mVerServerHandler.getMediaListManager().getCurAddr();
        } else {
            return mServerHandler.getMediaListManager().getCurAddr();
        }
    }

    /**
     * Returns null when the handler or its list manager is missing; showSwitchLineDialog then
     * opens nothing.
     */
    private List<SwitchLineModule> getLineList() {
        if (isLiverVerClass()) {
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
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_BIGCLASS;
    }

    /**
     * Returns false and closes the room when 4G play is not allowed, entry is not forced and the
     * network is up. On a non-wifi network it warns about data use and returns true. With no
     * network it returns false without a message.
     */
    private boolean checkNet() {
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

    /**
     * System notices are wrapped in <p><span> markup, with source 2, type -2 and time 0.
     */
    private ChatWebModle createSysChatMsg(String string) {
        ChatWebModle info = new ChatWebModle();
        info.setMsg("<p><span>" + string + "</span></p>");
        info.setMsgSource(2);
        info.setTime(0L);
        info.setType(-2);
        return info;
    }


    /**
     * Turns rotation off and, when in landscape, requests portrait.
     */
    @Override
    protected void forbidRotation() {
        if (!isVerticalScreen) {
            setHandToRotate(true);
        }
        enableOrientationListener(false);
    }

    @Override
    protected void freeRotation() {
        updateOrientationListener();
    }

    /**
     * Audio-type lives always show the audio choice selected; other lives follow mIsOnlyPlayAudio.
     */
    private void updateAVBtnView() {
        if (StatusUtils.isAudioType(mLiveType)) {
            mLiveToolsView.setAVSelect(true);
            mLiveDetailView.setAVSelect(true);
        } else {
            mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
            mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
        }
    }

    private boolean isBigClass() {
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_BIGCLASS;
    }

    /**
     * Only big-class mode outside a live class is blocked, with a toast; normal mode always
     * passes.
     */
    private boolean isCanOper() {

        if (isBigClass() && !StatusUtils.isClassLive(mLiveStatus)) {
            showToast(R.string.diableoper);
            return false;
        }
        return true;
    }

    /**
     * 获取课堂信息
     */
    private void getRoomInfo() {
        NetRequest.newBuilder().setContext(getApplication()).setUrl(GK.getConfiguration(ConfigType.roominfourl.name()) + "?id=" + AppManager.getParamModule().getClassid()).setResponseHandler(new SuccessCallback() {
            @Override
            public void onSuccess(String json) {
                String title = JsonUtils.getTitle(json);
                mLiveTopBar.setTitle(title);
            }
        }).build().get();
    }

    /**
     * Requires voice chat to be open and no ban; having no network only warns and continues. A
     * pending entry keyed by recordId is added and the file is uploaded. On success the entry is
     * removed and a text-flow voice message is sent by chat server or proxy. On failure the entry
     * comes back with a callback that reruns this method with the adapter's arguments.
     */
    private void startUpLoadMp3(final long spend_time_recoder, String path, final String recordId) {

        if (!(isOpenAudio && !isForbidChat)) {
            showToast(R.string.closevoicechat);
            return;
        }

        if (!StatusUtils.isNetOk()) {
            showToast(R.string.nonetworktip);
        }
        mImChatShowView.addMessage(recordId);

        DebugLog.info("startUpLoadMp3:" + path);
        recordAudioHandler.uploadLoad(path, spend_time_recoder, recordId
                , new RecordAudioHandler.OnRecordAudioHandlerListener() {
                    @Override
                    public void onSuccess(final String url, long spend_time, final String recordId) {
                        mainUIHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                mImChatShowView.removeMessage(recordId);

                                // Network and permission are checked again after the upload, so a
                                // late success can still be dropped.
                                if (UIUtils.isNoNetWorkTip(mContext)) return;

                                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) return;

                                String voicePlay = TextFlowXml.buildTextFlow(spend_time_recoder, url, recordId);


                                if (mChatConnectClient != null && mChatConnectClient.isConnected()) {
                                    mChatConnectClient.ClientInvokeVoiceSend(voicePlay, AppManager.getUserProfile().getUserId(),
                                            AppManager.getUserProfile().getName(), AppManager.getUserProfile().getUserType(),
                                            AppManager.getUserProfile().getAccountType());
                                } else {
                                    mLiveConnectClient.ClientInvokeSendChatVoice(voicePlay, 0);
                                }

                                bottomTools.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onError(final String recordId, Exception e) {
                        mainUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mImChatShowView.addMessageWithCallback(recordId, new ChatMessageAdapter.OnUploadFailedListener() {
                                    @Override
                                    public void onUpLoadFailed(long spend_time, String path, String recordId) {
                                        MiniLiveMainActivity.this.startUpLoadMp3(spend_time, path, recordId);
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * Package-restricted quit broadcast carrying type 0, the report progress object and the token.
     */
    private void quiteBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ReportConfig.liveQuiteClassRoomReceiver);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putSerializable("proObj", (Serializable) UserLiveReport.getInstance().getProObj());
        UrlUtils.setToken(bundle);
        intent.putExtras(bundle);
        intent.setPackage(getPackageName());
        this.sendBroadcast(intent, null);
    }

    /**
     * True, with a toast, only in big-class mode when the big-class handler reports the last plan.
     */
    private boolean isLastPlan() {

        if (isBigClass() && mVerServerHandler != null && mVerServerHandler.isLastPlan()) {
            showToast(R.string.diableoperforlastplan);
            return true;
        }
        return false;
    }


    /**
     * Builds the helper once and binds it to the camera view. The sender listener only logs,
     * except on a disconnect while in the foreground, online and still pushing, where it calls
     * openLocalMain to request camera and mic again.
     */
    private void initCameraHelpe() {
        if (liveHelper != null) return;

        liveHelper = new CameraLivingHelper.Builder()
                .with(this)
                .livingView(cameraLivingView)
                .build();

        liveHelper.switchCamera(true);
        liveHelper.setSenderListener(new RtmpSender.OnSenderListener() {
            @Override
            public void onConnecting() {
                DebugLog.info("test liveConnect onConnecting");
            }

            @Override
            public void onConnected() {
                DebugLog.info("test liveConnect onConnected");
            }

            @Override
            public void onDisConnected() {
                DebugLog.info("test liveConnect onDisConnected");
                if(isActivityStop)return;
                if(AppManager.netWorkType==-1)return;
                if(cameraLivingView==null) return;
                //只要直播就要重新链接
                if(cameraLivingView.isPushAudio()||cameraLivingView.isPushVideo()){
                    openLocalMain();
                }
            }

            @Override
            public void onPublishFail() {
                DebugLog.info("test liveConnect onPublishFail");
            }

            @Override
            public void onNetGood() {
                DebugLog.info("test liveConnect onNetGood");
            }

            @Override
            public void onNetBad() {
                DebugLog.info("test liveConnect onNetBad");
            }
        });
    }


    /**
     * Skipped in the background. The first entry goes through the full request; later entries
     * reopen the states saved by stopLocalCameraAndMicForErr directly.
     */
    public void openLocalCameraAndMicRequestForEnter() {
        if(isActivityStop)return;
        if(isRequestedMedia){
            nowOpenLocalCameraAndMic(isOldVideoOpen, isOldAudioOpen);
        }else{
            isRequestedMedia = true;
            openLocalCameraAndMicRequest();
        }
    }


    /**
     * Acts only while live. Non-video lives open the mic alone. Video lives show one camera choice
     * dialog at a time: allow opens camera and mic, refuse opens the mic only. The field is
     * cleared in both outcomes, so a later request can show the dialog again.
     */
    public void openLocalCameraAndMicRequest() {

        if (StatusUtils.isClassLive(mLiveStatus)) {
            if(!StatusUtils.isVideoType(mLiveType)){
                openLocalMediaForClassLive();
            }else{
                if (mCameraChooseDialog != null) return;
                mCameraChooseDialog = new CameraChooseDialog(this);
                mCameraChooseDialog.show();
                mCameraChooseDialog.setListener(new CameraChooseDialog.PermissionListener() {
                    @Override
                    public void onAllow() {
                        if (StatusUtils.isClassLive(mLiveStatus)) {
                            openLocalMediaForClassLiveAfterCamera();
                        }
                        mCameraChooseDialog = null;
                    }

                    @Override
                    public void onNotAllow() {
                        if (StatusUtils.isClassLive(mLiveStatus)) {
                            openLocalCameraAndMic(false, true);
                        }
                        mCameraChooseDialog = null;
                    }
                });
            }
        }
    }

    /**
     * Only opening the camera goes through the dialog; closing it and any mic change apply at
     * once. Refusing the dialog changes nothing.
     */
    public void openLocalCameraRequest(final boolean isOpen, final boolean isOpenCamera) {

        if(isOpen&&isOpenCamera){
            if(mCameraChooseDialog!=null)return;
            mCameraChooseDialog = new CameraChooseDialog(this);
            mCameraChooseDialog.show();
            mCameraChooseDialog.setListener(new CameraChooseDialog.PermissionListener() {
                @Override
                public void onAllow() {
                    if(isOpenCamera){
                        openLocalCamera(isOpen);
                    }else{
                        openLocalMic(isOpen);
                    }

                    mCameraChooseDialog = null;
                }

                @Override
                public void onNotAllow() {
                    mCameraChooseDialog = null;
                }
            });
        }else{
            if(isOpenCamera){
                openLocalCamera(isOpen);
            }else{
                openLocalMic(isOpen);
            }
        }

    }


    /**
     * Camera toggle that keeps the mic state. Closing parks the camera first. The current push
     * then stops, with the server told both devices closed. 100 ms later camera and mic reopen
     * with the camera set to isOpen. Closing while no mic is pushing leaves everything stopped.
     */
    public void openLocalCamera(final boolean isOpen) {
        if (!isOpen)
            removeStudentFromOverLap();

        final boolean isPushAudio = liveHelper.isPushAudio();
        stopLocalCameraAndMicForStart();

        if (isOpen || isPushAudio) {
            mainUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openLocalCameraAndMic(isOpen, isPushAudio);
                }
            }, 100);
        }
    }

    /**
     * Mic toggle that keeps the camera state. It also records whether the teacher closed the mic
     * and refreshes the notice before the same stop and 100 ms reopen.
     */
    public void openLocalMic(final boolean isOpen) {
        if(!isOpen){
            isCloseMicByTea=true;
        }else{
            isCloseMicByTea = false;
        }
        updateSysMsg();
        final boolean isPushVideo = liveHelper != null && liveHelper.isPushVideo();
        stopLocalCameraAndMicForStart();

        if (isOpen || isPushVideo) {
            mainUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openLocalCameraAndMic(isPushVideo, isOpen);
                }
            }, 100);
        }
    }

    /**
     * Each push gets a new stream name from the server user id and the incremented mediaIndex; the
     * counter advances even when no media server is available and the method returns.
     */
    private void startLiveStream() {
        mediaIndex++;

        curLiveStreamName = UrlUtils.GetStreamName(AppManager.getUserProfile().getUserId(), KooStringUtils.int2Str(mediaIndex), "liveV", "");

        AddrModule addrModule = getCurAddr();
        if (addrModule == null) return;
        String link = UrlUtils.GetMediaUrl(addrModule.getIp(), addrModule.getPort(), curLiveStreamName);
        liveHelper.setLivingUrl(link);
        liveHelper.start();
        DebugLog.info("test liveConnect startLiveStream "+link);
    }


    /**
     * Camera permission is checked first, then the mic when requested. Every result updates the
     * allow flags and reports both states to the server, ending in nowOpenLocalCameraAndMic with
     * only the granted devices. Example: camera granted and mic denied gives (true, false).
     */
    private void openLocalCameraAndMic(boolean openCameraReq, final boolean openMic) {

        this.openCameraReq = openCameraReq;
        this.openMicReq = openMic;

        initCameraHelpe();

        // 是否需要摄像头
        if (openCameraReq) {

            checkCameraPermission(new PermissionResultListener() {
                @Override
                public void onSuccess(List<String> strings) {
                    isAllowCamera = true;
                    notifyCameraStatusToGk();
                    if (openMic) {
                        checkMicPermission(new PermissionResultListener() {
                            @Override
                            public void onSuccess(List<String> strings) {
                                isAllowMic = true;
                                notifyCameraStatusToGk();
                                nowOpenLocalCameraAndMic(true, true);
                            }

                            @Override
                            public void onFailed(List<String> strings) {
                                isAllowMic = false;
                                notifyCameraStatusToGk();
                                nowOpenLocalCameraAndMic(true, false);
                            }
                        });
                    } else {
                        nowOpenLocalCameraAndMic(true, false);
                    }
                }

                @Override
                public void onFailed(List<String> strings) {
                    isAllowCamera = false;
                    notifyCameraStatusToGk();
                    if (openMic) {
                        checkMicPermission(new PermissionResultListener() {
                            @Override
                            public void onSuccess(List<String> strings) {
                                isAllowMic = true;
                                notifyCameraStatusToGk();
                                nowOpenLocalCameraAndMic(false, true);
                            }

                            @Override
                            public void onFailed(List<String> strings) {
                                isAllowMic = false;
                                notifyCameraStatusToGk();
                                nowOpenLocalCameraAndMic(false, false);
                            }
                        });
                    } else {
                        nowOpenLocalCameraAndMic(false, false);
                    }
                }
            });
        }
        // 不需要摄像头
        else {
            if (openMic) {
                checkMicPermission(new PermissionResultListener() {


                    @Override
                    public void onSuccess(List<String> strings) {
                        isAllowMic = true;
                        notifyCameraStatusToGk();
                        nowOpenLocalCameraAndMic(false, true);
                    }

                    @Override
                    public void onFailed(List<String> strings) {
                        isAllowMic = false;
                        notifyCameraStatusToGk();
                        nowOpenLocalCameraAndMic(false, false);
                    }
                });
            } else {
                nowOpenLocalCameraAndMic(false, false);
            }
        }
    }

    /**
     * Acts only while live. Change flags are taken before the helper's states are set, so the
     * server is told only about devices whose state differs. The camera goes into the overlap,
     * with a surface refresh after 2000 ms. The switch-success toast and flag reset run even when
     * nothing opens.
     */
    private void nowOpenLocalCameraAndMic(boolean openCameraReq, boolean openMic) {
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            return;
        }
        if (openCameraReq || openMic) {
            boolean isAudioOpenChange = false;
            boolean isCameraOpenChange = false;
            if (openMic != liveHelper.isPushAudio()) {
                isAudioOpenChange = true;
            }
            if (openCameraReq != liveHelper.isPushVideo()) {
                isCameraOpenChange = true;
            }
            if (openCameraReq) {
                addStudentToOverLap();
                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraLivingView.updateSurface();
                    }
                }, 2000);
            }
            liveHelper.setVideoState(openCameraReq);
            liveHelper.setAudioState(openMic);
            startLiveStream();
            if (isCameraOpenChange) {
                notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_CAMERA, openCameraReq ? SysConstant.LOCAL_DEV_STATUS_OPEN : SysConstant.LOCAL_DEV_STATUS_CLOSE);
            }
            if (isAudioOpenChange) {
                notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_MIC, openMic ? SysConstant.LOCAL_DEV_STATUS_OPEN : SysConstant.LOCAL_DEV_STATUS_CLOSE);
            }
        }

        if (isSwitchLine) {
            showToast(R.string.switchLineSuccess);
        }

        isSwitchLine = false;
    }

    /**
     * 用户关闭音視頻流后，需要重新打开流需要调用此操作
     */
    private void reOpenLocalCameraAndMic(boolean openCameraReq, boolean openMic) {
        // Same as nowOpenLocalCameraAndMic, except that it builds the helper if needed and leaves
        // the overlap as it is.
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            return;
        }
        //重新初始化摄像头
        initCameraHelpe();
        if (openCameraReq || openMic) {
            if (openCameraReq) {
                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraLivingView.updateSurface();
                    }
                }, 2000);
            }
            boolean isAudioOpenChange = false;
            boolean isCameraOpenChange = false;
            if (openMic != liveHelper.isPushAudio()) {
                isAudioOpenChange = true;
            }
            if (openCameraReq != liveHelper.isPushVideo()) {
                isCameraOpenChange = true;
            }
            liveHelper.setVideoState(openCameraReq);
            liveHelper.setAudioState(openMic);
            startLiveStream();
            if (isCameraOpenChange) {
                notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_CAMERA, openCameraReq ? SysConstant.LOCAL_DEV_STATUS_OPEN : SysConstant.LOCAL_DEV_STATUS_CLOSE);
            }
            if (isAudioOpenChange) {
                notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_MIC, openMic ? SysConstant.LOCAL_DEV_STATUS_OPEN : SysConstant.LOCAL_DEV_STATUS_CLOSE);
            }
        }

        if (isSwitchLine) {
            showToast(R.string.switchLineSuccess);
        }

        isSwitchLine = false;
    }

    /**
     * 停止本地推流，并通知服务端设备已关闭
     */
    private void stopLocalCameraAndMicForStart() {
        // Unlike stopLocalCameraAndMic, the camera stays in the overlap and the audio view is
        // untouched; the callers shown here reopen within a few hundred ms.
        if (null == liveHelper) {
            return;
        }

        if (liveHelper.isPushVideo()) {
            notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_CAMERA, SysConstant.LOCAL_DEV_STATUS_CLOSE);
        }

        if (liveHelper.isPushAudio()) {
            notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_MIC, SysConstant.LOCAL_DEV_STATUS_CLOSE);
        }

        liveHelper.setAudioState(false);
        liveHelper.setVideoState(false);
        liveHelper.stop();

        DebugLog.info("test liveConnect stopLocalCameraAndMicForStart ");

    }

    private void stopLocalCameraAndMic() {
        // Returns early when nothing is pushed, so the overlay and audio view are only reset if
        // something was actually streaming. A null liveHelper also returns early.
        if (null == liveHelper) {
            return;
        }
        if (!liveHelper.isPushAudio() && !liveHelper.isPushVideo()) {
            return;
        }

        if (liveHelper.isPushVideo()) {
            notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_CAMERA, SysConstant.LOCAL_DEV_STATUS_CLOSE);
        }

        if (liveHelper.isPushAudio()) {
            notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_MIC, SysConstant.LOCAL_DEV_STATUS_CLOSE);
        }
        liveHelper.setAudioState(false);
        liveHelper.setVideoState(false);
        liveHelper.stop();

        DebugLog.info("test liveConnect stopLocalCameraAndMic ");
        removeStudentFromOverLap();
        audioView.setVisibility(View.INVISIBLE);
    }

    /**
     * 出错后，
     * 需要停止推流并暂存自己的音视频开关状态
     */
    private void stopLocalCameraAndMicForErr() {
        if (null == liveHelper) {
            return;
        }
        // Saves the push states for a later restore and stops without telling the server.
        if (!liveHelper.isPushAudio() && !liveHelper.isPushVideo()) {
            return;
        }
        isOldVideoOpen = liveHelper.isPushVideo();
        isOldAudioOpen = liveHelper.isPushAudio();
        liveHelper.setAudioState(false);
        liveHelper.setVideoState(false);
        liveHelper.stop();
        DebugLog.info("test liveConnect stopLocalCameraAndMic ");
        audioView.setVisibility(View.INVISIBLE);
    }

    /**
     * Video lives open camera and mic; other lives open the mic only.
     */
    private void openLocalMediaForClassLive() {
        if (StatusUtils.isClassLive(mLiveStatus)) {
            if (StatusUtils.isVideoType(mLiveType)) {
                openLocalCameraAndMic(true, true);
            } else {
                openLocalCameraAndMic(false, true);
            }
        }
    }

    /**
     * 停止当前推流，稍后按原来的音视频状态重新推流
     */
    private void reOpenLocalMedia() {
        if (null == liveHelper) {
            return;
        }
        // The states are captured before stopping, since stopping clears them, and are reopened
        // 300 ms later.
        final boolean isPushMic = liveHelper.isPushAudio();
        final boolean isPushCamera = liveHelper.isPushVideo();
        if (!isPushMic && !isPushCamera) {
            return;
        }
        if (liveHelper.isPushVideo()) {
            notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_CAMERA, SysConstant.LOCAL_DEV_STATUS_CLOSE);
        }
        if (liveHelper.isPushAudio()) {
            notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_MIC, SysConstant.LOCAL_DEV_STATUS_CLOSE);
        }
        liveHelper.setAudioState(false);
        liveHelper.setVideoState(false);
        liveHelper.stop();
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reOpenLocalCameraAndMic(isPushCamera, isPushMic);
            }
        }, 300);
    }

    /**
     * 通知服务端本地设备状态
     * @param devType 1 麦克风，2 摄像头
     * @param devStatus 1 打开，0 关闭
     */
    private void notifyServerLocalDevStatus(int devType, int devStatus) {
        DebugLog.info("test liveConnect notify devType=" + devType + " devStatus=" + devStatus);
        // Mic status goes as a speak-status request and camera status as an open-camera request,
        // each with the server user id and mediaIndex as text.
        if (devType == SysConstant.LOCAL_DEV_TYPE_MIC) {
            mLiveConnectClient.ClientInvokeNotifySpeakStatusRq(AppManager.getUserProfile().getUserId(), devStatus,
                    KooStringUtils.int2Str(mediaIndex));
        } else if (devType == SysConstant.LOCAL_DEV_TYPE_CAMERA) {
            mLiveConnectClient.ClientInvokeNotifyOpenCameraRq(AppManager.getUserProfile().getUserId(), devStatus, 2,
                    KooStringUtils.int2Str(mediaIndex));
        }
    }


    /**
     * x and y are ignored. The left margin is the screen width minus 150 dp and the top is three
     * quarters of the width minus 180 dp; a 1080 px wide screen at density 3 gives 630 and 270.
     */
    private void setOverLayRightCenterPos(View view, int x, int y) {
        int clientW = ScreenUtil.getScreenWidth(MiniLiveMainActivity.this);
        ScreenUtil.getScreenHeight(MiniLiveMainActivity.this);
        double h4w3 = clientW * 0.75;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(clientW - ScreenUtil.dpToPx(MiniLiveMainActivity.this, 150), (int) (h4w3) - ScreenUtil.dpToPx(MiniLiveMainActivity.this, 180), 0, 0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Places the view 60 dp left of x and 50 dp above y; with x 1080, y 810 and density 3 that
     * gives 900 and 660.
     */
    private void setAudioViewRightCenterPos(View view, int x, int y) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(x - ScreenUtil.dpToPx(MiniLiveMainActivity.this, 60), y - ScreenUtil.dpToPx(MiniLiveMainActivity.this, 50), 0, 0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 初始化设置线路信息
     */
    private void initLiveLineData() {
        if(mServerHandler == null || mServerHandler.getMediaListManager() == null){
            return;
        }
        addrModules = new ArrayList<>();
        AddrModule curAddr = mServerHandler.getMediaListManager().getCurAddr();
        for (int i = 0; i < mServerHandler.getMediaListManager().getServerlist().size(); i++) {
            AddrModule addr = mServerHandler.getMediaListManager().getServerlist().get(i);
            LiveLineItem moduleItem = new LiveLineItem();
            moduleItem.setName(LineConvertUtil.getLineName(i));
            moduleItem.setId(i + "");
            if (curAddr == addr) {
                moduleItem.setChecked(true);
            } else {
                moduleItem.setChecked(false);
            }
            moduleItem.setType(ConvertUtil.getSpeedLevel(addr.getSpeed()) + "");
            addrModules.add(moduleItem);
        }
        mainUIHandler.post(new Runnable() {
            @Override
            public void run() {
                liveLinePopView.setLines(addrModules);
            }
        });
    }

    /**
     * 更新线路的速度显示
     */
    private void updateLiveLineView() {
        // Indexes addrModules by server-list position, so it depends on the list initLiveLineData
        // built from the same servers; the popup is updated even when the list is null.
        if (addrModules != null) {
            AddrModule curAddr = mServerHandler.getMediaListManager().getCurAddr();
            for (int i = 0; i < mServerHandler.getMediaListManager().getServerlist().size(); i++) {
                AddrModule addrModuleTemp = mServerHandler.getMediaListManager().getServerlist().get(i);
                LiveLineItem moduleItem = addrModules.get(i);
                if (curAddr == addrModuleTemp) {
                    moduleItem.setChecked(true);
                } else {
                    moduleItem.setChecked(false);
                }
                int speed = ConvertUtil.getSpeedLevel(addrModuleTemp.getSpeed());
                DebugLog.info("testspeed: ip=" + addrModuleTemp.getIp() + ":" + addrModuleTemp.getPort() + " speed=" + addrModuleTemp.getSpeed());
                moduleItem.setType(speed + "");
            }
        }
        mainUIHandler.post(new Runnable() {
            @Override
            public void run() {
                liveLinePopView.setLines(addrModules);
            }
        });
    }

    /**
     * While live nothing shows, and a finished class shows the over state. Before the start time
     * the countdown gets whole seconds, so a difference of 90500 gives 90. At or after the start
     * time, a class whose status is not started shows the not-started tip.
     */
    private void compareTime() {
        if (StatusUtils.isClassLive(mLiveStatus)) {
            return;
        }

        if (StatusUtils.isOverClassLive(mLiveStatus)) {
            showClassOver();
            return;
        }

        if (sysTime < beginTime) {
            showStartClassTime((beginTime - sysTime) / 1000);
        } else {
            if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
                showClassNoStart();
            }
        }
    }

    /**
     * 小班课状态显示（暂未开始）
     */
    private void showClassNoStart() {
        classStatusTipsView.setContentText(getString(R.string.tip_classstatus_nostart));
        classStatusTipsView.setVisibility(View.VISIBLE);
    }


    /**
     * 小班课状态显示（上课时间）
     */
    private void showStartClassTime(long leftTime) {
        classStatusTipsView.startCountdown((int) leftTime);
        classStatusTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * 小班课状态显示（暂停中）
     */

    private void showClassPause() {
        classStatusTipsView.setContentText(getString(R.string.tip_classstatus_pause));
        classStatusTipsView.setVisibility(View.VISIBLE);
    }
    /**
     * 隐藏小班课状态
     */

    private void hidenClassTips() {
        classStatusTipsView.setVisibility(View.GONE);
    }

    /**
     * 测试媒体服务器的速度
     *
     */
    private void startTestSpeed() {
        DebugLog.info("开始测速...");
        // A new tester is made each time; only the all-done callback refreshes the line list.
        ProxyTestSpeed proxyTestSpeed = new ProxyTestSpeed();
        proxyTestSpeed.setOnProxyTestSpeedListener(new ProxyTestSpeed.OnProxyTestSpeedListener() {
            @Override
            public void onTestSpeedResult() {

            }

            @Override
            public void onAllTestSpeedResult() {
                updateLiveLineView();
                DebugLog.info("刷新测速完成");

            }
        });
        proxyTestSpeed.beginTestSpeed(mServerHandler.getMediaListManager().getServerlist(), false, "mediaserver");
    }

    /**
     *检查并申请麦克风权限
     *
     */

    private void checkMicPermission(final PermissionResultListener myPermissionListener) {
        // Code 1 is the mic. openPermission only asks the system and calls no listener method;
        // showSetting and error both count as denial, and the listener gets null lists.
        PermissionUtil.checkPermission(this, 1, new PermissionCallback() {
            @Override
            public void openPermission(int code) {
                PermissionUtil.requestPermission(MiniLiveMainActivity.this, code);
            }

            @Override
            public void showSetting(int code) {
                if (null != myPermissionListener) {
                    myPermissionListener.onFailed(null);
                }
            }

            @Override
            public void hasPermision(int code) {
                if (null != myPermissionListener) {
                    myPermissionListener.onSuccess(null);
                }
            }

            @Override
            public void error(String msg) {
                if (null != myPermissionListener) {
                    myPermissionListener.onFailed(null);
                }
            }
        });
    }

    /**
     * 校验并申请摄像头权限
     *
     */
    private void checkCameraPermission(final PermissionResultListener myPermissionListener) {
        // Code 2 is the camera, with the same outcome mapping as checkMicPermission.
        PermissionUtil.checkPermission(this, 2, new PermissionCallback() {
            @Override
            public void openPermission(int code) {
                PermissionUtil.requestPermission(MiniLiveMainActivity.this, code);
            }

            @Override
            public void showSetting(int code) {
                if (null != myPermissionListener) {
                    myPermissionListener.onFailed(null);
                }
            }

            @Override
            public void hasPermision(int code) {
                if (null != myPermissionListener) {
                    myPermissionListener.onSuccess(null);
                }
            }

            @Override
            public void error(String msg) {
                if (null != myPermissionListener) {
                    myPermissionListener.onFailed(null);
                }
            }
        });
    }

    /**
     * 需要开启麦克风权限
     */
    private void openMicPermissionDialog() {
        PermissionUtil.startPermissionCheck(this, 1);
    }

    private void openCameraPermission() {
        PermissionUtil.startPermissionCheck(this, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to PermissionUtil first; then only the first permission and first result are
        // read to update the camera or mic flag and the notice.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0) {
            String permission = permissions[0];
            if ("android.permission.CAMERA".equals(permission)) {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        isAllowCamera = false;
                    } else {
                        isAllowCamera = true;
                    }
                    updateSysMsg();
                }
            } else if ("android.permission.RECORD_AUDIO".equals(permission)) {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        isAllowMic = false;
                    } else {
                        isAllowMic = true;
                    }
                    updateSysMsg();
                }
            }
        }
    }






    /**
     * 获取大布图容器类型
     * 0 白板, 1 视频, 2 本地摄像头
     */
    private int getBigContainerType() {
        AppMethodBeat.i(34247);
        int type = 0; //默认白板
        View bigChild = mBigLayoutView.getChildAt(0);
        if (bigChild instanceof WhiteBoardView) {
            type = 0;
        } else if (bigChild instanceof LiveVideoView) {
            type = 1;
        } else if (bigChild instanceof CameraLivingView) {
            type = 2;
        }
        AppMethodBeat.o(34247);
        return type;
    }


    /**
     * Blank messages are dropped.
     */
    private void showChatSystemMsg(String msg) {
        AppMethodBeat.i(34248);
        if(!StrUtils.isBlank(msg)) {
            ChatWebModle modle = createSysChatMsg(msg);
            mImChatShowView.sendWebMessage(modle);
        }
        AppMethodBeat.o(34248);

    }

    /**
     * Skipped during a line switch. Priority: missing mic permission (3), then missing camera
     * permission (2), then teacher-closed mic (1); otherwise the notice is hidden.
     */
    private void updateSysMsg(){
        AppMethodBeat.i(34249);
        if(isSwitchLine) {
            AppMethodBeat.o(34249);
            return;
        }

        // 3: 麦克风权限, 2: 摄像头权限, 1: 老师关闭麦克风
        if(!isAllowMic){
            noticeSystemView.setNoticeType(3);
            noticeSystemView.setVisibility(View.VISIBLE);
        }else if(!isAllowCamera){
            noticeSystemView.setNoticeType(2);
            noticeSystemView.setVisibility(View.VISIBLE);
        }else if(isCloseMicByTea){
            noticeSystemView.setVisibility(View.VISIBLE);
            noticeSystemView.setNoticeType(1);

        }else {

            noticeSystemView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(34249);
    }

    /**
     * Hides the notice and clears both disabled flags and the teacher-closed-mic flag.
     */
    private void reSetHidenSysMsg(){
        AppMethodBeat.i(34250);
        noticeSystemView.setVisibility(View.GONE);
        noticeSystemView.cameraDisabled = false;
        noticeSystemView.micDisabled = false;
        isCloseMicByTea = false;
        AppMethodBeat.o(34250);
    }


    /**
     * Page numbers show only when the whiteboard is the big view.
     */
    private void updateWBView() {
        AppMethodBeat.i(34251);
        if (mCurLayout == SysConstant.WBLAYOUT) {
            mWhiteBoardView.setPageNumVisible(true);
        } else {
            mWhiteBoardView.setPageNumVisible(false);
        }
        AppMethodBeat.o(34251);
    }

    /**
     * 删除提示询问对话框
     */
    private void closeCameraTipDialog() {
        AppMethodBeat.i(34252);
        if (mCameraChooseDialog != null) {
            mCameraChooseDialog.dismiss();
        }
        mCameraChooseDialog = null;
        AppMethodBeat.o(34252);
    }


    private void showClassOver() {
    }

    private void switchFullScreen() {
    }

    private void switchVideoLayout() {
    }

    private void switchWBLayout() {
    }



    /**
     * Posted 10 ms later, so it runs after the caller has finished re-adding views.
     */
    private void reloadWBImageData() {
        AppMethodBeat.i(34253);
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(34134);
                mWhiteBoardView.reLoadImage();
                AppMethodBeat.o(34134);
            }
        }, 10);
        AppMethodBeat.o(34253);
    }

    /*打开本地音视频前检查*/
    private void openLocalCameraAndMicForResume() {
        AppMethodBeat.i(34254);
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            AppMethodBeat.o(34254);
            return;
        }
        //要判断有无网络，没有网络不能打开音视频
        if(AppManager.netWorkType == -1){
            AppMethodBeat.o(34254);
            return;
        }

        // 6.0 及以上直接查询权限状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean openMic = false;

            //如果系统提示一打开
            boolean isCameraPermision = PermissionUtil.isGranted(MiniLiveMainActivity.this, 2);
            if(noticeSystemView.cameraDisabled && isCameraPermision){
                isAllowCamera = true;
                noticeSystemView.setVisibility(View.GONE);
                showToast(R.string.exitclass);
            }
            //如果之前系统提示开麦权限
            boolean isMicPermision = PermissionUtil.isGranted(MiniLiveMainActivity.this, 1);
            if(noticeSystemView.micDisabled  && isMicPermision){
                openMic = true;
                isAllowMic = true;
                noticeSystemView.setVisibility(View.GONE);
            }
            nowOpenLocalCameraAndMicForResume(openMic);
            AppMethodBeat.o(34254);
            return;
        }

        //如果之前打开过视频 就先检查摄像头权限
        if(cameraLivingView.isPushVideo() ||
                isOldVideoOpen || noticeSystemView.cameraDisabled){
            checkCameraForNoDialog();
        }else {
            if(cameraLivingView.isPushAudio() ||
                    isOldAudioOpen || noticeSystemView.micDisabled){
                checkMicForNoDialog();
            }

        }
        AppMethodBeat.o(34254);

    }


    /**
     * 不弹框检查摄像头权限
     * */
    private void checkCameraForNoDialog(){
        // All four outcomes continue the same way: to the mic check when the mic was in use or
        // flagged, otherwise to a resume without the mic. Only a grant clears the camera notice.
        AppMethodBeat.i(34255);
        // 2 为摄像头权限
        PermissionUtil.checkPermission(this, 2, new PermissionCallback() {
            @Override
            public void openPermission(int code) {
                AppMethodBeat.i(34135);
                if(cameraLivingView.isPushAudio() ||
                        isOldAudioOpen || noticeSystemView.micDisabled){
                    checkMicForNoDialog();
                }else {
                    nowOpenLocalCameraAndMicForResume(false);
                }
                AppMethodBeat.o(34135);
            }

            @Override
            public void showSetting(int code) {
                AppMethodBeat.i(34136);
                if(cameraLivingView.isPushAudio() ||
                        isOldAudioOpen || noticeSystemView.micDisabled){
                    checkMicForNoDialog();
                }else {
                    nowOpenLocalCameraAndMicForResume(false);
                }
                AppMethodBeat.o(34136);
            }

            @Override
            public void hasPermision(int code) {
                AppMethodBeat.i(34137);
                //如果手动开系统开了，收起系统视图
                if(noticeSystemView.cameraDisabled){
                    isAllowCamera = true;
                    noticeSystemView.cameraDisabled = false;
                    noticeSystemView.setVisibility(View.GONE);
                    showToast(R.string.exitclass);
                }

                if(cameraLivingView.isPushAudio() ||
                        isOldAudioOpen || noticeSystemView.micDisabled){
                    checkMicForNoDialog();
                }else {
                    nowOpenLocalCameraAndMicForResume(false);
                }
                AppMethodBeat.o(34137);
            }

            @Override
            public void error(String permision) {
                AppMethodBeat.i(34138);
                if(cameraLivingView.isPushAudio() ||
                        isOldAudioOpen || noticeSystemView.micDisabled){
                    checkMicForNoDialog();
                }else {
                    nowOpenLocalCameraAndMicForResume(false);
                }
                AppMethodBeat.o(34138);
            }
        });
        AppMethodBeat.o(34255);
    }

    private void checkMicForNoDialog(){
        // A grant reopens with the mic only when a mic notice was showing. Any other outcome marks
        // the mic disallowed, shows the notice and resumes without it.
        AppMethodBeat.i(34256);
        // 1 为麦克风权限
        PermissionUtil.checkPermission(this, 1, new PermissionCallback() {
            @Override
            public void openPermission(int code) {
                AppMethodBeat.i(34139);
                isAllowMic = false;
                updateSysMsg();
                nowOpenLocalCameraAndMicForResume(false);
                AppMethodBeat.o(34139);
            }

            @Override
            public void showSetting(int code) {
                AppMethodBeat.i(34140);
                isAllowMic = false;
                updateSysMsg();
                nowOpenLocalCameraAndMicForResume(false);
                AppMethodBeat.o(34140);
            }

            @Override
            public void hasPermision(int code) {
                AppMethodBeat.i(34141);
                //如果之前系统提示开应该关闭
                if(noticeSystemView.micDisabled){
                    nowOpenLocalCameraAndMicForResume(true);
                }else {
                    nowOpenLocalCameraAndMicForResume(false);
                }
                AppMethodBeat.o(34141);
            }

            @Override
            public void error(String permision) {
                AppMethodBeat.i(34142);
                isAllowMic = false;
                updateSysMsg();
                nowOpenLocalCameraAndMicForResume(false);
                AppMethodBeat.o(34142);
            }
        });
        AppMethodBeat.o(34256);
    }


    /**
     * Acts only while live and online. With openMicTemp, the push stops and 200 ms later reopens
     * with the mic only. Otherwise a running push restarts with its current states after 200 ms,
     * or states saved by an error stop are reopened at once.
     */
    private void nowOpenLocalCameraAndMicForResume(boolean openMicTemp){
        AppMethodBeat.i(34257);
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            AppMethodBeat.o(34257);
            return;
        }

        if(AppManager.netWorkType == -1){
            AppMethodBeat.o(34257);
            return;
        }

        if(openMicTemp){
            stopLocalCameraAndMicForStart();
            mainUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(34143);
                    openLocalCameraAndMic(false, true);
                    AppMethodBeat.o(34143);
                }
            },200);
        }else {
            //网络变动 就关闭重开
            //如果有网络
            if(AppManager.netWorkType == -1){

            }else if(cameraLivingView != null
                    && (cameraLivingView.isPushAudio() || cameraLivingView.isPushVideo())) {
                //记录下 开的状态
                final boolean tempV = cameraLivingView.isPushVideo();
                final boolean tempA = cameraLivingView.isPushAudio();
                //关闭
                stopLocalCameraAndMicForStart();
                //重新打开
                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(34144);
                        openLocalCameraAndMic(tempV, tempA);
                        AppMethodBeat.o(34144);
                    }
                },200);
            }else if(isOldAudioOpen || isOldVideoOpen){
                openLocalCameraAndMic(isOldVideoOpen,isOldAudioOpen);
            }
        }
        AppMethodBeat.o(34257);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the focus change on to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus);
    }

    private void TToast(int resId) {
        showToast(resId);
    }

    private void showToastById(int resId) {
        showToast(resId);
    }

    private void showTip(String msg) {
        showChatSystemMsg(msg);
    }

    /**
     * Shows the message and closes the room.
     */
    private void showExitMessage(String msg) {
        showToast(msg);
        exitPlay();
    }

    private ChatWebModle createSystemChatMsg(String msg) {
        return createSysChatMsg(msg);
    }

    private boolean canOperateAVLineBtn() {
        return isCanOper();
    }

    private void clearConnectState() {
        mainCurConnectIndex = 0;
    }

    /**
     * stopLiveMedia returns early when nothing was played, so clearing the name here forgets it in
     * that case too.
     */
    private void clearTeacherStream() {
        curStreamName = null;
        stopLiveMedia();
    }

    private void resetTeacherView() {
        removeTeacherToOverLap();
    }

    private void showVideoInBigLayout() {
        switchToBigTeacherVideo();
    }

    private void startStreamPlayback() {
        playLiveMedia();
    }

    private void restartPlayback() {
        rePlayLiveMedia();
    }

    private void stopLocalPlayback() {
        stopLiveMedia();
    }

    /**
     * Both switch paths replay through rePlayLiveMedia, which rebuilds the URL from the current
     * index and mIsOnlyPlayAudio.
     */
    private void switchVideoUrl() {
        rePlayLiveMedia();
    }

    private void switchUrlMedia() {
        rePlayLiveMedia();
    }

    private void updateLineSelection() {
        updateLiveLineView();
    }

    private void onLineSwitched() {
        isSwitchLine = false;
    }

    private void refreshLiveLines() {
        startTestSpeed();
    }

    private void performSwitchLineMenu() {
        showSwitchLineDialog();
    }

    /**
     * The top bar ends up INVISIBLE rather than GONE, because hidenToolsView runs afterwards.
     */
    private void hideWidget() {
        mLiveTopBar.setVisibility(View.GONE);
        hidenToolsView();
    }

    private void showWidget() {
        mLiveTopBar.setVisibility(View.VISIBLE);
        showToolsView();
    }

    /**
     * Copies the top bar's visibility, so markView shows and hides with the toolbar.
     */
    private void onMarkClick() {
        markView.setVisibility(mLiveTopBar.getVisibility());
    }

    private void onOtherClick() {
        mImChatSendView.hideKeyboard();
    }

    private void onOverLapClick() {
        switchBigAndSimlle();
    }

    private void onScreenClick() {
        switchFullScreen();
    }

    /**
     * True once releaseAll has run or the status is 2.
     */
    private boolean isExitLiveClass() {
        return isDestory || mActivityStatus == 2;
    }

    private boolean isLivePlayerFeatureSupport() {
        return isCanOper();
    }

    private boolean isPhoneRepeatedly() {
        return ButtonUtils.isFastDoubleClick(1000);
    }

    private boolean isPortraitOrientation() {
        return isVerticalScreen;
    }

    /**
     * setHandToRotate(false) requests landscape and true requests portrait, as these two wrappers
     * pair them.
     */
    private void setRequestedScreenOrientationLandscape() {
        setHandToRotate(false);
    }

    private void setRequestedScreenOrientationPortrait() {
        setHandToRotate(true);
    }

    private void switchScreenOrientation(boolean toPortrait) {
        setHandToRotate(toPortrait);
    }

    private void onNormalScreenType(boolean refresh) {
        if (refresh) {
            updateLayout();
        }
    }

    private void onVideoFullScreenType(boolean refresh) {
        if (refresh) {
            updateLayout();
        }
    }

    /**
     * Portrait documents in normal lives are sized at ratio 1.25.
     */
    private void onAVType(boolean refresh) {
        mWhiteboardScale = 1.25;
        if (refresh) {
            updateLayout();
        }
    }

    private void onPPTType(boolean refresh) {
        if (refresh) {
            updateLayout();
        }
    }

    private void onShareDeskType(boolean refresh) {
        mWhiteboardScale = 0.75;
        if (refresh) {
            updateLayout();
        }
    }

    private void refreshLayout() {
        updateLayout();
    }

    private void refreshLiveView() {
        updateLayoutByLiveType();
    }

    private void refreshMediaType() {
        updateAVBtnView();
    }

    private void refreshLiveStatusUi() {
        compareTime();
        updateReportStatus();
    }

    private void updateLiveControls() {
        updateAVBtnView();
    }

    private void updateLiveVideoView() {
        updateLayout();
    }

    /**
     * While live, the current pushes are restarted; otherwise any push is stopped and the camera
     * parked.
     */
    private void updateLocalCapture() {
        if (StatusUtils.isClassLive(mLiveStatus)) {
            reOpenLocalMedia();
        } else if (liveHelper != null) {
            stopLocalCameraAndMic();
        }
    }

    private void updateVoiceState() {
        mImChatSendView.setUserCanSendRecord(isOpenAudio);
    }

    private void refreshChatState() {
        updateChatView();
    }

    /**
     * Sends both the camera and the mic permission state every time, even when neither changed.
     */
    private void notifyCameraStatusToGk() {
        notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_CAMERA, isAllowCamera ? SysConstant.LOCAL_DEV_STATUS_OPEN : SysConstant.LOCAL_DEV_STATUS_CLOSE);
        notifyServerLocalDevStatus(SysConstant.LOCAL_DEV_TYPE_MIC, isAllowMic ? SysConstant.LOCAL_DEV_STATUS_OPEN : SysConstant.LOCAL_DEV_STATUS_CLOSE);
    }

    /**
     * Toggles based on the camera view's current push state.
     */
    private void onCamera() {
        openLocalCamera(!cameraLivingView.isPushVideo());
    }

    private void onMic() {
        openLocalMic(!cameraLivingView.isPushAudio());
    }

    private void openLocalMain() {
        openLocalCameraAndMicRequest();
    }

    private void openLocalMediaForClassLiveAfterCamera() {
        openLocalMediaForClassLive();
    }

    private void onClassStarted() {
        hidenClassTips();
    }

    private void prepareForPause() {
        curPlayUrl = null;
    }

    private void pauseLocalView() {
        stopLocalCameraAndMic();
    }

    private void showPauseState() {
        showClassPause();
    }

    private void showClassEnded() {
        showClassOver();
    }

    private void releaseClassResources() {
        stopLocalCameraAndMic();
    }

    private void startClassTimer() {
        compareTime();
    }

    private void showTeacherEvaluationDialog() {
        popEvaluteViewDialog();
    }

    private void retryConnect() {
        startConnect();
    }

    private void sendVoiceMessage(long duration, String path, String recordId) {
        startUpLoadMp3(duration, path, recordId);
    }
}
