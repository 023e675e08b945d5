/*
 * Runs playback of a recorded class: a video view, a whiteboard redrawn from recorded drawing
 * operations, a seek and controller bar, a top bar, chat, notice and handout tabs, and a
 * bullet-comment overlay. initData reads RoomParams from the intent, builds the ClassModule,
 * restores cached speed and progress, and opens either a network connection
 * (PlayBackServerHandler, then PlayBackConnectClient) or a LocalCacheClient. The connection feeds
 * record data into PlayBackDriver, whose callbacks start video segments (onStartMedia), update the
 * whiteboard (onShapeUpdate, onShowPage) and move the progress UI (onPlayTime). The layout code
 * swaps the video and whiteboard between bigContainer and minContainer according to mCurLayout,
 * orientation and isFullScreen. Lifecycle, network and driver callbacks share boolean flags such
 * as isActivityStop, isPauseForNet, isPauseForUser, isInterruptByOther and MediaStatus.isNeedPlay
 * to decide whether playback may start or resume.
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
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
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
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.log.DebugLog;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.Floating.FloatingWidget;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.InterNetListening.NetworkStateListener;
import com.dramevel.koo_common.alarm.AlarmListener;
import com.dramevel.koo_common.alarm.AlarmReceiver;
import com.dramevel.koo_common.lag.LagToastView;
import com.dramevel.koo_common.loadingviewmodule.LoadingView;
import com.dramevel.koo_common.sideslipview.SideslipPopup;
import com.dramevel.koo_common.util.HttpHelper;
import com.dramevel.koo_common.util.WindowHelper;
import com.dramevel.koo_common.viewtabmodule.ViewTab;
import com.dramevel.koo_common.wechartmodule.DragFloatActionButton;
import com.dramevel.koo_core.param.CipherUtil;
import com.dramevel.koo_core.param.ParamUtils;
import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_core.util.screen.ScreenUtil;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.KooVersion;
import com.dramevel.koo_main.R;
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
import com.dramevel.koo_main.fragment.chat.ChatFragment;
import com.dramevel.koo_main.fragment.files.FilesVodFragment;
import com.dramevel.koo_main.fragment.notice.NoticeFragment;
import com.dramevel.koo_main.fragment.product.ProductionFragment;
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
import com.dramevel.koo_main.utils.convert.SpeedConvertUtil;
import com.dramevel.koo_main.utils.data.PlayDataUtils;
import com.dramevel.koo_main.utils.linecontrol.HeadSetUtils;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.screen.ScreenUtils;
import com.dramevel.koo_main.utils.time.TimeDelay;
import com.dramevel.koo_main.utils.time.TimeUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.DragFrameLayout;
import com.dramevel.koo_main.view.DragFrameListener;
import com.dramevel.koo_main.view.ErrorView;
import com.dramevel.koo_main.view.GuidePageView;
import com.dramevel.koo_main.view.PlayBackControllerView;
import com.dramevel.koo_main.view.SeekDetailView;
import com.dramevel.koo_main.view.SpeedControlView;
import com.dramevel.koo_main.view.VodVideoView;
import com.dramevel.koo_main.view.topbar.VodTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.LocalCacheClient;
import com.dramevel.koo_rtmpt.PlayBackConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;
import com.dramevel.koo_rtmpt.callback.ILocalCacheMsg;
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

/**
 *  点播的主页面
 *  其中主要包含,视频，白板，控制器，其他功能按钮,一些提示功能,还有服务器连接
 */
public class PlayBackMainActivity extends BaseActivity {

    /* control button (锁屏按钮) */
    private ImageView mLockButton;

    /* prepare to play (暂停按钮) */
    private ImageView mPreparePlayButton;

    /* video view (视频容器) */
    private VodVideoView mVodVideoView;

    /* whiteboard view (白板容器) */
    private WhiteBoardView mWhiteBoardView;

    /* control view (进度条容器：下面控制器) */
    private PlayBackControllerView mPlayBackControllerView;

    /* top tool view (上面的topBar) */
    private VodTopBar mVodTopBar;

    /* control view (手势控制容器：点击、双击、拖动进度) */
    private ContolerView contolerView;

    /* error view (错误bar) */
    private ErrorView errorView;

    /* guide page view (最初始的进行引导的bar) */
    private GuidePageView guidePageView;

    /**
     * Layout inflated by the base activity; it must contain every id that initView looks up,
     * because the views are used without null checks afterwards.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_playback;
    }

    private RelativeLayout vodRootView;

    /**
     * Only binds and configures views; anything that depends on room data is left to initData.
     * isActivityStop is cleared here because its field starts as true, and onSuccess and
     * onStartMedia read it to refuse playback while the activity counts as stopped.
     */
    @Override
    protected void initView() {
        isActivityStop = false;

        mViewTab = (ViewTab) findViewById(R.id.viewtab);

        mVodVideoView = (VodVideoView) findViewById(R.id.vodvideo_view);
        mWhiteBoardView = (WhiteBoardView) findViewById(R.id.whiteboard_view);
        mWhiteBoardView.setScanScroll(false);
        mWhiteBoardView.setPageNumVisible(false);

        mPlayBackControllerView = (PlayBackControllerView) findViewById(R.id.controllerview);
        mVodTopBar = (VodTopBar) findViewById(R.id.vodtopbar_view);

        /* 大窗口和小窗口的容器 */
        bigContainer = (RelativeLayout) findViewById(R.id.big_container);
        minContainer = (RelativeLayout) findViewById(R.id.min_container);

        /* 包裹了小窗口的框的，可以拖动的容器 */
        mDragFrameLayout = (DragFrameLayout) findViewById(R.id.dragFrame_layout);

        /* 侧滑容器 */
        sideSlipPopView = new SideslipPopup(this, bigContainer);

        mSettingImageView = (AppCompatImageView) findViewById(R.id.iv_topsettings);
        topContainer = (RelativeLayout) findViewById(R.id.container_top);
        switchScreenBtn = (AppCompatButton) findViewById(R.id.switchscreenbtn);

        /* 可拖动的悬浮按钮 */
        dragFloatActionButton = (DragFloatActionButton)findViewById(R.id.btn_dragfloat);
        // Raised above its siblings so it is drawn over the video and whiteboard. Its start
        // position is given in dp and converted to pixels, e.g. 50dp and 200dp become 150px and
        // 600px at density 3.
        dragFloatActionButton.bringToFront();
        // 初始设置位置
        dragFloatActionButton.setX(ScreenUtil.dpToPx(this, 50.0F));
        dragFloatActionButton.setY(ScreenUtil.dpToPx(this, 200.0F));


        minlayout = (RelativeLayout) findViewById(R.id.rl_minlayout);

        barrageView = (BarrageView) findViewById(R.id.barrage_View);
        // Hidden at first; updateDanmuView later sets its visibility from the orientation,
        // isFullScreen and isOpenDanmu, and the chat hook in initData only adds messages when
        // those same conditions allow it.
        barrageView.setVisibility(View.INVISIBLE);
        barrageView.setLineCount(4);
        //控制栏
        mLockButton = (ImageView) bindViewId(R.id.lock_btn);
        // The selected state of this button is the screen-lock flag. The tap handlers,
        // onBackPressed, onFullScreenClick and the orientation logic all read it through
        // isSelected().
        mLockButton.setSelected(false);

        mPreparePlayButton = (ImageView) bindViewId(R.id.prepare_play_btn);
        // The play overlay stays hidden until stopPlayEvent or onPlayBackOver shows it.
        // onMobileNetwork also reads its visibility to tell whether playback is paused.
        UIUtils.setInVisable(mPreparePlayButton);

        contolerView = (ContolerView)bindViewId(R.id.biglayoutcontrollerview);
        errorView = (ErrorView)bindViewId(R.id.errorView);
        errorView.setVisibility(View.INVISIBLE);

        guidePageView = (GuidePageView)bindViewId(R.id.guidepageview);
        guidePageView.setVisibility(View.GONE);

        loadingView = (LoadingView)bindViewId(R.id.loadView);
        mSeekDetailView = (SeekDetailView)bindViewId(R.id.seekDetailView);

        // The lag toast gets its onShowing listener in initEvent, which pauses playback and shows
        // the network error. onStuck shows it, onContinue dismisses it, and seek and play actions
        // reset it so a stall counted before a seek does not fire afterwards.
        netWorkToastView = new LagToastView(4, 20000, 20000);

        vodRootView = (RelativeLayout) findViewById(R.id.vod_root_view);

        // Starts with the status bar shown and no window flags, which matches the portrait,
        // non-fullscreen layout that updateLayout builds first.
        updateTopStatusLayout();

        /* 监听整个视图的改变 */
        vodRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass, so after a rotation or resize the drag bounds follow
                // the root view size. topContainer's width is written only when it differs,
                // because setLayoutParams requests another layout, which would call this listener
                // again on every pass.
                if (mDragFrameLayout != null) {
                    mDragFrameLayout.updateCanDranPos(vodRootView.getWidth(), vodRootView.getHeight());
                }
                if (topContainer != null && topContainer.getLayoutParams().width != vodRootView.getWidth()) {
                    // The cast assumes topContainer sits inside a LinearLayout; setViewSize relies
                    // on the same parent type.
                    LinearLayout.LayoutParams layoutParms = (LinearLayout.LayoutParams)topContainer.getLayoutParams();
                    layoutParms.width = vodRootView.getWidth();
                    topContainer.setLayoutParams(layoutParms);
                }
            }
        });
    }

    /**
     * Loads room parameters and cached state, then creates the connection, driver, receivers,
     * fragments and listeners that initEvent later uses. If initParams leaves AppManager without a
     * ParamModule, the method returns before any of these objects exist.
     */
    @Override
    protected void initData() {
        /* 注册线控广播 */
        registerMessageReceiver();

        /* 获取耳机 相关 广播 */
        HeadSetUtils.init(getApplicationContext());

        /* 启动方向感应器 */
        startOrientationListener();

        /* 这里初始化了配置*/
        GK.getConfigurater();
        Configurater.cleanConfigurater();
        // initParams can throw while reading the intent; the failure is only logged, and the
        // ParamModule check below decides whether setup goes on.
        try {
            initParams();
        }
        catch (Exception e) {
            DebugLog.error(e.getMessage());
        }

        AppManager.init(getApplicationContext());

        /* 是否需要恢复播放 */
        MediaStatus.isNeedPlay = false;

        // Stops setup when there are no room parameters, so no connection, driver or fragment is
        // created for this activity.
        if (AppManager.getParamModule() == null) {
            return;
        }

        /* 加载相关配置文件 */
        LoadConfig.loadRawConfig();

        // String.valueOf turns a missing configuration entry into the text "null" instead of
        // throwing.
        String logUrl = String.valueOf(GK.getConfiguration(ConfigType.logurl.name()));
        ReportLogUtils.init(getApplicationContext(), logUrl);

        // Needs mClassModule, which initParams builds only when the p parameter is non-empty;
        // every later use of mClassModule in this method has the same requirement.
        ReportLogUtils.initParams(mClassModule.getWebId(), mClassModule.getClassId(), mClassModule.getUserName());

        /* 获取缓存中的数据*/
        CacheData.getInstance().loadCacheData(mClassModule.getClassId());

        /* 获取缓存中的速度名称*/
        String speedName = CacheData.getInstance().getSpeedName();
        // The cached speed name is shown on the controller and also converted twice: to the
        // displayed menu value and then to the real rate that is sent to the player.
        mPlayBackControllerView.setSpeedName(speedName);

        // mCurSpeedValue is the rate copied into mPlayBackDriver.playSpeed before each
        // PreSeekPlay, so a speed changed while paused takes effect when play resumes.
        mCurSpeedValue = SpeedConvertUtil.getRealSpeedValue(SpeedConvertUtil.getSpeedValue(speedName));

        /* 初始化服务器连接 */
        initServer();
        /* 获取用户IP */
        initGetIpServer();

        /* 回放驱动 */
        mPlayBackDriver = new PlayBackDriver();

        /* 获取缓存中播放速度*/
        float speedValue = SpeedConvertUtil.getSpeedValue(speedName);
        // The side menu and the driver are seeded from the cached speed before any media starts.
        // The driver's start position comes from the cached progress, and initRecord corrects it
        // later if it lies too close to the end.
        DebugLog.info("load cache speed:" + speedValue);

        sideSlipPopView.selectSpeed(speedValue);
        mPlayBackDriver.playSpeed = speedValue;
        mPlayBackDriver.setMinVideTime(4);
        /* 从缓存恢复播放进度*/
        mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());

        mPlayBackControllerView.setStyleType(PlayBackControllerView.STYLE_TYPE_WHITE);

        initFloatWidget();

        /* 后台确认是否播放 */
        boolean notSupportBackPlay = CacheData.getInstance().isNotSupportBackPlay();
        DebugLog.info("load cache isNotSupportBackPlay:" + notSupportBackPlay);
        // The cache stores the negation of the background-play option, so the menu is selected
        // with the inverted value.
        sideSlipPopView.selectBackwork(!notSupportBackPlay);

        // The receiver and the network listener are only created here; their callbacks are
        // attached in initEvent.
        mGKReceiver = new GKReceiver(this);
        mNetWorkUtils = new NetWorkListener(this);
        AppManager.netWorkType = mNetWorkUtils.getNetworkType();

        // The offset of the current video segment within the whole recording; onStartMedia sets
        // it, and onBufferListener adds it to buffer positions.
        playTimeForVideoStartTime = 0;

        /* 不是本地播放，这里进行了 播放条件的筛选 */
        if (!StatusUtils.isLocalPlay()) {
            AppManager.netWorkType = mNetWorkUtils.getNetworkType();
            // The result of checkNet is not used here; the call matters only for the free-play
            // toast it may show.
            checkNet();
        }

        initReportStatus();

        /* 被其他事件打断时暂停播放，结束后恢复 */
        AlarmReceiver.start(this, new AlarmListener() {

            @Override
            public void onStart() {
                // Pauses only when video is actually playing, and sets both MediaStatus.isNeedPlay
                // and isInterruptByOther so that onFinished, and onResume if the activity was left
                // meanwhile, know to restart.
                if (mVodVideoView.isPlaying()) {
                    MediaStatus.isNeedPlay = true;
                    mPlayBackDriver.stopSeekTime();
                    mVodVideoView.pause();
                    UIUtils.setVisable(mPreparePlayButton);
                    mPlayBackControllerView.setPause();
                    isInterruptByOther = true;
                }
            }

            @Override
            public void onFinished() {
                // Resumes only an interruption that onStart recorded. PreSeekPlay from the
                // driver's current time with the current speed restarts video and whiteboard
                // together; both flags are then cleared so a later onFinished does nothing.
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

        // Chat messages become bullet comments only when bullet comments are on, the activity is
        // not stopped, and the screen is not portrait without fullscreen, the state in which
        // updateDanmuView hides the overlay.
        onDanMuEvent = new OnDanMuEvent() {
            @Override
            public void onChatShow(ChatWebModle chatModel) {
                if (isOpenDanmu && !isActivityStop) {
                    if (isVerticalScreen && !isFullScreen) {
                        return;
                    }
                    barrageView.addMessage(chatModel, BarrageStyle.TRUE_FLAG);
                }
            }
        };
        SetConfigHandler.loadSetConfig();

        // The chat and notice fragments get the decrypted class id parsed as an int, which throws
        // NumberFormatException if it is not numeric. The handout fragment gets orgClassId, the
        // class id exactly as it came in the intent.
        chatFragment = ChatFragment.create(Integer.parseInt(mClassModule.getClassId()));
        noticeFragment = NoticeFragment.create(Integer.parseInt(mClassModule.getClassId()));
        productionFragment = new ProductionFragment();
        filesFragment = FilesVodFragment.create(orgClassId);

        // The tab order fixes positions 0, 1 and 2, which onPageSelected in initEvent uses to
        // decide which fragment to refresh.
        mViewTab.addTab("聊天", chatFragment)
                .addTab("公告", noticeFragment)
                .addTab("讲义",filesFragment)
                .build();

        chatFragment.setOnDanMuEvent(onDanMuEvent);

        // First layout pass, made before any media size is known; onSuccess resizes again once the
        // stream reports whether it has video.
        updateLayout();

        /* 开始控制栏的 事件响应(6秒钟的隐藏) */
        startTimeDelay();

        // The play-type handler tracks the current streaming line; onError asks it whether to
        // switch lines and restart.
        playTypeHandler = new PlayTypeHandler();
        if (AppManager.getParamModule() != null) {
            playTypeHandler.start(AppManager.getParamModule().getClassid());
        }

        // The customer type selects the video logo, the loading-view style and which PublicData
        // customer constant the whiteboard receives; exactly one of the three constants is set.
        if (StatusUtils.isCustomerKoo()) {
            mVodVideoView.showLogo(true);
        }

        if (!StatusUtils.isCustomerKoo()) {
            loadingView.setViewType(1);
        }

        if (StatusUtils.isCustomerKoo()) {
            mWhiteBoardView.serCustomer(PublicData.CUSTOMER_KOO);
        }
        else if (StatusUtils.isCustomerGroup()) {
            mWhiteBoardView.serCustomer(PublicData.CUSTOMER_GROUP);
        }
        else {
            mWhiteBoardView.serCustomer(PublicData.CUSTOMER_XDF);
        }

        mVodVideoView.updateBkImage();

        // A handout tap sends a broadcast, restricted to this app's package by setPackage, that
        // carries a FileDownBean, the report object and a token. Long.parseLong throws if the id
        // is not numeric. isShowFileDown makes onResumePlay keep the pause and stop flags while
        // the handout screen is in front.
        filesFragment.setOnFilesFragment(new FilesVodFragment.OnFilesFragment() {
            @Override
            public void onfileItemClick(String fileUrl, String fileTitle, String id, String fileId, long fileSize, String suffix) {

                //加载讲义的广播
                isShowFileDown = true;
                Intent intent = new Intent();
                intent.setAction(ReportConfig.filesDownClickReceiver);
                Bundle bundle = new Bundle();
                FileDownBean bean = new FileDownBean();
                bean.setExt(suffix);
                bean.setId(Long.parseLong(id));
                bean.setName(fileTitle);
                bean.setType(1);
                bean.setSize(fileSize);
                bean.setUrl(fileUrl);
                bundle.putSerializable("fileDownBean",bean);

                bundle.putSerializable("proObj", (Serializable)UserVodReport.getInstance().getProObj());
                UrlUtils.setToken(bundle);
                intent.putExtras(bundle);
                intent.setPackage(getPackageName());

                sendBroadcast(intent, null);
            }
        });
        // Announces entry to the room once setup has finished; quiteBroadcast in releaseAll sends
        // the matching exit.
        enterRoomBroadcast();
    }

    /**
     * The floating widget exists only when StatusUtils.isCustomerKoo() is true; for any other
     * customer floatingWidget stays null.
     */
    private void initFloatWidget() {
        if (StatusUtils.isCustomerKoo()) {
            View container = findViewById(R.id.vod_root_view);
            String userName = mClassModule.getUserName();
            String webId = mClassModule.getWebId();
            floatingWidget = new FloatingWidget(this, (ViewGroup)container, userName, webId);
        }
    }

    /**
     * 初始化参数
     */
    private void initParams() throws Exception {
        // Reads the Serializable RoomParams extra and registers a ParamModule with AppManager.
        // When p is present, splits it with ParamUtils into the ClassModule fields. Exceptions in
        // the inner block end parsing without a log, so the ParamModule can be set while
        // mClassModule stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            RoomParams params = (RoomParams) bundle.getSerializable("RoomParams");
            if (params != null) {
                try {
                    isUserXunLei = params.isUserXunLei;
                    AppManager.setParamModule(new ParamModule(params.isLocal, params.makeUrl, params.isDebug,
                            params.url, params.isOnlyWifiPlay, params.loaclPlayPath,
                            params.customer, params.classId, params.exparam, params.playMode,
                            params.sep, params.evaluteObj, params.proDataInterval,
                            params.netWorkType,
                            params.isForeEnter, params.isSupportEvaluate, params.p, params.proObj, params.appid));

                    isPlayMiniClass = params.isMiniClass;

                    // In local play a blank p is replaced by a fixed default string, so the
                    // ClassModule branch below still runs and the later code has a ClassModule to
                    // read.
                    if (StatusUtils.isLocalPlay()) {
                        if (StrUtils.isBlank(params.p) && StrUtils.isBlank(params.p)) {
                            params.p = "0|0|0|stu|0";
                        }
                    }
                    AppManager.token = params.token;
                    // orgClassId keeps the class id as received, while the ClassModule stores the
                    // value decrypted by CipherUtil.
                    orgClassId = params.classId;
                    if (params.p != null && !params.p.equals("")) {
                        mClassModule = new ClassModule();
                        mClassModule.setWebId(ParamUtils.getWebId(params.p));
                        mClassModule.setClassId(CipherUtil.decryptValue(params.classId));
                        mClassModule.setClassKey(ParamUtils.getClassKey(params.p));
                        mClassModule.setUserName(ParamUtils.getUserName(params.p));
                        mClassModule.setTimeStamp(ParamUtils.getTimeStamp(params.p));
                        mClassModule.setWebType(ParamUtils.getWebType(params.p));
                        // The key joins five fields with '|': class key, customer, timestamp, web
                        // id and the undecrypted class id. startConnect sends it as the UserInfo
                        // parameter.
                        String encrykey = mClassModule.getClassKey() + "|" + AppManager.getParamModule().getCustomer() + "|"
                                + mClassModule.getTimeStamp() + "|" + mClassModule.getWebId() + "|" + params.classId;
                        mClassModule.setEncryKey(encrykey);
                        printRoomLog();
                    }

                } catch (Exception e) {

                }
            }
        }

    }

    private WindowHelper statusBarUtils;

    /**
     * Creates the window helper on first use, then clears window flags and leaves fullscreen,
     * which shows the status bar.
     */
    private void updateTopStatusLayout() {
        if (statusBarUtils == null) {
            statusBarUtils = new WindowHelper(this);
        }
        statusBarUtils.clearWindowFlags();
        statusBarUtils.setFullScreen(false);
    }

    /**
     * true shows the status bar and false hides it; the helper is created lazily because this can
     * be called before updateTopStatusLayout.
     */
    private void setTopStatusVisable(boolean visable) {
        if (statusBarUtils == null) {
            statusBarUtils = new WindowHelper(this);
        }
        statusBarUtils.setFullScreen(!visable);
    }

    /**
     * 打印房间参数日志
     */
    private void printRoomLog() {
        DebugLog.info("version:" + KooVersion.getFullVersion());
        DebugLog.info("classId:" + mClassModule.getClassId());
        DebugLog.info("username:" + mClassModule.getUserName());
        DebugLog.info("userType:" + mClassModule.getUserType());
        DebugLog.info("customer:" + AppManager.getParamModule().getCustomer());
        DebugLog.info("sep:" + AppManager.getParamModule().getSep());
        // Only when ParamModule.isNeibu() is true, the version and class id are also shown as a
        // toast.
        if (AppManager.getParamModule().isNeibu()) {
            showToast(KooVersion.getFullVersion() + " " + mClassModule.getClassId());
        }
    }

    private DragFrameLayout mDragFrameLayout;
    private ContolerView mNormalScreenVideolayoutContainerView;
    private ContolerView mNormalScreenWhiteboardContainerView;
    private ContolerView mFullScreenBigLayoutView;
    private LinearLayout mNormalscreenContainerView;
    private RelativeLayout mNormalScreenControlContainerView;
    private RelativeLayout mFullscreenContainerView;
    private RelativeLayout mFullScreenMinlayoutView;
    private RelativeLayout mSpeedLabelNormalContainerView;
    private RelativeLayout mSpeedLabelFullContainerView;
    private RelativeLayout mSpeedLabelFullDocContainerView;

    /** 侧滑相关布局和变量*/
    private SideslipPopup sideSlipPopView;
    private DragFloatActionButton dragFloatActionButton;
    private AppCompatImageView mSettingImageView;
    private RelativeLayout topContainer;
    private AppCompatButton switchScreenBtn;
    /**
     * Real playback rate copied into the driver before each PreSeekPlay; 1.0 until initData loads
     * the cached speed.
     */
    private float mCurSpeedValue = 1.0F;
    private FloatingWidget floatingWidget;

    /** 点播相关布局和变量*/
    private RelativeLayout bigContainer;
    private RelativeLayout minContainer;
    private RelativeLayout minlayout;
    private SpeedControlView mSpeedControlView;
    private SeekDetailView mSeekDetailView;
    private BarrageView barrageView;

    /** 是否全屏*/
    private boolean isFullScreen = false;
    /** 白板和视频的高宽比*/
    private double mWhiteboardScale = 0.75;
    /**
     * Both scales are height divided by width: 0.75 is a 4:3 landscape shape. onImageSizeChange
     * sets mWhiteboardScale to 1.25 for pages taller than wide, and the checks against 1 use this
     * to detect a portrait page.
     */
    private double mVideoScale = 0.75;

    private boolean isSwitchLayout = false;
    private boolean isVideoDoubleClick = false;
    private boolean isWhiteDoubleClick = false;

    /**
     * Auto-rotation is off while the screen is locked or while a portrait page fills the big
     * window; in every other case it is on.
     */
    private void updateOrientationListener() {
        if (mLockButton.isSelected()) {
            enableOrientationListener(false);
            return;
        }
        if (mWhiteboardScale > 1) {
            if (isWBLayout()) {
                enableOrientationListener(false);
            } else {
                enableOrientationListener(true);
            }
        }
        else {
            enableOrientationListener(true);
        }
    }

    /**
     * Hook from the base activity: in landscape it first turns the screen back to portrait, then
     * stops the orientation listener. Across this class setHandToRotate(true) is used to go to
     * portrait and false to go to landscape.
     */
    @Override
    protected void forbidRotation() {
        if (!isVerticalScreen) setHandToRotate(true);
        enableOrientationListener(false);
    }

    @Override
    protected void freeRotation() {
        updateOrientationListener();
    }

    /** 当前是否为白板在大窗口的布局*/
    private boolean isWBLayout() {
        // mCurLayout starts as WBLAYOUT, so the whiteboard is in the big window until onSuccess or
        // a tap on the small window swaps it.
        return mCurLayout == SysConstant.WBLAYOUT ? true : false;
    }

    /** 切换成白板布局*/
    private void switchWBLayout() {
        // Puts the whiteboard in bigContainer and the video in minContainer. Both containers are
        // emptied first because a View can have only one parent; adding it to the other container
        // without removing it would throw IllegalStateException.
        if(!isWBLayout()){
            mCurLayout = SysConstant.WBLAYOUT;
            bigContainer.removeAllViews();
            minContainer.removeAllViews();
            bigContainer.addView(mWhiteBoardView);
            minContainer.addView(mVodVideoView);

            // A portrait page shown in landscape is not resized; the screen is marked fullscreen
            // and turned to portrait, where onConfigurationChanged lays the page out across the
            // screen.
            if (isVerticalScreen || mWhiteboardScale <= 1) {
                updateLayoutForMedia();
            } else {
                // 竖版白板在横屏下全屏显示
                isFullScreen = true;
                setHandToRotate(true);
            }
            // With a portrait page in the big window the orientation listener stays off; for a
            // landscape page it follows the lock button.
            if (mWhiteboardScale > 1) {
                enableOrientationListener(false);
            } else {
                if (mLockButton.isSelected()) {
                    enableOrientationListener(false);
                } else {
                    enableOrientationListener(true);
                }
            }
        }
    }

    /** 切换成视频布局*/
    private void switchVideoLayout(){

        // Reverse of switchWBLayout. If fullscreen was on, which happens only for a portrait page,
        // it is cleared and the screen turns to landscape so the video fills it; otherwise the
        // sizes are recomputed in place. The orientation listener is reset even when the layout
        // was already the video layout.
        if(isWBLayout()){
            mCurLayout = SysConstant.VIDELLAYOUT;
            bigContainer.removeAllViews();
            minContainer.removeAllViews();
            minContainer.addView(mWhiteBoardView);
            bigContainer.addView(mVodVideoView);

            if (isFullScreen) {
                isFullScreen = false;
                setHandToRotate(false);
            } else {
                updateLayoutForMedia();
            }
        }

        if (mLockButton.isSelected()) {
            enableOrientationListener(false);
        } else {
            enableOrientationListener(true);
        }
    }

    /** 获取视频宽高比*/
    private double getVideoScale(){
        // Always returns 0.75 and resets mVideoScale to that value; the boxes are sized for 4:3
        // whatever the stream is, and setVideoViewSize fits the real shape inside them.
        mVideoScale = 0.75;
        return mVideoScale;
    }
    /** 播放器实际的视频比例*/
    private double getRealVideoScale(){
        // Asks the player for its real height-to-width ratio; a NaN result falls back to 0.75 so
        // the sizing arithmetic stays finite.
        double videoScale = mVodVideoView.getVideoScale();
        if (Double.isNaN(videoScale)) videoScale = 0.75;
        return videoScale;
    }

    /** 是否只有音频*/
    private boolean isAudioPlay = true;
    /**
     * Returns false while not playing and true only when a playing stream reports a zero width or
     * height. The field of the same name is set separately by setMinViewSizeAndPos and
     * setMinViewSize.
     */
    private boolean isAudioPlay() {
        if (!mVodVideoView.isPlaying()) return false;
        int vw = mVodVideoView.getVideoWidth();
        int vh = mVodVideoView.getVideoHeight();
        if (vw != 0 && vh != 0) {
            return false;
        } else {
            return true;
        }
    }

    /** 播放成功后，更改布局*/
    private void updateLayoutForSuccess() {
        // Called after media starts; unlike updateLayout it never calls pauseForChange on the
        // video.
        updateLayoutRefresh();
    }

    /** 更改横屏状态接口*/
    private void updateLayout() {
        // With desktop-share media and the small window shown, the video is paused with
        // pauseForChange before the views are resized.
        if(isMediaDeskShare && isShowMiniLayout){
            mVodVideoView.pauseForChange();
        }
        updateLayoutRefresh();
    }

    /** 更换布局的方法核心*/
    private void updateLayoutRefresh() {

        /** 首先判断展示的是PPT还是视频 */
        if (isWBLayout()) {

            // 视频在小图层,竖屏
            if (isVerticalScreen && !isFullScreen) {

                // The switch button shows the selected state in every case except portrait without
                // fullscreen.
                switchScreenBtn.setSelected(false);

                int screenW = ScreenUtil.getScreenWidth(this);
                int screenH = ScreenUtil.getScreenHeight(this);

                // 上半部分的高度是宽度的 3/4
                int topH = (int)(screenW * 0.75);

                mVideoScale = getVideoScale();
                // Example with screenW 1080: the top area is 1080 x 810, and the small video box
                // is 360 wide and 270 high (360 x 0.75).
                int miniVideoViewWidth = screenW / 3;
                int miniVideoViewHeight = (int)(miniVideoViewWidth * mVideoScale);

                // The video view is fitted inside the small box by its real aspect ratio, so the
                // view can be smaller than minContainer in one dimension.
                setVideoViewSize(miniVideoViewWidth, miniVideoViewHeight);
                // topContainer 上半部分的大小是固定的，比例是 4:3 的
                setViewSize(screenW, topH, topContainer);

                // 设置小窗口的大小
                FrameLayout.LayoutParams minLayoutParams = (FrameLayout.LayoutParams)minContainer.getLayoutParams();
                minLayoutParams.width = miniVideoViewWidth;
                minLayoutParams.height = miniVideoViewHeight;
                minContainer.setLayoutParams(minLayoutParams);
                // The drag bounds use the whole screen, while the small window's position is
                // computed inside the top area of height topH.
                mDragFrameLayout.updateCanDranPos(screenW, screenH);
                setMinViewSizeAndPos(screenW, topH, miniVideoViewWidth, miniVideoViewHeight);
                mDragFrameLayout.setVisibility(View.VISIBLE);

            } else {

                switchScreenBtn.setSelected(true);

                int screenW = ScreenUtil.getScreenWidth(this);
                int screenH = ScreenUtil.getScreenHeight(this);

                // In landscape the small box is a quarter of the width, and a wider share in
                // fullscreen. Example with screenW 1920: 480 x 360 normally; in fullscreen 1920 /
                // 2.9 gives 662, so the box is 662 x 496.
                float divider = 4f;

                boolean isFullScreenTmp = isFullScreen; // 全屏和非全屏的时候，视频大小会发生变化
                if (isFullScreenTmp) {
                    divider = 2.9f;
                }

                mVideoScale = getVideoScale();
                int miniVideoViewWidth = (int)(screenW / divider);
                int miniVideoViewHeight = (int)(miniVideoViewWidth * mVideoScale);

                setVideoViewSize(miniVideoViewWidth, miniVideoViewHeight);
                // 屏幕是横向后， 布局都是填充满的
                setViewSize(screenW, screenH, topContainer);

                FrameLayout.LayoutParams minLayoutParams = (FrameLayout.LayoutParams)minContainer.getLayoutParams();
                minLayoutParams.width = miniVideoViewWidth;
                minLayoutParams.height = miniVideoViewHeight;
                minContainer.setLayoutParams(minLayoutParams);
                mDragFrameLayout.updateCanDranPos(screenW, screenH);
                setMinViewSizeAndPos(screenW, screenH, miniVideoViewWidth, miniVideoViewHeight);
            }
        }
        // 视频在主图层
        else {

            // Video big in portrait: the video box takes the full width at 3:4 height, e.g. 1080 x
            // 810, and the whiteboard goes to a small box of one third of the width.
            if (isVerticalScreen) {
                switchScreenBtn.setSelected(false);

                // 视频在大布局时的大小控制
                mVideoScale = getVideoScale();
                int screenW = ScreenUtil.getScreenWidth(this);
                int screenH = ScreenUtil.getScreenHeight(this);
                int mediaH = (int)(screenW * mVideoScale);
                setVideoViewSize(screenW, mediaH);
                setViewSize(screenW, mediaH, topContainer);

                // 下面小窗口的大小控制
                int miniVideoViewWidth = screenW / 3;
                int miniVideoViewHeight = (int)(miniVideoViewWidth * 0.75);

                FrameLayout.LayoutParams minLayoutParams = (FrameLayout.LayoutParams)minContainer.getLayoutParams();
                minLayoutParams.width = miniVideoViewWidth;
                minLayoutParams.height = miniVideoViewHeight;
                minContainer.setLayoutParams(minLayoutParams);
                mDragFrameLayout.updateCanDranPos(screenW, screenH);
                // 下面小窗口的显示位置控制
                RelativeLayout.LayoutParams dragFrameLayoutParams = (RelativeLayout.LayoutParams)mDragFrameLayout.getLayoutParams();
                // Places the small window at the right edge, 60dp above the bottom of the video
                // area; setMinViewSizeAndPos below writes these margins again with its own values.
                dragFrameLayoutParams.setMargins(screenW - miniVideoViewWidth, mediaH - miniVideoViewHeight - ScreenUtil.dpToPx(this, 60.0F), 0, 0);
                dragFrameLayoutParams.width = miniVideoViewWidth;
                dragFrameLayoutParams.height = miniVideoViewHeight;
                mDragFrameLayout.setLayoutParams(dragFrameLayoutParams);


                setMinViewSizeAndPos(screenW, mediaH, miniVideoViewWidth, miniVideoViewHeight);
                mDragFrameLayout.setVisibility(View.VISIBLE);
            } else {
                // 横屏
                switchScreenBtn.setSelected(true);
                // 根据当前的状态改变layout
                mVideoScale = getVideoScale();
                int screenW = ScreenUtil.getScreenWidth(this);
                int screenH = ScreenUtil.getScreenHeight(this);
                double vscale = getRealVideoScale();
                setVideoViewSize(screenW, screenH);
                setViewSize(screenW, screenH, topContainer);

                // Video big in landscape fills the screen, and the whiteboard box is a quarter of
                // the width at 3:4, e.g. 480 x 360 on a 1920-wide screen.
                int minWidth = screenW / 4;
                int minHeight = (int)(minWidth * 0.75);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)minContainer.getLayoutParams();
                params.width = minWidth;
                params.height = minHeight;
                minContainer.setLayoutParams(params);
                mDragFrameLayout.updateCanDranPos(screenW, screenH);
                setMinViewSizeAndPos(screenW, screenH, minWidth, minHeight);
            }
        }

        // The controller and top bar styles follow only the orientation, not isFullScreen.
        if (!isVerticalScreen) {
            mPlayBackControllerView.updateView(true);
            mVodTopBar.setFullScreen(true);
        } else {
            mPlayBackControllerView.updateView(false);
            mVodTopBar.setFullScreen(false);
        }

        // INVISIBLE keeps the tab area's space in the layout while it is hidden in fullscreen.
        if (isFullScreen) {
            mViewTab.setVisibility(View.INVISIBLE);
        } else {
            mViewTab.setVisibility(View.VISIBLE);
        }
        updateDanmuView();
    }

    /**
     * Same sizing as updateLayoutRefresh, but the small window is set through setMinViewSize,
     * which keeps a dragged position. It leaves the controller, top bar, tabs and bullet overlay
     * alone, and its fullscreen divider is the integer 3, e.g. 1920 / 3 = 640.
     */
    private void updateLayoutForMedia() {

        if (isWBLayout()) {
            if (isVerticalScreen && !isFullScreen) {
                int screenW = ScreenUtil.getScreenWidth(this);
                int screenH = ScreenUtil.getScreenHeight(this);
                int mediaH = (int)(screenW * 0.75);

                mVideoScale = getVideoScale();
                int miniVideoViewWidth = screenW / 3;
                int miniVideoViewHeight = (int)(miniVideoViewWidth * mVideoScale);

                setVideoViewSize(miniVideoViewWidth, miniVideoViewHeight);
                setMinViewSize(screenW, mediaH, miniVideoViewWidth, miniVideoViewHeight);
            } else {
                switchScreenBtn.setSelected(true);

                int screenW = ScreenUtil.getScreenWidth(this);
                int screenH = ScreenUtil.getScreenHeight(this);

                int divider = 4;

                if (isFullScreen) {
                    divider = 3;
                }

                mVideoScale = getVideoScale();
                int miniVideoViewWidth = screenW / divider;
                int miniVideoViewHeight = (int)(miniVideoViewWidth * mVideoScale);

                setVideoViewSize(miniVideoViewWidth, miniVideoViewHeight);
                setMinViewSize(screenW, screenH, miniVideoViewWidth, miniVideoViewHeight);
            }

        } else {
            if (isVerticalScreen) {
                switchScreenBtn.setSelected(false);

                // 视频在大布局时的大小控制
                mVideoScale = getVideoScale();
                int screenW = ScreenUtil.getScreenWidth(this);
                int screenH = ScreenUtil.getScreenHeight(this);
                int mediaH = (int)(screenW * mVideoScale);
                setVideoViewSize(screenW, mediaH);

                // 下面小窗口的大小控制
                int miniVideoViewWidth = screenW / 3;
                int miniVideoViewHeight = (int)(miniVideoViewWidth * 0.75);

                setMinViewSize(screenW, mediaH, miniVideoViewWidth, miniVideoViewHeight);
            } else {
                // 横屏
                // 根据当前的状态改变layout
                mVideoScale = getVideoScale();
                int screenW = ScreenUtil.getScreenWidth(this);
                int screenH = ScreenUtil.getScreenHeight(this);
                double vscale = getRealVideoScale();
                setVideoViewSize(screenW, screenH);
                setViewSize(screenW, screenH, topContainer);

                int minWidth = screenW / 4;
                int minHeight = (int)(minWidth * 0.75);

                setMinViewSize(screenW, screenH, minWidth, minHeight);
            }
        }
    }

    /** 设置MinView的大小和位置*/
    private void setMinViewSizeAndPos(int w, int h, int mw, int mh) {

        // Sets the small window's size and anchors it to the bottom right of a w x h area. It also
        // records whether the stream has video in the isAudioPlay field, which setMinViewSize
        // reads to detect the change from audio-only to video.
        DebugLog.info("test surface ... setMinViewSizeAndPos start");
        if (mVodVideoView.hasVideo()) {
            isAudioPlay = false;
            // 主要显示下面播放视屏
            minContainer.setBackgroundColor(0xFF000000);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
            // Margins are measured from the top left: left = w - mw - 20dp, top = h - mh - 60dp.
            // Example at density 3 with w 1080, h 810 and a 360 x 270 box: left 660, top 360.
            layoutParams.setMargins(w - mw - ScreenUtil.dpToPx(this, 20.0F), h - mh - ScreenUtil.dpToPx(this, 60.0F), 0, 0);
            layoutParams.width = mw;
            layoutParams.height = mh;
            mDragFrameLayout.setLayoutParams(layoutParams);
        } else {
            // Without video the small window becomes a transparent 50dp square, so the audio-only
            // state uses little space over the whiteboard.
            isAudioPlay = true;
            // 只有音频时，小窗口透明
            minContainer.setBackgroundColor(Color.parseColor("#00000000"));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
            // Example at density 3 on a 1080 x 810 area: the 150px square is placed at left 1080 -
            // 150 - 60 = 870 and top 810 - 150 - 120 = 540.
            layoutParams.setMargins(w - ScreenUtil.dpToPx(this, 50.0F) - ScreenUtil.dpToPx(this, 20.0F), h - ScreenUtil.dpToPx(this, 50.0F) - ScreenUtil.dpToPx(this, 40.0F), 0, 0);
            layoutParams.width = ScreenUtil.dpToPx(this, 50.0F);
            layoutParams.height = ScreenUtil.dpToPx(this, 50.0F);
            mDragFrameLayout.setLayoutParams(layoutParams);
        }
        DebugLog.info("test surface ... setMinViewSizeAndPos end");
    }

    /**
     * Resizes the small window but keeps its current margins, so a window the user has dragged
     * stays in place.
     */
    private void setMinViewSize(int w, int h, int mw, int mh) {

        DebugLog.info("test surface ... setMinViewSize start ");
        if (mVodVideoView.hasVideo()) {
            // When video appears after an audio-only phase, the window is re-anchored through
            // setMinViewSizeAndPos, because its old position was computed for the 50dp square.
            if (isAudioPlay) {
                isAudioPlay = false;
                setMinViewSizeAndPos(w, h, mw, mh);
                return;
            }

            // 主要显示下面播放视屏
            minContainer.setBackgroundColor(0xFF000000);

            RelativeLayout.LayoutParams layoutParams  = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
            // The margins are written back unchanged; only the size below differs.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            layoutParams.width = mw;
            layoutParams.height = mh;
            mDragFrameLayout.setLayoutParams(layoutParams);
        } else {
            isAudioPlay = true;
            // 只有音频时，小窗口透明
            minContainer.setBackgroundColor(Color.parseColor("#00000000"));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
            layoutParams.setMargins(w - ScreenUtil.dpToPx(this, 50.0F) - ScreenUtil.dpToPx(this, 20.0F), h - ScreenUtil.dpToPx(this, 50.0F) - ScreenUtil.dpToPx(this, 40.0F), 0, 0);
            layoutParams.width = ScreenUtil.dpToPx(this, 50.0F);
            layoutParams.height = ScreenUtil.dpToPx(this, 50.0F);
            mDragFrameLayout.setLayoutParams(layoutParams);
        }

        DebugLog.info("test surface ... setMinViewSize end");
    }

    /**
     * Fits the video inside a w x h box while keeping its aspect ratio; newScale is width divided
     * by height. Example: box 480 x 360 with a 16:9 stream (0.5625) gives 1.78 > 1.33, so the view
     * is 480 x 270. Box 1920 x 1080 with 0.75 gives 1.33 < 1.78, so the view is 1440 x 1080.
     */
    private void setVideoViewSize(int w, int h){
        double vw = w;
        double vh = h;
        double newScale = 1 / getRealVideoScale();
        RelativeLayout.LayoutParams videoViewLp = (RelativeLayout.LayoutParams) mVodVideoView.getLayoutParams();
        if ((vw * 1.0 / (vh * 1.0)) > newScale) {
            videoViewLp.width = (int) (vh * newScale);
            videoViewLp.height = h;
        } else {
            videoViewLp.width = w;
            videoViewLp.height = (int) (vw / newScale);
        }
        mVodVideoView.setLayoutParams(videoViewLp);
    }

    /**
     * Requires the view's parent to be a LinearLayout; any other parent makes the cast throw
     * ClassCastException.
     */
    private void setViewSize(int w, int h, ViewGroup view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        view.setLayoutParams(layoutParams);
    }

    /** 初始化UI相关事件*/
    @Override
    protected void initEvent() {

        // Registers all UI, network and driver listeners. It dereferences mNetWorkUtils,
        // mGKReceiver and mPlayBackDriver, which initData creates, so initData must have run to
        // completion first. When the lag toast appears, playback is paused and the network error
        // is shown in its place.
        netWorkToastView.setOnShowingListener(new LagToastView.OnShowingListener() {
            @Override
            public void onShowing() {
                stopPlayEvent();
                loadingView.hideNow();
                showVideoNetError();
            }
        });

        mViewTab.setViewSelecteListener(new ViewTab.OnTabSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions follow the order of the addTab calls in initData: 0 is chat, 1 is
                // notices and 2 is handouts.
                if (position == 0) { // 聊天
                    if(chatFragment != null){
                        chatFragment.updateView();
                    }
                } else if (position == 1) { // 公告
                } else if (position == 2){
                    if(filesFragment != null){
                        filesFragment.updateView();
                    }
                }
            }
        });

        mWhiteBoardView.setImageLoadListener(new WhiteBoardView.ImageLoadListener() {
            @Override
            public void onLoadFailedMsg(Exception e, String msg) {

            }
        });

        errorView.setOnReloadViewListener(new ErrorView.OnReloadViewListener() {
            @Override
            public void onReloadBtnClick() {

                // Reload has no meaning for local files. In network mode a new connection is
                // started only when no reconnect cycle is running; isReconnect is set by
                // startConnect and cleared only after MAX_CONNECT failed attempts in the error
                // callback.
                if (StatusUtils.isLocalPlay()) {
                    return;
                }

                if (StatusUtils.isNetOk()) {
                    // 重连
                    if (!isReconnect) {
                        startConnect();
                    }
                    hideErrorView();
                } else {
                    Toast toast1= Toast.makeText(PlayBackMainActivity.this,R.string.nonetworktip,Toast.LENGTH_SHORT);
                    toast1.show();
                    VdsAgent.showToast(toast1);
                }
            }

            @Override
            public void onContinuePlayClick() {
                // Continue is accepted only while the network is up; otherwise the error view
                // stays on screen.
                if (StatusUtils.isNetOk()) {
                    hideErrorView();
                    startPlayEvent();
                }
            }

            @Override
            public void onBackBtn() {
                // Same steps as onBackPressed without the lock checks: turn landscape to portrait,
                // then leave fullscreen, then close.
                if (!isVerticalScreen) {
                    setHandToRotate(true);
                } else {
                    if (isFullScreen) {
                        isFullScreen = false;
                        updateLayout();
                        updateScreenView();
                    } else {
                        finish();
                    }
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

        mNetWorkUtils.setListener(new NetworkStateListener() {
            // AppManager.netWorkType uses 0 for mobile, 1 for Wi-Fi and -1 for no network in these
            // callbacks. The fragments are refreshed before the local-play check, so they update
            // in local play as well.
            public void onMobileNetwork() {

                // 切换到4G
                DebugLog.info("test for wifito4G onMobileNetwork ");
                AppManager.netWorkType = 0;

                if(noticeFragment != null) {
                    noticeFragment.requestNotices();
                }

                if (chatFragment != null){
                    chatFragment.setNetEnable(true);
                }
                if (filesFragment != null){
                    filesFragment.updateView();
                }
                if (StatusUtils.isLocalPlay()) {
                    return;
                }

                mPlayBackControllerView.enable();

                /* 已暂停且允许后台播放时，切换网络后保持暂停 */
                if( mPreparePlayButton.getVisibility() == View.VISIBLE && !CacheData.getInstance().isNotSupportBackPlay() ){
                    isPauseForUser = true;
                    DebugLog.info("test for wifito4G isPauseForNet = true");
                }

                // Checks again after 500 ms. A non-free user restricted to Wi-Fi is stopped and
                // shown the 4G error. isPauseForNet is set only if playback was running (overlay
                // hidden), so onWifiNetwork later resumes exactly that case.
                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!StatusUtils.isFreePlayUser() && StatusUtils.isOnlyWifiPlay()) {
                            DebugLog.info("test for wifito4G onMobileNetwork isFree=" + StatusUtils.isFreePlayUser() + " isOnyWify=" + StatusUtils.isOnlyWifiPlay());
                            if (mPreparePlayButton.getVisibility() == View.INVISIBLE) {
                                isPauseForNet = true;
                                DebugLog.info("test for wifito4G isPauseForNet = true");
                            }
                            stopPlayEvent();
                            showErrorViewFor4G();
                        } else {
                            if (isReconnect) {
                                hideErrorView();
                            }
                            if (isInitRecord) {
                                CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());
                            }
                        }
                    }
                }, 500);
            }

            public void onWifiNetwork() {
                // The toast appears only on a change to Wi-Fi, not when Wi-Fi is reported again.
                if (AppManager.netWorkType != 1) {
                    showToast(R.string.switchWifi);
                }

                AppManager.netWorkType = 1;
                if(noticeFragment != null) {
                    noticeFragment.requestNotices();
                }
                if (chatFragment != null){
                    chatFragment.setNetEnable(true);
                }
                if (filesFragment != null){
                    filesFragment.updateView();
                }
                if (StatusUtils.isLocalPlay()) {
                    return;
                }

                // Resumes only playback that this class paused for the network while a reconnect
                // cycle is running; a user pause stays paused.
                if (isReconnect) {
                    hideErrorView();
                        if (mVodVideoView != null && !mVodVideoView.isPlaying() && isPauseForNet) {
                            startPlayEvent();
                        }
                }

                mPlayBackControllerView.enable();

                if (isInitRecord) {
                    CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());

                    // Example: the first Wi-Fi event for a free-play user stores its time in
                    // downTime; a second event less than 1000 ms later clears downTime and
                    // returns. If the gap is longer, downTime keeps its old value.
                    if (StatusUtils.isFreePlayUser()) {
                        if (downTime != null) {
                            Date date = new Date(System.currentTimeMillis());
                            long cTime = date.getTime();
                            long downCTime = downTime.getTime();
                            if (cTime - downCTime < 1000) {
                                downTime = null;
                                return;
                            }

                        } else {
                            downTime = new Date(System.currentTimeMillis());
                        }
                    }
                }

            }
            /* 网络断开连接 */
            public void onDisconnect() {
                // The video is paused at once, but the error view appears only after 3 s, and only
                // if the network is still down at that moment.
                AppManager.netWorkType = -1;

                // 关闭缓冲条
                loadingView.hideNow();
                if (chatFragment != null){
                    chatFragment.setNetEnable(false);
                }
                if (StatusUtils.isLocalPlay()) {
                    return;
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
                }, 3 * 1000);
            }
        });

        mGKReceiver.setOnGKReceiverListener(new GKReceiver.OnGKReceiverListener() {
            @Override
            public void onNetWorkTypeListener(int nwType, boolean isOnlyWifiPlay) {
                // The host app pushes the network type and the Wi-Fi-only setting; both are stored
                // in the ParamModule before checkNet reads them again.
                DebugLog.info("test for wifito4G onNetWorkTypeListener netWorkType=" + nwType + " isOnlyWifiPlay="+isOnlyWifiPlay );
                AppManager.getParamModule().setNetWorkType(nwType);
                AppManager.getParamModule().setOnlyWifyPlay(isOnlyWifiPlay);

                AppManager.netWorkType = mNetWorkUtils.getNetworkType();

                if (!checkNet()) {
                    return;
                }

            }

            @Override
            public void onKickOutTypeListener() {
                showToast(R.string.loginvodother);

                // Closing must happen in portrait, so the screen turns first and finish waits 1000
                // ms for the rotation.
                if (!isVerticalScreen) {
                    // 退出的时候必须是竖屏
                    setHandToRotate(true);

                    mainUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 关闭播放页面
                            finish();
                        }
                    }, 1000);
                } else {
                    // 关闭播放页面
                    finish();
                }
            }

            @Override
            public void onResumeNotify() {
                // The handout flag is cleared only after onResumePlay has read it, so this one
                // resume still keeps the pause and stop flags.
                onResumePlay();
                if (isShowFileDown) {
                    isShowFileDown = false;
                }
            }
        });

        mWhiteBoardView.setOnWhiteBoardViewListener(new WhiteBoardView.OnWhiteBoardViewListener() {
            @Override
            public void onPageClick() {

            }

            @Override
            public void onPageDoubleClick() {

                switchFullScreen();
            }

            @Override
            public void onImageSizeChange(int w, int h) {
                // A page taller than wide becomes scale 1.25 and turns auto-rotation off whichever
                // window shows it. If that happens in landscape with the whiteboard big, the
                // screen goes to fullscreen portrait and the status bar is hidden. A landscape
                // page restores 0.75 and, if fullscreen was on, turns back to landscape.
                if (h > w) {
                    mWhiteboardScale = 1.25;
                    if (isWBLayout()) {
                        enableOrientationListener(false);
                    } else {
                        enableOrientationListener(false);
                    }
                } else {
                    mWhiteboardScale = 0.75;
                    if (mLockButton.isSelected()) {
                        enableOrientationListener(false);
                    } else {
                        enableOrientationListener(true);
                    }
                }
                if (mWhiteboardScale > 1) {
                    if (!isVerticalScreen) {
                        //在横屏下
                        if (isWBLayout()) {
                            // 竖版白板时全屏显示
                            isFullScreen = true;
                            setHandToRotate(true);
                            setTopStatusVisable(false);
                        }
                    }
                } else {
                    if (isFullScreen) {
                        isFullScreen = false;
                        setHandToRotate(false);
                    }
                }
            }

            @Override
            public void onPageIdGet(String pageId) {

            }
        });

        contolerView.setOnViewClickListene(new ContolerView.ViewClickListener() {
            @Override
            public void onViewClick() {

                // While locked, a tap only shows or hides the lock button, and showing it restarts
                // the 6 s auto-hide.
                if(mLockButton.isSelected()){
                    if(mLockButton.getVisibility() == View.VISIBLE){
                        mLockButton.setVisibility(View.INVISIBLE);
                    }
                    else{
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

                if(mLockButton.isSelected()){
                    return;
                }

                // A double tap toggles by the driver's isStop flag rather than by the player
                // state.
                if (mPlayBackDriver.isStop) {
                    startPlayEvent();
                } else {
                    stopPlayEvent();
                }
            }
        });

        contolerView.setSeekSecondListener(new ContolerView.SeekListener() {
            @Override
            public void onSeekSecond(int time) {
                // Keeps the gesture seek inside 0..max. Example with max 1200: -30 becomes 0 and
                // 1250 becomes 1200.
                if (time < 0) {
                    mPlayBackControllerView.setSeekProgress(0);
                } else if (time > mPlayBackControllerView.getMaxSeek()) {
                    mPlayBackControllerView.setSeekProgress(mPlayBackControllerView.getMaxSeek());
                } else {
                    mPlayBackControllerView.setSeekProgress(time);
                }
                String currentPlayTime = PlayDataUtils.getTimeByStartTimeAndSeconds(mPlayBackControllerView.getSeekValue());
                mPlayBackControllerView.setStartTime(currentPlayTime);

            }

            @Override
            public void onStart() {
                // isScrollerView makes onPlayTime skip its progress updates while the finger is
                // dragging, so the driver does not move the bar under the user.
                if(netWorkToastView != null){
                    netWorkToastView.reset();
                }
                stopTimeDelay();
                isScrollerView = true;
                mPlayBackControllerView.startSeek();
            }

            @Override
            public void onSeekFinish() {
                int time = mPlayBackControllerView.getSeekValue();
                // Example with max 1200: a release at 1196 or later jumps to 1200 and stops; a
                // release at 1195 is still played.
                if (time < 0) {
                    mPlayBackControllerView.setSeekProgress(0);
                } else if (time > mPlayBackControllerView.getMaxSeek() - 5) {
                    // 如果用户拖动到最后5S后停止
                    mPlayBackControllerView.setSeekProgress(mPlayBackControllerView.getMaxSeek());
                    stopPlayEvent();
                } else {
                    // The controller stays disabled until the new media reports success or an
                    // error, which both call enable().
                    mPlayBackControllerView.disable();
                    startTimeDelay();

                    // 在seek的时候，有可能暂停
                    mPlayBackDriver.playSpeed = mCurSpeedValue;
                    mPlayBackDriver.PreSeekPlay(mPlayBackControllerView.getSeekValue());

                    String currentPlayTime = PlayDataUtils.getTimeByStartTimeAndSeconds(mPlayBackControllerView.getSeekValue());
                    mPlayBackControllerView.setStartTime(currentPlayTime);
                }
                isScrollerView = false;
                mPlayBackControllerView.endSeek();

                if (netWorkToastView != null) {
                    netWorkToastView.reset();
                }
            }
        });

        mPreparePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Repeats startPlayEvent without the lag-toast reset. Example with max 1200: a
                // seek value of 1195 or more restarts playback from 0.
                mPlayBackDriver.isStop = false;

                isPauseForNet = false;
                isPauseForUser = false;

                UIUtils.setInVisable(mPreparePlayButton);

                if (mPlayBackControllerView.getSeekValue() >= mPlayBackControllerView.getMaxSeek() - 5) {
                    mPlayBackControllerView.setSeekProgress(0);
                    contolerView.setCurrentTime(0);
                    mPlayBackDriver.setVideoCurrentTime(0);
                }

                // 在暂停的时候，有可能调节速度
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());

                mPlayBackControllerView.setPlay(true);
            }
        });

        mVodTopBar.setOnVodToolBarLinstener(new VodTopBar.OnVodToolBarLinstener() {
            @Override
            public void onPingJiaClick() {
                // Ratings need the network and the support flag. For StatusUtils.isCustomerKoo()
                // with a non-blank URL a dialog opens; every other case goes through
                // notifyShowEvaluteView.
                if (UIUtils.isNoNetWorkTip(mContext)) {
                    return;
                }

                if (!AppManager.getParamModule().isSupportEvaluate()) {
                    return;
                }

                if (StatusUtils.isCustomerKoo()) {
                    if (!StrUtils.isBlank(AppManager.getParamModule().getEvaluateUrl())) {

                        EvaluteViewDialog evaluteViewDialog = new EvaluteViewDialog(PlayBackMainActivity.this, AppManager.getParamModule().getEvaluateUrl());
                        evaluteViewDialog.show();
                    } else {
                        notifyShowEvaluteView();
                    }
                } else {
                    notifyShowEvaluteView();
                }
            }

            @Override
            public void onLeftBtnClick() {
                // Turns landscape to portrait first, then leaves fullscreen, and closes the page
                // only from plain portrait.
                if (!isVerticalScreen) {
                    setHandToRotate(true);
                } else {
                    if (isFullScreen) {
                        isFullScreen = false;
                        updateLayout();
                        setTopStatusVisable(true);
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onIsBackPlay(boolean play) {
                CacheData.getInstance().setNotSupportBackPlay(!play);
            }

            @Override
            public void onIsShowMinView(boolean show) {
                if(show){
                    mDragFrameLayout.setVisibility(View.VISIBLE);
                }
                else{
                    mDragFrameLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFullScreenClick() {
                // While locked, the fullscreen button only shows a hint; otherwise it turns the
                // screen to the other orientation.
                if(mLockButton.isSelected()){
                    showToast(R.string.pressbackforlock);
                    return;
                }

                if (isVerticalScreen) {
                    setHandToRotate(false);
                } else {
                    setHandToRotate(true);
                }
            }

            @Override
            public void onClick() {
                startTimeDelay();
            }
        });

        mLockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locking turns off auto-rotation and gesture control and hides the controls; the
                // lock button itself stays visible so the screen can be unlocked.
                mLockButton.setSelected(!mLockButton.isSelected());
                if(mLockButton.isSelected()){
                    enableOrientationListener(false);
                    hideAllView();
                    contolerView.setCanControl(false);
                }
                else{
                    enableOrientationListener(true);
                    showAllView();
                    contolerView.setCanControl(true);
                }
                mLockButton.setVisibility(View.VISIBLE);
            }
        });


        sideSlipPopView.setSpeedListener(new SideslipPopup.PlaySpeedListener() {
            @Override
            public void onPlaySpeed(float speed, boolean manual) {
                // The new speed is cached by name and converted to the real rate, and the driver
                // restarts at its current time so the rate takes effect at once.
                mPlayBackControllerView.setSpeedValue(speed);
                String speedName = SpeedConvertUtil.getSpeedName(speed);
                CacheData.getInstance().addSpeedCacheData(speedName);
                mCurSpeedValue = SpeedConvertUtil.getRealSpeedValue(speed);
                mPlayBackDriver.playSpeed = mCurSpeedValue;

                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                if (SetConfigHandler.isOpenPlaySpeedLog()) {
                    ReportLogUtils.reportLog("切换了" + speedName + "倍速");
                }
            }
        });

        sideSlipPopView.setBackworkListener(new SideslipPopup.CanPlayBackListener() {
            @Override
            public void onCanPlayBack(boolean canPlayBack,boolean isShowToast) {
                // The cache stores the inverse of the chosen option, matching how initData reads
                // it.
                CacheData.getInstance().setNotSupportBackPlay(!canPlayBack);
                if(canPlayBack){
                    showToast(R.string.openbackplay);
                }
                else{
                    showToast(R.string.closebackplay);
                }
            }
        });

        sideSlipPopView.setWindowListener(new SideslipPopup.WindowOpenListener() {
            @Override
            public void onWindowOpen(boolean open,boolean isShowToast) {
                if(open) {
                    // isShowMiniLayout is also read by onSuccess and updateLayout, so the choice
                    // survives new segments and rotations.
                    isShowMiniLayout = true;
                    minlayout.setVisibility(View.VISIBLE);
                    if(isShowToast){
                        showToast(R.string.openminview);
                    }
                }
                else {
                    isShowMiniLayout = false;
                    minlayout.setVisibility(View.GONE);
                    if(isShowToast){
                        showToast(R.string.closeminview);
                    }
                }
            }
        });

        switchScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFullScreen();
            }
        });

        mSettingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The panel is narrower in landscape (0.3 of the width) than in portrait (0.5).
                if (!isVerticalScreen) {
                    sideSlipPopView.setWidthRatio(0.3f);
                    sideSlipPopView.showSmallWindowPanel();
                } else {
                    sideSlipPopView.setWidthRatio(0.5f);
                    sideSlipPopView.showSmallWindowPanel();
                }
            }
        });

        mDragFrameLayout.setDragFrameListener(new DragFrameListener() {
            @Override
            public void onClick() {
                // The windows are swapped only when the stream has a real video size, since
                // audio-only media has nothing to show in the big window. Taps within 2000 ms of
                // the last one are ignored so the swap cannot run twice in a row.
                if(mVodVideoView.getVideoWidth() != 0 && mVodVideoView.getVideoHeight() != 0) {
                    if(!ButtonUtils.isFastDoubleClick(2000)) {
                        if (isWBLayout()) {
                            switchVideoLayout();
                        } else {
                            switchWBLayout();
                        }
                    }
                    startTimeDelay();
                }
            }

            @Override
            public void onDown() {

            }

            @Override
            public void dragMoving() {

            }

            @Override
            public void dragMoveEnd() {

            }
        });

        mVodVideoView.setIVodViewListener(new VodVideoView.IVodViewListener() {
            @Override
            public void onSuccess() {

                // Video that loads while the activity is stopped with background play off is
                // paused at once; MediaStatus.isNeedPlay lets onResume restart it.
                if (isActivityStop && CacheData.getInstance().isNotSupportBackPlay()) {
                    MediaStatus.isNeedPlay = true;
                    mVodVideoView.pause();
                    mPlayBackDriver.pauseTime();

                    loadingView.hideNow();
                    return;
                }

                // Network media that loads after the network dropped is paused the same way, to be
                // resumed later.
                if (!isLocal() && !StatusUtils.isNetOk()) {
                    MediaStatus.isNeedPlay = true;
                    mVodVideoView.pause();
                    mPlayBackDriver.pauseTime();
                    loadingView.hideNow();
                    return;
                }

                // Each successful load restarts the buffer timer and the buffer counter that
                // onSuccessForCache checks.
                recordVideoBufferTimerUtils.start();
                curVideoBuffer = 0;

                loadingView.hideNow();

                mPlayBackDriver.beginBackPlayWB();

                mPlayBackControllerView.enable();

                // With documents or shapes and no desktop share, the whiteboard matters: the small
                // window is restored if the user wants it, audio-only media puts the whiteboard in
                // the big window, and otherwise the video is resized between pauseForChange and
                // startForChange. Without whiteboard content, video media takes the big window and
                // the small window is hidden, while audio-only media shows the whiteboard.
                if (hasPPTShapes() && !isMediaDeskShare) {
                    if (isShowMiniLayout && minlayout.getVisibility() == View.GONE) {
                        minlayout.setVisibility(View.VISIBLE);
                        switchWBLayout();
                    }
                    sideSlipPopView.setSmallWindowEnabled(true);
                    if (!mVodVideoView.hasVideo() && !isWBLayout()) {
                        switchWBLayout();
                    } else {
                        mVodVideoView.pauseForChange();
                        updateLayoutForMedia();
                        mVodVideoView.startForChange();
                    }
                } else {
                    if (mVodVideoView.hasVideo()) {

                        switchVideoLayout();
                        minlayout.setVisibility(View.GONE);
                        sideSlipPopView.setSmallWindowEnabled(false);
                    } else {

                        switchWBLayout();
                        minlayout.setVisibility(View.VISIBLE);
                        sideSlipPopView.setSmallWindowEnabled(true);

                        updateLayoutForSuccess();
                    }
                }

                loadingView.hideNow();
            }

            @Override
            public void onError(int errType, String msg) {
                loadingView.hideNow();

                mPlayBackControllerView.enable();
                loadingView.hideNow();
                // When the handler reports isXunLei(), it calls switchBaiShan and switchNext, then
                // stop and start again so playback restarts on the new line at the driver's
                // current time.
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
            public void onContinue() {

                // Local files and user-stopped playback ignore buffering events.
                if (isLocal()) {
                    return;
                }

                if (mPlayBackDriver.isStop) {
                    return;
                }

                loadingView.setVisibility(View.GONE);

                // Resumes the driver's clock only if onStuck paused it, and dismisses the lag
                // toast at the same moment.
                if (mPlayBackDriver.isPauseTime()) {
                    netWorkToastView.dismiss();
                    mPlayBackDriver.resumeTime();
                }
            }

            @Override
            public void onStuck() {
                if (isLocal()) {
                    return;
                }

                if (mPlayBackDriver.isStop) {
                    return;
                }

                loadingView.setVisibility(View.VISIBLE);
                // While the error view is shown no lag toast is added; otherwise the toast counts
                // the stall and the driver's clock waits until onContinue.
                if (errorView.getVisibility() != View.VISIBLE) {
                    netWorkToastView.show();
                    mPlayBackDriver.pauseTime();
                }
            }

            @Override
            public void onLoading() {
                mPlayBackControllerView.disable();
                loadingView.setAutoHide(false);
            }

            @Override
            public void onSuccessForCache() {
                // Same network guard as onSuccess, but this path leaves the layout alone and
                // pauses the driver's clock when fewer than 5 buffer events have been counted.
                if (!isLocal() && !StatusUtils.isNetOk()) {
                    MediaStatus.isNeedPlay = true;
                    mVodVideoView.pause();
                    mPlayBackDriver.pauseTime();
                    loadingView.hideNow();
                    return;
                }
                recordVideoBufferTimerUtils.start();
                mPlayBackDriver.beginBackPlayWB();
                mPlayBackControllerView.enable();
                loadingView.hideNow();

                if (curVideoBuffer < 5) {
                    if (!isLocal())
                        mPlayBackDriver.pauseTime();
                }
            }

            @Override
            public void onBufferListener(int bufferPosition) {
                // Buffer positions are relative to the current segment, so the segment's start is
                // added. Example: a segment starting at 600 with 30 buffered gives 630 on the bar.
                long bufferTime = bufferPosition + playTimeForVideoStartTime;
                if (mPlayBackControllerView != null) {
                    mPlayBackControllerView.setBufferUpdate((int)bufferTime);
                }
            }

        });

        mPlayBackControllerView.setOnPlayBackControllerListener(new PlayBackControllerView.OnPlayBackControllerListener() {
            // Seek value at the start of a drag; onSeekChange compares against it to show a
            // backward or forward icon.
            private int curTime = 0;

            @Override
            public void onPlayClick() {
                startTimeDelay();
                startPlayEvent();
            }

            @Override
            public void onStopClick() {
                startTimeDelay();
                stopPlayEvent();

                loadingView.hideNow();
            }

            @Override
            public void onEndSeek(int time) {

                // Without the detail view the drag end is ignored, so nothing is seeked.
                if(mSeekDetailView == null){
                    return;
                }

                mPlayBackControllerView.disable();

                startTimeDelay();

                // 在seek的时候，有可能暂停
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                // Seeking re-applies the current speed and restarts the driver at the chosen time;
                // chat history and gesture time follow it, and the buffer counter starts again.
                mPlayBackDriver.PreSeekPlay(time);
                mSeekDetailView.setVisibility(View.INVISIBLE);

                // 刷新时间
                String currentPlayTime = PlayDataUtils.getTimeByStartTimeAndSeconds(time);
                mPlayBackControllerView.setStartTime(currentPlayTime);
                contolerView.setCurrentTime(time);
                chatFragment.updateTimeView(time);
                netWorkToastView.reset();

                curVideoBuffer = 0;
            }

            @Override
            public void onStartSeek() {
                stopTimeDelay();

                if(mSeekDetailView == null){
                    return;
                }

                curTime= mPlayBackControllerView.getSeekValue();
                // The driver's clock stops during the drag so time updates do not fight the user's
                // thumb.
                mPlayBackDriver.stopSeekTime();
                mSeekDetailView.setVisibility(View.VISIBLE);

                netWorkToastView.reset();
            }

            @Override
            public void onSeekChange(int time) {
                String currentSeekTime = TimeUtils.getTimeByStartTimeAndSeconds(null, time);

                if(mSeekDetailView == null){
                    return;
                }

                mSeekDetailView.setStartTime(currentSeekTime);
                mSeekDetailView.setProgressBarValue(time);
                // A value below the drag's starting value shows the backward icon; an equal or
                // higher value shows the forward icon.
                if (curTime > time) {
                    mSeekDetailView.setSeekIconType(true);
                } else {
                    mSeekDetailView.setSeekIconType(false);
                }
            }

            @Override
            public void onSpeedClick() {

                // The speed menu does not open while the loading view is shown.
                if (isLoadingView()) {
                    return;
                }

                startTimeDelay();
                if (!isVerticalScreen) {
                    sideSlipPopView.setWidthRatio(0.2f);
                    sideSlipPopView.showSpeedMenu();
                } else {
                    sideSlipPopView.setWidthRatio(0.3f);
                    sideSlipPopView.showSpeedMenu();
                }
            }

            @Override
            public void onDanMuClick(boolean isOpenDanmu) {
                startTimeDelay();
                // The flag also controls the chat-to-bullet hook set up in initData.
                PlayBackMainActivity.this.isOpenDanmu = isOpenDanmu;
                if(isOpenDanmu){
                    showToast(R.string.opendanmu);
                }
                else{
                    showToast(R.string.closedanmu);
                }
                updateDanmuView();
            }

            @Override
            public void onPinglunClick() {
                startTimeDelay();

                // In local play the rating broadcast is sent without the network and support
                // checks.
                if (StatusUtils.isLocalPlay()) {
                    notifyShowEvaluteView();
                    return;
                }
                if (UIUtils.isNoNetWorkTip(mContext)) {
                    return;
                }

                if (!AppManager.getParamModule().isSupportEvaluate()) {
                    return;
                }

                if (StatusUtils.isCustomerKoo()) {
                    if (!StrUtils.isBlank(AppManager.getParamModule().getEvaluateUrl())) {

                        EvaluteViewDialog evaluteViewDialog = new EvaluteViewDialog(PlayBackMainActivity.this, AppManager.getParamModule().getEvaluateUrl());
                        evaluteViewDialog.show();
                    } else {
                        notifyShowEvaluteView();
                    }
                } else {
                    notifyShowEvaluteView();
                }
            }

            @Override
            public void onQuiteBack(int quiteTime) {

                // Example: seek value 600 with quiteTime 15 jumps to 585; onSeekTo clamps negative
                // results to 0.
                int time = mPlayBackControllerView.getSeekValue() - quiteTime;
                onSeekTo(time);
                startTimeDelay();
            }
        });

        mPlayBackDriver.setOnPlayBackDriverListener(new PlayBackDriver.OnPlayBackDriverListener() {

            @Override
            public void onPlayTime(final String startTime, final String endTime, final long time) {

                // Progress updates are dropped while the user drags, then resume from the driver
                // after the seek.
                if (isScrollerView) {
                    return;
                }

                DebugLog.info("onPlayTime=" + time);
                // 主线程刷新ui
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPlayBackControllerView.setStartTime(startTime);
                        mPlayBackControllerView.setEndTime(endTime);
                        mSeekDetailView.setEndTime(endTime);

                        mPlayBackControllerView.setSeekProgress((int)time);

                        contolerView.setCurrentTime((int)time);

                        chatFragment.updateTimeView((int)time);
                        long wbTime = mVodVideoView.getCurrentPosition();
                    }
                });
            }

            @Override
            public void onStartMedia(final String streamName, final long streamTimes, final long startTime) {

                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The segment URL and its start offset are stored before the play
                        // decision, so buffer offsets are right even when playback is refused.
                        String streamUrl = getPlayUrl(streamName);

                        playTimeForVideoStartTime = startTime;

                        // Refused in three cases, in this order: activity stopped with background
                        // play off (MediaStatus.isNeedPlay remembers the request), a background
                        // connection error while stopped or paused, or any pause for the network,
                        // the error view, or the user. Only when none apply does the segment start
                        // at the current speed.
                        if (isActivityStop && CacheData.getInstance().isNotSupportBackPlay()) {
                            MediaStatus.isNeedPlay = true;
                            mPlayBackDriver.stopSeekTime();
                            showToast("后台不播放....");
                            DebugLog.info("test for wifito4G onStartMedia 不播放 不支持 isPauseForNet=" + isPauseForNet);
                        } else if (isStopByBackNetError && (isActivityStop || isActivityPause)) {
                            DebugLog.info("test for wifito4G onStartMedia 不播放 后台 isActivityStop=" + isActivityStop + "isPauseForNet=" + isPauseForNet);
                        } else if (!isPauseForNet && errorView.getVisibility() != View.VISIBLE && !isPauseForUser) {
                            try {
                                DebugLog.info("test for wifito4G onStartMedia 开始播放 isPauseForNet=" + isPauseForNet);
                                isPauseForNet = false;
                                isPauseForUser = false;
                                loadingView.scheduleHideDefault();
                                mVodVideoView.start(streamUrl, streamTimes, mCurSpeedValue);
                                mPlayBackControllerView.setPlay(true);
                                UIUtils.setInVisable(mPreparePlayButton);
                            }
                            catch (Exception e){
                                DebugLog.error(e.getMessage());
                            }
                        } else {
                            DebugLog.info("test for wifito4G onStartMedia 不播放 isPauseForNet=" + isPauseForNet);
                        }


                        // The background-error flag is cleared only when the app is in the
                        // background at this moment.
                        if (isStopByBackNetError && ScreenUtils.isBackground(AppManager.getContext())) {
                            isStopByBackNetError = false;
                        }

                    }
                });


            }

            @Override
            public void onStopMedia() {

                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Posted to the main looper because driver callbacks may not arrive on the
                        // UI thread.
                        mVodVideoView.pause();
                    }
                });
            }

            @Override
            public void onStopPlay() {

            }

            @Override
            public void onShapesRq(final String pageId) {
                // 监听发给服务器获取数据
                if (mPlayBackConnectClient != null) {
                    mPlayBackConnectClient.getShapeByPage(pageId);
                } else {
                    if (mLocalCacheClient != null) {
                        mLocalCacheClient.getShapeByPage(pageId);
                    }
                }

            }

            @Override
            public void onShapeUpdate(final Map<String, Object> dict, final boolean isSeek) {

                // The second argument is the negation of isSeek, so drawing data produced by a
                // seek is passed with false.
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 画图数据的解析等
                        mWhiteBoardView.setPaintData(dict, !isSeek);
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
            public void onClearAllDocShape() {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.clearShapes();
                    }
                });
            }

            @Override
            public void onPlayBackOver() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mVodVideoView.stop();
                        // The play overlay appears only after record info has arrived, so a stop
                        // during the first load leaves it hidden.
                        if (isInitRecord) {
                            UIUtils.setVisable(mPreparePlayButton);
                        }

                        mPlayBackControllerView.setPlay(false);
                        mPlayBackControllerView.enable();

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
            public void onMediaPlayType(final boolean isDestop) {

                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Desktop-share state changes how onSuccess and updateLayout treat the
                        // small window.
                        isMediaDeskShare = isDestop;
                    }
                });

            }
        });
    }

    /**
     * Clears both pause flags before the driver restarts so onStartMedia accepts the next segment.
     * Example with max 1200: a seek value of 1195 or more restarts from 0.
     */
    private void startPlayEvent() {
        netWorkToastView.reset();

        DebugLog.info("test for wifito4G startPlayEvent");
        isPauseForNet = false;
        isPauseForUser = false;

        mPlayBackDriver.isStop = false;

        startTimeDelay();

        if (mPlayBackControllerView.getSeekValue() >= mPlayBackControllerView.getMaxSeek() - 5) {
            mPlayBackControllerView.setSeekProgress(0);
            contolerView.setCurrentTime(0);
            mPlayBackDriver.setVideoCurrentTime(0);
        }

        // 在暂停的时候，有可能调节速度
        mPlayBackDriver.playSpeed = mCurSpeedValue;
        mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());

        mPlayBackControllerView.setPlay(true);
    }

    /**
     * isStop is set first so buffering callbacks ignore the paused state, then the driver's clock
     * and the video are stopped.
     */
    private void stopPlayEvent() {
        netWorkToastView.reset();
        /* 停止播放 */
        DebugLog.info("test for wifito4G stopPlayEvent");

        mPlayBackDriver.isStop = true;
        startTimeDelay();
        mPlayBackDriver.stopSeekTime();
        mVodVideoView.pause();
        UIUtils.setVisable(mPreparePlayButton);
        mPlayBackControllerView.setPlay(false);
    }


    @Override
    public void onBackPressed() {

        // Order matters: a locked screen only shows a hint, landscape turns to portrait,
        // fullscreen is left, and only plain portrait pauses and closes the page.
        if (!isVerticalScreen && mLockButton.isSelected()) {
            ToastUtil.showShort(this, R.string.pressbackforlock);
            return;
        }

        if (isFullScreen && mLockButton.isSelected()) {
            ToastUtil.showShort(this, R.string.pressbackforlock);
            return;
        }

        if (!isVerticalScreen) {
            setHandToRotate(true);
            return;
        }

        if (isFullScreen) {
            isFullScreen = false;
            updateLayout();
            updateScreenView();
            return;
        }

        mPlayBackDriver.stopSeekTime();
        mVodVideoView.pause();
        finish();
    }

    /**
     * Set when the connection fails while the app is backgrounded or paused; it blocks
     * onStartMedia until a background check clears it.
     */
    private boolean isStopByBackNetError = false;
    /**
     * True after the first initRecord of a connection; the error path clears it so the next
     * initRecord restores the cached progress again.
     */
    private boolean isInitRecord = false;

    @Override
    protected void onResume() {
        super.onResume();

        isActivityPause = false;
        mVodVideoView.setPauseActivity(false);
        // Coming back from stop in network mode when checkNet fails: the stop flag is cleared but
        // nothing resumes.
        if (isActivityStop && !checkNet() && !(StatusUtils.isLocalPlay())) {
            isActivityStop = false;
            return;
        }
        isActivityStop = false;
        // Resumes only what onStop or an alarm interruption paused, i.e. MediaStatus.isNeedPlay,
        // and only when background play is off or an interruption happened.
        if (CacheData.getInstance().isNotSupportBackPlay() || isInterruptByOther) {

            // 在暂停的时候，有可能调节速度
            mPlayBackDriver.playSpeed = mCurSpeedValue;
            if (MediaStatus.isNeedPlay) {
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
            }
            MediaStatus.isNeedPlay = false;
        }
    }

    /** 收到恢复通知时恢复播放*/
    private void onResumePlay() {
        // While a handout was opened from this page, the pause and stop flags are kept so
        // onStartMedia still refuses playback.
        if(!isShowFileDown){
            isActivityPause = false;
        }
        if (isActivityStop && !checkNet() && !(StatusUtils.isLocalPlay())) {
            isActivityStop = false;
            return;
        }
        if (CacheData.getInstance().isNotSupportBackPlay() || isInterruptByOther) {

            // 在暂停的时候，有可能调节速度
            mPlayBackDriver.playSpeed = mCurSpeedValue;
            if (MediaStatus.isNeedPlay) {
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
            }
            MediaStatus.isNeedPlay = false;
        }
        if(!isShowFileDown){
            isActivityStop = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // isActivityStop blocks new segments in onSuccess and onStartMedia; with background play
        // off, current playback is also paused and remembered.
        isActivityStop = true;

        if (CacheData.getInstance().isNotSupportBackPlay()) {
            if (mVodVideoView.isPlaying()) {
                MediaStatus.isNeedPlay = true;
            }
            mPlayBackDriver.stopSeekTime();
            mVodVideoView.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        isActivityPause = true;
        mVodVideoView.setPauseActivity(true);

        // Releasing while finishing frees the player and connections before onDestroy, which may
        // come later; isDestory keeps the second call from repeating the work.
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

    /**
     * Set once by releaseAll; the retry loops (initGetIpServer, startConnect, reConnect) read it
     * to stop.
     */
    private boolean isDestory = false;

    /**
     * Runs once per activity. It stops playback, releases the clients, driver, player and
     * whiteboard, saves progress to the cache, reports progress, sends the exit broadcast, and
     * unregisters the receivers.
     */
    private void releaseAll() {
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

        CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());

        reportPro();
        //网络关闭接收
        if (mNetWorkUtils != null)
            mNetWorkUtils.stop();
        mGKReceiver.onDestory(this);
        quiteBroadcast();
        AlarmReceiver.stop();
        unregisterReceiver(mMessageReceiver);

        stopTimeDelay();
    }

    private void initGetIpServer() {
        // 获取用户IP
        if (!isLocal()) {
            // Network mode only: the public IP is fetched once and retried every 2 s after a
            // failure until the page is released.
            HttpHelper.getInstance().request(GK.getConfigurationVal(ConfigType.getUserIpUrl), new Callback() {
                @Override
                public void onFailure(Call call, IOException e1) {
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
                    // Runs on OkHttp's thread; a body that is not JSON leaves origin empty, and
                    // that value is still stored as the report IP.
                    String result = response.body().string();
                    String origin = "";
                    try {
                        JSONObject jObj = new JSONObject(result);
                        origin = jObj.optString("origin");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    UserVodReport.getInstance().setIp(origin);
                }
            });
        }
    }

    // 服务器状态处理器
    private PlayBackServerHandler mServerHandler;

    private void initServer() {
        // In network mode the handler resolves the class on the server and onHandlerOver starts
        // the connection; local play opens the cache files instead.
        if (!isLocal()) {
            mServerHandler = new PlayBackServerHandler();
            mServerHandler.setIServerHandlerListener(new PlayBackServerHandler.IServerHandlerListener() {
                @Override
                public void onHandlerOver() {
                    startConnect();
                }

                @Override
                public void onHandlerError(int errType, String errMsg) {
                    DebugLog.info(errType + errMsg);
                    // Each server error type picks its own string resource, and every error closes
                    // the page.
                    if (errType == 0) {
                        Toast toast1= Toast.makeText(PlayBackMainActivity.this,R.string.recodernostart,Toast.LENGTH_SHORT);
                        toast1.show();
                        VdsAgent.showToast(toast1);
                    } else if (errType == 1) {
                        Toast toast1= Toast.makeText(PlayBackMainActivity.this,R.string.classoverdue,Toast.LENGTH_SHORT);
                        toast1.show();
                        VdsAgent.showToast(toast1);
                    } else if (errType == 2) {
                        Toast toast1= Toast.makeText(PlayBackMainActivity.this,R.string.classrecoding,Toast.LENGTH_SHORT);
                        toast1.show();
                        VdsAgent.showToast(toast1);
                    } else {
                        Toast toast1= Toast.makeText(PlayBackMainActivity.this,R.string.classnoexist,Toast.LENGTH_SHORT);
                        toast1.show();
                        VdsAgent.showToast(toast1);
                    }
                    finish();
                }
            });
            mServerHandler.initServer(mClassModule.getClassId(), isPlayMiniClass);
        } else {
            initLocalServer();
        }
    }

    private void initLocalServer() {
        startLocalConnect();
    }

    // 连接对象
    private PlayBackConnectClient mPlayBackConnectClient = null;
    // 本地缓存连接对象
    private LocalCacheClient mLocalCacheClient = null;
    /**
     * Count of consecutive reconnect attempts; initRecord resets it to 0 on a good connection.
     */
    private int mainCurConnectIndex = 0;
    /**
     * Value sent as the RC parameter on each connect; after playBackInfo it holds "RC", so later
     * reconnects send that value.
     */
    private String rc = "";

    private void startConnect() {
        // A page that has been released or kicked out never reconnects.
        if (isDestory) {
            return;
        }
        if (isKickOut) {
            return;
        }

        isReconnect = true;
        // Each call takes the next proxy address; when the list returns null, no connection is
        // made.
        AddrModule addrModule = mServerHandler.getmProxyAddrListManager().getNextAddr();
        if (addrModule == null) {
            return;
        }

        mPlayBackConnectClient = (PlayBackConnectClient)PlayBackConnectClient.builder().address(addrModule.getIp(), addrModule.getPort(), "vod")
                .param("ClassID", mClassModule.getClassId())
                .param("UserDBID", mClassModule.getWebId())
                .param("userType", mClassModule.getUserType()) //获取userType
                .param("ClientType", "3")
                .param("UserInfo", mClassModule.getEncryKey())
                .param("UserName", mClassModule.getUserName())
                .param("SysInfo", "android")
                .param("sysVer", "android " + Build.VERSION.RELEASE)
                .param("browserInfo", "")
                .param("customer", AppManager.getParamModule().getCustomer())
                .param("localIp", "")
                .param("appType", "app")
                .param("devInfo", Build.MODEL)
                .param("RC", rc)
                .param("UserInfoSEx", AppManager.getParamModule().getSep())
                .encrypted(false)
                .connectMsg(new IConnectPlayBackMsg() {
                    @Override
                    public void initRecord(final long totalTime, String peroid) {
                        // 初始化视频录像
                        contolerView.setTotalTime((int)totalTime);
                        // Record info proves the connection works, so the retry counter starts
                        // again.
                        mainCurConnectIndex = 0;
                        DebugLog.info("" + totalTime);
                        mTotalTime = totalTime;
                        mPlayBackControllerView.setMaxSeek((int)totalTime);
                        mSeekDetailView.setData((int)totalTime);
                        if (!isInitRecord) {
                            // The cached progress is used only on the first initRecord of a
                            // connection, and only when it is not within MinVideTime of the end;
                            // otherwise playback starts at 0.
                            if (CacheData.getInstance().getProgress() > totalTime - PlayBackDriver.MinVideTime) {
                                mPlayBackDriver.setVideoCurrentTime(0);
                                mPlayBackControllerView.setSeekProgress(0);
                                contolerView.setCurrentTime(0);
                            } else {
                                mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());
                                mPlayBackControllerView.setSeekProgress((int)CacheData.getInstance().getProgress());

                                contolerView.setCurrentTime((int)CacheData.getInstance().getProgress());
                            }

                            String currentPlayTime = PlayDataUtils.getTimeByStartTimeAndSeconds(CacheData.getInstance().getProgress());
                            mPlayBackControllerView.setStartTime(currentPlayTime);
                            isInitRecord = true;
                        }

                        mPlayBackDriver.setTotalTime(totalTime);

                        mVodVideoView.pause();

                        mPlayBackDriver.release();
                    }

                    @Override
                    public void roomInfo(String name) {
                        // 房间信息
                        DebugLog.info("" + name);
                        mRoomTitle = name;
                        mVodTopBar.setTitle(name);
                    }

                    @Override
                    public void getDocsAll(ArrayList docArray) {
                        // isOnlyWB is true when the list is null or holds exactly one document;
                        // hasPPTShapes reads it.
                        if(docArray != null && docArray.size() != 1){
                            isOnlyWB = false;
                        }
                        else{
                            isOnlyWB = true;
                        }

                        mWhiteBoardView.setMainData(docArray);
                    }

                    // After more than MAX_CONNECT attempts the client is released and no retry
                    // follows; otherwise a new connection starts 2 s later and the counter grows.
                    @Override
                    public void playError(int errId, String errMsg) {
                        // 播放失败回调，释放后重连
                        if (mainCurConnectIndex > SysConstant.MAX_CONNECT) {
                            // 尝试多少次后不再进行重连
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
                                    // 服务器连接中断了，需要重新连接
                                    startConnect();
                                    mainCurConnectIndex++;
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void playbackCutData(String name) {
                        mPlayBackDriver.playbackCutData(name);
                    }
                    @Override
                    public void shapeIndex(ArrayList<Object> shapes) {
                        // 索引的问题
                        if (shapes != null && shapes.size()>0){
                            // isHasShapes is true only for a non-empty index; with isOnlyWB it
                            // decides whether the whiteboard gets a default background.
                            isHasShapes = true;
                        }
                        else{
                            isHasShapes = false;
                        }
                        mPlayBackDriver.setShapePageIndexDict(PlayDataUtils.Array2Map(shapes));

                    }

                    @Override
                    public void onShapeRs(String pageId, ArrayList<Object> shapes) {
                        // 对应请求的shape数据
                        DebugLog.info("onShapeRs online...");
                        mPlayBackDriver.onShapeRs(pageId, shapes);
                    }

                    @Override
                    public void fileAttachList(ArrayList files) {

                    }

                    @Override
                    public void playBackInfo(ArrayList<Object> operateSeq) {
                        mPlayBackDriver.playBackInfo(operateSeq);
                        // The record operations arrived, so every later connect sends the RC
                        // value; a background is set if there is no content.
                        rc = "RC";
                        updateNoHashTTPShapes();
                    }

                    @Override
                    public void kickOut() {

                        showToast(R.string.loginvodother);
                        // isKickOut stops reconnects, and the host is told by broadcast before the
                        // page closes.
                        isKickOut = true;
                        userKickBroadcast();
                        finish();

                    }
                }).error(new IConnectError() {
                    @Override
                    public void onError(int errId, String errMsg) {
                        if (isKickOut || isDestory) {
                            return;
                        }
                        // A failure while backgrounded or paused stops playback and marks it, so
                        // onStartMedia will not restart it there.
                        if (ScreenUtils.isBackground(AppManager.getContext()) || isActivityPause) {
                            stopPlayEvent();
                            isStopByBackNetError = true;
                        }
                        // 服务器连接中断了，需要重新连接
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
                            mainUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A network-error toast is shown only on the third attempt
                                    // (counter 2) and only if the device still reports a network.
                                    if (mainCurConnectIndex == 2 && StatusUtils.isNetOk()) {
                                        showToast(R.string.netexception);
                                    }
                                }
                            });
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Before reconnecting, the stream is cleared, progress is
                                    // cached and isInitRecord is reset so the new connection
                                    // resumes from the saved time.
                                    mVodVideoView.cleanStream();
                                    CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());
                                    isInitRecord = false;
                                    reConnect();
                                }
                            }, 2000);
                        }
                    }
                }).failure(new IConnectFailure() {
                    @Override
                    public void onFailure() {
                    }
                }).build();
        mPlayBackConnectClient.connect();
    }

    /**
     * Waits 2 s, then connects if the network is up, or checks again 2 s later; it stops once the
     * page is released or kicked out.
     */
    private void reConnect() {
        if (isKickOut || isDestory) {
            return;
        }
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isKickOut || isDestory){
                  return;
                }
                if (StatusUtils.isNetOk()) {
                    startConnect();
                    mainCurConnectIndex++;
                } else {
                    reConnect();
                }
            }
        }, 2000);
    }

    private void startLocalConnect() {
        // The local path from the parameters is resolved and stored in SysConstant, where
        // getPlayUrl reads it to build segment paths.
        SysConstant.localCacheFileRoomPath = UrlUtils.getFilePath(this, AppManager.getParamModule().getLocalPlayPath());
        mLocalCacheClient = (LocalCacheClient)LocalCacheClient.builder()
                .param("ClassId", mClassModule.getClassId())
                .param("Localpath", SysConstant.localCacheFileRoomPath)
                .connectMsg(new ILocalCacheMsg() {
                    @Override
                    public void initRecord(final long totalTime, String peroid) {
                        // 初始化视频录像
                        DebugLog.info("" + totalTime);
                        mTotalTime = totalTime;
                        mPlayBackDriver.setTotalTime(totalTime);
                        mPlayBackControllerView.setMaxSeek((int)totalTime);
                        contolerView.setTotalTime((int)totalTime);
                        mSeekDetailView.setData((int)totalTime);
                        mTotalTime = totalTime;
                        // Unlike the network branch, this restores progress on every initRecord
                        // and leaves the controller's seek bar untouched.
                        if (CacheData.getInstance().getProgress() > totalTime - PlayBackDriver.MinVideTime) {
                            mPlayBackDriver.setVideoCurrentTime(0);

                            contolerView.setCurrentTime(0);

                        } else {
                            mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());

                            contolerView.setCurrentTime((int)CacheData.getInstance().getProgress());
                        }

                        isInitRecord = true;
                    }

                    @Override
                    public void roomInfo(String name) {
                        // 房间信息
                        DebugLog.info("" + name);
                        mRoomTitle = name;
                        mVodTopBar.setTitle(mRoomTitle);
                    }

                    @Override
                    public void getDocsAll(ArrayList docArray) {
                        if(docArray != null && docArray.size() != 1){
                            isOnlyWB = false;
                        }
                        else{
                            isOnlyWB = true;
                        }

                        mWhiteBoardView.setMainData(docArray);
                    }

                    @Override
                    public void playError(int errId, String errMsg) {
                        // A local read error shows a toast and closes the page, on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.localPlayerror);
                                finish();
                            }
                        });

                    }

                    @Override
                    public void shapeIndex(ArrayList<Object> shapes) {
                        if (shapes != null && shapes.size()>0){
                            isHasShapes = true;
                        }
                        else{
                            isHasShapes = false;
                        }
                        mPlayBackDriver.setShapePageIndexDict(PlayDataUtils.Array2Map(shapes));

                    }

                    @Override
                    public void onShapeRs(String pageId, ArrayList<Object> shapes) {
                        // 对应请求的shape数据
                        DebugLog.info("onShapeRs local...");
                        mPlayBackDriver.onShapeRs(pageId, shapes);
                    }

                    @Override
                    public void playBackInfo(ArrayList<Object> operateSeq) {
                        mPlayBackDriver.playBackInfo(operateSeq);
                        updateNoHashTTPShapes();

                    }

                    @Override
                    public void playbackCutData(String name) {
                        mPlayBackDriver.playbackCutData(name);
                    }

                    @Override
                    public void kickOut() {

                    }

                }).error(new IConnectError() {
                    @Override
                    public void onError(int errId, String errMsg) {

                    }
                }).build();

        mLocalCacheClient.connect();
    }

    /**
     * 判断是否是本地播放
     *
     * @return true表示本地播放
     */
    private boolean isLocal() {
        // Decided only by the play mode in ParamModule; StatusUtils.isLocalPlay is used elsewhere
        // for the same question.
        if (AppManager.getParamModule().getPlayMode() == SysConstant.PLAY_MODE_LOCAL) {
            return true;
        } else {
            return false;
        }
    }

    private String orgClassId;

    /**
     * 拼装视频播放地址
     *
     * @param fileName 视屏名
     * @return 返回地址
     */
    private String getPlayUrl(String fileName) {
        // Network segments are the MP4 base path plus "/name.mp4", with https switched to http.
        // When StatusUtils.isNeedFreePlay() is true, a fixed host prefix is put after the scheme
        // unless the URL already contains it.
        if (!isLocal()) {
            String playUrl = (UrlUtils.getMp4PlayPath(mClassModule.getClassId(), mServerHandler.getPlayUrl(), isLocal())
                    + "/" + fileName + ".mp4").replace("https://", "http://");

            if (StatusUtils.isNeedFreePlay()) {
                if (playUrl.startsWith("http://") && !playUrl.contains("cdngslb.17wo.cn")) {
                    playUrl = playUrl.replace("http://", "http://cdngslb.17wo.cn/");
                } else if (playUrl.startsWith("https://") && !playUrl.contains("cdngslb.17wo.cn")) {
                    playUrl = playUrl.replace("https://", "http://cdngslb.17wo.cn/");
                }
            }

            return playUrl;
        } else {
            // Local segments are read from the cache folder, e.g. base "/sdcard/x", class 123 and
            // file "a" give "/sdcard/x/123/a.mp4".
            String localCachePath = StrUtils.ensureTrailingSlash(SysConstant.localCacheFileRoomPath) + mClassModule.getClassId();
            localCachePath += "/" + fileName + ".mp4";
            return localCachePath;
        }
    }

    /**
     * 重写设置横竖屏后需要处理的事件
     *
     * @param config 新的配置
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        // The side panel is closed because its width ratio was chosen for the old orientation;
        // then the layout, whiteboard background, guide, status bar, error view and control
        // visibility are applied for the new one.
        super.onConfigurationChanged(config);
        if(sideSlipPopView != null) {
            sideSlipPopView.dismissPanel();
        }

        updateLayout();
        updateWhiteView();

        guidePageView.setFullScreen(!isVerticalScreen);

        if (!isVerticalScreen || isFullScreen) {
            setTopStatusVisable(false);
        } else {
            setTopStatusVisable(true);
        }

        updateErrorView();

        updateScreenView();
    }

    /**
     * Runs the hide and show pair in the order that ends in the current state, so each view takes
     * the style for the new orientation. When hidden in landscape or fullscreen, the lock button
     * stays visible.
     */
    private void updateScreenView() {
        if (!isHidenAllView) {
            hideAllView();
            showAllView();
        } else {
            showAllView();
            hideAllView();
            if (!isVerticalScreen || isFullScreen) {
                mLockButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateErrorView() {
        // The error view uses its fullscreen style in landscape or fullscreen; in portrait the
        // status bar is shown again.
        if(!isVerticalScreen || isFullScreen){
            errorView.setFullScreen(true);
        }
        else{
            if(isVerticalScreen && !isFullScreen){
                setTopStatusVisable(true);
            }
            errorView.setFullScreen(false);
        }
    }

    private void switchFullScreen() {
        // In portrait: leave fullscreen; for a landscape page or the video layout, turn to
        // landscape; for a portrait page in the big window, go fullscreen without rotating. In
        // landscape: leave fullscreen or turn to portrait. The status bar and error view follow.
        if (isVerticalScreen) {
            if (isFullScreen) {
                isFullScreen = false;
                updateLayout();
            } else if (mWhiteboardScale <= 1 || !isWBLayout()) {
                setHandToRotate(false);
            } else {
                isFullScreen = true;
                updateLayout();
            }
        } else {
            if (isFullScreen) {
                isFullScreen = false;
                updateLayout();
            } else {
                setHandToRotate(true);
            }
        }
        setTopStatusVisable(!isFullScreen);
        updateErrorView();
    }

    private boolean isHidenAllView = false;
    private boolean isScrollerView = false;

    private boolean isOnlyWB = false;
    private boolean isHasShapes = false;

    private void showAllView() {
        // Showing controls restarts the 6 s auto-hide; the status bar stays hidden in landscape
        // and fullscreen.
        isHidenAllView = false;
        mVodTopBar.setVisibility(View.VISIBLE);
        mVodTopBar.showView();
        mLockButton.setVisibility(View.VISIBLE);
        mPlayBackControllerView.setVisibility(View.VISIBLE);

        startTimeDelay();

        if (!isVerticalScreen || isFullScreen) {
            setTopStatusVisable(false);
        } else {
            setTopStatusVisable(true);
        }
    }

    private void hideAllView() {
        // In portrait without fullscreen the top bar uses its own hiddenView instead of INVISIBLE.
        isHidenAllView = true;
        if(!isVerticalScreen || isFullScreen){
            mVodTopBar.setVisibility(View.INVISIBLE);
        }
        else{
            mVodTopBar.hiddenView();
        }
        mLockButton.setVisibility(View.INVISIBLE);
        mPlayBackControllerView.setVisibility(View.INVISIBLE);

        if (!isVerticalScreen || isFullScreen) {
            setTopStatusVisable(false);
        } else {
            setTopStatusVisable(true);
        }
    }

    private Date downTime = null;
    private boolean isReconnect = false;
    private boolean isStopForNet = false;
    private boolean isHidenForNet = false;

    /**
     * Bound to the main looper so posts from network and driver threads run on the UI thread.
     */
    private Handler mainUIHandler = new Handler(Looper.getMainLooper());

    private NetWorkListener mNetWorkUtils;
    private LagToastView netWorkToastView;

    /**
     * Starts true and stays so until initView, so a callback that arrives first is treated as
     * stopped.
     */
    private boolean isActivityStop = true;
    private boolean isActivityPause = false;

    /* 当前播放专线 */
    private PlayTypeHandler playTypeHandler;
    /**
     * Start of the current segment in the recording; onStartMedia sets it and onBufferListener
     * adds it.
     */
    private long playTimeForVideoStartTime = 0L;

    // 消息窗口
    /** 聊天、公告、讲义*/
    private ViewTab mViewTab;
    private ChatFragment chatFragment;
    private FilesVodFragment filesFragment;
    private NoticeFragment noticeFragment;

    private ProductionFragment productionFragment;

    private OnDanMuEvent onDanMuEvent;

    private long mTotalTime;
    private PlayBackDriver mPlayBackDriver;
    private ClassModule mClassModule = null;
    private LoadingView loadingView;
    private boolean isInterruptByOther = false;
    /** 注册各种广播*/
    private GKReceiver mGKReceiver;

    //房间数据
    private String mRoomTitle;

    /** 当前布局：1 白板在大窗口，2 视频在大窗口 */
    private int mCurLayout = SysConstant.WBLAYOUT;

    private boolean isOpenDanmu = false;


    // 定时隐藏工具类
    private TimeDelay mTimeDelay;
    /**
     * Line-control broadcasts toggle play and pause by the player state; the receiver is
     * unregistered in releaseAll.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ReportConfig.lineControlReceiver)){
                if(mVodVideoView.isPlaying()){
                    stopPlayEvent();
                }
                else{
                    startPlayEvent();
                }
            }
        }
    }
    public MessageReceiver mMessageReceiver;

    public void registerMessageReceiver(){
        mMessageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ReportConfig.lineControlReceiver);
        registerReceiver(mMessageReceiver,intentFilter);
    }

    private boolean isUserXunLei = false;//是否使用迅雷播放

    private boolean isMediaDeskShare = false;
    private boolean isShowMiniLayout = true;

    private boolean isShowFileDown = false;

    /**
     * True only while the loading view exists and is VISIBLE; onSpeedClick uses it to block the
     * speed menu.
     */
    private boolean isLoadingView(){
        if(loadingView == null){
            return false;
        }

        if(loadingView.getVisibility() == View.VISIBLE){
            return true;
        }

        return false;
    }

    /** 记录视频播放缓冲次数*/
    private int curVideoBuffer = 0;
    /**
     * Restarted on each successful load; curVideoBuffer counts buffering for onSuccessForCache.
     */
    private RecordVideoBufferTimerUtils recordVideoBufferTimerUtils = new RecordVideoBufferTimerUtils();

    private boolean isPlayMiniClass = false;

    private boolean isPauseForNet = false;
    private boolean isPauseForUser = false;
    private boolean isKickOut = false;
    /**
     * Sends the rating request to the host app, limited to this package by setPackage, with the
     * rating object, a type and a token; nothing is sent when rating is not supported.
     */
    private void notifyShowEvaluteView() {

        if (AppManager.getParamModule().isSupportEvaluate()) {
            Intent intent = new Intent();
            intent.setAction("com.ixleria.android.receiver.livevaluate");
            Bundle bundle = new Bundle();
            bundle.putSerializable("obj", (Serializable)AppManager.getParamModule().getEvaluteObj());
            bundle.putInt("type", 1);
            UrlUtils.setToken(bundle);
            intent.putExtras(bundle);
            intent.setPackage(getPackageName());
            sendBroadcast(intent, null);
        }
    }

    /**
     * Example with max 1200: -20 becomes 0 and plays from the start; 1196 jumps to the end and
     * stops; 600 plays from 600 at the current speed and clears isStop.
     */
    private void onSeekTo(int time){

        if (time < 0) {
            time = 0;
        }

        if (time > mPlayBackControllerView.getMaxSeek() - 5) {
            // 如果用户拖动到最后5S后停止
            mPlayBackControllerView.setSeekProgress(mPlayBackControllerView.getMaxSeek());
            stopPlayEvent();

        } else {
            mPlayBackControllerView.setSeekProgress(time);
            mPlayBackControllerView.disable();
            // 在seek的时候，有可能暂停
            mPlayBackDriver.playSpeed = mCurSpeedValue;
            mPlayBackDriver.PreSeekPlay(time);

            String currentPlayTime = PlayDataUtils.getTimeByStartTimeAndSeconds(mPlayBackControllerView.getSeekValue());
            mPlayBackControllerView.setStartTime(currentPlayTime);
            mPlayBackDriver.isStop = false;
        }
    }

    /**
     * Room-entry broadcast with the report object and token; quiteBroadcast sends the same payload
     * with the exit action.
     */
    private void enterRoomBroadcast(){
        Intent intent = new Intent();
        intent.setAction(ReportConfig.liveEnterClassRoomReceiver);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putSerializable("proObj", (Serializable)UserVodReport.getInstance().getProObj());
        UrlUtils.setToken(bundle);
        intent.putExtras(bundle);
        intent.setPackage(getPackageName());
        sendBroadcast(intent, null);

    }

    private void quiteBroadcast(){
        Intent intent = new Intent();
        intent.setAction(ReportConfig.liveQuiteClassRoomReceiver);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putSerializable("proObj", (Serializable)UserVodReport.getInstance().getProObj());
        UrlUtils.setToken(bundle);
        intent.putExtras(bundle);
        intent.setPackage(getPackageName());
        sendBroadcast(intent, null);

    }

    /**
     * Sent on kick-out before finish, so the host learns why the page closed.
     */
    private void userKickBroadcast(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        UrlUtils.setToken(bundle);
        intent.putExtras(bundle);
        intent.setAction(ReportConfig.userKickClassRoomReceiver);
        intent.setPackage(getPackageName());
        sendBroadcast(intent, null);
    }

    private void showToast(String msg) {
        ToastUtil.showShort(mContext, msg);
    }

    private void showToast(int resId) {
        ToastUtil.showShort(mContext, resId);
    }

    /**
     * Each error view hides the small window if it is visible and sets isHidenForNet, so
     * hideErrorView brings back only what it hid.
     */
    private void showVideoNetError(){
        errorView.setErrorType(ErrorView.ERROR_TYPE_NET);
        errorView.setVisibility(View.VISIBLE);

        if (minlayout.getVisibility() == View.VISIBLE) {
            minlayout.setVisibility(View.INVISIBLE);
            isHidenForNet = true;
        }

    }

    private void showErrorViewFor4G() {
        errorView.setErrorType(ErrorView.ERROR_TYPE_4G);
        errorView.setVisibility(View.VISIBLE);

        if (minlayout.getVisibility() == View.VISIBLE) {
            minlayout.setVisibility(View.INVISIBLE);
            isHidenForNet = true;
        }
    }

    private void showErrorViewForNoNetWork() {
        // 在断网三秒后，确认网络还是没准备好
        if (StatusUtils.isNetOk()) {
            return;
        }

        errorView.setErrorType(ErrorView.ERROR_TYPE_NONENET);
        errorView.setVisibility(View.VISIBLE);

        if (minlayout.getVisibility() == View.VISIBLE) {
            minlayout.setVisibility(View.INVISIBLE);
            isHidenForNet = true;
        }
    }

    private void hideErrorView() {
        errorView.setVisibility(View.INVISIBLE);

        // Only a small window hidden by an error view is restored; one the user closed stays
        // closed.
        if (isHidenForNet) {
            minlayout.setVisibility(View.VISIBLE);
            isHidenForNet = false;
        }
    }

    private void reportPro() {
        // With no record length there is nothing to report; this also avoids dividing by zero.
        // Example: seek 300 of 1200 reports 25 percent, and reporting stops right after.
        if (mPlayBackControllerView.getMaxSeek() == 0) {
            return;
        }
        int percent = (int)(mPlayBackControllerView.getSeekValue() * 1.0 * 100 / (mPlayBackControllerView.getMaxSeek() * 1.0));
        long currentTime = mPlayBackControllerView.getSeekValue();

        UserVodReport.getInstance().report(percent, currentTime);

        //上报完数据后立刻停止
        UserVodReport.getInstance().stop();
    }


    private void initReportStatus() {
        ParamModule paramModule = AppManager.getParamModule();
        // The report callbacks return -1 when the controller is missing or the length is 0, and
        // otherwise use the same percent formula as reportPro.
        UserVodReport.getInstance().initData(this, paramModule.getProObj(), mClassModule.getClassId(),
                mClassModule.getWebId(), paramModule.getSep(), paramModule.getAppid(), "", new UserVodReport.OnUserVodReportListener() {
                    @Override
                    public int getPercent() {
                        if (mPlayBackControllerView == null) {
                            return -1;
                        }
                        if (mPlayBackControllerView.getMaxSeek() == 0) {
                            return -1;
                        }
                        return (int)(mPlayBackControllerView.getSeekValue() * 1.0 * 100 / (mPlayBackControllerView.getMaxSeek() * 1.0));
                    }

                    @Override
                    public int getTime() {
                        int currentTime = mPlayBackControllerView.getSeekValue();

                        return currentTime;
                    }
                });
    }

    private void startTimeDelay(){
        // Each call cancels the old timer, so the controls hide 6000 ms after the last action; the
        // callback posts to the UI thread because it may run elsewhere.
        stopTimeDelay();
        mTimeDelay = new TimeDelay();
        mTimeDelay.startTimeDelay(6000, new TimeDelay.OnTimeDelayListener() {
            @Override
            public void onTimeOn() {
                // 主线程刷新ui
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

    private void stopTimeDelay(){
        if(mTimeDelay != null){
            mTimeDelay.stopTimeDelay();
        }
        mTimeDelay = null;
    }

    private boolean checkNet() {
        // Returns false for local play, or when 4G is not allowed and entry is not forced; every
        // other path returns true, and the free-play path also shows a toast.
        if (StatusUtils.isLocalPlay()) {
            return false;
        }
        if (StatusUtils.isNeedFreePlay()) {
            showToast(R.string.tipfreeplay);
            return true;
        } else if (!StatusUtils.isCan4GPlay() && !AppManager.getParamModule().isForeEnter()) {
            return false;
        } else {
            if (StatusUtils.is4G()) {
                return true;
            }
        }
        return true;
    }


    private void exitPlay() {

        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private boolean hasPPTShapes(){

        // True when the document list is not a single entry, or when the shape index has entries.
        if(!isOnlyWB){
            return true;
        }
        if(isHasShapes){
            return true;
        }
        return false;
    }

    private void updateNoHashTTPShapes(){
       // Without documents or shapes, the whiteboard shows its plain default background instead of
       // an empty page.
       if( hasPPTShapes()){
           return;
       }
       mWhiteBoardView.setWhitedDefaultBack();
    }

    private void updateWhiteView(){
        // Without content, the default background follows the orientation: full-screen style in
        // landscape.
        if( hasPPTShapes()){
            return;
        }
        if (isVerticalScreen) {
            mWhiteBoardView.setFullScreenDefaultBack(false);
        } else {
            mWhiteBoardView.setFullScreenDefaultBack(true);
        }
    }


    private void updateDanmuView(){
        // The bullet overlay is always hidden in portrait without fullscreen; otherwise it follows
        // the bullet-comment switch.
        if(isVerticalScreen && !isFullScreen){
            barrageView.setVisibility(View.GONE);
            return;
        }
        if(isOpenDanmu){
            barrageView.setVisibility(View.VISIBLE);
        }
        else{
            barrageView.setVisibility(View.GONE);
        }
    }
}
