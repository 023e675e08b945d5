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

public class LiveMainActivity extends BaseActivity {

    /**
     * This array is passed directly to requestPermissions, so every entry must also be declared in
     * the manifest or the system will not grant it.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Request code that identifies this permission request in the activity's result callback; it
     * must stay distinct from other request codes used by this activity.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    WindowHelper statusBarUtils;
    private GKReceiver mGKReceiver;
    private NetWorkListener mNetWorkUtils;
    private ContolerView mBigLayoutView;
    private LiveStatusEnum mLiveStatus;
    private LiveTypeEnum mLiveType;
    /*直播服务器连接ip*/
    private AddrModule curAddrModule;
    private AddrModule curChatAddrModule;
    private String curStreamName;
    private String mLiveVerStreamName;
    private LiveServerHandler mServerHandler;
    private LiveVerServerHandler mVerServerHandler;
    private ChatServerHandler mChatServerHandler;

    /*班级房间数据*/
    private ClassModule mClassModule = null;
    private String mLocalIp;
    /*聊天连接*/
    private ChatConnectClient mChatConnectClient;
    private LiveConnectClient mLiveConnectClient = null;
    private LiveVerConnectClient mLiveVerConnectClient = null;

    /**
     * When this is true, only audio is played and the video picture is left out.
     */
    private boolean mIsOnlyPlayAudio = false;//true表示只播放音频
    private int mActivityStatus = 0;
    private LiveDetailView mLiveDetailView;
    private LiveTopBar mLiveTopBar;
    private NewLiveToolsView mLiveToolsView;
    private int mCurLayout = 1;
    private ImChatShowView mImChatShowView;//界面消息显示区域
    private ImChatSendView mImChatSendView;
    private PlayerSmallLayout lianmaiLayout;
    private DragFrameLayout mDragFrameLayout;
    private RelativeLayout mMinlayoutView;
    private ImageView showMinVideoImageView, hidenMinVideoImageView;
    private ImageView switchLayoutImageView;//切换大小画面
    /**
     * The whiteboard and video each take 0.75 as their default scale factor; mWhiteboardScaleTemp
     * starts at the same value so that it can hold a previous whiteboard scale.
     */
    private double mWhiteboardScale = 0.75, mVideoScale = 0.75;
    private double mWhiteboardScaleTemp = 0.75;
    /**
     * This handler is bound to the main looper, so anything posted to it runs on the UI thread
     * even when it is posted from network or connection callbacks.
     */
    private Handler mainUIHandler = new Handler(Looper.getMainLooper());
    private TopNewsView mTopNewsView;//顶部新闻栏
    private ViewTab mViewTab;
    private TabSelectChooseView tabSelectChooseView;//选择所看视图
    private TabSelectShowView tabSelectShowView;
    private RelativeLayout bottomTools;//底部工具栏
    /*直播内容部分**********************************/
    private WhiteBoardView mWhiteBoardView;//白板画面
    private LiveVideoView mLiveVideoView;//视频画面
    private AdWebView mAdWebView;
    /*公有模块********************************************************************************************************/
    private AdController adManager;//广告view
    private PraiseView mPraiseView;//点赞
    private PraisePlusOneAnim mPraisePlusOneAnim;//点赞动画
    private ToastView toastView;
    private RelativeLayout bottomBlack;
    private MediaVerStateView mediaVerStateView;//媒体状态
    private CallStateManager mediaStateManager;//媒体状态管理
    private RecordAudioHandler recordAudioHandler;//录音处理
    private PromptDialog promptDialog;//自定义dialog
    private FilesFragment filesFragment;
    private LiveChatFragment liveChatFragment;
    private InteractDialog interactDialog;
    private AppCompatButton openAudioBtn;//打开语音按钮
    private boolean isTopStatusVisable = true;//顶部是否显示
    private int shapeIndex = 0;
    private RelativeLayout markView;
    private AdvertisView mChatADView;//广告
    private BarrageView mBarrageView;
    /*画板广告*/
    private AdvertisView mWhiteBoardADView;
    private boolean mBarrageisOpen = false;//记录是否开启弹幕
    private ViewGroup adRootview;
    private boolean isFullScreen = false;
    private String curPlayUrl = null, curMusicUrl = null;//记录拉流地址
    private FloatingWidget floatingWidget;//悬浮播放
    private ViewGroup rootViewGroup;
    private SwitchLineDialog mSwitchLineDialog;
    private TimeCountView timerCount;

    private ErrorView errorView;

    private LiveManage liveManage;

    /**
     * The index of the current main connection starts at 0, which is the first line entry.
     */
    private int mainCurConnectIndex = 0;
    /**
     * Chat starts disabled and not forbidden; these are boxed Booleans, so assigning null to them
     * would throw when they are unboxed in a condition.
     */
    private Boolean isDisableChat = true;
    private Boolean isForbidChat = false;
    private int mLiveModeType = 0;
    private UserProfile teacherProfile = null;

    private boolean isOpenAudio = false;

    /**
     * The activity is treated as stopped until it is actually shown, and the first connection has
     * not happened yet.
     */
    private boolean isActivityStop = true;
    private boolean isFirstConnect = true;
    private boolean isRePlaying = false;
    private boolean isReceverMsgForFullScreen = false;
    private boolean isHidenForNet = false;
    private int lianmaiStatus = 0;
    /**
     * -1 means the live mode has not been received yet.
     */
    private int liveMode = -1;

    private String cachaPath;
    private int rePlayCount = 0;
    private Date downTime = null;

    private boolean isDestory = false;


    /**
     * Normal live mode is the case where mLiveModeType is 0, which is its default value; any other
     * value is treated as a non-normal mode.
     */
    public boolean isNormalLiveMode() {
        return mLiveModeType == 0;
    }

    @Override
    protected int getLayoutId() {
        // mActivityStatus is reset to 0 here because the base class asks for the layout while the
        // activity is being created, so each new creation starts from status 0.
        mActivityStatus = 0;
        return R.layout.activity_live;
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, but when it is missing the whole PERMISSIONS_STORAGE
     * set is requested, so a camera or microphone denial alone never triggers a new request here.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; the result comes back through the activity's permission
            // callback with request code REQUEST_EXTERNAL_STORAGE, and this method returns before
            // the user answers.
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }


}
