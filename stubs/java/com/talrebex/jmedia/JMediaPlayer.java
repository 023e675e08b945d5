/*
 * Plain stand-in for the live player, a native decoder that is not here. It lets the player view
 * run: prepareAsync() reports prepared on the main thread for any source that was set (an error
 * for none), start()/pause() switch playing, seekTo() reports completion, and stop() reports
 * stop-complete. No media is fetched or decoded, so the video size stays 0.
 */
package com.talrebex.jmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

public class JMediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(JMediaPlayer player);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(JMediaPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(JMediaPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(JMediaPlayer player, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(JMediaPlayer player, int what, int extra);
    }

    public interface OnStopCompleteListener {
        void onStopComplete();
    }

    /** Reported to the error listener when prepareAsync() runs without a source. */
    public static final int MEDIA_ERROR_NO_SOURCE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnStopCompleteListener onStopCompleteListener;

    private String source;
    private boolean preparing;
    private boolean playing;

    /**
     * The context is ignored, and no decoder is created.
     */
    public JMediaPlayer(Context context) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnStopCompleteListener(OnStopCompleteListener listener) {
        onStopCompleteListener = listener;
    }

    public void setDataSource(String source) {
        this.source = source;
    }

    public void isDlayTime(boolean delayTime) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public boolean isPreparing() {
        return preparing;
    }

    public void prepareAsync() {
        preparing = true;
        final String prepared = source;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!preparing) {
                    return;
                }
                preparing = false;
                if (TextUtils.isEmpty(prepared)) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(JMediaPlayer.this, MEDIA_ERROR_NO_SOURCE, 0);
                    }
                } else if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(JMediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        preparing = false;
        playing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onStopCompleteListener != null) {
                    onStopCompleteListener.onStopComplete();
                }
            }
        });
    }

    /**
     * The target ms is ignored: completion is posted without moving any playback position, unlike
     * a real player, which seeks.
     */
    public void seekTo(long ms) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(JMediaPlayer.this);
                }
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Ignored here; a real player would change its playback rate.
     */
    public void setPlaybackSpeed(float speed) {

    }

    /**
     * Fixed at 0 here, whereas a decoding player reports the video's real width once it is
     * prepared; the height below is also 0.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }
}
