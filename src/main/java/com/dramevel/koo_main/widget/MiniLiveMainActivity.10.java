package com.dramevel.koo_main.widget;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.example.whiteboard.view.WhiteBoardView;
import com.talrebex.jmedia.laifeng.ui.CameraLivingView;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.permission.PermissionCallback;
import com.dramevel.koo_common.permission.PermissionUtil;
import com.dramevel.koo_common.systemmessages.SystemNoticeView;
import com.dramevel.koo_core.utils.StrUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MiniLiveMainActivity extends BaseActivity {

    private WhiteBoardView mWhiteBoardView;

    private ContolerView mBigLayoutView;

    private CameraLivingView cameraLivingView;

    private ImChatShowView mImChatShowView;


    private LiveStatusEnum mLiveStatus;  //启动状态

    /**
     * 当前的布局
     */
    private int mCurLayout;

    private Handler mainUIHandler;


    private boolean isSwitchLine;//是否切换线路

    private SystemNoticeView noticeSystemView;

    private boolean isAllowMic;

    private boolean isAllowCamera;

    private boolean isCloseMicByTea;


    private com.dramevel.koo_common.dialog.CameraChooseDialog mCameraChooseDialog;

    //网络变动后记录之前状态
    private boolean isOldAudioOpen;
    private boolean isOldVideoOpen;






    /**
     * 获取大布图容器类型
     * 0 白板, 1 视频, 2 本地摄像头
     */
    private int getBigContainerType() {
        AppMethodBeat.i(34247);
        int type = 0; //默认白板
        View obj = mBigLayoutView.getChildAt(0);
        if (obj instanceof WhiteBoardView) {
            type = 0;
        } else if (obj instanceof LiveVideoView) {
            type = 1;
        } else if (obj instanceof CameraLivingView) {
            type = 2;
        }
        AppMethodBeat.o(34247);
        return type;
    }


    /**
     * Empty messages are dropped and never added to the chat.
     */
    private void showChatSystemMsg(String msg) {
        AppMethodBeat.i(34248);
        if(!StrUtils.isEmpty(msg)) {
            ChatWebModle modle = createSysChatMsg(msg);
            mImChatShowView.addMessage(modle);
        }
        AppMethodBeat.o(34248);

    }

    /**
     * Shows at most one notice, in priority order: no mic permission (3), then no camera
     * permission (2), then mic closed by the teacher (1). Nothing is shown while the line is being
     * switched.
     */
    private void updateSysMsg(){
        AppMethodBeat.i(34249);
        if(isSwitchLine) {
            AppMethodBeat.o(34249);
            return;
        }

        // 3: 麦克风权限, 2: 摄像头权限, 1: 老师关闭麦克风
        if(!isAllowMic){
            noticeSystemView.setNoticeType(3);
            noticeSystemView.setVisibility(View.VISIBLE);
        }else if(!isAllowCamera){
            noticeSystemView.setNoticeType(2);
            noticeSystemView.setVisibility(View.VISIBLE);
        }else if(isCloseMicByTea){
            noticeSystemView.setVisibility(View.VISIBLE);
            noticeSystemView.setNoticeType(1);

        }else {

            noticeSystemView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(34249);
    }

    /**
     * Hides the notice and clears both denied flags and the teacher-closed flag. After this,
     * updateSysMsg and the resume checks start from a clean state.
     */
    private void reSetHidenSysMsg(){
        AppMethodBeat.i(34250);
        noticeSystemView.setVisibility(View.GONE);
        noticeSystemView.isCameraDenied = false;
        noticeSystemView.isMicDenied = false;
        isCloseMicByTea = false;
        AppMethodBeat.o(34250);
    }


    /**
     * The whiteboard page number is shown only in layout 1.
     */
    private void updateWBView() {
        AppMethodBeat.i(34251);
        if (mCurLayout == 1) {
            mWhiteBoardView.isShowPageNum(true);
        } else {
            mWhiteBoardView.isShowPageNum(false);
        }
        AppMethodBeat.o(34251);
    }

    /**
     * 删除提示询问对话框
     */
    private void closeCameraTipDialog() {
        AppMethodBeat.i(34252);
        if (mCameraChooseDialog != null) {
            mCameraChooseDialog.dismiss();
        }
        mCameraChooseDialog = null;
        AppMethodBeat.o(34252);
    }


    private void showClassOver() {
    }

    private void switchFullScreen() {
    }

    private void switchVideoLayout() {
    }

    private void switchWBLayout() {
    }



    /**
     * Deferred by 10 ms through the main handler so the reload runs after the current UI pass.
     */
    private void reloadWBImageData() {
        AppMethodBeat.i(34253);
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(34134);
                mWhiteBoardView.reLoadImage();
                AppMethodBeat.o(34134);
            }
        }, 10);
        AppMethodBeat.o(34253);
    }

    /*打开本地音视频前检查*/
    private void openLocalCameraAndMicForResume() {
        AppMethodBeat.i(34254);
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            AppMethodBeat.o(34254);
            return;
        }
        //要判断有无网络，没有网络不能打开音视频
        if(AppManager.netWorkType == -1){
            AppMethodBeat.o(34254);
            return;
        }

        // 6.0 及以上直接查询权限状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean openMic = false;

            //如果系统提示一打开
            boolean isCameraPermision = PermissionUtil.hasPermission(MiniLiveMainActivity.this, 2);
            if(noticeSystemView.isCameraDenied && isCameraPermision){
                isAllowCamera = true;
                noticeSystemView.setVisibility(View.GONE);
                showToast(R.string.exitclass);
            }
            //如果之前系统提示开麦权限
            boolean isMicPermision = PermissionUtil.hasPermission(MiniLiveMainActivity.this, 1);
            if(noticeSystemView.isMicDenied  && isMicPermision){
                // Passing true makes the reopen restart audio only, because the mic was previously
                // denied and has just been granted.
                openMic = true;
                isAllowMic = true;
                noticeSystemView.setVisibility(View.GONE);
            }
            nowOpenLocalCameraAndMicForResume(openMic);
            AppMethodBeat.o(34254);
            return;
        }

        //如果之前打开过视频 就先检查摄像头权限
        if(cameraLivingView.isPushVideo() ||
                isOldVideoOpen || noticeSystemView.isCameraDenied){
            checkCameraForNoDialog();
        }else {
            if(cameraLivingView.isPushAudio() ||
                    isOldAudioOpen || noticeSystemView.isMicDenied){
                checkMicForNoDialog();
            }

        }
        AppMethodBeat.o(34254);

    }


    /**
     * 不弹框检查摄像头权限
     * */
    private void checkCameraForNoDialog(){
        AppMethodBeat.i(34255);
        // 2 为摄像头权限
        PermissionUtil.checkPermission(this, 2, new PermissionCallback() {
            @Override
            public void openPermission(int code) {
                AppMethodBeat.i(34135);
                if(cameraLivingView.isPushAudio() ||
                        isOldAudioOpen || noticeSystemView.isMicDenied){
                    checkMicForNoDialog();
                }else {
                    nowOpenLocalCameraAndMicForResume(false);
                }
                AppMethodBeat.o(34135);
            }

            @Override
            public void showSetting(int code) {
                AppMethodBeat.i(34136);
                if(cameraLivingView.isPushAudio() ||
                        isOldAudioOpen || noticeSystemView.isMicDenied){
                    checkMicForNoDialog();
                }else {
                    nowOpenLocalCameraAndMicForResume(false);
                }
                AppMethodBeat.o(34136);
            }

            @Override
            public void hasPermision(int code) {
                AppMethodBeat.i(34137);
                //如果手动开系统开了，收起系统视图
                if(noticeSystemView.isCameraDenied){
                    isAllowCamera = true;
                    noticeSystemView.isCameraDenied = false;
                    noticeSystemView.setVisibility(View.GONE);
                    showToast(R.string.exitclass);
                }

                if(cameraLivingView.isPushAudio() ||
                        isOldAudioOpen || noticeSystemView.isMicDenied){
                    checkMicForNoDialog();
                }else {
                    nowOpenLocalCameraAndMicForResume(false);
                }
                AppMethodBeat.o(34137);
            }

            @Override
            public void error(String permision) {
                AppMethodBeat.i(34138);
                if(cameraLivingView.isPushAudio() ||
                        isOldAudioOpen || noticeSystemView.isMicDenied){
                    checkMicForNoDialog();
                }else {
                    nowOpenLocalCameraAndMicForResume(false);
                }
                AppMethodBeat.o(34138);
            }
        });
        AppMethodBeat.o(34255);
    }

    /**
     * Checks the mic permission without a dialog. Any result other than granted marks the mic as
     * not allowed and refreshes the notice before the reopen. When granted, audio is forced open
     * only if the mic had been denied before.
     */
    private void checkMicForNoDialog(){
        AppMethodBeat.i(34256);
        // 1 为麦克风权限
        PermissionUtil.checkPermission(this, 1, new PermissionCallback() {
            @Override
            public void openPermission(int code) {
                AppMethodBeat.i(34139);
                isAllowMic = false;
                updateSysMsg();
                nowOpenLocalCameraAndMicForResume(false);
                AppMethodBeat.o(34139);
            }

            @Override
            public void showSetting(int code) {
                AppMethodBeat.i(34140);
                isAllowMic = false;
                updateSysMsg();
                nowOpenLocalCameraAndMicForResume(false);
                AppMethodBeat.o(34140);
            }

            @Override
            public void hasPermision(int code) {
                AppMethodBeat.i(34141);
                //如果之前系统提示开应该关闭
                if(noticeSystemView.isMicDenied){
                    nowOpenLocalCameraAndMicForResume(true);
                }else {
                    nowOpenLocalCameraAndMicForResume(false);
                }
                AppMethodBeat.o(34141);
            }

            @Override
            public void error(String permision) {
                AppMethodBeat.i(34142);
                isAllowMic = false;
                updateSysMsg();
                nowOpenLocalCameraAndMicForResume(false);
                AppMethodBeat.o(34142);
            }
        });
        AppMethodBeat.o(34256);
    }


    /**
     * Restarts local capture for the live class, but only while the class is live and the network
     * is up. With openMicTemp true, the current streams are stopped and, 200 ms later, only audio
     * is reopened (video false, audio true). Otherwise, anything currently pushing is stopped and
     * reopened after 200 ms with the same audio and video flags. If nothing is pushing, the states
     * remembered in isOldVideoOpen/isOldAudioOpen are reopened at once.
     */
    private void nowOpenLocalCameraAndMicForResume(boolean openMicTemp){
        AppMethodBeat.i(34257);
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            AppMethodBeat.o(34257);
            return;
        }

        if(AppManager.netWorkType == -1){
            AppMethodBeat.o(34257);
            return;
        }

        if(openMicTemp){
            stopLocalCameraAndMicForStart();
            mainUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(34143);
                    openLocalCameraAndMic(false, true);
                    AppMethodBeat.o(34143);
                }
            },200);
        }else {
            //网络变动 就关闭重开
            //如果有网络
            if(AppManager.netWorkType == -1){

            }else if(cameraLivingView != null
                    && (cameraLivingView.isPushAudio() || cameraLivingView.isPushVideo())) {
                //记录下 开的状态
                final boolean tempV = cameraLivingView.isPushVideo();
                final boolean tempA = cameraLivingView.isPushAudio();
                //关闭
                stopLocalCameraAndMicForStart();
                //重新打开
                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(34144);
                        openLocalCameraAndMic(tempV, tempA);
                        AppMethodBeat.o(34144);
                    }
                },200);
            }else if(isOldAudioOpen || isOldVideoOpen){
                openLocalCameraAndMic(isOldVideoOpen,isOldAudioOpen);
            }
        }
        AppMethodBeat.o(34257);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }


}
