package com.dramevel.koo_main.widget;

import android.support.v7.widget.AppCompatButton;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.Floating.FloatingWidget;
import com.dramevel.koo_common.chooseoption.TabSelectChooseView;
import com.dramevel.koo_common.chooseoption.TabSelectShowView;
import com.dramevel.koo_common.dialog.InteractDialog;
import com.dramevel.koo_common.dialog.PromptDialog;
import com.dramevel.koo_common.lm_playerlayout.PlayerSmallLayout;
import com.dramevel.koo_common.lm_stateview.CallStateManager;
import com.dramevel.koo_common.lm_stateview.MediaVerStateView;
import com.dramevel.koo_common.noticemodule.ToastView;
import com.dramevel.koo_common.timecountview.TimeCountView;
import com.dramevel.koo_common.util.WindowHelper;
import com.dramevel.koo_common.viewtabmodule.ViewTab;
import com.dramevel.gkandroidsdkliveinteraction.live.LiveManage;
import com.dramevel.koo_core.utils.statusbar.StatusBarColor;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.view.DragFrameLayout;
import com.dramevel.koo_main.view.ErrorView;
import com.dramevel.koo_main.view.LiveDetailView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.NewLiveToolsView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.ad.AdWebView;
import com.dramevel.koo_main.view.ad.AdvertisView;
import com.dramevel.koo_main.view.topbar.LiveTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;

/**
 * 直播间
 * */
public class LiveMainActivity extends BaseActivity {



    private DragFrameLayout mDragFrameLayout;

    private  LiveVideoView mLiveVideoView;

    private NewLiveToolsView mLiveToolsView;

    private  LiveDetailView mLiveDetailView;


    private ViewTab mViewTab;


    private ContolerView mBigLayoutView;
    private ImageView hidenMinVideoImageView,showMinVideoImageView,switchLayoutImageView;
    private RelativeLayout mMinlayoutView;

    private ViewGroup rootViewGroup;

    private LiveTopBar mLiveTopBar;

    private RelativeLayout bottomTools;
    private  RelativeLayout bottomBlack;
    private AppCompatButton openAudioBtn;

    private PraiseView mPraiseView;

    private WhiteBoardView mWhiteBoardView;


    private boolean isOpenAudio = false;



    private AdvertisView mWhiteBoardADView;
    private AdvertisView mChatADView;
    private AdWebView mAdWebView;

    /*主播连麦相关功能*/
    private MediaVerStateView mediaVerStateView;
    private CallStateManager mediaStateManager;
    private LiveManage liveManage;

    private  PlayerSmallLayout lianmaiLayout;

    private InteractDialog interactDialog;
    private PromptDialog promptDialog;

    /**
     * 异常布局view
     * */
    private ErrorView errorView;

    /**
     * 倒计时
     * */
    private TimeCountView timerCount;

    private BarrageView mBarrageView;

    private RelativeLayout markView;

    private ToastView toastView;

    private TabSelectChooseView tabSelectChooseView;
    private TabSelectShowView tabSelectShowView;

    WindowHelper statusBarUtils;
    /**
     * 底部输入框view
     * */
    private ImChatSendView mImChatSendView;


    private int lianmaiStatus = 0;


    //悬浮窗
    private FloatingWidget floatingWidget;

    private ViewGroup adRootview;

    private Boolean  isForbidChat;//是否禁止视频和发表信息



    // 连麦超时结束后复位，不关闭提示框
    private void stopLianMaiResetForTimeOut(){
        // Ends an interactive mic session after a timeout: stops publishing and playback, leaves
        // the room, hangs up and closes the interact dialog. Unlike stopLianMaiReset, the prompt
        // dialog stays open so the timeout notice remains visible. Returns without changes when
        // liveManage was never created.
        if(liveManage==null){
            return;
        }
        liveManage.stopPublish();
        liveManage.stopPlay();
        liveManage.leaveRoom();
        mediaStateManager.hangUp();
        interactDialog.dismiss();
        // Live playback resumes only if it is not already running, so a stream that kept playing
        // through the session is not restarted.
        if(!mLiveVideoView.isPlaying()){
            rePlayLiveMedia();
        }
        // Voice-message permission goes back to the isOpenAudio flag, so a session cannot leave
        // recording enabled when audio is off.
        if(isOpenAudio) {
            mImChatSendView.setUserCanSendRecord(true);
        }else{
            mImChatSendView.setUserCanSendRecord(false);
        }
        // Refreshes the mic button and chat view last, after the session state above is reset.
        updateLianMaiBtnState();

    }
    /**
     * Full mic-session teardown, in the same order as the timeout variant, but it also dismisses
     * the prompt dialog. Returns without changes when liveManage is null.
     */
    private void stopLianMaiReset(){
        if(liveManage==null){
            return;
        }
        liveManage.stopPublish();
        liveManage.stopPlay();
        liveManage.leaveRoom();
        mediaStateManager.hangUp();
        promptDialog.dismiss();
        interactDialog.dismiss();
        if(!mLiveVideoView.isPlaying()){
            rePlayLiveMedia();
        }
        if(isOpenAudio) {
            mImChatSendView.setUserCanSendRecord(true);
        }else{
            mImChatSendView.setUserCanSendRecord(false);
        }
        updateLianMaiBtnState();
    }

    private void initFloatWidget(){
        // The floating widget is created only for this customer check; otherwise floatingWidget
        // stays null and later users must allow for that.
        if(StatusUtils.isCustomerKoo()) {
            View v = findViewById(R.id.live_root_view);
            String n = AppManager.getUserProfile().getName();
            String id = AppManager.getUserProfile().getWebId();
            floatingWidget = new FloatingWidget(this, (ViewGroup) v, n, id);
        }
    }
    /**
     * 设置状态栏颜色
     */

    private void setStatusNoColor() {
        StatusBarColor.setTransparent(this);
    }
    private void setStatusGrayColor(){
        StatusBarColor.setColor(this,R.color.primary_dark);
    }

    @Override
    protected void initView() {
        adRootview = (ViewGroup) bindViewId(R.id.ad_root_view);
        rootViewGroup = (ViewGroup) bindViewId(R.id.live_root_view);

        mLiveVideoView = (LiveVideoView) bindViewId(R.id.livevideo_view);
        mImChatSendView = (ImChatSendView) bindViewId(R.id.ImChatSendView_view);
        mLiveToolsView = (NewLiveToolsView) bindViewId(R.id.livetools_view);
        mPraiseView = (PraiseView) bindViewId(R.id.praise_view);
        mBigLayoutView = (ContolerView) bindViewId(R.id.bigLayout_rl);
        // The big layout's width is later forced to the root width in the global layout listener
        // below.
        mBigLayoutView.setStyle(false);

        mMinlayoutView = (RelativeLayout) bindViewId(R.id.minlayout_rl);
        mWhiteBoardView = (WhiteBoardView) bindViewId(R.id.whiteboard_view);
        mWhiteBoardView.isShowPageNum(true);
        mDragFrameLayout = (DragFrameLayout) bindViewId(R.id.dragFrame_layout);
        mLiveDetailView = (LiveDetailView) bindViewId(R.id.liveDetail_view);
        mLiveTopBar = (LiveTopBar) bindViewId(R.id.livetopbar_view);

        // The detail panel and top bar start hidden; showToolsView and hidenToolsView toggle them
        // afterwards.
        mLiveDetailView.setVisibility(View.INVISIBLE);
        mLiveTopBar.setVisibility(View.INVISIBLE);

        mBarrageView = (BarrageView) bindViewId(R.id.barrage_View);
        markView = (RelativeLayout) bindViewId(R.id.mark_view);
        mWhiteBoardADView = (AdvertisView) findViewById(R.id.advertis_View);
        mWhiteBoardADView.setVisibility(View.GONE);

        mChatADView = (AdvertisView) findViewById(R.id.advertis_chat_View);
        mChatADView.setVisibility(View.GONE);

        mAdWebView =  (AdWebView)findViewById(R.id.ad_webview);
        mAdWebView.setVisibility(View.GONE);

        hidenMinVideoImageView = (ImageView)findViewById(R.id.hidenMinVideo_ImageView);
        showMinVideoImageView = (ImageView)findViewById(R.id.showMinVideo_ImageView);
        showMinVideoImageView.setVisibility(View.GONE);
        switchLayoutImageView = (ImageView)findViewById(R.id.switch_layout_ImageView);


        bottomBlack = (RelativeLayout) findViewById(R.id.bottom_black);

        bottomBlack.setVisibility(View.GONE);




//        bottomBlack 点击事件拦截
        bottomBlack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks the event as handled, so it goes no further.
                return true;
            }
        });

        openAudioBtn = (AppCompatButton)findViewById(R.id.btn_openAudio);
        bottomTools = (RelativeLayout) findViewById(R.id.bottom_tools);
        bottomTools.setVisibility(View.VISIBLE);

        mediaVerStateView = (MediaVerStateView)findViewById(R.id.mediaVerStateView);

        lianmaiLayout = (PlayerSmallLayout)findViewById(R.id.lianmaiLayout);

        tabSelectChooseView = (TabSelectChooseView)findViewById(R.id.tabSelectChooseView);
        tabSelectShowView = (TabSelectShowView)findViewById(R.id.tabSelectShowView);

        toastView = (ToastView)findViewById(R.id.toastView);
        toastView.setVisibility(View.GONE);

        mViewTab = (ViewTab) findViewById(R.id.viewtab);

        errorView = (ErrorView)bindViewId(R.id.errorView);
        errorView.setVisibility(View.INVISIBLE);
        errorView.setErrorType(0);

        timerCount = (TimeCountView)findViewById(R.id.timerCount);
        timerCount.setRightAligned(true);

        // Runs before the layout listener is attached, so the first layout pass already sees the
        // updated arrangement.
        updateLayout();

        // Fires on every layout pass, including rotation and resize, so the drag bounds and the
        // big layout width keep matching the root size. The listener is never removed.
        rootViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mDragFrameLayout != null) {
                    mDragFrameLayout.updateCanDranPos(rootViewGroup.getWidth(), rootViewGroup.getHeight());
                }

                if(mBigLayoutView != null){
                    // Assumes the big layout's parent is a LinearLayout; any other parent type
                    // makes this cast throw.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                    linearParams.width = rootViewGroup.getWidth();
                    mBigLayoutView.setLayoutParams(linearParams);
                }

            }
        });

    }


    private void updateTopStatusLayout() {

        // The helper is created lazily on first use. showToolsView and hidenToolsView use
        // statusBarUtils without a null check, so this method must have run before them.
        if(statusBarUtils == null){
            statusBarUtils = new WindowHelper(this);
        }
        statusBarUtils.clearWindowFlags();
        statusBarUtils.setFullScreen(false);



    }


    private  void updateLianMaiBtnState(){

        // The mic button is shown only when isLuping() is true; otherwise it is hidden on both the
        // tools bar and the detail panel.
        if(isLuping()){
            mLiveToolsView.isShowLianMai(true);
            mLiveDetailView.isShowLianMai(true);
            // The button is enabled only when the local lianmaiStatus is 0, chat is not forbidden
            // and getLianmaiStatus() also returns 0. Every other combination shows it disabled.
            if(lianmaiStatus == 0){
                // isForbidChat is a Boolean, so unboxing it here throws if it is still null.
                if(isForbidChat){
                    mLiveToolsView.setLianmaiSelect(false);

                    mLiveDetailView.isLianmaiCanClick(false);
                }else{
                    if(getLianmaiStatus() == 0){
                        mLiveToolsView.setLianmaiSelect(true);

                        mLiveDetailView.isLianmaiCanClick(true);

                    }else{
                        mLiveToolsView.setLianmaiSelect(false);

                        mLiveDetailView.isLianmaiCanClick(false);
                    }

                }

            }else{
                mLiveToolsView.setLianmaiSelect(false);
                mLiveDetailView.isLianmaiCanClick(false);
            }
        }else{
            mLiveToolsView.isShowLianMai(false);
            mLiveDetailView.isShowLianMai(false);
        }
        // The chat view is refreshed on every call, whichever branch was taken.
        updateChatView();

    }

    private void showToolsView(){
        mLiveTopBar.setVisibility(View.VISIBLE);
        mLiveDetailView.setVisibility(View.VISIBLE);

        // The status bar is always shown while the tools are visible.
        statusBarUtils.setFullScreen(false);




    }

    private void hidenToolsView(){

        mLiveTopBar.setVisibility(View.INVISIBLE);
        mLiveDetailView.setVisibility(View.INVISIBLE);

        // Hiding the tools goes full screen only in landscape; in portrait the status bar stays
        // visible.
        if(isVerticalScreen){
            statusBarUtils.setFullScreen(false);

        }else{
            statusBarUtils.setFullScreen(true);

        }

    }


}
