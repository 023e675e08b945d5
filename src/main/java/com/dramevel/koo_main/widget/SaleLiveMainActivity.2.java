package com.dramevel.koo_main.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.gkandroidsdkad.view.AdVariableView;
import com.dramevel.koo_common.Floating.FloatingWidget;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.countdownview.SaleCountDownView;
import com.dramevel.koo_common.courserecommendation.RecommendView;
import com.dramevel.koo_common.floatheartview.FloatHeartLayout;
import com.dramevel.koo_common.floatheartview.LikesView;
import com.dramevel.koo_common.noticemodule.ToastView;
import com.dramevel.koo_common.noticeview.NoticeLayout;
import com.dramevel.koo_common.report.ReportSender;
import com.dramevel.koo_common.util.WindowHelper;
import com.dramevel.koo_common.sl_audioanimview.AudioAnimView;
import com.dramevel.koo_common.sl_chooseoption.SLTabSelectChooseView;
import com.dramevel.koo_common.sl_chooseoption.SLTabSelectShowView;
import com.dramevel.koo_common.sl_couponwebview.CouponView;
import com.dramevel.koo_common.sl_couponwebview.CouponWebConfig;
import com.dramevel.koo_common.sl_errorview.SLErrorView;
import com.dramevel.koo_common.sl_playcontrol.SLPlayControlView;
import com.dramevel.koo_common.sl_viewtabmodule.SLViewTab;
import com.dramevel.koo_common.timecountview.TimeCountView;
import com.dramevel.koo_common.topbar.SaleLiveTopBar;
import com.dramevel.koo_core.ui.statusbar.StatusBarColor;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.anim.PraisePlusOneAnim;
import com.dramevel.koo_main.bean.FileDownBean;
import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.Configurater;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.config.LoadConfig;
import com.dramevel.koo_main.fragment.files.SaleFilesFragment;
import com.dramevel.koo_main.fragment.notice.SLNoticeFragment;
import com.dramevel.koo_main.fragment.sale.livechat.LiveChatFragment;
import com.dramevel.koo_main.handler.NewSetHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.recordaudio.RecordAudioHandler;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.test.CouponTest;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.LiveToolsView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.SLDragFrameLayout;
import com.dramevel.koo_main.view.SaleLiveDetailView;
import com.dramevel.koo_main.view.SaleLiveVideoView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.salelivechat.barrage.SLBarrageView;
import com.dramevel.salelivechat.ui.SLChatSendView;
import com.dramevel.salelivechat.ui.SLChatShowView;

import java.io.Serializable;

/**
 * Live sale screen. The views are bound in initView and wired in initData, so every field used in
 * initData must already be bound or created there.
 */
public class SaleLiveMainActivity extends BaseActivity  {

    private ClassModule mClassModule;
    private boolean mIsOnlyPlayAudio;
    private GKReceiver mGKReceiver;
    private com.dramevel.koo_common.sl_sideslipview.SideslipManager slMoreSetSlipManager;
    private RecommendView recommendView;
    private ImageView switchLayoutImageView;
    private RelativeLayout bottomBlack;

    private ViewGroup adRootview;
    private ViewGroup rootViewGroup;
    private SLErrorView errorView;
    private SLBarrageView mBarrageView;
    private SLPlayControlView mBigLayoutView;
    private SLDragFrameLayout mDragFrameLayout;
    private SLChatSendView mImChatSendView;
    private SLChatShowView mImChatShowView;
    private LiveToolsView mLiveToolsView;
    private SaleLiveTopBar mLiveTopBar;
    private SaleLiveVideoView mLiveVideoView;
    private RelativeLayout mMinlayoutView;
    private PraisePlusOneAnim mPraisePlusOneAnim;
    private PraiseView mPraiseView;
    private RelativeLayout markView;
    private Handler mainUIHandler;
    private boolean isTopStatusVisable;
    private String sid;
    private String useAgent;

    @Override
    protected void initData() {

        couponTest = new CouponTest();
        slMoreSetSlipManager = new com.dramevel.koo_common.sl_sideslipview.SideslipManager(this, rootViewGroup);

        verifyStoragePermissions(SaleLiveMainActivity.this);



        startOrientationListener();


        // The configuration is fetched and then cleared before AppManager.init and loadRawConfig
        // run. This order must hold, so later GK.getConfiguration calls read the freshly loaded
        // raw config and not state left by an earlier session.
        GK.getConfigurater();
        Configurater.cleanConfigurater();
        AppManager.init(getApplicationContext());

        // initParams can throw. The message is shown as a toast and the rest of setup is skipped,
        // so the chat, the report log, the receivers and the tabs stay uninitialised for this
        // launch.
        try {
            initParams();
        } catch (Exception e) {
            showToast(e.getMessage());
            return;
        }

        // The evaluation tool entry is switched off unless the customer is Koo or the param module
        // supports evaluation.
        if (!StatusUtils.isCustomerKoo() && !AppManager.getParamModule().isSupportEvaluate()) {
            mLiveToolsView.loadTools(false);
        }

        LoadConfig.loadRawConfig();

        // String.valueOf turns a missing entry into the text "null" instead of throwing, so
        // ReportLogUtils always receives a non-null string.
        String url = String.valueOf(GK.getConfiguration(ConfigType.logurl.name()));
        ReportLogUtils.init(getApplicationContext(), url);
        ReportLogUtils.initParams(mClassModule.getWebId(), mClassModule.getClassId(), mClassModule.getUserName());

        CacheData.getInstance().loadLiveCacheData();

        initProxyServer();
        initChatServer();

        // reads the chat class's static value into a throwaway array
        (new String[1])[0] = com.dramevel.chat.BarrageStyle.style;

        // 设置顶部状态栏显示/隐藏的默认位置
        isTopStatusVisable = true;
        updateTopStatusLayout();

        initReportStatus();

        initFloatWidget();

        mGKReceiver = new GKReceiver(this);



        mNetWorkUtils = new NetWorkListener(SaleLiveMainActivity.this);
        AppManager.netWorkType = mNetWorkUtils.getNetworkType();

        checkNet();

        mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);

        recordAudioHandler = RecordAudioHandler.create(getApplicationContext(), mClassModule.getEncryKey(), AppManager.getParamModule().getSep(), AppManager.getParamModule().getExp());

        // Each class gets its own cache folder under the external cache dir, for example
        // ".../cache/123" for class id 123. The chat send view records into it and the chat show
        // view plays media from it. getExternalCacheDir can return null when external storage is
        // unavailable, and this line then throws.
        cachaPath = getExternalCacheDir().getPath()+"/"+mClassModule.getClassId();
        com.dramevel.log.DebugLog.log("cachePath;"+cachaPath);

        mImChatSendView.setFilePath(cachaPath);

        // Voice recording is capped at 60, but recording and emoji are both switched off just
        // below.
        mImChatSendView.setMaxRecordTime(60);

        mImChatSendView.setRecordEnabled(false);

        mImChatSendView.setEmojiEnabled(false);


        // Each alarm start scrolls the chat to its newest entry. mImChatShowView is null until the
        // chat fragment's view has been created, hence the check.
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
            public void onShowNum(boolean b) {

            }
        });
        SetConfigHandler.loadSetConfig();

        mLiveVideoView.isPlayDelayTime(true);

        // The customer code passed to the whiteboard is 1 for Koo, 3 for a group customer and 2
        // otherwise.
        if (StatusUtils.isCustomerKoo()){
            mWhiteBoardView.serCustomer(1);
        }else if (StatusUtils.isCustomerGroup()){
            mWhiteBoardView.serCustomer(3);
        }else{
            mWhiteBoardView.serCustomer(2);
        }

        filesFragment = SaleFilesFragment.create();
        liveChatFragment=LiveChatFragment.create(mClassModule.getWebId(),mClassModule.getClassId(),AppManager.getParamModule().getSep());
        // The class id must be numeric here, as it is at the report call below. Otherwise parseInt
        // throws NumberFormatException and aborts initData.
        noticeFragment=SLNoticeFragment.create(Integer.parseInt(mClassModule.getClassId()));

        // The tab order is discussion, notice, then handouts. The tab strip itself is hidden right
        // after it is built.
        mViewTab.addTab("讨论", liveChatFragment)
                .addTab("公告", noticeFragment)
                .addTab("讲义", filesFragment).build();
        mViewTab.setTabsShown(false);


        // The chat show view and the praise animation belong to the chat fragment. They are only
        // known once its view exists, so those fields stay null until this callback runs.
        liveChatFragment.setOnLiveChatFragment(new LiveChatFragment.OnLiveChatFragment() {
            @Override
            public void onViewCreate(NoticeLayout noticeLayout,SLChatShowView mImChat,PraisePlusOneAnim mPraisePlusOneAnim) {
                mImChatShowView=mImChat;
                SaleLiveMainActivity.this.mPraisePlusOneAnim=mPraisePlusOneAnim;
                mImChatShowView.setMediaPlayPath(cachaPath);
            }
        });

        filesFragment.setOnFilesFragment(new SaleFilesFragment.OnFilesFragment() {
            @Override
            public void onfileItemClick(String url, String filename, String docId, String isYsUpload, long fileSize, String ext) {

                Intent intent = new Intent();
                intent.setAction(ReportConfig.filesDownClickReceiver);
                Bundle bundle = new Bundle();
                FileDownBean fileDownBean = new FileDownBean();
                fileDownBean.setExt(ext);
                fileDownBean.setId(Long.parseLong(docId));
                fileDownBean.setName(filename);
                fileDownBean.setType(1);
                fileDownBean.setSize(fileSize);
                fileDownBean.setUrl(url);
                bundle.putSerializable("fileDownBean",fileDownBean);
                bundle.putSerializable("proObj",(Serializable)UserLiveReport.getInstance().getProObj());
                UrlUtils.setToken(bundle);
                intent.putExtras(bundle);
                sendBroadcast(intent, null);
            }

        });

        reqCoursesData();

        CouponWebConfig couponWebConfig = new CouponWebConfig.Builder()
                .setUrl(GK.getConfigurationVal(ConfigType.couponUrl))
                .setSid(sid)
                .setUserAgent(useAgent).build();

        couponView.setConfig(couponWebConfig);

        // Both ids are parsed as longs, so any non-numeric id throws here after most of setup has
        // already run.
        ReportSender.report(GK.getConfigurationVal(ConfigType.reportUrl),  AppManager.getParamModule().getSep(), Long.valueOf(mClassModule.getClassId()), Long.valueOf(mClassModule.getWebId()), mClassModule.getUserName(),1);

            /*
            延迟隐藏顶部和底部工具栏
            */
        showToolsDelayGone();


    }

    /**
     * 初始化浮窗
     */
    private void initFloatWidget() {
        // The floating widget exists only for Koo customers, so floatingWidget stays null for
        // everyone else. The variable named webId receives the profile name and uid receives the
        // profile webId, in that order.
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
        mWhiteBoardView.isShowPageNum(true);
        mDragFrameLayout = (SLDragFrameLayout) bindViewId(R.id.dragFrame_layout);
        mLiveDetailView = (SaleLiveDetailView) bindViewId(R.id.liveDetail_view);
        mLiveTopBar = (SaleLiveTopBar) bindViewId(R.id.livetopbar_view);
        mLiveDetailView.setVisibility(View.INVISIBLE);
        mLiveTopBar.setVisibility(View.INVISIBLE);
        mBarrageView = (SLBarrageView) bindViewId(R.id.barrage_View);
        markView = (RelativeLayout) bindViewId(R.id.mark_view);

        switchLayoutImageView = (ImageView) findViewById(R.id.switch_layout_ImageView);

        bottomBlack = (RelativeLayout) findViewById(R.id.bottom_black);
        bottomBlack.setVisibility(View.GONE);
        // This touch listener consumes every touch so that nothing under the black bottom area
        // receives it.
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
        audioPlayView.setPlaying(true);

        likesView = new LikesView(SaleLiveMainActivity.this);
        mImChatSendView.setLikesView(likesView);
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

        // The reconnect is posted rather than called so it runs after the current setup pass.
        // mainUIHandler is not assigned anywhere in this class, so this line relies on it being
        // set before initView runs.
        mainUIHandler.post(new Runnable() {
            @Override
            public void run() {
                liveReconnect();
            }
        });

        // This runs on every layout pass. It keeps the drag area bounded by the root size and
        // stretches the big control view to the root width. The cast requires the big view's
        // parent to be a LinearLayout.
        rootViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mDragFrameLayout != null) {
                    mDragFrameLayout.updateCanDranPos(rootViewGroup.getWidth(), rootViewGroup.getHeight());
                }

                if (mBigLayoutView != null) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams(); //取控件当前的布局参数

                    linearParams.width = rootViewGroup.getWidth();//宽度设为根布局的宽度

                    mBigLayoutView.setLayoutParams(linearParams); //应用布局参数
                }
            }
        });

    }

    /**
     * Created lazily by either status method. showToolsView and hidenToolsView use it without a
     * null check, so one of those methods must have run first.
     */
    WindowHelper statusBarUtils;

    /**
     * 设置顶部状态栏显示/隐藏策略
     */
    private void updateTopStatusLayout() {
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
        if (statusBarUtils == null) {
            statusBarUtils = new WindowHelper(this);
        }
        statusBarUtils.setFullScreen(false);
    }

    /**
     * 显示工具栏
     */
    private void showToolsView() {
        mLiveTopBar.setVisibility(View.VISIBLE);
        mLiveDetailView.setVisibility(View.VISIBLE);
        statusBarUtils.setFullScreen(false);
    }

    /**
     * 隐藏工具栏
     */
    private void hidenToolsView() {
        mLiveTopBar.setVisibility(View.INVISIBLE);
        mLiveDetailView.setVisibility(View.INVISIBLE);
        // After the tools are hidden, the app goes fullscreen only in landscape. In portrait the
        // status bar stays shown.
        statusBarUtils.setFullScreen(!isVerticalScreen);
    }

    private SLTabSelectChooseView tabSelectChooseView;
    private SLTabSelectShowView tabSelectShowView;
    private ToastView toastView;
    private SLViewTab mViewTab;
    private FloatHeartLayout floatHeartLayout;
    private AudioAnimView audioPlayView;
    private LikesView likesView;
    private LiveChatFragment liveChatFragment;
    private SLNoticeFragment noticeFragment;
    private SaleFilesFragment filesFragment;

    private RelativeLayout bottomTools;
    private SaleCountDownView classStatusTipsView;
    private RelativeLayout topViewGroup;
    private CouponView couponView;
    private CouponTest couponTest;
    private AdVariableView adveriableView;

    private FloatingWidget floatingWidget;

    /**
     * 获取缓存文件路径
     */
    private String cachaPath;

    private SaleLiveDetailView mLiveDetailView;

    /**
     * This also seeds AppManager.netWorkType during initData, before checkNet runs.
     */
    private NetWorkListener mNetWorkUtils;

    private WhiteBoardView mWhiteBoardView;

    private RecordAudioHandler recordAudioHandler;

    private TimeCountView timerCount;

}
