/*
 * Plain stand-in for the video library's player, a native decoder that is not here. It lets the
 * playback view run: prepareAsync() reports prepared on the main thread once a source is set,
 * start()/pause()/stop() switch playing, the position follows the clock at the set speed while
 * playing, and seekTo() moves it and reports completion. Nothing is fetched or decoded, so the
 * duration and the video size stay 0.
 */
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.util.Map;

public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private Uri source;
    private boolean released;
    private boolean playing;
    private float speed = 1f;
    private long positionMs;
    private long playStartedAt;

    public MediaPlayer(Context context, boolean preferHardwareDecoder) {
    }

    public void setVideoChroma(int chroma) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * The surface is ignored, so unlike Vitamio no frame is ever drawn.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /**
     * This and the error, info and buffering listeners are dropped, so those events never fire
     * here, unlike in Vitamio.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        source = uri;
    }

    public void prepareAsync() {
        if (source == null) {
            throw new IllegalStateException("no data source");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && source != null && onPreparedListener != null) {
                    onPreparedListener.onPrepared(MediaPlayer.this);
                }
            }
        });
    }

    public long getDuration() {
        // Always 0, where Vitamio gives the media's length.
        return 0;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return positionMs;
        }
        // Counted from the clock, not a decoder: 1000 ms saved plus 2000 ms played at speed 1.5
        // gives 4000, with no end since nothing is loaded.
        return positionMs + (long) ((SystemClock.uptimeMillis() - playStartedAt) * speed);
    }

    public void start() {
        if (!playing) {
            playing = true;
            playStartedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        positionMs = getCurrentPosition();
        playing = false;
    }

    public void stop() {
        positionMs = getCurrentPosition();
        playing = false;
    }

    public void seekTo(long ms) {
        positionMs = Math.max(0, ms);
        playStartedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(MediaPlayer.this);
                }
            }
        });
    }

    public void setPlaybackSpeed(float speed) {
        positionMs = getCurrentPosition();
        playStartedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getVideoWidth() {
        // Always 0, where Vitamio gives the decoded frame size.
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void reset() {
        playing = false;
        positionMs = 0;
        source = null;
    }

    public void release() {
        reset();
        released = true;
    }
}
