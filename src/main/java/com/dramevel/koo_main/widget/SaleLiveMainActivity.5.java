package com.dramevel.koo_main.widget;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.gkandroidsdkad.core.AdController;
import com.dramevel.koo_common.courserecommendation.RecommendView;
import com.dramevel.koo_common.floatheartview.FloatHeartLayout;
import com.dramevel.koo_common.sl_audioanimview.AudioAnimView;
import com.dramevel.koo_common.sl_playcontrol.SLPlayControlView;
import com.dramevel.koo_common.sl_sideslipview.SlipManager;
import com.dramevel.koo_common.timecountview.TimeCountView;
import com.dramevel.koo_common.topbar.SaleLiveTopBar;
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
import com.dramevel.koo_main.view.SLDragFrameLayout;
import com.dramevel.koo_main.view.SaleLiveDetailView;
import com.dramevel.koo_main.view.SaleLiveVideoView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.log.DebugLog;
import com.dramevel.salelivechat.barrage.SLBarrageView;
import com.dramevel.salelivechat.ui.SLChatShowView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.widget.Interface.RoomParams;

/**
 * 直播主页面
 */
public class SaleLiveMainActivity extends BaseActivity {

    // topbar
    private SaleLiveTopBar mLiveTopBar;

    // 聊天消息
    private SLChatShowView mImChatShowView;

    // 直播类型
    private LiveTypeEnum mLiveType;
    // 直播状态
    private LiveStatusEnum mLiveStatus;
    // 流
    private String curStreamName;

    private AudioAnimView audioPlayView;
    //清流下的流名字
    private String mLiveVerStreamName;

    /**
     * 清流的请求管理类
     */
    private LiveVerServerHandler mVerServerHandler;
    private AdController adManager;

    private int mActivityStatus;

    private int mCurLayout;

    private FloatHeartLayout floatHeartLayout;
    private String sid;
    private String useAgent;
    private boolean isReceverMsgForFullScreen;

    private SlipManager slMoreSetSlipManager;
    private boolean isChatShow;
    private RecommendView recommendView;
    private SaleLiveDetailView mLiveDetailView;

    private WhiteBoardView mWhiteBoardView;


    // 参数集合
    private ClassModule mClassModule;
    private boolean isOpenMini;

    private RelativeLayout bottomBlack;


    private SLPlayControlView mBigLayoutView;
    private double mWhiteboardScale;
    private double mVideoScale;
    private RelativeLayout mMinlayoutView;

    /**
     * 拖动时所在的父布局内
     */
    private SLDragFrameLayout mDragFrameLayout;
    /**
     * 视频播放
     */
    private SaleLiveVideoView mLiveVideoView;
    private TimeCountView timerCount;
    private SLBarrageView mBarrageView;

    /**
     * 直播间首页展示是否为白板布局
     *
     * @return true 白板大 false 视频大
     */
    private boolean isWBLayout() {
        // 1 为白板布局
        return mCurLayout == 1;
    }

    private void updateLayout() {
        AppMethodBeat.i(34727);
        // A null bottomBlack means the views are not bound yet, so nothing is laid out. Every
        // early return closes the AppMethodBeat section it opened, keeping i/o calls paired.
        if (null == bottomBlack) {
            AppMethodBeat.o(34727);
            return;
        }
        bottomBlack.setVisibility(View.GONE);
        if (isWBLayout()) {
            mWhiteBoardView.isShowPageNum(true);
            mWhiteBoardView.setScanScroll(false);
            if (isVerticalScreen) {
                mLiveDetailView.updateLayout(true);
                mBarrageView.setVisibility(View.INVISIBLE);
                int width = ScreenUtil.getWidth(this);
                // In the portrait whiteboard layout the board fills the width and takes its height
                // from the whiteboard scale; for example 1080 px wide at 0.75 gives a 810 px tall
                // board.
                int itemWidth = (int) (width * mWhiteboardScale);

                // 竖屏大布局
                int screenWidth = width;
                int screenHeight = ScreenUtil.getHeight(this);

                int p1w = screenWidth;
                int p1h = itemWidth;

                LinearLayout.LayoutParams bigLayoutParam = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                bigLayoutParam.width = p1w;
                bigLayoutParam.height = p1h;
                mBigLayoutView.setLayoutParams(bigLayoutParam);

                //-- 小布局
                mVideoScale = getVideoScale();

                // The floating video is a third of the screen width in portrait, with its height
                // from the video scale; for example 1080 / 3 = 360 wide, and 360 * 0.5625 = 202
                // tall.
                int p3w = screenWidth / 3;
                int p3h = (int) (p3w * mVideoScale);

                FrameLayout.LayoutParams smallLayoutParam = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                smallLayoutParam.width = p3w;
                smallLayoutParam.height = p3h;
                mMinlayoutView.setLayoutParams(smallLayoutParam);
                // 设置小MinLayout可拖拽的范围
                mDragFrameLayout.updateCanDranPos(p1w, screenHeight);

                //-- 视频布局
                if (null != mLiveVideoView) {
                    mLiveVideoView.onWHChange(p3w, p3h);
                }

                //-- 移动小布局到右下角显示
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                // Sets left and top margins so the mini window sits at the bottom right of the
                // board. For example (1080 - 360 - 4dp) from the left, and (810 - 202 - 5dp) from
                // the top.
                layoutParams.setMargins(p1w - p3w - ScreenUtil.dpToPx(this, 4.0F), p1h - p3h - ScreenUtil.dpToPx(this, 5.0F), 0, 0);
                layoutParams.width = p3w;
                layoutParams.height = p3h;
                mDragFrameLayout.setLayoutParams(layoutParams);

                // Messages received while in landscape are only rebuilt into the chat list on
                // returning to portrait. The flag is cleared in both portrait branches, whether or
                // not a refresh happened.
                if (isReceverMsgForFullScreen) {
                    mImChatShowView.refreshMessages();
                }
                isReceverMsgForFullScreen = false;
            } else {
                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);
                int p1w = ScreenUtil.getWidth(this);
                int p1h = ScreenUtil.getHeight(this);

                LinearLayout.LayoutParams bigLayoutParam = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                bigLayoutParam.width = p1w;
                bigLayoutParam.height = p1h;
                mBigLayoutView.setLayoutParams(bigLayoutParam);

                //-- 小布局
                mVideoScale = getVideoScale();

                // In landscape the mini window shrinks to a fifth of the screen width; for example
                // 1920 / 5 = 384.
                int p5w = p1w / 5;
                int p5h = (int) (p5w * mVideoScale);

                FrameLayout.LayoutParams smallLayoutParam = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                smallLayoutParam.width = p5w;
                smallLayoutParam.height = p5h;
                mMinlayoutView.setLayoutParams(smallLayoutParam);

                // 设置小MinLayout可拖拽的范围
                mDragFrameLayout.updateCanDranPos(p1w, p1h);

                //-- 视频布局
                if (null != mLiveVideoView) {
                    mLiveVideoView.onWHChange(p5w, p5h);
                }

                //-- 移动小布局到右下角显示
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                layoutParams.setMargins(p1w - p5w - ScreenUtil.dpToPx(this, 5.0F), p1h - p5h - ScreenUtil.dpToPx(this, 4.0F), 0, 0);
                layoutParams.width = p5w;
                layoutParams.height = p5h;
                mDragFrameLayout.setLayoutParams(layoutParams);
            }
        } else {
            mWhiteBoardView.isShowPageNum(false);
            mWhiteBoardView.setScanScroll(false);
            if (isVerticalScreen) {
                mLiveDetailView.updateLayout(true);
                mBarrageView.setVisibility(View.INVISIBLE);
                // 视频大布局
                mVideoScale = getVideoScale();

                int p1w = ScreenUtil.getWidth(this);
                // In the video-first portrait layout the video fills the width and its height
                // follows the video scale. The whiteboard then becomes the mini window, sized from
                // the whiteboard scale.
                int itemHeight = (int) (p1w * mVideoScale);// 显示的高度
                int p1h = ScreenUtil.getHeight(this);

                LinearLayout.LayoutParams bigLayoutParam = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                bigLayoutParam.width = p1w;
                bigLayoutParam.height = itemHeight;
                mBigLayoutView.setLayoutParams(bigLayoutParam);
                // 竖屏小布局
                int p3w = p1w / 3;
                int p3h = (int) (p3w * mWhiteboardScale);

                FrameLayout.LayoutParams smallLayoutParam = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                smallLayoutParam.width = p3w;
                smallLayoutParam.height = p3h;
                mMinlayoutView.setLayoutParams(smallLayoutParam);

                //--- 视频布局
                if (null != mLiveVideoView) {
                    // Here the video is the big view, so it gets the big size rather than the mini
                    // size.
                    mLiveVideoView.onWHChange(p1w, itemHeight);
                }
                // 设置小MinLayout可拖拽的范围
                mDragFrameLayout.updateCanDranPos(p1w, p1h);
                //-- 移动小布局到右下角显示
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                // The top margin is measured from the bottom of the video (itemHeight), not from
                // the screen bottom, so the mini whiteboard sits on the video's lower right
                // corner.
                layoutParams.setMargins(p1w - p3w - ScreenUtil.dpToPx(this, 5.0F), itemHeight - p3h - ScreenUtil.dpToPx(this, 5.0F), 0, 0);
                layoutParams.width = p3w;
                layoutParams.height = p3h;
                mDragFrameLayout.setLayoutParams(layoutParams);
                if (isReceverMsgForFullScreen) {
                    mImChatShowView.refreshMessages();
                }
                isReceverMsgForFullScreen = false;
            } else {
                mLiveDetailView.updateLayout(false);
                mBarrageView.setVisibility(View.VISIBLE);
                mVideoScale = getVideoScale();
                int p1w = ScreenUtil.getWidth(this);
                int p1h = ScreenUtil.getHeight(this);
                LinearLayout.LayoutParams bigLP = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                bigLP.width = p1w;
                bigLP.height = p1h;
                mBigLayoutView.setLayoutParams(bigLP);


                int p5w = p1w / 5;
                int p5h = (int) (p5w * mWhiteboardScale);

                FrameLayout.LayoutParams smallLayoutParam = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                smallLayoutParam.width = p5w;
                smallLayoutParam.height = p5h;
                mMinlayoutView.setLayoutParams(smallLayoutParam);

                //--- 视频布局
                if (null != mLiveVideoView) {
                    mLiveVideoView.onWHChange(p1w, p1h);
                }

                // 设置小可拖拽的范围
                mDragFrameLayout.updateCanDranPos(p1w, p1h);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                layoutParams.setMargins(p1w - p5w - ScreenUtil.dpToPx(this, 5.0F), p1h - p5h - ScreenUtil.dpToPx(this, 4.0F), 0, 0);
                layoutParams.width = p5w;
                layoutParams.height = p5h;
                mDragFrameLayout.setLayoutParams(layoutParams);
            }
        }
        // Runs after the size changes so the audio animation's visibility matches the current live
        // type again.
        updateMinLayout();
        if (!isVerticalScreen) {
            mLiveTopBar.setTitleCentered(false);

            recommendView.setTriangleShown(false);
            floatHeartLayout.setVisibility(View.GONE);
        } else {
            mLiveTopBar.setTitleCentered(true);
            recommendView.setTriangleShown(true);
            // The floating hearts only show in portrait, and only while the chat is shown.
            if (isChatShow) {
                floatHeartLayout.setVisibility(View.VISIBLE);
            } else {
                floatHeartLayout.setVisibility(View.GONE);
            }
        }

        if (adManager != null) {
            adManager.setPortrait(isVerticalScreen);
        }
        if (timerCount != null) {
            timerCount.setRightAligned(isVerticalScreen);
        }
        updateQuestionView();
        updateRecommenView();
        AppMethodBeat.o(34727);
    }

    private void updateRecommenView() {
        AppMethodBeat.i(34728);
        if (null == recommendView) {
            AppMethodBeat.o(34728);
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recommendView.getLayoutParams();
        // In landscape the negative bottom margin pushes the recommend view 5dp past its anchor.
        // In portrait it is lifted 50dp and indented 10dp.
        if (!isVerticalScreen) {
            layoutParams.setMargins(ScreenUtil.dpToPx(this, 0.0F), 0, 0, -ScreenUtil.dpToPxInt(this, 5));
        } else {
            layoutParams.setMargins(ScreenUtil.dpToPx(this, 10.0F), 0, 0, ScreenUtil.dpToPxInt(this, 50));
        }
        recommendView.setLayoutParams(layoutParams);
        AppMethodBeat.o(34728);
    }

    private void updateLayoutByLiveType() {
        AppMethodBeat.i(34729);
        // Hidden first so that only the audio branch makes it visible.
        audioPlayView.setVisibility(View.GONE);
        if (StatusUtils.isVideoType(mLiveType)) {
            switchWBLayout();
            // For video, the mini window and its menu option are turned on only when mini mode is
            // open. Otherwise the drag layer keeps its current visibility.
            if (isOpenMini) {
                mDragFrameLayout.setVisibility(View.VISIBLE);

                slMoreSetSlipManager.setMiniOptionEnabled(true);
            }
        } else if (StatusUtils.isAudioType(mLiveType)) {
            // Audio and desktop sharing have no separate camera window, so the drag layer is
            // hidden. It is made INVISIBLE rather than GONE, so it still takes part in layout.
            mDragFrameLayout.setVisibility(View.INVISIBLE);
            audioPlayView.setVisibility(View.VISIBLE);
            switchWBLayout();
        } else if (StatusUtils.isShareDeskType(mLiveType)) {
            mDragFrameLayout.setVisibility(View.INVISIBLE);
            switchVideoLayout();
        }
        AppMethodBeat.o(34729);
    }

    private void updateMinLayout() {
        AppMethodBeat.i(34730);
        audioPlayView.setVisibility(View.GONE);
        if (!StatusUtils.isVideoType(mLiveType)) {
            if (StatusUtils.isAudioType(mLiveType)) {
                audioPlayView.setVisibility(View.VISIBLE);
            } else if (StatusUtils.isShareDeskType(mLiveType)) {

            }
        }
        AppMethodBeat.o(34730);
    }

    /**
     * 更新旋转监听
     */
    private void updateOrientationListener() {
        AppMethodBeat.i(34731);
        // A whiteboard scale above 1 means the board is taller than it is wide; then rotation
        // follows the sensor only for desktop sharing, and is locked for the other live types. At
        // 1 or below, rotation is always enabled.
        if (mWhiteboardScale > 1) {
            if (!StatusUtils.isShareDeskType(mLiveType)) {
                enableOrientationListener(false);
            } else {
                enableOrientationListener(true);
            }
        } else {
            enableOrientationListener(true);
        }
        AppMethodBeat.o(34731);
    }

    private void initParams() throws Exception {
        AppMethodBeat.i(34732);
        Bundle bundle = this.getIntent().getExtras();
        // With no extras or no "RoomParams" entry the method returns quietly and mClassModule
        // stays null, so later callers such as initLiverProxyServer and printRoomLog need a room
        // that did go through the parsing below.
        if (null != bundle) {
            RoomParams roomParams = (RoomParams) bundle.getSerializable("RoomParams");
            if (null != roomParams) {
                try {
                    ParamModule paramModule = new ParamModule(roomParams.isLocal, roomParams.makeUrl, roomParams.isDebug, roomParams.url, roomParams.isOnlyWifiPlay, roomParams.loaclPlayPath, roomParams.customer, roomParams.classId, roomParams.exparam, roomParams.playMode, roomParams.sep, roomParams.evaluteObj, roomParams.proDataInterval, roomParams.netWorkType, roomParams.isForeEnter, roomParams.isSupportEvaluate, roomParams.p, roomParams.proObj, roomParams.appid);
                    AppManager.setParamModule(paramModule);
                    sid = roomParams.sid;
                    AppManager.token = roomParams.token;
                    // A null or empty useAgent falls back to the fixed default string, so useAgent
                    // is never null once parsing succeeds.
                    if (roomParams.useAgent == null || roomParams.useAgent.equals("")) {
                        useAgent = "Mozilla/5.0 (Linux; Android 9; V1836A Build/PKQ1.181030.001; wv; SampleApp; k/4.6.0; B/126/460) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/66.0.3359.126 MQQBrowser/6.2 TBS/044813 Mobile Safari/537.36";
                    } else {
                        useAgent = roomParams.useAgent;
                    }

                    // The decoded fields, the user profile and the key all come from p, so a null
                    // or empty p is treated as a hard error instead of opening a room with partial
                    // data.
                    if (roomParams.p != null && !roomParams.p.equals("")) {
                        mClassModule = new ClassModule();
                        mClassModule.setWebId(ParamCodec.decodeWebId(roomParams.p));

                        mClassModule.setClassId(ClassIdCodec.decodeClassId(roomParams.classId));

                        mClassModule.setClassKey(ParamCodec.decodeClassKey(roomParams.p));

                        mClassModule.setUserName(ParamCodec.decodeUserName(roomParams.p));
                        mClassModule.setNickName(ConvertUtil.getUserName(roomParams.sep));
                        // When no nickname can be read from sep, the decoded user name is used, so
                        // the nickname is never null here.
                        if (mClassModule.getNickName() == null) {
                            mClassModule.setNickName(mClassModule.getUserName());
                        }
                        mClassModule.setTimeStamp(ParamCodec.decodeTimeStamp(roomParams.p));
                        mClassModule.setWebType(ParamCodec.decodeWebType(roomParams.p));

                        AppManager.getUserProfile().setWebId(ParamCodec.decodeWebId(roomParams.p));
                        // The profile user type is always set to 0 on this path.
                        AppManager.getUserProfile().setUserType(0);
                        AppManager.getUserProfile().setName(ParamCodec.decodeUserName(roomParams.p));

                        // The encryption key joins five values with "|" in a fixed order: class
                        // key, customer, timestamp, web id, then the raw (undecoded) classId. For
                        // example "k", "c", "t", "w", "x" give "k|c|t|w|x"; changing the order or
                        // the separator changes the key.
                        String str = mClassModule.getClassKey() + "|" + AppManager.getParamModule().getCustomer() + "|" + mClassModule.getTimeStamp() + "|" + mClassModule.getWebId() + "|" + roomParams.classId;
                        mClassModule.setEncryKey(str);
                        mClassModule.setMarkerType(ConvertUtil.getMarketType(roomParams.sep));
                        AppManager.modulePermisionDic = StrUtils.parsePermissionMap(roomParams.exparam);
                        printRoomLog();
                    } else {
                        AppMethodBeat.o(34732);
                        throw new Exception("room params error:p is null");
                    }
                } catch (Exception e) {
                    AppMethodBeat.o(34732);
                    throw new Exception("room params error:" + e.getMessage());
                }
            }
        }
        AppMethodBeat.o(34732);
    }

    private void printRoomLog() {
        AppMethodBeat.i(34733);
        DebugLog.log("printRoomLog version:" + KooVersion.getFullVersion());
        DebugLog.log("printRoomLog classId:" + mClassModule.getClassId());
        DebugLog.log("printRoomLog username:" + mClassModule.getUserName());
        DebugLog.log("printRoomLog userType:" + mClassModule.getUserType());
        // 密钥与加密参数不写入日志
        DebugLog.log("printRoomLog key:***");
        DebugLog.log("printRoomLog p:***");
        DebugLog.log("printRoomLog sep:" + AppManager.getParamModule().getSep());
        DebugLog.log("printRoomLog exp:" + AppManager.getParamModule().getExp());
        DebugLog.log("printRoomLog sid:" + sid);
        // The version and class id toast only shows when the param module reports an internal
        // build.
        if (AppManager.getParamModule().isNeibu()) {
            showToast(KooVersion.getFullVersion() + " " + mClassModule.getClassId());
        }
        AppMethodBeat.o(34733);
    }

    private void initLiverProxyServer() {
        AppMethodBeat.i(34734);
        mVerServerHandler = new LiveVerServerHandler();
        mVerServerHandler.setIServerHandlerListener(new LiveVerServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerError(int errorCode, String errorMsg) {
            }

            @Override
            public void onLastPlan() {
                AppMethodBeat.i(34599);
                // The listener can call back off the main thread; everything below touches views,
                // so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(34598);
                        AppManager.getUserProfile().setUserId(AppManager.getUserProfile().getWebId());
                        // This path forces the live type to the one StatusUtils maps from 3 and
                        // marks the room as living, then rebuilds the layout and chat for the
                        // stream the handler picked.
                        mLiveType = StatusUtils.getLiveType(3);
                        mLiveVideoView.setLiveType(mLiveType);
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mActivityStatus = 1;
                        mLiveStatus = LiveStatusEnum.LIVING;
                        updateLayoutByLiveType();
                        // The order matters: the handler's raw stream name is kept in
                        // mLiveVerStreamName before curStreamName is replaced with the form
                        // UrlUtils extracts from it.
                        curStreamName = mVerServerHandler.getStreamName();
                        mLiveVerStreamName = curStreamName;
                        curStreamName = UrlUtils.getStreamName(curStreamName);
                        initChatShowView();
                        AppMethodBeat.o(34598);
                    }
                });
                AppMethodBeat.o(34599);
            }

            @Override
            public void onHandlerOver() {

            }
        });
        // Needs mClassModule from initParams, so it must run after initParams has succeeded.
        mVerServerHandler.initServer(mClassModule.getClassId());
        AppMethodBeat.o(34734);
    }
}
