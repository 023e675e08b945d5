package com.dramevel.koo_main.widget;
import android.os.Build;
import android.os.Handler;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.BarrageStyle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.koo_common.dialog.InteractDialog;
import com.dramevel.koo_common.noticemodule.ToastView;
import com.dramevel.koo_core.utils.StrUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.anim.PraisePlusOneAnim;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.fragment.files.FilesFragment;
import com.dramevel.koo_main.fragment.livechat.LiveChatFragment;
import com.dramevel.koo_main.handler.LiveServerHandler;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.UserProfile;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.LiveDetailView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.topbar.LiveTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.LiveConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.dramevel.log.DebugLog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description: 直播主界面
 */
public class LiveMainActivity extends BaseActivity {
	private AdController adManager;
	private AddrModule curAddrModule;
	private AddrModule curChatAddrModule;
	private String curStreamName;
	private FilesFragment filesFragment;
	private InteractDialog interactDialog;
	private LiveChatFragment liveChatFragment;
	private BarrageView mBarrageView;
	private ImChatShowView mImChatShowView;
	private LiveDetailView mLiveDetailView;
	private LiveStatusEnum mLiveStatus;
	private LiveTopBar mLiveTopBar;
	private LiveTypeEnum mLiveType;
	private LiveVideoView mLiveVideoView;
	private String mLocalIp;
	private PraisePlusOneAnim mPraisePlusOneAnim;
	private PraiseView mPraiseView;
	private LiveServerHandler mServerHandler;
	private WhiteBoardView mWhiteBoardView;
	private ToastView toastView;
	private ClassModule mClassModule;
	private LiveConnectClient mLiveConnectClient;
	private int mActivityStatus;
	private double mWhiteboardScale;
	/**
	 * 主线程回调用的Handler
	 */
	private Handler mainUIHandler;
	private boolean mBarrageisOpen;
	private String curPlayUrl;
	private String curMusicUrl;
	private int mainCurConnectIndex;
	private Boolean isDisableChat;
	private Boolean isForbidChat;
	private UserProfile teacherProfile;//当前主讲老师信息
	private boolean isOpenAudio;
	private boolean isActivityStop;
	private boolean isFirstConnect;
	private boolean isReceverMsgForFullScreen;
	private boolean isDestory;
	private double mWhiteboardScaleTemp;

	/**
	 * 建立连接
	 */
	private void startConnect() {
		// A status of 2 stops any new connection attempt; classEnter sets 1 once the room is
		// joined, so only some other path can block reconnects here.
		if (mActivityStatus == 2) {
			return;
		}
		// Each call takes the next proxy from the handler's list, so repeated calls after errors
		// rotate through the proxies; curAddrModule is set before the null check so the diagnostic
		// report shows "未连接" when none is left.
		AddrModule addr = mServerHandler.getProxyAddrListManager().getNextAddr();
		curAddrModule = addr;

		// No proxy left means no connection and no retry from here; the old client, if any, is
		// kept and not released.
		if (addr == null) {
			return;
		}
		// The previous client is released before a new one is built so two connections never feed
		// callbacks into this activity at once.
		if (mLiveConnectClient != null) {
			mLiveConnectClient.release();
		}
        // All room callbacks below are registered on this client; any view they touch
        // (mLiveDetailView, mWhiteBoardView, mImChatShowView, filesFragment, liveChatFragment)
        // must exist before connect() is called.
        mLiveConnectClient = LiveConnectClient.builder()
                .address(addr.getIp(), addr.getPort(), "roomproxy")
				.param("ClassID", mClassModule.getClassId())
				.param("UserDBID", mClassModule.getWebId())
				.param("UserType", mClassModule.getUserType())
				.param("ClientType", "3")
				.param("UserInfoEx", AppManager.getParamModule().getExp())
				.param("UserInfoSEx", AppManager.getParamModule().getSep())
				.param("UserInfo", mClassModule.getEncryKey())
				.param("UserName", mClassModule.getUserName())
				.encrypted(true)
                .connectMsg(new IConnectLiveMsg() {
                    @Override
                    public void userNum(int num) {
                        DebugLog.log("" + num);
                        mLiveDetailView.setUserNum(num);
                    }

                    @Override
                    public void userInfo(final String userId, final String iP) {
                        DebugLog.log(userId);
                        AppManager.getUserProfile().setUserId(userId);
                        mLocalIp = iP;
                        UserLiveReport.getInstance().setIp(iP);
                        ReportLogUtils.setIp(iP);
                        //执行签到
                        signIn();
                    }

                    @Override
                    public void roomInfo(final String roomInfo) {
                        DebugLog.log(roomInfo);
                        mLiveTopBar.setTitle(roomInfo);
                    }

                    @Override
                    public void userIn(final String liveId, final String userId, final String userName, final String userDbId
                            , final int streamStatus, final int accountType, int userType) {
                        // A stream status of 1 means the user is publishing, so the stream name is
                        // rebuilt from the user and live ids and playback starts; any other value
                        // stops playback.
                        if (streamStatus == 1) {
                            curStreamName = UrlUtils.GetStreamName(userId, liveId, "liveV", "");
                            startStreamPlay();
                        } else {
                            stopStreamPlay();
                        }
                        // Only a user of type 1 is recorded as the current teacher; userOut
                        // compares against this id to detect the teacher leaving.
                        if (userType == 1) {
                            teacherProfile = new UserProfile();
                            teacherProfile.setName(userName);
                            teacherProfile.setUserId(userId);
                            teacherProfile.setUserType(userType);
                            teacherProfile.setWebId(userDbId);
                        }
                    }

                    @Override
                    public void classEnter(int clsStatus, int classMediaType) {
                        isOpenAudio = false;
                        mWhiteBoardView.clearData();
                        mainCurConnectIndex = 0;
                        mLiveType = StatusUtils.getLiveType(classMediaType);
                        mLiveVideoView.setLiveType(mLiveType);
                        mLiveStatus = StatusUtils.getLiveStatus(clsStatus);
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mActivityStatus = 1;
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveLayout();
                        refreshLiveType();
                        refreshLiveStatus();
                        refreshEnterViews();
                        onClassEntered();
                    }

                    @Override
                    public void enableChat(boolean enable) {
                        // On a reconnect, a repeated value with no change only updates the flag;
                        // on the first connect, or when the value flips, a system chat line is
                        // added. isDisableChat must be non-null before the first call after a
                        // reconnect, or unboxing throws.
                        if (!isFirstConnect && isDisableChat.booleanValue() == !enable) {
                            isDisableChat = !enable;
                        } else {
                            isDisableChat = !enable;
                            String msg = isDisableChat.booleanValue()
                                    ? getString(R.string.closecaht)
                                    : getString(R.string.opancaht);
                            ChatWebModle chatWebModle = createSystemChatModle(msg);
                            mImChatShowView.addMessage(chatWebModle);
                        }
                        updateChatState();
                    }

                    @Override
                    public void showPage(String jumpPageId) {
                        DebugLog.log("aaaaaa showPage");
                        final String pageId = jumpPageId;
                        // Whiteboard actions are delayed by the player's delay so the page change
                        // lines up with the video the viewer is seeing, not with the server's real
                        // time. The same delay is used for shapes, laser pen and clears below.
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.jumpToAppointPage(pageId);
                            }
                        }, mLiveVideoView.getPlayDelayTime());

                    }

                    @Override
                    public void chatMsg(String nickName, String sendId, String type, String msg, int accountType, String userID) {
                        DebugLog.log("chatMsg...");
                        // Messages arriving in landscape or full screen set a flag so the chat
                        // view can show them as unread after returning.
                        if (!isVerticalScreen || isFullScreen()) {
                            isReceverMsgForFullScreen = true;
                        }
                        ChatWebModle chatWebModle = new ChatWebModle();
                        chatWebModle.setAccountType(accountType);
                        chatWebModle.setMsg(msg);
                        chatWebModle.setMsgSource(0);
                        // A message whose sender id matches either the web id or the user id of
                        // the local user is marked as the user's own (source 1).
                        if (sendId.equals(AppManager.getUserProfile().getWebId()) || sendId.equals(AppManager.getUserProfile().getUserId())) {
                            chatWebModle.setMsgSource(1);
                        }
                        chatWebModle.setName(nickName);
                        chatWebModle.setTime(0);
                        // type must be a numeric string; a non-numeric type throws
                        // NumberFormatException and the message is neither shown nor sent to the
                        // barrage.
                        chatWebModle.setType(Integer.parseInt(type));
                        mImChatShowView.addMessage(chatWebModle);
                        int msgType = Integer.parseInt(type);
                        //弹幕
                        if (!isVerticalScreen || isFullScreen()) {
                            if (mBarrageisOpen) {
                                // Types 1 and 2 and the user's own messages use the self barrage
                                // style; all others use the other style. Barrage only appears in
                                // landscape or full screen and when it is switched on.
                                if (msgType == 1 || msgType == 2 ||
                                        sendId.equals(AppManager.getUserProfile().getWebId()) || sendId.equals(AppManager.getUserProfile().getUserId())) {
                                    mBarrageView.addMessage(chatWebModle, BarrageStyle.SELF_STYLE);
                                } else {
                                    mBarrageView.addMessage(chatWebModle, BarrageStyle.OTHER_STYLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void chatHistoryMsg(String nickName, String sendId, String type, String msg, int accountType, String userID) {
                        // History is replayed only on the first connection so a reconnect does not
                        // add the same messages to the chat again.
                        if (isFirstConnect) {
                            chatMsg(nickName, sendId, type, msg, accountType, userID);
                        }
                    }

                    @Override
                    public void userKickedOut(final String userId, final String helperId) {
                        showToast(ConvertUtil.getStrByResId(mContext, R.string.kickout));
                        releaseResources();
                        finish();
                    }

                    @Override
                    public void userOut(final String userId) {
                        // Only the departure of the recorded teacher matters; other users leaving,
                        // or leaving before any teacher is known, are ignored.
                        if (teacherProfile == null || userId == null) {
                            return;
                        }
                        if (userId.equals(teacherProfile.getUserId())) {
                            teacherProfile = null;
                            stopStreamPlay();

                            if (StatusUtils.isClassLive(mLiveStatus)) {
                                showToast(R.string.teacher_out_inlining);
                            }
                            if (!isToastSuppressed()) {
                                toastView.dismiss();
                            }

                            clearInteraction();
                        }
                    }

                    @Override
                    public void shapeUpdate(final Map<String, Object> objMap) {
                        DebugLog.log("shapeUpdate...");
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.setPaintData(objMap);
                            }
                        }, mLiveVideoView.getPlayDelayTime());
                    }

                    @Override
                    public void loginblock(final String loginBlockReasonCode) {
                        String msg = "";
                        // Block codes 1 to 5 map to their messages; any other code shows an empty
                        // toast and still closes the screen.
                        if ("1".equals(loginBlockReasonCode)) {
                            msg = ConvertUtil.getStrByResId(mContext, R.string.loginerrkickout);
                        } else if ("2".equals(loginBlockReasonCode)) {
                            msg = ConvertUtil.getStrByResId(mContext, R.string.loginerrnopower);
                        } else if ("3".equals(loginBlockReasonCode)) {
                            msg = ConvertUtil.getStrByResId(mContext, R.string.loginerrmaxnum);
                        } else if ("4".equals(loginBlockReasonCode)) {
                            msg = ConvertUtil.getStrByResId(mContext, R.string.loginerrtourist);
                        } else if ("5".equals(loginBlockReasonCode)) {
                            msg = ConvertUtil.getStrByResId(mContext, R.string.loginerrtypeerr);
                        }
                        showToast(msg);
                        finish();
                    }

                    @Override
                    public void praseCount(String userId, String praseCount) {
                        if (mPraiseView != null) {
                            // praseCount must be a numeric string or parseInt throws.
                            mPraiseView.setPariseNum(Integer.parseInt(praseCount));
                        }
                    }

                    @Override
                    public void sendPraseRs(String praseRs) {
                        // A result of "0" means the praise was refused as too frequent; any other
                        // result plays the +1 animation.
                        if ("0".equals(praseRs)) {
                            showToast(R.string.sendzanfrequent);
                        } else {
                            if (mPraisePlusOneAnim != null) {
                                mPraisePlusOneAnim.playAnim();
                            }
                        }
                    }

                    @Override
                    public void playMusic(String musicName, String fileName, int type) {
                        // Type 1 starts background music unless the activity is stopped; the URL
                        // is kept in either case so it can be resumed later. Any other type stops
                        // it and clears the URL.
                        if (type == 1) {
                            if(!isActivityStop) {
                                mLiveVideoView.startPlayMusic(fileName);
                            }
                            curMusicUrl=fileName;
                        } else {
                            mLiveVideoView.stopPlayMusic();
                            curMusicUrl=null;
                        }
                    }

                    @Override
                    public void playAudioStatus(String userId, String userName, int showFlag, String liveId, int showMedia, int liveIdType) {
                        if (showMedia == 1) {
                            curStreamName = UrlUtils.GetStreamName(userId, liveId, "liveV", "");
                            startStreamPlay();
                        } else {
                            stopStreamPlay();
                        }
                    }

                    @Override
                    public void playAVMediaChange(String userId, String liveId) {
                        curStreamName = UrlUtils.GetStreamName(userId, liveId, "liveV", "");
                        switchStreamPlay();
                    }

                    @Override
                    public void playVideoStatus(String userId, String userName, int showFlag, String liveId, int showMedia, int liveidType) {

                    }

                    @Override
                    public void deleteDocs(final ArrayList<Object> docids) {
                    }

                    @Override
                    public void laserPenInfo(final Map<String, Object> paramMap) {
                        DebugLog.log("laserPenInfo");
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.setLaserPenData(paramMap);
                            }
                        }, mLiveVideoView.getPlayDelayTime());

                    }

                    @Override
                    public void clearShapes(final String pageid) {
                        DebugLog.log("clearShapes");
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.clearShapesFromPage(pageid);
                            }
                        }, mLiveVideoView.getPlayDelayTime());
                    }

                    @Override
                    public void updateDoc(Map<Object, Object> paramMap) {
                        DebugLog.log("updateDoc");
                    }

                    @Override
                    public void getDocsAll(ArrayList paramArrayList) {
                        DebugLog.log("getDocsAll");
                        mWhiteBoardView.setMainData(paramArrayList);
                    }

                    @Override
                    public void pageListForHasShapes(ArrayList<Object> paramArrayList) {
                    }

                    @Override
                    public void getShapesRS(ArrayList<Object> paramArrayList, String pageId) {
                        DebugLog.log("getShapesRS");
                        List<Map> mapList = new ArrayList<>();
                        // Each element is cast to Map; an element of another type throws
                        // ClassCastException and no shapes of the page are drawn.
                        for (int i = 0; i < paramArrayList.size(); i++) {
                            mapList.add((Map) paramArrayList.get(i));
                        }
                        mWhiteBoardView.setPaintDataList(mapList);
                    }

                    @Override
                    public void startQuestion(String questionInfo) {
                        // A starting question ends any co-host link: state 1 sends an end request,
                        // state 2 an approve request with the local web id, then the link state is
                        // reset before the question is shown. The web id must be numeric for
                        // Integer.valueOf.
                        interactDialog.dismiss();
                        if (mLianmaiState == 1) {
                            adManager.requestEndLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                            resetInteractState();
                            showToast(R.string.lianmai_teacher_cancel);
                        } else if (mLianmaiState == 2) {
                            adManager.requestApproveLianMai(Integer.valueOf(AppManager.getUserProfile().getWebId()));
                            resetInteractState();
                            showToast(R.string.lianmai_teacher_break);
                        }

                        refreshInteractViews();
                        handleQuestionStart(questionInfo);
                    }

                    @Override
                    public void stopQuestion(String questionInfo) {
                        if (!isToastSuppressed()) {
                            toastView.dismiss();
                        }
                        refreshInteractViews();
                        clearInteraction();
                    }

                    @Override
                    public void questionInfo(String questionInfo, String questionNum, String answerNum) {
                        handleQuestionInfo(questionInfo, questionNum, answerNum);
                    }

                    @Override
                    public void classMediaTypeChange(int showType) {
                        // A repeated media type with no change is ignored so the layout is not
                        // rebuilt.
                        if (mLiveType == StatusUtils.getLiveType(showType)) {
                            return;
                        }
                        // Desk sharing fixes the whiteboard scale at 0.75; other types restore the
                        // value kept in mWhiteboardScaleTemp.
                        if (StatusUtils.getLiveType(showType) == LiveTypeEnum.SHAREDESK) {
                            mWhiteboardScale = 0.75;
                        } else {
                            mWhiteboardScale = mWhiteboardScaleTemp;
                        }
                        mLiveType = StatusUtils.getLiveType(showType);
                        mLiveVideoView.setLiveType(mLiveType);
                        refreshLiveType();
                        refreshMediaTypeViews();
                        refreshLiveLayout();
                    }

                    @Override
                    public void classStatusPauseOrGoOnChange(int status) {
                        // Status 0 means the class resumes, which stops any break music; any other
                        // value pauses the class and resets the co-host state.
                        if (status == 0) {
                            mLiveStatus = LiveStatusEnum.LIVING;
                            if(mLiveVideoView!=null) {
                                mLiveVideoView.stopPlayMusic();
                            }
                            curMusicUrl=null;
                        } else {
                            mLiveStatus = LiveStatusEnum.PAUSE;
                            resetInteractState();
                        }
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveStatus();
                        updateMediaControls();
                    }

                    @Override
                    public void startClass() {
                        mLiveStatus = LiveStatusEnum.LIVING;
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveStatus();
                        updateMediaControls();
                        if(mLiveVideoView!=null) {
                            mLiveVideoView.stopPlayMusic();
                        }
                        curMusicUrl=null;
                    }

                    @Override
                    public void endClass() {
                        mLiveStatus = LiveStatusEnum.OVER;
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        refreshLiveStatus();
                        updateMediaControls();
                        handleClassOver();
                        resetInteractState();
                        onClassEnded();
                    }

                    @Override
                    public void openDeskShare(String userId) {
                        // The desk share stream name is derived from the user id alone; it is
                        // stored even while linked (state 2) so it can be played later, but
                        // playback is not started then.
                        curStreamName = userId;
                        curStreamName = UrlUtils.getStreamName(curStreamName);
                        if (mLianmaiState == 2) {
                            return;
                        }
                        startStreamPlay();
                    }

                    @Override
                    public void closeDeskShare() {
                        stopStreamPlay();
                    }

                    @Override
                    public void disableOneChat(final int isDisable) {
                        //0 允许，其他 禁言
                        String msg = "";
                        if (isDisable == 0) {//允许
                            if (isFirstConnect || isForbidChat) {
                                msg = getString(R.string.chatopen);
                            }
                            isForbidChat = false;
                        } else {//不允许
                            if (isFirstConnect || !isForbidChat) {
                                msg = getString(R.string.chatclose);
                            }
                            isForbidChat = true;
                        }
                        if (!StrUtils.isEmpty(msg)) {
                            ChatWebModle chatWebModle = createSystemChatModle(msg);
                            mImChatShowView.addMessage(chatWebModle);
                        }
                        refreshInteractViews();
                        updateChatState();
                    }

                    @Override
                    public void loginOutByOhter() {
                        showToast(R.string.loginother);
                        releaseResources();
                        finish();
                    }

                    @Override
                    public void publishNotice(String noticeId, String noticeType, String contentText, String url) {
                        if("1".equals(noticeType)) {
                            liveChatFragment.showPublicNotice( contentText);
                        }else{
                            liveChatFragment.hidenPublicNotice( );
                        }

                    }

                    @Override
                    public void wbAddPage(int pageMode) {

                        DebugLog.log("wbAddPage");
                        mWhiteBoardView.addPageWhite(pageMode+"");
                    }
                    @Override
                    public void userAllNum(int lurk, int active) {
                        // The shown count is the sum of inactive and active users, for example 30
                        // lurk and 12 active show 42.
                        mLiveDetailView.setUserNum(lurk+active);
                    }

                    @Override
                    public void userIdType(int userIdType) {
                        AppManager.getUserProfile().setAccountType(userIdType);
                    }

                    @Override
                    public void userBaseInfo(double time ) {

						// Builds the diagnostic reply for the server: client tag, proxy and chat
						// addresses ("未连接" when not connected), current play URL, device model and
						// OS release.
						String info = "";
						info=info+"android vVMain2019011401\n";
						if(curAddrModule!=null){
							info=info+"Proxy:"+curAddrModule.getAddress()+"\n";
						}else{
							info=info+"Proxy:"+"未连接"+"\n";
						}
						if(curChatAddrModule!=null){
							info=info+"chat:"+curChatAddrModule.getAddress()+"\n";
						}else{
							info=info+"chat:"+"未连接"+"\n";
						}
						info=info+"media:"+curPlayUrl+"\n";
						info=info+"phone type:"+Build.MODEL+"\n";
						info=info+"system type:"+Build.VERSION.RELEASE+"\n";
                        mLiveConnectClient.ClientInvokeNotifyUserBaseInfoRs(time,info);
                    }

                    @Override
                    public void beiginTime(long arg0) {

                    }
                    @Override
                    public void sysTime(long arg0) {

                    }
					@Override
					public void openVoiceBc() {
						// The system message is added only when the state changes, so repeated
						// open or close notices stay silent.
						if(!isOpenAudio) {
							String msg = getString(R.string.opanvoicechat);
							ChatWebModle chatWebModle = createSystemChatModle(msg);
							mImChatShowView.addMessage(chatWebModle);
						}
						isOpenAudio = true;
						updateChatState();
					}
					@Override
					public void closeVoiceBc() {
						if(isOpenAudio) {
							String msg = getString(R.string.closevoicechat);
							ChatWebModle chatWebModle = createSystemChatModle(msg);
							mImChatShowView.addMessage(chatWebModle);
						}
						isOpenAudio = false;
						updateChatState();
					}

					@Override
					public void fileAttachList(ArrayList attachList) {
						filesFragment.listFiles(attachList);
					}

					@Override
					public void addAttachList(String name, String file, String fileId, String urlList) {
						filesFragment.addFile(name,file,fileId,urlList);
					}

					@Override
					public void delAttachList(String fileId) {
						filesFragment.delFile(fileId);
					}
                }).error(new IConnectError() {
            @Override
            public void onError(int code, String msg) {
				// Errors that arrive after the activity is destroyed are dropped so no retry or UI
				// work runs on a dead screen.
				if (isDestory) {
					return;
				}
				// Error callbacks may come off the main thread, so UI work is posted to
				// mainUIHandler.
				mainUIHandler.post(new Runnable() {
					@Override
					public void run() {
						resetInteractState();
					}
				});
				// Beyond 100000 counted attempts the screen closes instead of retrying; the
				// counter is reset first.
				if(mainCurConnectIndex>100000){
					mainCurConnectIndex=0;
					mainUIHandler.post(new Runnable() {
						@Override
						public void run() {
							LiveMainActivity.this.finish();
						}
					});
				}else{
					mainUIHandler.post(new Runnable() {
						@Override
						public void run() {
							// The network warning appears only when the counter is exactly 2, and
							// only when the network itself is up, so a plain offline state does
							// not show it.
							if(mainCurConnectIndex==2){
								if(StatusUtils.isNetOk()){
									showToast(R.string.netexception);
								}
							}
						}
					});
					// retryConnect runs on the calling thread, not through the handler.
					retryConnect();
				}
            }
        }).failure(new IConnectFailure() {
            @Override
            public void onFailure() {
				// A failure resets the co-host state but, unlike onError, starts no retry.
				resetInteractState();
            }
        })
                .build();
        mLiveConnectClient.connect();
	}
}
