/*
 * Builds and drives an RTMP live stream from a camera preview: the constructor wires a packer,
 * camera and video settings, effects and an RtmpSender into the CameraLivingView, then start()
 * connects the sender. The sender's callbacks, received by an inner listener, start or stop the
 * view and step the video bitrate between the configured limits. Pushing video and audio is
 * switched off in the sender until setVideoState or setAudioState enables it, and those calls also
 * record the choice in the static Status flags that onConnected reads. Call setLivingUrl before
 * start(), and stop() or release() when done.
 */
package com.talrebex.jmedia.laifeng;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

import com.talrebex.jmedia.laifeng.camera.CameraHolder;
import com.talrebex.jmedia.laifeng.camera.CameraListener;
import com.talrebex.jmedia.laifeng.configuration.CameraConfiguration;
import com.talrebex.jmedia.laifeng.configuration.VideoConfiguration;
import com.talrebex.jmedia.laifeng.stream.packer.rtmp.RtmpPacker;
import com.talrebex.jmedia.laifeng.stream.sender.rtmp.RtmpSender;
import com.talrebex.jmedia.laifeng.ui.CameraLivingView;
import com.talrebex.jmedia.laifeng.utils.SopCastLog;
import com.talrebex.jmedia.laifeng.video.MyRenderer;
import com.talrebex.jmedia.laifeng.video.effect.GrayEffect;
import com.talrebex.jmedia.laifeng.video.effect.NullEffect;

import java.util.List;

/**
 * 功能描述: 直播辅助类
 * 录制流程：相机（CameraHolder）-> Render -> Packer -> Sender
 */

public class CameraLivingHelper {
    private CameraLivingView cameraLivingView;
    private RtmpSender mRtmpSender;
    private int cameraWidth;
    private int cameraHeight;
    private Context context;
    private int videoWidth;
    private int videoHeight;
    private GrayEffect mGrayEffect;
    private NullEffect mNullEffect;
    private VideoConfiguration mVideoConfiguration;
    private String upLoadUrl;
    private boolean isOpenBeauty;
    private RtmpSender.OnSenderListener onSenderListener;
    private boolean isRecording;
    private Handler uiHandler = null;
    private int mCurrentBps;


    /**
     * Fluent builder; every value is optional except the context and the living view, and sizes
     * default to 480 wide by 360 high.
     */
    public static class Builder {
        private CameraLivingView cameraLivingView;
        private Context context;
        private int cameraHeight = 360;
        private int cameraWidth = 480;

        private int videoHeight = 360;
        private int videoWidth = 480;
        private boolean isPushVideo = true;
        private boolean isPushAudio = true;

        public Builder pushVideo(boolean pushVideo) {
            isPushVideo = pushVideo;
            return this;
        }

        public Builder pushAudio(boolean pushAudio) {
            isPushAudio = pushAudio;
            return this;
        }

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder livingView(CameraLivingView cameraLivingView) {
            this.cameraLivingView = cameraLivingView;
            return this;
        }

        /**
         * Takes height first, then width, the reverse of the usual order.
         */
        public Builder cameraSize(int h, int w) {
            this.cameraHeight = h;
            this.cameraWidth = w;
            return this;
        }

        public Builder videoSize(int h, int w) {
            this.videoHeight = h;
            this.videoWidth = w;
            return this;
        }

        public CameraLivingHelper build() {
            return new CameraLivingHelper(this);
        }
    }

    /**
     * 开始推流
     */

    public void start() {
        // The URL must have been set with setLivingUrl beforehand; capture itself only starts
        // later, when the sender reports onConnected.
        mRtmpSender.setAddress(upLoadUrl);
        mRtmpSender.connect();
        isRecording = true;
    }

    /**
     * If the view or the context is missing, construction stops here and every field stays null.
     * mSenderListener is already assigned at this point because field initialisers run before the
     * constructor body, so initRtmpSender never passes null.
     */
    private CameraLivingHelper(Builder builder) {
        if (builder.cameraLivingView == null) return;
        if (builder.context == null) return;
        initData(builder);
        initEffects();
        initAudio();
        initCamera();
        initVideo();
        initRtmpSender();
        uiHandler = new Handler(builder.context.getMainLooper());
    }

    /**
     * Runs first because each later init step reads the view, context and sizes copied here.
     */
    private void initData(Builder builder) {
        this.cameraLivingView = builder.cameraLivingView;
        this.context = builder.context;
        this.cameraHeight = builder.cameraHeight;
        this.cameraWidth = builder.cameraWidth;
        this.videoWidth = builder.videoWidth;
        this.videoHeight = builder.videoHeight;
    }

    private void initEffects() {
        mGrayEffect = new GrayEffect(context);
        mNullEffect = new NullEffect(context);
    }

    private void initCamera() {
        cameraLivingView.init();
        CameraConfiguration.Builder builder = new CameraConfiguration.Builder();
        // Camera preview receives height before width, as stored from Builder.cameraSize.
        builder.setOrientation(CameraConfiguration.Orientation.PORTRAIT)
                .setFacing(CameraConfiguration.Facing.FRONT)
                .setPreview(cameraHeight, cameraWidth)
                .setFps(15)
                .setFocusMode(CameraConfiguration.FocusMode.TOUCH);
        CameraConfiguration config = builder.build();
        cameraLivingView.setCameraConfiguration(config);
    }

    private void initVideo() {
        VideoConfiguration.Builder builder = new VideoConfiguration.Builder();
        // The bitrate range set here bounds the adaptive steps in onNetGood and onNetBad, and its
        // maximum is the starting bitrate after each connect.
        builder.setSize(videoWidth, videoHeight)
                .setFps(60)
                .setBps(300, 800)
                .setIfi(2);
        mVideoConfiguration = builder.build();
        cameraLivingView.setVideoConfiguration(mVideoConfiguration);
    }

    private void initAudio() {
        RtmpPacker packer = new RtmpPacker();
        // These audio parameters must match those given to the sender in initRtmpSender.
        packer.initAudioParams(16000, 16, false);
        cameraLivingView.setPacker(packer);
    }

    private void initRtmpSender() {
        mRtmpSender = new RtmpSender();
        // Both streams start disabled, so nothing is pushed until setVideoState or setAudioState
        // is called with true.
        mRtmpSender.isPushVideo(false);
        mRtmpSender.isPushAudio(false);
        mRtmpSender.setVideoParams(videoWidth, videoHeight);
        mRtmpSender.setAudioParams(16000, 16, false);
        mRtmpSender.setSenderListener(mSenderListener);
        cameraLivingView.setSender(mRtmpSender);
    }

    /**
     * Updates the sender, the view and the static Status flag together; onConnected reads
     * Status.isPushVideo to decide whether to wait for the camera.
     */
    public void setVideoState(boolean flag) {
        this.mRtmpSender.isPushVideo(flag);
        this.cameraLivingView.isPushVideo(flag);
        Status.isPushVideo = flag;
    }

    public void setAudioState(boolean flag) {
        this.mRtmpSender.isPushAudio(flag);
        this.cameraLivingView.isPushAudio(flag);
        Status.isPushAudio = flag;
    }

    public boolean isPushAudio() {
        return mRtmpSender.isPushAudio();
    }

    public boolean isPushVideo() {
        return mRtmpSender.isPushVideo();
    }

    /**
     * 是否推流
     */
    public void isPush(boolean isPush) {
        mRtmpSender.isPush(isPush);
    }

    public boolean isPush() {
        return mRtmpSender.isPush();
    }

    public void switchCamera(boolean isFront) {
        cameraLivingView.switchCamera(isFront);
    }

    /**
     * True selects the pass-through NullEffect and false selects GrayEffect.
     */
    public void setBeautyState(boolean state) {
        this.isOpenBeauty = state;
        if (state)
            cameraLivingView.setEffect(mNullEffect);
        else
            cameraLivingView.setEffect(mGrayEffect);
    }

    public boolean isBeauty() {
        return isOpenBeauty;
    }

    /**
     * Reports true only when the camera lists torch mode; a null list of supported modes gives
     * false.
     */
    public static boolean supportFlash(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes == null) {
            return false;
        }
        for (String flashMode : flashModes) {
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                return true;
            }
        }
        return false;
    }

    public void setLivingUrl(String url) {
        this.upLoadUrl = url;
    }

    public void pause() {
        cameraLivingView.pause();
    }

    public void resume() {
        cameraLivingView.resume();
    }

    /**
     * Unlike release, this stops the view without releasing it, so it can be started again.
     */
    public void stop() {
        mRtmpSender.stop();
        cameraLivingView.stop();
    }

    public void releaseCamera() {
        CameraHolder.instance().releaseCamera();
    }

    public void release() {
        mRtmpSender.stop();
        cameraLivingView.release();
    }

    /**
     * 相机打开监听
     */
    public void setCameraOpenListener(CameraListener listener) {
        cameraLivingView.setCameraOpenListener(listener);
    }

    /**
     * 控制闪光灯打开或关闭。
     */
    private void switchLight(Camera camera, Camera.Parameters mParams) {
        // Toggles between off and torch; any mode other than off, such as auto, is switched to
        // off. A failure in setParameters is printed and swallowed, leaving the flash unchanged.
        if (mParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
            mParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else {
            mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        try {
            camera.setParameters(mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives every sender event, forwards it to the external listener when one is set, and
     * adjusts the view and bitrate.
     */
    private RtmpSender.OnSenderListener mSenderListener = new RtmpSender.OnSenderListener() {
        @Override
        public void onConnecting() {
            if (onSenderListener != null)
                onSenderListener.onConnecting();
        }

        @Override
        public void onConnected() {
            if (onSenderListener != null)
                onSenderListener.onConnected();
            // When video is to be pushed but the camera is not open yet, starting is deferred
            // until the renderer reports the camera opened; the listener then clears itself so the
            // start happens once.
            if (!cameraLivingView.isCameraOpen() && Status.isPushVideo) {
                (cameraLivingView.getMyRenderer()).setMySenderOpenCameraListener(new MyRenderer.MySenderOpenCameraListener() {

                    @Override
                    public void onOpenCamera() {
                        cameraLivingView.start();
                        // Each connection restarts at the maximum bitrate and is stepped down from
                        // there if the network is bad.
                        mCurrentBps = mVideoConfiguration.maxBps;
                        (cameraLivingView.getMyRenderer()).setMySenderOpenCameraListener(null);
                    }
                });
            } else {
                cameraLivingView.start();
                mCurrentBps = mVideoConfiguration.maxBps;
            }
        }

        @Override
        public void onDisConnected() {
            // Capture is stopped before the external listener hears of the disconnect.
            cameraLivingView.stop();
            isRecording = false;
            if (onSenderListener != null)
                onSenderListener.onDisConnected();
        }

        @Override
        public void onPublishFail() {
            if (onSenderListener != null)
                onSenderListener.onPublishFail();
            isRecording = false;
        }

        @Override
        public void onNetGood() {
            if (onSenderListener != null)
                onSenderListener.onNetGood();
            // Raises by 50 only while the result stays within the maximum; with a maximum of 800,
            // 700 becomes 750 but 760 stays, since 810 would exceed it.
            if (mCurrentBps + 50 <= mVideoConfiguration.maxBps) {
                SopCastLog.d("ContentValues", "BPS_CHANGE good up 50");
                int bps = mCurrentBps + 50;
                // The stored bitrate changes only if the view accepts the new value, so a rejected
                // change is retried from the old value next time.
                if (cameraLivingView != null && cameraLivingView.setVideoBps(bps)) {
                    mCurrentBps = bps;
                }
            } else
                SopCastLog.d("ContentValues", "BPS_CHANGE good good good");
            SopCastLog.d("ContentValues", "Current Bps: " + mCurrentBps);
        }

        @Override
        public void onNetBad() {
            if (onSenderListener != null)
                onSenderListener.onNetBad();
            // Lowers by 100 only while the result stays at or above the minimum; with a minimum of
            // 300, 450 becomes 350 but 350 stays, since 250 would fall below it.
            if (mCurrentBps - 100 >= mVideoConfiguration.minBps) {
                SopCastLog.d("ContentValues", "BPS_CHANGE bad down 100");
                int bps = mCurrentBps - 100;
                if (cameraLivingView != null && cameraLivingView.setVideoBps(bps)) {
                    mCurrentBps = bps;
                }
            } else
                SopCastLog.d("ContentValues", "BPS_CHANGE bad down 100");
            SopCastLog.d("ContentValues", "Current Bps: " + mCurrentBps);
        }
    };

    /**
     * May be set or replaced at any time; each callback checks it for null before forwarding.
     */
    public void setSenderListener(RtmpSender.OnSenderListener onSenderListener) {
        this.onSenderListener = onSenderListener;
    }


}
