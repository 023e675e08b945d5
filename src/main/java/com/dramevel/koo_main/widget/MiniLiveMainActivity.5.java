package com.dramevel.koo_main.widget;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.talrebex.jmedia.laifeng.ui.CameraLivingView;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.overlapview.OverLapLayoutView;
import com.dramevel.koo_core.parser.ClassIdParser;
import com.dramevel.koo_core.parser.ParamParser;
import com.dramevel.koo_core.utils.StrUtils;
import com.dramevel.koo_core.utils.screen.ScreenUtil;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.KooVersion;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.handler.ChatServerHandler;
import com.dramevel.koo_main.handler.MiniLiveServerHandler;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.view.AudioView;
import com.dramevel.koo_main.view.DragFrameLayout;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.MiniLiveDetailView;
import com.dramevel.koo_main.view.topbar.MiniLiveTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.log.DebugLog;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.widget.Interface.RoomParams;

public class MiniLiveMainActivity extends BaseActivity {

    private MiniLiveServerHandler mServerHandler;
    private MiniLiveTopBar mLiveTopBar;

    private LiveVideoView mLiveVideoView;
    private WhiteBoardView mWhiteBoardView;
    private AudioView audioView;
    private RelativeLayout hide_wb_view;
    private RelativeLayout hiden_teacher_view;
    private ContolerView mBigLayoutView;
    private ImageView showMinVideoImageView, hidenMinVideoImageView;
    private DragFrameLayout mDragFrameLayout;
    private RelativeLayout mMinlayoutView;
    private ImChatShowView mImChatShowView;
    private RelativeLayout hiden_student_view;
    private BarrageView mBarrageView;
    private MiniLiveDetailView mLiveDetailView;
    private RelativeLayout bottomBlack;
    private int mCurLayout;//1是ppt显示在大窗口,2是分享屏幕教师端
    private ClassModule mClassModule;
    private CameraLivingView cameraLivingView;
    private OverLapLayoutView overLapLayoutView;
    private double mVideoScale;
    private double mWhiteboardScale;
    private LiveTypeEnum mLiveType;
    private boolean isFullScreen; //是否是全屏
    private boolean isReceverMsgForFullScreen; //收到新消息 是否是全屏模式下
    private ChatServerHandler mChatServerHandler;

    /**
     * Resizes the big and small windows for the current layout, orientation and full-screen state.
     * Returns at once while bottomBlack is still null, before the views are bound.
     */
    private void updateLayout() {
        // Each AppMethodBeat.i has a matching o with the same id on every return path, including
        // early returns and throws.
        AppMethodBeat.i(34178);
        if (null == bottomBlack) {
            AppMethodBeat.o(34178);
            return;
        }
        bottomBlack.setVisibility(View.GONE);
        hidenMinVideoImageView.setVisibility(View.VISIBLE);
        // Whiteboard-big branch: the small window shows teacher video, so its height uses
        // mVideoScale. In the video-big branch below, the scales swap and the small window uses
        // mWhiteboardScale.
        if (isWBLayout()) {
            mWhiteBoardView.setScanScroll(true);
            if (isVerticalScreen && !isFullScreen) {
                mLiveDetailView.updateLayout(true);
                mBarrageView.setVisibility(View.INVISIBLE);
                int width = ScreenUtil.getScreenWidth(this);
                int height = ScreenUtil.getScreenHeight(this);
                // Portrait big-area height is width times the whiteboard height/width ratio, e.g.
                // 1080 * 0.75 = 810.
                int bigheight = (int) (width * mWhiteboardScale);//竖屏比例
                LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                linearLayout.width = width;
                linearLayout.height = bigheight;
                mBigLayoutView.setLayoutParams(linearLayout);
                mVideoScale = getVideoScale();
                // In portrait the small window is a third of the screen width, e.g. 1080 / 3 = 360
                // wide and 360 * 0.75 = 270 high.
                int minWidth = width / 3;
                int minHeight = (int) (minWidth * mVideoScale);
                FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                frameLayout.width = minWidth;
                frameLayout.height = minHeight;
                mMinlayoutView.setLayoutParams(frameLayout);
                mDragFrameLayout.updateCanDranPos(width, height);
                if (null != mLiveVideoView) {
                    mLiveVideoView.onWHChange(minWidth, minHeight);
                }
                setAudioViewRightCenterPos(audioView, width, bigheight);
                RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                // These margins pin the small window to the bottom-right corner of the big area,
                // e.g. (1080 - 360, 810 - 270) = (720, 540).
                layParams.setMargins(width - minWidth, bigheight - minHeight, 0, 0);
                layParams.width = minWidth;
                layParams.height = minHeight;
                mDragFrameLayout.setLayoutParams(layParams);
                showMinVideoImageView.setVisibility(View.GONE);
                hidenMinVideoImageView.setVisibility(View.GONE);
                // Messages that arrived in full screen are redrawn once the portrait layout
                // returns, and the flag is always cleared here.
                if (isReceverMsgForFullScreen) {
                    mImChatShowView.refreshMessages();
                }
                isReceverMsgForFullScreen = false;
            } else {
                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);

                int width = ScreenUtil.getScreenWidth(this);
                int height = ScreenUtil.getScreenHeight(this);
                LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                linearLayout.width = width;
                linearLayout.height = height;
                mBigLayoutView.setLayoutParams(linearLayout);
                // In landscape the small window is a fifth of the width, or a quarter in full
                // screen, e.g. 1920 / 5 = 384 (288 high) or 1920 / 4 = 480 (360 high).
                int i = 5;
                if (isFullScreen) {//横屏全屏 4等分
                    bottomBlack.setVisibility(View.VISIBLE);
                    i = 4;
                } else {//横屏不是全屏
                    i = 5;
                }
                mVideoScale = getVideoScale();
                int minWidth = width / i;
                int minHeight = (int) (minWidth * mVideoScale);
                FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                frameLayout.width = minWidth;
                frameLayout.height = minHeight;
                mMinlayoutView.setLayoutParams(frameLayout);
                mDragFrameLayout.updateCanDranPos(width, height);
                if (null != mLiveVideoView) {
                    mLiveVideoView.onWHChange(minWidth, minHeight);
                }
                RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                layParams.setMargins(width - minWidth, height - minHeight, 0, 0);
                layParams.width = minWidth;
                layParams.height = minHeight;
                mDragFrameLayout.setLayoutParams(layParams);
            }
        } else {//大窗口是视频 ====================================================================================================分割线
            mWhiteBoardView.setScanScroll(false);
            if (isVerticalScreen) {//PPT小窗口 竖屏
                mLiveDetailView.updateLayout(true);
                mBarrageView.setVisibility(View.INVISIBLE);
                mVideoScale = getVideoScale();
                int width = ScreenUtil.getScreenWidth(this);
                int height = ScreenUtil.getScreenHeight(this);
                int bigheight = (int) (width * mVideoScale);//竖屏比例
                LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                linearLayout.width = width;
                linearLayout.height = bigheight;
                mBigLayoutView.setLayoutParams(linearLayout);
                int minWidth = width / 3;
                int minHeight = (int) (minWidth * mWhiteboardScale);
                FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                frameLayout.width = minWidth;
                frameLayout.height = minHeight;// 实际比例
                mMinlayoutView.setLayoutParams(frameLayout);
                if (null != mLiveVideoView) {
                    // When video is the big window, the video view gets the big-area size, not the
                    // small-window size.
                    mLiveVideoView.onWHChange(width, bigheight);
                }
                mDragFrameLayout.updateCanDranPos(width, height);
                setAudioViewRightCenterPos(audioView, width, bigheight);

                RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                layParams.setMargins(width - minWidth, bigheight - minHeight, 0, 0);
                layParams.width = minWidth;
                layParams.height = minHeight;
                mDragFrameLayout.setLayoutParams(layParams);
                showMinVideoImageView.setVisibility(View.GONE);
                hidenMinVideoImageView.setVisibility(View.GONE);
                if (isReceverMsgForFullScreen) {
                    mImChatShowView.refreshMessages();
                }
                isReceverMsgForFullScreen = false;
            } else {//大窗口是视频 小窗口是PPT横屏 或 大窗口视频 横屏
                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);
                mVideoScale = getVideoScale();
                int width = ScreenUtil.getScreenWidth(this);
                int height = ScreenUtil.getScreenHeight(this);
                LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                linearLayout.width = width;
                linearLayout.height = height;
                mBigLayoutView.setLayoutParams(linearLayout);
                int minWidth = width / 5;
                int minHeight = (int) (minWidth * mWhiteboardScale);
                FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                frameLayout.width = minWidth;
                frameLayout.height = minHeight;// 实际比例
                mMinlayoutView.setLayoutParams(frameLayout);
                if (null != mLiveVideoView) {
                    mLiveVideoView.onWHChange(width, height);
                }
                mDragFrameLayout.updateCanDranPos(width, height);
                RelativeLayout.LayoutParams layParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                layParams.setMargins(width - minWidth, height - minHeight, 0, 0);
                layParams.width = minWidth;
                layParams.height = minHeight;
                mDragFrameLayout.setLayoutParams(layParams);
            }
        }

        // Runs after both branches, so the small window state follows the sizes set above.
        updateMinLayout();//更改小窗口的状态

        // The top bar uses its portrait form only when the screen is vertical and not in full
        // screen, matching the first branch condition.
        if (isVerticalScreen && !isFullScreen) {
            mLiveTopBar.updateView(true);
        } else {
            mLiveTopBar.updateView(false);
        }
        AppMethodBeat.o(34178);
    }

    private boolean isWBLayout() {
        return mCurLayout == 1;
    }

    /**
     * Always returns 0.75 and also stores it in mVideoScale, so video is treated as 4:3
     * (height/width).
     */
    private double getVideoScale() {
        mVideoScale = 0.75;
        return mVideoScale;
    }

    /**
     * Video and audio rooms put the whiteboard in the big window. Share-desk rooms put the teacher
     * video there. Any other type changes no layout and only refreshes the whiteboard.
     */
    private void updateLayoutByLiveType() {
        AppMethodBeat.i(34179);
        audioView.setVisibility(View.INVISIBLE);
        if (StatusUtils.isVideoType(mLiveType)) {
            switchWBLayout();
            mCurLayout = 1;
            switchToBigPPT();
        } else if (StatusUtils.isAudioType(mLiveType)) {
            // Audio rooms set the overlap state to 1 before switching. Video rooms leave it
            // unchanged.
            overLapLayoutView.setOverLapState(1);
            switchWBLayout();
            mCurLayout = 1;
            switchToBigPPT();
        } else if (StatusUtils.isShareDeskType(mLiveType)) {
            switchVideoLayout();
            mCurLayout = 2;
            switchToBigTeacherVideo();
        }
        updateWBView();
        AppMethodBeat.o(34179);
    }

    /**
     * 切换大窗口显示老师视频
     */
    private void switchToBigTeacherVideo() {
        AppMethodBeat.i(34180);
        // Container type 2 clears both hidden holders, resets the overlap to state 0 and puts the
        // student back in it. Type 1 does nothing, since the teacher video is already big. Any
        // other type only clears the teacher holder and uses overlap state 1.
        if (2 == getBigContainerType()) {
            hiden_teacher_view.removeAllViews();
            hiden_student_view.removeAllViews();
            mBigLayoutView.removeAllViews();
            overLapLayoutView.setOverLapState(0);
            addStudentToOverLap();
            mBigLayoutView.addView(mLiveVideoView);
            mBigLayoutView.addView(mLiveDetailView);
            mCurLayout = 2;
            updateWBView();
            updateLayout();
        } else if (1 != getBigContainerType()) {
            hiden_teacher_view.removeAllViews();
            if (getBigContainerType() == 0) {
                mBigLayoutView.getChildAt(0);
                mBigLayoutView.removeAllViews();
            } else {
                mBigLayoutView.removeAllViews();
            }
            overLapLayoutView.setOverLapState(1);
            mBigLayoutView.addView(mLiveVideoView);
            mBigLayoutView.addView(mLiveDetailView);
            mCurLayout = 2;
            updateWBView();
            updateLayout();
        }
        AppMethodBeat.o(34180);
    }

    /**
     * 切换大窗口显示PPT不是视频
     */
    private void switchToBigPPT() {
        AppMethodBeat.i(34181);
        // Does nothing when type 0 is already shown in the big window.
        if (getBigContainerType() != 0) {
            // The type is read once before the container is emptied, because the branch below
            // depends on what was showing.
            int bigContainerType = getBigContainerType();
            mBigLayoutView.removeAllViews();
            hide_wb_view.removeAllViews();
            overLapLayoutView.setOverLapState(0);
            mBigLayoutView.addView(mWhiteBoardView);
            mBigLayoutView.addView(mLiveDetailView);
            // Type 1 moves the teacher video into the overlap. Any other type moves the camera
            // view into overlap slot 2. setZOrderMediaOverlay keeps the video surface drawn above
            // the whiteboard.
            if (bigContainerType == 1) {//老师
                mLiveVideoView.setZOrderMediaOverlay(true); //video置于最上层
                overLapLayoutView.addOverLapView(mLiveVideoView, bigContainerType);
            } else {
                cameraLivingView.setZOrderMediaOverlay(true); //video置于最上层
                overLapLayoutView.addOverLapView(cameraLivingView, 2);
            }
            mCurLayout = 1;
            updateWBView();
            updateLayout();
            // Whiteboard data is reloaded after the view is re-added to the big container.
            reloadWBImageData();//重新加载一遍数据
        }
        AppMethodBeat.o(34181);
    }


    private void updateMinLayout() {
        AppMethodBeat.i(34182);
        if (StatusUtils.isVideoType(mLiveType)) {

        } else if (StatusUtils.isAudioType(mLiveType)) {

        } else if (StatusUtils.isShareDeskType(mLiveType)) {

        }
        AppMethodBeat.o(34182);
    }

    private void updateOrientationListener() {
        AppMethodBeat.i(34183);
        if (mWhiteboardScale > 1) {
            if (!StatusUtils.isShareDeskType(mLiveType)) {
                enableOrientationListener(false);
            } else {
                enableOrientationListener(false);
            }
        } else {
            enableOrientationListener(false);
        }
        AppMethodBeat.o(34183);
    }

    /**
     * Returns without building mClassModule when the intent has no extras or no RoomParams. Code
     * that reads mClassModule afterwards depends on it being set here.
     */
    private void initParams() throws Exception {
        AppMethodBeat.i(34184);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            RoomParams mRoomParams = (RoomParams) bundle.getSerializable("RoomParams");
            if (mRoomParams != null) {
                try {
                    //房间初始化
                    AppManager.setParamModule(new ParamModule(mRoomParams.isLocal, mRoomParams.makeUrl,
                            mRoomParams.isDebug, mRoomParams.url,
                            mRoomParams.isOnlyWifiPlay, mRoomParams.loaclPlayPath,
                            mRoomParams.customer, mRoomParams.classId, mRoomParams.exparam, mRoomParams.playMode,
                            mRoomParams.sep, mRoomParams.evaluteObj,
                            mRoomParams.proDataInterval, 0, mRoomParams.isForeEnter, mRoomParams.isSupportEvaluate, mRoomParams.p, mRoomParams.proObj, mRoomParams.appid));

                    AppManager.token = mRoomParams.token;

                    // A null or empty p throws here. Because this is inside the try, the catch
                    // below wraps it again, so the message carries the "room params error:" prefix
                    // twice.
                    if (mRoomParams.p == null || mRoomParams.p.equals("")) {
                        Exception exception = new Exception("room params error:p is null");
                        AppMethodBeat.o(34184);
                        throw exception;
                    }
                    mClassModule = new ClassModule();
                    mClassModule.setWebId(ParamParser.getWebId(mRoomParams.p));
                    mClassModule.setClassId(ClassIdParser.parse(mRoomParams.classId));
                    mClassModule.setClassKey(ParamParser.getClassKey(mRoomParams.p));
                    mClassModule.setUserName(ParamParser.getUserName(mRoomParams.p));
                    mClassModule.setTimeStamp(ParamParser.getTimeStamp(mRoomParams.p));
                    mClassModule.setWebType(ParamParser.getWebType(mRoomParams.p));
                    AppManager.getUserProfile().setWebId(ParamParser.getWebId(mRoomParams.p));
                    AppManager.getUserProfile().setUserType(0);
                    AppManager.getUserProfile().setName(ParamParser.getUserName(mRoomParams.p));
                    // The key is classKey|customer|timeStamp|webId|classId in this order. It uses
                    // the raw classId string, not the parsed one. It needs the param module set
                    // above.
                    String encryStr = mClassModule.getClassKey() + "|" + AppManager.getParamModule().getCustomer() + "|" + mClassModule.getTimeStamp() + "|" + mClassModule.getWebId() + "|" + mRoomParams.classId;
                    mClassModule.setEncryKey(encryStr);
                    AppManager.modulePermisionDic = StrUtils.parsePermissionDic(mRoomParams.exparam);
                    printRoomLog();
                } catch (Exception e) {
                    Exception exception = new Exception("room params error:" + e.getMessage());
                    AppMethodBeat.o(34184);
                    throw exception;
                }
            }
        }
        AppMethodBeat.o(34184);
    }

    private void printRoomLog() {
        AppMethodBeat.i(34185);
        DebugLog.log("version:" + KooVersion.getFullVersion());
        DebugLog.log("classId:" + mClassModule.getClassId());
        DebugLog.log("username:" + mClassModule.getUserName());
        DebugLog.log("userType:" + mClassModule.getUserType());
        // The key and p values are masked and never written to the log.
        DebugLog.log("key:***");
        DebugLog.log("p:***");
        DebugLog.log("sep:" + AppManager.getParamModule().getSep());
        DebugLog.log("exp:" + AppManager.getParamModule().getExp());
        // The version and class id are shown as a toast only when the param module reports
        // isNeibu.
        if (AppManager.getParamModule().isNeibu()) {
            showToast(KooVersion.getFullVersion() + " " + mClassModule.getClassId());
        }
        AppMethodBeat.o(34185);
    }

    private void initProxyServer() {
        AppMethodBeat.i(34186);
        mServerHandler = new MiniLiveServerHandler();
        mServerHandler.setIServerHandlerListener(new MiniLiveServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                AppMethodBeat.i(34024);
                MiniLiveMainActivity.access$7600(MiniLiveMainActivity.this);
                MiniLiveMainActivity.access$7700(MiniLiveMainActivity.this);
                AppMethodBeat.o(34024);
            }

            @Override
            public void onAllMgTestSpeedOver() {
                AppMethodBeat.i(34025);
                MiniLiveMainActivity.access$1200(MiniLiveMainActivity.this);
                AppMethodBeat.o(34025);
            }

            @Override
            public void onHandlerError(int code, String msg) {
                AppMethodBeat.i(34026);
                DebugLog.log(msg);
                AppMethodBeat.o(34026);
            }
        });
        // Needs mClassModule from initParams, because the server is started with its parsed class
        // id.
        mServerHandler.initServer(mClassModule.getClassId());
        AppMethodBeat.o(34186);
    }

    private void initChatServer() {
        AppMethodBeat.i(34187);
        mChatServerHandler = new ChatServerHandler();
        mChatServerHandler.setIServerHandlerListener(new ChatServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerError(int code, String msg) {
                AppMethodBeat.i(34027);
                DebugLog.log(msg);
                AppMethodBeat.o(34027);
            }

            @Override
            public void onHandlerOver() {

            }
        });
        // The chat server is started with the class id from the param module, not from
        // mClassModule.
        mChatServerHandler.initServer(AppManager.getParamModule().getClassid());
        AppMethodBeat.o(34187);
    }

}
