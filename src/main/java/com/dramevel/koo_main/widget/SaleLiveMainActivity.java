package com.dramevel.koo_main.widget;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.gkandroidsdkad.bean.coupon.CouponBean;
import com.dramevel.gkandroidsdkad.view.AdVariableView;
import com.dramevel.koo_common.Floating.FloatingWidget;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.countdownview.SaleCountDownView;
import com.dramevel.koo_common.courserecommendation.CourseListDialog;
import com.dramevel.koo_common.courserecommendation.RecommendView;
import com.dramevel.koo_common.courserecommendation.model.Product;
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

public class SaleLiveMainActivity extends BaseActivity {

    /**
     * 关联实例
     */
    private ChatConnectClient mChatConnectClient;
    private LiveServerHandler mServerHandler;
    private LiveVerServerHandler mVerServerHandler;
    private ChatServerHandler mChatServerHandler;
    private SwitchLineDialog mSwitchLineDialog;
    private RecordAudioHandler recordAudioHandler;
    private SideSlipManager slMoreSetSlipManager;
    private GKReceiver mGKReceiver;
    private CourseListDialog productListDialog;

    private AdController adManager;
    private ViewGroup adRootview;
    private AdVariableView adveriableView;
    private AudioAnimView audioPlayView;
    private RelativeLayout bottomBlack;
    private RelativeLayout bottomTools;
    private String cachaPath;
    private SaleCountDownView classStatusTipsView;
    private CouponTest couponTest;
    private CouponView couponView;
    private AddrModule curAddrModule;
    private AddrModule curChatAddrModule;
    private String curStreamName;
    private SaleLiveViewLevel currentSate;
    private SLErrorView errorView;
    private SaleFilesFragment filesFragment;
    private FloatHeartLayout floatHeartLayout;
    private FloatingWidget floatingWidget;
    private LikesView likesView;
    private LiveChatFragment liveChatFragment;
    private CouponBean localCouponReceiveData;
    private SLBarrageView mBarrageView;
    private SLPlayControlView mBigLayoutView;
    private SLDragFrameLayout mDragFrameLayout;
    private SLChatSendView mImChatSendView;
    private SLChatShowView mImChatShowView;
    private SaleLiveDetailView mLiveDetailView;
    private LiveStatusEnum mLiveStatus;
    private LiveToolsView mLiveToolsView;
    private SaleLiveTopBar mLiveTopBar;
    private LiveTypeEnum mLiveType;
    private String mLiveVerStreamName;
    private SaleLiveVideoView mLiveVideoView;
    private String mLocalIp;
    private RelativeLayout mMinlayoutView;
    private NetWorkListener mNetWorkUtils;
    private PraisePlusOneAnim mPraisePlusOneAnim;
    private PraiseView mPraiseView;
    private TimeDelay mTimeDelay;
    private TopNewsView mTopNewsView;
    private SLViewTab mViewTab;
    private WhiteBoardView mWhiteBoardView;
    private RelativeLayout markView;
    private SLNoticeFragment noticeFragment;
    private Product product;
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
    private boolean mIsOnlyPlayAudio;
    private int mActivityStatus;
    private int mCurLayout;
    private double mWhiteboardScale;
    private double mVideoScale;
    private boolean isDocType;
    private Handler mainUIHandler;
    private boolean isTopStatusVisable;
    private int shapeIndex;
    private boolean mBarrageisOpen;
    private String curPlayUrl;
    private String curMusicUrl;
    private int mainCurConnectIndex;
    /**
     * Chat disabled and chat forbidden are tracked separately. Chat can be blocked by either one.
     */
    private Boolean isDisableChat;
    private Boolean isForbidChat;
    private int mLiveModeType;
    private UserProfile teacherProfile;
    private boolean isOpenAudio;
    private boolean isActivityStop;
    private boolean isFirstConnect;
    private boolean isRePlaying;
    private boolean isReceverMsgForFullScreen;
    private int curViewTabIndex;
    private boolean isChatShow;
    private String sid;
    private String useAgent;
    private long beginTime;
    private long sysTime;
    private boolean isHidenForNet;
    private boolean isOpenMini;
    private Date downTime;
    private boolean isDestory;

    public SaleLiveMainActivity() {
        // AppMethodBeat i/o calls with the same id bracket the method body for Matrix trace
        // timing. Each i must reach its matching o, so an early return placed between them would
        // skip the closing call.
        AppMethodBeat.i(34701);
        mClassModule = null;
        mLiveConnectClient = null;
        mLiveVerConnectClient = null;
        mIsOnlyPlayAudio = false;
        mActivityStatus = 0;
        // Layout starts at 1 and both scales start at 0.75. For example, a 1000 px wide container
        // would give a 750 px whiteboard or video area under that ratio.
        mCurLayout = 1;
        mWhiteboardScale = 0.75;
        mVideoScale = 0.75;
        isDocType = false;
        // Handler bound to the main looper, so work posted through it runs on the UI thread
        // whichever thread posts it.
        mainUIHandler = new Handler(Looper.getMainLooper());
        isTopStatusVisable = true;
        shapeIndex = 0;
        mBarrageisOpen = false;
        curPlayUrl = null;
        curMusicUrl = null;
        mainCurConnectIndex = 0;
        // These are boxed Booleans, unlike the other flags. They start non-null here (chat
        // disabled, not forbidden), but anything that later assigns null to them would fail when
        // auto-unboxed in a condition.
        isDisableChat = true;
        isForbidChat = false;
        mLiveModeType = 0;
        teacherProfile = null;
        isOpenAudio = false;
        // Treated as stopped until the activity is actually running. Meanwhile isFirstConnect
        // marks that no connection has yet been made.
        isActivityStop = true;
        isFirstConnect = true;
        isRePlaying = false;
        isReceverMsgForFullScreen = false;
        curViewTabIndex = 0;
        isChatShow = true;
        // sid and useAgent start empty instead of null, so they can be used in string operations
        // before real values arrive.
        sid = "";
        useAgent = "";
        beginTime = 0L;
        sysTime = 0L;
        isHidenForNet = false;
        // The mini window is enabled by default. downTime stays null until a time is recorded, so
        // readers must check it for null.
        isOpenMini = true;
        downTime = null;
        isDestory = false;
        AppMethodBeat.o(34701);
    }

    /**
     * Mode type 0 is the normal live mode. mLiveModeType starts at 0, so this returns true until
     * another mode is set.
     */
    public boolean isNormalLiveMode(){
        return mLiveModeType== 0;
    }

    @Override
    protected int getLayoutId() {
        // Resets the activity status to 0 each time the base class asks for the layout, before any
        // view is inflated.
        mActivityStatus = 0;
        return R.layout.activity_salelive;
    }

    /**
     * Request code passed to requestPermissions. It lets the permission result callback be matched
     * to this request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Every permission requested in one batch by verifyStoragePermissions. This array is not
     * final, so anything that reassigns it changes what the next request asks for.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"};

    /**
     * Requests the storage, camera and audio permissions when write access to external storage is
     * missing. The request is asynchronous: the method returns before the user answers, and the
     * result is delivered to the activity's onRequestPermissionsResult with request code
     * REQUEST_EXTERNAL_STORAGE (1).
     */
    public static void verifyStoragePermissions(Activity activity) {
        AppMethodBeat.i(34702);
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        // Only WRITE_EXTERNAL_STORAGE is checked. Once it is granted, no request is made even if
        // the camera or audio permissions in PERMISSIONS_STORAGE are still denied. When it is
        // missing, all four are requested together.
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
}
