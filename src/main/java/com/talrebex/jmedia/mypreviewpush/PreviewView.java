/*
 * A custom layout that shows the camera preview on a SurfaceView and pushes microphone audio and
 * camera frames through an RTMP sender. Construction builds the sender with 320x240 video and
 * 16000 Hz 16-bit audio settings, creates the audio and video encoders, and starts a capture
 * thread. Audio buffers and preview frames reach the encoders only while their push flag is set
 * and the sender has reported a connection. The sender listener keeps that connection flag and
 * passes events on to an optional outside listener. Surface callbacks open and release the camera,
 * and attach and detach start and stop audio capture.
 */
package com.talrebex.jmedia.mypreviewpush;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.talrebex.jmedia.laifeng.stream.sender.rtmp.RtmpSender;
import com.talrebex.jmedia.laifeng.utils.SopCastUtils;
import com.talrebex.jmedia.mypreviewpush.utils.AudioUtils;
import com.talrebex.jmedia.mypreviewpush.utils.CameraUtils;
import com.talrebex.jmedia.mypreviewpush.utils.VideoEncoder;
import com.talrebex.jmedia.R;

public class PreviewView extends RelativeLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private AudioUtils audioUtils;
    private VideoEncoder avcEncoder;
    private Camera mCamera;
    private RtmpSender mRtmpSender;
    private SurfaceView surfaceView;
    private String uploadUrl;
    private Context context;
    private volatile boolean isPushAudio = false;
    private volatile boolean isPushVideo = false;
    private volatile boolean isonConnected = false;
    private volatile Thread audioThread;
    private RtmpSender.OnSenderListener senderListener;


    /**
     * Keeps isonConnected in step with the sender, which gates both audio and video. Each event is
     * passed on only when an outside listener is set, and network quality events are dropped here.
     */
    private RtmpSender.OnSenderListener mSenderListener = new RtmpSender.OnSenderListener() {
        @Override
        public void onConnecting() {
            if (senderListener != null) {
                senderListener.onConnecting();
            }
        }

        @Override
        public void onConnected() {
            isonConnected = true;
            if (senderListener != null) {
                senderListener.onConnected();
            }
        }

        @Override
        public void onDisConnected() {
            isonConnected = false;
            if (senderListener != null) {
                senderListener.onDisConnected();
            }
        }

        @Override
        public void onPublishFail() {
            if (senderListener != null) {
                senderListener.onPublishFail();
            }
        }

        @Override
        public void onNetGood() {

        }

        @Override
        public void onNetBad() {

        }
    };


    public PreviewView(Context context) {
        super(context);
        init(context);
    }


    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The sender, the encoders and the audio thread are created before the layout is inflated. The
     * camera opens only later, once the registered surface callback reports a size.
     */
    private void init(Context context) {
        this.context = context;
        initRtmpSender();
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_camera_preview, this, true);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(this);
        CameraUtils.initPreviewCallback(this);
    }

    private void initRtmpSender() {
        mRtmpSender = new RtmpSender();
        mRtmpSender.setVideoParams(320, 240);

        mRtmpSender.setAudioParams(16000, 16, false);

        //after setVideoParams & setAudioParams
        mRtmpSender.setSenderListener(mSenderListener);
        // Audio capture starts here, during construction and before any connect. Buffers are
        // dropped until pushing is enabled and the sender is connected.
        initAudio();
        initVideo();
    }


    private void initAudio() {
        audioUtils = new AudioUtils(mRtmpSender);
        audioUtils.prepareEncoder();
        startAudio();
    }

    private void startAudio() {
        //开启线程实时采集音频
        audioThread = new Thread() {
            public void run() {
                // The minimum buffer size sizes only the recorder's internal buffer. Each read
                // asks for 2048 bytes, which is 1024 mono 16-bit samples.
                int bufferSize = AudioRecord.getMinBufferSize(44100,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        44100, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                audioRecord.startRecording();
                // The loop runs only while the field still points at this thread, so setting it to
                // null in onDetachedFromWindow, or starting a new thread, ends it.
                while (audioThread == this) {
                    byte[] buffer = new byte[2048];

                    int bufferReadResult = audioRecord.read(buffer, 0, buffer.length);

                    // A read returns zero or a negative error code when no data arrived, and those
                    // reads are skipped.
                    if (bufferReadResult > 0) {//读取到数据了
                        if (isPushAudio && isonConnected) {
                            audioUtils.offerEncoder(buffer);
                        }
                    }
                }
                audioRecord.stop();
                audioRecord.release();
            }
        };
        audioThread.start();
    }


    private void initVideo() {
        avcEncoder = new VideoEncoder(mRtmpSender);
    }


    /**
     * Despite its name, this sets the flag. Because the flag is volatile, the capture thread and
     * preview callbacks see the new value on their next pass.
     */
    public void isPushAudio(boolean isPushAudio) {
        this.isPushAudio = isPushAudio;
    }

    public void isPushVideo(boolean isPushVideo) {
        this.isPushVideo = isPushVideo;
    }


    public boolean isPushAudio() {
        return isPushAudio;
    }

    public boolean isPushVideo() {
        return isPushVideo;
    }

    /**
     * The address reaches the sender only through this method.
     */
    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
        mRtmpSender.setAddress(uploadUrl);
    }

    /**
     * The sender is started before connecting. Connection results come back through
     * mSenderListener.
     */
    public void connect() {
        mRtmpSender.start();
        mRtmpSender.connect();
    }


    public void stop() {
        mRtmpSender.stop();
    }


    public void setSenderListener(RtmpSender.OnSenderListener senderListener) {
        this.senderListener = senderListener;
    }


    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            isMainThread();
            if (isPushVideo && isonConnected) {
                avcEncoder.fireVideo(data);
            }
        }
    };


    /**
     * A frame goes to the encoder only when video pushing is on and the sender is connected.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        isMainThread();
        if (isPushVideo && isonConnected) {
            avcEncoder.fireVideo(data);
        }
    }

    /**
     * myLooper returns null on a thread with no looper, so this is false there.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    /**
     * Opening the camera and starting the preview run through processNotUI, keeping this work off
     * the UI thread. The front camera is opened at 30 fps and bound to the video encoder.
     */
    @Override
    public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
        SopCastUtils.processNotUI(new SopCastUtils.INotUIProcessor() {
            @Override
            public void process() {
                CameraUtils.openFrontalCamera(30, avcEncoder);
                CameraUtils.startPreviewDisplay(holder);
            }
        });

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Releases the camera when the preview surface goes away. It is opened again on the next
        // surfaceChanged.
        CameraUtils.releaseCamera();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach has set the field to null, the old thread leaves its loop, and this
        // starts a fresh capture thread.
        if (audioThread == null) {
            startAudio();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        audioThread = null;
    }

    /**
     * Forwards to setZOrderOnTop. When true, the surface is drawn above its window.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if (null != surfaceView) {
            surfaceView.setZOrderOnTop(isMediaOverlay);
        }
    }


}
