package com.dramevel.koo_main.widget;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.chat.ChatConstants;
import com.dramevel.chat.listener.ChatShowViewClickListener;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.gkandroidsdkliveinteraction.listener.PermissionResultListener;
import com.dramevel.gkandroidsdkliveinteraction.live.LiveManage;
import com.dramevel.gkandroidsdkliveinteraction.permission.PermissionRequester;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.alarm.AlarmListener;
import com.dramevel.koo_common.alarm.AlarmReceiver;
import com.dramevel.koo_common.dialog.InteractDialog;
import com.dramevel.koo_common.dialog.PromptDialog;
import com.dramevel.koo_common.lianmai.LianmaiHelper;
import com.dramevel.koo_common.lm_playerlayout.PlayerSmallLayout;
import com.dramevel.koo_common.lm_stateview.CallStateManager;
import com.dramevel.koo_common.lm_stateview.MediaVerStateView;
import com.dramevel.koo_common.lm_stateview.StateViewListener;
import com.dramevel.koo_common.viewtabmodule.ViewTab;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.anim.PraisePlusOneAnim;
import com.dramevel.koo_main.bean.FileDownBean;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.Configurater;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.config.LoadConfig;
import com.dramevel.koo_main.fragment.files.FilesFragment;
import com.dramevel.koo_main.fragment.livechat.LiveChatFragment;
import com.dramevel.koo_main.handler.NewSetHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.UserProfile;
import com.dramevel.koo_main.net.ClassModeRequest;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.recordaudio.RecordAudioHandler;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.LiveDetailView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.NewLiveToolsView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.TopNewsView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.log.DebugLog;

import java.io.Serializable;

/**
 * 直播界面主界面
 */

public class LiveMainActivity extends BaseActivity {

    /**
     * 参数模块
     */
    private ClassModule mClassModule;
    /**
     * NetWorkUtils
     */
    private NetWorkListener mNetWorkUtils;
    /**
     * 视频播放view
     */
    private LiveVideoView mLiveVideoView;
    /**
     * LiveDetailView
     */
    private LiveDetailView mLiveDetailView;
    /**
     * 工具栏view
     */
    private NewLiveToolsView mLiveToolsView;
    /**
     * 点赞
     */
    private PraiseView mPraiseView;

    private PraisePlusOneAnim mPraisePlusOneAnim;

    /**
     * 白板
     */
    private WhiteBoardView mWhiteBoardView;
    /**
     * GKReceiver
     */
    private GKReceiver mGKReceiver;
    /**
     * 发送
     */
    private ImChatSendView mImChatSendView;
    /**
     * 聊天
     */
    private ImChatShowView mImChatShowView;

    /**
     * 主线程handler
     */
    private Handler mainUIHandler;
    /**
     * 1大班课，0 普通班
     */
    private int mLiveModeType;

    private boolean isTopStatusVisable;
    /**
     * 是否仅播放音频
     */
    private boolean mIsOnlyPlayAudio;
    /**
     * 保存语音路径
     */
    private String cachaPath;
    /**
     * ViewTab
     */
    private ViewTab mViewTab;
    private LiveChatFragment liveChatFragment;
    private FilesFragment filesFragment;
    private AdController adManager;

    private PlayerSmallLayout lianmaiLayout;

    private InteractDialog interactDialog;

    private PromptDialog promptDialog;

    private LiveManage liveManage;

    private UserProfile teacherProfile;

    private MediaVerStateView mediaVerStateView;

    private CallStateManager mediaStateManager;


    private int lianmaiStatus;
    private RecordAudioHandler recordAudioHandler;
    private boolean isOpenAudio;


    private int liveMode;//直播状态

    @Override
    protected void initData() {
        verifyStoragePermissions(this);
        startOrientationListener();//开启横竖屏监听


        //获取参数
        GK.getConfigurater();
        // The configurater is reset before AppManager.init and initParams, so the values read
        // below come from this launch and not from an earlier class.
        Configurater.cleanConfigurater();
        AppManager.init(getApplicationContext());
        // initParams must succeed before anything below runs. On failure only the exception
        // message is shown as a toast and the rest of initData is skipped, so no receivers, tabs
        // or chat views get set up.
        try {
            initParams();
        } catch (final Exception e) {
            showToast(e.getMessage());
            return;
        }
        // The evaluation tool is removed only for customers other than Koo whose param module does
        // not support evaluation.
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
                mLiveModeType = 1;
                applyDynamicPermission();
                // Hiding the praise view is posted to mainUIHandler so that the view change runs
                // on the main thread, whatever thread this callback arrives on.
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPraiseView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void normalClassModel() {//小班课
                mLiveModeType = 0;
                initNormalClassModel();
            }

            @Override
            public void error() {//出错
                mLiveModeType = 0;
                initNormalClassModel();
            }
        });
        //聊天服务器
        initChatServer();
        String[] functions = {ChatConstants.DEFAULT_FUNCTION};
        mImChatSendView.init(this, 1, functions);

        //默认最大显示
        isTopStatusVisable = true;
        updateTopStatusLayout();//更新顶部状态布局
        initReportStatus();//初始化上报状态

        initAd();//初始化广告
        initFloatWidget();
        mGKReceiver = new GKReceiver(this);
        mNetWorkUtils = new NetWorkListener(this);
        AppManager.netWorkType = mNetWorkUtils.getNetWorkType();
        mLiveVideoView.showLogo(StatusUtils.isCustomerKoo());
        // The send view is null-checked here, but other calls in this method use it without a
        // check.
        if (mImChatSendView != null) {
            mImChatSendView.setIsNetBreak(!StatusUtils.isNetOk());
        }
        checkNet();
        mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
        mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);

        /**
         * 连麦展示逻辑控制
         */
        mLiveDetailView.isShowLianMai(false);
        mLiveToolsView.isShowLianMai(false);

        //设置字最大值
        mImChatSendView.setMaxChars(150);
        //初始化录制音频工具
        recordAudioHandler = RecordAudioHandler.create(getApplicationContext(), mClassModule.getEncryKey(), AppManager.getParamModule().getSep(), AppManager.getParamModule().getExp());
        // The cache folder is separated by class id, so voice files from different classes do not
        // mix.
        cachaPath = getExternalCacheDir().getPath() + "/" + mClassModule.getClassId();
        DebugLog.print("cachePath;" + cachaPath);
        mImChatSendView.setFilePath(cachaPath);
        mImChatSendView.setMaxRecordTime(60);

        // Voice messages start off disabled. The prompt dialog's cancel handler turns them back on
        // only when isOpenAudio is true.
        mImChatSendView.setUserCanSendRecord(false);//默认不开放语音


        AlarmReceiver.start(this, new AlarmListener() {
            @Override
            public void onStart() {
                //刷新聊天
                if (mImChatShowView != null) {
                    mImChatShowView.refresh();
                }
            }

            @Override
            public void onFinished() {
            }
        });


        new NewSetHandler(mClassModule.getClassId(), new NewSetHandler.OnNewSetHandlerListener() {
            @Override
            public void onShowNum(boolean showNum) {
                mLiveDetailView.isShowNum(showNum);
            }
        });


        SetConfigHandler.loadSetConfig();
        // When the customer is Koo, this turns the logo on again after the earlier showLogo call.
        // For other customers the earlier call's value stands.
        if (StatusUtils.isCustomerKoo()) {
            mLiveVideoView.showLogo(true);//打开logo显示
        }
        mLiveVideoView.isPlayDelayTime(true);//打开播放器加载时间显示

        showToolsView();

        //设置白板角色
        if (StatusUtils.isCustomerKoo()) {
            mWhiteBoardView.serCustomer(1);
        } else if (StatusUtils.isCustomerGroup()) {
            mWhiteBoardView.serCustomer(3);
        } else {
            mWhiteBoardView.serCustomer(2);
        }

        filesFragment = FilesFragment.create();
        liveChatFragment = LiveChatFragment.create(mClassModule.getWebId(), mClassModule.getClassId(), AppManager.getParamModule().getSep());
        mViewTab.addTab("聊天", liveChatFragment).addTab("讲义", filesFragment).build();
        // mImChatShowView and mPraisePlusOneAnim are set only when the chat fragment creates its
        // view. Until then they stay null, which is why the alarm callback checks mImChatShowView
        // before refreshing.
        liveChatFragment.setOnLiveChatFragment(new LiveChatFragment.OnLiveChatFragment() {
            @Override
            public void onViewCreate(TopNewsView topNewsView, ImChatShowView imChatShowView, PraisePlusOneAnim praisePlusOneAnim) {
                mImChatShowView = imChatShowView;
                mImChatShowView.setAutoScroll(false);
                mPraisePlusOneAnim = praisePlusOneAnim;
                // Voice playback uses the same per-class cache folder that the send view records
                // into, so recordings from this class can be found again.
                mImChatShowView.setMediaPlayPath(cachaPath);
                mImChatShowView.setOnShowViewClickListener(new ChatShowViewClickListener() {
                    @Override
                    public void onShowViewClick() {
                        changeOrientation();
                    }
                });
            }
        });

        filesFragment.setOnFilesFragment(new FilesFragment.OnFilesFragment() {
            @Override
            public void onfileItemClick(String url, String name, String id, String fileType, long size, String ext) {
                Intent intent = new Intent();
                intent.setAction(ReportConfig.filesDownClickReceiver);
                Bundle bundle = new Bundle();
                FileDownBean fileDownBean = new FileDownBean();
                fileDownBean.setExt(ext);
                // The id is parsed as a long. A file id that is not numeric throws
                // NumberFormatException here and no broadcast is sent.
                fileDownBean.setId(Long.parseLong(id));
                fileDownBean.setName(name);
                fileDownBean.setType(1);
                fileDownBean.setSize(size);
                fileDownBean.setUrl(url);
                bundle.putSerializable("fileDownBean", fileDownBean);
                // The cast throws ClassCastException if the report object does not implement
                // Serializable.
                bundle.putSerializable("proObj", (Serializable) UserLiveReport.getInstance().getProObj());
                UrlUtils.setToken(bundle);
                intent.putExtras(bundle);
                // The click is not handled here. It is broadcast with
                // ReportConfig.filesDownClickReceiver as the action, so whatever listens for that
                // action does the download.
                sendBroadcast(intent, null);
            }
        });
    }


    /**
     * Per the existing comment, liveMode 6 means recording. No other value counts.
     */
    private boolean isLuping() {
        //liveMode 为 6 时表示录制
        return liveMode == 6;
    }

    /**
     * 连麦状态（-1 未初始化，0 空闲，1 连接中，2 已连接）
     */
    private int getLianmaiStatus() {
        if (mediaStateManager == null) {
            return -1;
        }
        if (mediaStateManager.getState().equals("audio_connected") || mediaStateManager.getState().equals("video_connected")) {
            return 2;
        } else if (mediaStateManager.getState().equals("audio_connecting") || mediaStateManager.getState().equals("video_connecting")) {
            return 1;
        }
        return 0;
    }


    private void initLianMai() {
        // This makes initLianMai safe to call more than once. Setup is skipped only when both
        // liveManage and mediaStateManager already exist.
        if (liveManage != null && mediaStateManager != null) {
            return;
        }

        //初始化连麦
        LianmaiHelper.init(GK.getConfigurationVal(ConfigType.lianmaiUrl), AppManager.getParamModule().getSep(), Long.valueOf(mClassModule.getClassId()), Long.valueOf(mClassModule.getWebId()), mClassModule.getUserName(), 1);
        liveManage = LiveManage.create(mContext, "TRTC");
        interactDialog = new InteractDialog(this);
        promptDialog = new PromptDialog(this);
        // The state manager is built from lianmaiLayout and mediaVerStateView, so both must be
        // assigned before this method runs.
        mediaStateManager = new CallStateManager(lianmaiLayout, mediaVerStateView);
        liveManage.setTeacherView(lianmaiLayout.getTeacherLayout());
        liveManage.setStudentView(lianmaiLayout.getStudentLayout());
        lianmaiLayout.setOnPlayerLayoutListener(new PlayerSmallLayout.OnDownListener() {
            @Override
            public void onDown() {
                changeOrientation();
            }
        });

        mediaStateManager.setOnStateListener(new StateViewListener() {
            @Override
            public void onHongUp(boolean isImportHongup) {
                // A hang-up reported with isImportHongup sends the end message on the lianmai
                // channel, shows the break toast and calls requestApproveLianMai. Any other
                // hang-up only calls requestEndLianMai. Both cases then run endLianmai.
                if (isImportHongup) {
                    LianmaiHelper.getInstance().send(LianmaiHelper.getInstance().buildEndMessage());
                    showToast(R.string.lianmai_break);
                    // Integer.valueOf throws NumberFormatException when the user's web id is not
                    // numeric. Because that happens before endLianmai, the call would not be
                    // ended.
                    adManager.requestApproveLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                } else {
                    showToast(R.string.lianmai_cancel);
                    adManager.requestEndLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                }
                endLianmai();
            }

            @Override
            public void onTimeOut() {
                // A timeout runs the timeout handling first and then tells the ad controller that
                // the call has ended.
                onLianmaiTimeOut();
                adManager.requestEndLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                showToast(R.string.lianmai_cancel);
            }
        });

        promptDialog.setPromptListener(new PromptDialog.OnPromptListener() {
            @Override
            public void onCancel() {
                LianmaiHelper.getInstance().send(LianmaiHelper.getInstance().buildCancelMessage());
                // The first argument to responseLianMaiInvite gives the answer to the invite: 1
                // when accepted and 2 when refused. Refusing the permission prompt below also
                // sends 2.
                adManager.responseLianMaiInvite(2, mClassModule.getNickName());
                showToast(R.string.lianmai_cancel);
                // Recording is set back to the class setting that the call had turned off.
                if (isOpenAudio) {
                    mImChatSendView.setUserCanSendRecord(true);
                } else {
                    mImChatSendView.setUserCanSendRecord(false);
                }
            }

            @Override
            public void onConsent(final boolean isVedio) {
                PermissionRequester.with(mContext).request(isVedio, new PermissionResultListener() {
                    @Override
                    public void onResult(boolean neverAsk, boolean result) {
                        // When a teacher's invite is accepted, the countdown is hidden, unlike a
                        // request the student starts. The connecting state and the countdown are
                        // still started so that the timeout can end the call.
                        if (result) {
                            adManager.responseLianMaiInvite(1, mClassModule.getNickName());
                            mediaStateManager.setCountdownVisibility(View.GONE);
                            // On the invite path, startVideo or startAudio is called before the
                            // state is set. On the video request path below, only startVideo is
                            // called locally; the audio request path starts no local media.
                            if (isVedio) {
                                liveManage.startVideo();
                                mediaStateManager.setState("video_connecting");
                            } else {
                                liveManage.startAudio();
                                mediaStateManager.setState("audio_connecting");
                            }
                            showLianmaiView();
                            mediaStateManager.startCountdown();
                        } else {
                            DebugLog.print("PermissonUtil：权限被禁止");
                            adManager.responseLianMaiInvite(2, mClassModule.getNickName());
                        }
                    }
                });
            }
        });

        interactDialog.setInteractListener(new InteractDialog.OnInteractListener() {
            @Override
            public void onAudio() {
                PermissionRequester.with(mContext).request(false, new PermissionResultListener() {
                    @Override
                    public void onResult(boolean neverAsk, boolean result) {
                        DebugLog.print("PermissonUtil: onAudio" + neverAsk + "-" + result);

                        if (result) {
                            // A request is sent only when a teacher profile exists and
                            // lianmaiStatus is 0. Otherwise only a toast is shown and nothing is
                            // sent.
                            if (teacherProfile != null) {
                                if (lianmaiStatus == 0) {//已经闲置状态下申请语音连麦
                                    // buildMessage(1) asks for audio and buildMessage(2) asks for
                                    // video, matching the first argument to requestLianMai.
                                    LianmaiHelper.getInstance().send(LianmaiHelper.getInstance().buildMessage(1));
                                    // Voice recording is turned off while a call is pending or
                                    // running, so chat voice messages and the call do not both use
                                    // the microphone.
                                    mImChatSendView.setUserCanSendRecord(false);
                                    adManager.requestLianMai(1, Long.valueOf(AppManager.getUserProfile().getUserId()), mClassModule.getNickName());
                                    // On a student request the countdown is shown, so the wait for
                                    // the teacher is visible and limited by onTimeOut.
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
                            DebugLog.print("PermissonUtil：权限被禁止");
                        }

                    }
                });
            }

            @Override
            public void onVideo() {
                PermissionRequester.with(mContext).request(true, new PermissionResultListener() {
                    @Override
                    public void onResult(boolean neverAsk, boolean result) {
                        DebugLog.print("PermissonUtil: onVideo" + neverAsk + "-" + result);
                        if (result) {
                            if (teacherProfile != null) {
                                if (lianmaiStatus == 0) {//已经闲置状态下申请视频连麦
                                    LianmaiHelper.getInstance().send(LianmaiHelper.getInstance().buildMessage(2));
                                    mImChatSendView.setUserCanSendRecord(false);
                                    adManager.requestLianMai(2, Long.valueOf(AppManager.getUserProfile().getUserId()), mClassModule.getNickName());
                                    liveManage.startVideo();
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
                            DebugLog.print("PermissonUtil：权限被禁止");
                        }
                    }
                });
            }
        });


    }
}
