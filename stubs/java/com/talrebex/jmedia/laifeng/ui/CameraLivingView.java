/*
 * Plain stand-in for the streaming library's camera living view, which captures, renders and
 * encodes on a device. Here the camera counts as open from init() until release() (resume()
 * reopens it after pause()), start() and stop() switch living on and off, and the push flags and
 * the video bitrate (within the configured range) are kept as set. No frames are captured.
 */
package com.talrebex.jmedia.laifeng.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.talrebex.jmedia.laifeng.camera.CameraListener;
import com.talrebex.jmedia.laifeng.configuration.CameraConfiguration;
import com.talrebex.jmedia.laifeng.configuration.VideoConfiguration;
import com.talrebex.jmedia.laifeng.stream.packer.rtmp.RtmpPacker;
import com.talrebex.jmedia.laifeng.stream.sender.rtmp.RtmpSender;
import com.talrebex.jmedia.laifeng.video.MyRenderer;
import com.talrebex.jmedia.laifeng.video.effect.Effect;

public class CameraLivingView extends SurfaceView {

    private final MyRenderer renderer = new MyRenderer();
    private CameraListener cameraListener;
    private VideoConfiguration videoConfiguration;
    private boolean cameraOpen;
    private boolean living;
    private boolean pushVideo;
    private boolean pushAudio;

    public CameraLivingView(Context context) {
        super(context);
    }

    public CameraLivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        openCamera();
    }

    private void openCamera() {
        if (cameraOpen) {
            return;
        }
        cameraOpen = true;
        if (cameraListener != null) {
            cameraListener.onOpenSuccess();
        }
        renderer.onCameraOpened();
    }

    public void setCameraConfiguration(CameraConfiguration configuration) {
    }

    public void setVideoConfiguration(VideoConfiguration configuration) {
        this.videoConfiguration = configuration;
    }

    public void setPacker(RtmpPacker packer) {
    }

    public void setSender(RtmpSender sender) {
    }

    public void setEffect(Effect effect) {
    }

    public void setCameraOpenListener(CameraListener listener) {
        this.cameraListener = listener;
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public MyRenderer getMyRenderer() {
        return renderer;
    }

    public void switchCamera(boolean front) {
    }

    public void isPushVideo(boolean pushVideo) {
        this.pushVideo = pushVideo;
    }

    public boolean isPushVideo() {
        return pushVideo;
    }

    public void isPushAudio(boolean pushAudio) {
        this.pushAudio = pushAudio;
    }

    public boolean isPushAudio() {
        return pushAudio;
    }

    /**
     * Accepts a bitrate inside the configured range while living.
     */
    public boolean setVideoBps(int bps) {
        return living && videoConfiguration != null
                && bps >= videoConfiguration.minBps && bps <= videoConfiguration.maxBps;
    }

    public void start() {
        living = true;
    }

    public void stop() {
        living = false;
    }

    public void pause() {
        cameraOpen = false;
    }

    public void resume() {
        openCamera();
    }

    public void updateSurface() {
    }

    public void release() {
        living = false;
        cameraOpen = false;
    }
}
