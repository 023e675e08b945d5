/*
 * Plain stand-in for the RTC SDK, which ships only as native code for devices. It lets the
 * mic-link code run: entering a room succeeds at once (onEnterRoom with 0 ms), leaving reports
 * onExitRoom, and a started preview or remote view gets a surface in its video view. No audio or
 * video is captured or sent.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.renderer.TXCGLSurfaceView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {

    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private boolean inRoom;

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * The params and scene are ignored here. Success is posted to the main looper with 0, whereas
     * the SDK reports the elapsed milliseconds on success or a negative error code. If exitRoom
     * runs before that post, the callback is dropped.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        inRoom = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && inRoom) {
                    listener.onEnterRoom(0);
                }
            }
        });
    }

    public void exitRoom() {
        if (!inRoom) {
            return;
        }
        inRoom = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExitRoom(0);
                }
            }
        });
    }

    /**
     * Only adds a blank surface to the view. No camera is opened and nothing is rendered.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        view.addVideoView(new TXCGLSurfaceView(view.getContext()));
    }

    public void stopLocalPreview() {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        view.addVideoView(new TXCGLSurfaceView(view.getContext()));
    }

    public void stopRemoteView(String userId) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    public void setVideoEncoderRotation(int rotation) {
    }

    public void setLocalViewRotation(int rotation) {
    }

    public void setGSensorMode(int mode) {
    }

    public void enableCustomVideoCapture(boolean enable) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void setBeautyStyle(int style, int beauty, int white, int ruddiness) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void setAudioRoute(int route) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setLocalViewMirror(int mirrorType) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setPriorRemoteVideoStreamType(int streamType) {
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
    }
}
