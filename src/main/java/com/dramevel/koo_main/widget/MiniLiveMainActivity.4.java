package com.dramevel.koo_main.widget;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.example.whiteboard.view.WhiteBoardView;
import com.talrebex.jmedia.laifeng.CameraLivingHelper;
import com.talrebex.jmedia.laifeng.ui.CameraLivingView;
import com.dramevel.log.DebugLog;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.alarm.AlarmReceiver;
import com.dramevel.koo_core.utils.StrUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.dialog.EvaluteViewDialog;
import com.dramevel.koo_main.dialog.SwitchLineDialog;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.handler.MiniLiveServerHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.dramevel.koo_main.module.SwitchLineModule;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.LineConvertUtil;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.MiniLiveConnectClient;

import java.io.Serializable;
import java.util.List;

public class MiniLiveMainActivity extends BaseActivity {

    private CameraLivingView cameraLivingView;

    private MiniLiveConnectClient mLiveConnectClient;
    //布局
    private LiveVideoView mLiveVideoView;

    private ImChatShowView mImChatShowView;

    //应用状态
    private int mActivityStatus;
    //网络变化状态监听类
    private NetWorkListener mNetWorkUtils;

    private MiniLiveServerHandler mServerHandler;
    //线路选择
    private SwitchLineDialog mSwitchLineDialog;
    //注册接受者
    private GKReceiver mGKReceiver;

    //聊天服务器链接
    private ChatConnectClient mChatConnectClient;

    //是否全屏播放
    private boolean isFullScreen;

    //当前直播状态
    private LiveStatusEnum mLiveStatus;
    //当前直播播放url
    private String curPlayUrl;
    //当前音频url
    private String curMusicUrl;

    private LiveVerServerHandler mVerServerHandler;

    private WhiteBoardView mWhiteBoardView;

    private CameraLivingHelper liveHelper;

    /**
     * 打开评价系统--弹窗或者发送广播
     */
    private void popEvaluteViewDialog() {
        // With no network, only a tip is shown and nothing opens.
        if (UIUtils.isNoNetWorkTip(mContext)) {
            return;
        }
        // When the evaluation module check matches, the method returns without opening anything.
        if (StatusUtils.isPermisionModule(ModulePermisionData.EVALUATION_MODULE)) {
            return;
        }
        // This customer type opens the evaluation page in a dialog and needs a non-empty URL;
        // other customers get a broadcast instead.
        if (StatusUtils.isCustomerKoo()) {
            if (StrUtils.isEmpty(AppManager.getParamModule().getEvaluateUrl())) return;
            EvaluteViewDialog evaluteViewDialog = new EvaluteViewDialog(MiniLiveMainActivity.this, AppManager.getParamModule().getEvaluateUrl());
            evaluteViewDialog.show();
        } else {
            if (AppManager.getParamModule().isSupportEvaluate()) {
                // Evaluation is refused with a toast while the class live has not started.
                if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
                    showToast(R.string.pingjiadisable);
                    return;
                }
                Intent mIntent = new Intent("com.ixleria.android.receiver.livevaluate");
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("obj", (Serializable) AppManager.getParamModule()
                        .getEvaluteObj());
                UrlUtils.setToken(mBundle);
                mIntent.putExtras(mBundle);
                // The broadcast is limited to this app's own package, and the session token goes
                // into the bundle with the evaluation object.
                mIntent.setPackage(getPackageName());
                sendBroadcast(mIntent, null);
            }
        }
    }

    /**
     * 切换线路选择
     */
    private void showSwitchLineDialog() {
        // Free users may be blocked from switching lines; the check returns early before any
        // dialog is built.
        if (UIUtils.isFreeUserOperSwitchLine(mContext)) {
            return;
        }
        // The dialog and its line list are built once and reused; a null list leaves the dialog
        // unbuilt, so the next call tries again.
        if (mSwitchLineDialog == null) {
            List<SwitchLineModule> switchLineModuleList = getLineList();
            if (switchLineModuleList == null) {
                return;
            }
            mSwitchLineDialog = new SwitchLineDialog(MiniLiveMainActivity.this, switchLineModuleList);
            mSwitchLineDialog.setOnSwitchLineItemClickListener(new SwitchLineDialog.OnSwitchLineItemClickListener() {
                @Override
                public void onLineItemClick(int index) {
                    if (UIUtils.isNoNetWorkTip(mContext)) {
                        mSwitchLineDialog.dismiss();
                        return;
                    }
                    // While a replay is in progress the dialog is shown again rather than closed,
                    // so the user stays on the picker until the switch can be accepted.
                    if (isRePlaying) {
                        showToast(R.string.switchMediaing);
                        mSwitchLineDialog.show();
                        return;
                    }
                    SwitchLineModule switchLineModule = switchLineModuleList.get(index);
                    if (switchLineModule == null) {
                        return;
                    }
                    if (switchLineModule.isSelect()) {
                        showToast(R.string.switchCurLine);
                        mSwitchLineDialog.dismiss();
                        return;
                    }
                    // The previous line name must be read before setSelectLine changes the
                    // selected index, or the report log would name the same line twice.
                    String pre = LineConvertUtil.getLineName(mSwitchLineDialog.getSelectIndex());
                    String cur = LineConvertUtil.getLineName(index);
                    showToast(LineConvertUtil.getLineName(index) + getString(R.string.switchlineok));
                    mSwitchLineDialog.setSelectLine(index);
                    // The line index goes to whichever handler owns the media list for the current
                    // mode, and switchUrlMedia then plays from that list, so setIndex must come
                    // first.
                    if (isExitLiveClass()){
                        mVerServerHandler.getMediaListManager().setIndex(index);
                    }else {
                        mServerHandler.getMediaListManager().setIndex(index);
                    }
                    switchUrlMedia();
                    mSwitchLineDialog.dismiss();
                    // A switch is logged only during a class live and only when switch-line
                    // logging is turned on in the config.
                    if (StatusUtils.isClassLive(mLiveStatus) && SetConfigHandler.isOpenSwitchLineLog()) {
                        ReportLogUtils.reportLog("从" + pre + "切换成" + cur);
                    }
                }
            });
        }
        mSwitchLineDialog.show();
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back first rotates to portrait instead of leaving; a second press is
        // needed to leave full screen, and only a third finishes the activity.
        if (!isVerticalScreen) {//转成横屏的手机退出
            setHandToRotate(true);
            return;
        }else if (isFullScreen) {//全屏播放到窗口播放
            isFullScreen = false;
            updateLayout();
        } else {
            if (mLiveVideoView.isPlaying()) {
                mLiveVideoView.stopPlay();
            }
            if (mLiveVideoView.isMusicPlay()) {
                mLiveVideoView.stopPlayMusic();
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (liveHelper != null) {
            liveHelper.isPush(true);
        }
        if (isActivityStop) {
            // A resume after a stop with no network clears the stop flag and returns early, which
            // skips reopening the local camera and microphone below.
            if (!checkNet()) {
                isActivityStop = false;
                return;
            }
        }
        try {
            // Playback is restarted only when onStop ran earlier (isActivityStop), so the first
            // onResume after creation does not start a stream here; if the network check above
            // failed, the flag is already cleared and nothing restarts.
            if (!StrUtils.isEmpty(curPlayUrl) && isActivityStop) {
                mLiveVideoView.startPlay(curPlayUrl);
            }
            if (!StrUtils.isEmpty(curMusicUrl) && isActivityStop) {
                mLiveVideoView.startPlayMusic(curMusicUrl);
            }
        } catch (Exception e) {
            DebugLog.print(e.getMessage());
        }
        // Cleared after the restart attempt, even if startPlay threw, so a later resume without an
        // intervening stop does not restart playback again.
        isActivityStop = false;
        openLocalCameraAndMicForResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            releaseAll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLiveVideoView.isPlaying()) {
            mLiveVideoView.stopPlay();
        }
        if (mLiveVideoView.isMusicPlay()) {
            // Music is only paused here, while video is stopped; onResume restarts both from the
            // saved URLs.
            mLiveVideoView.pausePlayMusic();
        }
        isActivityStop = true;
        if (liveHelper != null) {
            liveHelper.isPush(false);
        }
        if (cameraLivingView != null) {
            // Pushing is stopped only while audio or video is actually being sent, and the student
            // is then removed from the overlap view to match.
            if (cameraLivingView.isPushAudio() || cameraLivingView.isPushVideo()) {
                cameraLivingView.stop();
                removeStudentFromOverLap();
            }
        }
    }

    @Override
    protected void onDestroy() {
        releaseAll();
        super.onDestroy();
    }


    /**
     * 页面是否已停止
     */
    private boolean isActivityStop;

    private boolean isDestory;

    private boolean isRePlaying;

    /**
     * 直播释放
     */
    private void releaseAll() {
        // Both onPause (when finishing) and onDestroy call this, so the flag makes the second call
        // a no-op; it is set before any release work, so a failure part-way is never retried.
        if (isDestory) {
            return;
        }
        isDestory = true;
        mLiveVideoView.stopPlay();
        if (mLiveVideoView.isMusicPlay()) {
            mLiveVideoView.stopPlayMusic();
        }
        if (mLiveConnectClient != null) {
            mLiveConnectClient.release();
        }
        if (mChatConnectClient != null) {
            mChatConnectClient.release();
        }
        if (mLiveVideoView != null) {
            stopLiveMedia();
            mLiveVideoView.release();
        }
        if (mWhiteBoardView != null) {
            mWhiteBoardView.release();
        }
        // Status 2 marks the activity as released before the leave report is sent.
        mActivityStatus = 2;
        leaveForReport();
        if (mGKReceiver != null) {
            mGKReceiver.onDestory(this);
        }
        if (mNetWorkUtils != null) {
            mNetWorkUtils.stop();
        }
        if (mImChatShowView != null) {
            mImChatShowView.release();
        }
        if (liveHelper != null) {
            liveHelper.stop();
        }
        quiteBroadcast();
        AlarmReceiver.stop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This activity handles rotation itself, so the layouts are rebuilt here and the chat view
        // is hidden.
        updateLayout();
        updateTopStatusLayout();
        hideChatView();
    }

}
