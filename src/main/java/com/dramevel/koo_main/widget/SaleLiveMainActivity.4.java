package com.dramevel.koo_main.widget;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.alarm.AlarmReceiver;
import com.dramevel.koo_common.countdownview.SaleCountDownView;
import com.dramevel.koo_common.courserecommendation.CourseListDialog;
import com.dramevel.koo_common.qrcodewindow.QrCodeDialog;
import com.dramevel.koo_common.sl_audioanimview.AudioAnimView;
import com.dramevel.koo_common.sl_errorview.SLErrorView;
import com.dramevel.koo_common.sl_playcontrol.SLPlayControlView;
import com.dramevel.koo_common.sl_sideslipview.SlipViewManager;
import com.dramevel.koo_core.utils.StringUtil;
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
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.LineConvertUtil;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.SaleLiveVideoView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.LiveConnectClient;
import com.dramevel.log.LogUtil;
import com.dramevel.salelivechat.barrage.SLBarrageView;
import com.dramevel.salelivechat.ui.SLChatSendView;
import com.dramevel.salelivechat.ui.SLChatShowView;

import java.io.Serializable;
import java.util.List;

public class SaleLiveMainActivity extends BaseActivity {
    private LiveServerHandler mServerHandler;
    private LiveVerServerHandler mVerServerHandler;
    private LiveConnectClient mLiveConnectClient;
    private ChatConnectClient mChatConnectClient;
    private GKReceiver mGKReceiver;
    private SwitchLineDialog mSwitchLineDialog;
    private boolean isDestory;
    private boolean isActivityStop;
    private boolean isRePlaying;
    private String curPlayUrl;
    private String curMusicUrl;
    private int mCurLayout;
    private NetWorkListener mNetWorkUtils;
    private CourseListDialog productListDialog;
    private AdController adManager;
    private AudioAnimView audioPlayView;
    private SaleCountDownView classStatusTipsView;
    private SLErrorView errorView;
    private SLBarrageView mBarrageView;
    private SLPlayControlView mBigLayoutView;
    private SLChatSendView mImChatSendView;
    private SLChatShowView mImChatShowView;
    private LiveStatusEnum mLiveStatus;
    private SaleLiveVideoView mLiveVideoView;
    private RelativeLayout mMinlayoutView;
    private WhiteBoardView mWhiteBoardView;
    private QrCodeDialog qrCodeDialogNew;
    private SlipViewManager slMoreSetSlipManager;
    private int mActivityStatus;

    /**
     * Each check returns without showing anything: no network, the evaluation module is gated by
     * permission, or evaluation is turned off. Only the isCustomerKoo case with a non-empty
     * evaluate URL opens the in-app dialog; every other case falls back to the broadcast.
     */
    private void popEvaluteViewDialog() {
        if (UIUtils.isNoNetWorkTip(mContext)) {
            return;
        }
        if (StatusUtils.isPermisionModule(ModulePermisionData.EVALUATION_MODULE)) {
            return;
        }
        if (!AppManager.getParamModule().isSupportEvaluate()) {
            return;
        }
        if (StatusUtils.isCustomerKoo()) {
            if (StringUtil.isEmpty(
                    AppManager.getParamModule().getEvaluateUrl())) {
                notifyShowEvaluteView();
            } else {
                EvaluteViewDialog dialog = new EvaluteViewDialog(this, AppManager.getParamModule().getEvaluateUrl());
                dialog.show();
            }
        } else {
            notifyShowEvaluteView();
        }
    }

    /**
     * Evaluation is refused with a toast before class has started. Otherwise the evaluate object
     * and token go out in a broadcast limited to this app's own package.
     */
    private void notifyShowEvaluteView() {
        if (AppManager.getParamModule().isSupportEvaluate()) {
            if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
                showToast(R.string.pingjiadisable);
                return;
            }
            Intent i = new Intent();
            i.setAction("com.ixleria.android.receiver.livevaluate");
            i.setPackage(getPackageName());
            Bundle b = new Bundle();
            b.putSerializable("obj", (Serializable) AppManager.getParamModule().getEvaluteObj());
            UrlUtils.setToken(b);
            i.putExtras(b);
            sendBroadcast(i, null);
        }
    }

    private void showSwitchLineDialog() {
        if (UIUtils.isFreeUserOperSwitchLine(mContext)) {
            return;
        }
        // The dialog and its line list are built once and then reused. If getLineList returns
        // null, nothing is shown and the dialog is built on a later try.
        if (mSwitchLineDialog == null) {
            final List<SwitchLineModule> switchLineModuleList = getLineList();
            if (switchLineModuleList == null) {
                return;
            }
            mSwitchLineDialog = new SwitchLineDialog(this, switchLineModuleList);
            mSwitchLineDialog.setOnSwitchLineItemClickListener(new SwitchLineDialog.OnSwitchLineItemClickListener() {

                @Override
                public void onLineItemClick(final int pos) {
                    if (UIUtils.isNoNetWorkTip(mContext)) {
                        mSwitchLineDialog.dismiss();
                        return;
                    }
                    if (UIUtils.isFreeUserOperSwitchLine(mContext)) {
                        return;
                    }
                    // A line switch is refused while a replay is in progress, and the dialog stays
                    // open so the user can try again.
                    if (isRePlaying) {
                        showToast(R.string.switchMediaing);
                        mSwitchLineDialog.show();
                        return;
                    }
                    SwitchLineModule module = switchLineModuleList.get(pos);
                    if (module == null) {
                        return;
                    }
                    if (module.isSelect()) {
                        showToast(R.string.switchCurLine);
                        mSwitchLineDialog.dismiss();
                        return;
                    }

                    // The old line name is read before setSelectLine changes the selected index;
                    // read after it, both names would be the same.
                    String oldLine = LineConvertUtil.getLineName(mSwitchLineDialog.getSelectIndex());
                    String nowLine = LineConvertUtil.getLineName(pos);
                    showToast(LineConvertUtil.getLineName(pos) +
                            getString(R.string.switchlineok));
                    mSwitchLineDialog.setSelectLine(pos);
                    // The new index goes to the media list of whichever handler serves the current
                    // layout. stopLiveMedia then drops the current stream so the next play uses
                    // the new line.
                    if (isWBLayout()) {
                        mVerServerHandler.getMediaListManager().setIndex(pos);
                    } else {
                        mServerHandler.getMediaListManager().setIndex(pos);
                    }
                    stopLiveMedia();
                    mSwitchLineDialog.dismiss();
                    if (StatusUtils.
                            isClassLive(mLiveStatus) && SetConfigHandler.isOpenSwitchLineLog()) {
                        ReportLogUtils.reportLog("从" + oldLine + "切换成" + nowLine);
                    }
                }
            });
        }
        mSwitchLineDialog.show();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back rotates the screen to portrait instead of leaving. Only in portrait
        // does it stop playback and finish.
        if (!isVerticalScreen) {
            setHandToRotate(true);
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
        reloadWBImageData();
        // If the activity comes back from a stop with no network, the flag is cleared and playback
        // is not restarted. The next resume then will not try to replay the old URLs.
        if (isActivityStop && !checkNet()) {
            isActivityStop = false;
            return;
        }
        try {
            // Playback restarts only after onStop has set isActivityStop, not on the first resume
            // after creation. Empty URLs are skipped.
            if (!StringUtil.isEmpty(curPlayUrl) && isActivityStop) {
                mLiveVideoView.startPlay(curPlayUrl);
            }
            if (!StringUtil.isEmpty(curMusicUrl) && isActivityStop) {
                mLiveVideoView.startPlayMusic(curMusicUrl);
            }
        } catch (Exception e) {
            LogUtil.log(e.getMessage());
        }
        isActivityStop = false;
    }

    /**
     * This has the same replay rule as onResume, but it does not clear isActivityStop; the caller
     * owns that reset.
     */
    private void onResumePlay() {
        try {
            if (!StringUtil.isEmpty(curPlayUrl) && isActivityStop) {
                mLiveVideoView.startPlay(curPlayUrl);
            }
            if (!StringUtil.isEmpty(curMusicUrl) && isActivityStop) {
                mLiveVideoView.startPlayMusic(curMusicUrl);
            }
        } catch (Exception e) {
            LogUtil.log(e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resources are released early when the activity is finishing, rather than waiting for
        // onDestroy.
        if (isFinishing()) {
            releaseAll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Video is stopped but music is only paused here; onResume restarts both from the saved
        // URLs while isActivityStop is true.
        if (mLiveVideoView.isPlaying()) {
            mLiveVideoView.stopPlay();
        }
        if (mLiveVideoView.isMusicPlay()) {
            mLiveVideoView.pausePlayMusic();
        }
        if (mImChatShowView != null) mImChatShowView.stop();
        if (mBarrageView != null) mBarrageView.clearBarrages();
        isActivityStop = true;
    }

    @Override
    protected void onDestroy() {
        releaseAll();
        super.onDestroy();
    }

    /**
     * 释放相关资源对象
     */
    private void releaseAll() {
        // Guard so the teardown runs once: onPause calls this when the activity is finishing, and
        // onDestroy calls it again, so a second pass would release the clients, views and
        // receivers twice.
        if (isDestory) {
            return;
        }
        isDestory = true;
        // Playback is stopped before the connection clients and the video view are released, so
        // the player is not left running against a released view.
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
        // The status is set to 2 before leaveForReport runs, so the leave report sees the
        // destroyed state.
        mActivityStatus = 2;
        leaveForReport();
        if (mGKReceiver != null) {
            mGKReceiver.onDestory(this);
        }
        if (mNetWorkUtils != null) {
            mNetWorkUtils.unregister();
        }
        if (mImChatShowView != null) mImChatShowView.stop();
        if (adManager != null) adManager.disconnect();
        quiteBroadcast();
        AlarmReceiver.stop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
        updateTopStatusLayout();
        if (!isVerticalScreen) {
            setTopStatusVisable(false);
        }
        updateChatSendView();
        hidenSoftInput();
        // Popups and panels are closed on rotation, since their size and position were set for the
        // old orientation.
        closePopView();
        updateErrorView();
        showToolsDelayGone();

    }

    private void closePopView() {
        if (slMoreSetSlipManager != null) {
            slMoreSetSlipManager.hide();
        }
        if (productListDialog != null) {
            productListDialog.dismiss();
        }
        if (qrCodeDialogNew != null) {
            qrCodeDialogNew.dismiss();
        }
        if (mImChatSendView != null) {
            mImChatSendView.hidePanel();
        }
        if (mImChatSendView != null) {
            mImChatSendView.hidePopup();
        }
    }

    /**
     * Children are removed from both containers before any are added back, so a view is never
     * added while it still has a parent. The overlays are added after the main view so they draw
     * on top of it.
     */
    private void switchWBLayout() {
        // This only acts when the layout is not already the whiteboard layout, so calling it again
        // does not rebuild the views. Here mCurLayout 1 means the whiteboard is large;
        // switchVideoLayout sets 2 for video large.
        if (!isWBLayout()) {
            mCurLayout = 1;
            mBigLayoutView.removeAllViews();
            mMinlayoutView.removeAllViews();
            mBigLayoutView.addView(mWhiteBoardView);
            mMinlayoutView.addView(mLiveVideoView);

            mBigLayoutView.addView(audioPlayView);
            mBigLayoutView.addView(errorView);
            mBigLayoutView.addView(classStatusTipsView);
            updateLayout();
            reloadWBImageData();
        }
    }

    private void switchVideoLayout() {
        if (isWBLayout()) {
            mCurLayout = 2;
            mBigLayoutView.removeAllViews();
            mMinlayoutView.removeAllViews();
            mBigLayoutView.addView(mLiveVideoView);
            mMinlayoutView.addView(mWhiteBoardView);

            mBigLayoutView.addView(audioPlayView);
            mBigLayoutView.addView(errorView);
            mBigLayoutView.addView(classStatusTipsView);
            updateLayout();
        }
    }

}
