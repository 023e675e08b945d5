package com.dramevel.koo_main.widget;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.talrebex.jmedia.laifeng.ui.CameraLivingView;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.listener.ChatSendListener;
import com.dramevel.chat.listener.ChatShowViewClickListener;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.voicemodule.VoiceRecordListener;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.InterNetListening.NetworkStateListener;
import com.dramevel.koo_common.overlapview.DragFrameListener2;
import com.dramevel.koo_common.overlapview.OverLapLayoutView;
import com.dramevel.koo_common.sideslipview.LiveLinePopup;
import com.dramevel.koo_common.systemmessages.SystemNoticeView;
import com.dramevel.koo_core.utils.screen.ScreenUtil;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.dialog.EvaluteViewDialog;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.handler.MiniLiveServerHandler;
import com.dramevel.koo_main.listener.OnDoubleClickListener;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.dramevel.koo_main.module.UserProfile;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.utils.ButtonUtils;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.view.AudioView;
import com.dramevel.koo_main.view.LiveToolsView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.MiniLiveDetailView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.TopNewsView;
import com.dramevel.koo_main.view.topbar.MiniLiveTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.MiniLiveConnectClient;

/**
 * Live-class screen. Every view listener is wired in initEvent(); the fields it touches must
 * already be bound before it runs, because none of them except mImChatSendView and liveLinePopView
 * is null-checked here.
 */
public class MiniLiveMainActivity extends BaseActivity {

    private GKReceiver mGKReceiver;

    private ContolerView mBigLayoutView;  //大视图容器

    private LiveVideoView mLiveVideoView; //直播墙

    private WhiteBoardView mWhiteBoardView; //白板墙

    private CameraLivingView cameraLivingView; //被拉流进来的摄像头视频墙

    private MiniLiveTopBar mLiveTopBar; //顶部menu

    private LiveToolsView mLiveToolsView; //底部menu

    private MiniLiveDetailView mLiveDetailView; //直播详情层

    private LiveLinePopup liveLinePopView; //popu直播线路选择

    private PraiseView mPraiseView;//点赞动画

    private TopNewsView mTopNewsView; //顶部滚动消息

    private ImChatSendView mImChatSendView; //底部发送消息view

    private ImChatShowView mImChatShowView; //ImChatShowView(语音播放等)

    private BarrageView mBarrageView;//直播弹幕

    private RelativeLayout bottomTools; //底部细小操作工具

    private RelativeLayout markView; //mark

    private AppCompatButton openAudioBtn;//切换音频按钮

    private ImageView switchLayoutImageView; //切换大小布局

    private LiveTypeEnum mLiveType;
    private LiveStatusEnum mLiveStatus;
    private double mWhiteboardScale;
    private boolean mBarrageisOpen; //弹幕是否开启
    private boolean isDocType;
    private boolean isOpenAudio;//老师打开音频

    private boolean isFullScreen; //是否被控制到白板全屏状态
    private boolean isSwitchLine; // 是否手动切换线路
    private boolean isRePlaying; //是否正在手动切换线路
    private boolean mIsOnlyPlayAudio; //是否进入了音频播放状态 单点播放

    private MiniLiveServerHandler mServerHandler;

    private MiniLiveConnectClient mLiveConnectClient; //直播流连接服务器的标识
    private ChatConnectClient mChatConnectClient;

    private com.dramevel.koo_common.InterNetListening.NetWorkListener mNetWorkUtils;

    private UserProfile teacherProfile; //赞功能需要此参数

    private ClassModule mClassModule; //课程对象

    private AudioView audioView; //音频播放状态提示

    private ImageView hidenMinVideoImageView,showMinVideoImageView; //隐藏和切换摄像头位置

    private OverLapLayoutView overLapLayoutView; //叠加视图层

    private SystemNoticeView noticeSystemView;

    @Override
    protected void initEvent() {
        noticeSystemView.setGoSettingListener(new SystemNoticeView.SystemNoticeSettingListener() {
            @Override
            public void onSettingMicClick() {
                onMic();
            }
            @Override
            public void onSettingCameraClick() {
                onCamera();
            }
        });

        //刷新列表
        liveLinePopView.setOnRefreshListener(new LiveLinePopup.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshLiveLines();
            }
        });

        //线路切换
        liveLinePopView.setOnLineIdCheckListener(new LiveLinePopup.LineIdCheckListener() {
            @Override
            public void onLineIdCheck(String id) {
                // The popup's id is parsed as an int. A non-numeric id would throw
                // NumberFormatException, so the ids must be numeric strings. Picking the current
                // line again does nothing.
                Integer lineId = Integer.parseInt(id);
                if (mServerHandler.getMediaListManager().getIndex() == lineId) {
                    return;
                }
                if (UIUtils.isNoNetWorkTip(mContext)) {
                    return;
                }
                // A switch is still pending until the video view calls onSuccess or onError. Until
                // then, further line or AV switches are refused, so two URL changes never overlap.
                if (isRePlaying) {
                    TToast(R.string.switchMediaing);
                    return;
                }
                // isSwitchLine marks this replay as user-driven, so that onSuccess shows the
                // "switch succeeded" toast only for manual switches. The index must be set before
                // switchVideoUrl() so the new line's URL is used.
                isSwitchLine = true;
                mServerHandler.getMediaListManager().setIndex(lineId);
                switchVideoUrl();
                updateLineSelection();
                onLineSwitched();
            }
        });

        //视图层次交换
        overLapLayoutView.setDragFrameListener(new DragFrameListener2() {
            @Override
            public void dragMoveEnd() {

            }

            @Override
            public void dragMoving() {

            }

            @Override
            public void onClick() {
                onOverLapClick();
            }

            @Override
            public boolean setZorder(View view, boolean isZmediaOverlay) {
                if(view instanceof LiveVideoView) {
                    mLiveVideoView.setZOrderMediaOverlay(isZmediaOverlay);
                    return  true;
                }
                else if(view instanceof CameraLivingView) {
                    cameraLivingView.setZOrderMediaOverlay(isZmediaOverlay);
                    return  true;
                }
                return  false;
            }

            @Override
            public void onSwitchTop(View downView, View topView) {
                // When the whiteboard comes on top, the wall that was underneath replaces the
                // contents of the large container. Both walls are taken off media overlay first so
                // their surfaces do not draw over the whiteboard. mLiveDetailView is re-added last
                // so it stays above the video.
                if(topView instanceof WhiteBoardView) {

                    if(downView instanceof CameraLivingView) {

                        cameraLivingView.setZOrderMediaOverlay(false);//操作摄像头墙
                        mBigLayoutView.removeAllViews();
                        mLiveVideoView.setZOrderMediaOverlay(false);//操作直播墙

                        mBigLayoutView.addView(mLiveVideoView);
                        mBigLayoutView.addView(mLiveDetailView);
                    }
                    else if(downView instanceof LiveVideoView) {

                        mLiveVideoView.setZOrderMediaOverlay(false);//操作直播墙
                        mBigLayoutView.removeAllViews();
                        cameraLivingView.setZOrderMediaOverlay(false);//操作摄像头墙
                        mLiveVideoView.setZOrderMediaOverlay(false); //操作直播墙

                        mBigLayoutView.addView(cameraLivingView);
                        mBigLayoutView.addView(mLiveDetailView);

                    }
                }
                else  {
                    // When a video wall comes on top, it becomes a media overlay so its surface
                    // draws above the other wall.
                    if(topView instanceof CameraLivingView) {
                        cameraLivingView.setZOrderMediaOverlay(true); //操作摄像头墙
                    }
                    else  if (topView instanceof LiveVideoView) {
                        mLiveVideoView.setZOrderMediaOverlay(true);//操作直播墙
                    }
                }
            }
        });

        openAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggles whether the user may record voice. The button text always shows the
                // action the next tap will perform.
                if (!isOpenAudio) {
                    mImChatSendView.setUserCanSendRecord(true);
                    isOpenAudio = true;
                    openAudioBtn.setText("关闭语音");
                }
                else {
                    mImChatSendView.setUserCanSendRecord(false);
                    isOpenAudio = false;
                    openAudioBtn.setText("打开语音");
                }
                updateVoiceState();
            }
        });

        mImChatSendView.setVoiceListener(new VoiceRecordListener() {
            @Override
            public void onStartRecord() {
                // Rotation is locked while recording, and stays locked after recording stops.
                setCanRotation(false);//录音期间，强制竖屏
                mImChatShowView.stopVoicePlay();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void onStopRecord(long dura, String accessPath, String speeckText) {
                setCanRotation(false);
                // The sent voice note is echoed into the local list before it goes out. Its fields
                // are fixed at msgSource 1, time 0, type 0 and accountType 0.
                ChatWebModle chatWebModle = new ChatWebModle();
                chatWebModle.setName(mClassModule.getUserName());
                chatWebModle.setMsgSource(1);
                chatWebModle.setTime(0L);
                chatWebModle.setType(0);
                chatWebModle.setAccountType(0);
                ChatWebModle.ChatRecordData recordData = new ChatWebModle.ChatRecordData(String.valueOf(dura), speeckText, accessPath);
                chatWebModle.setRecordData(recordData);
                mImChatShowView.addMessage(chatWebModle);
                sendVoiceMessage(dura, accessPath, speeckText);
            }

            @Override
            public void onTeacherStop() {

            }
        });

        //切换视图
        switchLayoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 2000 ms of the previous one are ignored, so the orientation is not
                // flipped twice.
                if (!ButtonUtils.isFastDoubleClick(2000)) {
                    if (isPortraitOrientation()) {
                        setRequestedScreenOrientationLandscape();
                    } else {
                        setRequestedScreenOrientationPortrait();
                    }
                }
            }
        });

        //显示视频
        showMinVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMinVideoImageView.setVisibility(View.GONE);
            }
        });


        //隐藏视频
        hidenMinVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMinVideoImageView.setVisibility(View.VISIBLE);
            }
        });

        mNetWorkUtils.setOnNetworkStateListener(new NetworkStateListener() {
            @Override
            public void onMobileNetwork() {
                // netWorkType is global state: 0 means mobile, 1 means wifi, and -1 means
                // disconnected.
                AppManager.netWorkType=0;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(false);
                }
            }

            @Override
            public void onWifiNetwork() {
                AppManager.netWorkType=1;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(false);
                }
            }

            @Override
            public void onDisconnect() {
                AppManager.netWorkType=-1;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(true);
                }
            }

        });

        mGKReceiver.setOnGKReceiverListener(new GKReceiver.OnGKReceiverListener() {
            @Override
            public void onNetWorkTypeListener(int type, boolean pType) {
                AppManager.getParamModule().setOnlyWifyPlay(pType);
                // This early return is the last statement, so it has no effect. The wifi-only
                // preference is stored either way.
                if (!isLivePlayerFeatureSupport()) {
                    return;
                }
            }

            @Override
            public void onResumeNotify() {

            }

            @Override
            public void onKickOutTypeListener() {
                // When the account is logged in elsewhere, this screen is closed.
                TToast(R.string.loginother);
                finish();
            }
        });

        mBigLayoutView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                onScreenClick();
            }

            @Override
            public void onClick() {
                // A single tap toggles the top and bottom widgets, using the top bar's visibility
                // as the state. A double tap acts like the full-screen button.
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hideWidget();
                } else {
                    showWidget();
                }
            }
        }));

        mLiveTopBar.setOnLiveTopBarListener(new MiniLiveTopBar.OnLiveTopBarListener() {
            @Override
            public void onLeftClick() {
                // Back steps out one level at a time: first leave landscape, then leave whiteboard
                // full-screen, and only then close the screen.
                if (!isVerticalScreen) {
                    switchScreenOrientation(true);
                } else if (isFullScreen) {
                    isFullScreen = false;
                    refreshLayout();
                } else {
                    finish();
                }
            }

            @Override
            public void onDanMuClick(boolean isOpen) {
                mBarrageisOpen = isOpen;
                // Turning barrage off also clears any barrage already on screen.
                if (!isOpen) {
                    mBarrageView.clearBarrage();
                }
            }

            @Override
            public void onFullScreenClick() {
                onScreenClick();
            }

            @Override
            public void onSetClick() {
                // Line settings are blocked until the class has started.
                if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
                    TToast(R.string.diableoper);
                    return;
                }
                liveLinePopView.show();
            }
        });


        mImChatSendView.setOnSendMsgListener(new ChatSendListener() {
            @Override
            public void sendMessage(String msg) {
                if (UIUtils.isNoNetWorkTip(mContext)) {
                    return;
                }
                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {
                    return;
                }
                // The chat connection is preferred. The live stream connection is used only when
                // chat is absent or not connected. If neither exists, the message is dropped, but
                // the bottom tools are still hidden.
                if (mChatConnectClient != null && mChatConnectClient.isConnected()) {
                    mChatConnectClient.ClientInvokeSend(msg, AppManager.getUserProfile().getUserId(), AppManager.getUserProfile().getName(), AppManager.getUserProfile().getUserType(), AppManager.getUserProfile().getAccountType());
                } else if (mLiveConnectClient != null) {
                    mLiveConnectClient.ClientInvokeSend(msg, 0);
                }
                bottomTools.setVisibility(View.INVISIBLE);
            }

            @Override
            public void sendError(int code) {
                if (UIUtils.isNoNetWorkTip(mContext)) {
                    return;
                }
                // Only the two known error codes show a toast. Other codes are ignored.
                if (code == BarrageStyle.SEND_MORE_MSG) {
                    TToast(R.string.sendmoremsg);
                } else if (code == BarrageStyle.SEND_NULL_MSG) {
                    TToast(R.string.sendnullmsg);
                }
            }
        });

        mImChatShowView.setOnShowViewClickListener(new ChatShowViewClickListener() {
            @Override
            public void onShowViewClick() {
                onOtherClick();
            }
        });

        mLiveToolsView.setOnItemClickListener(new LiveToolsView.OnItemClickListener() {
            @Override
            public void onClickAVBtn() {
                // The bottom-bar and detail-view AV handlers do the same checks. The bottom-bar
                // one tests network together with the free-user check after canOperateAVLineBtn().
                // The detail one tests network first. Keep the two in step.
                if (canOperateAVLineBtn() == false) {
                    return;
                }
                if (UIUtils.isNoNetWorkTip(mContext) || UIUtils.isFreeUserOperSwitchAV(MiniLiveMainActivity.this.mContext)) {
                    return;
                }
                if (StatusUtils.isAudioType(mLiveType)) {
                    TToast(R.string.nosupportswitchvideo);
                    return;
                }
                if (isRePlaying) {
                    TToast(R.string.switchMediaing);
                    return;
                }
                // The toast names the mode being switched to, so it is chosen before the flag
                // flips. Both views are then updated so their selection matches.
                if (mIsOnlyPlayAudio) {
                    TToast(R.string.switchvideook);
                } else {
                    TToast(R.string.switchaudiook);
                }
                mIsOnlyPlayAudio = !mIsOnlyPlayAudio;
                mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
                switchVideoUrl();
            }

            @Override
            public void onClickLineBtn() {
                // The line menu does not open while the chat input is showing. The detail-view
                // handler has no such check.
                if (UIUtils.isVisable(mImChatSendView)) {
                    return;
                }
                if (canOperateAVLineBtn() == false) {
                    return;
                }
                if (isPhoneRepeatedly()) {
                    return;
                }
                performSwitchLineMenu();
            }

            @Override
            public void onClickChatBtn() {
                bottomTools.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onClickEvalute() {
                showTeacherEvaluationDialog();
            }
        });

        mPraiseView.setOnPariseClickListener(new PraiseView.OnPariseClickListener() {
            @Override
            public void onPariseClick() {
                if (UIUtils.isNoNetWorkTip(mContext)) {
                    return;
                }
                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {
                    return;
                }
                if (StatusUtils.isOverClassLive(mLiveStatus)) {
                    TToast(R.string.cannotzanforover);
                    return;
                }

                // A praise needs the teacher's web id, so it is refused until teacherProfile is
                // known. It is sent only over the live connection.
                if (teacherProfile == null) {
                    TToast(R.string.noTeacherNoPraise);
                    return;
                }

                if (mLiveConnectClient != null) {
                    mLiveConnectClient.ClientInvokeSendPraiseFun(teacherProfile.getWebId());
                }
            }
        });


        mTopNewsView.setOnTopNewsClick(new TopNewsView.OnTopNewsClick() {
            @Override
            public void onCloseBtnClick() {
                mTopNewsView.cleanMsg();
            }

            @Override
            public void onLinkedClick(String url) {
                EvaluteViewDialog dialog = new EvaluteViewDialog(MiniLiveMainActivity.this, url);
                dialog.show();
            }
        });

        mLiveDetailView.setOnLiveDetailListener(new MiniLiveDetailView.OnLiveDetailListener() {
            @Override
            public void onSwitchLineClick() {
                if (canOperateAVLineBtn() == false) {
                    return;
                }
                if (isPhoneRepeatedly()) {
                    return;
                }
                performSwitchLineMenu();
            }

            @Override
            public void onSwitchAVClick() {
                if (UIUtils.isNoNetWorkTip(mContext)) {
                    return;
                }
                if (canOperateAVLineBtn() == false) {
                    return;
                }
                if (UIUtils.isFreeUserOperSwitchAV(MiniLiveMainActivity.this.mContext)) {
                    return;
                }
                if (StatusUtils.isAudioType(mLiveType)) {
                    TToast(R.string.nosupportswitchvideo);
                    return;
                }
                if (isRePlaying) {
                    TToast(R.string.switchMediaing);
                    return;
                }
                if (mIsOnlyPlayAudio) {
                    TToast(R.string.switchvideook);
                } else {
                    TToast(R.string.switchaudiook);
                }
                mIsOnlyPlayAudio = !mIsOnlyPlayAudio;
                mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
                switchVideoUrl();
            }
        });

        // 点击显示刷新mark按钮
        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hideWidget();
                } else {
                    showWidget();
                }
                onMarkClick();
            }
        });

        //白板
        mWhiteBoardView.setOnWhiteBoardViewListener(new WhiteBoardView.OnWhiteBoardViewListener() {
            @Override
            public void onPageIdGet(String id) {
                // This assumes mLiveConnectClient is set once whiteboard pages load. There is no
                // null check here, unlike the chat and praise paths.
                mLiveConnectClient.ClientInvokeGetShapesRQFun(id);
            }

            @Override
            public void onImageSizeChange(int width, int height) {
                // Any change in page size closes the line popup, because the layout is about to be
                // rebuilt.
                if (liveLinePopView != null) {
                    liveLinePopView.hide();
                }
                //在适配的基础上再适配竖屏
                if (height > width) {
                    // isDocType records the page shape for layout code. It is set again on every
                    // image size change.
                    isDocType = true;
                    int wmax = ScreenUtil.getScreenWidth(MiniLiveMainActivity.this);
                    int hmax = (int) (ScreenUtil.getScreenHeight(MiniLiveMainActivity.this) * 0.7);
                    // Portrait pages get a ratio of usable height to width. For example, on a
                    // 1080x1920 screen, hmax = 1344 and the scale is 1344 / 1080 ≈ 1.24, which is
                    // above 1 and so goes to the full-screen branch below.
                    mWhiteboardScale = hmax * 1.0 / (wmax * 1.0);
                    if (!StatusUtils.isShareDeskType(mLiveType)) {
                        /* 普通直播 */
                        onAVType(false);
                    } else {
                        /* 视频会议 */
                        onShareDeskType(false);
                    }
                } else {
                    isDocType = false;
                    // Landscape pages use a fixed 0.75 ratio. That is never above 1, so any
                    // earlier full-screen state is dropped.
                    mWhiteboardScale = 0.75;
                    onPPTType(false);
                }
                // Full-screen is entered only while the device is physically portrait and
                // isVerticalScreen is false. refreshLayout() then runs in every case, so the
                // layout always follows the new scale.
                if (mWhiteboardScale > 1) {
                    if (!isVerticalScreen && isPortraitOrientation()) {
                        isFullScreen = true;
                        onVideoFullScreenType(true);
                    }
                } else {
                    if (isFullScreen) {
                        isFullScreen = false;
                        onNormalScreenType(false);
                    }
                }
                refreshLayout();
            }

            @Override
            public void onPageClick() {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hideWidget();
                } else {
                    showWidget();
                }
                onMarkClick();
                onOtherClick();
            }

            @Override
            public void onPageDoubleClick() {
                onScreenClick();
            }
        });

        mLiveVideoView.setILiveViewListener(new LiveVideoView.ILiveViewListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onError(int errorCode, String msg) {
                // Both flags are cleared on error as well as success. Otherwise a failed replay
                // would block every later switch.
                isRePlaying = false;
                isSwitchLine = false;
            }

            @Override
            public void onSuccess() {
                isRePlaying = false;
                // The success toast is shown once and the flag is then cleared. Replays that were
                // not started from the line menu stay silent.
                if (isSwitchLine) {
                    TToast(R.string.switchLineSuccess);
                }
                isSwitchLine = false;
                refreshLayout();
                if (mLiveVideoView.hasVideo()) {
                    // The live video is moved into the large container only when it has a video
                    // track and is not already the first child there. This avoids re-adding it on
                    // every successful replay.
                    if (!(mBigLayoutView.getChildAt(0) instanceof LiveVideoView)) {
                        showVideoInBigLayout();
                    }
                } else {
                    // With no video, the audio hint is shown only for audio-type classes.
                    if (StatusUtils.isAudioType(mLiveType)) {
                        audioView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

}
