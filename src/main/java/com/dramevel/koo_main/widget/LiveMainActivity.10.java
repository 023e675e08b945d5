package com.dramevel.koo_main.widget;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.chat.callback.ChatCallbacks;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.voicemodule.util.TextFlowXml;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.koo_common.chooseoption.TabSelectChooseView;
import com.dramevel.koo_common.chooseoption.TabSelectShowView;
import com.dramevel.koo_core.net.HttpUtil;
import com.dramevel.koo_core.net.callback.SuccessCallback;
import com.dramevel.koo_core.util.screen.ScreenUtil;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.dialog.SwitchLineDialog;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.fragment.livechat.LiveChatFragment;
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.dramevel.koo_main.recordaudio.RecordAudioHandler;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.utils.json.JsonUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.LiveDetailView;
import com.dramevel.koo_main.view.NewLiveToolsView;
import com.dramevel.koo_main.view.topbar.LiveTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.LiveConnectClient;
import com.dramevel.log.DebugLog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 直播的主页
 */

public class LiveMainActivity extends BaseActivity {
    private AdController adManager;
    private LiveTopBar mLiveTopBar;
    private boolean isFullScreen;//是否全屏
    private double mWhiteboardScale;//白板的宽高比
    private LiveTypeEnum mLiveType;//直播的类型
    private LiveStatusEnum mLiveStatus;//直播状态
    private boolean mIsOnlyPlayAudio;
    private NewLiveToolsView mLiveToolsView;
    private ImChatSendView mImChatSendView;
    private ImChatShowView mImChatShowView;
    private LiveDetailView mLiveDetailView;
    private SwitchLineDialog mSwitchLineDialog;
    private WhiteBoardView mWhiteBoardView;
    private boolean isOpenAudio;//是否允许音频聊天
    private Boolean isForbidChat;
    private int mLiveModeType;//1为大班
    private Handler mainUIHandler;//在主线程去刷新消息的Handle
    private RecordAudioHandler recordAudioHandler;//语音聊天的处理handler
    private TabSelectShowView tabSelectShowView;//显示问答的View
    private TabSelectChooseView tabSelectChooseView;//问答选择的View
    private RelativeLayout bottomTools;
    private ChatConnectClient mChatConnectClient;
    private LiveConnectClient mLiveConnectClient;
    private LiveChatFragment liveChatFragment;
    private LiveVerServerHandler mVerServerHandler;

    /**
     * 创建系统消息的聊天信息
     */
    private ChatWebModle createSysChatMsg(String msgStr) {
        AppMethodBeat.i(33899);
        ChatWebModle cwb = new ChatWebModle();
        // The text is wrapped in paragraph and span tags because chat messages are rendered as
        // HTML.
        String tipMsg = "<p><span>" + msgStr + "</span></p>";
        cwb.setMsg(tipMsg);
        // Source 2, time 0 and type -2 mark this as a system tip rather than a user message.
        cwb.setMsgSource(2);
        cwb.setTime(0);
        cwb.setType(-2);
        AppMethodBeat.o(33899);
        return cwb;
    }

    /**
     * 进行全屏切换
     */

    private void switchFullScreen() {
        AppMethodBeat.i(33900);
        // The chat view is hidden first so it does not stay over the layout that the switch or
        // rotation produces.
        hideChatView();
        if (isVerticalScreen) {//如果是竖屏
            if (getIsFullScreenState()) {//如果已经是全屏状态了，则退出全屏
                isFullScreen = false;
                updateLayout();
            } else {
                // In portrait, a whiteboard layout wider than tall (ratio above 1.0) fills the
                // screen without rotating. Any other layout, or a ratio of 1.0 or less, rotates to
                // landscape.
                if (mWhiteboardScale <= 1.0 || !isWBLayout()) {//不是白板布局或白板宽高比不大于1时，旋转屏幕
                    setHandToRotate(false);
                } else {//白板布局且宽高比大于1，直接切换成全屏显示
                    isFullScreen = true;
                    updateLayout();
                }
            }
        } else {
            // In landscape, leaving full screen only changes the layout; otherwise the screen is
            // rotated back by hand.
            if (getIsFullScreenState()) {
                isFullScreen = false;
                updateLayout();
            } else {
                setHandToRotate(true);
            }
        }
        AppMethodBeat.o(33900);
    }

    @Override
    protected void forbidRotation() {
        AppMethodBeat.i(33901);
        // Before the orientation listener is disabled, a landscape screen is rotated back to
        // portrait, so rotation is locked in portrait.
        if (!isVerticalScreen) {
            setHandToRotate(true);
        }
        enableOrientationListener(false);
        AppMethodBeat.o(33901);
    }

    @Override
    protected void freeRotation() {
        AppMethodBeat.i(33902);
        updateOrientationListener();
        AppMethodBeat.o(33902);
    }

    private void updateAVBtnView() {
        AppMethodBeat.i(33903);
        // For an audio-type live the AV buttons always show the audio state; otherwise they follow
        // mIsOnlyPlayAudio.
        if (StatusUtils.isAudioType(mLiveType)) {
            mLiveToolsView.setAVSelect(true);
            mLiveDetailView.setAVSelect(true);
        } else {
            mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
            mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
        }
        AppMethodBeat.o(33903);
    }

    private boolean isBigClass() {
        return mLiveModeType == 1;
    }

    private boolean isCanOper() {
        AppMethodBeat.i(33904);
        // Operations are allowed only while the class is live; otherwise a toast is shown and
        // false returned.
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            showToast(R.string.diableoper);
            AppMethodBeat.o(33904);
            return false;
        }
        AppMethodBeat.o(33904);
        return true;
    }

    private boolean isLastPlan() {
        AppMethodBeat.i(33905);
        // The last-plan restriction only applies to big classes (mLiveModeType == 1); other modes
        // always return false.
        if (isBigClass()) {
            if (null != mVerServerHandler && mVerServerHandler.isLastPlan()) {
                showToast(R.string.diableoperforlastplan);
                AppMethodBeat.o(33905);
                return true;
            }
        }
        AppMethodBeat.o(33905);
        return false;
    }

    private void getRoomInfo() {
        AppMethodBeat.i(33906);
        HttpUtil.builder().context(getApplication())
                .url(GK.getConfiguration(ConfigType.roominfourl.name()) + "?id=" + AppManager.getParamModule().getClassid()).success(new SuccessCallback() {
            @Override
            public void onSuccess(String response) {
                AppMethodBeat.i(33800);
                String name = JsonUtils.getTitle(response);
                mLiveTopBar.setTitle(name);
                AppMethodBeat.o(33800);
            }
        }).build().get();
        AppMethodBeat.o(33906);
    }

    private void startUpLoadMp3(final long spend_time_recoder, String clientPath, final String uuid) {
        AppMethodBeat.i(33907);
        // isForbidChat is a Boolean wrapper, so a null value here would throw on unboxing; it must
        // be set before any voice upload starts.
        if (!isOpenAudio || isForbidChat) {
            showToast(R.string.closevoicechat);
            AppMethodBeat.o(33907);
            return;
        }
        if (!StatusUtils.isNetOk()) {
            showToast(R.string.nonetworktip);
        }
        mImChatShowView.startVoiceUploading(uuid);
        DebugLog.log("startUpLoadMp3:" + clientPath);
        // The recording is still uploaded when the network check fails; the toast only warns, and
        // the upload's own error path offers a retry.
        recordAudioHandler.uploadLoad(clientPath, spend_time_recoder, uuid, new RecordAudioHandler.OnRecordAudioHandlerListener() {
            @Override
            public void onSuccess(String mp3FileUrl, final long duration, final String uuid) {
                AppMethodBeat.i(33804);
                // Upload callbacks are posted to mainUIHandler because they touch views, which may
                // only change on the main thread.
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(33801);
                        mImChatShowView.finishVoiceUploading(uuid);
                        if (UIUtils.isNoNetWorkTip(mContext)) {
                            AppMethodBeat.o(33801);
                            return;
                        }
                        // A true result from isPermisionModule stops the send, so the uploaded
                        // file is discarded and the send view stays open.
                        if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {
                            AppMethodBeat.o(33801);
                            return;
                        }
                        String chatString = TextFlowXml.buildTextFlow(spend_time_recoder, mp3FileUrl, uuid);
                        // The dedicated chat connection is preferred; only when it is absent or
                        // disconnected does the voice message go over the live connection.
                        if (mChatConnectClient != null && mChatConnectClient.isConnected()) {
                            mChatConnectClient.ClientInvokeVoiceSend(chatString, AppManager.getUserProfile().getUserId()
                                    , AppManager.getUserProfile().getName(), AppManager.getUserProfile().getUserType(), AppManager.getUserProfile().getAccountType());
                        } else {
                            mLiveConnectClient.ClientInvokeSendChatVoice(chatString, 0);
                        }
                        mImChatSendView.setVisibility(View.INVISIBLE);
                        bottomTools.setVisibility(View.VISIBLE);
                        AppMethodBeat.o(33801);
                    }
                });
                AppMethodBeat.o(33804);
            }

            @Override
            public void onError(final String uuid, Exception e) {
                AppMethodBeat.i(33805);
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(33803);
                        mImChatShowView.showVoiceUploadFailed(uuid, new ChatCallbacks.OnUploadFailedListener() {
                            @Override
                            public void onUpLoadFailed(final long spend_time_recoder, final String clientPath, final String uuid) {
                                AppMethodBeat.i(33802);
                                // Retrying re-enters startUpLoadMp3 with the same uuid, so the
                                // open-audio, forbid-chat and network checks all run again.
                                startUpLoadMp3(spend_time_recoder, clientPath, uuid);
                                AppMethodBeat.o(33802);
                            }
                        });
                        AppMethodBeat.o(33803);
                    }
                });
                AppMethodBeat.o(33805);
            }
        });
        AppMethodBeat.o(33907);
    }

    /**
     * 发送退出直播间的广播
     */
    private void quiteBroadcast() {
        AppMethodBeat.i(33908);
        Intent intent = new Intent();
        intent.setAction(ReportConfig.liveQuiteClassRoomReceiver);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        // getProObj() is cast to Serializable, so its object must implement Serializable or this
        // cast throws.
        bundle.putSerializable("proObj", (Serializable) UserLiveReport.getInstance().getProObj());
        UrlUtils.setToken(bundle);
        intent.putExtras(bundle);
        // Restricting the broadcast to this package keeps the token in the bundle inside the app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent, null);
        AppMethodBeat.o(33908);
    }

    private void userKickBroadcast() {
        AppMethodBeat.i(33909);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        UrlUtils.setToken(bundle);
        intent.putExtras(bundle);
        intent.setAction(ReportConfig.userKickClassRoomReceiver);
        intent.setPackage(getPackageName());
        sendBroadcast(intent, null);
        AppMethodBeat.o(33909);
    }

    private void reloadWBImageData() {
        AppMethodBeat.i(33910);
        // The image reload is delayed 10 ms and posted to the main handler so it runs after the
        // current UI work.
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(33806);
                if (mWhiteBoardView != null) {
                    mWhiteBoardView.reLoadImage();
                }
                AppMethodBeat.o(33806);
            }
        }, 10);
        AppMethodBeat.o(33910);
    }

    /**
     * 显示问答界面
     */
    private void showQuestionChooseView(String type) {
        AppMethodBeat.i(33911);
        hideChatView();
        if (mImChatSendView != null) {
            // Any recording in progress is cancelled and the line and QR dialogs are closed so
            // none of them stays over the question view.
            mImChatSendView.cancelRecording();
        }
        if (mSwitchLineDialog != null) {
            mSwitchLineDialog.dismiss();
        }
        tabSelectShowView.reset();
        tabSelectChooseView.reset();
        int tabType = ConvertUtil.getQuestionType(type);
        tabSelectShowView.setVisibility(View.GONE);
        tabSelectChooseView.setVisibility(View.VISIBLE);
        tabSelectChooseView.setSelectType(tabType);
        // Ads are stopped while a question is shown; closeQuestionChooseView turns ad playing back
        // on.
        adManager.setAdPlaying(false);
        adManager.stopAd();
        closerQrCodeLine();
        AppMethodBeat.o(33911);
    }

    private void closerQrCodeLine() {
        AppMethodBeat.i(33912);
        if (null != liveChatFragment) {
            liveChatFragment.cancelQrDialog();
        }
        if (null != mSwitchLineDialog) {
            mSwitchLineDialog.dismiss();
        }
        AppMethodBeat.o(33912);
    }

    private boolean isAllQuestionClose() {
        AppMethodBeat.i(33913);
        // Returns true only when both the show view and the choose view are GONE; INVISIBLE counts
        // as open.
        if (tabSelectShowView.getVisibility() == View.GONE && tabSelectChooseView.getVisibility() == View.GONE) {
            AppMethodBeat.o(33913);
            return true;
        }
        AppMethodBeat.o(33913);
        return false;
    }

    private void closeQuestionChooseView() {
        AppMethodBeat.i(33914);
        tabSelectShowView.setVisibility(View.GONE);
        tabSelectChooseView.setVisibility(View.GONE);
        adManager.setAdPlaying(true);
        AppMethodBeat.o(33914);
    }

    private void updateQuestionShowViewData(String type, final String questionData, String tabData) {
        AppMethodBeat.i(33915);
        // The type is read from questionData, not from the type parameter, which is not used.
        int tabType = ConvertUtil.getQuestionType(questionData);
        int SelectNum = ConvertUtil.getQuestionSelectNum(questionData, tabData);
        tabSelectShowView.setAllChooseViewType(tabType);
        tabSelectShowView.setSelectNum(SelectNum);
        AppMethodBeat.o(33915);
    }

    /**
     * 更新问答View的类型和高度
     */
    private void updateQuestionView() {
        AppMethodBeat.i(33916);
        // Portrait and full screen both use the tall type 1 panel at 380dp; landscape uses type 2
        // at 180dp.
        if (isVerticalScreen || getIsFullScreenState()) {
            tabSelectShowView.setType(1);
            tabSelectChooseView.setViewType(1);
            tabSelectShowView.setViewHeight(ScreenUtil.dp2px(this, 380f));
            tabSelectChooseView.setViewHeight(ScreenUtil.dp2px(this, 380f));
        } else {
            tabSelectShowView.setType(2);
            tabSelectChooseView.setViewType(2);
            tabSelectShowView.setViewHeight(ScreenUtil.dp2px(this, 180f));
            tabSelectChooseView.setViewHeight(ScreenUtil.dp2px(this, 180f));
        }
        AppMethodBeat.o(33916);
    }
}
