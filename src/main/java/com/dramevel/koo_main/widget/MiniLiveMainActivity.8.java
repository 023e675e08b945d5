package com.dramevel.koo_main.widget;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrebex.jmedia.laifeng.CameraLivingHelper;
import com.talrebex.jmedia.laifeng.stream.sender.rtmp.RtmpSender;
import com.talrebex.jmedia.laifeng.ui.CameraLivingView;
import com.dramevel.log.DebugLog;
import com.dramevel.chat.adapter.ChatMessageAdapter;
import com.dramevel.chat.voicemodule.util.TextFlowXml;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_common.dialog.CameraChooseDialog;
import com.dramevel.koo_common.permission.PermissionResultListener;
import com.dramevel.koo_core.net.HttpRequest2;
import com.dramevel.koo_core.net.callback.SuccessCallback;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.dramevel.koo_main.recordaudio.RecordAudioHandler;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.utils.KooStringUtils;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.json.JsonUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.topbar.MiniLiveTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.MiniLiveConnectClient;

import java.io.Serializable;
import java.util.List;

public class MiniLiveMainActivity extends BaseActivity {

    private int mediaIndex = 0;
    private String curLiveStreamName;

    private LiveStatusEnum mLiveStatus;
    private LiveTypeEnum mLiveType;

    private Handler mainUIHandler;

    private MiniLiveTopBar mLiveTopBar;

    private CameraLivingView cameraLivingView;
    private CameraLivingHelper liveHelper;

    private MiniLiveConnectClient mLiveConnectClient; // 直播通讯
    private ChatConnectClient mChatConnectClient;  // 图文聊天
    private LiveVerServerHandler mVerServerHandler;

    private RecordAudioHandler recordAudioHandler;
    private boolean isOpenAudio;
    private Boolean isForbidChat;
    private boolean isAllowMic, isAllowCamera;
    private ImChatShowView mImChatShowView;
    private RelativeLayout bottomTools;

    private boolean isCloseMicByTea = false;

    /**
     * In a big class, operations are blocked with a tip unless the class is live. Other classes
     * are always allowed.
     */
    private boolean isCanOper() {

        if (isBigClass() && !StatusUtils.isClassLive(mLiveStatus)) {
            showToast(R.string.diableoper);
            return false;
        }
        return true;
    }

    /**
     * 获取课堂信息
     */
    private void getRoomInfo() {
        // The class id is appended as the id query parameter, and on success only the top bar
        // title is updated.
        HttpRequest2.getInstance().setContext(getApplication()).setUrl(GK.getConfiguration(ConfigType.roominfourl.name()) + "?id=" + AppManager.getParamModule().getClassid()).setCallback(new SuccessCallback() {
            @Override
            public void onSuccess(String json) {
                String title = JsonUtils.getTitle(json);
                mLiveTopBar.setTitle(title);
            }
        }).build().execute();
    }

    private void startUpLoadMp3(final long spend_time_recoder, String path, final String recordId) {

        // A voice message can be sent only when audio chat is open and chat is not forbidden.
        // isForbidChat is a Boolean, so it must be set before this runs.
        if (!(isOpenAudio && !isForbidChat)) {
            showToast(R.string.closevoicechat);
            return;
        }

        // A missing network only shows a tip here; the upload is still tried.
        if (!StatusUtils.isNetOk()) {
            showToast(R.string.nonetworktip);
        }
        mImChatShowView.showVoiceUploading(recordId);

        DebugLog.log("startUpLoadMp3:" + path);
        recordAudioHandler.uploadLoad(path, spend_time_recoder, recordId
                , new RecordAudioHandler.OnRecordAudioHandlerListener() {
                    @Override
                    public void onSuccess(final String url, long spend_time, final String recordId) {
                        // Upload callbacks are moved onto the UI thread before any view is
                        // touched.
                        mainUIHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                mImChatShowView.showVoiceUploaded(recordId);

                                if (UIUtils.isNoNetWorkTip(mContext)) return;

                                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) return;

                                String voicePlay = TextFlowXml.buildTextFlow(spend_time_recoder, url, recordId);


                                // Sends over the chat connection when it is connected, and
                                // otherwise over the live connection.
                                if (mChatConnectClient != null && mChatConnectClient.isConnected()) {
                                    mChatConnectClient.ClientInvokeVoiceSend(voicePlay, AppManager.getUserProfile().getUserId(),
                                            AppManager.getUserProfile().getName(), AppManager.getUserProfile().getUserType(),
                                            AppManager.getUserProfile().getAccountType());
                                } else {
                                    mLiveConnectClient.ClientInvokeSendChatVoice(voicePlay, 0);
                                }

                                bottomTools.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onError(final String recordId, Exception e) {
                        mainUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mImChatShowView.showVoiceUploadFailed(recordId, new ChatMessageAdapter.OnUploadFailedListener() {
                                    @Override
                                    public void onUpLoadFailed(long spend_time, String path, String recordId) {
                                        // Retrying the upload re-runs this whole method, including
                                        // the open-audio and forbid checks.
                                        MiniLiveMainActivity.this.startUpLoadMp3(spend_time, path, recordId);
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * Broadcasts that the user is leaving the room: type 0, the report object and the token.
     */
    private void quiteBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ReportConfig.liveQuiteClassRoomReceiver);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putSerializable("proObj", (Serializable) UserLiveReport.getInstance().getProObj());
        UrlUtils.setToken(bundle);
        intent.putExtras(bundle);
        this.sendBroadcast(intent, null);
    }


    private boolean isActivityStop = false;

    /**
     * Returns true and shows a tip only in a big class whose version handler reports the last
     * plan.
     */
    private boolean isLastPlan() {

        if (isBigClass() && mVerServerHandler != null && mVerServerHandler.isLastPlan()) {
            showToast(R.string.diableoperforlastplan);
            return true;
        }
        return false;
    }


    private void initCameraHelpe() {
        // Builds the helper only once and keeps it for the activity's lifetime, so the listener is
        // attached a single time.
        if (liveHelper != null) return;

        liveHelper = new CameraLivingHelper.Builder()
                .with(this)
                .livingView(cameraLivingView)
                .build();

        liveHelper.switchCamera(true);
        liveHelper.setSenderListener(new RtmpSender.OnSenderListener() {
            @Override
            public void onConnecting() {
                DebugLog.log("test liveConnect onConnecting");
            }

            @Override
            public void onConnected() {
                DebugLog.log("test liveConnect onConnected");
            }

            // Republishes after a drop only while audio or video was being pushed. It skips this
            // when the activity has stopped, when netWorkType is -1, or when there is no view.
            @Override
            public void onDisConnected() {
                DebugLog.log("test liveConnect onDisConnected");
                if(isActivityStop)return;
                if(AppManager.netWorkType==-1)return;
                if(cameraLivingView==null) return;
                //只要直播就要重新链接
                if(cameraLivingView.isPushAudio()||cameraLivingView.isPushVideo()){
                    openLocalMain();
                }
            }

            @Override
            public void onPublishFail() {
                DebugLog.log("test liveConnect onPublishFail");
            }

            @Override
            public void onNetGood() {
                DebugLog.log("test liveConnect onNetGood");
            }

            @Override
            public void onNetBad() {
                DebugLog.log("test liveConnect onNetBad");
            }
        });
    }


    private boolean isRequestedMedia = false,isOldVideoOpen=false,isOldAudioOpen=false;


    /**
     * On the first call it runs the full request path, which may show the camera dialog. Later
     * calls reopen straight away with isOldVideoOpen and isOldAudioOpen and skip the dialog. It
     * does nothing once the activity has stopped.
     */
    public void openLocalCameraAndMicRequestForEnter() {
        if(isActivityStop)return;
        if(isRequestedMedia){
            nowOpenLocalCameraAndMic(isOldVideoOpen, isOldAudioOpen);
        }else{
            isRequestedMedia = true;
            openLocalCameraAndMicRequest();
        }
    }


    /**
     * Only acts while the class is live. Non-video classes open media directly. Video classes
     * first show one camera-choice dialog, and a second call while it is showing is ignored.
     */
    public void openLocalCameraAndMicRequest() {

        if (StatusUtils.isClassLive(mLiveStatus)) {
            if(!StatusUtils.isVideoType(mLiveType)){
                openLocalMediaForClassLive();
            }else{
                if (mCameraChooseDialog != null) return;
                mCameraChooseDialog = new CameraChooseDialog(this);
                mCameraChooseDialog.show();
                mCameraChooseDialog.setChooseListener(new CameraChooseDialog.CameraChooseListener() {
                    @Override
                    public void onAllow() {
                        // The live status is checked again because it can change while the dialog
                        // is open.
                        if (StatusUtils.isClassLive(mLiveStatus)) {
                            openLocalMediaForClassLiveAfterCamera();
                        }
                        // Cleared on both outcomes so a later request can show the dialog again.
                        mCameraChooseDialog = null;
                    }

                    @Override
                    public void onNotAllow() {
                        if (StatusUtils.isClassLive(mLiveStatus)) {
                            openLocalCameraAndMic(false, true);
                        }
                        mCameraChooseDialog = null;
                    }
                });
            }
        }
    }

    private CameraChooseDialog mCameraChooseDialog;

    /**
     * Only opening the camera goes through the choice dialog. Closing, and any mic change, applies
     * at once.
     */
    public void openLocalCameraRequest(final boolean isOpen, final boolean isOpenCamera) {

        if(isOpen&&isOpenCamera){
            if(mCameraChooseDialog!=null)return;
            mCameraChooseDialog = new CameraChooseDialog(this);
            mCameraChooseDialog.show();
            mCameraChooseDialog.setChooseListener(new CameraChooseDialog.CameraChooseListener() {
                @Override
                public void onAllow() {
                    // Inside the dialog isOpenCamera is always true, because the dialog is only
                    // shown when isOpen and isOpenCamera are both true.
                    if(isOpenCamera){
                        openLocalCamera(isOpen);
                    }else{
                        openLocalMic(isOpen);
                    }

                    mCameraChooseDialog = null;
                }

                @Override
                public void onNotAllow() {
                    mCameraChooseDialog = null;
                }
            });
        }else{
            if(isOpenCamera){
                openLocalCamera(isOpen);
            }else{
                openLocalMic(isOpen);
            }
        }

    }


    public void openLocalCamera(final boolean isOpen) {
        if (!isOpen)
            removeStudentFromOverLap();

        // Read before stopping, because after stopLocalCameraAndMicForStart the helper may no
        // longer report the audio state that has to be kept.
        final boolean isPushAudio = liveHelper.isPushAudio();
        stopLocalCameraAndMicForStart();

        // The stop above always tears down both tracks, so a restart is needed whenever either
        // side should stay on. For example, closing the camera while audio is pushing restarts
        // with (false, true). Only when both would end up off is nothing restarted.
        if (isOpen || isPushAudio) {
            // The reopen is posted 100 ms later on the UI handler, after
            // stopLocalCameraAndMicForStart, so the new start does not overlap the teardown.
            mainUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openLocalCameraAndMic(isOpen, isPushAudio);
                }
            }, 100);
        }
    }

    /**
     * Remembers whether the mic was turned off here (isCloseMicByTea) before calling updateSysMsg.
     * Then it restarts the stream with the camera state kept and the new mic state.
     */
    public void openLocalMic(final boolean isOpen) {
        if(!isOpen){
            isCloseMicByTea=true;
        }else{
            isCloseMicByTea = false;
        }
        updateSysMsg();
        // Read before stopping so the camera state survives the restart, the same as in
        // openLocalCamera.
        final boolean isPushVideo = liveHelper.isPushVideo();
        stopLocalCameraAndMicForStart();

        if (isOpen || isPushVideo) {
            mainUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openLocalCameraAndMic(isPushVideo, isOpen);
                }
            }, 100);
        }
    }

    private boolean openCameraReq = false, openMicReq = false;

    /**
     * Each start uses a new stream name by increasing mediaIndex first, so a reconnect never
     * reuses the previous name. With no current address it returns after the increment and
     * publishes nothing.
     */
    private void startLiveStream() {
        mediaIndex++;

        curLiveStreamName = UrlUtils.GetStreamName(AppManager.getUserProfile().getUserId(), KooStringUtils.int2Str(mediaIndex), "liveV", "");

        AddrModule addrModule = getCurAddr();
        if (addrModule == null) return;
        String link = UrlUtils.GetMediaUrl(addrModule.getIp(), addrModule.getPort(), curLiveStreamName);
        liveHelper.setLivingUrl(link);
        liveHelper.start();
        DebugLog.log("test liveConnect startLiveStream "+link);
    }


    /**
     * Records the latest request in openCameraReq/openMicReq, then asks for permissions in a fixed
     * order: camera first, then the mic only if openMic is set. Every path ends in exactly one
     * nowOpenLocalCameraAndMic call. Each flag is true only if it was requested and its permission
     * was granted; a refused camera still lets the mic open alone.
     */
    private void openLocalCameraAndMic(boolean openCameraReq, final boolean openMic) {

        this.openCameraReq = openCameraReq;
        this.openMicReq = openMic;

        initCameraHelpe();

        // 是否需要摄像头
        if (openCameraReq) {

            checkCameraPermission(new PermissionResultListener() {
                @Override
                public void onSuccess(List<String> strings) {
                    isAllowCamera = true;
                    notifyCameraStatusToGk();
                    if (openMic) {
                        checkMicPermission(new PermissionResultListener() {
                            @Override
                            public void onSuccess(List<String> strings) {
                                isAllowMic = true;
                                notifyCameraStatusToGk();
                                nowOpenLocalCameraAndMic(true, true);
                            }

                            @Override
                            public void onFailed(List<String> strings) {
                                isAllowMic = false;
                                notifyCameraStatusToGk();
                                nowOpenLocalCameraAndMic(true, false);
                            }
                        });
                    } else {
                        nowOpenLocalCameraAndMic(true, false);
                    }
                }

                @Override
                public void onFailed(List<String> strings) {
                    isAllowCamera = false;
                    notifyCameraStatusToGk();
                    if (openMic) {
                        checkMicPermission(new PermissionResultListener() {
                            @Override
                            public void onSuccess(List<String> strings) {
                                isAllowMic = true;
                                notifyCameraStatusToGk();
                                nowOpenLocalCameraAndMic(false, true);
                            }

                            @Override
                            public void onFailed(List<String> strings) {
                                isAllowMic = false;
                                notifyCameraStatusToGk();
                                nowOpenLocalCameraAndMic(false, false);
                            }
                        });
                    } else {
                        nowOpenLocalCameraAndMic(false, false);
                    }
                }
            });
        }
        // 不需要摄像头
        else {
            if (openMic) {
                checkMicPermission(new PermissionResultListener() {


                    @Override
                    public void onSuccess(List<String> strings) {
                        isAllowMic = true;
                        notifyCameraStatusToGk();
                        nowOpenLocalCameraAndMic(false, true);
                    }

                    @Override
                    public void onFailed(List<String> strings) {
                        isAllowMic = false;
                        notifyCameraStatusToGk();
                        nowOpenLocalCameraAndMic(false, false);
                    }
                });
            } else {
                nowOpenLocalCameraAndMic(false, false);
            }
        }
    }


}
