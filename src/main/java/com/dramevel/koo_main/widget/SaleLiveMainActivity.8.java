package com.dramevel.koo_main.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.log.DebugLog;
import com.dramevel.chat.voicemodule.util.TextFlowXml;
import com.dramevel.gkandroidsdkad.ApiConfig;
import com.dramevel.gkandroidsdkad.core.AdBuilder;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.gkandroidsdkad.listener.AdEventCallback;
import com.dramevel.gkandroidsdkad.listener.AdShowStateListener;
import com.dramevel.gkandroidsdkad.listener.OnStuClickAdListener;
import com.dramevel.gkandroidsdkad.bean.data.CouponBean;
import com.dramevel.gkandroidsdkad.bean.data.LikesBean;
import com.dramevel.gkandroidsdkad.bean.data.MicInfoBean;
import com.dramevel.gkandroidsdkad.bean.data.NoticeBean;
import com.dramevel.gkandroidsdkad.bean.data.NoticeDataBean;
import com.dramevel.gkandroidsdkad.view.AdVariableView;
import com.dramevel.koo_common.bridge.MessageBridge;
import com.dramevel.koo_common.courserecommendation.RecommendView;
import com.dramevel.koo_common.courserecommendation.model.CourseInfo;
import com.dramevel.koo_common.courserecommendation.model.CourseModel;
import com.dramevel.koo_common.floatheartview.FloatHeartLayout;
import com.dramevel.koo_common.floatheartview.LikesView;
import com.dramevel.koo_common.sl_chooseoption.SLTabSelectChooseView;
import com.dramevel.koo_common.sl_chooseoption.SLTabSelectShowView;
import com.dramevel.koo_common.sl_couponwebview.CouponView;
import com.dramevel.koo_common.sl_noticemodule.NoticeInfo;
import com.dramevel.koo_common.sl_viewtabmodule.SLViewTab;
import com.dramevel.koo_common.timecountview.TimeCountView;
import com.dramevel.koo_core.util.screen.ScreenUtil;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.dialog.SwitchLineDialog;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.enums.SaleLiveViewLevel;
import com.dramevel.koo_main.fragment.notice.SLNoticeFragment;
import com.dramevel.koo_main.fragment.sale.livechat.LiveChatFragment;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.dramevel.koo_main.recordaudio.RecordAudioHandler;
import com.dramevel.koo_main.report.ReportConfig;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.test.CouponTest;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.SaleLiveVideoView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.LiveConnectClient;
import com.dramevel.salelivechat.adapter.SLChatMessageAdapter;
import com.dramevel.salelivechat.ui.SLChatSendView;
import com.dramevel.salelivechat.ui.SLChatShowView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Sale-live classroom screen: wires the video view, whiteboard, chat, question panels, coupons,
 * likes, notices and the ad controller together. Callbacks from network clients are posted to
 * mainUIHandler before they touch views.
 */
public class SaleLiveMainActivity extends BaseActivity {
    private AdController adManager;
    private AdVariableView adveriableView;
    private CouponTest couponTest;
    private CouponView couponView;
    private String curStreamName;
    private SaleLiveViewLevel currentSate;
    private FloatHeartLayout floatHeartLayout;
    private LikesView likesView;
    private LiveChatFragment liveChatFragment;
    private CouponBean localCouponReceiveData;
    private ChatConnectClient mChatConnectClient;
    private SLChatSendView mImChatSendView;
    private SLChatShowView mImChatShowView;
    private LiveTypeEnum mLiveType;
    private SaleLiveVideoView mLiveVideoView;
    private SwitchLineDialog mSwitchLineDialog;
    private SLViewTab mViewTab;
    private WhiteBoardView mWhiteBoardView;
    private SLNoticeFragment noticeFragment;
    private CourseModel product;
    private RecommendView recommendView;
    private RecordAudioHandler recordAudioHandler;
    private SLTabSelectChooseView tabSelectChooseView;
    private SLTabSelectShowView tabSelectShowView;
    private TimeCountView timerCount;
    private ClassModule mClassModule;
    private LiveConnectClient mLiveConnectClient;
    private Handler mainUIHandler;
    private Boolean isForbidChat;
    private boolean isOpenAudio;
    private int curViewTabIndex;
    private boolean isChatShow;

    private void startUpLoadMp3(final long spend_time_recoder, String filePath, String localRecordId) {
        AppMethodBeat.i(34763);
        // isForbidChat is a boxed Boolean, so this unboxing throws if it was never assigned. The
        // forbid-chat check wins over the audio check, so a forbidden room shows the chat-closed
        // toast even when audio is off.
        if (this.isForbidChat) {
            showToast(R.string.sl_chatclose);
            AppMethodBeat.o(34763);
        } else if (!this.isOpenAudio) {
            showToast(R.string.closevoicechat);
            AppMethodBeat.o(34763);
        } else {
            // A bad network only shows a toast; the upload still starts, and a failure reaches
            // onError, where the retry path is offered.
            if (!StatusUtils.isNetOk()) {
                showToast(R.string.nonetworktip);
            }
            // The message is marked uploading before the upload starts, so the row shows progress
            // even if the callback comes back at once.
            this.mImChatShowView.markUploading(localRecordId);
            DebugLog.log("startUpLoadMp3:" + filePath);
            this.recordAudioHandler.uploadLoad(filePath, spend_time_recoder, localRecordId,
                    new RecordAudioHandler.OnRecordAudioHandlerListener() {
                @Override
                public void onSuccess(final String url, long recordTime, final String recordId) {
                    AppMethodBeat.i(34664);
                    // The upload callback may come from a worker thread, so view updates and the
                    // chat send are posted to the main thread.
                    SaleLiveMainActivity.this.mainUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(34661);
                            // The row is marked successful before the network and permission
                            // checks, so it leaves the uploading state even when the voice message
                            // is then not sent.
                            SaleLiveMainActivity.this.mImChatShowView.markUploadSuccess(recordId);
                            if (UIUtils.isNoNetWorkTip(SaleLiveMainActivity.this.mContext)) {
                                AppMethodBeat.o(34661);
                            } else if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {
                                AppMethodBeat.o(34661);
                            } else {
                                String xmlMsg = TextFlowXml.buildTextFlow(spend_time_recoder, url, recordId);
                                // The chat connection is preferred when it is connected. Otherwise
                                // the voice message goes over the live connection, which is
                                // assumed non-null here.
                                if (SaleLiveMainActivity.this.mChatConnectClient != null && SaleLiveMainActivity.this.mChatConnectClient.isConnected()) {
                                    SaleLiveMainActivity.this.mChatConnectClient.ClientInvokeVoiceSend(xmlMsg, AppManager.getUserProfile().getUserId(), AppManager.getUserProfile().getName(), AppManager.getUserProfile().getUserType(), AppManager.getUserProfile().getAccountType());
                                } else {
                                    SaleLiveMainActivity.this.mLiveConnectClient.ClientInvokeSendChatVoice(xmlMsg, 0);
                                }
                                AppMethodBeat.o(34661);
                            }
                        }
                    });
                    AppMethodBeat.o(34664);
                }

                @Override
                public void onError(final String recordId, Exception e) {
                    AppMethodBeat.i(34665);
                    SaleLiveMainActivity.this.mainUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(34663);
                            // The failed row keeps a retry listener. It calls back with the
                            // recorded length, file path and local id, so a retry can upload the
                            // same recording again.
                            SaleLiveMainActivity.this.mImChatShowView.markUploadFailed(recordId, new SLChatMessageAdapter.UploadFailedListener() {
                                @Override
                                public void onUpLoadFailed(long spend_time_recoder, String filePath, String localRecordId2) {
                                    AppMethodBeat.i(34662);
                                    SaleLiveMainActivity.retryUpLoadMp3(SaleLiveMainActivity.this, spend_time_recoder, filePath, localRecordId2);
                                    AppMethodBeat.o(34662);
                                }
                            });
                            AppMethodBeat.o(34663);
                        }
                    });
                    AppMethodBeat.o(34665);
                }
            });
            AppMethodBeat.o(34763);
        }
    }

    /**
     * Tells listeners inside this app package that the user left the classroom. The bundle carries
     * type 0, the report object and the token from UrlUtils.setToken.
     */
    private void quiteBroadcast() {
        AppMethodBeat.i(34764);
        Intent quiteIntent = new Intent();
        quiteIntent.setAction(ReportConfig.liveQuiteClassRoomReceiver);
        // Setting the package limits delivery to receivers in this app.
        quiteIntent.setPackage(getPackageName());
        Bundle broundCastBundle = new Bundle();
        broundCastBundle.putInt("type", 0);
        // The report object is cast to Serializable, so it must implement Serializable or this
        // cast throws ClassCastException.
        broundCastBundle.putSerializable("proObj", (Serializable) UserLiveReport.getInstance().getProObj());
        UrlUtils.setToken(broundCastBundle);
        quiteIntent.putExtras(broundCastBundle);
        sendBroadcast(quiteIntent, null);
        AppMethodBeat.o(34764);
    }

    /**
     * Reloads the whiteboard image 10 ms later on the main handler, not at once. The null check
     * covers a whiteboard that is released before the delayed task runs.
     */
    private void reloadWBImageData() {
        AppMethodBeat.i(34765);
        this.mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(34666);
                if (SaleLiveMainActivity.this.mWhiteBoardView != null) {
                    SaleLiveMainActivity.this.mWhiteBoardView.reLoadImage();
                }
                AppMethodBeat.o(34666);
            }
        }, 10);
        AppMethodBeat.o(34765);
    }

    /**
     * Opens the answer-choosing panel for a new question. A switch-line dialog is dismissed first
     * so it does not cover the panel. Both panels are reset so no selection is carried over from
     * the previous question.
     */
    private void showQuestionChooseView(String questionData) {
        AppMethodBeat.i(34766);
        if (this.mSwitchLineDialog != null) {
            this.mSwitchLineDialog.dismiss();
        }
        this.tabSelectShowView.reset();
        this.tabSelectChooseView.reset();
        int type = ConvertUtil.getQuestionType(questionData);
        // 8 is View.GONE and 0 is View.VISIBLE: the result panel is hidden and the choosing panel
        // is shown.
        this.tabSelectShowView.setVisibility(8);
        this.tabSelectChooseView.setVisibility(0);
        this.tabSelectChooseView.setSelectType(type);
        // The orientation layout is applied before buildViewLevel, so the stacking works on views
        // that are already sized for the current screen.
        updateQuestionView();
        buildViewLevel(SaleLiveViewLevel.question);
        AppMethodBeat.o(34766);
    }

    /**
     * True only when both question panels are GONE. An INVISIBLE panel counts as open.
     */
    private boolean isAllQuestionClose() {
        AppMethodBeat.i(34767);
        if (this.tabSelectShowView.getVisibility() == 8 && this.tabSelectChooseView.getVisibility() == 8) {
            AppMethodBeat.o(34767);
            return true;
        }
        AppMethodBeat.o(34767);
        return false;
    }

    /**
     * When isShow is false, an empty answer (0, "") is sent through MessageBridge before both
     * panels are hidden.
     */
    private void closeQuestionChooseView(boolean isShow) {
        AppMethodBeat.i(34768);
        if (!isShow) {
            String answerTimeStamp = MessageBridge.getInstance().buildQuestionMessage(0, "");
            MessageBridge.getInstance().send(answerTimeStamp);
        }
        this.tabSelectShowView.setVisibility(8);
        this.tabSelectChooseView.setVisibility(8);
        AppMethodBeat.o(34768);
    }

    private void updateQuestionShowViewData(String questionId, String questionType, String answer) {
        AppMethodBeat.i(34769);
        int type = ConvertUtil.getQuestionType(questionType);
        // The select count is derived from both the question type and the answer string, so the
        // two must belong to the same question.
        int num = ConvertUtil.getQuestionSelectNum(questionType, answer);
        this.tabSelectShowView.setAllChooseViewType(type);
        this.tabSelectShowView.setSelectNum(num);
        AppMethodBeat.o(34769);
    }

    /**
     * Layout type 1 is used in portrait and 2 in landscape, for both question panels at once.
     */
    private void updateQuestionView() {
        AppMethodBeat.i(34770);
        if (!this.isVerticalScreen) {
            this.tabSelectShowView.setType(2);
            this.tabSelectChooseView.setViewType(2);
        } else {
            this.tabSelectShowView.setType(1);
            this.tabSelectChooseView.setViewType(1);
        }
        AppMethodBeat.o(34770);
    }

    /**
     * Creates the ad controller only once. Later calls return early, so callbacks and listeners
     * are never registered twice.
     */
    private void initADManager() {
        AppMethodBeat.i(34771);
        if (this.adManager != null) {
            AppMethodBeat.o(34771);
            return;
        }
        // The ad API base URL must be set before the builder runs, so the controller built below
        // uses it.
        ApiConfig.setBaseUrl(String.valueOf(GK.getConfiguration(ConfigType.adapi.name())));
        // Integer.parseInt throws NumberFormatException if the class id or web id is not numeric.
        // Those two values are passed here as the view height and width. The margins are converted
        // from dp to px with ScreenUtil.dp2px, for example 77 dp at density 2.0 gives 154 px.
        this.adManager = new AdBuilder().setContext(this).setAppId("app").setViewHeight(Integer.parseInt(this.mClassModule.getClassId())).setAppSecret("YOUR_APP_SECRET").setViewWidth(Integer.parseInt(this.mClassModule.getWebId())).setOffsetX(0).setAdView(this.adveriableView).setScale(0.16d).setMarginBottom(ScreenUtil.dp2px(this, 77.0f)).setMarginRight(ScreenUtil.dp2px(this, 15.0f)).setCallback(new AdEventCallback() {
            @Override
            public void onDisConnect() {
                AppMethodBeat.i(34668);
                super.onDisConnect();
                // On disconnect, playback is stopped on the main thread.
                SaleLiveMainActivity.this.mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(34667);
                        SaleLiveMainActivity.this.mLiveVideoView.stopPlay();
                        AppMethodBeat.o(34667);
                    }
                });
                AppMethodBeat.o(34668);
            }

            @Override
            public void onConnectSuccess() {
                AppMethodBeat.i(34669);
                super.onConnectSuccess();
                // Room info can only be requested once the connection succeeds, so the request is
                // made in this callback.
                SaleLiveMainActivity.this.adManager.requestRoomInfo(Integer.parseInt(SaleLiveMainActivity.this.mClassModule.getClassId()));
                AppMethodBeat.o(34669);
            }

            @Override
            public void onCouponReceive(CouponBean mCouponBean) {
                AppMethodBeat.i(34670);
                super.onCouponReceive(mCouponBean);
                // The last coupon payload is kept in localCouponReceiveData. getCouponList must
                // not be null, or the loop throws.
                SaleLiveMainActivity.this.localCouponReceiveData = mCouponBean;
                List codes = new ArrayList<>();
                for (CouponBean.CouponItem item : mCouponBean.getCouponList()) {
                    codes.add(item.getCode());
                }
                SaleLiveMainActivity.this.couponView.showCoupons(codes);
                // Raising the coupon view level makes currentSate decide which panel goes on top
                // in onAdShowSmall.
                SaleLiveMainActivity.this.buildViewLevel(SaleLiveViewLevel.conpon);
                SaleLiveMainActivity.this.couponTest.testForSendCoupon(mCouponBean);
                AppMethodBeat.o(34670);
            }

            @Override
            public void onGetCouponResponse(int code, String msg) {
                AppMethodBeat.i(34671);
                super.onGetCouponResponse(code, msg);
                AppMethodBeat.o(34671);
            }

            @Override
            public void onClassReceive(String pic) {
                AppMethodBeat.i(34672);
                super.onClassReceive(pic);
                // With no product list loaded yet, course pushes are ignored. The pic value must
                // be a numeric string, or parseInt throws.
                if (SaleLiveMainActivity.this.product == null) {
                    AppMethodBeat.o(34672);
                    return;
                }
                CourseInfo mCourseInfo = SaleLiveMainActivity.this.product.getCourseInfo(Integer.parseInt(pic));
                SaleLiveMainActivity.this.recommendView.setProductBean(mCourseInfo);
                SaleLiveMainActivity.this.recommendView.show();
                AppMethodBeat.o(34672);
            }

            @Override
            public void onClassStartReceive(int pic) {
                AppMethodBeat.i(34673);
                super.onClassStartReceive(pic);
                AppMethodBeat.o(34673);
            }

            @Override
            public void onGetNoticeResponse(NoticeBean mNoticeBean) {
                AppMethodBeat.i(34674);
                super.onGetNoticeResponse(mNoticeBean);
                List<NoticeBean.NoticeItem> notices = mNoticeBean.getNoticeList();
                // A null notice list is ignored. Every notice from this response is added as
                // enabled.
                if (notices == null) {
                    AppMethodBeat.o(34674);
                    return;
                }
                for (NoticeBean.NoticeItem notice : notices) {
                    NoticeInfo info = new NoticeInfo();
                    info.setTime(Long.valueOf(notice.getTime()));
                    info.setText(notice.getContent());
                    info.setEnabled(true);
                    SaleLiveMainActivity.this.noticeFragment.addNotice(info);
                }
                AppMethodBeat.o(34674);
            }

            @Override
            public void onMicInfoReceive(MicInfoBean mMicInfoBean) {
                AppMethodBeat.i(34675);
                super.onMicInfoReceive(mMicInfoBean);
                // Only a mic update with a non-empty stream name switches streams. The current
                // playback is stopped before the live type and stream change.
                if (!(mMicInfoBean.getMicInfo() == null || mMicInfoBean.getMicInfo().getStreamName() == null || "".equals(mMicInfoBean.getMicInfo().getStreamName()))) {
                    SaleLiveMainActivity.stopLivePlay(SaleLiveMainActivity.this);
                    int liveTypeValue = mMicInfoBean.getMicInfo().getLiveType();
                    // live type 4 is played as type 3
                    if (liveTypeValue == 4) {
                        liveTypeValue = 3;
                    }
                    SaleLiveMainActivity.this.mLiveType = StatusUtils.getLiveType(liveTypeValue);
                    SaleLiveMainActivity.this.mLiveVideoView.setLiveType(SaleLiveMainActivity.this.mLiveType);
                    // Views, layout, controls and state are refreshed after mLiveType is set and
                    // before the new stream plays, so playback starts with the matching layout.
                    SaleLiveMainActivity.refreshLiveTypeViews(SaleLiveMainActivity.this);
                    SaleLiveMainActivity.refreshLiveTypeLayout(SaleLiveMainActivity.this);
                    SaleLiveMainActivity.refreshLiveTypeControls(SaleLiveMainActivity.this);
                    SaleLiveMainActivity.refreshLiveTypeState(SaleLiveMainActivity.this);
                    SaleLiveMainActivity.this.curStreamName = mMicInfoBean.getMicInfo().getStreamName();
                    // The raw stream name is normalised by UrlUtils.getStreamName before
                    // playCurrentStream reads curStreamName.
                    SaleLiveMainActivity.this.curStreamName = UrlUtils.getStreamName(SaleLiveMainActivity.this.curStreamName);
                    SaleLiveMainActivity.playCurrentStream(SaleLiveMainActivity.this);
                }
                AppMethodBeat.o(34675);
            }

            @Override
            public void onClassStateChange(int pic) {
                AppMethodBeat.i(34676);
                super.onClassStateChange(pic);
                AppMethodBeat.o(34676);
            }

            @Override
            public void onPullStreamStopReason(int reason) {
                AppMethodBeat.i(34677);
                super.onPullStreamStopReason(reason);
                SaleLiveMainActivity.stopLivePlay(SaleLiveMainActivity.this);
                AppMethodBeat.o(34677);
            }

            @Override
            public void onReceiveNoticeData(NoticeDataBean mNoticeItem) {
                AppMethodBeat.i(34678);
                super.onReceiveNoticeData(mNoticeItem);
                NoticeInfo info = new NoticeInfo();
                info.setTime(Long.valueOf(mNoticeItem.getTime()));
                info.setText(mNoticeItem.getContent());
                // Only notice type 1 is enabled and pinned. It switches to tab 1 if that tab is
                // not already shown, and it shows the public notice. Any other type hides the
                // public notice.
                info.setEnabled(mNoticeItem.getNoticeType() == 1);
                SaleLiveMainActivity.this.noticeFragment.addNotice(info);
                if (1 == mNoticeItem.getNoticeType()) {
                    if (SaleLiveMainActivity.this.curViewTabIndex != 1) {
                        SaleLiveMainActivity.this.mViewTab.selectTab(1, true);
                    }
                    SaleLiveMainActivity.this.liveChatFragment.showPublicNotice(mNoticeItem.getContent());
                } else {
                    SaleLiveMainActivity.this.liveChatFragment.hidenPublicNotice();
                }
                AppMethodBeat.o(34678);
            }

            @Override
            public void onClickLikesResponse(int statue, String msg) {
                AppMethodBeat.i(34679);
                super.onClickLikesResponse(statue, msg);
                AppMethodBeat.o(34679);
            }

            @Override
            public void onLikesReceiveData(LikesBean mLikesBean) {
                AppMethodBeat.i(34680);
                super.onLikesReceiveData(mLikesBean);
                // Only the first likes item is used. The total shown is baseCount + addCount, for
                // example 100 + 5 shows 105.
                if (mLikesBean.getLikesList() != null && mLikesBean.getLikesList().size() > 0) {
                    int favouriesCount = ((LikesBean.LikesItem) mLikesBean.getLikesList().get(0)).getAddCount();
                    // Floating hearts are drawn only in portrait with the chat showing. The
                    // counter is updated in every case.
                    if (SaleLiveMainActivity.this.isVerticalScreen && SaleLiveMainActivity.this.isChatShow) {
                        SaleLiveMainActivity.this.floatHeartLayout.addHearts(favouriesCount);
                    }
                    SaleLiveMainActivity.this.likesView.setNumber(((LikesBean.LikesItem) mLikesBean.getLikesList().get(0)).getBaseCount() + favouriesCount);
                }
                AppMethodBeat.o(34680);
            }

            @Override
            public void onTimerStart(int time) {
                AppMethodBeat.i(34681);
                super.onTimerStart(time);
                SaleLiveMainActivity.this.timerCount.setCountTime(time);
                AppMethodBeat.o(34681);
            }

            @Override
            public void onTimeStop(int time) {
                AppMethodBeat.i(34682);
                super.onTimeStop(time);
                SaleLiveMainActivity.this.timerCount.stopCount();
                SaleLiveMainActivity.showTipMessage(SaleLiveMainActivity.this, R.string.timer_count_close);
                AppMethodBeat.o(34682);
            }

            @Override
            public void onShowEvalute() {
                AppMethodBeat.i(34683);
                super.onShowEvalute();
                SaleLiveMainActivity.showEvaluateView(SaleLiveMainActivity.this);
                AppMethodBeat.o(34683);
            }
        }).build();
        // Full-screen mode is set before connect(), so the controller uses it from the first
        // connection.
        this.adManager.setFullScreen(true);
        this.adManager.connect();
        this.adManager.setClickListener(new OnStuClickAdListener() {
            @Override
            public void onAdClick(String url, String adId) {
                AppMethodBeat.i(34684);
                // An ad click is wrapped as a bridge message and not opened in this screen.
                String newUrl = MessageBridge.getInstance().buildAdClickMessage(url, adId);
                MessageBridge.getInstance().send(newUrl);
                AppMethodBeat.o(34684);
            }
        });
        this.adManager.setAdShowStateListener(new AdShowStateListener() {
            @Override
            public void onAdShowLarge() {
                AppMethodBeat.i(34685);
                SaleLiveMainActivity.this.buildViewLevel(SaleLiveViewLevel.adview);
                AppMethodBeat.o(34685);
            }

            @Override
            public void onAdShowSmall() {
                AppMethodBeat.i(34686);
                // When the ad shrinks, the overlays come back above it. The later bringToFront
                // calls end up on top, so the order of the calls sets the stacking.
                SaleLiveMainActivity.this.floatHeartLayout.bringToFront();
                SaleLiveMainActivity.this.mImChatSendView.bringToFront();
                // when both a question and a coupon are shown, the one of the current state goes on top
                if ((SaleLiveMainActivity.this.tabSelectShowView.getVisibility() == 0 || SaleLiveMainActivity.this.tabSelectChooseView.getVisibility() == 0) && SaleLiveMainActivity.this.couponView.getVisibility() == 0) {
                    // In the question state the coupon is raised first, so the question panels end
                    // up above it. In the coupon state the order is reversed.
                    if (SaleLiveMainActivity.this.currentSate == SaleLiveViewLevel.question) {
                        SaleLiveMainActivity.this.couponView.bringToFront();
                        SaleLiveMainActivity.this.tabSelectShowView.bringToFront();
                        SaleLiveMainActivity.this.tabSelectChooseView.bringToFront();
                    } else if (SaleLiveMainActivity.this.currentSate == SaleLiveViewLevel.conpon) {
                        SaleLiveMainActivity.this.tabSelectShowView.bringToFront();
                        SaleLiveMainActivity.this.tabSelectChooseView.bringToFront();
                        SaleLiveMainActivity.this.couponView.bringToFront();
                    }
                    AppMethodBeat.o(34686);
                    return;
                }
                if (SaleLiveMainActivity.this.tabSelectShowView.getVisibility() == 0 || SaleLiveMainActivity.this.tabSelectChooseView.getVisibility() == 0) {
                    SaleLiveMainActivity.this.tabSelectShowView.bringToFront();
                    SaleLiveMainActivity.this.tabSelectChooseView.bringToFront();
                }
                if (SaleLiveMainActivity.this.couponView.getVisibility() == 0) {
                    SaleLiveMainActivity.this.couponView.bringToFront();
                }
                AppMethodBeat.o(34686);
            }
        });
        // couponTest gets the controller only after it is fully built and connected.
        this.couponTest.setAdManager(this.adManager);
        AppMethodBeat.o(34771);
    }

}
