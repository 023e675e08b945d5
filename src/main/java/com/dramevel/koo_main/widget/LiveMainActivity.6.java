package com.dramevel.koo_main.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.log.DebugLog;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.lm_playerlayout.PlayerSmallLayout;
import com.dramevel.koo_common.lm_stateview.CallStateManager;
import com.dramevel.koo_common.timecountview.TimeCountView;
import com.dramevel.koo_core.codec.ClassIdCodec;
import com.dramevel.koo_core.codec.ParamCodec;
import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_core.util.screen.ScreenUtil;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.KooVersion;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.DragFrameLayout;
import com.dramevel.koo_main.view.LiveDetailView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.topbar.LiveTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.widget.Interface.RoomParams;

public class LiveMainActivity extends BaseActivity {
    private LiveVideoView mLiveVideoView;
    private BarrageView mBarrageView;
    private DragFrameLayout mDragFrameLayout;
    private WhiteBoardView mWhiteBoardView;
    private LiveTypeEnum mLiveType;
    private LiveStatusEnum mLiveStatus;
    private double mVideoScale;
    private double mWhiteboardScale;
    private int mCurLayout;
    private ContolerView mBigLayoutView;
    private RelativeLayout mMinlayoutView;
    private RelativeLayout bottomBlack;
    private LiveTopBar mLiveTopBar;
    private ImChatShowView mImChatShowView;
    private ImageView switchLayoutImageView;
    private ImageView showMinVideoImageView;
    private ImageView hidenMinVideoImageView;
    private LiveDetailView mLiveDetailView;
    private int mActivityStatus;

    private LiveVerServerHandler mVerServerHandler;

    private ClassModule mClassModule;
    private String curStreamName;
    private String mLiveVerStreamName;

    private boolean isReceverMsgForFullScreen;
    private boolean isFullScreen;

    private AdController adManager;

    private CallStateManager mediaStateManager;
    private PlayerSmallLayout lianmaiLayout;
    private TimeCountView timerCount;
    private boolean isHidenForNet;

    /**
     * Recomputes every view size from the current screen, orientation, layout mode and full-screen
     * flag; it must run again after any of these changes. A null bottomBlack means the views are
     * not bound yet, so nothing is touched.
     */
    private void updateLayout() {
        AppMethodBeat.i(33866);
        if (bottomBlack == null) {
            AppMethodBeat.o(33866);
            return;
        }

        bottomBlack.setVisibility(View.GONE);
        hidenMinVideoImageView.setVisibility(View.VISIBLE);

        int bigHeight = 0, bigWidth = 0, width = 0, height = 0;
        FrameLayout.LayoutParams minLayoutParams = null;
        LinearLayout.LayoutParams bigLayoutParmas = null;
        // Whiteboard mode puts the whiteboard in the big area and the video in the draggable small
        // window; the other mode puts the video in the big area and a fixed 4:3 small window on
        // top.
        if (isWBLayout()) {
            mWhiteBoardView.isShowPageNum(true);
            mWhiteBoardView.setScanScroll(true);
            // Portrait and not full screen: the big area spans the screen width and takes its
            // height from the whiteboard aspect ratio, e.g. width 1080 with scale 0.75 gives 810.
            if (isVerticalScreen && !getIsFullScreenState()) {// 竖屏小屏
                mLiveDetailView.updateLayout(true);
                mBarrageView.setVisibility(View.INVISIBLE);

                int screenWidth = ScreenUtil.getScreenWidth(this);
                int screenHeight = ScreenUtil.getScreenHeight(this);

                bigWidth = screenWidth;
                bigHeight = (int) (screenWidth * mWhiteboardScale);
                bigLayoutParmas = (LinearLayout.LayoutParams) mBigLayoutView
                        .getLayoutParams();

                bigLayoutParmas.width = bigWidth;
                bigLayoutParmas.height = bigHeight;
                mBigLayoutView.setLayoutParams(bigLayoutParmas);

                // The small video is one third of the screen width, with its height from the video
                // aspect ratio, e.g. 1080 / 3 = 360 wide and 360 * 0.75 = 270 high.
                mVideoScale = getVideoScale();
                width = screenWidth / 3;
                height = (int) (width * mVideoScale);

                minLayoutParams = (FrameLayout.LayoutParams) mMinlayoutView
                        .getLayoutParams();
                minLayoutParams.width = width;
                minLayoutParams.height = height;
                mMinlayoutView.setLayoutParams(minLayoutParams);
                // The drag bounds are updated before the margins are set, so the new position is
                // checked against the current screen size.
                mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);

                if (mLiveVideoView != null) {
                    mLiveVideoView.onWHChange(width, height);
                }

                RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout
                        .getLayoutParams();

                // Places the small window in the bottom-right corner of the big area, e.g. left
                // 1080 - 360 = 720 and top 810 - 270 = 540.
                dragLayoutParams.setMargins(screenWidth - width, bigHeight
                        - height, 0, 0);
                dragLayoutParams.width = width;
                dragLayoutParams.height = height;

                mDragFrameLayout.setLayoutParams(dragLayoutParams);

                // A window hidden because of the network stays hidden; only the layout code may
                // show it again.
                if (!isHidenForNet) {
                    mDragFrameLayout.setVisibility(View.VISIBLE);
                }
                showMinVideoImageView.setVisibility(View.GONE);
                hidenMinVideoImageView.setVisibility(View.GONE);

                // Messages that arrived while in full screen are only redrawn once the chat is
                // visible again in portrait, and the flag is always cleared here.
                if (isReceverMsgForFullScreen) {
                    mImChatShowView.refreshMessages();
                }
                isReceverMsgForFullScreen = false;

            } else {// 横屏或全屏
                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);

                int parentWidth = ScreenUtil.getScreenWidth(this);
                int parentHeight = ScreenUtil.getScreenHeight(this);

                bigWidth = parentWidth;
                bigHeight = parentHeight;
                bigLayoutParmas = (LinearLayout.LayoutParams) mBigLayoutView
                        .getLayoutParams();

                bigLayoutParmas.width = bigWidth;
                bigLayoutParmas.height = bigHeight;
                mBigLayoutView.setLayoutParams(bigLayoutParmas);

                // In landscape the small window is one fifth of the width, and one third in full
                // screen, e.g. 1920 / 5 = 384 against 1920 / 3 = 640.
                int scale = 5;
                if (getIsFullScreenState()) {// 全屏状态下，min显示大一些
                    scale = 3;
                    bottomBlack.setVisibility(View.VISIBLE);
                }
                mVideoScale = getVideoScale();
                width = parentWidth / scale;
                height = (int) (width * mVideoScale);

                minLayoutParams = (FrameLayout.LayoutParams) mMinlayoutView
                        .getLayoutParams();
                minLayoutParams.width = width;
                minLayoutParams.height = height;
                mMinlayoutView.setLayoutParams(minLayoutParams);
                mDragFrameLayout.updateCanDranPos(parentWidth, parentHeight);

                if (mLiveVideoView != null) {
                    mLiveVideoView.onWHChange(width, height);
                }

                RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout
                        .getLayoutParams();

                // Outside full screen the window keeps a 30 dp gap from the right edge; in full
                // screen it sits flush with the edge.
                int paddHight = ScreenUtil.dpToPx(this,
                        getIsFullScreenState() ? 0 : 30);
                dragLayoutParams.setMargins(parentWidth - width - paddHight,
                        bigHeight - height, 0, 0);
                dragLayoutParams.width = width;
                dragLayoutParams.height = height;
                mDragFrameLayout.setLayoutParams(dragLayoutParams);
            }
        } else {
            mWhiteBoardView.isShowPageNum(false);
            mWhiteBoardView.setScanScroll(false);
            if (isVerticalScreen) {
                mLiveDetailView.updateLayout(true);
                mBarrageView.setVisibility(View.INVISIBLE);

                mVideoScale = getVideoScale();
                int screenWidth = ScreenUtil.getScreenWidth(this);
                int screenHeight = ScreenUtil.getScreenHeight(this);

                bigWidth = screenWidth;
                // In video mode the big area's height comes from the video ratio, not the
                // whiteboard ratio.
                bigHeight = (int) (screenWidth * mVideoScale);
                bigLayoutParmas = (LinearLayout.LayoutParams) mBigLayoutView
                        .getLayoutParams();

                bigLayoutParmas.width = bigWidth;
                bigLayoutParmas.height = bigHeight;
                mBigLayoutView.setLayoutParams(bigLayoutParmas);

                // The small window here is always 4:3, e.g. 1080 / 3 = 360 gives 360 * 3 / 4 =
                // 270, whatever the video scale is.
                width = screenWidth / 3;
                //应该是4:3
                height = (int) ((width * 3) / 4.0);
                minLayoutParams = (FrameLayout.LayoutParams) mMinlayoutView
                        .getLayoutParams();
                minLayoutParams.width = width;
                minLayoutParams.height = height;
                mMinlayoutView.setLayoutParams(minLayoutParams);

                if (mLiveVideoView != null) {
                    //这里要最大化显示，不需要传最小化尺寸值
                    mLiveVideoView.onWHChange(bigWidth, bigHeight);
                }

                mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);
                RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout
                        .getLayoutParams();

                dragLayoutParams.setMargins(screenWidth - width, bigHeight
                        - height, 0, 0);
                dragLayoutParams.width = width;
                dragLayoutParams.height = height;

                mDragFrameLayout.setLayoutParams(dragLayoutParams);

                if (!isHidenForNet) {
                    mDragFrameLayout.setVisibility(View.VISIBLE);
                }
                showMinVideoImageView.setVisibility(View.GONE);
                hidenMinVideoImageView.setVisibility(View.GONE);

                if (isReceverMsgForFullScreen) {
                    mImChatShowView.refreshMessages();
                }
                isReceverMsgForFullScreen = false;

            } else {
                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);

                mVideoScale = getVideoScale();
                int screenWidth = ScreenUtil.getScreenWidth(this);
                int screenHeight = ScreenUtil.getScreenHeight(this);

                bigWidth = screenWidth;
                bigHeight = screenHeight;
                bigLayoutParmas = (LinearLayout.LayoutParams) mBigLayoutView
                        .getLayoutParams();

                bigLayoutParmas.width = bigWidth;
                bigLayoutParmas.height = bigHeight;
                mBigLayoutView.setLayoutParams(bigLayoutParmas);

                width = screenWidth / 5;
                // Landscape in video mode: the window is one fifth of the width at 4:3, e.g. 1920
                // / 5 = 384 by 288, with a fixed 30 dp right gap.
                height = (int) ((width * 3) / 4.0);
                minLayoutParams = (FrameLayout.LayoutParams) mMinlayoutView
                        .getLayoutParams();
                minLayoutParams.width = width;
                minLayoutParams.height = height;
                mMinlayoutView.setLayoutParams(minLayoutParams);

                if (mLiveVideoView != null) {
                    //这里要最大化显示，不需要传最小化尺寸值
                    mLiveVideoView.onWHChange(bigWidth, bigHeight);
                }

                mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);

                RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout
                        .getLayoutParams();

                dragLayoutParams.setMargins(screenWidth - width
                        - ScreenUtil.dpToPx(this, 30), bigHeight - height, 0, 0);
                dragLayoutParams.width = width;
                dragLayoutParams.height = height;

                mDragFrameLayout.setLayoutParams(dragLayoutParams);
            }
        }

        // The small window is set again from the live type after sizing, so a desk-share type
        // hides the drag window even if a branch above showed it.
        updateMinLayout();

        // The top bar is in portrait form only in portrait without full screen; full screen in
        // portrait uses the landscape form.
        if (isVerticalScreen && !getIsFullScreenState()) {
            mLiveTopBar.updateView(true);
        } else {
            mLiveTopBar.updateView(false);
        }

        if (adManager != null) {
            adManager.setPortrait(isVerticalScreen);
        }
        if (mediaStateManager != null) {
            mediaStateManager.setMediaVerMode(isVerticalScreen);
        }


        if (lianmaiLayout != null) {
            lianmaiLayout.setVer(isVerticalScreen);
        }

        if (timerCount != null) {
            timerCount.setRightAligned(isVerticalScreen);
        }

        updateQuestionView();
        AppMethodBeat.o(33866);
    }

    /**
     * Layout value 1 means whiteboard mode; any other value is taken as video mode.
     */
    private boolean isWBLayout() {
        return mCurLayout == 1;
    }

    /**
     * While isLuping() is true, full screen is always reported as off, whatever isFullScreen
     * holds.
     */
    private boolean getIsFullScreenState() {
        AppMethodBeat.i(33867);
        if (isLuping()) {
            AppMethodBeat.o(33867);
            return false;
        }
        boolean result = isFullScreen;
        AppMethodBeat.o(33867);
        return result;
    }

    /**
     * Video and audio rooms start in whiteboard mode with the small window; desk share hides the
     * small window and switches to video mode. Other types leave the layout as it is.
     */
    private void updateLayoutByLiveType() {
        AppMethodBeat.i(33868);
        if (StatusUtils.isVideoType(mLiveType)) {
            if (!isHidenForNet) {
                mDragFrameLayout.setVisibility(View.VISIBLE);
            }
            switchWBLayout();
        } else if (StatusUtils.isAudioType(mLiveType)) {
            if (!isHidenForNet) {
                mDragFrameLayout.setVisibility(View.VISIBLE);
            }
            switchWBLayout();
        } else if (StatusUtils.isShareDeskType(mLiveType)) {
            mDragFrameLayout.setVisibility(View.GONE);
            switchVideoLayout();
        }
        AppMethodBeat.o(33868);
    }

    // 更新小窗口的布局
    private void updateMinLayout() {
        AppMethodBeat.i(33869);
        if (StatusUtils.isVideoType(mLiveType)) {
            if (!isHidenForNet) {
                mDragFrameLayout.setVisibility(View.VISIBLE);
            }
            switchLayoutImageView.setVisibility(View.VISIBLE);
        } else if (StatusUtils.isAudioType(mLiveType)) {
            if (!isHidenForNet) {
                mDragFrameLayout.setVisibility(View.VISIBLE);
            }
            switchLayoutImageView.setVisibility(View.GONE);
        } else if (StatusUtils.isShareDeskType(mLiveType)) {
            mDragFrameLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(33869);
    }

    private void updateOrientationListener() {
        AppMethodBeat.i(33870);
        // A whiteboard ratio above 1.0 means a page taller than it is wide. Rotation is then
        // disabled, except for desk share, which always allows it.
        if (mWhiteboardScale > 1.0) {
            if (!StatusUtils.isShareDeskType(mLiveType)) {
                enableOrientationListener(false); // 禁止
            } else {
                enableOrientationListener(true);
            }

        } else {
            enableOrientationListener(true);
        }
        AppMethodBeat.o(33870);
    }

    // 获取直播间传递的参数
    private void initParams() throws Exception {
        AppMethodBeat.i(33871);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            RoomParams roomParams = (RoomParams) bundle
                    .getSerializable("RoomParams");
            if (roomParams != null) {
                try {
                    ParamModule paramModule = new ParamModule(
                            roomParams.isLocal, roomParams.makeUrl,
                            roomParams.isDebug, roomParams.url,
                            roomParams.isOnlyWifiPlay, roomParams.loaclPlayPath,
                            roomParams.customer, roomParams.classId,
                            roomParams.exparam, roomParams.playMode,
                            roomParams.sep, roomParams.evaluteObj,
                            roomParams.proDataInterval, roomParams.netWorkType,
                            roomParams.isForeEnter, roomParams.isSupportEvaluate, roomParams.p, roomParams.proObj, roomParams.appid);
                    // The param module and token are stored before p is checked, so they are
                    // already set even when the method throws for an empty p.
                    AppManager.setParamModule(paramModule);
                    AppManager.token = roomParams.token;
                    // Every field decoded below comes from p, so a null or empty p is rejected
                    // here. The catch below wraps this exception again, giving a doubled prefix in
                    // the message.
                    if (roomParams.p == null || roomParams.p.equals("")) {
                        Exception e = new Exception("room params error:p is null");
                        AppMethodBeat.o(33871);
                        throw e;
                    }

                    mClassModule = new ClassModule();
                    mClassModule.setWebId(ParamCodec
                            .decodeWebId(roomParams.p));
                    mClassModule.setClassId(ClassIdCodec
                            .decodeClassId(roomParams.classId));
                    mClassModule.setClassKey(ParamCodec.decodeClassKey(roomParams.p));
                    mClassModule.setUserName(ParamCodec
                            .decodeUserName(roomParams.p));

                    // When the sep value yields no nickname, the user name decoded from p is used
                    // instead.
                    mClassModule.setNickName(ConvertUtil.getUserName(roomParams.sep));
                    if (mClassModule.getNickName() == null) {
                        mClassModule.setNickName(mClassModule.getUserName());
                    }

                    mClassModule.setTimeStamp(ParamCodec
                            .decodeTimeStamp(roomParams.p));

                    mClassModule.setWebType(ParamCodec
                            .decodeWebType(roomParams.p));

                    // 更新用户的本地属性
                    AppManager.getUserProfile().setWebId(
                            ParamCodec.decodeWebId(roomParams.p));
                    AppManager.getUserProfile().setUserType(0);
                    AppManager.getUserProfile().setName(
                            ParamCodec.decodeUserName(roomParams.p));

                    // The key is five pipe-separated fields in a fixed order: class key, customer,
                    // time stamp, web id and the class id before decoding. Changing the order
                    // changes the key.
                    String encryKey = mClassModule.getClassKey() + "|"
                            + AppManager.getParamModule().getCustomer() + "|"
                            + mClassModule.getTimeStamp() + "|"
                            + mClassModule.getWebId() + "|" + roomParams.classId;
                    mClassModule.setEncryKey(encryKey);
                    AppManager.modulePermisionDic = StrUtils
                            .parseModulePermissions(roomParams.exparam);
                    // Logging runs last because it reads mClassModule and the param module set
                    // above.
                    printRoomLog();
                } catch (Exception e) {
                    Exception wrapped = new Exception("room params error:" + e.getMessage());
                    AppMethodBeat.o(33871);
                    throw wrapped;
                }
            }
        }
        AppMethodBeat.o(33871);
    }

    private void printRoomLog() {
        AppMethodBeat.i(33872);
        DebugLog.log("version:" + KooVersion.getFullVersion());
        DebugLog.log("classId:" + mClassModule.getClassId());
        DebugLog.log("username:" + mClassModule.getUserName());
        DebugLog.log("userType:" + mClassModule.getUserType());
        DebugLog.log("sep:" + AppManager.getParamModule().getSep());
        DebugLog.log("exp:" + AppManager.getParamModule().getExp());
        // In internal mode, the version and class id are also shown to the user as a toast.
        if (AppManager.getParamModule().isNeibu()) {
            showToast(KooVersion.getFullVersion() + " " + mClassModule.getClassId());
        }
        AppMethodBeat.o(33872);
    }

    /**
     * 启动直播代理服务
     */
    private void initLiverProxyServer() {
        AppMethodBeat.i(33873);
        mVerServerHandler = new LiveVerServerHandler();
        mVerServerHandler
                .setIServerHandlerListener(new LiveVerServerHandler.IServerHandlerListener() {

                    @Override
                    public void onHandlerOver() {
                        AppMethodBeat.i(33711);
                        LiveMainActivity.access$9800(LiveMainActivity.this);
                        AppMethodBeat.o(33711);
                    }

                    @Override
                    public void onHandlerError(int errorType,
                                               String errorMessage) {
                    }

                    @Override
                    public void onLastPlan() {
                        AppMethodBeat.i(33712);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                AppMethodBeat.i(33710);
                                AppManager.getUserProfile().setUserId(
                                        AppManager.getUserProfile().getWebId());
                                mLiveType = StatusUtils
                                        .getLiveType(3);
                                // The video view gets mLiveStatus before it is set to LIVING
                                // below, so it receives the earlier status.
                                mLiveVideoView.setLiveType(mLiveType);
                                mLiveVideoView.setLiveStatus(mLiveStatus);
                                mActivityStatus = 1;
                                mLiveStatus = LiveStatusEnum.LIVING;
                                LiveMainActivity.access$10100(LiveMainActivity.this);
                                // The full stream name from the handler is kept in
                                // mLiveVerStreamName, and curStreamName holds the form reduced by
                                // UrlUtils.getStreamName.
                                curStreamName = mVerServerHandler.getStreamName();
                                mLiveVerStreamName = curStreamName;
                                curStreamName = UrlUtils
                                        .getStreamName(curStreamName);
                                LiveMainActivity.access$10400(LiveMainActivity.this);
                                AppMethodBeat.o(33710);
                            }
                        });
                        AppMethodBeat.o(33712);
                    }
                });

        mVerServerHandler.initServer(mClassModule.getClassId());
        AppMethodBeat.o(33873);
    }

}
