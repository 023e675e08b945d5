/*
 * Plays back a recorded class: a video or audio stream runs beside a whiteboard replay, and
 * PlayBackDriver keeps both on one timeline. initData turns the launch RoomParams into a
 * ParamModule and a ClassModule and restores the cached speed and progress. Online play then
 * resolves a proxy address through PlayBackServerHandler and opens PlayBackConnectClient; local
 * play reads files through LocalCacheClient. Both clients pass the total time, documents, shape
 * indexes and playback info into the driver. The driver calls back with media, page and time
 * events, which are posted to the main thread to update the video view, whiteboard and controls.
 * Shared flags such as isPauseForNet, isPauseForUser, isActivityStop and isDestory decide whether
 * a media start actually plays and whether teardown still has work to do.
 */
package com.dramevel.koo_main.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.view.WhiteBoardView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.log.DebugLog;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.Floating.FloatingWidget;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.loadingviewmodule.SLLoadingView;
import com.dramevel.koo_common.util.WindowHelper;
import com.dramevel.koo_common.sideslipview.SideslipPopup;
import com.dramevel.koo_common.sl_audioanimview.AudioAnimView;
import com.dramevel.koo_common.sl_bottomcontrol.BottomControlView;
import com.dramevel.koo_common.sl_errorview.SLErrorView;
import com.dramevel.koo_common.sl_playbackcontrol.speedcontrol.PlaybackSpeedController;
import com.dramevel.koo_common.sl_playbackcontrol.playspeed.SpeedPanel;
import com.dramevel.koo_common.sl_playcontrol.SLPlayControlView;
import com.dramevel.koo_common.sl_viewtabmodule.SLViewTab;
import com.dramevel.koo_common.topbar.SaleVodTopBar;
import com.dramevel.koo_common.wechartmodule.DragFloatActionButton;
import com.dramevel.koo_common.courserecommendation.CourseListDialog;
import com.dramevel.koo_common.courserecommendation.model.CourseInfo;
import com.dramevel.koo_common.courserecommendation.model.CourseList;
import com.dramevel.koo_common.courserecommendation.listener.OnCourseItemClickListener;
import com.dramevel.koo_common.qrcodewindow.QrCodeDialog;
import com.dramevel.koo_common.lag.LagToastView;
import com.dramevel.koo_common.alarm.AlarmListener;
import com.dramevel.koo_common.alarm.AlarmReceiver;
import com.dramevel.koo_common.util.HttpHelper;
import com.dramevel.koo_common.parser.TeacherParser;
import com.dramevel.koo_common.InterNetListening.NetworkStateListener;
import com.dramevel.koo_common.sl_playbackcontrol.listener.PlaybackListener;
import com.dramevel.koo_common.sl_playbackcontrol.listener.SpeedListener;
import com.dramevel.koo_common.sl_bottomcontrol.callback.BottomControlCallback;
import com.dramevel.koo_core.util.screen.ScreenUtil;
import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_core.param.ParamUtils;
import com.dramevel.koo_core.param.CipherUtil;
import com.dramevel.salelivechat.emoji.ToastUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.KooVersion;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.api.DataRequest;
import com.dramevel.koo_main.bean.FileDownBean;
import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.Configurater;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.config.LoadConfig;
import com.dramevel.koo_main.constant.MediaStatus;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.dialog.EvaluteViewDialog;
import com.dramevel.koo_main.driver.PlayBackDriver;
import com.dramevel.koo_main.fragment.files.SaleFilesVodFragment;
import com.dramevel.koo_main.fragment.notice.SLNoticeFragment;
import com.dramevel.koo_main.fragment.product.ProductionFragment;
import com.dramevel.koo_main.fragment.sale.chat.ChatFragment;
import com.dramevel.koo_main.handler.PlayBackServerHandler;
import com.dramevel.koo_main.handler.PlayTypeHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.inter.OnDanMuEvent;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.report.UserVodReport;
import com.dramevel.koo_main.utils.ButtonUtils;
import com.dramevel.koo_main.utils.RecordVideoBufferTimerUtils;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.ToastUtil;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.utils.convert.SpeedConvertUtil;
import com.dramevel.koo_main.utils.data.PlayDataUtils;
import com.dramevel.koo_main.utils.linecontrol.HeadSetUtils;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.screen.ScreenUtils;
import com.dramevel.koo_main.utils.time.TimeDelay;
import com.dramevel.koo_main.utils.time.TimeUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.DragFrameListener;
import com.dramevel.koo_main.view.GuidePageView;
import com.dramevel.koo_main.view.SLDragFrameLayout;
import com.dramevel.koo_main.view.SLSeekDetailView;
import com.dramevel.koo_main.view.SaleVodVideoView;
import com.dramevel.koo_main.view.SpeedControlView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.LocalCacheClient;
import com.dramevel.koo_rtmpt.PlayBackConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;
import com.dramevel.koo_rtmpt.callback.ILocalCacheMsg;
import com.dramevel.salelivechat.barrage.SLBarrageView;
import com.dramevel.salelivechat.ui.SLChatSendView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.widget.Interface.RoomParams;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SalePlayBackMainActivity extends BaseActivity {
    /**
     * Created in initData. Every seek or resume copies mCurSpeedValue into its playSpeed before
     * calling PreSeekPlay, so the new segment starts at the selected speed.
     */
    private PlayBackDriver mPlayBackDriver;
    private RelativeLayout vodRootView;
    private RelativeLayout topContainer, bigContainer, minContainer;
    private SaleVodVideoView mVodVideoView;
    private WhiteBoardView mWhiteBoardView;
    private BottomControlView mPlayBackControllerView;
    private SaleVodTopBar mVodTopBar;
    private SLNoticeFragment noticeFragment;
    private ChatFragment chatFragment;
    private SaleFilesVodFragment filesFragment;
    private ProductionFragment productionFragment;
    private SLViewTab mViewTab;
    private ClassModule mClassModule = null;
    private PlayBackConnectClient mPlayBackConnectClient = null;
    private LocalCacheClient mLocalCacheClient = null;
    /**
     * Sent as the RC parameter on every startConnect. It stays empty until the online client
     * delivers playBackInfo, which sets it to "RC", so every reconnect after that point sends the
     * non-empty value.
     */
    private String rc = "";
    /**
     * The real speed that SpeedConvertUtil.getRealSpeedValue derives from the panel value. It is
     * fed to the driver and to mVodVideoView.start, while the UI widgets keep the unconverted
     * panel value.
     */
    private float mCurSpeedValue = 1.0f;
    private double mWhiteboardScale = 0.75;
    /**
     * Reassigned to 0.75 on every call to getVideoScale. The layout code multiplies widths by it
     * to get heights, so a 360 px wide mini window becomes 270 px high.
     */
    private double mVideoScale = 0.75;
    private SLLoadingView loadingView;
    private LinearLayout mNormalscreenContainerView;
    private RelativeLayout mFullscreenContainerView;
    private RelativeLayout mFullScreenMinlayoutView;
    private RelativeLayout mSpeedLabelNormalContainerView, mSpeedLabelFullDocContainerView,
            mSpeedLabelFullContainerView, mNormalScreenControlContainerView;
    private ContolerView mNormalScreenWhiteboardContainerView, mNormalScreenVideolayoutContainerView,
            mFullScreenBigLayoutView;
    private SpeedControlView mSpeedControlView;
    private WindowHelper statusBarUtils;
    private boolean isSwitchLayout = false;
    private SLSeekDetailView mSeekDetailView;
    private NetWorkListener mNetWorkUtils;
    private LagToastView netWorkToastView;
    private GKReceiver mGKReceiver;
    private String mRoomTitle;
    private SLErrorView errorView;
    /**
     * Bound to the main looper. Connection and driver callbacks post UI work through it, and it
     * also schedules the delayed retries and delayed error views.
     */
    private Handler mainUIHandler = new Handler(Looper.getMainLooper());
    private PlayBackServerHandler mServerHandler;
    /**
     * Counts reconnect attempts. The connection error handlers reset it to 0 once it exceeds
     * SysConstant.MAX_CONNECT, and initRecord resets it after a successful handshake.
     */
    private int mainCurConnectIndex = 0;
    private SpeedPanel speedManager;
    private PlaybackSpeedController playBackSetManager;
    private ImageView mLockButton, mPreparePlayButton;
    private SLPlayControlView contolerView;
    private long mTotalTime;
    /**
     * Auto-hide timer for the controls. startTimeDelay always cancels the previous instance before
     * it creates a new one, so at most one timer is pending.
     */
    private TimeDelay mTimeDelay;
    private boolean isVideoDoubleClick = false, isWhiteDoubleClick = false;
    private SLDragFrameLayout mDragFrameLayout;
    /**
     * Start offset of the current media segment, set in onStartMedia. onBufferListener adds it to
     * the buffer value so the buffer bar is measured on the whole-class timeline.
     */
    private long playTimeForVideoStartTime = 0;
    public MessageReceiver mMessageReceiver;
    private PlayTypeHandler playTypeHandler;
    /**
     * isInterruptByOther marks a pause caused by the alarm listener. isActivityStop is true
     * between onStop and the next resume. isStopByBackNetError marks a connection error that
     * arrived while the screen was in the background. isInitRecord turns true after the first
     * initRecord.
     */
    private boolean isInterruptByOther = false, isActivityStop = true, isStopByBackNetError = false,
            isInitRecord = false;
    private GuidePageView guidePageView;
    private SideslipPopup sideSlipPopView;
    /**
     * WBLAYOUT puts the whiteboard in bigContainer and the video in the draggable minContainer.
     * The other value, VIDELLAYOUT, swaps the two.
     */
    private int mCurLayout = SysConstant.WBLAYOUT;
    /**
     * Filled by reqCoursesData when its response arrives. It is passed to CourseListDialog and
     * supplies the QR code data.
     */
    private CourseList product;
    private boolean isOpenDanmu = false, isHidenAllView = false, isScrollerView = false;
    private OnDanMuEvent onDanMuEvent;
    private SLBarrageView barrageView;
    private AudioAnimView audioplayview;
    private String orgClassId;
    private CourseListDialog productListDialog;
    private QrCodeDialog qrCodeDialogNew;
    /**
     * Both feed hasPPTShapes. isOnlyWB is true when getDocsAll gets null or exactly one document,
     * and isHasShapes is true when the shape index is non-empty.
     */
    private boolean isOnlyWB = false, isHasShapes = false;
    private SLChatSendView chatSendView;
    private Date downTime = null;
    private boolean isReconnect = false;
    /**
     * isHidenForNet records that an error view hid a visible mini layout, so hideErrorView knows
     * to show it again and re-open the small-window switch.
     */
    private boolean isStopForNet = false, isHidenForNet = false;
    /**
     * The last decision made by setMinViewSizeAndPos or setMinViewSize: true means the mini window
     * was placed as a 50 dp audio icon rather than sized for video.
     */
    private boolean isAudioPlay = true;
    private boolean isKickOut = false, isActivityPause = false;
    private boolean isUserXunLei = false;
    private boolean isMediaDeskShare = false;
    /**
     * The small-window choice from the settings panels. onSuccess reads it so it does not re-open
     * a mini layout the user closed.
     */
    private boolean isShowMiniLayout = true;
    /**
     * Set when a file item is clicked and a download broadcast goes out. While it is set,
     * onResumePlay leaves isActivityPause and isActivityStop untouched.
     */
    private boolean isShowFileDown = false;
    private int curVideoBuffer = 0;
    private RecordVideoBufferTimerUtils recordVideoBufferTimerUtils = new RecordVideoBufferTimerUtils();
    private boolean isChatShow = true;
    private LinearLayout linearlayoutRoot;
    /**
     * Either flag blocks onStartMedia from starting the video. isPauseForNet is set when mobile
     * data is refused, so Wi-Fi can resume later; isPauseForUser is set when the play button was
     * already showing.
     */
    private boolean isPauseForNet = false, isPauseForUser = false;
    /**
     * Set once by releaseAll. It makes any later releaseAll return at once and stops pending
     * reconnects and IP retries.
     */
    private boolean isDestory = false;
    private DragFloatActionButton dragFloatActionButton;
    private RelativeLayout minlayout;
    private FloatingWidget floatingWidget;
    /**
     * The orientation listener runs only while the lock button is not selected, so a locked screen
     * cannot rotate by itself.
     */
    private void updateOrientationListener() {
        if (mLockButton.isSelected()) {
            enableOrientationListener(false);
        } else {
            enableOrientationListener(true);
        }
    }

    /**
     * In landscape this first asks the base class to rotate, using the same setHandToRotate(true)
     * call that back and close use to leave landscape. It then disables the orientation listener
     * in both orientations.
     */
    @Override
    protected void forbidRotation() {
        if (!isVerticalScreen) {
            setHandToRotate(true);
        }
        enableOrientationListener(false);
    }

    /**
     * Does nothing unless the system auto-rotate setting is on. Otherwise it lets the lock state
     * decide whether the orientation listener runs.
     */
    @Override
    protected void freeRotation() {
        if (!mRotationUtils.isAutoRotateOn()) {
            return;
        }
        updateOrientationListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_saleplayback;
    }


    @Override
    protected void initView() {
        // Marks the activity as visible before any callback can read the flag.
        isActivityStop = false;
        vodRootView = (RelativeLayout) findViewById(R.id.vod_root_view);
        mViewTab = (SLViewTab) findViewById(R.id.viewtab);
        mVodVideoView = (SaleVodVideoView) findViewById(R.id.vodvideo_view);
        mWhiteBoardView = (WhiteBoardView) findViewById(R.id.whiteboard_view);
        // Scanning and the page-number label are turned off on the whiteboard.
        mWhiteBoardView.setScanScroll(false);
        mWhiteBoardView.setPageNumVisible(false);
        mPlayBackControllerView = (BottomControlView) findViewById(R.id.controllerview);
        mVodTopBar = (SaleVodTopBar) findViewById(R.id.vodtopbar_view);
        bigContainer = (RelativeLayout) findViewById(R.id.big_container);
        minContainer = (RelativeLayout) findViewById(R.id.min_container);
        mDragFrameLayout = (SLDragFrameLayout) findViewById(R.id.dragFrame_layout);
        sideSlipPopView = new SideslipPopup(this, bigContainer);
        playBackSetManager = new PlaybackSpeedController(this, bigContainer);
        topContainer = (RelativeLayout) findViewById(R.id.container_top);
        dragFloatActionButton = (DragFloatActionButton)findViewById(R.id.btn_dragfloat);
        // Brought to the front so later siblings do not cover it, then placed 50 dp from the left
        // and 200 dp from the top.
        dragFloatActionButton.bringToFront();
        dragFloatActionButton.setX(ScreenUtil.dpToPx(this, 50));
        dragFloatActionButton.setY(ScreenUtil.dpToPx(this, 200));
        minlayout = (RelativeLayout)findViewById(R.id.rl_minlayout);
        barrageView = (SLBarrageView) findViewById(R.id.barrage_View);
        barrageView.setVisibility(View.INVISIBLE);
        // Limits the danmu view to four rows. It stays invisible until updateDanmuView shows it in
        // landscape with danmu enabled.
        barrageView.setRowCount(4);
        mLockButton = (ImageView) bindViewId(R.id.lock_btn);
        mLockButton.setSelected(false);
        mPreparePlayButton = (ImageView) bindViewId(R.id.prepare_play_btn);
        UIUtils.setInVisable(mPreparePlayButton);
        contolerView = (SLPlayControlView) bindViewId(R.id.biglayoutcontrollerview);
        errorView = (SLErrorView) bindViewId(R.id.errorView);
        errorView.setVisibility(View.INVISIBLE);
        guidePageView = (GuidePageView) bindViewId(R.id.guidepageview);
        guidePageView.setVisibility(View.GONE);
        audioplayview = (AudioAnimView) bindViewId(R.id.audioplayview);
        loadingView = (SLLoadingView) bindViewId(R.id.loadView);
        mSeekDetailView = (SLSeekDetailView) bindViewId(R.id.seekDetailView);
        // When this lag toast shows, the listener set in initEvent pauses playback and switches to
        // the network error view.
        netWorkToastView = new LagToastView(4, 10 * 1000, 20 * 1000);
        chatSendView = (SLChatSendView) bindViewId(R.id.chatsendview);
        chatSendView.setClassButtonVisible(true);
        chatSendView.setClassBadgeVisible(false);
        speedManager = new SpeedPanel(this, bigContainer);
        linearlayoutRoot = (LinearLayout) bindViewId(R.id.linearlayout_root);
        // Creates statusBarUtils, which showAllView on the next line dereferences.
        updateTopStatusLayout();
        showAllView();
        updateTopStatusLayout();

        // Runs after each layout pass. It keeps the drag bounds equal to the root size and
        // stretches topContainer to the root width. The width comparison writes new layout params
        // only when the width differs, because setting them asks for yet another layout pass.
        vodRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mDragFrameLayout != null) {
                    mDragFrameLayout.updateCanDranPos(vodRootView.getWidth(), vodRootView.getHeight());
                }
                if (topContainer != null && topContainer.getLayoutParams().width != vodRootView.getWidth()) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
                    layoutParams.width = vodRootView.getWidth();
                    topContainer.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    protected void initData() {
        registerMessageReceiver();
        HeadSetUtils.init(getApplicationContext());
        startOrientationListener();
        GK.getConfigurater();
        Configurater.cleanConfigurater();
        // A failure while parsing the launch parameters is logged and shown as a toast, and setup
        // carries on. The ParamModule check below decides whether setup continues.
        try {
            initParams();
        } catch (Exception e) {
            DebugLog.error(e.getMessage());
            ToastUtil.showNewShort(this, e.getMessage());
        }
        AppManager.init(getApplicationContext());
        MediaStatus.isNeedPlay = false;
        // Without a ParamModule, meaning no usable RoomParams extra, the rest of setup is skipped.
        if (AppManager.getParamModule() == null) return;
        LoadConfig.loadRawConfig();
        String loaUrl = String.valueOf(GK.getConfiguration(ConfigType.logurl.name()));
        ReportLogUtils.init(getApplicationContext(), loaUrl);
        ReportLogUtils.initParams(mClassModule.getWebId(), mClassModule.getClassId(), mClassModule.getUserName());
        CacheData.getInstance().loadCacheData(mClassModule.getClassId());
        // The cached speed name is converted twice. getSpeedValue gives the panel value used by
        // the bottom bar, the speed panel and the side popup. getRealSpeedValue of that value
        // gives the number fed to the driver and the player.
        String playSpeed = CacheData.getInstance().getSpeedName();
        mPlayBackControllerView.setSpeedName(playSpeed);
        mCurSpeedValue = SpeedConvertUtil.getRealSpeedValue(SpeedConvertUtil.getSpeedValue(playSpeed));
        speedManager.setSpeed(SpeedConvertUtil.getSpeedValue(playSpeed));
        // Starts either the online server lookup or the local cache connection, then fetches the
        // client IP for reporting.
        initServer();
        initGetIpServer();
        mPlayBackDriver = new PlayBackDriver();
        float playSpeedValue = SpeedConvertUtil.getSpeedValue(playSpeed);
        DebugLog.info("load cache speed:" + playSpeedValue);
        sideSlipPopView.selectSpeed(playSpeedValue);
        mPlayBackDriver.playSpeed = playSpeedValue;
        // The driver's minimum video time. initRecord compares cached progress against total minus
        // PlayBackDriver.MinVideTime to decide whether to restart from zero.
        mPlayBackDriver.setMinVideTime(4);
        // Playback resumes at the cached progress until initRecord validates it against the real
        // total time.
        mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());
        initFloatWidget();
        // The cache stores a negative flag, true when background play is off. Both selectors
        // receive its inverse, so they show background play as enabled when the flag is false.
        boolean notSupportBackPlay = CacheData.getInstance().isNotSupportBackPlay();
        DebugLog.info("load cache isNotSupportBackPlay:" + notSupportBackPlay);
        sideSlipPopView.selectBackwork(!notSupportBackPlay);
        playBackSetManager.setCanPlayBack(!notSupportBackPlay);
        playBackSetManager.setSmallWindowOpen(true);
        mGKReceiver = new GKReceiver(this);
        mNetWorkUtils = new NetWorkListener(this);
        AppManager.netWorkType = mNetWorkUtils.getNetworkType();
        playTimeForVideoStartTime = 0;
        // checkNet is only run for online play; local files need no network policy check.
        if (!StatusUtils.isLocalPlay()) {
            AppManager.netWorkType = mNetWorkUtils.getNetworkType();
            checkNet();
        }
        initReportStatus();
        // Alarm hooks: onStart pauses running playback and records that it should continue.
        // onFinished resumes from the driver's current time at the current speed, but only if this
        // listener caused the pause and a resume is still wanted.
        AlarmReceiver.start(this, new AlarmListener() {
            @Override
            public void onStart() {
                if (mVodVideoView.isPlaying()) {
                    MediaStatus.isNeedPlay = true;
                    mPlayBackDriver.stopSeekTime();
                    mVodVideoView.pause();
                    UIUtils.setVisable(mPreparePlayButton);
                    mPlayBackControllerView.resetPlayState();
                    isInterruptByOther = true;
                }
            }

            @Override
            public void onFinished() {
                if (isInterruptByOther) {
                    mPlayBackDriver.playSpeed = mCurSpeedValue;
                    if (MediaStatus.isNeedPlay && isInterruptByOther) {
                        mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                    }
                    MediaStatus.isNeedPlay = false;
                    isInterruptByOther = false;
                }
            }
        });

        // A chat message reaches the danmu overlay only when danmu is on, the activity is not
        // stopped and the screen is in landscape.
        onDanMuEvent = new OnDanMuEvent() {
            @Override
            public void onChatShow(ChatWebModle chatWebModle) {
                if (isOpenDanmu && !isActivityStop && !isVerticalScreen) {
                    barrageView.addMessage(chatWebModle, BarrageStyle.TRUE_FLAG);
                }
            }
        };
        SetConfigHandler.loadSetConfig();

        // The decrypted class id is passed through Integer.parseInt, which throws
        // NumberFormatException if the value is not numeric.
        chatFragment = ChatFragment.create(Integer.parseInt(mClassModule.getClassId()));
        noticeFragment = SLNoticeFragment.create(Integer.parseInt(mClassModule.getClassId()), true);
        productionFragment = new ProductionFragment();
        // The files tab receives orgClassId, the raw classId from the launch parameters, while the
        // chat and notice fragments receive the decrypted id.
        filesFragment = SaleFilesVodFragment.create(orgClassId);
        // Tab order gives page indexes 0 chat, 1 notice and 2 files, which onPageSelected in
        // initEvent relies on.
        mViewTab.addTab("讨论", chatFragment)
                .addTab("公告", noticeFragment)
                .addTab("讲义", filesFragment)
                .build();
        // Tabs stay hidden until reqCoursesData finds a QR code image in the course response.
        mViewTab.setTabsVisible(false);
        chatFragment.setOnDanMuEvent(onDanMuEvent);
        updateLayout();
        startTimeDelay();
        playTypeHandler = new PlayTypeHandler();
        if (AppManager.getParamModule() != null) {
            playTypeHandler.start(AppManager.getParamModule().getClassid());
        }
        // Customer type selects the logo on the video view and the customer mode set on the
        // whiteboard.
        if (StatusUtils.isCustomerKoo()) {
            mVodVideoView.showLogo(true);
        }
        if (StatusUtils.isCustomerKoo()) {
            mWhiteBoardView.serCustomer(PublicData.CUSTOMER_KOO);
        } else if (StatusUtils.isCustomerGroup()) {
            mWhiteBoardView.serCustomer(PublicData.CUSTOMER_GROUP);
        } else {
            mWhiteBoardView.serCustomer(PublicData.CUSTOMER_XDF);
        }
        mVodVideoView.updateBkImage();
        // A file click packs the item into a FileDownBean with the progress object and a token,
        // then broadcasts it only to this app's package. Long.parseLong throws if fileId is not
        // numeric.
        filesFragment.setOnFilesFragment(new SaleFilesVodFragment.OnFilesFragment() {
            @Override
            public void onfileItemClick(String name, String title, String fileId, String type, long size, String code) {
                isShowFileDown = true;
                Intent intent = new Intent();
                intent.setAction(ReportConfig.filesDownClickReceiver);
                intent.setPackage(getPackageName());
                Bundle bundle = new Bundle();
                FileDownBean file = new FileDownBean();
                file.setExt(code);
                file.setId(Long.parseLong(fileId));
                file.setName(title);
                file.setType(1);
                file.setSize(size);
                file.setUrl(name);

                bundle.putSerializable("fileDownBean", file);
                bundle.putSerializable("proObj", (Serializable) UserVodReport.getInstance().getProObj());
                UrlUtils.setToken(bundle);
                intent.putExtras(bundle);
                intent.setPackage(getPackageName());
                sendBroadcast(intent, null);
            }
        });
        mViewTab.setOnHelperClickListener(new SLViewTab.HelperClickListener() {
            @Override
            public void onHelperClick() {
                showRqCodeDialog();
            }
        });
        reqCoursesData();
        // The loading view shows from the start and is hidden by the video success, error or
        // disconnect paths.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        enterRoomBroadcast();
    }

    /**
     * Does nothing until reqCoursesData has built the QR dialog. The dialog slides in from the
     * right in landscape and from the bottom in portrait.
     */
    private void showRqCodeDialog() {
        if (qrCodeDialogNew == null) {
            return;
        }
        if (!isVerticalScreen) {
            qrCodeDialogNew.showAtGravity(Gravity.RIGHT);
        } else {
            qrCodeDialogNew.showAtGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Only the Koo customer gets the floating widget, built over the root view from the user name
     * and web id.
     */
    private void initFloatWidget() {
        if (StatusUtils.isCustomerKoo()) {
            View view = findViewById(R.id.vod_root_view);
            String userName = mClassModule.getUserName();
            String userPhone = mClassModule.getWebId();
            floatingWidget = new FloatingWidget(this, (ViewGroup) view, userName, userPhone);
        }

    }

    /**
     * Reads RoomParams from the intent extras and stores a ParamModule in AppManager, then derives
     * the ClassModule fields from params.p, the encrypted class id and sep. Missing extras or
     * missing RoomParams leave everything unset. A parse error propagates to initData, which shows
     * it as a toast.
     */
    private void initParams() throws Exception {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            RoomParams params = (RoomParams) bundle.getSerializable("RoomParams");
            if (params != null) {
                try {
                    isUserXunLei = params.isUserXunLei;
                    AppManager.setParamModule(new ParamModule(
                            params.isLocal,
                            params.makeUrl,
                            params.isDebug,
                            params.url,
                            params.isOnlyWifiPlay,
                            params.loaclPlayPath,
                            params.customer,
                            params.classId,
                            params.exparam,
                            params.playMode,
                            params.sep,
                            params.evaluteObj,
                            params.proDataInterval,
                            params.netWorkType,
                            params.isForeEnter,
                            params.isSupportEvaluate,
                            params.p,
                            params.proObj,
                            params.appid
                    ));
                    // Local play with a blank p gets a fixed default, so a ClassModule can still
                    // be built offline.
                    if (StatusUtils.isLocalPlay()) {
                        if (StrUtils.isBlank(params.p)) {
                            if (StrUtils.isBlank(params.p)) {
                                params.p = "0|0|0|stu|0";
                            }
                        }
                    }
                    AppManager.token = params.token;
                    orgClassId = params.classId;
                    // With null or empty p the method returns before creating mClassModule,
                    // leaving it null.
                    if (params.p == null || params.p.equals("")) {
                        return;
                    }
                    mClassModule = new ClassModule();
                    //1.webid，classid解析规则
                    mClassModule.setWebId(ParamUtils.getWebId(params.p));
                    mClassModule.setClassId(CipherUtil.decryptValue(params.classId));
                    //2.classkey,username,timestamp,webtype解析规则
                    mClassModule.setClassKey(ParamUtils.getClassKey(params.p));
                    mClassModule.setUserName(ParamUtils.getUserName(params.p));
                    mClassModule.setTimeStamp(ParamUtils.getTimeStamp(params.p));
                    mClassModule.setWebType(ParamUtils.getWebType(params.p));
                    //3.markerType
                    mClassModule.setMarkerType(ConvertUtil.getMarketType(params.sep));
                    //key|customer|timestamp|userDBId|classid
                    String encryKey = mClassModule.getClassKey() + "|" + AppManager.getParamModule().getCustomer() +
                            "|" + mClassModule.getTimeStamp() + "|" + mClassModule.getWebId() + "|" + params.classId;
                    mClassModule.setEncryKey(encryKey);
                    printRoomLog();
                } catch (Exception e) {
                    throw e;
                }
            }
        }
    }

    /**
     * Lazily creates the window helper, clears its window flags and leaves the status bar out of
     * full screen.
     */
    private void updateTopStatusLayout() {
        if (statusBarUtils == null) {
            statusBarUtils = new WindowHelper(this);
        }
        statusBarUtils.clearWindowFlags();
        statusBarUtils.setFullScreen(false);
    }

    /**
     * Same lazy creation as updateTopStatusLayout, but it only restores the status bar and leaves
     * the other window flags alone.
     */
    private void setTopStatusVisable() {
        if (statusBarUtils == null) {
            statusBarUtils = new WindowHelper(this);
        }
        statusBarUtils.setFullScreen(false);
    }

    private boolean isWBLayout() {
        return mCurLayout == SysConstant.WBLAYOUT;
    }

    /**
     * Puts the whiteboard into the big container and the video into the mini one. Both containers
     * are emptied first because a view can have only one parent, and addView throws
     * IllegalStateException for a child that is still attached elsewhere.
     */
    private void switchWBLayout() {
        if (isWBLayout()) return;
        mCurLayout = SysConstant.WBLAYOUT;
        bigContainer.removeAllViews();
        minContainer.removeAllViews();
        bigContainer.addView(mWhiteBoardView);
        minContainer.addView(mVodVideoView);
        if (mLockButton.isSelected()) {
            enableOrientationListener(false);
        } else {
            enableOrientationListener(true);
        }
        updateLayout();
    }

    /**
     * Swaps the containers only when the whiteboard is currently big, and resizes through
     * updateLayoutForMedia so the mini window keeps its dragged position. The orientation listener
     * is refreshed even when no swap happens.
     */
    private void switchVideoLayout() {
        if (isWBLayout()) {
            mCurLayout = SysConstant.VIDELLAYOUT;
            bigContainer.removeAllViews();
            minContainer.removeAllViews();
            minContainer.addView(mWhiteBoardView);
            bigContainer.addView(mVodVideoView);
            updateLayoutForMedia();
        }
        if (mLockButton.isSelected()) {
            enableOrientationListener(false);
        } else {
            enableOrientationListener(true);
        }
    }

    /**
     * 暂时取经验值
     *
     * @return
     */
    private double getVideoScale() {
        // Always 0.75, a 4:3 height-to-width ratio, whatever the stream reports.
        mVideoScale = 0.75;
        return mVideoScale;
    }

    /**
     * 取实时值
     *
     * @return
     */
    private double getRealVideoScale() {
        // Uses the ratio reported by the video view. NaN falls back to 0.75, so the divisions in
        // setVideoViewSize stay finite.
        double rs = mVodVideoView.getVideoScale();
        if (Double.isNaN(rs))
            rs = 0.75;
        return rs;
    }

    /**
     * A zero video width or height is treated as audio-only playback. onSuccess then hides the
     * mini layout and shows the audio animation.
     */
    private boolean isAudioPlay() {
        if (mVodVideoView.getVideoWidth() == 0 || mVodVideoView.getVideoHeight() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Recomputes all sizes for the current layout and orientation. In a portrait whiteboard layout
     * on a 1080x1920 screen, the board area is 1080x810 (0.75 of the width) and the video mini
     * window is 1080/3 = 360 wide and 360*0.75 = 270 high. In landscape on 1920x1080 the mini
     * window is 1920/5 = 384 by 288 and the top container fills the screen.
     */
    private void updateLayout() {
        // The video is paused for the change when it is the big view or sits in a visible mini
        // layout, before its surface is resized.
        if (mVodVideoView.hasVideo() && (!isWBLayout() || minlayout.getVisibility() == View.VISIBLE)) {
            mVodVideoView.pauseForChange();
        }
        if (isWBLayout()) {
            if (isVerticalScreen) {
                //白板大
                int widthME = ScreenUtil.getScreenWidth(this);
                int heightME = ScreenUtil.getScreenHeight(this);
                int widthWeb = widthME;
                int heightWeb = (int) (widthWeb * 0.75);
                mVideoScale = getVideoScale();
                //视频小竖屏
                int sizeRate = 3;
                int videoWidth = widthME / sizeRate;
                int videoHeight = (int) (videoWidth * mVideoScale);
                setVideoViewSize(videoWidth, videoHeight);
                //bigLayout竖屏
                setViewSize(widthME, heightWeb, topContainer);
                //设置铺满窗口竖屏
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) minContainer.getLayoutParams());
                layoutParams.width = videoWidth;
                layoutParams.height = videoHeight;
                minContainer.setLayoutParams(layoutParams);
                //设置可拖动控件竖屏
                mDragFrameLayout.updateCanDranPos(widthME, heightME);
                // setMinViewSizeAndPos makes the final choice of the drag frame's position and
                // size, depending on whether there is video.
                setMinViewSizeAndPos(widthME, heightWeb, videoWidth, videoHeight);
                mDragFrameLayout.setVisibility(View.VISIBLE);
            } else {
                //白板大
                int widthME = ScreenUtil.getScreenWidth(this);
                int heightME = ScreenUtil.getScreenHeight(this);
                mVideoScale = getVideoScale();
                //视频小横屏
                int sizeRate = 5;
                int videoWidth = widthME / sizeRate;
                int videoHeight = (int) (videoWidth * mVideoScale);
                setVideoViewSize(videoWidth, videoHeight);
                //bigLayout横屏
                setViewSize(widthME, heightME, topContainer);
                //设置铺满窗口横屏
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) minContainer.getLayoutParams());
                layoutParams.width = videoWidth;
                layoutParams.height = videoHeight;
                minContainer.setLayoutParams(layoutParams);
                mDragFrameLayout.updateCanDranPos(widthME, heightME);
                setMinViewSizeAndPos(widthME, heightME, videoWidth, videoHeight);
            }
        } else {
            // Video layout in portrait: on a 1080-wide screen the video box is 1080x810, and the
            // whiteboard mini window is 360x270 inside that band.
            if (isVerticalScreen) {
                mVideoScale = getVideoScale();
                //bigLayout竖屏
                int videoWidth = ScreenUtil.getScreenWidth(this);
                int screenHeight = ScreenUtil.getScreenHeight(this);
                int videoHeight = (int) (videoWidth * mVideoScale);
                setVideoViewSize(videoWidth, videoHeight);
                setViewSize(videoWidth, videoHeight, topContainer);
                //白板小竖屏
                int widthME = videoWidth / 3;
                int heightME = (int) (widthME * 0.75);
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) minContainer.getLayoutParams());
                layoutParams.width = widthME;
                layoutParams.height = heightME;
                minContainer.setLayoutParams(layoutParams);
                //设置可拖动控件竖屏
                mDragFrameLayout.updateCanDranPos(videoWidth, screenHeight);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                layoutParams1.setMargins(videoWidth - widthME, videoHeight - heightME - ScreenUtil.dpToPx(this, 60), 0, 0);
                layoutParams1.width = widthME;
                layoutParams1.height = heightME;
                mDragFrameLayout.setLayoutParams(layoutParams1);
                setMinViewSizeAndPos(videoWidth, videoHeight, widthME, heightME);
                mDragFrameLayout.setVisibility(View.VISIBLE);
            } else {
                // Video layout in landscape: the video box is the whole screen, and the whiteboard
                // mini window is one fifth of the width with a 0.75 height ratio.
                mVideoScale = getVideoScale();
                //bigLayout横屏
                int videoWidth = ScreenUtil.getScreenWidth(this);
                int videoHeight = ScreenUtil.getScreenHeight(this);
                getRealVideoScale();
                setVideoViewSize(videoWidth, videoHeight);
                setViewSize(videoWidth, videoHeight, topContainer);
                //白板小横屏
                int widthME = videoWidth / 5;
                int heightME = (int) (widthME * 0.75);
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) minContainer.getLayoutParams());
                layoutParams.width = widthME;
                layoutParams.height = heightME;
                minContainer.setLayoutParams(layoutParams);
                //设置可拖动控件横屏
                mDragFrameLayout.updateCanDranPos(videoWidth, videoHeight);
                setMinViewSizeAndPos(videoWidth, videoHeight, widthME, heightME);
            }
        }
        // The controller bar and the title alignment follow the orientation. The danmu and chat
        // input views are refreshed because both depend on it.
        mPlayBackControllerView.adjustTopMargin(isVerticalScreen);
        if (isHorizontalScreen()) {
            mPlayBackControllerView.switchLayout(true);
            mVodTopBar.setTitleCentered(true);
        } else {
            mPlayBackControllerView.switchLayout(false);
            mVodTopBar.setTitleCentered(false);
        }
        updateDanmuView();
        updateChatSendView();
    }

    /**
     * Resizes after media starts without moving the mini window. It calls setMinViewSize, which
     * keeps the current margins so a window the user dragged stays put. Landscape video layout
     * here uses one quarter of the width for the whiteboard, where updateLayout uses one fifth.
     */
    private void updateLayoutForMedia() {
        if (isWBLayout()) {
            if (isVerticalScreen) {
                //白板大
                int widthME = ScreenUtil.getScreenWidth(this);
                int heightME = ScreenUtil.getScreenHeight(this);
                int widthWeb = widthME;
                int heightWeb = (int) (widthWeb * 0.75);
                mVideoScale = getVideoScale();
                //视频小竖屏
                int sizeRate = 3;
                int videoWidth = widthME / sizeRate;
                int videoHeight = (int) (videoWidth * mVideoScale);
                setVideoViewSize(videoWidth, videoHeight);
                setMinViewSize(widthME, heightWeb, videoWidth, videoHeight);
            } else {
                //白板大
                int widthME = ScreenUtil.getScreenWidth(this);
                int heightME = ScreenUtil.getScreenHeight(this);
                mVideoScale = getVideoScale();
                //视频小横屏
                int sizeRate = 5;
                int videoWidth = widthME / sizeRate;
                int videoHeight = (int) (videoWidth * mVideoScale);
                setVideoViewSize(videoWidth, videoHeight);
                setMinViewSize(widthME, heightME, videoWidth, videoHeight);
            }
        } else {
            if (isVerticalScreen) {
                mVideoScale = getVideoScale();
                //bigLayout竖屏
                int videoWidth = ScreenUtil.getScreenWidth(this);
                int videoHeight = ScreenUtil.getScreenHeight(this);
                videoHeight = (int) (videoWidth * mVideoScale);
                setVideoViewSize(videoWidth, videoHeight);
                //白板小竖屏
                int widthME = videoWidth / 3;
                int heightME = (int) (widthME * 0.75);
                setMinViewSize(videoWidth, videoHeight, widthME, heightME);
            } else {
                mVideoScale = getVideoScale();
                //bigLayout横屏
                int videoWidth = ScreenUtil.getScreenWidth(this);
                int videoHeight = ScreenUtil.getScreenHeight(this);
                getRealVideoScale();
                setVideoViewSize(videoWidth, videoHeight);
                setViewSize(videoWidth, videoHeight, topContainer);
                //白板小横屏
                int widthME = videoWidth / 4;
                int heightME = (int) (widthME * 0.75);
                setMinViewSize(videoWidth, videoHeight, widthME, heightME);
            }
        }
    }

    /**
     * With video, the mini frame is placed at the bottom-right of the background area, inset by 5
     * dp. At 3 px per dp, a 1080x810 area with a 360x270 window gives margins of 1080-360-15 = 705
     * and 810-270-15 = 525. Without video it becomes a transparent 50 dp icon placed 20 dp from
     * the right and 40 dp from the bottom.
     */
    private void setMinViewSizeAndPos(int width_bg, int height_bg, int width_min, int height_min) {
        DebugLog.info("test surface ... setMinViewSizeAndPos start");
        if (mVodVideoView.hasVideo()) {
            isAudioPlay = false;
            minContainer.setBackgroundColor(Color.BLACK);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
            layoutParams1.setMargins(width_bg - width_min - ScreenUtil.dpToPx(this, 5), height_bg - height_min - ScreenUtil.dpToPx(this, 5), 0, 0);
            layoutParams1.width = width_min;
            layoutParams1.height = height_min;
            mDragFrameLayout.setLayoutParams(layoutParams1);
        } else {
            isAudioPlay = true;
            minContainer.setBackgroundColor(Color.parseColor("#00000000"));
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
            layoutParams1.setMargins(width_bg - ScreenUtil.dpToPx(this, 50) - ScreenUtil.dpToPx(this, 20), height_bg - ScreenUtil.dpToPx(this, 50) - ScreenUtil.dpToPx(this, 40), 0, 0);
            layoutParams1.width = ScreenUtil.dpToPx(this, 50);
            layoutParams1.height = ScreenUtil.dpToPx(this, 50);
            mDragFrameLayout.setLayoutParams(layoutParams1);
        }
        DebugLog.info("test surface ... setMinViewSizeAndPos end");
    }

    /**
     * Changes only the size of the mini frame and keeps its margins. If the previous state was the
     * audio icon and video has now appeared, it delegates to setMinViewSizeAndPos, because the
     * icon's position is not a valid place for a video window.
     */
    private void setMinViewSize(int width_bg, int height_bg, int width_min, int height_min) {

        DebugLog.info("test surface ... setMinViewSize start ");
        if (mVodVideoView.hasVideo()) {
            if (isAudioPlay) {
                isAudioPlay = false;
                setMinViewSizeAndPos(width_bg, height_bg, width_min, height_min);
                return;
            }
            minContainer.setBackgroundColor(Color.BLACK);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
            layoutParams1.setMargins(layoutParams1.leftMargin, layoutParams1.topMargin, layoutParams1.rightMargin, layoutParams1.bottomMargin);
            layoutParams1.width = width_min;
            layoutParams1.height = height_min;
            mDragFrameLayout.setLayoutParams(layoutParams1);
        } else {
            isAudioPlay = true;
            minContainer.setBackgroundColor(Color.parseColor("#00000000"));
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
            layoutParams1.setMargins(width_bg - ScreenUtil.dpToPx(this, 50) - ScreenUtil.dpToPx(this, 20), height_bg - ScreenUtil.dpToPx(this, 50) - ScreenUtil.dpToPx(this, 40), 0, 0);
            layoutParams1.width = ScreenUtil.dpToPx(this, 50);
            layoutParams1.height = ScreenUtil.dpToPx(this, 50);
            mDragFrameLayout.setLayoutParams(layoutParams1);
        }
        DebugLog.info("test surface ... setMinViewSize end");
    }

    /**
     * Fits the video inside the given box while keeping its aspect ratio; mRealVideoScale is width
     * over height. For a 1080x810 box (ratio 1.33) and 16:9 video (1.78), the box is narrower, so
     * the result is 1080 wide by 1080/1.78 = 607 high. For a 1920x1080 box and 4:3 video (1.33),
     * the box is wider, so the result is 1080*1.33 = 1440 wide by 1080 high.
     */
    private void setVideoViewSize(int width_bg, int height_bg) {
        double width_bg_dou = width_bg * 1.0;
        double height_bg_dou = height_bg * 1.0;
        double mRealVideoScale = 1.0 / getRealVideoScale();
        RelativeLayout.LayoutParams layoutParamsVideo = (RelativeLayout.LayoutParams) mVodVideoView.getLayoutParams();
        if (width_bg_dou / height_bg_dou > mRealVideoScale) {
            layoutParamsVideo.width = (int) (height_bg_dou * mRealVideoScale);
            layoutParamsVideo.height = height_bg;
        } else {
            layoutParamsVideo.width = width_bg;
            layoutParamsVideo.height = (int) (width_bg_dou / mRealVideoScale);
        }
        mVodVideoView.setLayoutParams(layoutParamsVideo);
    }

    /**
     * Casts to LinearLayout.LayoutParams, so the target must sit inside a LinearLayout or the cast
     * throws ClassCastException; here it is always topContainer.
     */
    private void setViewSize(int width, int height, ViewGroup view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }


    @Override
    protected void initEvent() {
        chatSendView.setOnClassClickLitener(new SLChatSendView.OnClassClickListener() {
            @Override
            public void onClassClick() {
                // If course data has not arrived yet, the dialog is built with the current product
                // value. reqCoursesData replaces this dialog once its response arrives.
                if (productListDialog == null) {
                    productListDialog = new CourseListDialog(SalePlayBackMainActivity.this, product);
                }
                productListDialog.show();
            }

        });
        // The lag toast showing means playback has stalled too long, so playback is paused and the
        // loading view gives way to the network error view.
        netWorkToastView.setOnShowingListener(new LagToastView.OnShowingListener() {
            @Override
            public void onShowing() {
                stopPlayEvent();
                loadingView.setVisibility(View.GONE);
                showVideoNetError();
            }
        });
        // The chat input stays visible only on the chat page. The chat and files fragments refresh
        // when their page is selected.
        mViewTab.setViewSelecteListener(new SLViewTab.PageSelectedListener() {
            @Override
            public void onPageSelected(int page) {
                if (page == 0) {
                    if (chatFragment != null) {
                        chatFragment.updateView();
                    }
                    isChatShow = true;
                } else if (page == 1) {
                    isChatShow = false;
                } else if (page == 2) {
                    if (filesFragment != null) {
                        filesFragment.updateView();
                    }
                    isChatShow = false;
                }
                updateChatSendView();
            }
        });
        mWhiteBoardView.setImageLoadListener(new WhiteBoardView.ImageLoadListener() {
            @Override
            public void onLoadFailedMsg(Exception e, String imgUrl) {
            }
        });
        errorView.setOnReloadViewListener(new SLErrorView.ErrorViewListener() {
            @Override
            public void onReloadBtnClick() {
                // Reload and continue do nothing for local play, and they only toast when there is
                // no network.
                if (StatusUtils.isLocalPlay()) {
                    return;
                }
                if (StatusUtils.isNetOk()) {
                    // startConnect sets isReconnect, and only the exhausted-retry path clears it.
                    // Reload therefore reconnects only after automatic retries have given up, and
                    // it simply hides the error view while they are still running.
                    if (!isReconnect) {
                        startConnect();
                    }
                    hideErrorView();
                } else {
                    Toast toast = Toast.makeText(SalePlayBackMainActivity.this, R.string.nonetworktip, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }

            @Override
            public void onContinuePlayClick() {
                if (StatusUtils.isLocalPlay()) {
                    return;
                }
                if (StatusUtils.isNetOk()) {
                    hideErrorView();
                    startPlayEvent();
                } else {
                    Toast toast = Toast.makeText(SalePlayBackMainActivity.this, R.string.nonetworktip, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }

            @Override
            public void onBackBtn() {
                if (!isVerticalScreen) {
                    setHandToRotate(true);
                } else {
                    finish();
                }
            }

            @Override
            public void onSwitchFullScreen() {
                switchFullScreen();
            }

            @Override
            public void onVideoNetBtnClick() {
                hideErrorView();
            }
        });
        // The three callbacks store network type codes in AppManager.netWorkType: 0 for mobile, 1
        // for Wi-Fi and -1 for disconnected. The chat and notice fragments are told whether the
        // network is usable.
        mNetWorkUtils.setListener(new NetworkStateListener() {
            @Override
            public void onMobileNetwork() {
                DebugLog.info("test for wifito4G onMobileNetwork ");
                AppManager.netWorkType = 0;
                if (chatFragment != null) {
                    chatFragment.setNetEnable(true);
                }
                if (noticeFragment != null) {
                    noticeFragment.setNetState(true);
                }
                if (filesFragment != null) {
                    filesFragment.updateView();
                }
                if (StatusUtils.isLocalPlay()) {
                    return;
                }

                mPlayBackControllerView.unmask();
                // A visible play button means the user had already paused, so the later
                // mobile-data check must not count this as a network pause.
                if (mPreparePlayButton.getVisibility() == View.VISIBLE) {
                    isPauseForUser = true;
                    DebugLog.info("test for wifito4G isPauseForNet = true");
                }
                // After a 500 ms delay, playback may continue on mobile data for free-play users
                // or when Wi-Fi-only play is off. Otherwise playback stops and the 4G error view
                // shows; isPauseForNet is set only if the video was running, so a later Wi-Fi
                // switch can resume it.
                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StatusUtils.isFreePlayUser() || !StatusUtils.isOnlyWifiPlay()) {
                            if (isReconnect) {
                                hideErrorView();
                            }
                            if (isInitRecord) {
                                CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());
                            }
                        } else {
                            DebugLog.info("test for wifito4G onMobileNetwork isFree=" + StatusUtils.isFreePlayUser() + " isOnyWify=" + StatusUtils.isOnlyWifiPlay());
                            if(mPreparePlayButton.getVisibility() == View.INVISIBLE){
                                isPauseForNet = true;
                                DebugLog.info("test for wifito4G isPauseForNet = true");
                            }
                            stopPlayEvent();
                            showErrorViewFor4G();
                        }
                    }
                }, 500);
            }

            @Override
            public void onWifiNetwork() {

                // The toast shows only when the type actually changes to Wi-Fi, not on a repeated
                // Wi-Fi callback.
                if (AppManager.netWorkType != 1) {
                    showToast(R.string.switchWifi);
                }
                AppManager.netWorkType = 1;
                if (chatFragment != null) {
                    chatFragment.setNetEnable(true);
                }
                if (noticeFragment != null) {
                    noticeFragment.setNetState(true);
                }
                if (filesFragment != null) {
                    filesFragment.updateView();
                }
                if (StatusUtils.isLocalPlay()) {
                    return;
                }
                // A pending reconnect hides the error view. A stopped video is restarted only if
                // the stop came from the network rule, so a user's own pause is kept.
                if (isReconnect) {
                    hideErrorView();
                    if (mVodVideoView != null && !mVodVideoView.isPlaying()) {
                        if(isPauseForNet){
                            startPlayEvent();
                        }
                    }
                }
                mPlayBackControllerView.unmask();
                // Once the record is initialised, the current driver time is saved as cached
                // progress on every Wi-Fi callback.
                if (isInitRecord) {
                    CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());
                    if (StatusUtils.isFreePlayUser()) {
                        if (downTime != null) {
                            Date date = new Date(System.currentTimeMillis());
                            if (date.getTime() - downTime.getTime() < 1000) {
                                downTime = null;
                                return;
                            }
                        } else {
                            downTime = new Date(System.currentTimeMillis());
                        }
                    }
                }
            }

            @Override
            public void onDisconnect() {
                AppManager.netWorkType = -1;
                if (chatFragment != null) {
                    chatFragment.setNetEnable(false);
                }
                if (noticeFragment != null) {
                    noticeFragment.setNetState(false);
                }
                if (StatusUtils.isLocalPlay()) {
                    return;
                }
                if (netWorkToastView != null) {
                    netWorkToastView.reset();
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (mVodVideoView.isPlaying()) {
                    isStopForNet = true;
                }
                mPlayBackDriver.stopSeekTime();
                mVodVideoView.pause();
                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showErrorViewForNoNetWork();
                    }
                }, 3000);
            }
        });
        mGKReceiver.setOnGKReceiverListener(new GKReceiver.OnGKReceiverListener() {
            @Override
            public void onNetWorkTypeListener(int netWorkType, boolean isOnlyWifyPlay) {
                DebugLog.info("test for wifito4G onNetWorkTypeListener netWorkType=" + netWorkType + " isOnlyWifiPlay=" + isOnlyWifyPlay);
                // The network settings from the broadcast are written into the ParamModule before
                // checkNet reads the policy again.
                AppManager.getParamModule().setNetWorkType(netWorkType);
                AppManager.getParamModule().setOnlyWifyPlay(isOnlyWifyPlay);
                AppManager.netWorkType = mNetWorkUtils.getNetworkType();
                if (!checkNet()) return;
            }

            @Override
            public void onKickOutTypeListener() {
                showToast(R.string.loginvodother);
                if (!isVerticalScreen) {
                    setHandToRotate(true);
                    mainUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    finish();
                }
            }

            @Override
            public void onResumeNotify() {
                // A download broadcast sets isShowFileDown. onResumePlay runs while the flag is
                // still set, so it keeps the stop and pause flags, and the flag is cleared
                // afterwards.
                onResumePlay();
                if (isShowFileDown) {
                    isShowFileDown = false;
                }
            }
        });
        mWhiteBoardView.setOnWhiteBoardViewListener(new WhiteBoardView.OnWhiteBoardViewListener() {
            @Override
            public void onPageDoubleClick() {
                // Double-tapping a whiteboard page toggles full screen.
                switchFullScreen();
            }

            @Override
            public void onPageClick() {
            }

            @Override
            public void onImageSizeChange(int height, int width) {
            }

            @Override
            public void onPageIdGet(String pageId) {
            }
        });
        contolerView.setOnViewClickListene(new ContolerView.ViewClickListener() {
            @Override
            public void onViewClick() {
                // While locked, a tap only shows or hides the lock button and restarts the
                // auto-hide timer when the button appears. Otherwise a tap toggles all controls.
                if (mLockButton.isSelected()) {
                    if (mLockButton.getVisibility() == View.VISIBLE) {
                        mLockButton.setVisibility(View.INVISIBLE);
                    } else {
                        mLockButton.setVisibility(View.VISIBLE);
                        startTimeDelay();
                    }
                    return;
                }
                if (isHidenAllView) {
                    showAllView();
                } else {
                    hideAllView();
                }
            }

            @Override
            public void onViewDoubleClick() {
                if (mLockButton.isSelected()) {
                    return;
                }
                // A double tap toggles play and pause based on the driver's isStop flag, and is
                // ignored while locked.
                if (mPlayBackDriver.isStop) {
                    startPlayEvent();
                } else {
                    stopPlayEvent();
                }
            }
        });
        contolerView.setSeekSecondListener(new ContolerView.SeekListener() {
            @Override
            public void onSeekSecond(int second) {
                // The gesture target is clamped to the range 0 to max seek before the bar and time
                // label update. No seek happens until onSeekFinish.
                if (second < 0) {
                    mPlayBackControllerView.setSeekProgress(0);
                } else if (second > mPlayBackControllerView.getMaxSeek()) {
                    mPlayBackControllerView.setSeekProgress(mPlayBackControllerView.getMaxSeek());
                } else {
                    mPlayBackControllerView.setSeekProgress(second);
                }
                String startTime = PlayDataUtils.getTimeByStartTimeAndSeconds(mPlayBackControllerView.getSeekValue());
                mPlayBackControllerView.setStartTime(startTime);
            }

            @Override
            public void onStart() {
                // Auto-hide stops and onPlayTime updates are ignored while the gesture runs, so
                // the progress bar does not jump under the finger.
                stopTimeDelay();
                isScrollerView = true;
                if (netWorkToastView != null) {
                    netWorkToastView.reset();
                }
            }

            @Override
            public void onSeekFinish() {
                int second = mPlayBackControllerView.getSeekValue();
                if (second < 0) {
                    mPlayBackControllerView.setSeekProgress(0);
                } else if (second > mPlayBackControllerView.getMaxSeek() - 5) {
                    mPlayBackControllerView.setSeekProgress(mPlayBackControllerView.getMaxSeek());
                    stopPlayEvent();
                } else {
                    mPlayBackControllerView.mask();
                    startTimeDelay();
                    mPlayBackDriver.playSpeed = mCurSpeedValue;
                    mPlayBackDriver.PreSeekPlay(mPlayBackControllerView.getSeekValue());
                    String startTime = PlayDataUtils.getTimeByStartTimeAndSeconds(mPlayBackControllerView.getSeekValue());
                    mPlayBackControllerView.setStartTime(startTime);
                }
                isScrollerView = false;
                if (netWorkToastView != null) {
                    netWorkToastView.reset();
                }
            }
        });
        mPreparePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayBackDriver.isStop = false;
                isPauseForNet = false;
                isPauseForUser = false;
                UIUtils.setInVisable(mPreparePlayButton);
                // Pressing play at 5 s or less before the end restarts from zero. With max 3600
                // and progress 3595, playback restarts at 0.
                if (mPlayBackControllerView.getSeekValue() >= (mPlayBackControllerView.getMaxSeek() - 5)) {
                    //重头播放
                    mPlayBackControllerView.setSeekProgress(0);
                    contolerView.setCurrentTime(0);
                    mPlayBackDriver.setVideoCurrentTime(0);
                }
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                mPlayBackControllerView.setPlay(true);
            }
        });
        mVodTopBar.setOnVodToolBarLinstener(new SaleVodTopBar.OnVodTopBarListener() {
            public void onClick() {

            }

            public void onFullScreenClick() {

            }

            @Override
            public void onLeftBtnClick() {
                if (!isVerticalScreen) {
                    setHandToRotate(true);
                } else {
                    finish();
                }
            }

            // Toggling danmu only changes the visibility rule; updateDanmuView still keeps the
            // overlay hidden in portrait.
            @Override
            public void onDanMuClick(boolean isOpen) {
                startTimeDelay();
                isOpenDanmu = isOpen;
                if (isOpenDanmu) {
                    showToast(R.string.opendanmu);
                } else {
                    showToast(R.string.closedanmu);
                }
                updateDanmuView();
            }

            @Override
            public void assentsClick() {
                startTimeDelay();
                showRqCodeDialog();
            }

            @Override
            public void onMoreClick() {
                startTimeDelay();
                // In landscape the controls hide so the settings panel does not overlap them.
                playBackSetManager.show(isVerticalScreen);
                if (!isVerticalScreen) hideAllView();
            }
        });
        mLockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locking stops rotation, hides the controls and disables gestures, and unlocking
                // reverses all three. The lock button itself stays visible in both cases.
                mLockButton.setSelected(!mLockButton.isSelected());
                if (mLockButton.isSelected()) {
                    enableOrientationListener(false);
                    hideAllView();
                    contolerView.setCanControl(false);
                } else {
                    enableOrientationListener(true);
                    showAllView();
                    contolerView.setCanControl(true);
                }
                mLockButton.setVisibility(View.VISIBLE);
            }
        });
        playBackSetManager.setPlaybackListener(new PlaybackListener() {
            @Override
            public void onSmallWindowOpen(boolean isOpen) {
                if (isOpen) {
                    isShowMiniLayout = true;
                    minlayout.setVisibility(View.VISIBLE);
                    showToast(R.string.sl_openminview);
                } else {
                    isShowMiniLayout = false;
                    minlayout.setVisibility(View.GONE);
                    showToast(R.string.sl_closeminview);
                }
            }

            @Override
            public void onCanPlayBack(boolean isOpen) {
                // The cache stores the inverse of isOpen, which onStop and onResume read to decide
                // whether to pause in the background.
                CacheData.getInstance().setNotSupportBackPlay(!isOpen);
                if (isOpen) {
                    showToast(R.string.openbackplay);
                } else {
                    showToast(R.string.closebackplay);
                }
            }
        });
        sideSlipPopView.setSpeedListener(new SideslipPopup.PlaySpeedListener() {
            @Override
            public void onPlaySpeed(float playSpeed, boolean isVideoPlayBack) {
                // The panel value is shown on the bar and cached by name, then converted to the
                // real speed. PreSeekPlay at the current time restarts the segment so the new
                // speed takes effect.
                mPlayBackControllerView.setSpeedValue(playSpeed);
                String playSpeedNever = SpeedConvertUtil.getSpeedName(playSpeed);
                CacheData.getInstance().addSpeedCacheData(playSpeedNever);
                mCurSpeedValue = SpeedConvertUtil.getRealSpeedValue(playSpeed);
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                if (SetConfigHandler.isOpenPlaySpeedLog()) {
                    ReportLogUtils.reportLog("切换了" + playSpeedNever + "倍速");
                }
            }
        });
        sideSlipPopView.setBackworkListener(new SideslipPopup.CanPlayBackListener() {
            @Override
            public void onCanPlayBack(boolean isOpen, boolean isLBack) {
                CacheData.getInstance().setNotSupportBackPlay(!isOpen);
                if (isOpen) {
                    showToast(R.string.openbackplay);
                } else {
                    showToast(R.string.closebackplay);
                }
            }
        });
        sideSlipPopView.setWindowListener(new SideslipPopup.WindowOpenListener() {
            @Override
            public void onWindowOpen(boolean isOpen, boolean isLight) {
                if (isOpen) {
                    isShowMiniLayout = true;
                    minlayout.setVisibility(View.VISIBLE);
                    if (isLight) {
                        showToast(R.string.openminview);
                    }
                } else {
                    isShowMiniLayout = false;
                    minlayout.setVisibility(View.GONE);
                    if (isLight) {
                        showToast(R.string.closeminview);
                    }
                }
            }
        });
        mDragFrameLayout.setDragFrameListener(new DragFrameListener() {
            @Override
            public void dragMoving() {
                hideAllView();
            }

            @Override
            public void onClick() {

                // Tapping the mini frame swaps the layouts only while video is shown, and taps
                // within 2000 ms of the last one are ignored.
                if(!mVodVideoView.isVideoShow()){
                    return;
                }
                if (!ButtonUtils.isFastDoubleClick(2000)) {
                    if (isWBLayout()) {
                        switchVideoLayout();
                    } else {
                        switchWBLayout();
                    }
                }
                startTimeDelay();
            }

            @Override
            public void dragMoveEnd() {

            }

            @Override
            public void onDown() {

            }
        });
        mVodVideoView.setIVodViewListener(new SaleVodVideoView.IVodViewListener() {

            @Override
            public void onSuccess() {
                recordVideoBufferTimerUtils.start();
                curVideoBuffer = 0;
                loadingView.setVisibility(View.GONE);
                mPlayBackDriver.beginBackPlayWB();
                mPlayBackControllerView.unmask();
                if (hasPPTShapes() && !isMediaDeskShare) {
                    if (isShowMiniLayout && minlayout.getVisibility() == View.GONE) {
                        minlayout.setVisibility(View.VISIBLE);
                        playBackSetManager.setSmallWindowOpen(true);
                        switchWBLayout();
                    }
                    sideSlipPopView.setSmallWindowEnabled(true);
                    playBackSetManager.setCompactMode(true);
                    if (!mVodVideoView.hasVideo() && !isWBLayout()) {
                        minlayout.setVisibility(View.GONE);
                        switchWBLayout();
                    } else {
                        // The video surface is paused and restarted around the resize, so the
                        // stream is not drawn into a view that is changing size.
                        mVodVideoView.pauseForChange();
                        updateLayoutForMedia();
                        mVodVideoView.startForChange();
                    }
                } else {
                    if (mVodVideoView.hasVideo()) {
                        switchVideoLayout();
                        minlayout.setVisibility(View.GONE);
                        sideSlipPopView.setSmallWindowEnabled(false);
                        playBackSetManager.setCompactMode(false);
                    } else {
                        switchWBLayout();
                        minlayout.setVisibility(View.VISIBLE);
                        sideSlipPopView.setSmallWindowEnabled(true);
                        playBackSetManager.setCompactMode(true);
                        updateLayout();
                    }
                }
                if (isAudioPlay()) {
                    minlayout.setVisibility(View.GONE);
                    audioplayview.setVisibility(View.VISIBLE);
                } else {
                    audioplayview.setVisibility(View.GONE);
                }
                // Decides the final compact mode and overrides what the branches above set:
                // compact only when slides exist, there is no desk share and video is present.
                if (!isMediaDeskShare && hasPPTShapes()) {
                    playBackSetManager.setCompactMode(mVodVideoView.hasVideo());
                } else {
                    playBackSetManager.setCompactMode(false);
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccessForCache() {
                recordVideoBufferTimerUtils.start();
                mPlayBackDriver.beginBackPlayWB();
                mPlayBackControllerView.unmask();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onLoading() {
                mPlayBackControllerView.mask();
                // The loading view is requested with a 2000 ms delay, and the controls are masked
                // until a success or error callback unmasks them.
                loadingView.setVisibilityDelayed(View.VISIBLE, 2000);
            }

            @Override
            public void onError(int extra_code, String msg) {
                loadingView.setVisibility(View.GONE);
                mPlayBackControllerView.unmask();
                // On an error while the play type handler reports its first type, the handler
                // moves to the next type and playback restarts. Errors in other modes only clear
                // the loading state.
                if (playTypeHandler != null && playTypeHandler.isXunLei()) {
                    if (SetConfigHandler.isOpenPlaySpeedLog()) {
                        ReportLogUtils.reportLog("vodplay|xunlei|baishan");
                    }
                    playTypeHandler.switchBaiShan();
                    playTypeHandler.switchNext();
                    stopPlayEvent();
                    startPlayEvent();
                }
            }

            @Override
            public void onBufferListener(int bufferPercent) {
                // Buffer progress is shifted by the segment start, so a segment starting at 600
                // with a buffer value of 30 marks 630 on the whole-class bar.
                long position = (bufferPercent + playTimeForVideoStartTime);
                if (mPlayBackControllerView != null) {
                    mPlayBackControllerView.setBufferUpdate((int) position);
                }
            }

            @Override
            public void onStuck() {
                // Stalls are ignored for local files and after a user stop. The driver clock
                // pauses so the whiteboard does not run ahead of the video, and the lag toast
                // starts unless an error view is already showing.
                if (isLocal()) return;
                if (mPlayBackDriver.isStop) return;
                loadingView.setVisibility(View.VISIBLE);
                if (errorView.getVisibility() != View.VISIBLE) {
                    netWorkToastView.show();
                    mPlayBackDriver.pauseTime();
                }

            }

            @Override
            public void onContinue() {
                if (isLocal()) return;
                if (mPlayBackDriver.isStop) return;
                loadingView.setVisibility(View.GONE);
                // Only a clock paused by onStuck is resumed here, and then the lag toast is
                // dismissed.
                if (mPlayBackDriver.isPauseTime()) {
                    netWorkToastView.dismiss();
                    mPlayBackDriver.resumeTime();
                }
            }
        });
        mPlayBackControllerView.setOnPlayBackControllerListener(new BottomControlCallback() {
            // Progress when the drag started. onSeekChange compares it with the new value to show
            // a backward or forward icon.
            private int curTime = 0;

            @Override
            public void onEnlargeListener() {//点击全屏
                switchFullScreen();
            }

            @Override
            public void onNarrowListener() {//点击小屏

                switchFullScreen();
            }

            @Override
            public void onPlayClick() {//点击播放
                // Play and pause presses are ignored while the loading view is visible.
                if (isLoadingView()) return;
                startTimeDelay();
                startPlayEvent();
            }

            @Override
            public void onStopClick() {//点击暂停

                if (isLoadingView()) return;
                startTimeDelay();
                stopPlayEvent();
            }

            @Override
            public void onEndSeek(int seekTarget) {

                // Releasing the bar seeks the driver to the target, hides the seek preview,
                // re-enables gestures and moves the chat timeline to the same second.
                if (mSeekDetailView == null) return;
                mPlayBackControllerView.mask();
                startTimeDelay();
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                mPlayBackDriver.PreSeekPlay(seekTarget);
                mSeekDetailView.setVisibility(View.INVISIBLE);
                contolerView.setSeekEnabled(true);
                String startTime = PlayDataUtils.getTimeByStartTimeAndSeconds(seekTarget);
                mPlayBackControllerView.setStartTime(startTime);
                contolerView.setCurrentTime(seekTarget);
                chatFragment.updateTimeView(seekTarget);
                netWorkToastView.reset();
                curVideoBuffer = 0;
            }

            @Override
            public void onStartSeek() {

                stopTimeDelay();
                if (mSeekDetailView == null) return;
                curTime = mPlayBackControllerView.getSeekValue();
                // The driver clock stops during the drag so onPlayTime does not move the bar away
                // from the finger.
                mPlayBackDriver.stopSeekTime();
                contolerView.setSeekEnabled(false);
                mSeekDetailView.setVisibility(View.VISIBLE);
                netWorkToastView.reset();
            }

            @Override
            public void onSeekChange(int progress) {
                String startTime = TimeUtils.getTimeByStartTimeAndSeconds(null, progress);
                if (mSeekDetailView == null) return;
                mSeekDetailView.setStartTime(startTime);
                mSeekDetailView.setProgressBarValue(progress);
                mSeekDetailView.setSeekIconType(curTime > progress);
            }

            @Override
            public void onSpeedClick() {

                if (isLoadingView()) return;
                startTimeDelay();
                if (!isVerticalScreen) {
                    hideAllView();
                }
                speedManager.show(isVerticalScreen);
            }

            @Override
            public void onPinglunClick() {

                startTimeDelay();
                if (UIUtils.isNoNetWorkTip(mContext)) return;
                // Evaluation does nothing offline or when unsupported. The Koo customer with an
                // evaluate URL gets an in-app dialog; every other case sends the evaluation
                // broadcast.
                if (!AppManager.getParamModule().isSupportEvaluate()) return;
                if (StatusUtils.isCustomerKoo()) {
                    if (StrUtils.isBlank(AppManager.getParamModule().getEvaluateUrl())) {
                        notifyShowEvaluteView();
                    } else {
                        EvaluteViewDialog dialog = new EvaluteViewDialog(
                                SalePlayBackMainActivity.this,
                                AppManager.getParamModule().getEvaluateUrl());
                        dialog.show();
                    }
                } else {
                    notifyShowEvaluteView();
                }
            }

            @Override
            public void onQuiteBack(int secondes) {

                // Jumps back by the given seconds from the bar position, so 100 with a step of 15
                // seeks to 85 through onSeekTo, which clamps negative results to 0.
                int c = mPlayBackControllerView.getSeekValue() - secondes;
                onSeekTo(c);
                startTimeDelay();
            }
        });
        speedManager.setSpeedListener(new SpeedListener() {

            @Override
            public void onSpeedSelect(float speed) {
                // Same speed-change path as the side popup: show the panel value, cache its name,
                // convert it to the real speed and restart at the current time.
                netWorkToastView.reset();

                mPlayBackControllerView.setSpeedValue(speed);
                String playSpeedNever = SpeedConvertUtil.getSpeedName(speed);
                CacheData.getInstance().addSpeedCacheData(playSpeedNever);
                mCurSpeedValue = SpeedConvertUtil.getRealSpeedValue(speed);
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                if (SetConfigHandler.isOpenPlaySpeedLog()) {
                    ReportLogUtils.reportLog("切换了" + playSpeedNever + "倍速");
                }
            }
        });

        // Driver callbacks may arrive off the main thread, so every view update is posted through
        // mainUIHandler or runOnUiThread.
        mPlayBackDriver.setOnPlayBackDriverListener(new PlayBackDriver.OnPlayBackDriverListener() {
            @Override
            public void onShapeUpdate(final Map<String, Object> shapesObj, final boolean isSeek) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shape updates from a seek are drawn with the second flag false, and
                        // ordinary playback updates with it true.
                        mWhiteBoardView.setPaintData(shapesObj, !isSeek);
                    }
                });
            }

            @Override
            public void onPlayBackOver() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVodVideoView.stop();
                        if (isInitRecord) {
                            // The replay button shows at the end only after initRecord; before
                            // that, only the video is stopped.
                            UIUtils.setVisable(mPreparePlayButton);
                        }
                        mPlayBackControllerView.setPlay(false);
                        mPlayBackControllerView.unmask();
                    }
                });

            }

            @Override
            public void onPlayTime(final String startTime, final String endTime, final long currentPlayTime) {
                // Ticks are dropped while the user drags the seek gesture view, so the bar stays
                // under the finger.
                if (isScrollerView) return;
                DebugLog.info("onPlayTime=" + currentPlayTime);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPlayBackControllerView.setStartTime(startTime);
                        mPlayBackControllerView.setEndTime(endTime);
                        mSeekDetailView.setEndTime(endTime);
                        mPlayBackControllerView.setSeekProgress((int) currentPlayTime);
                        contolerView.setCurrentTime((int) currentPlayTime);
                        chatFragment.updateTimeView((int) currentPlayTime);
                        mVodVideoView.getCurrentPosition();
                    }
                });
            }

            @Override
            public void onShapesRq(String pageId) {
                // Shape pages are requested from the online client when it exists, otherwise from
                // the local cache client.
                if (mPlayBackConnectClient != null) {
                    mPlayBackConnectClient.getShapeByPage(pageId);
                } else if (mLocalCacheClient != null) {
                    mLocalCacheClient.getShapeByPage(pageId);
                }
            }

            @Override
            public void onStopMedia() {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mVodVideoView.pause();
                    }
                });
            }

            @Override
            public void onStartMedia(final String streamName, final long currentPlayTime, final long startTime) {

                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The driver asks for a segment to start. It is held back when the
                        // activity is stopped with background play off, marked to play on resume.
                        // It is also held back after a background connection error while the app
                        // is still in the background or paused. It starts only when no network
                        // pause, visible error view or user pause blocks it.
                        String url = getPlayUrl(streamName);
                        playTimeForVideoStartTime = (startTime);
                        if (isActivityStop && CacheData.getInstance().isNotSupportBackPlay()) {
                            MediaStatus.isNeedPlay = true;
                            mPlayBackDriver.stopSeekTime();
                            DebugLog.info("test for wifito4G onStartMedia 不播放 不支持 isPauseForNet=" + isPauseForNet);
                        } else if (isStopByBackNetError && (ScreenUtils.isBackground(SalePlayBackMainActivity.this) || isActivityPause)) {
                            DebugLog.info("test for wifito4G onStartMedia 不播放 后台 isPauseForNet=" + isPauseForNet);
                        } else if (!isPauseForNet && (errorView.getVisibility() != View.VISIBLE) && !isPauseForUser) {
                            try {
                                DebugLog.info("test for wifito4G onStartMedia 开始播放 isPauseForNet=" + isPauseForNet);
                                isPauseForNet = false;
                                isPauseForUser = false;
                                loadingView.setVisibilityDelayed(View.VISIBLE, 2000);
                                mVodVideoView.start(url, currentPlayTime, mCurSpeedValue);
                                mPlayBackControllerView.setPlay(true);
                                UIUtils.setInVisable(mPreparePlayButton);
                            } catch (Exception e) {
                                DebugLog.error(e.getMessage());
                            }
                        } else {
                            DebugLog.info("test for wifito4G onStartMedia 不播放 isPauseForNet=" + isPauseForNet);
                        }
                        // The background error flag is cleared once it has blocked a start while
                        // still in the background, so a later start can go ahead.
                        if (isStopByBackNetError && ScreenUtils.isBackground(SalePlayBackMainActivity.this)) {
                            isStopByBackNetError = false;
                        }
                    }
                });
            }

            @Override
            public void onShowPage(final String pageId) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.jumpToAppointPage(pageId);
                    }
                });
            }

            @Override
            public void onClearShape(final String pageId) {

                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.clearShapesFromPage(pageId);
                    }
                });
            }

            @Override
            public void onLaserPen(final Map<String, Object> laserPenInfo) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.setLaserPenData(laserPenInfo);
                    }
                });
            }

            @Override
            public void onStopPlay() {

            }

            @Override
            public void onClearAllDocShape() {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.clearShapes();
                    }
                });
            }

            @Override
            public void onMediaPlayType(final boolean isDesk) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read by onSuccess to decide whether slides should take the big view.
                        isMediaDeskShare = isDesk;
                    }
                });
            }
        });
    }

    private void printRoomLog() {
        DebugLog.info("version:" + KooVersion.getFullVersion());
        DebugLog.info("classId:" + mClassModule.getClassId());
        DebugLog.info("username:" + mClassModule.getUserName());
        DebugLog.info("userType:" + mClassModule.getUserType());
        DebugLog.info("customer:" + AppManager.getParamModule().getCustomer());
        DebugLog.info("sep:" + AppManager.getParamModule().getSep());
        if (AppManager.getParamModule().isNeibu()) {
            showToast(KooVersion.getFullVersion() + " " + mClassModule.getClassId());
        }
    }

    /**
     * Clears both pause reasons and the lag toast before restarting. A position within the last 5
     * s is reset to zero, so pressing play at the end replays from the start.
     */
    private void startPlayEvent() {
        netWorkToastView.reset();
        DebugLog.info("test for wifito4G startPlayEvent");
        isPauseForNet = false;
        isPauseForUser = false;
        mPlayBackDriver.isStop = false;
        startTimeDelay();
        if (mPlayBackControllerView.getSeekValue() >= (mPlayBackControllerView.getMaxSeek() - 5)) {
            //重头播放
            mPlayBackControllerView.setSeekProgress(0);
            contolerView.setCurrentTime(0);
            mPlayBackDriver.setVideoCurrentTime(0);
        }
        mPlayBackDriver.playSpeed = mCurSpeedValue;
        mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
        mPlayBackControllerView.setPlay(true);
    }

    /**
     * Stops the driver clock and the video together so the whiteboard freezes at the same second,
     * then shows the play button.
     */
    private void stopPlayEvent() {
        netWorkToastView.reset();
        DebugLog.info("test for wifito4G stopPlayEvent");
        mPlayBackDriver.isStop = true;
        startTimeDelay();
        mPlayBackDriver.stopSeekTime();
        mVodVideoView.pause();
        loadingView.setVisibility(View.GONE);
        UIUtils.setVisable(mPreparePlayButton);
        mPlayBackControllerView.setPlay(false);
    }

    @Override
    public void onBackPressed() {
        // In landscape with the lock on, back only shows a hint. Otherwise back leaves landscape
        // first and closes the activity only from portrait.
        if (!isVerticalScreen && mLockButton.isSelected()) {
            ToastUtil.showShort(this, R.string.pressbackforlock);
            return;
        }
        if (!isVerticalScreen) {
            setHandToRotate(true);
        } else {
            mPlayBackDriver.stopSeekTime();
            mVodVideoView.pause();
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        isActivityPause = false;
        mVodVideoView.setPauseActivity(false);
        // Coming back from a stop, a failed network policy check for online play skips the resume
        // and only clears the stop flag.
        if (isActivityStop) {
            if (!checkNet() && !StatusUtils.isLocalPlay()) {
                isActivityStop = false;
                return;
            }
        }
        // Resumes from the driver's current time only when background play was disabled or the
        // alarm interrupted, and only if a pause was recorded as needing resume.
        if (CacheData.getInstance().isNotSupportBackPlay() || isInterruptByOther) {
            mPlayBackDriver.playSpeed = mCurSpeedValue;
            if (netWorkToastView != null) {
                netWorkToastView.reset();
            }
            if (MediaStatus.isNeedPlay) {
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
            }
            MediaStatus.isNeedPlay = false;
        }
        isActivityStop = false;
    }

    /**
     * Same resume logic as onResume, run on the receiver's resume notice. While a file download
     * was started, the pause and stop flags are kept so onStartMedia stays blocked.
     */
    private void onResumePlay() {
        if (!isShowFileDown) {
            isActivityPause = false;
        }
        if (isActivityStop) {
            if (!checkNet() && !StatusUtils.isLocalPlay()) {
                isActivityStop = false;
                return;
            }
        }
        if (CacheData.getInstance().isNotSupportBackPlay() || isInterruptByOther) {
            mPlayBackDriver.playSpeed = mCurSpeedValue;
            if (MediaStatus.isNeedPlay) {
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
            }
            MediaStatus.isNeedPlay = false;
        }
        if (!isShowFileDown) {
            isActivityStop = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityStop = true;
        if (barrageView != null) {
            barrageView.clearBarrages();
        }
        if (chatFragment != null) {
            chatFragment.stopAudio();
        }
        // With background play allowed, the video keeps running. Otherwise it is paused, and the
        // need to resume is recorded only if it was actually playing.
        if (!CacheData.getInstance().isNotSupportBackPlay()) return;
        if (mVodVideoView.isPlaying()) {
            MediaStatus.isNeedPlay = true;
        }
        mPlayBackDriver.stopSeekTime();
        mVodVideoView.pause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPause = true;
        mVodVideoView.setPauseActivity(true);
        // A finishing activity is torn down at pause time instead of waiting for onDestroy.
        // releaseAll's guard makes the later call do nothing.
        if (isFinishing()) {
            releaseAll();
        }
    }

    @Override
    protected void onDestroy() {
        isActivityStop = false;
        releaseAll();
        super.onDestroy();
    }

    private void releaseAll() {
        // onPause and onDestroy can both reach this method, and the guard ensures the receivers
        // are unregistered only once; unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        if (isDestory) {
            return;
        }
        isDestory = true;
        mPlayBackDriver.stopSeekTime();
        mVodVideoView.pause();
        if (chatFragment != null) {
            chatFragment.stopAudio();
        }
        if (mPlayBackConnectClient != null) {
            mPlayBackConnectClient.release();
        }
        if (mLocalCacheClient != null) {
            mLocalCacheClient.release();
        }
        if (mPlayBackDriver != null) {
            mPlayBackDriver.release();
        }
        if (mVodVideoView != null) {
            mVodVideoView.release();
        }
        if (mWhiteBoardView != null) {
            mWhiteBoardView.release();
        }
        if (mNetWorkUtils != null) {
            mNetWorkUtils.stop();
        }
        MediaStatus.isNeedPlay = false;
        // Before the report is sent, the last driver time is saved so the next launch resumes from
        // it.
        CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());
        reportPro();
        if (mNetWorkUtils != null) {
            mNetWorkUtils.stop();
        }
        mGKReceiver.onDestory(this);
        quiteBroadcast();
        AlarmReceiver.stop();
        unregisterReceiver(mMessageReceiver);
        stopTimeDelay();
    }

    /**
     * Online only. A failed request retries every 2 s until it succeeds or the activity is
     * destroyed. On success the origin field of the JSON reply is stored as the report IP, and an
     * empty string is stored if the reply does not parse.
     */
    private void initGetIpServer() {
        if (!isLocal()) {
            HttpHelper.getInstance().request(GK.getConfigurationVal(ConfigType.getUserIpUrl), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestory) {
                                initGetIpServer();
                            }
                        }
                    }, 2000);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // OkHttp delivers this on its own worker thread, and string() consumes the
                    // body, so it can be read only once.
                    String strObj = response.body().string();
                    String ipUrl = "";
                    try {
                        JSONObject jsonObject = new JSONObject(strObj);
                        ipUrl = jsonObject.optString("origin");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserVodReport.getInstance().setIp(ipUrl);
                }
            });
        }
    }

    private void initServer() {
        if (!isLocal()) {
            mServerHandler = new PlayBackServerHandler();
            // When the server lookup finishes, the first connection starts. Error codes 0, 1 and 2
            // each show their own message and any other code shows a fallback; every error closes
            // the activity.
            mServerHandler.setIServerHandlerListener(new PlayBackServerHandler.IServerHandlerListener() {
                @Override
                public void onHandlerOver() {
                    startConnect();
                }

                @Override
                public void onHandlerError(int code, String msg) {
                    DebugLog.info(code + msg);
                    if (code == 0) {
                        Toast toast = Toast.makeText(SalePlayBackMainActivity.this, R.string.recodernostart, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);

                    } else if (code == 1) {
                        Toast toast = Toast.makeText(SalePlayBackMainActivity.this, R.string.classoverdue, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    } else if (code == 2) {
                        Toast toast = Toast.makeText(SalePlayBackMainActivity.this, R.string.classrecoding, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);

                    } else {
                        Toast toast = Toast.makeText(SalePlayBackMainActivity.this, R.string.classnoexist, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                    finish();
                }
            });
            mServerHandler.initServer(mClassModule.getClassId());
        } else {
            // Local mode has no address lookup and reads straight from the cache folder.
            initLocalServer();
        }
    }


    private void initLocalServer() {
        startLocalConnect();
    }

    /**
     * Does nothing after teardown or a kick-out. It takes the next proxy address, and stops
     * quietly when none remain. The parameter set includes rc, so reconnects after playBackInfo
     * send "RC".
     */
    private void startConnect() {
        if(isDestory){
            return;
        }
        if (isKickOut) return;
        isReconnect = true;
        AddrModule proxyAddr = mServerHandler.getmProxyAddrListManager().getNextAddr();
        if (proxyAddr == null) {
            return;
        }
        mPlayBackConnectClient = (PlayBackConnectClient) PlayBackConnectClient.builder()
                .address(proxyAddr.getIp(), proxyAddr.getPort(), "vod")
                .param("ClassID", mClassModule.getClassId())
                .param("UserDBID", mClassModule.getWebId())
                .param("userType", mClassModule.getUserType())
                .param("ClientType", "31")
                .param("UserInfo", mClassModule.getEncryKey())
                .param("UserName", mClassModule.getUserName())
                .param("SysInfo", "android")
                .param("sysVer", "android " + Build.VERSION.RELEASE)
                .param("browserInfo", "")
                .param("customer", AppManager.getParamModule().getCustomer())
                .param("localIp", "")
                .param("appType", "app")
                .param("devInfo", android.os.Build.MODEL)
                .param("RC", rc)
                .param("UserInfoSEx", AppManager.getParamModule().getSep())
                .encrypted(false)
                .connectMsg(new IConnectPlayBackMsg() {
                    @Override
                    public void initRecord(long mTotal, String seek) {
                        contolerView.setTotalTime((int) mTotal);
                        mainCurConnectIndex = 0;
                        DebugLog.info(mTotal + "");
                        mTotalTime = mTotal;
                        mPlayBackControllerView.setMaxSeek((int) mTotal);
                        mSeekDetailView.setData((int) mTotal);
                        if (!isInitRecord) {
                            //回放最后4秒处理
                            if (CacheData.getInstance().getProgress() > (mTotal - PlayBackDriver.MinVideTime)) {
                                mPlayBackDriver.setVideoCurrentTime(0);
                                mPlayBackControllerView.setSeekProgress(0);
                                contolerView.setCurrentTime(0);
                            } else {
                                mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());
                                mPlayBackControllerView.setSeekProgress((int) CacheData.getInstance().getProgress());
                                contolerView.setCurrentTime((int) CacheData.getInstance().getProgress());
                            }
                            String startTime = PlayDataUtils.getTimeByStartTimeAndSeconds(CacheData.getInstance().getProgress());
                            mPlayBackControllerView.setStartTime(startTime);
                        }

                        mPlayBackDriver.setTotalTime(mTotal);
                        isInitRecord = true;
                        mVodVideoView.pause();
                        mPlayBackDriver.release();
                    }

                    @Override
                    public void roomInfo(String roomTitle) {
                        DebugLog.info(roomTitle + "");
                        mRoomTitle = roomTitle;
                        mVodTopBar.setTitle(roomTitle);
                    }

                    @Override
                    public void getDocsAll(ArrayList docsArr) {
                        // Null or exactly one document counts as whiteboard-only. Any other count
                        // means slides exist.
                        if (docsArr != null && docsArr.size() != 1) {
                            isOnlyWB = false;
                        } else {
                            isOnlyWB = true;
                        }
                        mWhiteBoardView.setMainData(docsArr);
                    }

                    @Override
                    public void playError(int error, String errorMsg) {
                        // After MAX_CONNECT failed attempts, the counter resets and the client is
                        // released without a new attempt. Below that, a new attempt starts 2 s
                        // later and the counter is incremented after startConnect returns.
                        if (mainCurConnectIndex > SysConstant.MAX_CONNECT) {
                            mainCurConnectIndex = 0;
                            mPlayBackConnectClient.release();
                            mainUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        } else {
                            mPlayBackConnectClient.release();
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startConnect();
                                    mainCurConnectIndex++;
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void shapeIndex(ArrayList<Object> shapePageIndexArr) {
                        // An empty or null index means there are no recorded shapes. The list is
                        // turned into a page map for the driver.
                        if (shapePageIndexArr == null || shapePageIndexArr.size() <= 0) {
                            isHasShapes = false;
                        } else {
                            isHasShapes = true;
                        }
                        mPlayBackDriver.setShapePageIndexDict(PlayDataUtils.Array2Map(shapePageIndexArr));
                    }

                    @Override
                    public void fileAttachList(ArrayList listArr) {

                    }

                    @Override
                    public void onShapeRs(String pgID, ArrayList<Object> shapeArr) {
                        DebugLog.info("onShapeRs online...");
                        mPlayBackDriver.onShapeRs(pgID, shapeArr);
                    }

                    @Override
                    public void kickOut() {

                        showToast(R.string.loginvodother);
                        // Setting isKickOut stops startConnect and the error handler from
                        // reconnecting while the activity finishes.
                        isKickOut = true;
                        finish();
                    }

                    @Override
                    public void playBackInfo(ArrayList<Object> playBackList) {
                        mPlayBackDriver.playBackInfo(playBackList);
                        // From now on reconnects identify themselves with RC. When slides and
                        // shapes are both missing, the whiteboard switches to its default
                        // background.
                        rc = "RC";
                        updateNoHashTTPShapes();
                    }

                    @Override
                    public void playbackCutData(String vodObj) {
                        mPlayBackDriver.playbackCutData(vodObj);
                    }
                })
                .error(new IConnectError() {
                    @Override
                    public void onError(int errorCode, String errMsg) {
                        if (isKickOut || isDestory) return;
                        // An error while in the background pauses playback and marks it, so
                        // onStartMedia does not restart media until the app is visible again.
                        if (ScreenUtils.isBackground(SalePlayBackMainActivity.this) || isActivityPause) {
                            stopPlayEvent();
                            isStopByBackNetError = true;
                        }
                        // Same retry rule as playError, except that exhausting the retries also
                        // clears isReconnect, which lets the error view's reload button reconnect
                        // by hand.
                        if (mainCurConnectIndex > SysConstant.MAX_CONNECT) {
                            mainCurConnectIndex = 0;
                            mPlayBackConnectClient.release();
                            mainUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    isReconnect = false;
                                }
                            });
                        } else {
                            mPlayBackConnectClient.release();
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startConnect();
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
        mPlayBackConnectClient.connect();
    }

    private void startLocalConnect() {
        // Resolves the local cache folder into SysConstant.localCacheFileRoomPath, which
        // getPlayUrl later uses to build file paths.
        SysConstant.localCacheFileRoomPath = UrlUtils.getFilePath(this, AppManager.getParamModule().getLocalPlayPath());
        mLocalCacheClient = (LocalCacheClient) LocalCacheClient.builder()
                .param("ClassId", mClassModule.getClassId())
                .param("Localpath", SysConstant.localCacheFileRoomPath)
                .connectMsg(new ILocalCacheMsg() {
                    @Override
                    public void initRecord(long mTotal, String seek) {
                        DebugLog.info(mTotal + "");
                        mTotalTime = mTotal;
                        mPlayBackDriver.setTotalTime(mTotal);
                        mPlayBackControllerView.setMaxSeek((int) mTotal);
                        contolerView.setTotalTime((int) mTotal);
                        mSeekDetailView.setData((int) mTotal);
                        mTotalTime = mTotal;
                        // The same last-seconds rule as online playback: cached progress within
                        // MinVideTime of the end restarts at zero.
                        if (CacheData.getInstance().getProgress() > (mTotal - PlayBackDriver.MinVideTime)) {
                            mPlayBackDriver.setVideoCurrentTime(0);
                            contolerView.setCurrentTime(0);
                        } else {
                            mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());
                            contolerView.setCurrentTime((int) CacheData.getInstance().getProgress());
                        }
                        isInitRecord = true;
                    }

                    @Override
                    public void roomInfo(String roomTitle) {
                        DebugLog.info(roomTitle + "");
                        mRoomTitle = roomTitle;
                        mVodTopBar.setTitle(mRoomTitle);
                    }

                    @Override
                    public void getDocsAll(ArrayList docsArr) {
                        if (docsArr != null && docsArr.size() != 1) {
                            isOnlyWB = false;
                        } else {
                            isOnlyWB = true;
                        }
                        mWhiteBoardView.setMainData(docsArr);
                    }

                    @Override
                    public void playError(int error, String errorMsg) {
                        // A local read error cannot be retried, so the activity shows a toast and
                        // closes on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.localPlayerror);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void shapeIndex(ArrayList<Object> shapePageIndexArr) {
                        if (shapePageIndexArr == null || shapePageIndexArr.size() <= 0) {
                            isHasShapes = false;

                        } else {
                            isHasShapes = true;
                        }
                        mPlayBackDriver.setShapePageIndexDict(PlayDataUtils.Array2Map(shapePageIndexArr));
                    }

                    @Override
                    public void onShapeRs(String pgID, ArrayList<Object> shapeArr) {
                        DebugLog.info("onShapeRs local...");
                        mPlayBackDriver.onShapeRs(pgID, shapeArr);
                    }

                    @Override
                    public void kickOut() {

                    }

                    @Override
                    public void playBackInfo(ArrayList<Object> playBackList) {
                        mPlayBackDriver.playBackInfo(playBackList);
                        updateNoHashTTPShapes();
                    }

                    @Override
                    public void playbackCutData(String vodObj) {
                        mPlayBackDriver.playbackCutData(vodObj);
                    }
                })
                .error(new IConnectError() {
                    @Override
                    public void onError(int errorCode, String errMsg) {

                    }
                })
                .build();
        mLocalCacheClient.connect();
    }

    /**
     * True when the ParamModule's play mode equals SysConstant.PLAY_MODE_LOCAL.
     */
    private boolean isLocal() {
        if (AppManager.getParamModule().getPlayMode() == SysConstant.PLAY_MODE_LOCAL) {
            return true;
        }
        return false;
    }

    /**
     * Online, the URL is the class's MP4 base from the server handler plus "/<stream>.mp4", forced
     * to http. Free-play users get a proxy host prefix unless the URL already has it. Locally, the
     * path is the cache folder, then the class id, then "/<stream>.mp4", so stream s1 becomes
     * <folder>/<classId>/s1.mp4.
     */
    private String getPlayUrl(final String streamName) {
        String onlinePlayUrl = "";
        String reSize = "";

        if (!isLocal()) {
            onlinePlayUrl = UrlUtils.getMp4PlayPath(mClassModule.getClassId(), mServerHandler.getPlayUrl(), isLocal()) + "/" +
                    streamName + ".mp4";
            onlinePlayUrl = onlinePlayUrl.replace("https://", "http://");
            if (StatusUtils.isNeedFreePlay()) {
                if (onlinePlayUrl.startsWith("http://")) {
                    if (onlinePlayUrl.contains("cdngslb.17wo.cn")) {
                        //不处理
                    } else {
                        onlinePlayUrl = onlinePlayUrl.replace("http://", "http://cdngslb.17wo.cn/");
                    }
                } else if (onlinePlayUrl.startsWith("https://")) {
                    if (onlinePlayUrl.contains("cdngslb.17wo.cn")) {
                        //不处理
                    } else {
                        onlinePlayUrl = onlinePlayUrl.replace("https://", "http://cdngslb.17wo.cn/");
                    }
                }
            }
            return onlinePlayUrl;
        }
        reSize = StrUtils.ensureTrailingSlash(SysConstant.localCacheFileRoomPath) + mClassModule.getClassId();
        String localPlayUrl = "";
        localPlayUrl = reSize + "/" +
                streamName + ".mp4";
        return localPlayUrl;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation the side popup closes, sizes and error views are recomputed, and open
        // dialogs are dismissed because they were laid out for the old orientation.
        if (sideSlipPopView != null) {
            sideSlipPopView.dismissPanel();
        }
        updateLayout();
        updateWhiteView();
        guidePageView.setFullScreen(!isVerticalScreen);
        if (!isVerticalScreen) {
            setTopStatusVisable();
        }
        updateErrorView();
        updateScreenView();
        updateChatSendView();
        closePopView();
    }

    private void closePopView() {
        if (playBackSetManager != null) {
            playBackSetManager.dismiss();
        }
        if (speedManager != null) {
            speedManager.dismiss();
        }
        if (productListDialog != null) {
            productListDialog.dismiss();
        }
        if (qrCodeDialogNew != null) {
            qrCodeDialogNew.dismiss();
        }
    }

    /**
     * Hiding then showing, or the reverse, re-applies each view's visibility for the new
     * orientation and keeps the current shown or hidden state. In landscape the lock button stays
     * reachable even when the controls are hidden.
     */
    private void updateScreenView() {
        if (!isHidenAllView) {
            hideAllView();
            showAllView();
        } else {
            showAllView();
            hideAllView();
            if (!isVerticalScreen) {
                mLockButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateErrorView() {
        if (isVerticalScreen) {
            setTopStatusVisable();
            errorView.setFullScreen(false);
        } else {
            errorView.setFullScreen(true);
        }
    }


    /**
     * Rotates to landscape from portrait and back from landscape, then refreshes the error view's
     * full-screen mode.
     */
    private void switchFullScreen() {
        if (isVerticalScreen) {
            setHandToRotate(false);
        } else {
            setHandToRotate(true);
        }
        updateErrorView();
    }

    /**
     * Shows the controls and restarts the 6 s auto-hide timer. The lock button shows only in
     * landscape.
     */
    private void showAllView() {
        isHidenAllView = false;
        mVodTopBar.setVisibility(View.VISIBLE);
        mVodTopBar.showTitleAndMore();
        if (isVerticalScreen) {
            mLockButton.setVisibility(View.INVISIBLE);
        } else {
            mLockButton.setVisibility(View.VISIBLE);
        }
        mPlayBackControllerView.setVisibility(View.VISIBLE);
        startTimeDelay();
        statusBarUtils.setFullScreen(false);
    }

    /**
     * In landscape the top bar disappears and the window goes full screen. In portrait only the
     * title and more button hide, so the status bar stays.
     */
    private void hideAllView() {
        isHidenAllView = true;
        if (!isVerticalScreen) {
            mVodTopBar.setVisibility(View.INVISIBLE);
        } else {
            mVodTopBar.hideTitleAndMore();
        }
        mLockButton.setVisibility(View.INVISIBLE);
        mPlayBackControllerView.setVisibility(View.INVISIBLE);
        statusBarUtils.setFullScreen(!isVerticalScreen);
    }

    private void initReportStatus() {
        ParamModule paramModule = AppManager.getParamModule();
        UserVodReport.getInstance().initData(this,
                paramModule.getProObj(),
                mClassModule.getClassId(),
                mClassModule.getWebId(),
                paramModule.getSep(),
                paramModule.getAppid(),
                "", new UserVodReport.OnUserVodReportListener() {
                    @Override
                    public int getPercent() {
                        if (mPlayBackControllerView == null)
                            return -1;
                        if (mPlayBackControllerView.getMaxSeek() == 0)
                            return -1;
                        return (int) ((mPlayBackControllerView.getSeekValue() * 1.0 * 100) / (mPlayBackControllerView.getMaxSeek() * 1.0));
                    }

                    @Override
                    public int getTime() {
                        return mPlayBackControllerView.getSeekValue();
                    }
                });
    }

    /**
     * Sends the final percentage and time, then stops the reporter; it is skipped when no total
     * was ever received.
     */
    private void reportPro() {
        if (mPlayBackControllerView.getMaxSeek() != 0) {
            int percent = (int) ((mPlayBackControllerView.getSeekValue() * 1.0 * 100) / (mPlayBackControllerView.getMaxSeek() * 1.0));
            long time = mPlayBackControllerView.getSeekValue();
            UserVodReport.getInstance().report(percent, time);
            UserVodReport.getInstance().stop();
        }
    }

    /**
     * Replaces any pending timer. After 6000 ms the lock button and controls hide on the main
     * thread, and the finished timer is cleared.
     */
    private void startTimeDelay() {
        stopTimeDelay();
        mTimeDelay = new TimeDelay();
        mTimeDelay.startTimeDelay(6 * 1000, new TimeDelay.OnTimeDelayListener() {
            @Override
            public void onTimeOn() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.setInVisable(mLockButton);
                        hideAllView();
                        mTimeDelay = null;
                    }
                });
            }
        });
    }

    private void stopTimeDelay() {
        if (mTimeDelay != null) mTimeDelay.stopTimeDelay();
        mTimeDelay = null;
    }

    /**
     * Error type 2 is for a playback stall. Like the other error views, it hides a visible mini
     * layout and records that it did so.
     */
    private void showVideoNetError() {
        errorView.setErrorType(2);
        errorView.setVisibility(View.VISIBLE);
        if (minlayout.getVisibility() == View.VISIBLE) {
            minlayout.setVisibility(View.INVISIBLE);
            playBackSetManager.setSmallWindowOpen(false);
            isHidenForNet = true;
        }
    }

    private void showErrorViewFor4G() {
        errorView.setErrorType(1);
        errorView.setVisibility(View.VISIBLE);
        if (minlayout.getVisibility() == View.VISIBLE) {
            minlayout.setVisibility(View.INVISIBLE);
            playBackSetManager.setSmallWindowOpen(false);
            isHidenForNet = true;
        }
    }

    /**
     * Checks the network again because it runs 3 s after a disconnect. Online, it also closes the
     * settings and QR panels.
     */
    private void showErrorViewForNoNetWork() {
        if (StatusUtils.isNetOk()) return;
        errorView.setErrorType(0);
        errorView.setVisibility(View.VISIBLE);
        if (!isLocal()) {
            if (playBackSetManager != null) {
                playBackSetManager.dismiss();
            }
            if (qrCodeDialogNew != null) {
                qrCodeDialogNew.dismiss();
            }
        }
        if (minlayout.getVisibility() == View.VISIBLE) {
            minlayout.setVisibility(View.INVISIBLE);
            playBackSetManager.setSmallWindowOpen(false);
            isHidenForNet = true;
        }
    }

    /**
     * Restores the mini layout only if an error view hid it.
     */
    private void hideErrorView() {
        errorView.setVisibility(View.INVISIBLE);
        if (isHidenForNet) {
            minlayout.setVisibility(View.VISIBLE);
            playBackSetManager.setSmallWindowOpen(true);
            isHidenForNet = false;
        }
    }

    private void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    private void showToast(int msgId) {
        ToastUtils.showToast(this, msgId);
    }

    /**
     * Always false for local play. Free-play users get a tip and true. Otherwise true only if 4G
     * play is allowed or entry was forced.
     */
    private boolean checkNet() {
        if (StatusUtils.isLocalPlay()) return false;
        if (StatusUtils.isNeedFreePlay()) {
            showToast(R.string.tipfreeplay);
            return true;
        }
        if ((StatusUtils.isCan4GPlay() || AppManager.getParamModule().isForeEnter())) {
            if (StatusUtils.is4G()) {
                return true;
            }
            return true;
        } else {
            return false;
        }
    }

    private void exitPlay() {
        finish();
    }

    /**
     * False only for a single document with no shapes, the whiteboard-only case.
     */
    private boolean hasPPTShapes() {
        return !isOnlyWB || isHasShapes;
    }

    private void updateNoHashTTPShapes() {
        if (hasPPTShapes()) return;
        mWhiteBoardView.setWhitedDefaultBack();
    }

    /**
     * The default whiteboard background follows the screen mode, but only when there are no slides
     * or shapes.
     */
    private void updateWhiteView() {
        if (hasPPTShapes()) return;
        if (isVerticalScreen) {
            mWhiteBoardView.setFullScreenDefaultBack(false);
        } else {
            mWhiteBoardView.setFullScreenDefaultBack(true);
        }
    }

    private void updateDanmuView() {

        // Danmu is always hidden in portrait and in landscape follows the user's toggle.
        if (isVerticalScreen) {
            barrageView.setVisibility(View.GONE);
        } else {
            if (isOpenDanmu) {
                barrageView.setVisibility(View.VISIBLE);
            } else {
                barrageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Announces entry into the room to this app's package, with the progress object and the token.
     * quiteBroadcast sends the matching exit from releaseAll.
     */
    private void enterRoomBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ReportConfig.liveEnterClassRoomReceiver);
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putSerializable("proObj", (Serializable) UserVodReport.getInstance().getProObj());
        UrlUtils.setToken(bundle);
        intent.putExtras(bundle);
        sendBroadcast(intent, null);
    }

    private void quiteBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ReportConfig.liveQuiteClassRoomReceiver);
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putSerializable("proObj", (Serializable) UserVodReport.getInstance().getProObj());
        UrlUtils.setToken(bundle);
        intent.putExtras(bundle);
        sendBroadcast(intent, null);
    }


    /**
     * A line-control broadcast toggles playback from the video's real playing state, not from the
     * driver flag.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ReportConfig.lineControlReceiver)) {
                if (mVodVideoView.isPlaying()) {
                    stopPlayEvent();
                } else {
                    startPlayEvent();
                }
            }
        }
    }

    /**
     * Called at the start of initData; releaseAll unregisters it exactly once.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReportConfig.lineControlReceiver);
        registerReceiver(mMessageReceiver, filter);
    }

    private boolean isLoadingView() {
        if (loadingView == null) return false;
        if (loadingView.getVisibility() == View.VISIBLE) return true;
        return false;
    }

    private void notifyShowEvaluteView() {
        if (AppManager.getParamModule().isSupportEvaluate()) {
            Intent intent = new Intent();
            intent.setAction("com.ixleria.android.receiver.livevaluate");
            intent.setPackage(getPackageName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("obj", (Serializable) AppManager.getParamModule().getEvaluteObj());
            bundle.putInt("type", 1);
            UrlUtils.setToken(bundle);
            intent.putExtras(bundle);
            sendBroadcast(intent, null);
        }
    }

    private void onSeekTo(int seekTarget) {

        // Negative targets clamp to 0. Targets within 5 s of the end snap to the end and pause,
        // the same rule as the seek gesture.
        if (seekTarget < 0) {
            seekTarget = 0;

        }
        if (seekTarget > mPlayBackControllerView.getMaxSeek() - 5) {
            mPlayBackControllerView.setSeekProgress(mPlayBackControllerView.getMaxSeek());
            stopPlayEvent();
        } else {
            mPlayBackControllerView.setSeekProgress(seekTarget);
            mPlayBackControllerView.mask();
            mPlayBackDriver.playSpeed = mCurSpeedValue;
            mPlayBackDriver.PreSeekPlay(seekTarget);
            String startTime = PlayDataUtils.getTimeByStartTimeAndSeconds(mPlayBackControllerView.getSeekValue());
            mPlayBackControllerView.setStartTime(startTime);
            mPlayBackDriver.isStop = false;
        }
    }

    private boolean isHorizontalScreen() {
        return !isVerticalScreen;
    }

    /**
     * The chat input shows only in portrait while the chat tab is selected.
     */
    public void updateChatSendView() {
        if (isHorizontalScreen()) {
            hidenChatSendView();
        } else {
            if (isChatShow) {
                showChatSendView();
            } else {
                hidenChatSendView();
            }
        }
    }

    private void hidenChatSendView() {
        chatSendView.setVisibility(View.GONE);
    }

    private void showChatSendView() {
        chatSendView.setVisibility(View.VISIBLE);
    }

    private void reqCoursesData() {
        // Skipped for local play or a blank sep. The response is parsed on the request's callback
        // thread, and all view work is then posted to the main thread.
        if (isLocal()) return;
        if (AppManager.getParamModule() == null || TextUtils.isEmpty(AppManager.getParamModule().getSep())) return;
        String token = AppManager.getParamModule().getSep();
        String userId = mClassModule.getWebId();
        String classId = mClassModule.getClassId();
        DebugLog.info("reqCoursesData : userId=" + userId + " roomId=" + classId + " sep=" + token);
        DataRequest request = new DataRequest();
        if (token == null) return;
        request.init();
        request.reqCourseData(token, userId, classId, new DataRequest.OnDataRequestListener() {
            @Override
            public void onSuccess(String json) {
                product = TeacherParser.parseLiveInfo(json);
                //赋值给UI
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty QR image reveals the tabs and the assent button in the top
                        // bar. Both dialogs are rebuilt from the fresh product, and a non-empty
                        // course list shows the badge on the class button.
                        if (product.getQrCodeImage() != null && !product.getQrCodeImage().equals("")) {
                            mViewTab.setTabsVisible(true);
                            mVodTopBar.setNeedShowAddAssent(true);
                        } else {
                            mViewTab.setTabsVisible(false);
                            mVodTopBar.setNeedShowAddAssent(false);
                        }
                        qrCodeDialogNew = new QrCodeDialog(SalePlayBackMainActivity.this, product.getQrCodeImage(), product.getQrCodeWords());
                        productListDialog = new CourseListDialog(SalePlayBackMainActivity.this, product);
                        productListDialog.setItemClickListener(new OnCourseItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, CourseInfo data) {
                                showCourseDetial(data.getCourseUrl(), product.getQrCodeImage(), product.getQrCodeWords());
                            }
                        });
                        //角标提示
                        if (product != null && product.getCourses() != null && product.getCourses().size() > 0) {
                            chatSendView.setClassBadgeVisible(true);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                DebugLog.info("cousers: error" + code + " " + msg);
            }
        });
    }

    private void showCourseDetial(String url, String codeUrl, String codeTitle) {
        // The screen is forced to portrait before the course page is opened by broadcast. The
        // marker type decides the bottom-button flag in the bundle.
        forceToVerScreen();
        Intent intent = new Intent();
        intent.setAction(ReportConfig.openCourseUrlWindomRoomReceiver);
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("courseUrl", url);
        bundle.putString("codeTitle", codeTitle);
        bundle.putString("codeUrl", codeUrl);
        bundle.putInt("isShowBottomBtn", mClassModule.getMarkerType());
        UrlUtils.setToken(bundle);
        intent.putExtras(bundle);
        sendBroadcast(intent, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the QR dialog, which the response handler in
        // reqCoursesData creates.
        qrCodeDialogNew.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    private void forceToVerScreen() {
        if (!isVerticalScreen) {
            setHandToRotate(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports window focus changes to AppMethodBeat tracing.
        AppMethodBeat.at(this, hasFocus);
    }
}
