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
import com.dramevel.koo_common.InterNetListening.NetWorkUtils;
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

public class MiniLiveMainActivity extends BaseActivity {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Holds the read and write storage permission names together, to be used with
     * REQUEST_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Stays null until a class module is assigned.
     */
    private ClassModule mClassModule = null;
    private MiniLiveConnectClient mLiveConnectClient = null;
    private LiveVerConnectClient mLiveVerConnectClient = null;
    private ChatConnectClient mChatConnectClient;
    private AddrModule curAddrModule;//当前直播地址对象（串流）
    private AddrModule curChatAddrModule;//聊天服务器地址对象
    private MiniLiveServerHandler mServerHandler;
    private LiveVerServerHandler mVerServerHandler;
    private ChatServerHandler mChatServerHandler;
    private boolean mIsOnlyPlayAudio = false;
    /**
     * Starts at 0.
     */
    private int mActivityStatus = 0;
    /**
     * Starts at 1.
     */
    private int mCurLayout = 1;
    /**
     * 3 / 4.0 gives 0.75 because the 4.0 makes it floating-point division; plain 3 / 4 would be
     * integer division and give 0.
     */
    private double mWhiteboardScale = 3 / 4.0;//白板显示比例
    /**
     * Also starts at 0.75; it is kept separately from the whiteboard ratio so the two can change
     * independently.
     */
    private double mVideoScale = 3 / 4.0;//视频显示比例
    private boolean isDocType = false;//当前观看主窗口
    private NetWorkUtils mNetWorkUtils;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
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
    private boolean mBarrageisOpen = false;//弹幕控件默认不打开
    private LiveToolsView mLiveToolsView;//底部控件
    private MiniLiveDetailView mLiveDetailView;//直播室详情
    private boolean isFullScreen = false;//是否全屏
    private OverLapLayoutView overLapLayoutView;//叠窗
    private CountDownView classStatusTipsView;//下课了提示数
    private RelativeLayout markView;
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
    private CameraLivingHelper liveHelper;
    private CameraLivingView cameraLivingView;
    private FloatingWidget floatingWidget;//悬浮的直播窗口
    private AdvertisView mChatADView;
    private AdvertisView mWhiteBoardADView;
    private LiveLinePopup liveLinePopView;//直播线路pop
    private RecordAudioHandler recordAudioHandler;
    private String curStreamName;
    private SwitchLineDialog mSwitchLineDialog;
    /**
     * Starts at 0.
     */
    private int mLiveModeType = 0;
    /**
     * Stays null until a profile is assigned.
     */
    private UserProfile teacherProfile = null;
    private boolean isOpenAudio = false;//音频开启
    /**
     * Starts as true, so the activity counts as in the background until something sets it
     * otherwise.
     */
    private boolean isActivityStop = true;//activity是否处于后台
    /**
     * Starts as true before any connection has been made.
     */
    private boolean isFirstConnect = true;
    private boolean isRePlaying = false;//是否正在重新播放
    private boolean isReceverMsgForFullScreen = false;//准备接手全屏消息
    private String mLiveVerStreamName;//正在播放直播流
    private AppCompatButton openAudioBtn;//转为语音
    private AudioView audioView;
    private GKReceiver mGKReceiver;
    private String curLiveStreamName;
    /**
     * Stays null until the dialog is created.
     */
    private CameraChooseDialog mCameraChooseDialog = null;
    private LiveStatusEnum mLiveStatus;
    private LiveTypeEnum mLiveType;
    private String teacherId;
    private String mLocalIp;
    /**
     * Stays null until a play URL is assigned.
     */
    private String curPlayUrl = null;
    /**
     * Stays null until a music URL is assigned.
     */
    private String curMusicUrl = null;
    /**
     * Stays null until a time is assigned.
     */
    private Date downTime = null;
    private int mainCurConnectIndex = 0;
    private boolean isDestory = false;
    /**
     * This is a boxed Boolean, so it can hold null as well as true or false; it starts as true.
     */
    private Boolean isDisableChat = true;
    /**
     * This is also a boxed Boolean and starts as false.
     */
    private Boolean isForbidChat = false;
    /**
     * Starts at -1, which is outside any valid list index.
     */
    private int mediaIndex = -1;
    /**
     * Stays null until a list is assigned, so it must be checked before use.
     */
    private List<LiveLineItem> addrModules = null;
    /**
     * Starts at 0 until a time value is stored.
     */
    private long beginTime = 0L;
    /**
     * Also starts at 0 until a time value is stored.
     */
    private long sysTime = 0L;
    private boolean isSwitchLine = false;
    private boolean isAllowMic = true;
    private boolean isAllowCamera = true;
    private boolean isCloseMicByTea = false;
    private boolean openCameraReq = false;
    private boolean openMicReq = false;
    private boolean isRequestedMedia = false;//是否已经获取音视频权限
    /**
     * Keeps the video state from before switching to audio only, so it can be restored afterwards.
     */
    private boolean isOldVideoOpen = false;//开启转语音之前视频状态
    /**
     * Keeps the audio state from before switching to audio only, so it can be restored afterwards.
     */
    private boolean isOldAudioOpen = false;//开启转语音之前音频状态

    public MiniLiveMainActivity() {
        // The i/o calls take the same id and bracket the constructor body for Matrix method
        // tracing; if either id changes, the two must still match.
        AppMethodBeat.i(34152);
        AppMethodBeat.o(34152);
    }

}
