package com.dramevel.koo_main.widget;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrebex.jmedia.laifeng.CameraLivingHelper;
import com.talrebex.jmedia.laifeng.ui.CameraLivingView;
import com.dramevel.log.DebugLog;
import com.dramevel.koo_common.countdownview.CountDownView;
import com.dramevel.koo_common.permission.PermissionCallback;
import com.dramevel.koo_common.permission.PermissionListener;
import com.dramevel.koo_common.permission.PermissionUtil;
import com.dramevel.koo_common.sideslipview.LiveLineItem;
import com.dramevel.koo_common.sideslipview.LiveLinePopup;
import com.dramevel.koo_core.utils.display.ScreenUtil;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.handler.MiniLiveServerHandler;
import com.dramevel.koo_main.handler.ProxyTestSpeed;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.utils.KooStringUtils;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.utils.convert.LineConvertUtil;
import com.dramevel.koo_main.view.AudioView;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.MiniLiveConnectClient;
import java.util.ArrayList;
import java.util.List;

public class MiniLiveMainActivity extends BaseActivity {
    private long beginTime;
    private long sysTime;
    private LiveStatusEnum mLiveStatus;
    private LiveTypeEnum mLiveType;
    private boolean isAllowMic;  //表示是否允许推麦克风流
    private boolean isAllowCamera;  //表示是否允许推视频流
    private Handler mainUIHandler;

    /**
     * 本地摄像头画面
     */
    private CameraLivingView cameraLivingView;

    private CameraLivingHelper liveHelper;

    private boolean isOldVideoOpen;
    private boolean isOldAudioOpen;

    private boolean isSwitchLine; //表示是否是切换线路中
    private int mediaIndex; //媒体索引号
    private AudioView audioView;

    private MiniLiveConnectClient mLiveConnectClient;
    /**
     * 用于通过媒体服务器获取的流信息
     */
    private MiniLiveServerHandler mServerHandler;

    /**
     * 线路选择弹窗
     */
    private LiveLinePopup liveLinePopView;

    /**
     * Pushes local camera and/or mic only while the class is live; when both flags are false
     * nothing is pushed, but a pending line-switch still reports success and is cleared.
     */
    private void nowOpenLocalCameraAndMic(boolean openCameraReq, boolean openMic) {
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            return;
        }
        if (openCameraReq || openMic) {
            boolean isAudioOpenChange = false;
            boolean isCameraOpenChange = false;
            // Change flags must be taken before setVideoState/setAudioState, otherwise the helper
            // already reports the new state and the server would never be notified.
            if (openMic != liveHelper.isPushAudio()) {
                isAudioOpenChange = true;
            }
            if (openCameraReq != liveHelper.isPushVideo()) {
                isCameraOpenChange = true;
            }
            if (openCameraReq) {
                addStudentToOverLap();
                // The surface refresh is delayed 2000 ms so it runs after the camera view has been
                // added to the overlap layout and the stream has started.
                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraLivingView.updateSurface();
                    }
                }, 2000);
            }
            liveHelper.setVideoState(openCameraReq);
            liveHelper.setAudioState(openMic);
            startLiveStream();
            // Server notifications go out after startLiveStream, and only for devices whose state
            // actually changed, so repeated calls with the same flags send nothing.
            if (isCameraOpenChange) {
                notifyServerLocalDevStatus(2, openCameraReq ? 1 : 0);
            }
            if (isAudioOpenChange) {
                notifyServerLocalDevStatus(1, openMic ? 1 : 0);
            }
        }

        // Runs even when neither device is requested, so a line switch is reported successful
        // whenever the class is live.
        if (isSwitchLine) {
            showToast(R.string.switchLineSuccess);
        }

        isSwitchLine = false;
    }

    /**
     * 用户关闭音視頻流后，需要重新打开流需要调用此操作
     */
    private void reOpenLocalCameraAndMic(boolean openCameraReq, boolean openMic) {
        if (!StatusUtils.isClassLive(mLiveStatus)) {
            return;
        }
        //重新初始化摄像头
        initCameraHelpe();
        if (openCameraReq || openMic) {
            if (openCameraReq) {
                mainUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraLivingView.updateSurface();
                    }
                }, 2000);
            }
            boolean isAudioOpenChange = false;
            boolean isCameraOpenChange = false;
            if (openMic != liveHelper.isPushAudio()) {
                isAudioOpenChange = true;
            }
            if (openCameraReq != liveHelper.isPushVideo()) {
                isCameraOpenChange = true;
            }
            liveHelper.setVideoState(openCameraReq);
            liveHelper.setAudioState(openMic);
            startLiveStream();
            if (isCameraOpenChange) {
                notifyServerLocalDevStatus(2, openCameraReq ? 1 : 0);
            }
            if (isAudioOpenChange) {
                notifyServerLocalDevStatus(1, openMic ? 1 : 0);
            }
        }

        if (isSwitchLine) {
            showToast(R.string.switchLineSuccess);
        }

        isSwitchLine = false;
    }

    /**
     * 停止本地推流，并通知服务端设备已关闭
     */
    private void stopLocalCameraAndMicForStart() {
        // Unlike stopLocalCameraAndMic, this tolerates a null helper and keeps the student overlay
        // and audio view as they are.
        if (null == liveHelper) {
            return;
        }

        // Server is told each device is off before the helper state is cleared; after
        // setAudioState/setVideoState(false) the push checks would always be false.
        if (liveHelper.isPushVideo()) {
            notifyServerLocalDevStatus(2, 0);
        }

        if (liveHelper.isPushAudio()) {
            notifyServerLocalDevStatus(1, 0);
        }

        liveHelper.setAudioState(false);
        liveHelper.setVideoState(false);
        liveHelper.stop();

        DebugLog.log("test liveConnect stopLocalCameraAndMicForStart ");

    }

    private void stopLocalCameraAndMic() {
        // Returns early when nothing is pushed, so the overlay and audio view are only reset if
        // something was actually streaming. Assumes liveHelper is not null.
        if (!liveHelper.isPushAudio() && !liveHelper.isPushVideo()) {
            return;
        }

        if (liveHelper.isPushVideo()) {
            notifyServerLocalDevStatus(2, 0);
        }

        if (liveHelper.isPushAudio()) {
            notifyServerLocalDevStatus(1, 0);
        }
        liveHelper.setAudioState(false);
        liveHelper.setVideoState(false);
        liveHelper.stop();

        DebugLog.log("test liveConnect stopLocalCameraAndMic ");
        removeStudentFromOverLap();
        audioView.setVisibility(View.INVISIBLE);
    }

    /**
     * 出错后，
     * 需要停止推流并暂存自己的音视频开关状态
     */
    private void stopLocalCameraAndMicForErr() {
        if (null == liveHelper) {
            return;
        }
        if (!liveHelper.isPushAudio() && !liveHelper.isPushVideo()) {
            return;
        }
        // Saves the push state so it can be restored after the error; no server notification is
        // sent here, unlike the other stop paths.
        isOldVideoOpen = liveHelper.isPushVideo();
        isOldAudioOpen = liveHelper.isPushAudio();
        liveHelper.setAudioState(false);
        liveHelper.setVideoState(false);
        liveHelper.stop();
        DebugLog.log("test liveConnect stopLocalCameraAndMic ");
        audioView.setVisibility(View.INVISIBLE);
    }

    private void openLocalMediaForClassLive() {
        if (StatusUtils.isClassLive(mLiveStatus)) {
            if (StatusUtils.isVideoType(mLiveType)) {
                // Video-type classes open camera and mic; any other type opens mic only.
                openLocalCameraAndMic(true, true);
            } else {
                openLocalCameraAndMic(false, true);
            }
        }
    }

    /**
     * 停止当前推流，稍后按原来的音视频状态重新推流
     */
    private void reOpenLocalMedia() {
        if (null == liveHelper) {
            return;
        }
        // The state is captured in finals before stopping, because the delayed runnable needs the
        // values from before the stop.
        final boolean isPushMic = liveHelper.isPushAudio();
        final boolean isPushCamera = liveHelper.isPushVideo();
        if (!isPushMic && !isPushCamera) {
            return;
        }
        if (liveHelper.isPushVideo()) {
            notifyServerLocalDevStatus(2, 0);
        }
        if (liveHelper.isPushAudio()) {
            notifyServerLocalDevStatus(1, 0);
        }
        liveHelper.setAudioState(false);
        liveHelper.setVideoState(false);
        liveHelper.stop();
        // Reopens after 300 ms with the saved flags; reOpenLocalCameraAndMic rebuilds the helper,
        // so the old one is not reused.
        mainUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reOpenLocalCameraAndMic(isPushCamera, isPushMic);
            }
        }, 300);
    }

    /**
     * 通知服务端本地设备状态
     * @param devType 1 麦克风，2 摄像头
     * @param devStatus 1 打开，0 关闭
     */
    private void notifyServerLocalDevStatus(int devType, int devStatus) {
        DebugLog.log("test liveConnect notify devType=" + devType + " devStatus=" + devStatus);
        if (devType == 1) {
            mLiveConnectClient.ClientInvokeNotifySpeakStatusRq(AppManager.getUserProfile().getUserId(), devStatus,
                    KooStringUtils.int2Str(mediaIndex));
        } else if (devType == 2) {
            mLiveConnectClient.ClientInvokeNotifyOpenCameraRq(AppManager.getUserProfile().getUserId(), devStatus, 2,
                    KooStringUtils.int2Str(mediaIndex));
        }
    }


    /**
     * Parameters x and y are not used. Position comes from a 4:3 area the width of the screen:
     * left = width - 150dp, top = width*0.75 - 180dp. Example: width 1080 px at density 3 gives
     * left 630, top 270.
     */
    private void setOverLayRightCenterPos(View view, int x, int y) {
        int clientW = ScreenUtil.getScreenWidth(MiniLiveMainActivity.this);
        // The height result is discarded.
        ScreenUtil.getScreenHeight(MiniLiveMainActivity.this);
        double h4w3 = clientW * 0.75;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(clientW - ScreenUtil.dip2px(MiniLiveMainActivity.this, 150), (int) (h4w3) - ScreenUtil.dip2px(MiniLiveMainActivity.this, 180), 0, 0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Offsets the view so (x, y) lands 60dp right of and 50dp below its top-left corner.
     */
    private void setAudioViewRightCenterPos(View view, int x, int y) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(x - ScreenUtil.dip2px(MiniLiveMainActivity.this, 60), y - ScreenUtil.dip2px(MiniLiveMainActivity.this, 50), 0, 0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 线路列表
     */
    private List<LiveLineItem> addrModules;

    /**
     * 初始化设置线路信息
     */
    private void initLiveLineData() {
        if(mServerHandler == null || mServerHandler.getMediaListManager() == null){
            return;
        }
        addrModules = new ArrayList<>();
        AddrModule curAddr = mServerHandler.getMediaListManager().getCurAddr();
        for (int i = 0; i < mServerHandler.getMediaListManager().getServerlist().size(); i++) {
            AddrModule addr = mServerHandler.getMediaListManager().getServerlist().get(i);
            LiveLineItem moduleItem = new LiveLineItem();
            moduleItem.setName(LineConvertUtil.getLineName(i));
            moduleItem.setId(i + "");
            // Reference comparison: only the exact current AddrModule object is marked checked.
            if (curAddr == addr) {
                moduleItem.setChecked(true);
            } else {
                moduleItem.setChecked(false);
            }
            moduleItem.setType(ConvertUtil.getSpeedLevel(addr.getSpeed()) + "");
            addrModules.add(moduleItem);
        }
        mainUIHandler.post(new Runnable() {
            @Override
            public void run() {
                liveLinePopView.setLines(addrModules);
            }
        });
    }

    /**
     * 更新线路的速度显示
     */
    private void updateLiveLineView() {
        // Assumes addrModules still has one entry per server in the same order as when it was
        // built; a longer server list would index past its end.
        if (addrModules != null) {
            AddrModule curAddr = mServerHandler.getMediaListManager().getCurAddr();
            for (int i = 0; i < mServerHandler.getMediaListManager().getServerlist().size(); i++) {
                AddrModule addrModuleTemp = mServerHandler.getMediaListManager().getServerlist().get(i);
                LiveLineItem moduleItem = addrModules.get(i);
                if (curAddr == addrModuleTemp) {
                    moduleItem.setChecked(true);
                } else {
                    moduleItem.setChecked(false);
                }
                int speed = ConvertUtil.getSpeedLevel(addrModuleTemp.getSpeed());
                DebugLog.log("testspeed: ip=" + addrModuleTemp.getIp() + ":" + addrModuleTemp.getPort() + " speed=" + addrModuleTemp.getSpeed());
                moduleItem.setType(speed + "");
            }
        }
        // Posts to the UI thread even when addrModules is null, so the popup may receive null.
        mainUIHandler.post(new Runnable() {
            @Override
            public void run() {
                liveLinePopView.setLines(addrModules);
            }
        });
    }

    /**
     * 上课状态文字提示
     */
    private CountDownView classStatusTipsView;

    /**
     * Live classes show no tip. Otherwise a start time still in the future shows a countdown in
     * whole seconds, e.g. a 90500 ms gap gives 90. Once that time has passed, the not-started text
     * is shown only if the status is still not-started.
     */
    private void compareTime() {
        if (StatusUtils.isClassLive(mLiveStatus)) {
            return;
        }

        if (StatusUtils.isOverClassLive(mLiveStatus)) {
            showClassOver();
            return;
        }

        if (sysTime < beginTime) {
            showStartClassTime((beginTime - sysTime) / 1000);
        } else {
            if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
                showClassNoStart();
            }
        }
    }

    /**
     * 小班课状态显示（暂未开始）
     */
    private void showClassNoStart() {
        classStatusTipsView.setContentText(getString(R.string.tip_classstatus_nostart));
        classStatusTipsView.setVisibility(View.VISIBLE);
    }


    /**
     * 小班课状态显示（上课时间）
     */
    private void showStartClassTime(long leftTime) {
        // The narrowing cast to int is safe only for gaps below about 68 years.
        classStatusTipsView.startCountDown((int) leftTime);
        classStatusTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * 小班课状态显示（暂停中）
     */

    private void showClassPause() {
        classStatusTipsView.setContentText(getString(R.string.tip_classstatus_pause));
        classStatusTipsView.setVisibility(View.VISIBLE);
    }
    /**
     * 隐藏小班课状态
     */

    private void hidenClassTips() {
        classStatusTipsView.setVisibility(View.GONE);
    }

    /**
     * 测试媒体服务器的速度
     *
     */
    private void startTestSpeed() {
        DebugLog.log("开始测速...");
        ProxyTestSpeed proxyTestSpeed = new ProxyTestSpeed();
        proxyTestSpeed.setOnProxyTestSpeedListener(new ProxyTestSpeed.OnProxyTestSpeedListener() {
            @Override
            public void onTestSpeedResult() {

            }

            @Override
            public void onAllTestSpeedResult() {
                // The list is refreshed only once every server has been tested; per-server results
                // are ignored.
                updateLiveLineView();
                DebugLog.log("刷新测速完成");

            }
        });
        proxyTestSpeed.beginTestSpeed(mServerHandler.getMediaListManager().getServerlist(), false, "mediaserver");
    }

    /**
     *检查并申请麦克风权限
     *
     */

    private void checkMicPermission(final PermissionListener myPermissionListener) {
        // Request code 1 is the microphone. A denial that needs the settings screen reports
        // failure to the listener, and error also reports failure.
        PermissionUtil.requestPermission(this, 1, new PermissionCallback() {
            @Override
            public void openPermission(int code) {
                PermissionUtil.openSetting(MiniLiveMainActivity.this, code);
            }

            @Override
            public void showSetting(int code) {
                if (null != myPermissionListener) {
                    myPermissionListener.onFailed(null);
                }
            }

            @Override
            public void hasPermision(int code) {
                if (null != myPermissionListener) {
                    myPermissionListener.onSuccess(null);
                }
            }

            @Override
            public void error(String msg) {
                if (null != myPermissionListener) {
                    myPermissionListener.onFailed(null);
                }
            }
        });
    }

    /**
     * 校验并申请摄像头权限
     *
     */
    private void checkCameraPermission(final PermissionListener myPermissionListener) {
        // Request code 2 is the camera, with the same callback mapping as the microphone check.
        PermissionUtil.requestPermission(this, 2, new PermissionCallback() {
            @Override
            public void openPermission(int code) {
                PermissionUtil.openSetting(MiniLiveMainActivity.this, code);
            }

            @Override
            public void showSetting(int code) {
                if (null != myPermissionListener) {
                    myPermissionListener.onFailed(null);
                }
            }

            @Override
            public void hasPermision(int code) {
                if (null != myPermissionListener) {
                    myPermissionListener.onSuccess(null);
                }
            }

            @Override
            public void error(String msg) {
                if (null != myPermissionListener) {
                    myPermissionListener.onFailed(null);
                }
            }
        });
    }

    /**
     * 需要开启麦克风权限
     */
    private void openMicPermissionDialog() {
        PermissionUtil.showPermissionDialog(this, 1);
    }

    private void openCameraPermission() {
        PermissionUtil.showPermissionDialog(this, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and the first result are checked. Any result other than DENIED
        // counts as allowed. updateSysMsg runs only when a result was returned.
        if (permissions.length > 0) {
            String p = permissions[0];
            if ("android.permission.CAMERA".equals(p)) {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        isAllowCamera = false;
                    } else {
                        isAllowCamera = true;
                    }
                    updateSysMsg();
                }
            } else if ("android.permission.RECORD_AUDIO".equals(p)) {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        isAllowMic = false;
                    } else {
                        isAllowMic = true;
                    }
                    updateSysMsg();
                }
            }
        }
    }
}
