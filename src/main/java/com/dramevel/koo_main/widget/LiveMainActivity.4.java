package com.dramevel.koo_main.widget;

import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.listener.ChatSendListener;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.voicemodule.VoiceRecordListener;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.InterNetListening.NetworkStateListener;
import com.dramevel.koo_common.chooseoption.OnChooseListener;
import com.dramevel.koo_common.chooseoption.TabSelectChooseView;
import com.dramevel.koo_common.chooseoption.TabSelectShowView;
import com.dramevel.koo_common.timecountview.TimeCountView;
import com.dramevel.koo_common.viewtabmodule.ViewTab;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.fragment.livechat.LiveChatFragment;
import com.dramevel.koo_main.listener.OnDoubleClickListener;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.dramevel.koo_main.module.UserProfile;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.utils.ButtonUtils;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.view.DragFrameLayout;
import com.dramevel.koo_main.view.DragFrameListener;
import com.dramevel.koo_main.view.ErrorView;
import com.dramevel.koo_main.view.LiveDetailView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.NewLiveToolsView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.topbar.LiveTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.LiveConnectClient;
import java.util.Date;

/**
 * Live-room screen that coordinates video, whiteboard, chat, questions, network state and
 * orientation. Audio mode, full screen, retries and lianmai status are shared across the handlers
 * set up below.
 */
public class LiveMainActivity extends BaseActivity {

    private ClassModule mClassModule;

    /*画板*/
    private WhiteBoardView mWhiteBoardView;

    /*直播视频view*/
    private LiveVideoView mLiveVideoView;

    private ContolerView mBigLayoutView;

    /*顶部layout*/
    private LiveTopBar mLiveTopBar;

    /*连接服务器底层类*/
    private LiveConnectClient mLiveConnectClient;

    private ChatConnectClient mChatConnectClient;

    /*直播类型*/
    private LiveTypeEnum mLiveType;

    /*直播状态*/
    private LiveStatusEnum mLiveStatus;

    //打开语音按钮
    private AppCompatButton openAudioBtn;

    //打开语音按钮状态
    private boolean isOpenAudio;

    private ImChatShowView mImChatShowView;
    private ImChatSendView mImChatSendView;

    /*点赞view*/
    private PraiseView mPraiseView;

    //直播工具view
    private NewLiveToolsView mLiveToolsView;

    //直播详情view
    private LiveDetailView mLiveDetailView;

    private ViewTab mViewTab;

    /*底部工具栏*/
    private RelativeLayout bottomTools;

    /*弹幕view*/
    private BarrageView mBarrageView;

    /*控件show和hide时候的遮罩*/
    private RelativeLayout markView;

    //老师的info
    private UserProfile teacherProfile;

    /*是否全屏模式*/
    private boolean isFullScreen;

    //标记是否打开弹幕
    private boolean mBarrageisOpen;

    private Handler mainUIHandler;

    private double mWhiteboardScale, mWhiteboardScaleTemp;

    //选择题框
    private TabSelectChooseView tabSelectChooseView;
    //选择题显示界面
    private TabSelectShowView tabSelectShowView;

    //倒计时计时器
    private TimeCountView timerCount;

    /**缩小版的播放器img*/
    private ImageView showMinVideoImageView;

    /**隐藏小窗口的img*/
    private ImageView hidenMinVideoImageView;

    /**切换横竖屏*/
    private ImageView switchLayoutImageView;

    //是否正在重新播放
    private boolean isRePlaying;

    //拖动控件
    private DragFrameLayout mDragFrameLayout;

    private boolean mIsOnlyPlayAudio;

    private int rePlayCount;

    private ErrorView errorView;

    //网络状态的监听
    private NetWorkListener mNetWorkUtils;

    //监听网络变化、被踢出等广播
    private GKReceiver mGKReceiver;

    private LiveChatFragment liveChatFragment;

    private AdController adManager;

    private Date downTime;

    /**
     * Wires every view and network callback to the activity state. All fields used here must be
     * initialised before this runs.
     */
    @Override
    protected void initEvent() {
        //设置监听
        mDragFrameLayout.setDragFrameListener(new DragFrameListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void dragMoveEnd() {
            }

            @Override
            public void dragMoving() {

            }

            @Override
            public void onDown() {
                setBottomViewState();
            }
        });

        errorView.setOnReloadViewListener(new ErrorView.OnReloadViewListener() {
            @Override
            public void onReloadBtnClick() {
                // Reload only shows a tip when there is no network and takes no other action.
                if (!StatusUtils.isNetOk()) {
                    showToast(R.string.nonetworktip);
                }
            }

            @Override
            public void onContinuePlayClick() {

            }

            @Override
            public void onVideoNetBtnClick() {

            }

            @Override
            public void onBackBtn() {

                // Back in landscape exits through exit(true). In portrait it first leaves full
                // screen and finishes only from the normal layout. onLeftClick follows the same
                // rule but uses exitLandscape.
                if (!isVerticalScreen) {//如果为横屏状态
                    exit(true);
                } else {
                    if (isFullScreenShowing()) {
                        isFullScreen = false;
                        setSmallScreenOrigin();
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onSwitchFullScreen() {
                switchScreen();
            }
        });

        mViewTab.setViewSelecteListener(new ViewTab.OnViewSelectListener() {
            @Override
            public void onPageSelected(int position) {
                // Only tab 1 refreshes the bottom view. Tab 0 and other positions do nothing.
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        setBottomViewState();
                        break;
                }
            }
        });

        tabSelectChooseView.setChooseListener(new OnChooseListener() {
            @Override
            public void close() {
                hideQuestionViews();
            }

            @Override
            public void select(int questionType, int questionNum) {
                // Without a network the choose view stays open and no vote is sent.
                if(UIUtils.isNoNetWorkTip(mContext)) return;
                tabSelectChooseView.setVisibility(View.GONE);
                tabSelectShowView.setVisibility(View.VISIBLE);
                tabSelectShowView.setAllChooseViewType(questionType);

                // The type and the selection are converted to strings before the vote call, which
                // also passes the user name.
                String askType = ConvertUtil.getQuestionStrType(questionType);
                String askNumber = ConvertUtil.getQuestionSelectStrNum(questionType, questionNum);

                mLiveConnectClient.ClientInvokeVoteDecide(askType, askNumber, mClassModule.getUserName());
            }
        });

        tabSelectShowView.setChooseListener(new TabSelectShowView.OnCloseListener() {
            @Override
            public void onClose() {
                hideQuestionViews();
            }
        });

        openAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpenAudio) {
                    mImChatSendView.setUserCanSendRecord(true);
                    isOpenAudio = true;
                    openAudioBtn.setText("关闭语音");
                } else {
                    mImChatSendView.setUserCanSendRecord(false);
                    isOpenAudio = false;
                    openAudioBtn.setText("打开语音");
                }

                // Runs after the flag and label have been updated, so it sees the new state.
                noRepeatOpenVoice();
            }
        });

        mImChatSendView.setVoiceListener(new VoiceRecordListener() {
            @Override
            public void onStartRecord() {
                // Rotation is locked while recording, and both onStopRecord and cancel unlock it.
                // A new path that ends recording must unlock it as well.
                setCanRotation(false);
                // Playback of received voice is stopped so that it does not mix with the
                // recording.
                mImChatShowView.stopVoicePlay();
            }

            @Override
            public void onStopRecord(long recordTime, String localPath, String webPath) {
                setCanRotation(true);

                // The voice message is added to the local list before sendVoiceMessage, with
                // source 1 and time 0, so it appears immediately.
                ChatWebModle modle = new ChatWebModle();
                modle.setName(mClassModule.getNickName());
                modle.setMsgSource(1);
                modle.setTime(0L);
                modle.setType(0);
                modle.setAccountType(0);
                modle.setRecordData(new ChatWebModle.ChatRecordData(String.valueOf(recordTime), webPath, localPath));
                mImChatShowView.addMessage(modle);

                sendVoiceMessage(recordTime, localPath, webPath);
            }

            @Override
            public void onTeacherStop() {

            }

            @Override
            public void cancel() {
                setCanRotation(true);
            }
        });

        switchLayoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks within 2000 ms of the previous one are ignored, which keeps orientation
                // changes from stacking.
                if (ButtonUtils.isFastDoubleClick(2000)) {
                    return;
                }
                //横竖屏切换
                if (isLockRotation()) {
                    setActivityToVer();
                } else {
                    setActivityToHor();
                }
            }
        });

        showMinVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDragFrameLayout.setVisibility(View.VISIBLE);
                showMinVideoImageView.setVisibility(View.GONE);
            }
        });

        hidenMinVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDragFrameLayout.setVisibility(View.GONE);
                showMinVideoImageView.setVisibility(View.VISIBLE);
            }
        });

        mNetWorkUtils.setNetworkStateListener(new NetworkStateListener() {
            @Override
            public void onMobileNetwork() {
                // netWorkType takes the values 0 for mobile, 1 for Wi-Fi and -1 for disconnected
                // in these callbacks. The Wi-Fi branch compares against 1 to decide whether to
                // show a toast.
                AppManager.netWorkType = 0;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(false);
                }

                if (liveChatFragment != null) {
                    liveChatFragment.setNetEnable(true);
                }

                if (adManager != null) {
                    adManager.setNetState(true);
                }

                checkMediaPlayerIsBreak();
            }

            @Override
            public void onWifiNetwork() {
                // The switch toast appears only when the previous state was not Wi-Fi, so repeated
                // Wi-Fi callbacks stay quiet.
                if (AppManager.netWorkType != 1) {
                    showToast(R.string.switchWifi);
                }
                AppManager.netWorkType = 1;

                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(false);
                }

                if (liveChatFragment != null) {
                    liveChatFragment.setNetEnable(true);
                }

                if (adManager != null) {
                    adManager.setNetState(true);
                }

                checkMediaPlayerIsBreak();

                // Local playback stops here, after the chat, ad and player state have already been
                // restored.
                if (StatusUtils.isLocalPlay()) {
                    return;
                }
                // For free-play users this toggles downTime between Wi-Fi callbacks. The first
                // call stores the current time. A second call less than 1000 ms later clears it
                // and returns early. A call 1000 ms or more later leaves the stored time
                // unchanged.
                if (StatusUtils.isFreePlayUser()) {
                    if (downTime != null) {
                        Date upTime = new Date(System.currentTimeMillis());
                        long diff = upTime.getTime() - downTime.getTime();
                        if (diff < 1000) {
                            downTime = null;
                            return;
                        }
                    } else {
                        downTime = new Date(System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onDisconnect() {
                AppManager.netWorkType = -1;

                if (liveChatFragment != null) {
                    liveChatFragment.setNetEnable(false);
                }

                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(true);
                }

                if (adManager != null) {
                    adManager.setNetState(false);
                }

                // An open question panel is closed with a toast when the network drops, since a
                // vote could not be sent.
                if (tabSelectChooseView.getVisibility() == View.VISIBLE || tabSelectShowView.getVisibility() == View.VISIBLE) {
                    showToast(R.string.closequestion);
                    hideQuestionViews();
                }

                //连麦
                boolean iamSpeak = getLianmaiStatus() != 0;
                if (iamSpeak) {
                    showToast(R.string.lianmai_netbreak_cancel);
                    cancelVideoLianMai2();
                }

                // timerCount is null-checked, unlike the question views above, which are used
                // directly.
                if (timerCount != null) {
                    timerCount.hide();
                }

                //延迟检查网络，仍然断开则显示错误页
                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StatusUtils.isNetOk()) return;
                        showNetInterruptError();
                    }
                }, 1000);
            }
        });

        /** 广播监听*/
        mGKReceiver.setOnGKReceiverListener(new GKReceiver.OnGKReceiverListener() {
            @Override
            public void onNetWorkTypeListener(int netWorkType, boolean isAllowMobilePlay) {
                AppManager.getParamModule().setNetWorkType(netWorkType);
                AppManager.getParamModule().setOnlyWifyPlay(isAllowMobilePlay);
                // The shared type is reset to 0 whatever netWorkType the broadcast carried. The
                // broadcast value is stored separately in the param module.
                AppManager.netWorkType = 0;
                // Audio-only mode is reset and both A/V selectors cleared only when free play
                // applies and is needed.
                if (!shouldApplyFreePlay()) {
                    return;
                }
                if (StatusUtils.isNeedFreePlay()) {
                    mIsOnlyPlayAudio = false;
                    mLiveDetailView.setAVSelect(false);
                    mLiveToolsView.setAVSelect(false);
                }
            }

            @Override
            public void onKickOutTypeListener() {
                //被踢出提示+退出直播间
                showToast(R.string.loginother);
                finish();
            }

            @Override
            public void onResumeNotify() {
                handleResumeNotify();
            }
        });

        mBigLayoutView.setOnTouchListener(new OnDoubleClickListener
                (new OnDoubleClickListener.DoubleClickCallback() {
                    @Override
                    public void onDoubleClick() {
                        //双击切换全屏
                        switchScreen();
                    }

                    @Override
                    public void onClick() {
                        // Single taps toggle the top bar and double taps switch full screen. The
                        // whiteboard page click and the mask also refresh the mask state after
                        // toggling.
                        if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                            hideTopAction();
                        } else {
                            setTopViewState();
                        }
                    }
                }));

        /** 隐藏和显示顶部*/
        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hideTopAction();
                } else {
                    setTopViewState();
                }

                updateMarkViewState();
            }
        });

        mLiveTopBar.setOnLiveTopBarListener(new LiveTopBar.OnLiveTopBarListener() {
            @Override
            public void onLeftClick() {
                if (isVerticalScreen) {//竖屏状态
                    if (isFullScreenShowing()) {
                        isFullScreen = false;
                        setSmallScreenOrigin();
                    } else {
                        finish();
                    }
                } else {
                    exitLandscape(true);
                }
            }

            @Override
            public void onDanMuClick(boolean isShow) {
                // Turning barrage off also clears what is already on screen. Turning it on only
                // sets the flag.
                mBarrageisOpen = isShow;
                if (!isShow) {
                    //清屏
                    mBarrageView.clearBarrage();
                }
            }

            @Override
            public void onFullScreenClick() {
                switchScreen();
            }
        });

        mWhiteBoardView.setOnWhiteBoardViewListener(new WhiteBoardView.OnWhiteBoardViewListener() {
            @Override
            public void onImageSizeChange(int height, int width) {
                // A wider-than-tall image sets the temporary scale to 1.25. The working scale
                // becomes 0.75 for SHAREDESK and 1.25 for every other type. A portrait or square
                // image (width <= height) sets both to 0.75.
                if (width > height) {
                    mWhiteboardScaleTemp = 1.25;
                    if (mLiveType == LiveTypeEnum.SHAREDESK) {
                        mWhiteboardScale = 0.75;
                    } else {
                        mWhiteboardScale = 1.25;
                    }

                    if (!StatusUtils.isShareDeskType(mLiveType)) {
                        setImageRatioWidthNow(false);
                    } else {
                        setImageRatioNow(true);
                    }

                } else {
                    mWhiteboardScaleTemp = mWhiteboardScale = 0.75;
                    setImageRatioPortrait(true);
                }
                // Only a scale above 1, which means a landscape image outside SHAREDESK, can force
                // full screen, and only when the screen is horizontal and rotation is locked. At
                // 0.75, a full-screen view drops back to normal.
                if (mWhiteboardScale > 1) {
                    if (!isVerticalScreen && isLockRotation()) {
                        isFullScreen = true;
                        setSmallScreenOri(true);
                    }
                } else {
                    if (isFullScreenShowing()) {
                        isFullScreen = false;
                        resetScreenOri(false);
                    }
                }

                // Runs on every image size change, after the full-screen flag has been decided
                // above, so the small-screen layout picks up the new ratio.
                setSmallScreenOrigin();
            }

            @Override
            public void onPageDoubleClick() {
                switchScreen();
            }

            @Override
            public void onPageIdGet(String pageId) {
                mLiveConnectClient.ClientInvokeGetShapesRQFun(pageId);
            }

            @Override
            public void onPageClick() {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hideTopAction();
                } else {
                    setTopViewState();
                }
                setBottomViewState();

                updateMarkViewState();
            }
        });

        mLiveVideoView.setILiveViewListener(new LiveVideoView.ILiveViewListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess() {
                // Clearing the retry count here gives each playback that starts successfully a
                // fresh budget of two retries in onError.
                rePlayCount = 0;
                isRePlaying = false;
                setSmallScreenOrigin();
            }

            @Override
            public void onError(int errorCode, String what) {
                isRePlaying = false;
                if (errorCode == 101) {
                    // Retries the stream only for error code 101, one second later. rePlayCount
                    // counts attempts and only onSuccess resets it, so a run of failures gets two
                    // retries: the first two errors see counts 0 and 1 and call getRTMPRequest,
                    // and from the third error on nothing is retried. The counter keeps rising
                    // even when no retry is made.
                    mainUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rePlayCount < 2) {
                                getRTMPRequest();
                            }
                            rePlayCount++;
                        }
                    }, 1000);
                }

            }
        });

        mImChatSendView.setOnSendMsgListener(new ChatSendListener() {
            @Override
            public void sendMessage(String text) {
                // A missing network or a permission check on CHAT_MODULE stops the send before
                // either client is touched.
                if(UIUtils.isNoNetWorkTip(mContext)) return;
                if(StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) return;
                // Text goes through the chat connection only when it exists and is connected.
                // Otherwise it goes through the live connection with a second argument of 0. If
                // neither is available, nothing is sent, but the input still closes.
                boolean isWebChatOpen = mChatConnectClient != null && mChatConnectClient.isConnected();
                if (isWebChatOpen) {
                    mChatConnectClient.ClientInvokeSend(text, AppManager.getUserProfile().getUserId(), AppManager.getUserProfile().getName()
                            , AppManager.getUserProfile().getUserType(), AppManager.getUserProfile().getAccountType());
                } else if (mLiveConnectClient != null) {
                    mLiveConnectClient.ClientInvokeSend(text, 0);
                }
                // Hiding the input and showing the bottom tools reverses onClickChatBtn, which
                // does the opposite.
                mImChatSendView.setVisibility(View.INVISIBLE);
                bottomTools.setVisibility(View.VISIBLE);
            }

            @Override
            public void sendError(int errorType) {
                if(UIUtils.isNoNetWorkTip(mContext)) return;
                if (errorType == BarrageStyle.SEND_ERROR_TOO_LONG) {
                    showToast(R.string.sendmoremsg);
                } else if (errorType == BarrageStyle.SEND_ERROR_EMPTY) {
                    showToast(R.string.sendnullmsg);
                }
            }
        });

        mLiveToolsView.setOnItemClickListener(new NewLiveToolsView.OnItemClickListener() {
            @Override
            public void onClickAVBtn() {
                // The guards run in a fixed order: a missing live type, a player that cannot be
                // operated, no network, and the free-user restriction all return silently or with
                // their own tip, before the audio-only check can show its toast.
                if (mLiveType == null) return;
                if (!isPlayerOperable()) return;
                if(UIUtils.isNoNetWorkTip(mContext)) return;
                if(UIUtils.isFreeUserOperSwitchAV(mContext)) return;
                if (StatusUtils.isAudioType(mLiveType)) {
                    showToast(R.string.nosupportswitchvideo);
                    return;
                }
                // The replay guard applies only to free-play users here, while the detail view's
                // onSwitchAVClick checks isRePlaying for every user.
                if (StatusUtils.isFreePlayUser()) {
                    //自由用户正在重新播放时连续切换就提示它
                    if (isRePlaying) {
                        showToast(R.string.switchMediaing);
                        return;
                    }
                }

                if (!mIsOnlyPlayAudio) {
                    showToast(R.string.switchaudiook);
                } else {
                    showToast(R.string.switchvideook);
                }

                // The toast above reads the value before the flip. When mIsOnlyPlayAudio was
                // false, the user is switching to audio and sees switchaudiook. Both views then
                // get the new value, and the stream is requested again in the new mode.
                mIsOnlyPlayAudio = !mIsOnlyPlayAudio;

                mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);

                getRTMPRequest();
            }

            @Override
            public void onClickLineBtn() {
                if (UIUtils.isVisable(mImChatSendView)) return;//如果输入框存在则返回
                if (!isPlayerOperable()) return;
                if (isSwitchLineDisabled()) return;
                //不允许在连麦的时候进行线路切换
                if (getLianmaiStatus() == 2) {
                    showToast(R.string.lianmai_cannot_switchline);
                    return;
                }
                switchLines();
            }

            @Override
            public void onClickChatBtn() {
                mImChatSendView.setVisibility(View.VISIBLE);
                bottomTools.setVisibility(View.INVISIBLE);
                // Opening chat also moves the tab bar to tab 0, matching the tab whose selection
                // leaves the bottom view alone.
                mViewTab.selectTab(0);
            }

            @Override
            public void onClickEvalute() {
                showEvaluateDialog();
            }

            @Override
            public void onLianmaiClick() {
                lianmaiAction();
            }
        });

        mPraiseView.setOnPariseClickListener(new PraiseView.OnPariseClickListener() {
            @Override
            public void onPariseClick() {
                if(UIUtils.isNoNetWorkTip(mContext)) return;
                if(StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) return;
                // Praise is refused after class ends or when no teacher profile has arrived, since
                // the teacher's web id is required.
                if (StatusUtils.isOverClassLive(mLiveStatus)) {
                    showToast(R.string.cannotzanforover);
                    return;
                }
                if (teacherProfile == null) {
                    showToast(R.string.noTeacherNoPraise);
                    return;
                }

                // A null live connection silently drops the praise.
                if (mLiveConnectClient != null) {
                    mLiveConnectClient.ClientInvokeSendPraiseFun(teacherProfile.getWebId());
                }
            }
        });

        mLiveDetailView.setOnLiveDetailListener(new LiveDetailView.OnLiveDetailListener() {
            @Override
            public void onSwitchLineClick() {
                if (!isPlayerOperable()) return;
                if (isSwitchLineDisabled()) return;
                //不允许在连麦的时候进行线路切换
                if (getLianmaiStatus() == 2) {
                    showToast(R.string.lianmai_cannot_switchline);
                    return;
                }
                switchLines();
            }

            @Override
            public void onSwitchAVClick() {
                if(UIUtils.isNoNetWorkTip(mContext)) return;
                if (!isPlayerOperable()) return;
                if(UIUtils.isFreeUserOperSwitchAV(mContext)) return;
                if (StatusUtils.isAudioType(mLiveType)) {
                    showToast(R.string.nosupportswitchvideo);
                    return;
                }
                if (isRePlaying) {
                    showToast(R.string.switchMediaing);
                    return;
                }

                if (!mIsOnlyPlayAudio) {
                    showToast(R.string.switchaudiook);
                } else {
                    showToast(R.string.switchvideook);
                }

                mIsOnlyPlayAudio = !mIsOnlyPlayAudio;
                mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
                getRTMPRequest();
            }

            @Override
            public void onLianMaiClick() {
                lianmaiAction();
            }
        });
    }

}
