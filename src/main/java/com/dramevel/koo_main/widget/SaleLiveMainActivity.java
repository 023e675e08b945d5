/*
 * Runs a live sales classroom screen. It reads room parameters from the launching intent, looks up
 * proxy and chat server lists, opens a room connection and a separate chat connection, and plays
 * the class stream from the current media line. Server events arrive through the room callbacks
 * and update shared fields such as mLiveStatus, mLiveType, curStreamName and the chat flags; each
 * event then refreshes the whiteboard, chat, question, coupon and layout views. Setup order
 * matters: initView binds the views, initData parses parameters and starts both server lookups,
 * and initEvent wires listeners onto objects the first two created. The proxy lookup's completion
 * calls startConnect, the room's userInfo callback builds the ad manager, and playback always goes
 * through playLiveMedia or rePlayLiveMedia, which combine getCurAddr with curStreamName; onStop
 * keeps the URLs so onResume can restart them, and releaseAll tears everything down once.
 */
package com.dramevel.koo_main.widget;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.example.whiteboard.PublicData;
import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.gkandroidsdkad.bean.model.CouponBean;
import com.dramevel.gkandroidsdkad.view.AdVariableView;
import com.dramevel.koo_common.Floating.FloatingWidget;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.countdownview.SaleCountDownView;
import com.dramevel.koo_common.courserecommendation.CourseListDialog;
import com.dramevel.koo_common.courserecommendation.RecommendView;
import com.dramevel.koo_common.courserecommendation.model.CourseList;
import com.dramevel.koo_common.floatheartview.FloatHeartLayout;
import com.dramevel.koo_common.floatheartview.LikesView;
import com.dramevel.koo_common.noticemodule.ToastView;
import com.dramevel.koo_common.qrcodewindow.QrCodeDialog;
import com.dramevel.koo_common.sl_audioanimview.AudioAnimView;
import com.dramevel.koo_common.sl_chooseoption.SLTabSelectChooseView;
import com.dramevel.koo_common.sl_chooseoption.SLTabSelectShowView;
import com.dramevel.koo_common.sl_couponwebview.CouponView;
import com.dramevel.koo_common.sl_errorview.SLErrorView;
import com.dramevel.koo_common.sl_playcontrol.SLPlayControlView;
import com.dramevel.koo_common.sl_sideslipview.SideSlipManager;
import com.dramevel.koo_common.sl_viewtabmodule.SLViewTab;
import com.dramevel.koo_common.timecountview.TimeCountView;
import com.dramevel.koo_common.topbar.SaleLiveTopBar;
import com.dramevel.koo_common.util.WindowHelper;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.anim.PraisePlusOneAnim;
import com.dramevel.koo_main.dialog.SwitchLineDialog;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.enums.SaleLiveViewLevel;
import com.dramevel.koo_main.fragment.files.SaleFilesFragment;
import com.dramevel.koo_main.fragment.notice.SLNoticeFragment;
import com.dramevel.koo_main.fragment.sale.livechat.LiveChatFragment;
import com.dramevel.koo_main.handler.ChatServerHandler;
import com.dramevel.koo_main.handler.LiveServerHandler;
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.UserProfile;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.recordaudio.RecordAudioHandler;
import com.dramevel.koo_main.test.CouponTest;
import com.dramevel.koo_main.utils.time.TimeDelay;
import com.dramevel.koo_main.view.LiveToolsView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.SLDragFrameLayout;
import com.dramevel.koo_main.view.SaleLiveDetailView;
import com.dramevel.koo_main.view.SaleLiveVideoView;
import com.dramevel.koo_main.view.TopNewsView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.LiveConnectClient;
import com.dramevel.koo_rtmpt.LiveVerConnectClient;
import com.dramevel.salelivechat.barrage.SLBarrageView;
import com.dramevel.salelivechat.ui.SLChatSendView;
import com.dramevel.salelivechat.ui.SLChatShowView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import java.util.Date;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import com.dramevel.koo_common.sl_couponwebview.CouponWebConfig;
import com.dramevel.koo_core.ui.statusbar.StatusBarColor;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.bean.FileDownBean;
import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.Configurater;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.config.LoadConfig;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.handler.NewSetHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import java.io.Serializable;
import android.widget.Toast;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.voicemodule.VoiceRecordListener;
import com.dramevel.koo_common.InterNetListening.NetworkStateListener;
import com.dramevel.koo_common.courserecommendation.model.CourseInfo;
import com.dramevel.koo_common.courserecommendation.listener.OnRecommendClickListener;
import com.dramevel.koo_common.sl_chooseoption.ChooseListener;
import com.dramevel.koo_common.sl_couponwebview.CouponData;
import com.dramevel.koo_common.sl_couponwebview.CouponData.CouponItem;
import com.dramevel.koo_common.sl_sideslipview.listener.OnLineIdListener;
import com.dramevel.koo_common.sl_sideslipview.listener.OnlyAudioListener;
import com.dramevel.koo_common.sl_sideslipview.listener.SideSlipWindowListener;
import com.dramevel.koo_main.listener.OnDoubleClickListener;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.dramevel.koo_main.utils.ButtonUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.view.DragFrameListener;
import com.dramevel.salelivechat.emoji.ToastUtils;
import com.dramevel.salelivechat.callbacks.KeyboardListener;
import java.util.ArrayList;
import android.content.res.Configuration;
import com.dramevel.koo_common.alarm.AlarmReceiver;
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
import com.dramevel.log.DebugLog;
import com.widget.Interface.RoomParams;
import android.os.Build;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import java.util.HashMap;
import java.util.Map;
import com.dramevel.koo_main.utils.json.JsonUtils;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_core.net.NetRequest;
import com.dramevel.koo_core.net.callback.SuccessCallback;
import com.dramevel.chat.voicemodule.util.TextFlowXml;
import com.dramevel.gkandroidsdkad.ApiConfig;
import com.dramevel.gkandroidsdkad.core.AdBuilder;
import com.dramevel.gkandroidsdkad.callback.AdEventCallback;
import com.dramevel.gkandroidsdkad.callback.AdShowStateListener;
import com.dramevel.gkandroidsdkad.callback.OnStuClickAdListener;
import com.dramevel.gkandroidsdkad.bean.model.LikesBean;
import com.dramevel.gkandroidsdkad.bean.model.MicInfoBean;
import com.dramevel.gkandroidsdkad.bean.model.NoticeBean;
import com.dramevel.gkandroidsdkad.bean.model.NoticeDataBean;
import com.dramevel.koo_common.m.LiveMessenger;
import com.dramevel.koo_common.placementmodule.PlacementView;
import com.dramevel.koo_common.m.Coupon;
import com.dramevel.koo_common.sl_noticemodule.NoticeInfo;
import com.dramevel.salelivechat.adapter.SLChatMessageAdapter;
import android.support.annotation.NonNull;
import com.dramevel.koo_common.courserecommendation.listener.OnCourseItemClickListener;
import com.dramevel.koo_common.parser.TeacherParser;
import com.dramevel.koo_main.api.DataRequest;

/**
 * Most callbacks below change the shared fields and then call small helper methods near the end of
 * the class. Some callbacks move to the main thread through mainUIHandler or runOnUiThread before
 * they touch views. Others touch views directly inside the callback, so a change to one handler
 * should keep to the pattern it already uses.
 */
public class SaleLiveMainActivity extends BaseActivity {

    /**
     * 关联实例
     */
    private ChatConnectClient mChatConnectClient;
/**
 * Fetches the proxy server list for this class. startConnect takes proxy addresses from it one at
 * a time, and in normal mode its media list manager supplies the playback lines and the current
 * line index.
 */
private LiveServerHandler mServerHandler;
/**
 * Media line source used instead of mServerHandler when isLiverVerClass() is true; getCurAddr and
 * getLineList both branch on that test.
 */
private LiveVerServerHandler mVerServerHandler;
/**
 * Supplies chat server addresses; startConnectChat asks its list manager for the next address on
 * every attempt, including retries.
 */
private ChatServerHandler mChatServerHandler;
/**
 * Built on the first showSwitchLineDialog call with the line list of that moment and then reused,
 * so its items stay the list captured when it was created.
 */
private SwitchLineDialog mSwitchLineDialog;
/**
 * Uploads recorded voice files before their URL is sent as a chat message; initData creates it
 * with the class encryption key and the session values.
 */
private RecordAudioHandler recordAudioHandler;
/**
 * Side menu that holds the audio-only switch, the mini window switch and the line list. initData
 * creates it on rootViewGroup, so initView must already have run.
 */
private SideSlipManager slMoreSetSlipManager;
private GKReceiver mGKReceiver;
/**
 * Course list dialog. The class button creates it on demand if course data has not arrived yet,
 * and it is replaced each time reqCoursesData gets a response.
 */
private CourseListDialog productListDialog;
/**
 * Null until initADManager runs after the room reports user info. For that reason every use
 * outside the ad callbacks checks it for null first.
 */
private AdController adManager;
private ViewGroup adRootview;
private AdVariableView adveriableView;
private AudioAnimView audioPlayView;
private RelativeLayout bottomBlack;
private RelativeLayout bottomTools;
/**
 * Per-class folder under the external cache directory, for example <cache>/123 for class id 123.
 * Voice recordings are written there and played back from there.
 */
private String cachaPath;
private SaleCountDownView classStatusTipsView;
private CouponTest couponTest;
private CouponView couponView;
private AddrModule curAddrModule;
private AddrModule curChatAddrModule;
private String curStreamName;
/**
 * Last overlay raised by buildViewLevel, either conpon or question. onAdShowSmall reads it to
 * decide which of the two stays on top when both are visible.
 */
private SaleLiveViewLevel currentSate;
private SLErrorView errorView;
private SaleFilesFragment filesFragment;
private FloatHeartLayout floatHeartLayout;
private FloatingWidget floatingWidget;
private LikesView likesView;
private LiveChatFragment liveChatFragment;
/**
 * Latest coupon batch from the ad connection; getCouponData searches it when the coupon web view
 * reports claimed coupons.
 */
private CouponBean localCouponReceiveData;
private SLBarrageView mBarrageView;
private SLPlayControlView mBigLayoutView;
private SLDragFrameLayout mDragFrameLayout;
private SLChatSendView mImChatSendView;
private SLChatShowView mImChatShowView;
private SaleLiveDetailView mLiveDetailView;
/**
 * Current class state from the server. It is set on classEnter, start, pause, resume and end, and
 * read by praise, evaluation, the operation guards and the time comparison.
 */
private LiveStatusEnum mLiveStatus;
private LiveToolsView mLiveToolsView;
private SaleLiveTopBar mLiveTopBar;
/**
 * Media type of the class: video, audio or shared desk. It decides which content fills the big
 * area and whether audio-only switching is offered.
 */
private LiveTypeEnum mLiveType;
private String mLiveVerStreamName;
private SaleLiveVideoView mLiveVideoView;
/**
 * Client IP reported by the room's userInfo event; it is sent back in the device information map
 * and shown to the log and report helpers.
 */
private String mLocalIp;
private RelativeLayout mMinlayoutView;
private NetWorkListener mNetWorkUtils;
private PraisePlusOneAnim mPraisePlusOneAnim;
private PraiseView mPraiseView;
/**
 * Pending timer that hides the tool bars; null when no hide is scheduled.
 */
private TimeDelay mTimeDelay;
private TopNewsView mTopNewsView;
private SLViewTab mViewTab;
private WhiteBoardView mWhiteBoardView;
private RelativeLayout markView;
private SLNoticeFragment noticeFragment;
private CourseList product;
private QrCodeDialog qrCodeDialogNew;
private RecommendView recommendView;
private ViewGroup rootViewGroup;
WindowHelper statusBarUtils;
private ImageView switchLayoutImageView;
private SLTabSelectChooseView tabSelectChooseView;
private SLTabSelectShowView tabSelectShowView;
private TimeCountView timerCount;
private ToastView toastView;
private RelativeLayout topViewGroup;
private ClassModule mClassModule;
private LiveConnectClient mLiveConnectClient;
private LiveVerConnectClient mLiveVerConnectClient;
/**
 * When true, the media URL gets the only-audio query. rePlayLiveMedia must run after the flag
 * changes for the stream to follow it.
 */
private boolean mIsOnlyPlayAudio;
/**
 * Set to 0 by getLayoutId, 1 once the class is entered, 2 by releaseAll. startConnect and
 * startConnectChat do nothing once it is 2.
 */
private int mActivityStatus;
/**
 * Which content fills the big container: SysConstant.WBLAYOUT means whiteboard big and video
 * small, VIDELLAYOUT the reverse.
 */
private int mCurLayout;
/**
 * Height-to-width ratio used to size whiteboard boxes; with 0.75 a 400 px wide box is 300 px high.
 */
private double mWhiteboardScale;
private double mVideoScale;
private boolean isDocType;
/**
 * Bound to the main looper, so every runnable posted through it runs on the UI thread, whatever
 * thread posts it.
 */
private Handler mainUIHandler;
private boolean isTopStatusVisable;
private int shapeIndex;
private boolean mBarrageisOpen;
private String curPlayUrl;
private String curMusicUrl;
/**
 * Room reconnect counter. reConnect increments it, classEnter resets it to 0, and the room error
 * handler closes the screen once it exceeds SysConstant.MAX_CONNECT.
 */
private int mainCurConnectIndex = 0;
    /**
     * A boxed Boolean that updateChatView unboxes. It starts true, so chat input stays off until
     * the server's enableChat event arrives.
     */
    private Boolean isDisableChat;
/**
 * Silence state for this user alone, kept in step with disableOneChat; it also decides which tip
 * disableOneChat shows on a change.
 */
private Boolean isForbidChat;
private int mLiveModeType;
/**
 * Set when a user with the teacher account type enters and cleared when that user leaves. Praise
 * and likes are refused while it is null.
 */
private UserProfile teacherProfile;
private boolean isOpenAudio;
/**
 * True from construction until the first onResume, and again after each onStop. While it is true,
 * play calls only record their URL, and onResume starts playback from those records.
 */
private boolean isActivityStop;
/**
 * True until the first classEnter. While true, classEnter adopts the server's media type, history
 * chat is replayed, and disableOneChat always shows its first tip.
 */
private boolean isFirstConnect;
/**
 * True from rePlayLiveMedia until the video view reports success or error; line and audio/video
 * switching are refused meanwhile where the guards check it.
 */
private boolean isRePlaying;
/**
 * Set when a chat message arrives in landscape; the next portrait updateLayout scrolls the chat to
 * the newest message and clears it.
 */
private boolean isReceverMsgForFullScreen;
/**
 * Tab index last selected. A new enabled notice raises the dot on tab 1 only when that tab is not
 * already showing.
 */
private int curViewTabIndex;
/**
 * True only while tab 0 (chat) is selected. It governs the chat send view and the floating hearts
 * in portrait.
 */
private boolean isChatShow;
private String sid;
private String useAgent;
/**
 * Class start time and server time from the room connection, both in milliseconds. 0 means not
 * received, and onTimesReady waits until both are non-zero.
 */
private long beginTime;
private long sysTime;
/**
 * Records that showErrorViewForNoNetWork hid a visible mini window, so hideErrorView shows it
 * again only in that case.
 */
private boolean isHidenForNet;
/**
 * The user's mini window choice from the side menu; updateLayoutByLiveType shows the mini window
 * for video classes only when it is true.
 */
private boolean isOpenMini;
/**
 * Time of the first wifi callback for a free-play user, used to spot a second callback within 1000
 * ms.
 */
private Date downTime;
/**
 * Set by the first releaseAll. Later releaseAll calls return at once, and pending room and chat
 * reconnect loops stop.
 */
private boolean isDestory;

    /**
     * Sets the starting state before any view exists: whiteboard big, both scales 0.75, chat
     * disabled until the server enables it, and isActivityStop true so play requests before the
     * first onResume only store their URL. The AppMethodBeat i and o calls with the same number
     * bracket a method here and in the methods below, and each early return repeats the o call.
     */
    public SaleLiveMainActivity() {
        AppMethodBeat.i(34701);
        mClassModule = null;
        mLiveConnectClient = null;
        mLiveVerConnectClient = null;
        mIsOnlyPlayAudio = false;
        mActivityStatus = 0;
        mCurLayout = SysConstant.WBLAYOUT;
        mWhiteboardScale = 0.75;
        mVideoScale = 0.75;
        isDocType = false;
        mainUIHandler = new Handler(Looper.getMainLooper());
        isTopStatusVisable = true;
        shapeIndex = 0;
        mBarrageisOpen = false;
        curPlayUrl = null;
        curMusicUrl = null;
        mainCurConnectIndex = 0;
        isDisableChat = true;
        isForbidChat = false;
        mLiveModeType = SysConstant.LIVE_MODE_TYPE_NORMAL;
        teacherProfile = null;
        isOpenAudio = false;
        isActivityStop = true;
        isFirstConnect = true;
        isRePlaying = false;
        isReceverMsgForFullScreen = false;
        curViewTabIndex = 0;
        isChatShow = true;
        sid = "";
        useAgent = "";
        beginTime = 0L;
        sysTime = 0L;
        isHidenForNet = false;
        isOpenMini = true;
        downTime = null;
        isDestory = false;
        AppMethodBeat.o(34701);
    }

    public boolean isNormalLiveMode(){
        return mLiveModeType== SysConstant.LIVE_MODE_TYPE_NORMAL;
    }

    /**
     * Besides naming the layout, resets mActivityStatus to 0, which lets startConnect and
     * startConnectChat run again.
     */
    @Override
    protected int getLayoutId() {
        mActivityStatus = 0;
        return R.layout.activity_salelive;
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together as one batch under request code 1; onRequestPermissionsResult passes the
     * answer on to the QR code dialog.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"};

    /**
     * Checks only the write-storage grant. When it is granted nothing is requested, even if camera
     * or audio recording are not granted; when it is missing, all four permissions in
     * PERMISSIONS_STORAGE are requested at once.
     */
    public static void verifyStoragePermissions(Activity activity) {
        AppMethodBeat.i(34702);
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
        AppMethodBeat.o(34702);
    }

    /**
     * Uses views bound in initView, such as rootViewGroup, mLiveToolsView and the chat views. It
     * also creates the objects initEvent later wires, so it must run between those two.
     */
    @Override
    protected void initData() {

        couponTest = new CouponTest();
        // The side menu is attached to rootViewGroup, which is null until initView has bound it.
        slMoreSetSlipManager = new com.dramevel.koo_common.sl_sideslipview.SideSlipManager(this, rootViewGroup);

        verifyStoragePermissions(SaleLiveMainActivity.this);



        startOrientationListener();


        // The configuration is fetched and cleared before AppManager.init and initParams;
        // initParams then stores this room's ParamModule in AppManager for every later
        // getParamModule call.
        GK.getConfigurater();
        Configurater.cleanConfigurater();
        AppManager.init(getApplicationContext());

        // initParams throws for a missing p or an unreadable parameter set. The toast shows its
        // message and setup stops here, so servers, receivers and the network listener are never
        // created for that launch.
        try {
            initParams();
        } catch (Exception e) {
            showToast(e.getMessage());
            return;
        }

        // The tool bar is loaded without the evaluation entry when the customer check fails and
        // the parameters do not support evaluation.
        if (!StatusUtils.isCustomerKoo() && !AppManager.getParamModule().isSupportEvaluate()) {
            mLiveToolsView.loadTools(false);
        }

        LoadConfig.loadRawConfig();

        // String.valueOf turns a missing configuration value into the text "null" rather than
        // throwing.
        String url = String.valueOf(GK.getConfiguration(ConfigType.logurl.name()));
        ReportLogUtils.init(getApplicationContext(), url);
        // The report log is tagged with web id, class id and user name, so mClassModule must have
        // been filled by initParams.
        ReportLogUtils.initParams(mClassModule.getWebId(), mClassModule.getClassId(), mClassModule.getUserName());

        CacheData.getInstance().loadLiveCacheData();

        // Both lookups run independently. The proxy lookup's completion calls startConnect and
        // posts playLiveMedia; the chat lookup's completion calls startConnectChat.
        initProxyServer();
        initChatServer();

        // reads the chat class's static value into a throwaway array
        (new String[1])[0] = com.dramevel.chat.BarrageStyle.FACE_LIST_FILE;

        // 设置顶部状态栏显示/隐藏的默认位置
        isTopStatusVisable = true;
        // Clears window flags and leaves fullscreen off. It also creates statusBarUtils, which
        // showToolsView and hidenToolsView use without a null check.
        updateTopStatusLayout();

        // Hands the progress reporter the class, user and interval values from the parameters;
        // leaveForReport stops it again at release.
        initReportStatus();

        initFloatWidget();

        // Created here so initEvent can attach its kick-out, network-type and resume listener;
        // releaseAll unregisters it.
        mGKReceiver = new GKReceiver(this);



        mNetWorkUtils = new NetWorkListener(SaleLiveMainActivity.this);
        // Seeds the shared network type before any network callback arrives; the callbacks later
        // overwrite it with 1, 0 or -1.
        AppManager.netWorkType = mNetWorkUtils.getNetworkType();

        // Only the toasts matter at this point; the returned flag is not used.
        checkNet();

        // The tool bar shows the audio-only state, which is still false here because nothing has
        // changed it since construction.
        mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);

        // Needs the encryption key built in initParams plus the sep and exp values from the
        // parameters.
        recordAudioHandler = RecordAudioHandler.create(getApplicationContext(), mClassModule.getEncryKey(), AppManager.getParamModule().getSep(), AppManager.getParamModule().getExp());

        // Example: with class id 123 the path is <external cache>/123; the chat send view records
        // into it and the chat show view plays from it.
        cachaPath = getExternalCacheDir().getPath()+"/"+mClassModule.getClassId();
        com.dramevel.log.DebugLog.info("cachePath;"+cachaPath);

        mImChatSendView.setFilePath(cachaPath);

        mImChatSendView.setMaxRecordTime(60);

        // Voice and text input start off; openVoiceBc and enableChat turn them on once the server
        // allows them.
        mImChatSendView.setAudioEnabled(false);

        mImChatSendView.setInputEnabled(false);


        // Each time the alarm fires, the chat list scrolls to its newest entry; releaseAll stops
        // the alarm.
        com.dramevel.koo_common.alarm.AlarmReceiver.start(this, new com.dramevel.koo_common.alarm.AlarmListener() {
            @Override
            public void onStart() {
                if (mImChatShowView != null) {
                    mImChatShowView.scrollToBottom();
                }
            }

            @Override
            public void onFinished() {

            }
        });

        new NewSetHandler(mClassModule.getClassId(), new NewSetHandler.OnNewSetHandlerListener() {
            @Override
            public void onShowNum(boolean showNum) {

            }
        });
        // Loads settings read later, such as whether line switches are logged through
        // isOpenSwitchLineLog.
        SetConfigHandler.loadSetConfig();

        // Turns on the playback delay that getPlayDelayTime returns. The room callbacks delay
        // whiteboard page, shape, laser and clear events by that same amount.
        mLiveVideoView.setPlayDelayEnabled(true);

        // Exactly one customer style is set: the first matching check wins and the last branch
        // covers every other customer.
        if (StatusUtils.isCustomerKoo()){
            mWhiteBoardView.serCustomer(PublicData.CUSTOMER_KOO);
        }else if (StatusUtils.isCustomerGroup()){
            mWhiteBoardView.serCustomer(PublicData.CUSTOMER_GROUP);
        }else{
            mWhiteBoardView.serCustomer(PublicData.CUSTOMER_XDF);
        }

        // Tab order fixes indexes used elsewhere: 0 is chat, 1 the notices and 2 the handouts.
        // onPageSelected and onReceiveNoticeData rely on 0 and 1.
        filesFragment = SaleFilesFragment.create();
        liveChatFragment=LiveChatFragment.create(mClassModule.getWebId(),mClassModule.getClassId(),AppManager.getParamModule().getSep());
        // Integer.parseInt throws NumberFormatException for a class id that is not numeric.
        noticeFragment=SLNoticeFragment.create(Integer.parseInt(mClassModule.getClassId()));

        mViewTab.addTab("讨论", liveChatFragment)
                .addTab("公告", noticeFragment)
                .addTab("讲义", filesFragment).build();
        // Tabs stay hidden until reqCoursesData finds a non-empty QR code image.
        mViewTab.setTabsVisible(false);


        // The chat show view and the +1 animation come from the fragment's own layout, so both
        // fields stay null until the fragment creates its view.
        liveChatFragment.setOnLiveChatFragment(new LiveChatFragment.OnLiveChatFragment() {
            @Override
            public void onViewCreate(PlacementView noticeLayout,SLChatShowView mImChat,PraisePlusOneAnim mPraisePlusOneAnim) {
                mImChatShowView=mImChat;
                SaleLiveMainActivity.this.mPraisePlusOneAnim=mPraisePlusOneAnim;
                // Played voice files are looked up in the same per-class folder the recordings are
                // written to, so cachaPath must be set before this callback.
                mImChatShowView.setMediaPlayPath(cachaPath);
            }
        });

        // A handout click becomes a broadcast limited to this app's package. It carries the file
        // as a FileDownBean plus the report object and token.
        filesFragment.setOnFilesFragment(new SaleFilesFragment.OnFilesFragment() {
            @Override
            public void onfileItemClick(String url, String filename, String docId, String isYsUpload, long fileSize, String ext) {

                Intent intent = new Intent();
                intent.setAction(ReportConfig.filesDownClickReceiver);
                Bundle bundle = new Bundle();
                FileDownBean fileDownBean = new FileDownBean();
                fileDownBean.setExt(ext);
                // Long.parseLong throws NumberFormatException when the document id is not numeric,
                // and the broadcast is then not sent.
                fileDownBean.setId(Long.parseLong(docId));
                fileDownBean.setName(filename);
                fileDownBean.setType(1);
                fileDownBean.setSize(fileSize);
                fileDownBean.setUrl(url);
                bundle.putSerializable("fileDownBean",fileDownBean);
                bundle.putSerializable("proObj",(Serializable)UserLiveReport.getInstance().getProObj());
                UrlUtils.setToken(bundle);
                intent.putExtras(bundle);
                intent.setPackage(getPackageName());
                sendBroadcast(intent, null);
            }

        });

        // Course data arrives asynchronously; until it does, product, the QR dialog and the course
        // dialog from this request are null.
        reqCoursesData();

        // sid and the user agent were set by initParams; the agent falls back to a fixed string
        // when none was passed.
        CouponWebConfig couponWebConfig = new CouponWebConfig.Builder()
                .setUrl(GK.getConfigurationVal(ConfigType.couponUrl))
                .setSid(sid)
                .setUserAgent(useAgent).build();

        couponView.setConfig(couponWebConfig);

        // Long.valueOf throws NumberFormatException for a non-numeric class or web id. Every later
        // message built through LiveMessenger.getInstance() uses the values given here.
        LiveMessenger.init(GK.getConfigurationVal(ConfigType.reportUrl),  AppManager.getParamModule().getSep(), Long.valueOf(mClassModule.getClassId()), Long.valueOf(mClassModule.getWebId()), mClassModule.getUserName(),1);

            /*
            延迟隐藏顶部和底部工具栏
            */
        showToolsDelayGone();


    }

    /**
     * 初始化浮窗
     */
    private void initFloatWidget() {
        // The floating widget is created only for the customer matched by isCustomerKoo. It
        // receives the profile name as its third argument and the web id as its fourth.
        if (StatusUtils.isCustomerKoo()) {

            View view = findViewById(R.id.live_root_view);
            String webId = AppManager.getUserProfile().getName();
            String uid = AppManager.getUserProfile().getWebId();

            floatingWidget = new FloatingWidget(SaleLiveMainActivity.this, (ViewGroup) view, webId, uid);
        }
    }

    private void setStatusNoColor() {
        StatusBarColor.setNoColor(this);
    }

    private void setStatusGrayColor() {
        StatusBarColor.setColor(this, R.color.primary_dark);
    }

    /**
     * Binds every view the other setup methods use; initData and initEvent both dereference these
     * fields without null checks.
     */
    @Override
    protected void initView() {
        adRootview = (ViewGroup) bindViewId(R.id.ad_root_view);

        rootViewGroup = (ViewGroup) bindViewId(R.id.live_root_view);
        mLiveVideoView = (SaleLiveVideoView) bindViewId(R.id.livevideo_view);
        mImChatSendView = (SLChatSendView) bindViewId(R.id.ImChatSendView_view);
        mLiveToolsView = (LiveToolsView) bindViewId(R.id.livetools_view);
        mPraiseView = (PraiseView) bindViewId(R.id.praise_view);
        mBigLayoutView = (SLPlayControlView) bindViewId(R.id.bigLayout_rl);
        mBigLayoutView.setStyle(false);
        mMinlayoutView = (RelativeLayout) bindViewId(R.id.minlayout_rl);
        mWhiteBoardView = (WhiteBoardView) bindViewId(R.id.whiteboard_view);
        mWhiteBoardView.setPageNumVisible(true);
        mDragFrameLayout = (SLDragFrameLayout) bindViewId(R.id.dragFrame_layout);
        mLiveDetailView = (SaleLiveDetailView) bindViewId(R.id.liveDetail_view);
        mLiveTopBar = (SaleLiveTopBar) bindViewId(R.id.livetopbar_view);
        // The detail and top bars start invisible; showToolsView reveals them and the 5 second
        // timer hides them again.
        mLiveDetailView.setVisibility(View.INVISIBLE);
        mLiveTopBar.setVisibility(View.INVISIBLE);
        mBarrageView = (SLBarrageView) bindViewId(R.id.barrage_View);
        markView = (RelativeLayout) bindViewId(R.id.mark_view);

        switchLayoutImageView = (ImageView) findViewById(R.id.switch_layout_ImageView);

        bottomBlack = (RelativeLayout) findViewById(R.id.bottom_black);
        bottomBlack.setVisibility(View.GONE);
        // Returning true consumes every touch on the black bottom strip, so no touch reaches the
        // views beneath it.
        bottomBlack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bottomTools = (RelativeLayout) findViewById(R.id.bottom_tools);
        bottomTools.setVisibility(View.GONE);

        tabSelectChooseView = (SLTabSelectChooseView) findViewById(R.id.tabSelectChooseView);
        tabSelectShowView = (SLTabSelectShowView) findViewById(R.id.tabSelectShowView);
        toastView = (ToastView) findViewById(R.id.toastView);
        toastView.setVisibility(View.GONE);
        mViewTab = (SLViewTab) findViewById(R.id.viewtab);
        floatHeartLayout = (FloatHeartLayout) findViewById(R.id.floatheart_layout);
        audioPlayView = (AudioAnimView) bindViewId(R.id.audioplayview);
        // The audio animation starts playing here. The video view's onSuccess stops it, and
        // stopLiveMedia and rePlayLiveMedia set it playing again.
        audioPlayView.setPlaying(true);

        // The likes view is created in code and placed inside the chat send view rather than bound
        // from the layout.
        likesView = new LikesView(SaleLiveMainActivity.this);
        mImChatSendView.addThumbsUpView(likesView);
        recommendView = (RecommendView) findViewById(R.id.recommendview);
        recommendView.setVisibility(View.GONE);
        classStatusTipsView = (SaleCountDownView) findViewById(R.id.classstatus_tips_view);
        classStatusTipsView.setVisibility(View.INVISIBLE);
        topViewGroup = (RelativeLayout) findViewById(R.id.top_view_group);
        couponView = (CouponView) findViewById(R.id.coupon_view);
        adveriableView = (AdVariableView) findViewById(R.id.adveriable_view);
        errorView = (SLErrorView) bindViewId(R.id.errorView);
        errorView.setVisibility(View.INVISIBLE);
        errorView.setErrorType(0);
        timerCount = (TimeCountView) findViewById(R.id.timerCount);
        timerCount.setRightAligned(true);

        // Posted so it runs after the current setup message. It only reconnects when a room client
        // already exists and has dropped, so while mLiveConnectClient is null it does nothing.
        mainUIHandler.post(new Runnable() {
            @Override
            public void run() {
                liveReconnect();
            }
        });

        // This runs on every layout pass. It keeps the drag area bounded by the root size and
        // stretches the big control view to the root width when that width changes. The cast
        // requires the big view's parent to be a LinearLayout.
        rootViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mDragFrameLayout != null) {
                    mDragFrameLayout.updateCanDranPos(rootViewGroup.getWidth(), rootViewGroup.getHeight());
                }

                if (mBigLayoutView != null) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams(); //取控件当前的布局参数
                    // Only a changed width is applied: setting the params asks for another layout
                    // pass, which would call this again without end.
                    if (linearParams.width != rootViewGroup.getWidth()) {
                        linearParams.width = rootViewGroup.getWidth();//宽度设为根布局的宽度

                        mBigLayoutView.setLayoutParams(linearParams); //应用布局参数
                    }
                }
            }
        });

    }

    /**
     * 设置顶部状态栏显示/隐藏策略
     */
    private void updateTopStatusLayout() {
        // Creates the window helper on first use; setTopStatusVisable shares the same lazy
        // creation, so either may run first.
        if (statusBarUtils == null) {
            statusBarUtils = new WindowHelper(this);
        }

        statusBarUtils.clearWindowFlags();
        statusBarUtils.setFullScreen(false);
    }

    /**
     * 设置顶部状态栏显隐
     */
    private void setTopStatusVisable(boolean isTopStatusVisable) {
        // Whatever the argument, the window is left out of fullscreen; changeStateBg and
        // onConfigurationChanged reach this method.
        if (statusBarUtils == null) {
            statusBarUtils = new WindowHelper(this);
        }
        statusBarUtils.setFullScreen(false);
    }

    /**
     * 显示工具栏
     */
    private void showToolsView() {
        // Relies on statusBarUtils from updateTopStatusLayout, which initData runs before its
        // first showToolsDelayGone.
        mLiveTopBar.setVisibility(View.VISIBLE);
        mLiveDetailView.setVisibility(View.VISIBLE);
        statusBarUtils.setFullScreen(false);
    }

    /**
     * 隐藏工具栏
     */
    private void hidenToolsView() {
        // Fullscreen only in landscape, so hiding the bars in portrait keeps the system status
        // bar.
        mLiveTopBar.setVisibility(View.INVISIBLE);
        mLiveDetailView.setVisibility(View.INVISIBLE);
        statusBarUtils.setFullScreen(!isVerticalScreen);
    }

    /**
     * Must run after initData has created mNetWorkUtils, mGKReceiver, slMoreSetSlipManager and
     * likesView, and after initView has bound the views these listeners go on.
     */
    @Override
    protected void initEvent() {
        errorView.setOnReloadViewListener(new SLErrorView.ErrorViewListener() {
            @Override
            public void onVideoNetBtnClick() {

            }

            @Override
            public void onContinuePlayClick() {
            }

            @Override
            public void onReloadBtnClick() {
                // Reload only warns when the network is down and starts nothing itself; the
                // network callbacks below restart playback when a connection returns.
                if (!StatusUtils.isNetOk()) {
                    Toast.makeText(SaleLiveMainActivity.this, R.string.nonetworktip, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBackBtn() {
                // Back from the error view returns landscape to portrait first and closes the
                // screen only from portrait.
                if (!isVerticalScreen){
                    fullScreenOrNot(true);
                }
                else
                {
                    finish();
                }
            }

            @Override
            public void onSwitchFullScreen() {
                fullScreenOrNot();
            }
        });
        mDragFrameLayout.setDragFrameListener(new DragFrameListener() {
            @Override
            public void onDown() {

            }

            @Override
            public void dragMoving() {
                // Dragging or tapping the mini window calls changeStateBg, which only keeps the
                // window out of fullscreen.
                changeStateBg();
            }

            @Override
            public void dragMoveEnd() {

            }

            @Override
            public void onClick() {
                changeStateBg();
                // A fast repeat tap, as ButtonUtils judges it, is ignored. Otherwise the big and
                // small contents swap: isMainLayout is true when video is big, so switchLayout
                // makes the whiteboard big and switchFLayout makes the video big.
                if (!ButtonUtils.isFastDoubleClick(500, 1000L)){
                    if (isMainLayout()) {
                        switchLayout();
                    } else {
                        switchFLayout();
                    }
                }
            }
        });
        mViewTab.setViewSelecteListener(new SLViewTab.PageSelectedListener() {
            @Override
            public void onPageSelected(int tabPos) {
                // Tab 0 is the chat tab. Leaving it hides the send view and the hearts through
                // updateChatSendView, and the new tab's indicator dot is cleared.
                recommendView.setMode(tabPos);
                if (tabPos == 0) {
                    isChatShow = true;
                } else {
                    isChatShow = false;
                }
                updateChatSendView();
                curViewTabIndex = tabPos;
                mViewTab.setTabIndicatorVisible(tabPos, false);
            }
        });
        recommendView.setOnRecommendListener(new OnRecommendClickListener() {
            @Override
            public void onClick(View view, CourseInfo info) {
                // product is filled by reqCoursesData, so the recommendation view only has data to
                // open after that response.
                showCourseDetial(info.getCourseUrl(), product.getQrCodeImage(), product.getQrCodeWords(), info.getCourseId());
            }
        });
        couponView.setOnCouponJsListener(new CouponView.OnCouponJsListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onGetCoupon(CouponData couponData) {
                // A null coupon list from the web page ends handling without any request or
                // report.
                if (couponData.getCoupons() == null) {
                    return;
                }
                for (CouponItem item : couponData.getCoupons()) {
                    // only coupons that are present in the ad cache are handled
                    CouponBean.Coupon cacheCouponBean = getCouponData("" + item.getCouponId());
                    if (cacheCouponBean != null) {
                        if (item.isReceived()) {
                            // Only claimed coupons are requested from the ad connection, using the
                            // round id from the cached batch. Every matched coupon, claimed or
                            // not, is also reported.
                            adManager.requestCoupon("" + item.getCouponId(), cacheCouponBean.getRoundId());
                        }
                        ArrayList<Coupon> records = new ArrayList<>();
                        // Status 1 marks a claimed coupon and 2 an unclaimed one in the report
                        // record.
                        records.add(new Coupon(String.valueOf(item.getCouponId()), item.getId(), (item.isReceived() ? 1 : 2)));
                        String data = LiveMessenger.getInstance().buildCouponMessage(records);
                        LiveMessenger.getInstance().postMessage(data);
                    }
                }
            }
        });
        likesView.setOnLikesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and the first failing one wins: no network, chat
                // module permission, personal silence state 1, text chat closed, class over, no
                // teacher present.
                if (UIUtils.isNoNetWorkTip(mContext))
                    return;
                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE))
                    return;
                if (mImChatSendView.getChatForbidState() == 1) {
                    ToastUtils.showChatToast(SaleLiveMainActivity.this,getString(R.string.sl_single_nospeak),R.drawable.sl_no_speek);
                    return;
                }
                if (!mImChatSendView.getIsTextOpen()) {
                    ToastUtils.showChatToast(SaleLiveMainActivity.this,getString(R.string.sl_teacherForbinPraise),R.drawable.sl_no_speek);
                    return;
                }
                if (StatusUtils.isOverClassLive(mLiveStatus)) {
                    ToastUtils.showToast(SaleLiveMainActivity.this,getString(R.string.sl_overClassNoPraise));
                    return;
                }
                if (teacherProfile == null)
                {
                    ToastUtils.showToast(SaleLiveMainActivity.this,getString(R.string.sl_noTeacherNoPraise));
                    return;
                }
                // Without an ad connection a tap does nothing. With one, a heart always floats,
                // while the request is skipped when ButtonUtils.isFastDoubleClick(5000) reports a
                // repeat.
                if (adManager != null){
                    floatHeartLayout.addHeart();
                    if (!ButtonUtils.isFastDoubleClick(5000))
                    {
                        adManager.requestLeaveRoom();
                    }
                }
            }
        });
        slMoreSetSlipManager.setOnlyAudioListener(new OnlyAudioListener() {
            @Override
            public void isOnlyAudio(boolean isonlyaudio) {
                // Re-selecting the current value does nothing, not even a toast.
                if (mIsOnlyPlayAudio == isonlyaudio) return;
                if (isPlayReady()
                        && !UIUtils.isNoNetWorkTip(mContext)
                        && !UIUtils.isFreeUserOperSwitchAV(mContext)) {
                    // An audio-only class has no video to switch to, so the checkbox is set back
                    // and nothing else changes.
                    if (StatusUtils.isAudioType(mLiveType)) {
                        showToast(R.string.nosupportswitchvideo);
                        slMoreSetSlipManager.setOnlyAudioChecked(!isonlyaudio);
                        return;
                    }
                    if (isonlyaudio){
                        showToast(R.string.switchaudiook);
                    }else{
                        showToast(R.string.switchvideook);
                    }
                    // The new flag must be stored before processPlayAudioAndVideo, because
                    // rePlayLiveMedia reads it to add or drop the only-audio query.
                    mIsOnlyPlayAudio = isonlyaudio;
                    processPlayAudioAndVideo();
                } else {
                    // Any refused switch, including one refused because the class is not live,
                    // sets the checkbox back so the menu matches mIsOnlyPlayAudio.
                    slMoreSetSlipManager.setOnlyAudioChecked(!isonlyaudio);
                }
            }
        });
        slMoreSetSlipManager.setWindowListener(new SideSlipWindowListener() {
            @Override
            public void isOpenWindow(boolean isOpen) {
                // Stored so later live type changes keep the user's choice when
                // updateLayoutByLiveType runs.
                isOpenMini = isOpen;
                if (isOpen){
                    showToast(R.string.sl_openminview);
                    mDragFrameLayout.setVisibility(View.VISIBLE);
                }else{
                    showToast(R.string.sl_closeminview);
                    mDragFrameLayout.setVisibility(View.GONE);
                }

            }
        });
        slMoreSetSlipManager.setLineIdListener(new OnLineIdListener() {
            @Override
            public void onLineIdCheck(String lineId) {
                // Line ids come from setMediaLinesView as index strings, so parseInt turns "2"
                // back into index 2.
                switchLine(Integer.parseInt(lineId));
            }
        });
        mLiveDetailView.setOnLiveDetailListener(new SaleLiveDetailView.OnLiveDetailListener() {
            @Override
            public void onFullScreenClick() {
                fullScreenOrNot();

            }
        });


        mImChatSendView.setOnClassClickLitener(new SLChatSendView.OnClassClickListener() {
            @Override
            public void onClassClick() {
                // Built here only if course data has not yet produced a dialog; the product passed
                // may still be null at that point.
                if (productListDialog == null)
                {
                    productListDialog =new CourseListDialog(SaleLiveMainActivity.this,product);
                }
                productListDialog.show();
            }
        });
        mViewTab.setOnHelperClickListener(new SLViewTab.HelperClickListener() {
            @Override
            public void onHelperClick() {
                goToHelp();
            }
        });
        tabSelectChooseView.setChooseListener(new ChooseListener() {
            @Override
            public void close() {
                // Closing without choosing passes false, so closeQuestionChooseView posts an empty
                // answer with flag 0.
                closeAllChooseView(false);
            }

            @Override
            public void select(int type, int select) {
                // An answer needs a network. The choose panel then gives way to the result panel,
                // which shows the chosen question type.
                if (UIUtils.isNoNetWorkTip(mContext)) return;
                tabSelectChooseView.setVisibility(View.GONE);
                tabSelectShowView.setVisibility(View.VISIBLE);
                tabSelectShowView.setAllChooseViewType(type);
                String typeStr = ConvertUtil.getQuestionStrType(type);
                String selectstr = ConvertUtil.getQuestionSelectStrNum(type,select);
                // The vote goes over the room connection as text forms of the question type and
                // choice, and a copy is reported through LiveMessenger with flag 1 for an answered
                // question.
                mLiveConnectClient.ClientInvokeVoteDecide(typeStr,
                        selectstr,mClassModule.getUserName());
                String data = LiveMessenger.getInstance().buildAnswerMessage(1, selectstr);
                LiveMessenger.getInstance().postMessage(data);
            }
        });
        tabSelectShowView.setCloseListener(new SLTabSelectShowView.CloseListener() {
            @Override
            public void onClose() {
                // The result panel closes after an answer was already sent, so true skips the
                // empty answer.
                closeAllChooseView(true);
            }
        });
        mImChatSendView.setVoiceListener(new VoiceRecordListener() {
            @Override
            public void onStartRecord() {
                // Rotation is blocked while recording, so a rotation cannot rebuild the layout
                // mid-recording; stop and cancel both allow it again.
                setCanRotation(false);
                mImChatShowView.scrollToBottom();
                mImChatShowView.stopVoicePlayback();
            }

            @Override
            public void onStopRecord(long second, String seCondStr, String dataPath) {
                setCanRotation(true);
                // The local copy is shown at once as the user's own message (source 1) before the
                // upload starts.
                ChatWebModle chatMessage = new ChatWebModle();
                chatMessage.setName(mClassModule.getNickName());
                chatMessage.setMsgSource(1);
                chatMessage.setTime(new Date().getTime());
                chatMessage.setType(0);
                chatMessage.setAccountType(0);
                chatMessage.setRecordData(new ChatWebModle.ChatRecordData(String.valueOf(second), dataPath, seCondStr));
                mImChatShowView.showMessage(chatMessage);
                // sendImageOrRecord takes (duration, recordId, filePath), so seCondStr travels on
                // as the local record id and dataPath as the file path.
                sendImageOrRecord(second, seCondStr, dataPath);
            }

            @Override
            public void cancel() {
                setCanRotation(true);

            }

            @Override
            public void onTeacherStop() {

            }
        });

        switchLayoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that ButtonUtils judges to repeat within 2000 are ignored, a wider window
                // than the mini window's tap guard.
                if (ButtonUtils.isFastDoubleClick(2000))
                    return;
                if (isMainLayout()) {
                    switchLayout();
                } else {
                    switchFLayout();
                }
            }
        });
        mNetWorkUtils.setListener(new NetworkStateListener() {
            @Override
            public void onWifiNetwork() {
                // Network type 1 marks wifi, 0 mobile and -1 no network; every listener view is
                // told the network is back.
                AppManager.netWorkType = 1;
                if(liveChatFragment != null)
                    liveChatFragment.setNetEnable(true);
                if(adManager != null)
                    adManager.setNetState(true);
                if (recommendView != null) {
                    recommendView.setNetState(true);
                }
                if (noticeFragment != null) {
                    noticeFragment.setNetState(true);
                }
                if (mImChatSendView != null) {
                    mImChatSendView.setNetState(true);
                }
                // Each return of a network tries to start the current stream again through
                // playLiveMedia; it returns early when no stream name is set.
                doWsStartPlayThing();
                // For a free-play user, the first wifi callback records downTime. A second one
                // within 1000 ms clears it, while a later one leaves the old time in place.
                if (StatusUtils.isFreePlayUser()){
                    if (downTime != null){
                        if (new Date(System.currentTimeMillis()).getTime() - downTime.getTime() < 1000){
                            downTime = null;
                            return;
                        }
                    }else{
                        downTime = new Date(System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onMobileNetwork() {
                AppManager.netWorkType = 0;
                if(liveChatFragment != null)
                    liveChatFragment.setNetEnable(true);
                if(adManager != null)
                    adManager.setNetState(true);
                if (recommendView != null) {
                    recommendView.setNetState(true);
                }
                if (noticeFragment != null) {
                    noticeFragment.setNetState(true);
                }
                if (mImChatSendView != null) {
                    mImChatSendView.setNetState(true);
                }
                // Mobile data restarts playback the same way wifi does, without the free-play
                // timing check.
                doWsStartPlayThing();

            }



            @Override
            public void onDisconnect() {
                AppManager.netWorkType = -1;
                if(liveChatFragment != null)
                    liveChatFragment.setNetEnable(false);
                if (recommendView != null) {
                    recommendView.setNetState(false);
                }
                if(adManager != null)
                    adManager.setNetState(false);
                if (mImChatSendView != null) {
                    mImChatSendView.setNetState(false);
                }
                if (noticeFragment != null) {
                    noticeFragment.setNetState(false);
                }
                // An open question cannot be answered offline, so both panels close with a toast
                // and without sending an empty answer.
                if (tabSelectChooseView.getVisibility() == View.VISIBLE || tabSelectShowView.getVisibility() == View.VISIBLE) {
                    showToast(R.string.closequestion);
                    closeAllChooseView(true);
                }
                if (timerCount != null){
                    timerCount.hide();
                }

                // only treat it as a lost connection if the network is still down a second later
                mainUIHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (StatusUtils.isNetOk()) return;
                        // showNoNetworkError raises the full error view, closes popups and hides
                        // the mini window.
                        showNoNetworkError();
                    }
                }, 1000);
            }
        });
        mGKReceiver.setOnGKReceiverListener(new GKReceiver.OnGKReceiverListener() {
            @Override
            public void onKickOutTypeListener() {
                // Another login of the same account closes this screen after a toast.
                showToast(R.string.loginother);
                finish();
            }


            @Override
            public void onNetWorkTypeListener(int wifyflow, boolean wifyFordFree) {
                // The wifi flags are stored and the network type set to 0 before the
                // isLoadGkSuccess check; only the free-play adjustment waits for loaded
                // parameters.
                AppManager.getParamModule().setNetWorkType(wifyflow);
                AppManager.getParamModule().setOnlyWifyPlay(wifyFordFree);
                AppManager.netWorkType = 0;
                if (!isLoadGkSuccess()) return;
                // When free play is needed, audio-only is turned off and the tool bar shows video,
                // without restarting the stream here.
                if (StatusUtils.isNeedFreePlay()){
                    mIsOnlyPlayAudio = false;
                    mLiveToolsView.setAVSelect(false);
                }

            }

            @Override
            public void onResumeNotify() {
                getLineList();
            }
        });

        // The big container tells a double tap, which toggles fullscreen, from a single tap, which
        // shows the bars or calls changeStateBg when they already show.
        mBigLayoutView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                fullScreenOrNot();
            }

            @Override
            public void onClick() {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    changeStateBg();
                } else {
                    openToolBar();
                }
            }
        }));

        mLiveTopBar.setOnLiveTopBarListener(new SaleLiveTopBar.OnLiveTopBarListener() {
            @Override
            public void onLeftClick() {
                // Top bar back works like the hardware back key: landscape goes to portrait and
                // portrait closes.
                if (!isVerticalScreen){
                    exitFullScreen(true);
                }
                else
                {
                    finish();
                }
            }

            @Override
            public void onDanMuClick(boolean isSelect) {
                // Turning the barrage off also clears messages already on screen; turning it on
                // affects only new chat messages in landscape.
                mBarrageisOpen = isSelect;
                if (mBarrageisOpen){
                    showToast(R.string.opendanmu);
                }else{
                    showToast(R.string.closedanmu);
                }
                openToolBar();
                if (!isSelect){
                    mBarrageView.clearBarrages();
                }
            }

            @Override
            public void onMoreClick() {
                openToolBar();
                // The menu only opens while the room connection is up. Landscape opens it with
                // false and portrait with true.
                if (mLiveConnectClient == null) {
                    return;
                }
                if (!mLiveConnectClient.isConnected()) {
                    return;
                }
                if (!isVerticalScreen){
                    changeStateBg();
                    slMoreSetSlipManager.showMenu(false);
                }else {
                    slMoreSetSlipManager.showMenu(true);
                }
            }

            @Override
            public void assentsClick() {
                goToHelp();
            }
        });

        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    changeStateBg();
                } else {
                    openToolBar();
                }
            }
        });
        mWhiteBoardView.setOnWhiteBoardViewListener(new WhiteBoardView.OnWhiteBoardViewListener() {
            public void onPageClick() {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    changeStateBg();
                } else {
                    openToolBar();
                }
            }



            @Override
            public void onPageDoubleClick() {
                fullScreenOrNot();
            }

            @Override
            public void onPageIdGet(String pageId) {
                // Asks the room for the shapes of the page just shown; the reply arrives in
                // getShapesRS, which hands the list to the whiteboard.
                mLiveConnectClient.ClientInvokeGetShapesRQFun(pageId);
            }
            @Override
            public void onImageSizeChange(int width, int height) {
            }

        });


        mLiveVideoView.setILiveViewListener(new SaleLiveVideoView.ILiveViewListener() {
            @Override
            public void onError(int errorCode, String msg) {
                // Both outcomes clear isRePlaying so line and audio/video switching are allowed
                // again.
                isRePlaying = false;
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess() {
                isRePlaying  = false;
                // A successful start stops the waiting animation before handAppClickMedia runs.
                audioPlayView.setPlaying(false);
                handAppClickMedia();
            }
        });

        mImChatSendView.setOnSendListener(new KeyboardListener() {
            @Override
            public void onSendMsg(String msg) {
                if (UIUtils.isNoNetWorkTip(mContext))
                    return;
                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE))
                    return;
                // The chat connection is preferred while connected; otherwise the message goes
                // through the room connection with 0 as its second argument.
                if (mChatConnectClient != null && mChatConnectClient.isConnected()){
                    mChatConnectClient.ClientInvokeSend(msg,
                            AppManager.getUserProfile().getUserId(),
                            AppManager.getUserProfile().getName(),
                            AppManager.getUserProfile().getUserType(),
                            AppManager.getUserProfile().getAccountType());
                }
                else if (mLiveConnectClient != null)
                    mLiveConnectClient.ClientInvokeSend(msg, 0);
            }


            @Override
            public void onKeyboardShow(boolean show) {
                if (show)
                mImChatShowView.scrollToBottom();
            }

            public void onError(int code) {
                if (UIUtils.isNoNetWorkTip(mContext))
                    return;
                // Two error codes from the send view map to toasts; any other code is ignored.
                if (code == BarrageStyle.INVALID_INDEX)
                {
                    showToast(R.string.sendmoremsg);
                }
                else if (code == BarrageStyle.SEND_FAILED)
                {
                    showToast(R.string.sendnullmsg);
                }
            }
        });

        mLiveToolsView.setOnItemClickListener(new LiveToolsView.OnItemClickListener() {

            @Override
            public void onClickAVBtn() {
                // Guards in order: class live (with its own toast), network, free-user limit,
                // audio-only class, and a replay still running for free-play users.
                if (!isPlayReady()) {
                    return;
                }
                if (UIUtils.isNoNetWorkTip(mContext))
                    return;
                if (UIUtils.isFreeUserOperSwitchAV(mContext)) return;
                if (StatusUtils.isAudioType(mLiveType)){
                    showToast(R.string.nosupportswitchvideo);
                    return;
                }
                if (StatusUtils.isFreePlayUser()  && isRePlaying){
                    showToast(R.string.switchMediaing);
                    return;
                }
                if (!mIsOnlyPlayAudio){
                    showToast(R.string.switchaudiook);
                }else{
                    showToast(R.string.switchvideook);
                }
                // Flip, show, then replay: the tool bar and rePlayLiveMedia both read the new
                // value.
                mIsOnlyPlayAudio = !mIsOnlyPlayAudio;
                mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                processPlayAudioAndVideo();
            }

            @Override
            public void onClickLineBtn() {
                // The line picker is refused while the chat send view is visible, the class is not
                // live or a question panel is open.
                if (UIUtils.isVisable(mImChatSendView))
                    return;
                if (!isPlayReady()) {
                    return;
                }
                if (isChooseWindowOpen())
                    return;
                switchLineView();
            }



            @Override
            public void onClickChatBtn() {
                // Opening chat from the tool bar also selects tab 0, so the send view matches the
                // visible tab.
                mImChatSendView.setVisibility(View.VISIBLE);
                mViewTab.selectTab(0);

            }

            @Override
            public void onClickEvalute() {
                showEvalueDialog();
            }



        });

        mPraiseView.setOnPariseClickListener(new PraiseView.OnPariseClickListener() {
            @Override
            public void onPariseClick() {
                if (UIUtils.isNoNetWorkTip(mContext))
                    return;
                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE))
                    return;
                if (StatusUtils.isOverClassLive(mLiveStatus)) {
                    showToast(R.string.cannotzanforover);
                    return;
                }
                if (teacherProfile == null) {
                    showToast(R.string.noTeacherNoPraise);
                    return;
                }
                // The praise goes to the teacher's web id; the server answers through sendPraseRs
                // and updates the count through praseCount.
                if (mLiveConnectClient != null)
                    mLiveConnectClient.ClientInvokeSendPraiseFun(teacherProfile.getWebId());
            }
        });
    }

    /**
     * Checks network, evaluation module permission and evaluation support in turn. The customer
     * matched by isCustomerKoo with an evaluation URL gets an in-app dialog; everyone else gets
     * the evaluation broadcast.
     */
    private void popEvaluteViewDialog() {
        if (UIUtils.isNoNetWorkTip(mContext)) {
            return;
        }
        if (StatusUtils.isPermisionModule(ModulePermisionData.EVALUATION_MODULE)) {
            return;
        }
        if (!AppManager.getParamModule().isSupportEvaluate()) {
            return;
        }
        if (StatusUtils.isCustomerKoo()) {
            if (StrUtils.isBlank(
                    AppManager.getParamModule().getEvaluateUrl())) {
                notifyShowEvaluteView();
            } else {
                EvaluteViewDialog dialog = new EvaluteViewDialog(this, AppManager.getParamModule().getEvaluateUrl());
                dialog.show();
            }
        } else {
            notifyShowEvaluteView();
        }
    }

    /**
     * Sends the evaluation request as a broadcast limited to this package and refuses with a toast
     * while the class has not started; the evaluation object and token travel in the extras.
     */
    private void notifyShowEvaluteView() {
        if (AppManager.getParamModule().isSupportEvaluate()) {
            if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
                showToast(R.string.pingjiadisable);
                return;
            }
            Intent i = new Intent();
            i.setAction("com.ixleria.android.receiver.livevaluate");
            i.setPackage(getPackageName());
            Bundle b = new Bundle();
            b.putSerializable("obj", (Serializable) AppManager.getParamModule().getEvaluteObj());
            UrlUtils.setToken(b);
            i.putExtras(b);
            sendBroadcast(i, null);
        }
    }

    /**
     * The dialog and its listener are built once, so the line list captured at that moment is the
     * one the dialog indexes into.
     */
    private void showSwitchLineDialog() {
        if (UIUtils.isFreeUserOperSwitchLine(mContext)) {
            return;
        }
        if (mSwitchLineDialog == null) {
            final List<SwitchLineModule> switchLineModuleList = getLineList();
            if (switchLineModuleList == null) {
                return;
            }
            mSwitchLineDialog = new SwitchLineDialog(this, switchLineModuleList);
            mSwitchLineDialog.setOnSwitchLineItemClickListener(new SwitchLineDialog.OnSwitchLineItemClickListener() {

                @Override
                public void onLineItemClick(final int pos) {
                    // Guards in order: no network closes the dialog, a free-user limit returns, a
                    // replay in progress keeps it open, and choosing the selected line closes it
                    // with a toast.
                    if (UIUtils.isNoNetWorkTip(mContext)) {
                        mSwitchLineDialog.dismiss();
                        return;
                    }
                    if (UIUtils.isFreeUserOperSwitchLine(mContext)) {
                        return;
                    }
                    if (isRePlaying) {
                        showToast(R.string.switchMediaing);
                        mSwitchLineDialog.show();
                        return;
                    }
                    SwitchLineModule module = switchLineModuleList.get(pos);
                    if (module == null) {
                        return;
                    }
                    if (module.isSelect()) {
                        showToast(R.string.switchCurLine);
                        mSwitchLineDialog.dismiss();
                        return;
                    }

                    // Old and new line names are taken before setSelectLine, so the log can name
                    // the line that was left.
                    String oldLine = LineConvertUtil.getLineName(mSwitchLineDialog.getSelectIndex());
                    String nowLine = LineConvertUtil.getLineName(pos);
                    showToast(LineConvertUtil.getLineName(pos) +
                            getString(R.string.switchlineok));
                    mSwitchLineDialog.setSelectLine(pos);
                    // The index is set on the version handler when the whiteboard is big and on
                    // the main handler otherwise.
                    if (isWBLayout()) {
                        mVerServerHandler.getMediaListManager().setIndex(pos);
                    } else {
                        mServerHandler.getMediaListManager().setIndex(pos);
                    }
                    // stopLiveMedia clears curStreamName and curPlayUrl after the index change.
                    stopLiveMedia();
                    mSwitchLineDialog.dismiss();
                    // Switches are logged only during a live class and when the loaded settings
                    // allow it.
                    if (StatusUtils.
                            isClassLive(mLiveStatus) && SetConfigHandler.isOpenSwitchLineLog()) {
                        ReportLogUtils.reportLog("从" + oldLine + "切换成" + nowLine);
                    }
                }
            });
        }
        mSwitchLineDialog.show();
    }

    /**
     * In landscape, back only rotates to portrait, the same call forceToVerScreen makes. In
     * portrait it stops video and music before finishing.
     */
    @Override
    public void onBackPressed() {
        if (!isVerticalScreen) {
            setHandToRotate(true);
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
     * Whiteboard images are reloaded on every resume. When returning from a stop, a failing
     * checkNet clears the stop flag and skips playback; otherwise video and music restart from the
     * URLs stored while stopped. Example: after onStop on wifi, checkNet returns true and
     * curPlayUrl starts again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadWBImageData();
        // checkNet also shows its toasts here; false means no network, or mobile data that may not
        // be used without a forced entry.
        if (isActivityStop && !checkNet()) {
            isActivityStop = false;
            return;
        }
        try {
            // The URLs are only replayed when coming back from onStop; a resume after a pause
            // alone leaves playback as it is.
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
    }

    /**
     * Same restart as in onResume but without the network check, and isActivityStop is left
     * unchanged.
     */
    private void onResumePlay() {
        try {
            if (!StrUtils.isBlank(curPlayUrl) && isActivityStop) {
                mLiveVideoView.startPlay(curPlayUrl);
            }
            if (!StrUtils.isBlank(curMusicUrl) && isActivityStop) {
                mLiveVideoView.startPlayMusic(curMusicUrl);
            }
        } catch (Exception e) {
            DebugLog.info(e.getMessage());
        }
    }

    /**
     * When the screen is finishing, resources are released here rather than in onDestroy; the
     * isDestory guard makes the later call return at once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            releaseAll();
        }
    }

    /**
     * Video is stopped but music only paused, and both URLs are kept so onResume can restart them.
     * The flag also blocks new playback starts and barrage messages while hidden.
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
        if (mImChatShowView != null) mImChatShowView.stopVoicePlayback();
        if (mBarrageView != null) mBarrageView.clearBarrages();
        isActivityStop = true;
    }

    @Override
    protected void onDestroy() {
        releaseAll();
        super.onDestroy();
    }

    /**
     * 释放相关资源对象
     */
    private void releaseAll() {
        // Runs once. mActivityStatus 2 stops any new room or chat connect, isDestory stops pending
        // reconnect loops, and the quit broadcast and alarm stop come last.
        if (isDestory) {
            return;
        }
        // Set before any teardown, so callbacks fired during release already see the screen as
        // destroyed.
        isDestory = true;
        stopTimeDelay();
        if (mLiveVideoView.isPlaying()) {
            mLiveVideoView.stopPlay();
        }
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
            stopLiveMedia();
            mLiveVideoView.release();
        }
        if (mWhiteBoardView != null) {
            mWhiteBoardView.release();
        }
        // From here on, startConnect and startConnectChat return without connecting.
        mActivityStatus = 2;
        leaveForReport();
        if (mGKReceiver != null) {
            mGKReceiver.onDestory(this);
        }
        if (mNetWorkUtils != null) {
            mNetWorkUtils.stop();
        }
        if (mImChatShowView != null) mImChatShowView.stopVoicePlayback();
        if (adManager != null) adManager.disconnect();
        quiteBroadcast();
        AlarmReceiver.stop();
    }

    /**
     * Handles rotation in place: relayout for the new orientation, keep the window out of
     * fullscreen, show or hide the chat send view, hide the keyboard, close popups, resize the
     * error view, and show the bars again for 5 seconds.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
        updateTopStatusLayout();
        if (!isVerticalScreen) {
            setTopStatusVisable(false);
        }
        updateChatSendView();
        hidenSoftInput();
        closePopView();
        updateErrorView();
        showToolsDelayGone();

    }

    /**
     * Closes every popup that could cover a new overlay; buildViewLevel and onConfigurationChanged
     * call it.
     */
    private void closePopView() {
        if (slMoreSetSlipManager != null) {
            slMoreSetSlipManager.hide();
        }
        if (productListDialog != null) {
            productListDialog.dismiss();
        }
        if (qrCodeDialogNew != null) {
            qrCodeDialogNew.dismiss();
        }
        if (mImChatSendView != null) {
            mImChatSendView.hideTextInput();
        }
        if (mImChatSendView != null) {
            mImChatSendView.hidePopup();
        }
    }

    /**
     * Does nothing if the whiteboard is already big. Both containers are emptied first because a
     * view can have only one parent, and the audio animation, error view and class tips are added
     * after the main content so they draw above it.
     */
    private void switchWBLayout() {
        if (!isWBLayout()) {
            mCurLayout = SysConstant.WBLAYOUT;
            mBigLayoutView.removeAllViews();
            mMinlayoutView.removeAllViews();
            mBigLayoutView.addView(mWhiteBoardView);
            mMinlayoutView.addView(mLiveVideoView);

            mBigLayoutView.addView(audioPlayView);
            mBigLayoutView.addView(errorView);
            mBigLayoutView.addView(classStatusTipsView);
            updateLayout();
            // The whiteboard's images are reloaded 10 ms later, after it has moved containers.
            reloadWBImageData();
        }
    }

    /**
     * Mirror of switchWBLayout: video fills the big container, the whiteboard the small one, and
     * the overlays go back on top; no images are reloaded here.
     */
    private void switchVideoLayout() {
        if (isWBLayout()) {
            mCurLayout = SysConstant.VIDELLAYOUT;
            mBigLayoutView.removeAllViews();
            mMinlayoutView.removeAllViews();
            mBigLayoutView.addView(mLiveVideoView);
            mMinlayoutView.addView(mWhiteBoardView);

            mBigLayoutView.addView(audioPlayView);
            mBigLayoutView.addView(errorView);
            mBigLayoutView.addView(classStatusTipsView);
            updateLayout();
        }
    }

    /**
     * 直播间首页展示是否为白板布局
     *
     * @return true 白板大 false 视频大
     */
    private boolean isWBLayout() {
        // 1 为白板布局
        return mCurLayout == SysConstant.WBLAYOUT;
    }

    /**
     * Sizes the big container, the small container and the draggable mini window for four cases:
     * whiteboard or video big, in portrait or landscape. Portrait sizes the big area by width
     * times scale and the small one to a third of the width; landscape fills the screen and uses a
     * fifth. It returns early before initView has bound bottomBlack.
     */
    private void updateLayout() {
        AppMethodBeat.i(34727);
        if (null == bottomBlack) {
            AppMethodBeat.o(34727);
            return;
        }
        bottomBlack.setVisibility(View.GONE);
        if (isWBLayout()) {
            mWhiteBoardView.setPageNumVisible(true);
            mWhiteBoardView.setScanScroll(false);
            if (isVerticalScreen) {
                mLiveDetailView.updateLayout(true);
                mBarrageView.setVisibility(View.INVISIBLE);
                int width = ScreenUtil.getScreenWidth(this);
                // Example, portrait with width 1080: the big whiteboard is 1080 x 810 and the
                // small video 360 x 270.
                int itemWidth = (int) (width * mWhiteboardScale);

                // 竖屏大布局
                int screenWidth = width;
                int screenHeight = ScreenUtil.getScreenHeight(this);

                int p1w = screenWidth;
                int p1h = itemWidth;

                LinearLayout.LayoutParams bigLayoutParam = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                bigLayoutParam.width = p1w;
                bigLayoutParam.height = p1h;
                mBigLayoutView.setLayoutParams(bigLayoutParam);

                //-- 小布局
                mVideoScale = getVideoScale();

                int p3w = screenWidth / 3;
                int p3h = (int) (p3w * mVideoScale);

                FrameLayout.LayoutParams smallLayoutParam = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                smallLayoutParam.width = p3w;
                smallLayoutParam.height = p3h;
                mMinlayoutView.setLayoutParams(smallLayoutParam);
                // 设置小MinLayout可拖拽的范围
                mDragFrameLayout.updateCanDranPos(p1w, screenHeight);

                //-- 视频布局
                if (null != mLiveVideoView) {
                    // In this case the video view is told the small box size, since the video
                    // plays in the mini window.
                    mLiveVideoView.onWHChange(p3w, p3h);
                }

                //-- 移动小布局到右下角显示
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                // Places the mini window at the bottom right of the big area. At density 3, 4 dp
                // and 5 dp are 12 and 15 px, so left is 1080 - 360 - 12 = 708 and top 810 - 270 -
                // 15 = 525.
                layoutParams.setMargins(p1w - p3w - ScreenUtil.dpToPx(this, 4.0F), p1h - p3h - ScreenUtil.dpToPx(this, 5.0F), 0, 0);
                layoutParams.width = p3w;
                layoutParams.height = p3h;
                mDragFrameLayout.setLayoutParams(layoutParams);

                if (isReceverMsgForFullScreen) {
                    // A chat received in landscape is scrolled into view once the screen returns
                    // to portrait, then the flag is cleared.
                    mImChatShowView.scrollToLatest();
                }
                isReceverMsgForFullScreen = false;
            } else {
                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);
                int p1w = ScreenUtil.getScreenWidth(this);
                int p1h = ScreenUtil.getScreenHeight(this);

                LinearLayout.LayoutParams bigLayoutParam = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                bigLayoutParam.width = p1w;
                bigLayoutParam.height = p1h;
                mBigLayoutView.setLayoutParams(bigLayoutParam);

                //-- 小布局
                mVideoScale = getVideoScale();

                // Example, landscape 2340 x 1080: the small video is 468 x 351 and the big
                // whiteboard fills the whole screen.
                int p5w = p1w / 5;
                int p5h = (int) (p5w * mVideoScale);

                FrameLayout.LayoutParams smallLayoutParam = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                smallLayoutParam.width = p5w;
                smallLayoutParam.height = p5h;
                mMinlayoutView.setLayoutParams(smallLayoutParam);

                // 设置小MinLayout可拖拽的范围
                mDragFrameLayout.updateCanDranPos(p1w, p1h);

                //-- 视频布局
                if (null != mLiveVideoView) {
                    mLiveVideoView.onWHChange(p5w, p5h);
                }

                //-- 移动小布局到右下角显示
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                // Left and top margins at density 3 are 2340 - 468 - 15 = 1857 and 1080 - 351 - 12
                // = 717; the two dp amounts trade places compared with portrait.
                layoutParams.setMargins(p1w - p5w - ScreenUtil.dpToPx(this, 5.0F), p1h - p5h - ScreenUtil.dpToPx(this, 4.0F), 0, 0);
                layoutParams.width = p5w;
                layoutParams.height = p5h;
                mDragFrameLayout.setLayoutParams(layoutParams);
            }
        } else {
            mWhiteBoardView.setPageNumVisible(false);
            mWhiteBoardView.setScanScroll(false);
            if (isVerticalScreen) {
                mLiveDetailView.updateLayout(true);
                mBarrageView.setVisibility(View.INVISIBLE);
                // 视频大布局
                mVideoScale = getVideoScale();

                int p1w = ScreenUtil.getScreenWidth(this);
                // Portrait with video big: height is width times the video scale, so 1080 wide
                // gives 810, and the small whiteboard uses the whiteboard scale, 360 x 270.
                int itemHeight = (int) (p1w * mVideoScale);// 显示的高度
                int p1h = ScreenUtil.getScreenHeight(this);

                LinearLayout.LayoutParams bigLayoutParam = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                bigLayoutParam.width = p1w;
                bigLayoutParam.height = itemHeight;
                mBigLayoutView.setLayoutParams(bigLayoutParam);
                // 竖屏小布局
                int p3w = p1w / 3;
                int p3h = (int) (p3w * mWhiteboardScale);

                FrameLayout.LayoutParams smallLayoutParam = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                smallLayoutParam.width = p3w;
                smallLayoutParam.height = p3h;
                mMinlayoutView.setLayoutParams(smallLayoutParam);

                //--- 视频布局
                if (null != mLiveVideoView) {
                    // With video big, the video view gets the big size.
                    mLiveVideoView.onWHChange(p1w, itemHeight);
                }
                // 设置小MinLayout可拖拽的范围
                mDragFrameLayout.updateCanDranPos(p1w, p1h);
                //-- 移动小布局到右下角显示
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                layoutParams.setMargins(p1w - p3w - ScreenUtil.dpToPx(this, 5.0F), itemHeight - p3h - ScreenUtil.dpToPx(this, 5.0F), 0, 0);
                layoutParams.width = p3w;
                layoutParams.height = p3h;
                mDragFrameLayout.setLayoutParams(layoutParams);
                if (isReceverMsgForFullScreen) {
                    mImChatShowView.scrollToLatest();
                }
                isReceverMsgForFullScreen = false;
            } else {
                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);
                mVideoScale = getVideoScale();
                int p1w = ScreenUtil.getScreenWidth(this);
                int p1h = ScreenUtil.getScreenHeight(this);
                LinearLayout.LayoutParams bigLP = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                bigLP.width = p1w;
                bigLP.height = p1h;
                mBigLayoutView.setLayoutParams(bigLP);


                int p5w = p1w / 5;
                // Landscape with video big: the small whiteboard is a fifth of the width, 468 x
                // 351 for a 2340 px screen.
                int p5h = (int) (p5w * mWhiteboardScale);

                FrameLayout.LayoutParams smallLayoutParam = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                smallLayoutParam.width = p5w;
                smallLayoutParam.height = p5h;
                mMinlayoutView.setLayoutParams(smallLayoutParam);

                //--- 视频布局
                if (null != mLiveVideoView) {
                    mLiveVideoView.onWHChange(p1w, p1h);
                }

                // 设置小可拖拽的范围
                mDragFrameLayout.updateCanDranPos(p1w, p1h);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                layoutParams.setMargins(p1w - p5w - ScreenUtil.dpToPx(this, 5.0F), p1h - p5h - ScreenUtil.dpToPx(this, 4.0F), 0, 0);
                layoutParams.width = p5w;
                layoutParams.height = p5h;
                mDragFrameLayout.setLayoutParams(layoutParams);
            }
        }
        // After sizing, visibility rules follow: landscape hides the hearts and does not center
        // the title; portrait centers it and shows the hearts only on the chat tab.
        updateMinLayout();
        if (!isVerticalScreen) {
            mLiveTopBar.setTitleCentered(false);

            recommendView.setTriangleShown(false);
            floatHeartLayout.setVisibility(View.GONE);
        } else {
            mLiveTopBar.setTitleCentered(true);
            recommendView.setTriangleShown(true);
            if (isChatShow) {
                floatHeartLayout.setVisibility(View.VISIBLE);
            } else {
                floatHeartLayout.setVisibility(View.GONE);
            }
        }

        if (adManager != null) {
            // The ad view, timer, question panels and recommendation view are each told the
            // orientation after sizing.
            adManager.setPortrait(isVerticalScreen);
        }
        if (timerCount != null) {
            timerCount.setRightAligned(isVerticalScreen);
        }
        updateQuestionView();
        updateRecommenView();
        AppMethodBeat.o(34727);
    }

    /**
     * Landscape pushes the view 5 dp below its bottom edge with no left margin. Portrait puts it
     * 10 dp from the left and 50 dp up, for example 30 and 150 px at density 3.
     */
    private void updateRecommenView() {
        AppMethodBeat.i(34728);
        if (null == recommendView) {
            AppMethodBeat.o(34728);
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recommendView.getLayoutParams();
        if (!isVerticalScreen) {
            layoutParams.setMargins(ScreenUtil.dpToPx(this, 0.0F), 0, 0, -ScreenUtil.dpToPx(this, 5));
        } else {
            layoutParams.setMargins(ScreenUtil.dpToPx(this, 10.0F), 0, 0, ScreenUtil.dpToPx(this, 50));
        }
        recommendView.setLayoutParams(layoutParams);
        AppMethodBeat.o(34728);
    }

    /**
     * Picks the big content from the live type: video and audio classes show the whiteboard big,
     * shared desk shows the video big. The audio animation is hidden first and shown again only
     * for audio; the mini window shows for video only when isOpenMini is true and is hidden for
     * the other two.
     */
    private void updateLayoutByLiveType() {
        AppMethodBeat.i(34729);
        audioPlayView.setVisibility(View.GONE);
        if (StatusUtils.isVideoType(mLiveType)) {
            switchWBLayout();
            if (isOpenMini) {
                mDragFrameLayout.setVisibility(View.VISIBLE);

                slMoreSetSlipManager.setMiniOptionEnabled(true);
            }
        } else if (StatusUtils.isAudioType(mLiveType)) {
            mDragFrameLayout.setVisibility(View.INVISIBLE);
            audioPlayView.setVisibility(View.VISIBLE);
            switchWBLayout();
        } else if (StatusUtils.isShareDeskType(mLiveType)) {
            mDragFrameLayout.setVisibility(View.INVISIBLE);
            switchVideoLayout();
        }
        AppMethodBeat.o(34729);
    }

    /**
     * Leaves the audio animation visible only for an audio class; every other type ends with it
     * hidden.
     */
    private void updateMinLayout() {
        AppMethodBeat.i(34730);
        audioPlayView.setVisibility(View.GONE);
        if (!StatusUtils.isVideoType(mLiveType)) {
            if (StatusUtils.isAudioType(mLiveType)) {
                audioPlayView.setVisibility(View.VISIBLE);
            } else if (StatusUtils.isShareDeskType(mLiveType)) {

            }
        }
        AppMethodBeat.o(34730);
    }

    /**
     * 更新旋转监听
     */
    private void updateOrientationListener() {
        // A whiteboard taller than wide (scale above 1) turns off automatic rotation unless a desk
        // is being shared; at the initial 0.75 rotation stays on.
        AppMethodBeat.i(34731);
        if (mWhiteboardScale > 1) {
            if (!StatusUtils.isShareDeskType(mLiveType)) {
                enableOrientationListener(false);
            } else {
                enableOrientationListener(true);
            }
        } else {
            enableOrientationListener(true);
        }
        AppMethodBeat.o(34731);
    }

    /**
     * Fills ParamModule and mClassModule from the intent's RoomParams. With no extras or no
     * RoomParams it returns normally and mClassModule stays null; with a blank p, or any failure
     * while decoding, it throws an Exception whose message starts with "room params error:".
     */
    private void initParams() throws Exception {
        AppMethodBeat.i(34732);
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            RoomParams roomParams = (RoomParams) bundle.getSerializable("RoomParams");
            if (null != roomParams) {
                try {
                    ParamModule paramModule = new ParamModule(roomParams.isLocal, roomParams.makeUrl, roomParams.isDebug, roomParams.url, roomParams.isOnlyWifiPlay, roomParams.loaclPlayPath, roomParams.customer, roomParams.classId, roomParams.exparam, roomParams.playMode, roomParams.sep, roomParams.evaluteObj, roomParams.proDataInterval, roomParams.netWorkType, roomParams.isForeEnter, roomParams.isSupportEvaluate, roomParams.p, roomParams.proObj, roomParams.appid);
                    AppManager.setParamModule(paramModule);
                    sid = roomParams.sid;
                    AppManager.token = roomParams.token;
                    // A null or empty agent falls back to the fixed default string.
                    if (roomParams.useAgent == null || roomParams.useAgent.equals("")) {
                        useAgent = "Mozilla/5.0 (Linux; Android 9; V1836A Build/PKQ1.181030.001; wv; SampleApp; k/4.6.0; B/126/460) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/66.0.3359.126 MQQBrowser/6.2 TBS/044813 Mobile Safari/537.36";
                    } else {
                        useAgent = roomParams.useAgent;
                    }

                    if (roomParams.p != null && !roomParams.p.equals("")) {
                        mClassModule = new ClassModule();
                        mClassModule.setWebId(ParamUtils.getWebId(roomParams.p));

                        // The class id is decrypted here, while the encryption key below uses the
                        // raw encrypted value.
                        mClassModule.setClassId(CipherUtil.decryptValue(roomParams.classId));

                        mClassModule.setClassKey(ParamUtils.getClassKey(roomParams.p));

                        mClassModule.setUserName(ParamUtils.getUserName(roomParams.p));
                        mClassModule.setNickName(ConvertUtil.getUserName(roomParams.sep));
                        // The nick name derived from sep may be null; the user name is used then.
                        if (mClassModule.getNickName() == null) {
                            mClassModule.setNickName(mClassModule.getUserName());
                        }
                        mClassModule.setTimeStamp(ParamUtils.getTimeStamp(roomParams.p));
                        mClassModule.setWebType(ParamUtils.getWebType(roomParams.p));

                        AppManager.getUserProfile().setWebId(ParamUtils.getWebId(roomParams.p));
                        AppManager.getUserProfile().setUserType(0);
                        AppManager.getUserProfile().setName(ParamUtils.getUserName(roomParams.p));

                        // Five parts joined by "|" in this order: class key, customer, time stamp,
                        // web id and the raw encrypted class id, for example "k|c|t|w|e".
                        String encryKey = mClassModule.getClassKey() + "|" + AppManager.getParamModule().getCustomer() + "|" + mClassModule.getTimeStamp() + "|" + mClassModule.getWebId() + "|" + roomParams.classId;
                        mClassModule.setEncryKey(encryKey);
                        mClassModule.setMarkerType(ConvertUtil.getMarketType(roomParams.sep));
                        // Module permissions are parsed from exparam as key-value pairs and kept
                        // in AppManager.modulePermisionDic.
                        AppManager.modulePermisionDic = StrUtils.parseKeyValues(roomParams.exparam);
                        printRoomLog();
                    } else {
                        AppMethodBeat.o(34732);
                        // The catch below wraps this too, so the final message reads "room params
                        // error:room params error:p is null".
                        throw new Exception("room params error:p is null");
                    }
                } catch (Exception e) {
                    AppMethodBeat.o(34732);
                    throw new Exception("room params error:" + e.getMessage());
                }
            }
        }
        AppMethodBeat.o(34732);
    }

    private void printRoomLog() {
        AppMethodBeat.i(34733);
        DebugLog.info("printRoomLog version:" + KooVersion.getFullVersion());
        DebugLog.info("printRoomLog classId:" + mClassModule.getClassId());
        DebugLog.info("printRoomLog username:" + mClassModule.getUserName());
        DebugLog.info("printRoomLog userType:" + mClassModule.getUserType());
        // 密钥与加密参数不写入日志
        DebugLog.info("printRoomLog key:***");
        DebugLog.info("printRoomLog p:***");
        DebugLog.info("printRoomLog sep:" + AppManager.getParamModule().getSep());
        DebugLog.info("printRoomLog exp:" + AppManager.getParamModule().getExp());
        DebugLog.info("printRoomLog sid:" + sid);
        // Only when isNeibu is set does a toast show the version and class id on entry.
        if (AppManager.getParamModule().isNeibu()) {
            showToast(KooVersion.getFullVersion() + " " + mClassModule.getClassId());
        }
        AppMethodBeat.o(34733);
    }

    /**
     * Sets up the version server lookup. When it reports its last plan, the UI thread switches the
     * class to shared-desk type, marks it living, relayouts and stores the stream name.
     */
    private void initLiverProxyServer() {
        AppMethodBeat.i(34734);
        mVerServerHandler = new LiveVerServerHandler();
        mVerServerHandler.setIServerHandlerListener(new LiveVerServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerError(int errorCode, String errorMsg) {
            }

            @Override
            public void onLastPlan() {
                AppMethodBeat.i(34599);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(34598);
                        AppManager.getUserProfile().setUserId(AppManager.getUserProfile().getWebId());
                        mLiveType = StatusUtils.getLiveType(SysConstant.classLiveType_ShareDesk);
                        mLiveVideoView.setLiveType(mLiveType);
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mActivityStatus = 1;
                        mLiveStatus = LiveStatusEnum.LIVING;
                        updateLayoutByLiveType();
                        // The raw stream name is kept in mLiveVerStreamName, and curStreamName
                        // gets the form UrlUtils.getStreamName returns.
                        curStreamName = mVerServerHandler.getStreamName();
                        mLiveVerStreamName = curStreamName;
                        curStreamName = UrlUtils.getStreamName(curStreamName);
                        initChatShowView();
                        AppMethodBeat.o(34598);
                    }
                });
                AppMethodBeat.o(34599);
            }

            @Override
            public void onHandlerOver() {

            }
        });
        mVerServerHandler.initServer(mClassModule.getClassId());
        AppMethodBeat.o(34734);
    }

    /**
     * 服务端注册
     */
    private void initProxyServer() {
        // Each call builds a fresh handler, so reConnect, through getLiveCenterAddr, starts from a
        // new server list. On completion startConnect runs inside the handler's callback and
        // playLiveMedia is posted to the UI thread; a failure shows a toast and closes the screen.
        mServerHandler = new LiveServerHandler();
        mServerHandler.setIServerHandlerListener(new LiveServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                onProxyReady();
                //UI调用
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onProxyReadyOnUi();
                    }
                });
            }

            @Override
            public void onHandlerError(int status, String msg) {
                DebugLog.info(msg);
                showToast("获取服务器列表失败, 请检查网络");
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
        // Chat server lookup errors are only logged; no retry starts from here.
        mChatServerHandler.setIServerHandlerListener(new ChatServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                //完成获取服务器列表
                onChatServerReady();
            }

            @Override
            public void onHandlerError(int status, String msg) {
                DebugLog.info(msg);
            }
        });
        mChatServerHandler.initServer(AppManager.getParamModule().getClassid());
    }

    /**
     * 链接服务器
     */
    private void startConnect() {
        // Takes the next proxy address and builds a new room client with the class and user
        // parameters; a null address ends the attempt without a retry. The callbacks below set the
        // shared state, and the error handler chooses between retrying and closing.
        if (mActivityStatus == 2) {
            return;
        }
        // 取下一个代理服务器地址
        AddrModule addrModule = mServerHandler.getProxyAddrListManager().getNextAddr();
        // curAddrModule keeps the address for the diagnostics reply in userBaseInfo, even when it
        // is null.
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
                        // Whichever of the two times arrives second triggers onTimesReady; a zero
                        // value counts as not yet received.
                        SaleLiveMainActivity.this.beginTime = beiginTime;
                        if (sysTime != 0) {
                            onTimesReady();//获取到了上课时间,和系统的当前时间，并作处理
                        }
                    }

                    @Override//系统时间
                    public void sysTime(long sysTime) {
                        SaleLiveMainActivity.this.sysTime = sysTime;
                        if (beginTime != 0) {
                            onTimesReady();
                        }
                    }

                    @Override//用户人数
                    public void userNum(int num) {
                        DebugLog.info(num + "");
                    }

                    @Override//房间信息
                    public void roomInfo(String name) {
                        DebugLog.info(name);
                        mLiveTopBar.setTitle(name);
                    }

                    @Override//用户信息
                    public void userInfo(String userId, String userIp) {
                        DebugLog.info(userId);
                        // The server's user id is stored so later chat messages from this user are
                        // recognised as the user's own.
                        AppManager.getUserProfile().setUserId(userId);
                        mLocalIp = userIp;
                        ReportLogUtils.setIp(userIp);
                        UserLiveReport.getInstance().setIp(userIp);

                        // Device info, the ad manager and the room title all wait for this point.
                        onUserInfoReady();//获取到用户信息后做进一步处理
                    }

                    @Override//用户进入
                    public void userIn(String id, String userId, String userName, String webId, int accountLevel, int accType, int accountType) {
                        // Only teacher accounts are tracked; a later teacher entry replaces the
                        // stored profile.
                        if (accountType == SysConstant.USER_TYPE_TEACHER) {
                            teacherProfile = new UserProfile();
                            teacherProfile.setName(userName);
                            teacherProfile.setUserId(userId);
                            teacherProfile.setUserType(accountType);
                            teacherProfile.setWebId(webId);
                        }
                    }

                    @Override//课堂进入
                    public void classEnter(int classStatus, int mediaType) {
                        // Runs on each successful room entry, including reconnects: voice is
                        // closed, input and whiteboard are reset, and the retry counter goes back
                        // to 0.
                        isOpenAudio = false;
                        mImChatSendView.resetInput();
                        mWhiteBoardView.clearData();
                        mainCurConnectIndex = 0;//重连次数重置为0
                        // The media type is adopted only on the first entry; later changes come
                        // through classMediaTypeChange.
                        if (isFirstConnect) {
                            mLiveType = StatusUtils.getLiveType(mediaType);
                            mLiveVideoView.setLiveType(mLiveType);
                        }
                        isFirstConnect = false; //设置为非第一次连接
                        mLiveStatus = StatusUtils.getLiveStatus(classStatus);//获取直播状态
                        mLiveVideoView.setLiveStatus(mLiveStatus);// 设置直播状态
                        mActivityStatus = 1;
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveViews();//刷新课程界面
                        refreshClassViews();//刷新课堂界面
                        refreshClassState();//刷新上课中/结课
                        // 发设备信息
                        Map devInfoMap = new HashMap<>();
                        devInfoMap.put("sysVer", "android " + Build.VERSION.RELEASE);
                        devInfoMap.put("browserInfo", "");//浏览器信息
                        devInfoMap.put("customer", AppManager.getParamModule().getCustomer());
                        devInfoMap.put("localIp", mLocalIp);
                        devInfoMap.put("appType", "app");
                        devInfoMap.put("userType", mClassModule.getWebType());
                        devInfoMap.put("devInfo", Build.MODEL);
                        // Device info is also sent from sendUserDevice when user info arrives, so
                        // each entry reports it again.
                        mLiveConnectClient.ClientInvokeNotifySendDeviceInfo(devInfoMap);
                        //刷新课堂状态栏
                        refreshStatusBar();
                        //开始上课计时
                        startClassTimer();
                        //计算课程状态
                        updateClassStatus();
                    }

                    @Override//设置允许聊天
                    public void enableChat(boolean enable) {
                        isDisableChat = !enable;
                        // A system message appears only when the text-open state actually changes;
                        // then input, silence and voice controls are reapplied either way.
                        if (mImChatSendView.getIsTextOpen() != enable) {
                            String stopTip = isDisableChat ? getString(R.string.closecaht_sl) : getString(R.string.opancaht_sl);
                            ChatWebModle chatWebModle = createSystemMessage(stopTip);
                            mImChatShowView.showMessage(chatWebModle);
                            scrollChatToBottom();
                        }
                        updateChatView();
                    }

                    @Override//切换到某页
                    public void showPage(final String pageId) {
                        // pageId is final so the delayed runnable can read it; the delay is the
                        // video's delay at the moment the event arrives.
                        DebugLog.info("aaaaaa showPage");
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
                        DebugLog.info("chatMsg...");
                        // Own messages, matched by web id or user id, get source 1; others stay 0.
                        if (!isVerticalScreen) {
                            isReceverMsgForFullScreen = true;//全屏状态下收到消息
                        }
                        ChatWebModle chatWebModel = new ChatWebModle();
                        chatWebModel.setAccountType(accountType);
                        chatWebModel.setMsg(content);
                        chatWebModel.setMsgSource(0);
                        if (userId.equals(AppManager.getUserProfile().getWebId())
                                || userId.equals(AppManager.getUserProfile().getUserId())
                        ) {
                            chatWebModel.setMsgSource(1);
                        }
                        chatWebModel.setName(userName);
                        // A non-numeric time becomes 0 through parseChatTime, while a non-numeric
                        // chat type makes Integer.parseInt throw.
                        chatWebModel.setTime(parseChatTime(timeStr));
                        chatWebModel.setType(Integer.parseInt(chatType));
                        mImChatShowView.showMessage(chatWebModel);
                        int chatSource = Integer.parseInt(chatType);
                        // Barrage only in landscape, with barrage on and the screen not stopped.
                        // Types 1 and 2 and own messages get FALSE_FLAG, the rest TRUE_FLAG; for
                        // example type "0" from another user gets TRUE_FLAG.
                        if (!isVerticalScreen && mBarrageisOpen && !isActivityStop) {
                            if (chatSource == 1 || chatSource == 2 || userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                                mBarrageView.addMessage(chatWebModel, BarrageStyle.FALSE_FLAG);
                            } else {
                                mBarrageView.addMessage(chatWebModel, BarrageStyle.TRUE_FLAG);
                            }
                        }
                    }

                    @Override
                    public void chatHistoryMsg(String userName, String userId, String chatType, String content, int accountType, String timeStr) {
                        // History is replayed only before the first classEnter, so a reconnect
                        // does not show it twice.
                        if (isFirstConnect)
                            chatMsg(userName, userId, chatType, content, accountType, timeStr);
                    }

                    @Override//userKickedOut
                    public void userKickedOut(String userId, String content) {
                        showToast(ConvertUtil.getStrByResId(mContext, R.string.kickout));
                        // The ad connection is closed right away, before finish starts the
                        // teardown.
                        if (adManager != null) {
                            adManager.disconnect();
                        }
                        finish();
                    }

                    @Override
                    public void userOut(String userId) {
                        // Only the stored teacher leaving clears the profile; other users leaving
                        // change nothing.
                        if (teacherProfile != null && userId != null && userId.equals(teacherProfile.getUserId())) {
                            teacherProfile = null; // 老师下线
                        }
                    }

                    @Override
                    public void shapeUpdate(final Map<String, Object> objMap) {
                        DebugLog.info("shapeUpdate...");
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
                        String kickoutTip = "";
                        // Statuses "1" to "5" each pick a message; any other status shows an empty
                        // toast text, and the screen closes in every case.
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
                        showToast(kickoutTip);
                        finish();
                    }

                    @Override
                    public void praseCount(String status, String count) {
                        if (mPraiseView != null) {
                            // Integer.parseInt throws NumberFormatException for a non-numeric
                            // count.
                            mPraiseView.setPariseNum(Integer.parseInt(count));
                        }
                    }

                    @Override
                    public void sendPraseRs(String status) {
                        // A heart floats for every reply; status "0" means too frequent and skips
                        // the +1 animation.
                        floatHeartLayout.addHeart();
                        if ("0".equals(status)) {
                            showToast(R.string.sendzanfrequent);
                            return;
                        }
                        if (mPraisePlusOneAnim != null) {
                            mPraisePlusOneAnim.playAnim();
                        }
                    }

                    @Override
                    public void playMusic(String param, String musicUrl, final int playStatus) {
                        // The music URL is remembered even while stopped, so onResume can start
                        // it; a stop clears it so resume does not restart it.
                        if (playStatus == SysConstant.MUSIC_PLAY) {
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
                        // The stream name is rebuilt from the URL and its parameter, then the
                        // stream restarts through rePlayLiveMedia.
                        curStreamName =
                                UrlUtils.GetStreamName(rurl, param,
                                        "liveV", "");
                        //切换播放流
                        updatePlayback();

                    }

                    @Override
                    public void laserPenInfo(final Map<String, Object> penInfo) {
                        DebugLog.info("laserPenInfo");
                        //按播放延迟同步白板
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.setLaserPenData(penInfo);
                            }
                        }, mLiveVideoView.getPlayDelayTime());
                    }

                    @Override
                    public void clearShapes(final String pageId) {
                        DebugLog.info("clearShapes");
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
                    public void updateDoc(Map<Object, Object> doc) {
                        DebugLog.info("updateDoc");
                    }

                    @Override
                    public void deleteDocs(ArrayList<Object> docs) {
                    }

                    @Override
                    public void getDocsAll(ArrayList docs) {
                        DebugLog.info("getDocsAll");
                        mWhiteBoardView.setMainData(docs);
                    }

                    @Override
                    public void getShapesRS(ArrayList<Object> shapeArr, String tag) {
                        DebugLog.info("getShapesRS");
                        List<Map> shapelist = new ArrayList<Map>();
                        // Each element must be a Map; anything else throws ClassCastException.
                        for (int i = 0; i < shapeArr.size(); i++) {
                            shapelist.add((Map) shapeArr.get(i));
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
                        onQuestionStarted(startTime);
                    }

                    // The icon argument is not read.
                    @Override
                    public void stopQuestion(String icon) {
                        // The panels are always closed; only when no question is active and the
                        // choose view is showing is an empty answer sent first.
                        if (!isQuestionActive()) {
                            toastView.setVisibility(View.GONE);
                            if (tabSelectChooseView.getVisibility() == View.VISIBLE) {
                                closeQuestionPanels(false);
                            } else if (tabSelectShowView.getVisibility() == View.VISIBLE) {
                                closeQuestionPanels(true);
                            } else {
                                closeQuestionPanels(true);
                            }
                        } else {
                            closeQuestionPanels(true);
                        }
                    }

                    @Override
                    public void questionInfo(String endTime, String iconCount, String currentType) {
                        // Arguments pass through in order, so endTime reaches
                        // updateQuestionShowViewData as questionId, iconCount as questionType and
                        // currentType as answer.
                        onQuestionInfo(endTime, iconCount, currentType);
                    }

                    /**
                     * 直播类型切换
                     * @param classMediaType
                     */
                    @Override
                    public void classMediaTypeChange(int classMediaType) {
                        // A type change runs in this order: layout by type, question panels closed
                        // without an empty answer, full relayout, then the status bar.
                        mLiveType = StatusUtils.getLiveType(classMediaType);
                        mLiveVideoView.setLiveType(mLiveType);
                        refreshClassViews();// 课堂界面
                        resetQuestionState();// 问题详情相关
                        refreshLiveViews();// 课程界面
                        refreshStatusBar();// 课堂状态栏
                    }

                    /**
                     * 暂停、继续上课状态切换，0 为继续上课
                     * @param statusP
                     */
                    @Override
                    public void classStatusPauseOrGoOnChange(int statusP) {
                        // 0 resumes: the class is living again, music stops and its URL is
                        // dropped. Any other value pauses: the stream stops, curStreamName is
                        // cleared and the pause tip shows.
                        if (statusP == 0) {
                            mLiveStatus = LiveStatusEnum.LIVING;
                            if (mLiveVideoView != null) {
                                mLiveVideoView.stopPlayMusic();
                            }
                            curMusicUrl = null;
                        } else {
                            mLiveStatus = LiveStatusEnum.PAUSE;
                            pauseLiveMedia(); // 暂停直播
                        }
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshClassState();
                        updateClassStatus();
                    }

                    @Override
                    public void startClass() {
                        // Starting the class stops waiting music and forgets its URL, so resume
                        // will not restart it.
                        mLiveStatus = LiveStatusEnum.LIVING;
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshClassState();
                        if (mLiveVideoView != null) {
                            mLiveVideoView.stopPlayMusic();
                        }
                        curMusicUrl = null;
                        updateClassStatus();
                    }

                    @Override
                    public void endClass() {
                        // Ending closes question panels without an empty answer and stops the
                        // stream, clearing curStreamName.
                        mLiveStatus = LiveStatusEnum.OVER;
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshClassState();
                        clearQuestionState();
                        releaseClassResources();
                        updateClassStatus();
                    }

                    @Override
                    public void disableOneChat(int disable) {
                        String chatForbiddenTip;
                        // Acts only on a real change. The first entry always shows the tip for the
                        // given state; later, only an open after a silence or a silence after an
                        // open shows one. Example: first entry with 1 shows the closed tip and
                        // sets isForbidChat, and a later 0 shows the open tip.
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
                            if (!StrUtils.isBlank(chatForbiddenTip)) {
                                ChatWebModle chatWebModel = createSystemMessage(chatForbiddenTip);
                                mImChatShowView.showMessage(chatWebModel);
                            }
                            scrollChatToBottom();
                        }
                    }

                    @Override
                    public void loginOutByOhter() {
                        showToast(R.string.loginother);
                        finish();
                    }

                    @Override
                    public void publishNotice(String userName, String type, String message, String txt) {
                        // Notice type "1" shows the message. Any other value hides the notice.
                        if ("1".equals(type)) {
                            liveChatFragment.showPublicNotice(message);
                        } else {
                            liveChatFragment.hidenPublicNotice();
                        }
                    }

                    @Override
                    public void wbAddPage(int pageIndex) {
                        DebugLog.info("wbAddPage");
                        mWhiteBoardView.addPageWhite("" + pageIndex);
                    }

                    @Override
                    public void userIdType(int idType) {
                        //保存此接口直播间用户角色：
                        AppManager.getUserProfile().setAccountType(idType);
                    }

                    @Override
                    public void userBaseInfo(double requestId) {
                        // Builds a multi-line diagnostic reply with proxy, chat and media
                        // addresses, phone model and OS version, and answers the request by its
                        // id.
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
                        // The message and the enable run only when the recorder's current state
                        // differs, so a repeated open shows nothing.
                        if (!mImChatSendView.getIsOpenRecord()) {
                            String voiceChatStr = getString(R.string.sl_opanvoicechat);
                            ChatWebModle chatWebModel = createSystemMessage(voiceChatStr);
                            mImChatShowView.showMessage(chatWebModel);
                            mImChatSendView.setAudioEnabled(isOpenAudio);
                            scrollChatToBottom();
                        }

                    }

                    @Override
                    public void closeVoiceBc() {
                        isOpenAudio = false;
                        // Closing works the same way: only a recorder that is open gets the
                        // message and is disabled.
                        if (mImChatSendView.getIsOpenRecord()) {
                            String voiceChatStr = getString(R.string.sl_closevoicechat);
                            ChatWebModle chatWebModel = createSystemMessage(voiceChatStr);
                            mImChatShowView.showMessage(chatWebModel);
                            mImChatSendView.setAudioEnabled(isOpenAudio);
                            scrollChatToBottom();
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
                    public void playAudioStatus(String userId, String mediaIndex, int type, String streamName, int openAudioStatus, int audioDeviceStatus) {

                    }

                    @Override
                    public void playVideoStatus(String userId, String mediaIndex, int type, String streamName, int cameraStatus, int videoDeviceStatus) {

                    }

                    @Override
                    public void userAllNum(int listNum, int webNum) {

                    }

                }).error(new IConnectError() {
                    @Override
                    public void onError(int status, String msg) {
                        // Ignored after release. Example with MAX_CONNECT at 3: errors at counts 0
                        // to 3 release and retry, each retry raising the count by one; the error
                        // seen at count 4 resets it and closes the screen.
                        if (isDestory) return;
                        if (mainCurConnectIndex > SysConstant.MAX_CONNECT) {
                            mainCurConnectIndex = 0;
                            mainUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        } else {
                            // The old client is released before reconnect, which waits 2 seconds
                            // and starts a new proxy lookup.
                            mLiveConnectClient.release();
                            reconnect();//重新连接逻辑
                        }
                    }
                })
                .failure(new IConnectFailure() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build();
        mLiveConnectClient.connect(); // 真正的连接
    }

    /**
     * 发送用户设备信息
     */
    private void sendUserDevice() {
        // Sends the same device map that classEnter builds.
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
         // Checks the network every 2 seconds and stays in that loop while offline. Once online,
         // it marks the next entry as not first, starts a new proxy lookup and counts the attempt;
         // both isDestory checks stop the loop after release.
         if (isDestory) return;
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isDestory) return;
                if (StatusUtils.isNetOk()) {
                    isFirstConnect = false;
                    getLiveCenterAddr();
                    mainCurConnectIndex++;
                } else {
                    reConnect();
                }

            }
        }, 2000);
    }


    /**
     * 初始化聊天Socket
     */
    private void startConnectChat() {
           // Each attempt takes the next chat address, even when the existing client proves still
           // connected and the method returns; otherwise the old client is released and a new
           // unencrypted one connects.
           if (mActivityStatus == 2) return;
        if (mChatServerHandler.getChatAddrListManager() == null) return;
        curChatAddrModule = mChatServerHandler.getChatAddrListManager().getNextAddr();
        if (curChatAddrModule == null) return;
        String sysVer = "android " + Build.VERSION.RELEASE;
        DebugLog.info("startConnectChat:" + curChatAddrModule.getIp() + " " + curChatAddrModule.getPort());
        if (mChatConnectClient != null && mChatConnectClient.checkRtmptConnect()) return;
        if (mChatConnectClient != null) {
            mChatConnectClient.release();
        }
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
                        if (!isVerticalScreen) {
                            isReceverMsgForFullScreen = true;
                        }
                        DebugLog.info("chatMsg...");
                        DebugLog.info(user + ":" + messType);
                        ChatWebModle chatWebModle = new ChatWebModle();
                        chatWebModle.setAccountType(userType);
                        chatWebModle.setMsg(messType);
                        chatWebModle.setMsgSource(0);
                        if (from.equals(AppManager.getUserProfile().getWebId()) ||
                                from.equals(AppManager.getUserProfile().getUserId())) {
                            chatWebModle.setMsgSource(1);
                        }
                        chatWebModle.setName(user);
                        chatWebModle.setTime(parseChatTime(time));
                        chatWebModle.setType(Integer.parseInt(type));
                        mImChatShowView.showMessage(chatWebModle);
                        int ntype = Integer.parseInt(type);
                        if (!isVerticalScreen && mBarrageisOpen && !isActivityStop) {
                            if (ntype == 1 || ntype == 2
                                    || from.equals(AppManager.getUserProfile().getWebId())
                                    || from.equals(AppManager.getUserProfile().getUserId())) {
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
                    public void onError(int code, String msg) {
                       // Every chat error goes to reConnectChat; only release stops the retries.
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
       // Retries every 2 seconds while offline, then takes the next chat address through
       // startConnectChat.
       if (isDestory) return;
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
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
        // Needs a stream name and a current media address, otherwise returns. Example: with
        // audio-only on, the URL gets "?only-audio=1". The URL is stored even while the screen is
        // stopped, so onResume can start it.
        if (StrUtils.isBlank(curStreamName)) {
            return;
        }
        audioPlayView.setPlaying(true);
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

    private void stopLiveMedia() {
        // Clearing curStreamName makes later playLiveMedia and rePlayLiveMedia calls return until
        // a new stream name is set.
        curStreamName = null;
        mLiveVideoView.stopPlay();
        curPlayUrl = null;
        audioPlayView.setPlaying(true);
    }


    /**
     * Stops and restarts the current stream with the current line and audio-only choice.
     * isRePlaying is raised before the stop, so the switching guards see it until the video view
     * reports back.
     */
    private void rePlayLiveMedia() {
        audioPlayView.setPlaying(true);
        if (StrUtils.isBlank(curStreamName)) return;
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

    /**
     * Reapplies three independent states to the send view: chat allowed, personal silence and
     * voice. isDisableChat and isForbidChat are boxed Booleans unboxed here.
     */
    private void updateChatView() {
        mLiveToolsView.setChatSelect(false);
        if (isDisableChat) {
            mImChatSendView.setInputEnabled(false);
        } else {
            mImChatSendView.updateSendState(true);
        }
        if (isForbidChat) {
            mImChatSendView.setSendLocked(true);
        } else {
            mImChatSendView.setSendLocked(false);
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

    /**
     * Starts progress reporting during a live class; otherwise reports the stop and stops it.
     */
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
     * The address comes from the version handler in big-class mode and from the main handler
     * otherwise; null when no line is current.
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
     * Returns null when the chosen handler or its media list is missing; otherwise the lines
     * converted with the current index, so one item is marked selected.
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

    private boolean isLiverVerClass() {
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_BIGCLASS;
    }

    /**
     * Branch order decides the result. Free play toasts and returns true; mobile data that is not
     * allowed and not forced, with a network up, toasts and returns false; any other non-wifi
     * network toasts and returns true; no network returns false; wifi returns true. Example:
     * mobile data with 4G allowed takes the third branch.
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

    /**
     * System chat entries carry source 2, type -2 and the current time, with the text wrapped in a
     * paragraph and span.
     */
    private ChatWebModle createSysChatMsg(String msg) {
        ChatWebModle chatWebModle = new ChatWebModle();
        chatWebModle.setMsg("<p><span>" + msg + "</span></p>");
        chatWebModle.setMsgSource(2);
        chatWebModle.setTime(new Date().getTime());
        chatWebModle.setType(-2);
        return chatWebModle;
    }

    /**
     * Portrait asks for landscape with false; landscape asks for portrait with true.
     */
    private void switchFullScreen() {
        if (isVerticalScreen) {
            setHandToRotate(false);
        } else {
            setHandToRotate(true);
        }
    }

    /**
     * Returns to portrait first, then stops the orientation listener; freeRotation lets
     * updateOrientationListener decide again.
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
     * An audio class always shows audio-only and hides the more-menu entries; other types show the
     * user's choice.
     */
    private void updateAVBtnView() {
        if (StatusUtils.isAudioType(mLiveType)) {
            mLiveToolsView.setAVSelect(true);
            slMoreSetSlipManager.setMoreVisible(false);
        } else {
            mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
            slMoreSetSlipManager.setMoreVisible(true);
        }
    }

    private boolean isBigClass() {
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_BIGCLASS;
    }


    /**
     * Besides returning false, shows a toast when the class is not live, so each caller gives
     * feedback through this check.
     */
    private boolean isCanOper() {
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            showToast(R.string.diableoper);
            return false;
        }
        return true;
    }

    private boolean isLastPlan() {
        if (isBigClass()) {
            if (mVerServerHandler != null && mVerServerHandler.isLastPlan()) {
                showToast(R.string.diableoperforlastplan);
                return true;
            }
        }
        return false;
    }

    /**
     * GET request to the configured room info URL with the class id as id; the title parsed from
     * the reply replaces the top bar title.
     */
    private void getRoomInfo() {
        NetRequest.newBuilder()
                .setContext(getApplication())
                .setUrl(GK.getConfiguration(ConfigType.roominfourl.name())+"?id=" + AppManager.getParamModule().getClassid())
                .setResponseHandler(new SuccessCallback() {
                    @Override
                    public void onSuccess(String data) {
                        String name = JsonUtils.getTitle(data);
                        mLiveTopBar.setTitle(name);
                    }
                }).build().get();
    }

    /**
     * Refuses with a toast when the user is silenced or voice chat is closed. Otherwise a missing
     * network only warns and the upload still starts; a pending entry keyed by the local record id
     * appears, and the result comes back on the UI thread.
     */
    private void startUpLoadMp3(final long spend_time_recoder, String filePath, String localRecordId) {
        AppMethodBeat.i(34763);
        if (this.isForbidChat) {
            showToast(R.string.sl_chatclose);
            AppMethodBeat.o(34763);
        } else if (!this.isOpenAudio) {
            showToast(R.string.closevoicechat);
            AppMethodBeat.o(34763);
        } else {
            if (!StatusUtils.isNetOk()) {
                showToast(R.string.nonetworktip);
            }
            this.mImChatShowView.addTextMessage(localRecordId);
            DebugLog.info("startUpLoadMp3:" + filePath);
            this.recordAudioHandler.uploadLoad(filePath, spend_time_recoder, localRecordId,
                    new RecordAudioHandler.OnRecordAudioHandlerListener() {
                @Override
                public void onSuccess(final String url, long recordTime, final String recordId) {
                    AppMethodBeat.i(34664);
                    SaleLiveMainActivity.this.mainUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(34661);
                            SaleLiveMainActivity.this.mImChatShowView.addRecordMessage(recordId);
                            if (UIUtils.isNoNetWorkTip(SaleLiveMainActivity.this.mContext)) {
                                AppMethodBeat.o(34661);
                            } else if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {
                                AppMethodBeat.o(34661);
                            } else {
                                // The uploaded URL, duration and record id are wrapped as
                                // text-flow XML; the chat connection is used when connected, the
                                // room connection otherwise.
                                String xmlMsg = TextFlowXml.buildTextFlow(spend_time_recoder, url, recordId);
                                if (SaleLiveMainActivity.this.mChatConnectClient != null && SaleLiveMainActivity.this.mChatConnectClient.isConnected()) {
                                    SaleLiveMainActivity.this.mChatConnectClient.ClientInvokeVoiceSend(xmlMsg, AppManager.getUserProfile().getUserId(), AppManager.getUserProfile().getName(), AppManager.getUserProfile().getUserType(), AppManager.getUserProfile().getAccountType());
                                } else {
                                    SaleLiveMainActivity.this.mLiveConnectClient.ClientInvokeSendChatVoice(xmlMsg, 0);
                                }
                                AppMethodBeat.o(34661);
                            }
                        }
                    });
                    AppMethodBeat.o(34664);
                }

                @Override
                public void onError(final String recordId, Exception e) {
                    AppMethodBeat.i(34665);
                    SaleLiveMainActivity.this.mainUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(34663);
                            // A failed entry gets a retry listener that calls retryUpLoadMp3,
                            // which runs this same method again with the same checks.
                            SaleLiveMainActivity.this.mImChatShowView.addMessage(recordId, new SLChatMessageAdapter.UploadFailedListener() {
                                @Override
                                public void onUpLoadFailed(long spend_time_recoder, String filePath, String localRecordId2) {
                                    AppMethodBeat.i(34662);
                                    retryUpLoadMp3(spend_time_recoder, filePath, localRecordId2);
                                    AppMethodBeat.o(34662);
                                }
                            });
                            AppMethodBeat.o(34663);
                        }
                    });
                    AppMethodBeat.o(34665);
                }
            });
            AppMethodBeat.o(34763);
        }
    }

    /**
     * Tells the host app the room was left: type 0, the report object and the token, limited to
     * this package.
     */
    private void quiteBroadcast() {
        AppMethodBeat.i(34764);
        Intent quiteIntent = new Intent();
        quiteIntent.setAction(ReportConfig.liveQuiteClassRoomReceiver);
        quiteIntent.setPackage(getPackageName());
        Bundle broundCastBundle = new Bundle();
        broundCastBundle.putInt("type", 0);
        broundCastBundle.putSerializable("proObj", (Serializable) UserLiveReport.getInstance().getProObj());
        UrlUtils.setToken(broundCastBundle);
        quiteIntent.putExtras(broundCastBundle);
        sendBroadcast(quiteIntent, null);
        AppMethodBeat.o(34764);
    }

    /**
     * Runs the reload 10 ms later on the main thread; a null whiteboard is skipped.
     */
    private void reloadWBImageData() {
        AppMethodBeat.i(34765);
        this.mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(34666);
                if (SaleLiveMainActivity.this.mWhiteBoardView != null) {
                    SaleLiveMainActivity.this.mWhiteBoardView.reLoadImage();
                }
                AppMethodBeat.o(34666);
            }
        }, 10);
        AppMethodBeat.o(34765);
    }

    /**
     * Closes the line dialog, clears old counts and checks, shows the choose panel for the
     * question type parsed from the data, and raises it above other overlays.
     */
    private void showQuestionChooseView(String questionData) {
        AppMethodBeat.i(34766);
        if (this.mSwitchLineDialog != null) {
            this.mSwitchLineDialog.dismiss();
        }
        this.tabSelectShowView.resetCounts();
        this.tabSelectChooseView.clearChecks();
        int type = ConvertUtil.getQuestionType(questionData);
        this.tabSelectShowView.setVisibility(View.GONE);
        this.tabSelectChooseView.setVisibility(View.VISIBLE);
        this.tabSelectChooseView.setSelectType(type);
        updateQuestionView();
        buildViewLevel(SaleLiveViewLevel.question);
        AppMethodBeat.o(34766);
    }

    /**
     * Only GONE counts as closed; an INVISIBLE panel is treated as open.
     */
    private boolean isAllQuestionClose() {
        AppMethodBeat.i(34767);
        if (this.tabSelectShowView.getVisibility() == View.GONE && this.tabSelectChooseView.getVisibility() == View.GONE) {
            AppMethodBeat.o(34767);
            return true;
        }
        AppMethodBeat.o(34767);
        return false;
    }

    /**
     * false means the user left without answering, so an empty answer with flag 0 is reported
     * first; both panels are hidden in every case.
     */
    private void closeQuestionChooseView(boolean isShow) {
        AppMethodBeat.i(34768);
        if (!isShow) {
            String answerTimeStamp = LiveMessenger.getInstance().buildAnswerMessage(0, "");
            LiveMessenger.getInstance().postMessage(answerTimeStamp);
        }
        this.tabSelectShowView.setVisibility(View.GONE);
        this.tabSelectChooseView.setVisibility(View.GONE);
        AppMethodBeat.o(34768);
    }

    /**
     * questionId is not read; the type and answer give the panel type and the counted choice.
     */
    private void updateQuestionShowViewData(String questionId, String questionType, String answer) {
        AppMethodBeat.i(34769);
        int type = ConvertUtil.getQuestionType(questionType);
        int num = ConvertUtil.getQuestionSelectNum(questionType, answer);
        this.tabSelectShowView.setAllChooseViewType(type);
        this.tabSelectShowView.recordSelection(num);
        AppMethodBeat.o(34769);
    }

    /**
     * Panels use type 2 in landscape and 1 in portrait.
     */
    private void updateQuestionView() {
        AppMethodBeat.i(34770);
        if (!this.isVerticalScreen) {
            this.tabSelectShowView.setType(2);
            this.tabSelectChooseView.setViewType(2);
        } else {
            this.tabSelectShowView.setType(1);
            this.tabSelectChooseView.setViewType(1);
        }
        AppMethodBeat.o(34770);
    }

    /**
     * Builds the ad connection once; a second call returns at once. Its callbacks feed coupons,
     * course recommendations, notices, likes, timers, stream changes and evaluation into the
     * screen, and the listeners added after build report ad clicks and reorder overlays.
     */
    private void initADManager() {
        AppMethodBeat.i(34771);
        if (this.adManager != null) {
            AppMethodBeat.o(34771);
            return;
        }
        ApiConfig.setBaseUrl(String.valueOf(GK.getConfiguration(ConfigType.adapi.name())));
        // Integer.parseInt throws NumberFormatException if the class id or web id is not numeric.
        // The margins are converted from dp to px with ScreenUtil.dpToPx, for example 77 dp at density 2.0 gives 154 px.
        this.adManager = new AdBuilder().setContext(this).setAppId("app").setRoomId(Integer.parseInt(this.mClassModule.getClassId())).setAppSecret("YOUR_APP_SECRET").setWebId(Integer.parseInt(this.mClassModule.getWebId())).setOffsetX(0).setAdView(this.adveriableView).setScale(0.16d).setMarginBottom(ScreenUtil.dpToPx(this, 77.0f)).setMarginRight(ScreenUtil.dpToPx(this, 15.0f)).setCallback(new AdEventCallback() {
            @Override
            public void onDisConnect() {
                AppMethodBeat.i(34668);
                super.onDisConnect();
                SaleLiveMainActivity.this.mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(34667);
                        // A dropped ad connection stops the video on the main thread.
                        SaleLiveMainActivity.this.mLiveVideoView.stopPlay();
                        AppMethodBeat.o(34667);
                    }
                });
                AppMethodBeat.o(34668);
            }

            @Override
            public void onConnectSuccess() {
                AppMethodBeat.i(34669);
                super.onConnectSuccess();
                SaleLiveMainActivity.this.adManager.requestRoomInfo(Integer.parseInt(SaleLiveMainActivity.this.mClassModule.getClassId()));
                AppMethodBeat.o(34669);
            }

            @Override
            public void onCouponReceive(CouponBean mCouponBean) {
                AppMethodBeat.i(34670);
                super.onCouponReceive(mCouponBean);
                // The whole batch is kept so getCouponData can later find the round id of a
                // claimed coupon.
                SaleLiveMainActivity.this.localCouponReceiveData = mCouponBean;
                List codes = new ArrayList<>();
                for (CouponBean.Coupon item : mCouponBean.getCoupons()) {
                    codes.add(item.getCouponId());
                }
                SaleLiveMainActivity.this.couponView.showCoupons(codes);
                SaleLiveMainActivity.this.buildViewLevel(SaleLiveViewLevel.conpon);
                SaleLiveMainActivity.this.couponTest.testForSendCoupon(mCouponBean);
                AppMethodBeat.o(34670);
            }

            @Override
            public void onGetCouponResponse(int code, String msg) {
                AppMethodBeat.i(34671);
                super.onGetCouponResponse(code, msg);
                AppMethodBeat.o(34671);
            }

            @Override
            public void onClassReceive(String pic) {
                AppMethodBeat.i(34672);
                super.onClassReceive(pic);
                if (SaleLiveMainActivity.this.product == null) {
                    AppMethodBeat.o(34672);
                    return;
                }
                // The pic value is parsed as a course id, and Integer.parseInt throws for
                // non-numeric text; before course data has loaded, the method returns early.
                CourseInfo mCourseInfo = SaleLiveMainActivity.this.product.getCourseInfo(Integer.parseInt(pic));
                SaleLiveMainActivity.this.recommendView.setProductBean(mCourseInfo);
                SaleLiveMainActivity.this.recommendView.showIfAllowed();
                AppMethodBeat.o(34672);
            }

            @Override
            public void onClassStartReceive(int pic) {
                AppMethodBeat.i(34673);
                super.onClassStartReceive(pic);
                AppMethodBeat.o(34673);
            }

            @Override
            public void onGetNoticeResponse(NoticeBean mNoticeBean) {
                AppMethodBeat.i(34674);
                super.onGetNoticeResponse(mNoticeBean);
                List<NoticeBean.NoticeItem> notices = mNoticeBean.getNotices();
                if (notices == null) {
                    AppMethodBeat.o(34674);
                    return;
                }
                // Each notice from the list response is added as enabled.
                for (NoticeBean.NoticeItem notice : notices) {
                    NoticeInfo info = new NoticeInfo();
                    info.setTime(Long.valueOf(notice.getTimestamp()));
                    info.setText(notice.getContent());
                    info.setEnabled(true);
                    SaleLiveMainActivity.this.noticeFragment.addNotice(info);
                }
                AppMethodBeat.o(34674);
            }

            @Override
            public void onMicInfoReceive(MicInfoBean mMicInfoBean) {
                AppMethodBeat.i(34675);
                super.onMicInfoReceive(mMicInfoBean);
                // Only a mic anchor with a non-empty stream name switches the stream; otherwise
                // nothing changes.
                if (!(mMicInfoBean.getMicAnchor() == null || mMicInfoBean.getMicAnchor().getStreamName() == null || "".equals(mMicInfoBean.getMicAnchor().getStreamName()))) {
                    stopLivePlay();
                    int liveTypeValue = mMicInfoBean.getMicAnchor().getLiveType();
                    // live type 4 is played as type 3
                    if (liveTypeValue == SysConstant.classLiveType_BigVideo) {
                        liveTypeValue = SysConstant.classLiveType_ShareDesk;
                    }
                    SaleLiveMainActivity.this.mLiveType = StatusUtils.getLiveType(liveTypeValue);
                    SaleLiveMainActivity.this.mLiveVideoView.setLiveType(SaleLiveMainActivity.this.mLiveType);
                    refreshLiveTypeViews();
                    refreshLiveTypeLayout();
                    refreshLiveTypeControls();
                    refreshLiveTypeState();
                    // The stream name is set after the layout refresh and just before playback
                    // starts.
                    SaleLiveMainActivity.this.curStreamName = mMicInfoBean.getMicAnchor().getStreamName();
                    SaleLiveMainActivity.this.curStreamName = UrlUtils.getStreamName(SaleLiveMainActivity.this.curStreamName);
                    playCurrentStream();
                }
                AppMethodBeat.o(34675);
            }

            @Override
            public void onClassStateChange(int pic) {
                AppMethodBeat.i(34676);
                super.onClassStateChange(pic);
                AppMethodBeat.o(34676);
            }

            @Override
            public void onPullStreamStopReason(int reason) {
                AppMethodBeat.i(34677);
                super.onPullStreamStopReason(reason);
                stopLivePlay();
                AppMethodBeat.o(34677);
            }

            @Override
            public void onReceiveNoticeData(NoticeDataBean mNoticeItem) {
                AppMethodBeat.i(34678);
                super.onReceiveNoticeData(mNoticeItem);
                NoticeInfo info = new NoticeInfo();
                info.setTime(Long.valueOf(mNoticeItem.getTimestamp()));
                info.setText(mNoticeItem.getContent());
                // Flag 1 enables the notice and shows it in chat, raising the notice tab's dot
                // unless that tab is open; any other flag stores it disabled and hides the chat
                // notice.
                info.setEnabled(mNoticeItem.getShowFlag() == 1);
                SaleLiveMainActivity.this.noticeFragment.addNotice(info);
                if (1 == mNoticeItem.getShowFlag()) {
                    if (SaleLiveMainActivity.this.curViewTabIndex != 1) {
                        SaleLiveMainActivity.this.mViewTab.setTabIndicatorVisible(1, true);
                    }
                    SaleLiveMainActivity.this.liveChatFragment.showPublicNotice(mNoticeItem.getContent());
                } else {
                    SaleLiveMainActivity.this.liveChatFragment.hidenPublicNotice();
                }
                AppMethodBeat.o(34678);
            }

            @Override
            public void onClickLikesResponse(int statue, String msg) {
                AppMethodBeat.i(34679);
                super.onClickLikesResponse(statue, msg);
                AppMethodBeat.o(34679);
            }

            @Override
            public void onLikesReceiveData(LikesBean mLikesBean) {
                AppMethodBeat.i(34680);
                super.onLikesReceiveData(mLikesBean);
                // Uses the first item only: hearts for the newly added count in portrait on the
                // chat tab, and a shown total of total plus new, so 100 and 5 show 105.
                if (mLikesBean.getItems() != null && mLikesBean.getItems().size() > 0) {
                    int favouriesCount = mLikesBean.getItems().get(0).getNewAddCount();
                    if (SaleLiveMainActivity.this.isVerticalScreen && SaleLiveMainActivity.this.isChatShow) {
                        SaleLiveMainActivity.this.floatHeartLayout.emitHearts(favouriesCount);
                    }
                    SaleLiveMainActivity.this.likesView.setNumber(mLikesBean.getItems().get(0).getTotal() + favouriesCount);
                }
                AppMethodBeat.o(34680);
            }

            @Override
            public void onTimerStart(int time) {
                AppMethodBeat.i(34681);
                super.onTimerStart(time);
                SaleLiveMainActivity.this.timerCount.setCountTime(time);
                AppMethodBeat.o(34681);
            }

            @Override
            public void onTimeStop(int time) {
                AppMethodBeat.i(34682);
                super.onTimeStop(time);
                SaleLiveMainActivity.this.timerCount.hide();
                showTipMessage(R.string.timer_count_close);
                AppMethodBeat.o(34682);
            }

            @Override
            public void onShowEvalute() {
                AppMethodBeat.i(34683);
                super.onShowEvalute();
                showEvaluateView();
                AppMethodBeat.o(34683);
            }
        }).build();
        // The connection starts after build; the listeners below are attached after connect.
        this.adManager.setFullScreen(true);
        this.adManager.connect();
        this.adManager.setClickListener(new OnStuClickAdListener() {
            @Override
            public void onAdClick(String url, String adId) {
                AppMethodBeat.i(34684);
                // Each ad click is reported with its URL and id.
                String newUrl = LiveMessenger.getInstance().buildAdMessage(url, String.valueOf(adId));
                LiveMessenger.getInstance().postMessage(newUrl);
                AppMethodBeat.o(34684);
            }
        });
        this.adManager.setAdShowStateListener(new AdShowStateListener() {
            @Override
            public void onAdShowLarge() {
                AppMethodBeat.i(34685);
                SaleLiveMainActivity.this.buildViewLevel(SaleLiveViewLevel.adview);
                AppMethodBeat.o(34685);
            }

            @Override
            public void onAdShowSmall() {
                AppMethodBeat.i(34686);
                // Small ad: hearts and the send view go up first, then question panels and the
                // coupon view, so these end on top.
                SaleLiveMainActivity.this.floatHeartLayout.bringToFront();
                SaleLiveMainActivity.this.mImChatSendView.bringToFront();
                // when both a question and a coupon are shown, the one of the current state goes on top
                if ((SaleLiveMainActivity.this.tabSelectShowView.getVisibility() == View.VISIBLE || SaleLiveMainActivity.this.tabSelectChooseView.getVisibility() == View.VISIBLE) && SaleLiveMainActivity.this.couponView.getVisibility() == View.VISIBLE) {
                    if (SaleLiveMainActivity.this.currentSate == SaleLiveViewLevel.question) {
                        SaleLiveMainActivity.this.couponView.bringToFront();
                        SaleLiveMainActivity.this.tabSelectShowView.bringToFront();
                        SaleLiveMainActivity.this.tabSelectChooseView.bringToFront();
                    } else if (SaleLiveMainActivity.this.currentSate == SaleLiveViewLevel.conpon) {
                        SaleLiveMainActivity.this.tabSelectShowView.bringToFront();
                        SaleLiveMainActivity.this.tabSelectChooseView.bringToFront();
                        SaleLiveMainActivity.this.couponView.bringToFront();
                    }
                    AppMethodBeat.o(34686);
                    return;
                }
                if (SaleLiveMainActivity.this.tabSelectShowView.getVisibility() == View.VISIBLE || SaleLiveMainActivity.this.tabSelectChooseView.getVisibility() == View.VISIBLE) {
                    SaleLiveMainActivity.this.tabSelectShowView.bringToFront();
                    SaleLiveMainActivity.this.tabSelectChooseView.bringToFront();
                }
                if (SaleLiveMainActivity.this.couponView.getVisibility() == View.VISIBLE) {
                    SaleLiveMainActivity.this.couponView.bringToFront();
                }
                AppMethodBeat.o(34686);
            }
        });
        this.couponTest.setAdManager(this.adManager);
        AppMethodBeat.o(34771);
    }
    /**
     * Lists line indexes as strings; the selected entry comes from the main handler's index.
     */
    private void setMediaLinesView(){
        List<SwitchLineModule> lineList = getLineList();
        if(lineList == null)return;
        List<String> lines = new ArrayList<>();
        for(SwitchLineModule module : lineList){
            lines.add(module.getIndex()+"");
        }
        slMoreSetSlipManager.setLineList(lines);
        slMoreSetSlipManager.setSelectLine(mServerHandler.getMediaListManager().getIndex()+"");
    }
    /**
     * Guards: network, free-user limit, replay in progress, already selected line. Then the main
     * handler's index changes, the stream restarts on the new line, the switch is logged during a
     * live class when enabled, and the line is marked in the menu and cached.
     */
    private void switchMediaLine(int index) {
        if(UIUtils.isNoNetWorkTip(mContext))return;
        if(UIUtils.isFreeUserOperSwitchLine()){
            showToast(R.string.freeswitchavtip);
            return;
        }
        if(isRePlaying){
            showToast(R.string.switchMediaing);
            return;
        }
        SwitchLineModule module = getLineList().get(index);
        if(module == null)return;
        if(module.isSelect()){
            showToast(R.string.switchCurLine);
            return;
        }
        String curLine = LineConvertUtil.getLineName(mServerHandler.getMediaListManager().getIndex());
        String newLine = LineConvertUtil.getLineName(index);
        showToast(LineConvertUtil.getLineName(index)+getString(R.string.switchlineok));
        mServerHandler.getMediaListManager().setIndex(index);
        rePlayLiveMedia();
        if(StatusUtils.isClassLive(mLiveStatus)){
            if(SetConfigHandler.isOpenSwitchLineLog()){
                ReportLogUtils.reportLog("从"+curLine+"切换成"+newLine);
            }
        }
        slMoreSetSlipManager.setSelectLine(String.valueOf(index));

        CacheData.getInstance().addLine(index);
    }
    /**
     * Needs the dialog created from course data. It reports the QR code, and in landscape hides
     * the bars before showing it at gravity 5; portrait uses 80.
     */
    private void showRqCodeDialog(){
        if(qrCodeDialogNew == null)return;

        String qrCodeUrl = LiveMessenger.getInstance().buildQrcodeMessage(product.getQrCodeImage());
        LiveMessenger.getInstance().postMessage(qrCodeUrl);

        if(!isVerticalScreen){
            hidenToolsView();
            qrCodeDialogNew.showAtGravity(5);
        }else{
            qrCodeDialogNew.showAtGravity(80);

        }
    }

    private boolean isHorizontalScreen(){
        return !isVerticalScreen;
    }
    private void updateDialogTools() {
        if(StatusUtils.isAudioType(mLiveType)){
            slMoreSetSlipManager.setNonAudioType(false);
        }else{
            slMoreSetSlipManager.setNonAudioType(true);
        }
        if(StatusUtils.isVideoType(mLiveType)){
            slMoreSetSlipManager.setVideoType(true);
        }else {
            slMoreSetSlipManager.setVideoType(false);
        }
    }
    /**
     * The response is parsed on the callback, then views update on the main thread: tabs and the
     * helper button only with a non-empty QR image, new QR and course dialogs on each response,
     * and the class button when there are courses.
     */
    private void reqCoursesData(){
        String sep = AppManager.getParamModule().getSep();
        String userId = mClassModule.getWebId();
        String roomId = mClassModule.getClassId();

        // test parameters used when no session parameters are present
        if(sep == null){
            sep = "tj_1|realname_11|username_demo01|nickname2_demo01|liveGroupId_7127|sharkLiveId_74146|productId_90013|orderNo_5811660849|productId_90013|market_default|88lssk88_88lskv88|userName4ls_demo01|from4ls_web|ctype4ls_8301|entryType4ls_1|cid4ls_74146|userId4ls_73677798|userType4ls_1|ts4ls_1570767420321|88lsek88_88lskv88|SIGNATURE_PLACEHOLDER";
            userId = "73677798";
            roomId = "1079305";
        }

        DebugLog.info("reqCoursesData: sep<hidden>");
        DebugLog.info("reqCoursesData: userId"+userId);
        DebugLog.info("reqCoursesData: roomId"+roomId);
        DebugLog.info("reqCoursesData: url"+GK.getConfiguration(ConfigType.kooapi.name()));
        DataRequest dataRequest = new DataRequest();
        dataRequest.init();
        dataRequest.reqCourseData(sep, userId, roomId, new DataRequest.OnDataRequestListener() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info("reqCoursesData:"+ response);
                product = TeacherParser.parseLiveInfo(response);
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.info("reqCoursesData: getQrCodeImg = "+product.getQrCodeImage());
                        if(product.getQrCodeImage() != null && !product.getQrCodeImage().equals("")){
                            mViewTab.setTabsVisible(true);
                            mLiveTopBar.setNeedShowAddAssent(true);
                        }else{
                            mViewTab.setTabsVisible(false);
                            mLiveTopBar.setNeedShowAddAssent(false);
                        }
                        qrCodeDialogNew = new QrCodeDialog(SaleLiveMainActivity.this,product.getQrCodeImage(),product.getQrCodeWords());
                        productListDialog = new CourseListDialog(SaleLiveMainActivity.this,product);
                        productListDialog.setItemClickListener(new OnCourseItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, CourseInfo courseInfo) {
                                showCourseDetial(courseInfo.getCourseUrl(),product.getQrCodeImage(),product.getQrCodeWords(),courseInfo.getCourseId());
                            }
                        });
                        if(product != null && product.getCourses() != null && product.getCourses().size() > 0){
                            mImChatSendView.setClassButtonVisible(true);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                DebugLog.info("reqCoursesData: error"+code+" "+message);
            }
        });
    }

    /**
     * Landscape always hides the send view and hearts; portrait shows them only on the chat tab.
     */
    public void updateChatSendView() {
        if(isHorizontalScreen()){
            hidenChatSendView();
        }else{
            if(isChatShow){
                showChatSendView();
            }else {
                hidenChatSendView();
            }
        }
    }
    private void hidenChatSendView() {
        mImChatSendView.setVisibility(View.GONE);
        floatHeartLayout.setVisibility(View.GONE);
    }

    private void showChatSendView() {
        mImChatSendView.setVisibility(View.VISIBLE);
        if(isVerticalScreen){
            //只有竖屏的时候才出现点赞图标
            floatHeartLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hidenSoftInput() {
        UIUtils.hideSoftKeyboard(mImChatSendView);
    }
    /**
     * Reports the viewed product, forces portrait, then broadcasts the course URL, QR code and
     * marker type for the host to open.
     */
    private void showCourseDetial(String courseUrl,String codeUrl,String codeTitle,int id){
        String qrCodeUrl = LiveMessenger.getInstance().buildProductMessage(id);
        LiveMessenger.getInstance().postMessage(qrCodeUrl);

        forceToVerScreen();
            Intent intent = new Intent();
            intent.setAction(ReportConfig.openCourseUrlWindomRoomReceiver);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("courseUrl", courseUrl);//H5地址
            bundle.putString("codeTitle", codeTitle);//二维码标题
            bundle.putString("codeUrl", codeUrl);//二维码地址
            bundle.putInt("isShowBottomBtn",mClassModule.getMarkerType());
            UrlUtils.setToken(bundle);
            intent.putExtras(bundle);
            intent.setPackage(getPackageName());
            sendBroadcast(intent,null);

    }
    /**
     * Linear search by coupon id text; null when the batch has no such id.
     */
    private CouponBean.Coupon getCouponData(String code){
        for(CouponBean.Coupon coupon : localCouponReceiveData.getCoupons()){
            if(coupon.getCouponId().equals(code))return coupon;
        }
        return null;
    }
    private void reSetData() {
        likesView.setNumber(0);
    }
    /**
     * Shows the bars and replaces any pending timer, so only one hide runs 5000 ms after the
     * latest call; the hide moves to the UI thread and clears mTimeDelay.
     */
    private void showToolsDelayGone(){
        showToolsView();
        stopTimeDelay();
        mTimeDelay = new TimeDelay();
        mTimeDelay.startTimeDelay(5 * 1000, new TimeDelay.OnTimeDelayListener() {
            @Override
            public void onTimeOn() {
                SaleLiveMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidenToolsView();
                        mTimeDelay = null;
                    }
                });
            }
        });
    }

    private void stopTimeDelay(){
        if(mTimeDelay != null){
            mTimeDelay.stopTimeDelay();
        }
        mTimeDelay = null;
    }

    /**
     * Does nothing during a live class. After class it calls showClassOver; before the start it
     * shows a countdown in seconds, for example begin 1,000,000 ms and server time 940,000 ms give
     * 60; past the start with no class yet it shows the not-started tip.
     */
    private void compareTime(){
        if(StatusUtils.isClassLive(mLiveStatus))return;
        if(StatusUtils.isOverClassLive(mLiveStatus)){
            showClassOver();
            return;
        }
        if(sysTime < beginTime){
            showStartClassTime((beginTime - sysTime)/1000);
        }else {
            if(StatusUtils.isNoStartClassLive(mLiveStatus)){
                showClassNoStart();
            }
        }
    }
    private void showClassNoStart(){
        classStatusTipsView.setContentText(getString(R.string.tip_classstatus_nostart));
        classStatusTipsView.setVisibility(View.VISIBLE);
    }
    /**
     * The seconds are cast to int for the countdown view.
     */
    private void showStartClassTime(long second){
        classStatusTipsView.startCountdown((int) (second));
        classStatusTipsView.setVisibility(View.VISIBLE);
    }
    private void showClassPause(){
        classStatusTipsView.setContentText(getString(R.string.tip_classstatus_pause));
        classStatusTipsView.setVisibility(View.VISIBLE);
    }

    private void hidenClassTips(){
        classStatusTipsView.setVisibility(View.GONE);
    }

    /**
     * Forwards the permission answer to the QR dialog when it exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,grantResults);
        if(qrCodeDialogNew != null)qrCodeDialogNew.onRequestPermissionsResult(requestCode, permissions,grantResults);
    }
    private void forceToVerScreen(){
        if(!isVerticalScreen){
            setHandToRotate(true);
        }
    }
    private void updateErrorView() {
        if(isVerticalScreen){
            errorView.setFullScreen(false);
        }else{
            errorView.setFullScreen(true);
        }
    }
    /**
     * Shows the no-network error, closes the menu and QR dialog, hides the bars, and hides a
     * visible mini window while noting that in isHidenForNet.
     */
    private void showErrorViewForNoNetWork(){
        errorView.setErrorType(0);
        errorView.setVisibility(View.VISIBLE);
        if(slMoreSetSlipManager != null)slMoreSetSlipManager.dismiss();
        if(qrCodeDialogNew != null)qrCodeDialogNew.dismiss();
        hidenToolsView();
        if(mDragFrameLayout.getVisibility() == View.VISIBLE){
            mDragFrameLayout.setVisibility(View.INVISIBLE);
            slMoreSetSlipManager.setEnableShow(false);
            isHidenForNet = true;
        }
    }
    private void hideErrorView(){
        errorView.setVisibility(View.INVISIBLE);
        if(isHidenForNet){
            mDragFrameLayout.setVisibility(View.VISIBLE);
            slMoreSetSlipManager.setEnableShow(true);
            isHidenForNet = false;
        }
    }

    public void updateClassStatus() {
        if(StatusUtils.isClassLive(mLiveStatus)){
            slMoreSetSlipManager.setClassLive(true);
        }else{
            slMoreSetSlipManager.setClassLive(false);
        }
    }

    private void showClassOver(){

    }

    /**
     * Only conpon and question are remembered in currentSate. Those two and ad first close popups,
     * then raise their view; other levels do nothing.
     */
    public void buildViewLevel(SaleLiveViewLevel viewLevel){

        switch (viewLevel){
            case ad:
                closePopView();
                adveriableView.bringToFront();
                break;
            case normal:
                break;
            case conpon:
                currentSate = SaleLiveViewLevel.conpon;
                closePopView();
                couponView.bringToFront();
                break;
            case question:
                currentSate = SaleLiveViewLevel.question;
                closePopView();
                tabSelectShowView.bringToFront();
                tabSelectChooseView.bringToFront();
                break;
            case other:
                break;
        }
    }
    /**
     * Video boxes always use 0.75, so a 1080 px width gives an 810 px height.
     */
    private double getVideoScale(){
        return 0.75;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Runs in the proxy handler's completion callback, before playLiveMedia is posted to the UI
     * thread.
     */
    private void onProxyReady() {
        startConnect();
    }

    private void onChatServerReady() {
        startConnectChat();
    }

    private void onProxyReadyOnUi() {
        playLiveMedia();
    }

    /**
     * Called from the room's userInfo event; the ad manager needs the class and web ids parsed
     * earlier.
     */
    private void onUserInfoReady() {
        sendUserDevice();
        initADManager();
        getRoomInfo();
    }

    private void onTimesReady() {
        compareTime();
    }

    private void startClassTimer() {
        compareTime();
    }

    /**
     * Pause stops the stream, which clears curStreamName, and shows the pause tip.
     */
    private void pauseLiveMedia() {
        stopLiveMedia();
        showClassPause();
    }

    private void playCurrentStream() {
        playLiveMedia();
    }

    private void doWsStartPlayThing() {
        playLiveMedia();
    }

    private void updatePlayback() {
        rePlayLiveMedia();
    }

    private void processPlayAudioAndVideo() {
        updateAVBtnView();
        rePlayLiveMedia();
    }

    /**
     * Reached from the video view's onSuccess; it updates the audio/video button and restarts
     * playback.
     */
    private void handAppClickMedia() {
        processPlayAudioAndVideo();
    }

    private void stopLivePlay() {
        stopLiveMedia();
    }

    private void releaseClassResources() {
        stopLiveMedia();
    }

    private void reconnect() {
        reConnect();
    }

    /** Connects the room again when its connection was made and has dropped. */
    private void liveReconnect() {
        if (mLiveConnectClient != null && !mLiveConnectClient.checkRtmptConnect()) {
            startConnect();
        }
    }

    /**
     * A new server lookup; its completion runs startConnect again.
     */
    private void getLiveCenterAddr() {
        initProxyServer();
    }

    private void refreshClassState() {
        updateClassStatus();
    }

    private void refreshClassViews() {
        updateLayoutByLiveType();
    }

    private void refreshLiveViews() {
        updateLayout();
    }

    private void refreshLiveTypeViews() {
        mLiveVideoView.setLiveType(mLiveType);
    }

    private void refreshLiveTypeLayout() {
        updateLayoutByLiveType();
    }

    private void refreshLiveTypeControls() {
        updateAVBtnView();
    }

    private void refreshLiveTypeState() {
        updateClassStatus();
    }

    private void refreshStatusBar() {
        updateTopStatusLayout();
    }

    /**
     * Passes true, so no empty answer is reported.
     */
    private void resetQuestionState() {
        closeQuestionChooseView(true);
    }

    private void clearQuestionState() {
        closeQuestionChooseView(true);
    }

    private void closeAllChooseView(boolean isShow) {
        closeQuestionChooseView(isShow);
    }

    private void closeQuestionPanels(boolean isShow) {
        closeQuestionChooseView(isShow);
    }

    /**
     * Open when either panel is not GONE.
     */
    private boolean isQuestionActive() {
        return !isAllQuestionClose();
    }

    private boolean isChooseWindowOpen() {
        return !isAllQuestionClose();
    }

    private void onQuestionStarted(String questionData) {
        showQuestionChooseView(questionData);
    }

    private void onQuestionInfo(String questionId, String questionType, String answer) {
        updateQuestionShowViewData(questionId, questionType, answer);
    }

    private ChatWebModle createSystemMessage(String msg) {
        return createSysChatMsg(msg);
    }

    private void scrollChatToBottom() {
        mImChatShowView.scrollToBottom();
    }

    private void initChatShowView() {
        updateChatView();
    }

    /** A chat time as the server sends it, ms since 1970; 0 when it is not a number. */
    private long parseChatTime(String time) {
        try {
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showEvaluateView() {
        notifyShowEvaluteView();
    }

    private void showEvalueDialog() {
        popEvaluteViewDialog();
    }

    private void showTipMessage(int resId) {
        showToast(resId);
    }

    private void changeStateBg() {
        setTopStatusVisable(!isTopStatusVisable);
    }

    private void openToolBar() {
        showToolsView();
    }

    private void fullScreenOrNot() {
        switchFullScreen();
    }

    private void fullScreenOrNot(boolean toPortrait) {
        if (toPortrait) {
            forceToVerScreen();
        } else {
            switchFullScreen();
        }
    }

    private void exitFullScreen(boolean toPortrait) {
        fullScreenOrNot(toPortrait);
    }

    /**
     * True when the video fills the big area.
     */
    private boolean isMainLayout() {
        return !isWBLayout();
    }

    private void switchLayout() {
        switchWBLayout();
    }

    private void switchFLayout() {
        switchVideoLayout();
    }

    /**
     * Shows a toast when the class is not live.
     */
    private boolean isPlayReady() {
        return isCanOper();
    }

    private boolean isLoadGkSuccess() {
        return mClassModule != null && AppManager.getParamModule() != null;
    }

    private void goToHelp() {
        showRqCodeDialog();
    }

    private void showNoNetworkError() {
        showErrorViewForNoNetWork();
    }

    private void switchLine(int index) {
        switchMediaLine(index);
    }

    private void switchLineView() {
        setMediaLinesView();
    }

    /**
     * Argument order differs from startUpLoadMp3: the second parameter becomes the record id and
     * the third the file path.
     */
    private void sendImageOrRecord(long duration, String recordId, String filePath) {
        startUpLoadMp3(duration, filePath, recordId);
    }

    private void retryUpLoadMp3(long duration, String filePath, String recordId) {
        startUpLoadMp3(duration, filePath, recordId);
    }
}
