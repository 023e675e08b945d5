package com.dramevel.koo_main.widget;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.gkandroidsdkad.ApiConfig;
import com.dramevel.gkandroidsdkad.bean.lianmai.LianMaiBean;
import com.dramevel.gkandroidsdkad.listener.AdEventCallback;
import com.dramevel.gkandroidsdkad.listener.AdShowStateListener;
import com.dramevel.gkandroidsdkad.core.AdBuilder;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.gkandroidsdkliveinteraction.listener.LiveRoomListener;
import com.dramevel.gkandroidsdkliveinteraction.live.LiveManage;
import com.dramevel.gkandroidsdkliveinteraction.permission.PermissionRouter;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.dialog.InteractDialog;
import com.dramevel.koo_common.dialog.PromptDialog;
import com.dramevel.koo_common.lm_stateview.CallStateManager;
import com.dramevel.koo_common.stats.StatsManager;
import com.dramevel.koo_common.timecountview.TimeCountView;
import com.dramevel.koo_core.util.screen.ScreenUtil;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.view.DragFrameLayout;
import com.dramevel.koo_main.view.ErrorView;
import com.dramevel.koo_main.view.LiveDetailView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.NewLiveToolsView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LiveMainActivity extends BaseActivity {
    private LiveVideoView mLiveVideoView;//视频
    private ContolerView mBigLayoutView;// 白板
    private RelativeLayout mMinlayoutView;//小窗口布局
    private DragFrameLayout mDragFrameLayout;//拖动的小窗口
    private LiveDetailView mLiveDetailView;//直播间宣传详情
    private NewLiveToolsView mLiveToolsView;//底部menu

    private WhiteBoardView mWhiteBoardView;
    private ImChatSendView mImChatSendView;
    private ErrorView errorView;
    /**
     * 当前显示的布局
     */
    private int mCurLayout;
    private LiveManage liveManage;
    private ClassModule mClassModule;
    private CallStateManager mediaStateManager;
    private TimeCountView timerCount;
    private InteractDialog interactDialog;
    private PromptDialog promptDialog;
    private boolean isHidenForNet;
    private boolean mIsOnlyPlayAudio;
    private boolean isActivityStop;
    private int liveMode;
    private int lianmaiStatus;
    private AdController adManager;
    private ViewGroup adRootview;

    /**
     * Builds and connects the ad/interaction controller at most once; a second call returns early
     * because adManager is already set, so the callbacks below are never registered twice. Both
     * getClassId() and getWebId() must be numeric strings, or Integer.parseInt throws before the
     * controller exists.
     */
    private void initADManager() {
        // Every AppMethodBeat.i has a matching AppMethodBeat.o with the same id on each exit path,
        // including the early return; keep them paired when adding returns.
        AppMethodBeat.i(33917);
        if (adManager != null) {
            AppMethodBeat.o(33917);
            return;
        }
        // The base URL must be set before build() and connect(), since the controller reads
        // ApiConfig when it starts talking to the server.
        ApiConfig.setBaseUrl(String.valueOf(GK.getConfiguration(ConfigType.adapi.name())));
        adManager = new AdBuilder()
                .setContext(this)
                .setPlatform("app")
                .setRoomId(Integer.parseInt(mClassModule.getClassId()))
                .setSource("exampleorg")
                .setWebId(Integer.parseInt(mClassModule.getWebId()))
                .setOffsetX(0)
                .setContainer(adRootview)
                .setScale(0.16)
                .setMarginBottom(com.dramevel.koo_core.util.screen.ScreenUtil.dp2px(this, 60.0F))
                .setMarginRight(ScreenUtil.dp2px(this, 10.0F))
                .setCallback(new AdEventCallback() {
                    @Override
                    public void onDisConnect() {
                        AppMethodBeat.i(33809);
                        super.onDisConnect();
                        hiddenLoadingView();
                        AppMethodBeat.o(33809);
                    }

                    @Override
                    public void onConnectSuccess() {
                        AppMethodBeat.i(33810);
                        super.onConnectSuccess();
                        AppMethodBeat.o(33810);
                    }

                    @Override
                    public void onLianMaiReceiveType(int type) {
                        AppMethodBeat.i(33811);
                        super.onLianMaiReceiveType(type);
                        // The mode is stored first because canLianMai() reads liveMode to decide
                        // whether the teacher has opened or closed interaction.
                        liveMode = type;
                        if (!canLianMai()) {
                         // Closing while a dialog is up or a call is in progress counts as the
                         // teacher cancelling, so the student is told. Otherwise the close is
                         // silent.
                         if (interactDialog.isShowing()||promptDialog.isShowing()||getLianMaiState()!=0){
                             showToast(R.string.lianmai_teacher_cancel);
                         }
                         hiddenLoadingView();
                        }else {
                            // Joining a call needs video, so audio-only playback is switched off
                            // and both AV toggles are brought back in line before the layout
                            // switch.
                            mIsOnlyPlayAudio=false;
                            mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                            mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
                            switchLianMaiLayout();
                            updateLayout();
                        }
                        AppMethodBeat.o(33811);
                    }

                    @Override
                    public void onLianMaiStatusChange(int status) {
                        AppMethodBeat.i(33812);
                        super.onLianMaiStatusChange(status);
                        lianmaiStatus = status;
                        // Any non-zero status means a call has started or is pending, so invite
                        // dialogs still on screen are closed. Both dialogs are checked for null
                        // because this can fire before they are created.
                        if (lianmaiStatus!=0&&interactDialog!=null&&promptDialog!=null){
                            promptDialog.dismiss();
                            interactDialog.dismiss();
                        }
                        updateLayout();
                        AppMethodBeat.o(33812);
                    }

                    @Override
                    public void onLianMaiReceiveNotice(int notice) {
                        AppMethodBeat.i(33813);
                        super.onLianMaiReceiveNotice(notice);
                        // Only promptDialog is null-checked, yet interactDialog is dereferenced
                        // inside, so both dialogs are expected to exist once the prompt does.
                        if (canLianMai()&&promptDialog!=null){
                            if (interactDialog.isShowing()){
                                interactDialog.dismiss();
                            }
                            // The ad is stopped and recording cancelled before the invite is
                            // shown, so no overlay or microphone use competes with the call.
                            adManager.stopAd();
                            switchNoEndLianMaiLayout();
                            if (mImChatSendView.isInputEmpty()) {
                                showToast(R.string.lianmai_closevoicechat);
                            }
                            mImChatSendView.cancelRecording();
                            mImChatSendView.setUserCanSendRecord(false);
                            hideDetailAndToolsView();
                            // A notice of 1 asks for audio interaction and 2 asks for video. Any
                            // other value still stops the ad and hides the tools, but leaves the
                            // prompt text unchanged.
                            if (notice == 1) {
                                StatsManager.getInstance().report(StatsManager.getInstance().createInviteEvent(1));
                                promptDialog.setMessage("老师正在邀请你\n音频互动");
                                promptDialog.setVideoMode(false);
                            } else if (notice == 2) {
                                StatsManager.getInstance().report(StatsManager.getInstance().createInviteEvent(2));
                                promptDialog.setMessage("老师正在邀请你\n视频互动");
                                promptDialog.setVideoMode(true);
                            }
                        }
                        AppMethodBeat.o(33813);
                    }

                    @Override
                    public void onLianMaiSuccess(LianMaiBean bean) {
                        AppMethodBeat.i(33814);
                        super.onLianMaiSuccess(bean);
                        // The call was accepted after the page stopped, or the student has already
                        // left the call state. The uid goes back to the server through
                        // requestApproveLianMai, and the room is not entered.
                        if (isActivityStop || getLianMaiState() == 0) {
                            adManager.requestApproveLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                            hiddenLoadingView();
                            AppMethodBeat.o(33814);
                            return;
                        }
                        if (liveManage != null) {
                            //埋点上报
                            StatsManager.getInstance().report(StatsManager.getInstance().createConnectEvent());
                            switchLianMaiSuccessLayout();
                            mediaStateManager.setCountdownVisibility(View.GONE);
                            // A type of 1 is audio, so local playback switches to audio-only. A
                            // type of 2 is video. Any other type enters the room with the state
                            // left unchanged.
                            if (bean.getType() == 1) {
                                liveManage.switchToAudio();
                                mediaStateManager.setState("audio_connected");
                            } else if (bean.getType() == 2) {
                                mediaStateManager.setState("video_connected");
                            }
                            updateLayout();
                            mediaStateManager.cancelCountdown();
                            // The app id comes as a string and must parse as an integer, or
                            // Integer.valueOf throws here after the layout has already switched.
                            liveManage.enterRoom(bean.getRoomId(), AppManager.getUserProfile().getWebId(), Integer.valueOf(bean.getAppId()),
                                    bean.getUserSig(), bean.getRole(), new LiveRoomListener() {
                                        @Override
                                        public void onEnterRoom(long aLong) {
                                            AppMethodBeat.i(33807);
                                            // A negative value from onEnterRoom means entry
                                            // failed. Each failure path tells the server and hides
                                            // loading, the same way onError does.
                                            if (aLong < 0) {
                                                showToast(R.string.lianmai_break);
                                                adManager.requestApproveLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                                                hiddenLoadingView();
                                            }
                                            AppMethodBeat.o(33807);
                                        }

                                        @Override
                                        public void onExitRoom() {
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            AppMethodBeat.i(33808);
                                            if (i != 0) {
                                                showToast("已断开 " + i);
                                                adManager.requestApproveLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                                                hiddenLoadingView();
                                            }
                                            AppMethodBeat.o(33808);
                                        }

                                        @Override
                                        public void onUserVideoAvailable(String Proxy, boolean b) {

                                        }
                                    });
                        }
                        AppMethodBeat.o(33814);
                    }

                    @Override
                    public void onLianMaiNowUid(int uid) {
                        AppMethodBeat.i(33815);
                        super.onLianMaiNowUid(uid);
                        // When the server names this user as the current speaker, the user is
                        // cancelled straight away. This keeps a stale or duplicate session from
                        // holding the call.
                        int proxyId = Integer.valueOf(AppManager.getUserProfile().getWebId());
                        if (proxyId == uid) {
                            adManager.requestCancelLianMai(uid);
                        }
                        AppMethodBeat.o(33815);
                    }

                    @Override
                    public void onLianMaiResponse(int errNo, String errInfo) {
                        AppMethodBeat.i(33816);
                        super.onLianMaiResponse(errNo, errInfo);
                        if (errNo != 0) {
                            hiddenLoadingView();
                            showToast(LiveMainActivity.this.getString(R.string.lianmai_teacher_cancel) + "   " + errInfo);
                        }
                        AppMethodBeat.o(33816);
                    }

                    @Override
                    public void onLianMaiCancelResponse(int errNo, String errInfo) {
                        AppMethodBeat.i(33817);
                        super.onLianMaiCancelResponse(errNo, errInfo);
                        // The local call UI is hung up only after the server confirms the cancel,
                        // so a failed cancel leaves the state as it was.
                        if (errNo == 0) {
                            mediaStateManager.hangUp();
                        }
                        AppMethodBeat.o(33817);
                    }

                    @Override
                    public void onLianMaiEndResponse(int errNo, String errInfo) {
                        AppMethodBeat.i(33818);
                        super.onLianMaiEndResponse(errNo, errInfo);
                        // The end response and the teacher's end notice share one teardown order:
                        // hide the call UI, restore the normal layout, then hide loading.
                        hideLianmaiGD();
                        switchNoLianMainLayout();
                        hiddenLoadingView();
                        AppMethodBeat.o(33818);
                    }


                    @Override
                    public void onLianMaiEndNotice(int notice) {
                        AppMethodBeat.i(33819);
                        super.onLianMaiEndNotice(notice);
                        showToast(R.string.lianmai_teacher_break);
                        hideLianmaiGD();
                        switchNoLianMainLayout();
                        hiddenLoadingView();
                        //埋点上报
                        StatsManager.getInstance().report(StatsManager.getInstance().createEndEvent());
                        AppMethodBeat.o(33819);
                    }

                    @Override
                    public void onLianMaiTeacherCancleNotice(int notice) {
                        AppMethodBeat.i(33820);
                        super.onLianMaiTeacherCancleNotice(notice);
                        showToast(R.string.lianmai_teacher_cancel);
                        hiddenLoadingView();
                        AppMethodBeat.o(33820);
                    }

                    @Override
                    public void onLianMaiNetBreak(int notice) {
                        AppMethodBeat.i(33821);
                        super.onLianMaiNetBreak(notice);
                        // A network break only needs user feedback while a call is active or
                        // pending.
                        if (getLianMaiState() != 0) {
                            showToast(R.string.lianmai_teacher_cancel);
                            hiddenLoadingView();
                        }
                        AppMethodBeat.o(33821);
                    }

                    @Override
                    public void onLianMaiFeedbackResponse(int errNo, String errInfo) {
                        AppMethodBeat.i(33822);
                        super.onLianMaiFeedbackResponse(errNo, errInfo);
                        if (errNo != 0) {
                            showToast(R.string.lianmai_teacher_cancel);
                            hiddenLoadingView();
                        }
                        AppMethodBeat.o(33822);
                    }

                    @Override
                    public void onTimerStart(int i) {
                        AppMethodBeat.i(33823);
                        super.onTimerStart(i);
                        // The server gives the countdown length, and the timer view shows it.
                        timerCount.setCountTime(i);
                        AppMethodBeat.o(33823);
                    }

                    @Override
                    public void onTimeStop(int i) {
                        AppMethodBeat.i(33824);
                        super.onTimeStop(i);
                        timerCount.hide();
                        showToast(R.string.timer_count_close);
                        AppMethodBeat.o(33824);
                    }
                }).build();
        adManager.connect();
        // The listener is attached after connect(). A large ad is handled like an incoming invite:
        // tools are hidden, recording is cancelled, and the no-end call layout is used.
        adManager.setAdShowStateListener(new AdShowStateListener() {
            @Override
            public void onAdShowLarge() {
                AppMethodBeat.i(33825);
                hideDetailAndToolsView();
                if (mImChatSendView != null) {
                    mImChatSendView.cancelRecording();
                }
                switchNoEndLianMaiLayout();
                AppMethodBeat.o(33825);
            }

            @Override
            public void onAdShowSmall() {
            }
        });
        AppMethodBeat.o(33917);
    }

    /**
     * Switches to the call layout with the whiteboard filling the large container. Live video
     * playback always stops first, even when the whiteboard layout is already showing.
     */
    private void switchLianMaiLayout() {
        AppMethodBeat.i(33918);
        this.mLiveVideoView.stopPlay();
        if (!isWBLayout()) {
            // Both containers are emptied before re-adding, because a view can have only one
            // parent. Adding errorView last draws it above the whiteboard and detail view.
            this.mCurLayout = 1;
            this.mBigLayoutView.removeAllViews();
            this.mMinlayoutView.removeAllViews();
            this.mBigLayoutView.addView(this.mWhiteBoardView);
            this.mBigLayoutView.addView(this.mLiveDetailView);
            this.mBigLayoutView.addView(this.errorView);
            this.updateLayout();
            // The whiteboard images are reloaded after re-parenting, because the view was detached
            // and added again.
            this.reloadWBImageData();
        }
        AppMethodBeat.o(33918);
    }

    private void updateErrorView() {
        AppMethodBeat.i(33919);
        // The error view takes the small style only in portrait and not full screen. Every other
        // combination uses full screen.
        if (isVerticalScreen && !getIsFullScreenState()) {
            errorView.isFullScreen(false);
        } else {
            errorView.isFullScreen(true);
        }
        AppMethodBeat.o(33919);
    }

    private void showErrorViewForNoNetWork() {
        AppMethodBeat.i(33920);
        errorView.setErrorType(0);
        errorView.setVisibility(View.VISIBLE);
        hidenToolsView();
        // The floating window is hidden only if it was visible, and the flag records that.
        // hideErrorView then restores only what this method hid.
        if (mDragFrameLayout.getVisibility() == View.VISIBLE) {
            mDragFrameLayout.setVisibility(View.GONE);
            isHidenForNet = true;
        }
        AppMethodBeat.o(33920);
    }

    private void hideErrorView() {
        AppMethodBeat.i(33921);
        // The error view is set to INVISIBLE rather than GONE, so it keeps its slot in the layout.
        errorView.setVisibility(View.INVISIBLE);
        if (isHidenForNet) {
            mDragFrameLayout.setVisibility(View.VISIBLE);
            isHidenForNet = false;
        }
        AppMethodBeat.o(33921);
    }

    @Override
    protected void onLayoutOrientationChanged(int orientation) {
        AppMethodBeat.i(33922);
        super.onLayoutOrientationChanged(orientation);
        if (liveManage != null) {
            // Orientation is forwarded only after the live manager exists, and earlier changes are
            // dropped.
            liveManage.setOrientation(orientation);
        }
        AppMethodBeat.o(33922);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppMethodBeat.i(33923);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is also passed to the shared permission router, which handles the requests it
        // made.
        PermissionRouter.getInstance(mContext).onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppMethodBeat.o(33923);
    }

    private double getVideoScale() {
        // A fixed height-to-width ratio for video, 3:4. A 1080 px wide view becomes 810 px tall.
        return 0.75;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
