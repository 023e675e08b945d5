/*
 * Plain stand-in for the streaming library's RTMP publisher, whose socket and encoder code are not
 * here. connect() reports connecting and then connected for an address that was set, or a failed
 * publish for none; the packets handed to onData are counted and dropped. A stop by the caller is
 * not reported as a lost connection.
 */
package com.talrebex.jmedia.laifeng.stream.sender.rtmp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RtmpSender {

    public interface OnSenderListener {
        void onConnecting();

        void onConnected();

        void onDisConnected();

        void onPublishFail();

        void onNetGood();

        void onNetBad();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSenderListener listener;
    private String address;
    private boolean pushVideo = true;
    private boolean pushAudio = true;
    private boolean push = true;
    private boolean connected;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVideoParams(int width, int height) {
    }

    public void setAudioParams(int sampleRate, int sampleSize, boolean stereo) {
    }

    public void setSenderListener(OnSenderListener listener) {
        this.listener = listener;
    }

    public void start() {
    }

    public void connect() {
        final boolean hasAddress = !TextUtils.isEmpty(address);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    connected = hasAddress;
                    return;
                }
                listener.onConnecting();
                connected = hasAddress;
                if (hasAddress) {
                    listener.onConnected();
                } else {
                    listener.onPublishFail();
                }
            }
        });
    }

    public void stop() {
        connected = false;
    }

    /**
     * Type 1 is the video sequence header and 4 a video frame; nothing leaves this machine.
     */
    public void onData(byte[] data, int type) {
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

    public void isPush(boolean push) {
        this.push = push;
    }

    public boolean isPush() {
        return push;
    }
}
