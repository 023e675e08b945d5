package com.dramevel.koo_main.widget;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.chat.ChatErrorCode;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.voicemodule.VoiceRecordListener;
import com.dramevel.gkandroidsdkad.bean.ad.AdData.CouponBean;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.InterNetListening.NetworkStateListener;
import com.dramevel.koo_common.cache.ChatCache;
import com.dramevel.koo_common.cache.CouponRecord;
import com.dramevel.koo_common.courserecommendation.CourseListDialog;
import com.dramevel.koo_common.courserecommendation.RecommendView;
import com.dramevel.koo_common.courserecommendation.bean.CourseInfo;
import com.dramevel.koo_common.courserecommendation.bean.CourseProduct;
import com.dramevel.koo_common.courserecommendation.listener.OnRecommendClickListener;
import com.dramevel.koo_common.floatheartview.FloatHeartLayout;
import com.dramevel.koo_common.floatheartview.LikesView;
import com.dramevel.koo_common.sl_audioanimview.AudioAnimView;
import com.dramevel.koo_common.sl_chooseoption.ChooseListener;
import com.dramevel.koo_common.sl_chooseoption.SLTabSelectChooseView;
import com.dramevel.koo_common.sl_chooseoption.SLTabSelectShowView;
import com.dramevel.koo_common.sl_couponwebview.CouponData;
import com.dramevel.koo_common.sl_couponwebview.CouponData.CouponItem;
import com.dramevel.koo_common.sl_couponwebview.CouponView;
import com.dramevel.koo_common.sl_errorview.SLErrorView;
import com.dramevel.koo_common.sl_playcontrol.SLPlayControlView;
import com.dramevel.koo_common.sl_sideslipview.SideSlipManager;
import com.dramevel.koo_common.sl_sideslipview.listener.OnLineIdListener;
import com.dramevel.koo_common.sl_sideslipview.listener.OnlyAudioListener;
import com.dramevel.koo_common.sl_sideslipview.listener.SideSlipWindowListener;
import com.dramevel.koo_common.sl_viewtabmodule.SLViewTab;
import com.dramevel.koo_common.timecountview.TimeCountView;
import com.dramevel.koo_common.topbar.SaleLiveTopBar;
import com.dramevel.koo_common.util.ClickThrottle;
import com.dramevel.koo_common.util.NoticeCache;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.fragment.notice.SLNoticeFragment;
import com.dramevel.koo_main.fragment.sale.livechat.LiveChatFragment;
import com.dramevel.koo_main.listener.OnDoubleClickListener;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.dramevel.koo_main.module.UserProfile;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.utils.ButtonUtils;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.view.DragFrameListener;
import com.dramevel.koo_main.view.LiveToolsView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.SLDragFrameLayout;
import com.dramevel.koo_main.view.SaleLiveDetailView;
import com.dramevel.koo_main.view.SaleLiveVideoView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.LiveConnectClient;
import com.dramevel.salelivechat.barrage.SLBarrageView;
import com.dramevel.salelivechat.emoji.ToastUtils;
import com.dramevel.salelivechat.callbacks.KeyboardListener;
import com.dramevel.salelivechat.ui.SLChatSendView;
import com.dramevel.salelivechat.ui.SLChatShowView;
import java.util.ArrayList;
import java.util.Date;

/**
 * Main screen of a sale live class; initEvent wires every child view, connection client and
 * receiver callback, so all fields it touches must already be set before it runs.
 */
public class SaleLiveMainActivity extends BaseActivity {

    private SLChatSendView mImChatSendView;
    private SaleLiveVideoView mLiveVideoView;
    private ImageView switchLayoutImageView;
    private SaleLiveDetailView mLiveDetailView;
    private PraiseView mPraiseView;
    private AudioAnimView audioPlayView;
    private ClassModule mClassModule;
    private SaleLiveTopBar mLiveTopBar;
    private SLPlayControlView mBigLayoutView;

    private TimeCountView timerCount;

    private AdController adManager;
    private CouponView couponView;
    private SLErrorView errorView;
    private FloatHeartLayout floatHeartLayout;
    private LikesView likesView;
    private LiveChatFragment liveChatFragment;
    private SLBarrageView mBarrageView;
    private ChatConnectClient mChatConnectClient;
    private SLDragFrameLayout mDragFrameLayout;
    private GKReceiver mGKReceiver;
    private SLChatShowView mImChatShowView;
    private LiveStatusEnum mLiveStatus;
    private LiveToolsView mLiveToolsView;
    private LiveTypeEnum mLiveType;
    private NetWorkListener mNetWorkUtils;
    private SLViewTab mViewTab;
    private WhiteBoardView mWhiteBoardView;
    private RelativeLayout markView;
    private SLNoticeFragment noticeFragment;
    private CourseProduct product;
    private CourseListDialog productListDialog;
    private RecommendView recommendView;
    private SideSlipManager slMoreSetSlipManager;
    private SLTabSelectChooseView tabSelectChooseView;
    private SLTabSelectShowView tabSelectShowView;
    private LiveConnectClient mLiveConnectClient;
    private boolean mIsOnlyPlayAudio;
    private Handler mainUIHandler;
    private boolean mBarrageisOpen;
    private UserProfile teacherProfile;
    private boolean isRePlaying;
    private int curViewTabIndex;
    private boolean isChatShow;
    private boolean isOpenMini;
    private Date downTime;

    @Override
    protected void initEvent() {
        errorView.setOnReloadViewListener(new SLErrorView.ErrorViewListener() {
            @Override
            public void onVideoNetBtnClick() {

            }

            @Override
            public void onContinuePlayClick() {
            }

            @Override
            public void onReloadBtnClick() {
                // Reload only shows a toast when the network is down; with a working network this
                // handler does nothing more itself.
                if (!StatusUtils.isNetOk()) {
                    Toast.makeText(SaleLiveMainActivity.this, R.string.nonetworktip, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBackBtn() {
                // Back in landscape leaves full screen first; only in portrait does it close the
                // activity.
                if (!isVerticalScreen){
                    fullScreenOrNot(true);
                }
                else
                {
                    finish();
                }
            }

            @Override
            public void onSwitchFullScreen() {
                fullScreenOrNot();
            }
        });
        mDragFrameLayout.setDragFrameListener(new DragFrameListener() {
            @Override
            public void onDown() {

            }

            @Override
            public void dragMoving() {
                changeStateBg();
            }

            @Override
            public void dragMoveEnd() {

            }

            // A tap on the floating window swaps the big and small layouts, and taps closer
            // together than the isFastDoubleClick(500, 1000L) window are ignored so one swap is
            // not undone by the next.
            @Override
            public void onClick() {
                changeStateBg();
                if (!ButtonUtils.isFastDoubleClick(500, 1000L)){
                    if (isMainLayout()) {
                        switchLayout();
                    } else {
                        switchFLayout();
                    }
                }
            }
        });
        // Adds the "likesevent" key with a 5000 ms value only if it is not already there, so an
        // entry that exists is kept as it is.
        final NoticeCache likesCache = NoticeCache.getInstance();
        likesCache.addIfAbsent("likesevent", 5000L);
        mViewTab.setViewSelecteListener(new SLViewTab.OnViewSelectListener() {
            @Override
            public void onPageSelected(int tabPos) {
                recommendView.setMode(tabPos);
                if (tabPos == 0) {
                    isChatShow = true;
                } else {
                    isChatShow = false;
                }
                updateChatSendView();
                curViewTabIndex = tabPos;
                mViewTab.refreshTab(tabPos,false);
            }
        });
        recommendView.setOnRecommendListener(new OnRecommendClickListener() {
            @Override
            public void onClick(View view, CourseInfo info) {
                openRecomment(info.getUrl(), product.getProductId(), product.getProductName(),info.getCourseId());
            }
        });
        couponView.setOnCouponJsListener(new CouponView.OnCouponJsListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onGetCoupon(CouponData couponData) {
                if (couponData.getCoupons() == null) {
                    return;
                }
                for (CouponItem item : couponData.getCoupons()) {
                    // only coupons that are present in the ad cache are handled
                    CouponBean cacheCouponBean = getCacheCoupon("" + item.getCouponId());
                    if (cacheCouponBean != null) {
                        // Only coupons already received are requested from the ad server, while
                        // both states are recorded: 1 means received, 2 means not received.
                        if (item.isReceived()) {
                            adManager.requestCoupon("" + item.getCouponId(), cacheCouponBean.getCode());
                        }
                        // Each matched coupon gets its own one-item list and its own save call, so
                        // a page with three cached coupons makes three saves.
                        ArrayList<CouponRecord> records = new ArrayList<>();
                        records.add(new CouponRecord(item.getTitle(), String.valueOf(item.getCouponId()), (item.isReceived() ? 1 : 2)));
                        String data = ChatCache.getInstance().serialize(records);
                        ChatCache.getInstance().save(data);
                    }
                }
            }
        });
        likesView.setOnLikesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and the first failing one stops the like: network, chat
                // permission, mute (status 1), text switch, class over, teacher profile.
                if (UIUtils.isNoNetWorkTip(mContext))
                    return;
                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE))
                    return;
                if (mImChatSendView.getShutUpStatus() == 1) {
                    ToastUtils.showChatToast(SaleLiveMainActivity.this,getString(R.string.sl_single_nospeak),R.drawable.sl_no_speek);
                    return;
                }
                if (!mImChatSendView.getIsTextOpen()) {
                    ToastUtils.showChatToast(SaleLiveMainActivity.this,getString(R.string.sl_teacherForbinPraise),R.drawable.sl_no_speek);
                    return;
                }
                if (StatusUtils.isOverClassLive(mLiveStatus)) {
                    ToastUtils.showToast(SaleLiveMainActivity.this,getString(R.string.sl_overClassNoPraise));
                    return;
                }
                if (teacherProfile == null)
                {
                    ToastUtils.showToast(SaleLiveMainActivity.this,getString(R.string.sl_noTeacherNoPraise));
                    return;
                }
                // The heart animation runs on every accepted tap, but the request to the ad
                // manager is rate-limited by ClickThrottle.
                if (adManager != null){
                    floatHeartLayout.addHeart();
                    if (ClickThrottle.isAllowed())
                    {
                        adManager.requestLeaveRoom();
                    }
                }
            }
        });
        slMoreSetSlipManager.setOnlyAudioListener(new OnlyAudioListener() {
            @Override
            public void isOnlyAudio(boolean isonlyaudio) {
                // Nothing happens when the chosen mode is the same as the current one, so setting
                // the checkbox back below does not trigger a second switch.
                if (mIsOnlyPlayAudio == isonlyaudio) return;
                if (isPlayReady()
                        && !UIUtils.isNoNetWorkTip(mContext)
                        && !UIUtils.isFreeUserOperSwitchAV(mContext)) {
                    // An audio-only live has no video to switch to, so the checkbox is reset to
                    // its previous state.
                    if (StatusUtils.isAudioType(mLiveType)) {
                        showToast(R.string.nosupportswitchvideo);
                        slMoreSetSlipManager.setOnlyAudioChecked(!isonlyaudio);
                        return;
                    }
                    if (isonlyaudio){
                        showToast(R.string.switchaudiook);
                    }else{
                        showToast(R.string.switchvideook);
                    }
                    mIsOnlyPlayAudio = isonlyaudio;
                    processPlayAudioAndVideo();
                } else {
                    slMoreSetSlipManager.setOnlyAudioChecked(!isonlyaudio);
                }
            }
        });
        slMoreSetSlipManager.setWindowListener(new SideSlipWindowListener() {
            @Override
            public void isOpenWindow(boolean isOpen) {
                // isOpenMini follows the side-menu switch, and the small drag window is shown or
                // hidden with it.
                isOpenMini = isOpen;
                if (isOpen){
                    showToast(R.string.sl_openminview);
                    mDragFrameLayout.setVisibility(View.VISIBLE);
                }else{
                    showToast(R.string.sl_closeminview);
                    mDragFrameLayout.setVisibility(View.GONE);
                }

            }
        });
        slMoreSetSlipManager.setLineIdListener(new OnLineIdListener() {
            @Override
            public void onLineIdCheck(String lineId) {
                // Integer.parseInt throws NumberFormatException if lineId is not a plain decimal
                // number.
                switchLine(Integer.parseInt(lineId));
            }
        });
        mLiveDetailView.setOnLiveDetailListener(new SaleLiveDetailView.OnLiveDetailListener() {
            @Override
            public void onFullScreenClick() {
                fullScreenOrNot();

            }
        });


        mImChatSendView.setOnClassClickLitener(new SLChatSendView.OnClassClickListener() {
            @Override
            public void onClassClick() {
                // The dialog is built once on first use and shown again after that; it keeps the
                // product it was built with, even if product changes later.
                if (productListDialog == null)
                {
                    productListDialog =new CourseListDialog(SaleLiveMainActivity.this,product);
                }
                productListDialog.show();
            }
        });
        mViewTab.setOnHelperClickListener(new SLViewTab.OnHelperClickListener() {
            @Override
            public void onHelperClick() {
                goToHelp();
            }
        });
        tabSelectChooseView.setChooseListener(new ChooseListener() {
            @Override
            public void close() {
                closeAllChooseView(false);
            }

            @Override
            public void select(int type, int select) {
                // With no network nothing is sent and the choose view stays open.
                if (UIUtils.isNoNetWorkTip(mContext)) return;
                tabSelectChooseView.setVisibility(View.GONE);
                tabSelectShowView.setVisibility(View.VISIBLE);
                tabSelectShowView.setAllChooseViewType(type);
                String typeStr = ConvertUtil.getQuestionStrType(type);
                String selectstr = ConvertUtil.getQuestionSelectStrNum(type,select);
                // The answer goes to the live server first and is then saved to the chat cache as
                // a record of type 1.
                mLiveConnectClient.ClientInvokeVoteDecide(typeStr,
                        selectstr,mClassModule.getUserName());
                String data = ChatCache.getInstance().serializeRecord(1, selectstr);
                ChatCache.getInstance().save(data);
            }
        });
        tabSelectShowView.setChooseListener(new SLTabSelectShowView.OnChooseListener() {
            @Override
            public void onClose() {
                closeAllChooseView(true);
            }
        });
        mImChatSendView.setVoiceListener(new VoiceRecordListener() {
            @Override
            public void onStartRecord() {
                setCanRotation(false);
                mImChatShowView.scrollToBottom();
                mImChatShowView.stopPlayVoice();
            }

            @Override
            public void onStopRecord(long second, String seCondStr, String dataPath) {
                setCanRotation(true);
                // The voice message is added to the local chat list before it is sent, so it shows
                // up at once whatever the send result.
                ChatWebModle chatMessage = new ChatWebModle();
                chatMessage.setName(mClassModule.getNickName());
                chatMessage.setMsgSource(1);
                chatMessage.setTime(new Date().getTime());
                chatMessage.setType(0);
                chatMessage.setAccountType(0);
                chatMessage.setRecordData(new ChatWebModle.ChatRecordData(String.valueOf(second), dataPath, seCondStr));
                mImChatShowView.addChatMessage(chatMessage);
                sendImageOrRecord(second, seCondStr, dataPath);
            }

            @Override
            public void cancel() {
                setCanRotation(true);

            }

            @Override
            public void onTeacherStop() {

            }
        });

        switchLayoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch button ignores taps that come within 2000 ms of the previous one.
                if (ButtonUtils.isFastDoubleClick(2000))
                    return;
                if (isMainLayout()) {
                    switchLayout();
                } else {
                    switchFLayout();
                }
            }
        });
        mNetWorkUtils.setNetworkStateListener(new NetworkStateListener() {
            @Override
            public void onWifiNetwork() {
                // netWorkType values: 1 for wifi, 0 for mobile, -1 for disconnected.
                AppManager.netWorkType = 1;
                if(liveChatFragment != null)
                    liveChatFragment.setNetEnable(true);
                if(adManager != null)
                    adManager.setNetState(true);
                if (recommendView != null) {
                    recommendView.setNetState(true);
                }
                if (noticeFragment != null) {
                    noticeFragment.setNetState(true);
                }
                if (mImChatSendView != null) {
                    mImChatSendView.setNetState(true);
                }
                // Playback is restarted on any reconnect, before the free-user check that follows.
                doWsStartPlayThing();
                // For free-play users, two wifi events less than 1000 ms apart clear downTime and
                // return; the first event stores the time. For example, events at t=0 and t=400 ms
                // leave downTime null.
                if (StatusUtils.isFreePlayUser()){
                    if (downTime != null){
                        if (new Date(System.currentTimeMillis()).getTime() - downTime.getTime() < 1000){
                            downTime = null;
                            return;
                        }
                    }else{
                        downTime = new Date(System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onMobileNetwork() {
                AppManager.netWorkType = 0;
                if(liveChatFragment != null)
                    liveChatFragment.setNetEnable(true);
                if(adManager != null)
                    adManager.setNetState(true);
                if (recommendView != null) {
                    recommendView.setNetState(true);
                }
                if (noticeFragment != null) {
                    noticeFragment.setNetState(true);
                }
                if (mImChatSendView != null) {
                    mImChatSendView.setNetState(true);
                }
                doWsStartPlayThing();

            }



            @Override
            public void onDisconnect() {
                AppManager.netWorkType = -1;
                if(liveChatFragment != null)
                    liveChatFragment.setNetEnable(false);
                if (recommendView != null) {
                    recommendView.setNetState(false);
                }
                if(adManager != null)
                    adManager.setNetState(false);
                if (mImChatSendView != null) {
                    mImChatSendView.setNetState(false);
                }
                if (noticeFragment != null) {
                    noticeFragment.setNetState(false);
                }
                // An open question or answer view is closed with a toast, because an answer cannot
                // be sent while the network is down.
                if (tabSelectChooseView.getVisibility() == View.VISIBLE || tabSelectShowView.getVisibility() == View.VISIBLE) {
                    showToast(R.string.closequestion);
                    closeAllChooseView(true);
                }
                if (timerCount != null){
                    timerCount.hide();
                }

                // only treat it as a lost connection if the network is still down a second later
                mainUIHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (StatusUtils.isNetOk()) return;
                        showNoNetworkError();
                    }
                }, 1000);
            }
        });
        mGKReceiver.setOnGKReceiverListener(new GKReceiver.OnGKReceiverListener() {
            @Override
            public void onKickOutTypeListener() {
                showToast(R.string.loginother);
                finish();
            }


            @Override
            public void onNetWorkTypeListener(int wifyflow, boolean wifyFordFree) {
                // Stores the wifi-only settings from the broadcast; the rest is skipped until the
                // live has loaded.
                AppManager.getParamModule().setNetWorkType(wifyflow);
                AppManager.getParamModule().setOnlyWifyPlay(wifyFordFree);
                AppManager.netWorkType = 0;
                if (!isLoadGkSuccess()) return;
                // When free play is needed the mode is forced back to video and the tool button is
                // updated to match.
                if (StatusUtils.isNeedFreePlay()){
                    mIsOnlyPlayAudio = false;
                    mLiveToolsView.setAVSelect(false);
                }

            }

            @Override
            public void onResumeNotify() {
                getLineList();
            }
        });

        mBigLayoutView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                fullScreenOrNot();
            }

            @Override
            public void onClick() {
                // A single tap on the video hides the tool bar when it is showing and shows it
                // when it is hidden; a double tap toggles full screen.
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    changeStateBg();
                } else {
                    openToolBar();
                }
            }
        }));

        mLiveTopBar.setOnLiveTopBarListener(new SaleLiveTopBar.OnLiveTopBarListener() {
            @Override
            public void onLeftClick() {
                if (!isVerticalScreen){
                    exitFullScreen(true);
                }
                else
                {
                    finish();
                }
            }

            @Override
            public void onDanMuClick(boolean isSelect) {
                mBarrageisOpen = isSelect;
                if (mBarrageisOpen){
                    showToast(R.string.opendanmu);
                }else{
                    showToast(R.string.closedanmu);
                }
                openToolBar();
                if (!isSelect){
                    mBarrageView.clearBarrages();
                }
            }

            @Override
            public void onMoreClick() {
                openToolBar();
                // The more menu opens only while the live connection exists and is connected.
                if (mLiveConnectClient == null) {
                    return;
                }
                if (!mLiveConnectClient.isConnected()) {
                    return;
                }
                // In landscape the bars are hidden first and the menu opens from the side; in
                // portrait it opens as the vertical layout.
                if (!isVerticalScreen){
                    changeStateBg();
                    slMoreSetSlipManager.showMenu(false);
                }else {
                    slMoreSetSlipManager.showMenu(true);
                }
            }

            @Override
            public void assentsClick() {
                goToHelp();
            }
        });

        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    changeStateBg();
                } else {
                    openToolBar();
                }
            }
        });
        mWhiteBoardView.setOnWhiteBoardViewListener(new WhiteBoardView.OnWhiteBoardViewListener() {
            public void onPageClick() {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    changeStateBg();
                } else {
                    openToolBar();
                }
            }



            @Override
            public void onPageDoubleClick() {
                fullScreenOrNot();
            }

            @Override
            public void onPageIdGet(String pageId) {
                // Asks the live server for the shapes of the page the whiteboard just loaded; this
                // needs mLiveConnectClient to be set.
                mLiveConnectClient.ClientInvokeGetShapesRQFun(pageId);
            }
            @Override
            public void onImageSizeChange(int width, int height) {
            }

        });


        mLiveVideoView.setILiveViewListener(new SaleLiveVideoView.ILiveViewListener() {
            @Override
            public void onError(int i, String msg) {
                // Both error and success end a replay, so another AV switch is allowed again.
                isRePlaying = false;
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess() {
                isRePlaying  = false;
                audioPlayView.showAnim(false);
                handAppClickMedia();
            }
        });

        mImChatSendView.setOnSendListener(new KeyboardListener() {
            @Override
            public void onSendMsg(String msg) {
                if (UIUtils.isNoNetWorkTip(mContext))
                    return;
                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE))
                    return;
                // The chat connection is used when it is up; otherwise the message goes through
                // the live connection, and if both are missing it is dropped.
                if (mChatConnectClient != null && mChatConnectClient.isConnected()){
                    mChatConnectClient.ClientInvokeSend(msg,
                            AppManager.getUserProfile().getUserId(),
                            AppManager.getUserProfile().getName(),
                            AppManager.getUserProfile().getUserType(),
                            AppManager.getUserProfile().getAccountType());
                }
                else if (mLiveConnectClient != null)
                    mLiveConnectClient.ClientInvokeSend(msg, 0);
            }


            @Override
            public void onKeyboardShow(boolean show) {
                if (show)
                mImChatShowView.scrollToBottom();
            }

            public void onError(int code) {
                if (UIUtils.isNoNetWorkTip(mContext))
                    return;
                // Only SEND_MORE and SEND_NULL get a toast; other codes are ignored.
                if (code == ChatErrorCode.SEND_MORE)
                {
                    showToast(R.string.sendmoremsg);
                }
                else if (code == ChatErrorCode.SEND_NULL)
                {
                    showToast(R.string.sendnullmsg);
                }
            }
        });

        mLiveToolsView.setOnItemClickListener(new LiveToolsView.OnItemClickListener() {

            @Override
            public void onClickAVBtn() {
                if (!isPlayReady()) {
                    return;
                }
                if (UIUtils.isNoNetWorkTip(mContext))
                    return;
                if (UIUtils.isFreeUserOperSwitchAV(mContext)) return;
                if (StatusUtils.isAudioType(mLiveType)){
                    showToast(R.string.nosupportswitchvideo);
                    return;
                }
                // Free-play users cannot switch again while a replay is still running.
                if (StatusUtils.isFreePlayUser()  && isRePlaying){
                    showToast(R.string.switchMediaing);
                    return;
                }
                // The toast names the mode being switched to, so it is picked from the value
                // before it is flipped.
                if (!mIsOnlyPlayAudio){
                    showToast(R.string.switchaudiook);
                }else{
                    showToast(R.string.switchvideook);
                }
                mIsOnlyPlayAudio = !mIsOnlyPlayAudio;
                mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                processPlayAudioAndVideo();
            }

            @Override
            public void onClickLineBtn() {
                // The line picker is blocked while the chat input is visible or a choose window is
                // open.
                if (UIUtils.isVisable(mImChatSendView))
                    return;
                if (!isPlayReady()) {
                    return;
                }
                if (isChooseWindowOpen())
                    return;
                switchLineView();
            }



            @Override
            public void onClickChatBtn() {
                // Opening chat shows the input bar and selects tab 0, which also sets isChatShow
                // via onPageSelected.
                mImChatSendView.setVisibility(View.VISIBLE);
                mViewTab.selectTab(0);

            }

            @Override
            public void onClickEvalute() {
                showEvalueDialog();
            }



        });

        mPraiseView.setOnPariseClickListener(new PraiseView.OnPariseClickListener() {
            @Override
            public void onPariseClick() {
                if (UIUtils.isNoNetWorkTip(mContext))
                    return;
                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE))
                    return;
                if (StatusUtils.isOverClassLive(mLiveStatus)) {
                    showToast(R.string.cannotzanforover);
                    return;
                }
                if (teacherProfile == null) {
                    showToast(R.string.noTeacherNoPraise);
                    return;
                }
                // Sending a like needs a live connection; without one the tap does nothing.
                if (mLiveConnectClient != null)
                    mLiveConnectClient.ClientInvokeSendPraiseFun(teacherProfile.getWebId());
            }
        });
    }

}
