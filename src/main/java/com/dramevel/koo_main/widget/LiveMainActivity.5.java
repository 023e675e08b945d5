package com.dramevel.koo_main.widget;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.log.DebugLog;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.gkandroidsdkliveinteraction.live.LiveManage;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.alarm.AlarmReceiver;
import com.dramevel.koo_common.dialog.InteractDialog;
import com.dramevel.koo_common.dialog.PromptDialog;
import com.dramevel.koo_core.utils.StrUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.dialog.EvaluteViewDialog;
import com.dramevel.koo_main.dialog.SwitchLineDialog;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.handler.LiveServerHandler;
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.dramevel.koo_main.module.SwitchLineModule;
import com.dramevel.koo_main.module.UserProfile;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.LineConvertUtil;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.ErrorView;
import com.dramevel.koo_main.view.LiveDetailView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.LiveConnectClient;

import java.io.Serializable;
import java.util.List;

public class LiveMainActivity extends BaseActivity {

    private LiveStatusEnum mLiveStatus;
    private int mCurLayout;//当前显示的布局

    private RelativeLayout mMinlayoutView;
    private ContolerView mBigLayoutView;

    private WhiteBoardView mWhiteBoardView;
    private LiveVideoView mLiveVideoView;
    private ErrorView errorView;

    //连接聊天的client
    private ChatConnectClient mChatConnectClient;
    //连接视频的client
    private LiveConnectClient mLiveConnectClient;
    //当前video播放的地址
    private String curPlayUrl;
    private String curMusicUrl;

    private int mActivityStatus;

    private boolean isActivityStop;
    private boolean isRePlaying;
    private NetWorkListener mNetWorkUtils;
    private boolean isDestory;
    private ImChatShowView mImChatShowView;
    //互动dialog
    private InteractDialog interactDialog;
    //老师的profile
    private UserProfile teacherProfile;
    private GKReceiver mGKReceiver;
    //切线dialog
    private SwitchLineDialog mSwitchLineDialog;
    private LiveServerHandler mServerHandler;
    private LiveVerServerHandler mVerServerHandler;
    private double mWhiteboardScale;
    private boolean isFullScreen;
    private PromptDialog promptDialog;
    private LiveDetailView mLiveDetailView;
    private AdController adManager;
    private LiveManage liveManage;

    /**
     * 邀请老师开麦
     */
    private void inviteTeacherLianMai() {

        if (!StatusUtils.isClassLive(mLiveStatus)) {//非上课直播状态
            showToast(R.string.lianmai_cannot_noliving);
            return;
        }

        if (teacherProfile==null){
            showToast(R.string.lianmai_teacher_notinclass);
            return;
        }

        if (UIUtils.isNoNetWorkTip(mContext)) {
            return;
        }

        // This reads promptDialog without a null check, so promptDialog must already exist
        // whenever interactDialog does.
        if (interactDialog!=null && !promptDialog.isShowing()){
            interactDialog.show();
        }
    }

    /**
     * 弹出评价页面
     */
    private void popEvaluteViewDialog() {
        if (UIUtils.isNoNetWorkTip(mContext)) {
            return;
        }

        // The method returns when the evaluation module check is true, so neither the dialog nor
        // the broadcast is shown in that case.
        if (StatusUtils.isPermisionModule(ModulePermisionData.EVALUATION_MODULE)) {
            return;
        }

        if (!AppManager.getParamModule().isSupportEvaluate()) {
            return;
        }

        // For isCustomerKoo, a configured evaluate URL opens the in-app dialog; an empty URL falls
        // back to the broadcast, the same as other customers.
        if (StatusUtils.isCustomerKoo()) {
            if (StrUtils.isEmpty(AppManager.getParamModule().getEvaluateUrl())) {
                notifyShowEvaluteView();
            } else {
                new EvaluteViewDialog(LiveMainActivity.this, AppManager.getParamModule().getEvaluateUrl()).show();
            }
        } else {
            notifyShowEvaluteView();
        }
    }

    /**
     * 发送广播通知显示评价页面
     */
    private void notifyShowEvaluteView() {
        if (AppManager.getParamModule().isSupportEvaluate()) {
            if (mLiveStatus == null) {
                return;
            }

            // The evaluation cannot be opened before class has started; a toast explains why.
            if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
                showToast(R.string.pingjiadisable);
                return;
            }

            //传递数据给评价页面
            Intent intent = new Intent();
            intent.setAction("com.ixleria.android.receiver.livevaluate");
            Bundle bundle = new Bundle();
            // The evaluation object is sent as a Serializable extra, so getEvaluteObj must return
            // a Serializable or this cast fails.
            bundle.putSerializable("obj", (Serializable) AppManager.getParamModule().getEvaluteObj());
            UrlUtils.setToken(bundle);
            intent.putExtras(bundle);
            sendBroadcast(intent, null);
        }
    }

    /**
     * 显示切线布局
     */
    private void showSwitchLineDialog() {
        if (UIUtils.isFreeUserOperSwitchLine(mContext)) {
            return;
        }

        // The dialog and its line list are built once and reused; later line-list changes do not
        // reach an existing dialog.
        if (mSwitchLineDialog == null) {
            final List<SwitchLineModule> switchLineModuleList = getLineList();
            if (switchLineModuleList == null) {
                return;
            }
            mSwitchLineDialog = new SwitchLineDialog(LiveMainActivity.this, switchLineModuleList);

            mSwitchLineDialog.setOnSwitchLineItemClickListener(new SwitchLineDialog.OnSwitchLineItemClickListener() {
                @Override
                public void onLineItemClick(int position) {
                    if (UIUtils.isNoNetWorkTip(mContext)) {
                        mSwitchLineDialog.dismiss();
                        return;
                    }

                    // While a replay is in progress, a switch is refused and the dialog is shown
                    // again so the user can retry.
                    if (isRePlaying) {
                        showToast(R.string.switchMediaing);
                        mSwitchLineDialog.show();
                        return;
                    }

                    SwitchLineModule switchLineModule = switchLineModuleList.get(position);
                    if (switchLineModule == null) {
                        return;
                    }

                    if (switchLineModule.isSelect()) {
                        showToast(R.string.switchCurLine);
                        mSwitchLineDialog.dismiss();
                        return;
                    }


                    // The old name is read before setSelectLine changes the selected index, which
                    // keeps the reported log line correct.
                    String oldLineName = LineConvertUtil.getLineName(mSwitchLineDialog.getSelectIndex());
                    String newLineName = LineConvertUtil.getLineName(position);

                    showToast(LineConvertUtil.getLineName(position) + getString(R.string.switchlineok));
                    mSwitchLineDialog.setSelectLine(position);

                    // The handler that owns the media list differs between https and plain links,
                    // so the index has to be set on the one in use.
                    if (isHttpsLink) {
                        mVerServerHandler.getMediaListManager().setIndex(position);
                    } else {
                        mServerHandler.getMediaListManager().setIndex(position);
                    }
                    onResumePlay();
                    mSwitchLineDialog.dismiss();

                    if (StatusUtils.isClassLive(mLiveStatus) && SetConfigHandler.isOpenSwitchLineLog()) {
                        ReportLogUtils.reportLog("从" + oldLineName + "切换成" + newLineName);
                    }
                }


            });
        }

        mSwitchLineDialog.show();
    }


    /**
     * 返回按键
     */
    @Override
    public void onBackPressed() {

        // In landscape, back first rotates the screen to portrait instead of leaving.
        if (!isVerticalScreen) {
            setHandToRotate(true);
            return;
        }

        //退出全屏
        if (isFullScreen) {
            isFullScreen = false;
            updateLayout();
            return;
        }

        if (mLiveVideoView.isPlaying()) {
            mLiveVideoView.stopPlay();
        }

        if (mLiveVideoView.isMusicPlay()) {
            mLiveVideoView.stopPlayMusic();
        }

        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a stop with no network, skip restarting playback and only clear the stop flag, so
        // a later resume does not retry the old URLs.
        if (isActivityStop && !checkNet()) {
            isActivityStop = false;
            return;
        }

        try {

            // Playback is restarted only when returning from onStop; a plain pause with no stop
            // leaves the player as it was.
            if (!StrUtils.isEmpty(curPlayUrl) && isActivityStop) {
                mLiveVideoView.startPlay(curPlayUrl);
            }

            if (!StrUtils.isEmpty(curMusicUrl) && isActivityStop) {
                mLiveVideoView.startPlayMusic(curMusicUrl);
            }

        } catch (Exception e) {
            DebugLog.error(e.getMessage());
        }
        // Cleared after the restart attempt even if it threw, so the next resume without a stop
        // does not replay.
        isActivityStop = false;
    }

    /**
     * 恢复视频和音频的播放
     */
    private void onResumePlay() {
        try {

            // This uses the same isActivityStop condition as onResume, so while the activity is in
            // the foreground the flag is false and neither stream restarts here.
            if (!StrUtils.isEmpty(curPlayUrl) && isActivityStop) {
                mLiveVideoView.startPlay(curPlayUrl);
            }

            if (!StrUtils.isEmpty(curMusicUrl) && isActivityStop) {
                mLiveVideoView.startPlayMusic(curMusicUrl);
            }

        } catch (Exception e) {
            DebugLog.error(e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Releasing here, not only in onDestroy, stops playback and closes connections as soon as
        // the activity is leaving, since onDestroy may come later.
        if (isFinishing()) {
            releaseAll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Status 2 is the only lianmai status handled on stop: the approve request is sent first,
        // then the local lianmai state is reset.
        if (getLianmaiStatus() == 2) {
            if (adManager != null) {
                adManager.requestApproveLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
            }
            stopLianMaiReset();
        }

        if (mLiveVideoView.isPlaying()) {
            mLiveVideoView.stopPlay();
        }

        if (mLiveVideoView.isMusicPlay()) {
            // Music is only paused here, while video is stopped, so onResume can pick the music up
            // again from curMusicUrl.
            mLiveVideoView.pausePlayMusic();
        }

        // Set last so that onResume and onResumePlay know playback was torn down by a stop.
        isActivityStop = true;
    }

    @Override
    protected void onDestroy() {
        // releaseAll may already have run from onPause when the activity was finishing; its
        // isDestory guard makes this second call a no-op, so cleanup happens exactly once
        // whichever callback arrives first.
        releaseAll();
        super.onDestroy();
    }

    /**
     * destory释放
     */
    private void releaseAll() {
        // Both onPause (when finishing) and onDestroy call this, so the flag must be set before
        // any release work to keep clients, views and receivers from being released twice.
        if (isDestory) {
            return;
        }

        isDestory = true;
        if (mLiveVideoView.isPlaying()) {
            mLiveVideoView.stopPlay();
        }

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

        // Activity status 2 marks it as leaving before leaveForReport runs.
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

        if (adManager != null) {
            adManager.disconnect();
        }

        if (liveManage != null) {
            liveManage.release();
        }

        quiteBroadcast();

        /**
         * 退出时结束闹钟功能
         */
        AlarmReceiver.stop();
    }

    /**
     * 横竖屏切换处理
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //重新替换layout到window
        updateLayout();

        updateTopStatusLayout();

        hideChatView();

        updateErrorView();
    }

    /**
     * 切换白板布局
     */
    private void switchWBLayout() {
        if (isWBLayout()) {
            return;
        }
        // mCurLayout is 1 for the whiteboard layout and 2 for the video layout.
        mCurLayout = 1;

        // Both containers are cleared first because each view can have only one parent.
        mBigLayoutView.removeAllViews();
        mMinlayoutView.removeAllViews();

        mBigLayoutView.addView(mWhiteBoardView);
        mMinlayoutView.addView(mLiveVideoView);

        // The detail and error views are added after the main content so they are drawn on top.
        mBigLayoutView.addView(mLiveDetailView);

        mBigLayoutView.addView(errorView);

        // In landscape a whiteboard scale above 1 enters full screen; in every other case only the
        // layout is refreshed.
        if (!isVerticalScreen && mWhiteboardScale > 1) {
            isFullScreen = true;
            setHandToRotate(true);
            updateLayout();
        } else {
            updateLayout();
        }

        reloadWBImageData();
    }

    /**
     * 切换视频布局
     */
    private void switchVideoLayout() {
        if (!isWBLayout()) {
            return;
        }

        mCurLayout = 2;

        mBigLayoutView.removeAllViews();
        mMinlayoutView.removeAllViews();

        mBigLayoutView.addView(mLiveVideoView);
        mMinlayoutView.addView(mWhiteBoardView);

        mBigLayoutView.addView(mLiveDetailView);

        mBigLayoutView.addView(errorView);

        // Leaving the whiteboard clears full screen and turns off hand rotation, which
        // switchWBLayout had turned on.
        if (isFullScreen) {
            isFullScreen = false;
            setHandToRotate(false);
            updateLayout();
        } else {
            updateLayout();
        }
    }

}
