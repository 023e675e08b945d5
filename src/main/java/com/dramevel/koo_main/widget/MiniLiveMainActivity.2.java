package com.dramevel.koo_main.widget;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.whiteboard.view.WhiteBoardView;
import com.talrebex.jmedia.laifeng.ui.CameraLivingView;
import com.dramevel.log.DebugLog;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.Floating.FloatingWidget;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.alarm.AlarmListener;
import com.dramevel.koo_common.alarm.AlarmReceiver;
import com.dramevel.koo_common.countdownview.CountDownView;
import com.dramevel.koo_common.util.WindowHelper;
import com.dramevel.koo_common.overlapview.OverLapLayoutView;
import com.dramevel.koo_common.sideslipview.LiveLinePopup;
import com.dramevel.koo_common.systemmessages.SystemNoticeView;
import com.dramevel.koo_core.ui.statusbar.StatusBarColor;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.anim.PraisePlusOneAnim;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.Configurater;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.config.LoadConfig;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.handler.NewSetHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.recordaudio.RecordAudioHandler;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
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

public class MiniLiveMainActivity extends BaseActivity {

    private AdvertisView mWhiteBoardADView;
    private AdvertisView mChatADView;
    private RelativeLayout mMinlayoutView;
    private RelativeLayout bottomTools;
    private RelativeLayout bottomBlack;
    private AppCompatButton openAudioBtn;
    private TopNewsView mTopNewsView;
    private DragFrameLayout mDragFrameLayout;
    private ImageView hidenMinVideoImageView;
    private ImageView showMinVideoImageView;
    private ImageView switchLayoutImageView;
    private RelativeLayout markView;
    private CountDownView classStatusTipsView;
    private int mCurLayout;
    private LiveTypeEnum mLiveType;
    private RecordAudioHandler recordAudioHandler;
    private LiveLinePopup liveLinePopView;
    private int mActivityStatus;
    private boolean mIsOnlyPlayAudio;
    private NetWorkListener mNetWorkUtils;
    private boolean isTopStatusVisable;
    private CameraLivingView cameraLivingView;
    private RelativeLayout hiden_teacher_view;
    private RelativeLayout hiden_student_view;
    private RelativeLayout hide_wb_view;
    private ContolerView mBigLayoutView;
    private LiveVideoView mLiveVideoView;
    private OverLapLayoutView overLapLayoutView;
    private AudioView audioView;
    private ClassModule mClassModule;
    private FloatingWidget floatingWidget;
    private SystemNoticeView noticeSystemView;
    private WhiteBoardView mWhiteBoardView;
    private AppCompatImageView defalutImageView;
    private MiniLiveDetailView mLiveDetailView;
    private MiniLiveTopBar mLiveTopBar;
    private ImChatShowView mImChatShowView;
    private ImChatSendView mImChatSendView;
    private LiveToolsView mLiveToolsView;
    private PraiseView mPraiseView;
    private PraisePlusOneAnim mPraisePlusOneAnim;
    private AdWebView mAdWebView;
    private BarrageView mBarrageView;
    private GKReceiver mGKReceiver;
    WindowHelper statusBarUtils;

    private int mLiveModeType;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Requests both storage permissions when write access is missing. The result arrives
     * asynchronously, so initData keeps running whatever the user chooses. Request code 1
     * identifies this request in the permission callback.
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
     * Mode 0 is the only value initData assigns, so this returns true after initData has run.
     */
    public boolean isNormalLiveMode(){
        return mLiveModeType == 0;
    }

    @Override
    protected int getLayoutId() {
        // mActivityStatus is set to 0 here because getLayoutId is called during setup.
        mActivityStatus = 0;
        return R.layout.activity_minilive;
    }

    @Override
    protected void initData() {

        verifyStoragePermissions(this);

        // Configuration from a previous session is cleared before raw config is loaded again
        // further down.
        Configurater configurater = GK.getConfigurater();
        configurater.cleanConfigurater();

        AppManager.init(getApplicationContext());

        // If the parameters cannot be read, a toast shows the error and the rest of initialization
        // is skipped. Later code dereferences mClassModule and the views, so it needs this step to
        // succeed.
        try {
            initParams();
        } catch (Exception e) {
            showToast(e.getMessage());
            return;
        }

        if (!StatusUtils.isCustomerKoo() && !AppManager.getParamModule().isSupportEvaluate()){
            mLiveToolsView.loadTools(false);
        }
        LoadConfig.loadRawConfig();
        String logUrl = String.valueOf(GK.getConfiguration(ConfigType.logurl.name()));
        ReportLogUtils.init(getApplicationContext(), logUrl);
        ReportLogUtils.initParams(mClassModule.getWebId(), mClassModule.getClassId(), mClassModule.getUserName());
        mLiveModeType = 0;
        initProxyServer();

        // The barrage style is passed as the single chat command.
        String[] cmds = {BarrageStyle.STYLE};
        mImChatSendView.setup(this, 1, cmds);

        isTopStatusVisable = true;
        updateTopStatusLayout();
        initReportStatus();
        //广告
        initAd();
        //初始化悬浮微件状态
        initFloatWidget();

        mGKReceiver = new GKReceiver(this);
        mNetWorkUtils = new NetWorkListener(this);
        AppManager.netWorkType = mNetWorkUtils.getNetWorkType();
        mLiveVideoView.showLogo(StatusUtils.isCustomerKoo());

        if (mImChatSendView != null) {
            mImChatSendView.setIsNetBreak(!StatusUtils.isNetOk());
        }
        checkNet();
        mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
        mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
        this.mImChatSendView.setMaxChars(150);
        recordAudioHandler = RecordAudioHandler.create(getApplicationContext(), mClassModule.getEncryKey(),
                AppManager.getParamModule().getSep(), AppManager.getParamModule().getExp());
        // The chat media cache lives under the external cache directory in a per-class folder. For
        // example, class 1001 gives "<cache>/1001".
        String cachePath = getExternalCacheDir().getPath() + "/" + mClassModule.getClassId();
        DebugLog.log("cachePath;" + cachePath);
        this.mImChatShowView.setMediaPlayPath(cachePath);
        this.mImChatSendView.setFilePath(cachePath);
        // Voice recordings are capped at 60, and users cannot send recordings from this screen.
        this.mImChatSendView.setMaxRecordTime(60);
        this.mImChatSendView.setUserCanSendRecord(false);
        // Whenever an alarm fires, chat audio playback is reset.
        AlarmReceiver.start(this, new AlarmListener() {
            @Override
            public void onStart() {
                if (mImChatShowView != null) {
                    mImChatShowView.resetPlayer();
                }
            }

            @Override
            public void onFinished() {

            }
        });
        new NewSetHandler(mClassModule.getClassId(), new NewSetHandler.OnNewSetHandlerListener() {
            @Override
            public void onShowNum(boolean isShowNum) {
                mLiveDetailView.isShowNum(isShowNum);
            }
        });
        SetConfigHandler.loadSetConfig();

        if (StatusUtils.isCustomerKoo()){
            mLiveVideoView.showLogo(true);
        }
        this.mImChatSendView.setInputVisible(false);
        Glide.with(this).load(R.drawable.whitebroadback_half)
                .dontAnimate().into(defalutImageView);
        defalutImageView.setVisibility(View.VISIBLE);
        mLiveVideoView.isPlayDelayTime(false);
        // Overlap clicks faster than 1000 apart are ignored.
        overLapLayoutView.setClickInterver(1000);
        showToolsView();
    }

    /**
     * The floating widget is created only for the isCustomerKoo configuration. In every other case
     * floatingWidget stays null.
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
     * Views are bound in XML-id order, and their visibility is set here before any data arrives.
     * The tool bars and detail view start invisible until showToolsView runs at the end of
     * initData.
     */
    @Override
    protected void initView() {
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

        liveLinePopView = new LiveLinePopup(this,mBigLayoutView);
        mMinlayoutView = (RelativeLayout) bindViewId(R.id.minlayout_rl);
        mWhiteBoardView = (WhiteBoardView) bindViewId(R.id.whiteboard_view);
        mWhiteBoardView.setWhitedDefaultBack();
        mWhiteBoardView.isShowPageNum(true);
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
        // Returning true consumes every touch, so taps on this black strip never reach views
        // behind it.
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
        updateLayout();

        // The overlap layout is anchored right-center with zero offsets.
        setOverLayRightCenterPos(overLapLayoutView, 0, 0);
    }

    /**
     * Returns early when the teacher video is already the big content (type 1). Otherwise it moves
     * from the hidden container to overlap slot 1.
     */
    private void addTeacherToOverLap() {

        if (getBigContainerType() == 1) {
            //老师视频已在大容器中
            return;
        }
        hiden_teacher_view.removeAllViews();
        overLapLayoutView.setViewAt(mLiveVideoView, 1);

    }

    private void removeTeacherToOverLap() {

        // When the teacher video is in the big container, it is swapped out first, except in
        // share-desk mode. It is then parked in the hidden container with overlay z-order off, and
        // the overlap layout switches to mode 1.
        if (getBigContainerType() == 1 && !StatusUtils.isShareDeskType(mLiveType)) {
            //老师视频在大容器中，先切换大小窗
            switchBigAndSimlle();
        }
        hiden_teacher_view.removeAllViews();
        overLapLayoutView.setLayoutMode(1);
        mLiveVideoView.setZOrderMediaOverlay(false);
        hiden_teacher_view.addView(mLiveVideoView);

    }

    /**
     * Returns early when the local camera is already the big content (type 2). Otherwise the
     * camera is paused while it is detached and re-parented, then resumed.
     */
    private void addStudentToOverLap() {

        if (getBigContainerType() == 2) {
            //本地摄像头已在大容器中
            return;
        }
        cameraLivingView.pause();
        hiden_student_view.removeAllViews();
        // In share-desk mode the camera keeps overlay z-order. Otherwise it draws under the other
        // surfaces, and the big container is rebuilt so its video also drops overlay z-order.
        if (StatusUtils.isShareDeskType(mLiveType)) {

            cameraLivingView.setZOrderMediaOverlay(true);

        } else {

            cameraLivingView.setZOrderMediaOverlay(false);
            setBigLayoutZorderFalse();
        }
        overLapLayoutView.setViewAt(cameraLivingView, 2);
        cameraLivingView.resume();

    }

    /**
     * Removing the camera while it is big refills the big container. Outside share-desk mode the
     * whiteboard goes in (mCurLayout 1, overlap mode 0). In share-desk mode the teacher video goes
     * in (mCurLayout 2, overlap mode 1). In either case the camera itself is parked in the hidden
     * student container.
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
                reloadWBImageData();
                cameraLivingView.setZOrderMediaOverlay(false);
                hiden_student_view.addView(cameraLivingView);
                mCurLayout = 1;

            } else {

                //当前布局全部移除原当前布局
                mBigLayoutView.removeAllViews();
                overLapLayoutView.setLayoutMode(1);

                //将老师视频移入大容器
                mLiveVideoView.setZOrderMediaOverlay(false);
                mBigLayoutView.addView(mLiveVideoView);
                mBigLayoutView.addView(mLiveDetailView);
                mCurLayout = 2;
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
     * Re-adds the current big video with overlay z-order off. Removing and re-adding the view
     * gives the new z-order setting a chance to apply to its surface. When the big content is the
     * whiteboard, nothing is changed.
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
     * Swaps the big container's content with the overlap layout. Big container type codes: 0
     * whiteboard, 1 teacher video, 2 local camera. The outgoing video view is set to overlay
     * z-order before the swap so it draws above the big surface once it sits in the small window.
     */
    private void switchBigAndSimlle() {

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

     // Whatever comes back from the overlap layout becomes the new big content. If it is null, the
     // big container stays empty, because its children were already removed above.
     view = overLapLayoutView.swapView(view, type);

        if (view == null) return;

        // A video view moving into the big container drops media-overlay z-order so the small
        // windows stay on top. mCurLayout becomes 2 for any video and 1 for the whiteboard.
        if (view instanceof CameraLivingView) {
            cameraLivingView.setZOrderMediaOverlay(false);
            mCurLayout = 2;

        } else if (view instanceof  LiveVideoView){

            mLiveVideoView.setZOrderMediaOverlay(false);
            mCurLayout = 2;

        } else {
            mCurLayout = 1;
        }

        updateWBView();
        // The detail view is added after the main view so it draws above it. Every path that
        // refills mBigLayoutView adds the content view first and the detail view second.
        mBigLayoutView.addView(view);
        mBigLayoutView.addView(mLiveDetailView);

        updateLayout();

        // The overlap layout is reset only when the whiteboard was the view sent out to it.
        if (type == 0) {
            overLapLayoutView.resetLayout();
        }

        // The whiteboard image is reloaded after it is re-attached to the big container.
        if (mCurLayout == 1) {
            reloadWBImageData();
        }

    }


    /**
     * The WindowHelper is created lazily. showToolsView and hidenToolsView assume this method has
     * already run, or statusBarUtils is null.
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
     * Full screen is used only in landscape while the tools are hidden. In portrait the status bar
     * stays visible.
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


}
