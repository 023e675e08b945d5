/*
 * A RelativeLayout that inflates a SurfaceView and plays a URL through a Vitamio MediaPlayer,
 * reporting progress to an IVideoPlayerListener. Each start call releases the current player,
 * builds a new one with its listeners and prepares it asynchronously. The prepared callback then
 * starts playback, applies the stored seek and speed, and binds the surface. The surface callbacks
 * and the pauseForChange/startForChange pair share the isTempPause flag, so a pause made for a
 * lost surface or a view change is undone 100 ms after the surface changes or startForChange runs.
 * releaseAll tears the player down and clears that flag.
 */
package com.talrebex.jmedia.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrebex.jmedia.R;
import com.talrebex.jmedia.utils.KLog;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.util.HashMap;
import java.util.Map;

public class VideoVodPlayerView extends RelativeLayout implements SurfaceHolder.Callback {

    private SurfaceView mSurfaceView;
    private Context mContext;
    private MediaPlayer mediaPlayer;
    /**
     * Any non-zero value selects chroma mode 1 in createMediaPlayer; zero selects mode 0.
     */
    private int mVideoChroma = 1;
    /**
     * Start position in seconds, kept until onPrepared applies it.
     */
    private long mCurSeek = 0;
    private float mCurSpeed = 1f;
    private Handler handler;
    private long cacheSize = 1024;

    private IVideoPlayerListener mIVideoPlayerListener;

    public VideoVodPlayerView(Context context) {
        super(context);
        init(context);
    }

    public void setIVideoPlayerListener(IVideoPlayerListener mIVideoPlayerListener) {
        this.mIVideoPlayerListener = mIVideoPlayerListener;
    }

    public VideoVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        // Main-looper handler that runs the delayed restarts.
        handler = new Handler(context.getMainLooper());
        Vitamio.isInitialized(context);
        View videoView = LayoutInflater.from(mContext).inflate(R.layout.view_videoplayer, this);
        mSurfaceView = (SurfaceView) videoView.findViewById(R.id.surface_view);
        mSurfaceView.getHolder().addCallback(this);

    }

    /**
     * Set when the player is prepared and reset to -1 on each start. The buffering callback scales
     * it to seconds.
     */
    private long duration = -1;

    /**
     * A new player is made on every start(url...), with listeners attached to it. The old player
     * is stopped, reset and released before the new one is made.
     */
    private MediaPlayer createMediaPlayer() {

        mediaPlayer = new MediaPlayer(mContext, false);
        // Chroma: 1,为16位格式;0,32位格式
        mediaPlayer.setVideoChroma(mVideoChroma != 0 ? 1 : 0);
        // 设置播放时保持屏幕高亮不
        mediaPlayer.setScreenOnWhilePlaying(true);
        // Listeners are attached before start() calls prepareAsync, so the prepared and error
        // callbacks are in place when preparation ends.
        initEvent();
        return mediaPlayer;
    }

    private void initEvent() {

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Playback begins only here: start, then a seek to the stored seconds converted to
                // milliseconds, then the stored speed and the surface.
                duration = mp.getDuration();
                mediaPlayer.start();
                mediaPlayer.seekTo(mCurSeek * 1000);
                mediaPlayer.setPlaybackSpeed(mCurSpeed);

                mediaPlayer.setDisplay(mSurfaceView.getHolder());

                if (mIVideoPlayerListener != null) {
                    mIVideoPlayerListener.onSuccess();
                }
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {

            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mIVideoPlayerListener != null) {
                    mIVideoPlayerListener.onError(what, "error");
                }
                return false;
            }
        });

        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                if (mediaPlayer == null) {
                    return;
                }
                // Buffered seconds are the whole seconds of duration times percent / 100. Example:
                // 120000 ms at 50 gives 120 * 50 / 100 = 60. Before preparation, duration is -1,
                // and -1 / 1000 truncates to 0, which gives 0.
                int bufferTime = (int) (duration / 1000) * percent / 100;
                KLog.d("bufferTime:" + bufferTime);
                if (mIVideoPlayerListener != null) {
                    mIVideoPlayerListener.onBufferListener(bufferTime);
                }
            }
        });

        // Maps the start and end of buffering to onStuck and onContinue, and returns true for
        // every info code.
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    Log.i("mainmediaPlayer", "我卡了：701");
                    if (mIVideoPlayerListener != null) {
                        mIVideoPlayerListener.onStuck();
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    Log.i("mainmediaPlayer", "我不卡了：702");
                    if (mIVideoPlayerListener != null) {
                        mIVideoPlayerListener.onContinue();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Gives -1 when no player exists.
     */
    public Long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return -1L;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Requests an RGBX_8888 surface and gives the view focus. The player is bound to the
        // surface later, in surfaceChanged or onPrepared.
        mSurfaceView.getHolder().setFormat(PixelFormat.RGBX_8888);
        int sdk = Build.VERSION.SDK_INT;
        mSurfaceView.setFocusable(true);
        mSurfaceView.setFocusableInTouchMode(true);
        mSurfaceView.requestFocus();
        KLog.d("test surface ... surfaceCreated");

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Rebinding on every change lets a player that outlived a destroyed surface draw onto the
        // new one.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
        KLog.d("test surface ... surfaceChanged");
        // Resumes only a pause made by surfaceDestroyed or pauseForChange. The flag is cleared
        // first so another change does not post a second start, and the null check inside the
        // delayed task covers a player released during the 100 ms.
        if (isTempPause) {
            if (!mediaPlayer.isPlaying()) {
                isTempPause = false;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KLog.d("test surface ... surfaceChanged start");
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    }
                }, 100);
            }
        }
    }

    private boolean isPauseActivity = false;

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer == null) return;
        // During a marked activity pause, or while the screen is off, the player is left alone and
        // isTempPause stays unset, so surfaceChanged will not restart it.
        if (isPauseActivity || isActivityLock()) {

        } else {
            KLog.d("test surface ... surfaceDestroyed");
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isTempPause = true;
            }
        }
    }

    /**
     * Pauses only a playing player and marks the pause as temporary, so startForChange or the next
     * surfaceChanged resumes it.
     */
    public void pauseForChange() {
        KLog.d("test surface ... pauseForChange pre");

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            KLog.d("test surface ... pauseForChange ok");
            mediaPlayer.pause();
            isTempPause = true;
        }
    }

    /**
     * Same delayed restart as in surfaceChanged, for callers that paused with pauseForChange.
     */
    public void startForChange() {
        KLog.d("test surface ... startForChange");
        if (isTempPause) {
            if (!mediaPlayer.isPlaying()) {
                isTempPause = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KLog.d("test surface ... startForChange start");
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * True only when a PowerManager is available and reports the screen off.
     */
    private boolean isActivityLock() {

        PowerManager pm = (PowerManager) mContext.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return false;
        }

        boolean screenOn = pm.isScreenOn();
        if (screenOn) {
            return false;
        }
        return true;
    }

    public void start(String url) throws Exception {
        mCurSpeed = 1f;
        start(url, 0L);
    }

    public void start(String url, long seek) throws Exception {
        mCurSpeed = 1f;
        start(url, seek, 1.0f);
    }

    private boolean isTempPause = false;

    /**
     * onLoading fires before any work. The outcome arrives later through onSuccess or onError,
     * while exceptions from setDataSource are thrown to the caller. seek is in seconds, and speed
     * is applied now and again once the player is prepared.
     */
    public void start(String url, long seek, float speed) throws Exception {
        if (mIVideoPlayerListener != null) {
            mIVideoPlayerListener.onLoading();
        }
        if (mediaPlayer != null) {
            releaseMediaPlayer(mediaPlayer);
        }
        duration = -1;
        mediaPlayer = createMediaPlayer();
        mCurSeek = seek;
        mediaPlayer.setPlaybackSpeed(speed);
        mCurSpeed = speed;
        Map<String, String> heads = new HashMap<String, String>();
        heads.put("user_agent", "android");
        mediaPlayer.setDataSource(mContext, Uri.parse(url), heads);
        mediaPlayer.prepareAsync();
    }

    /**
     * Stops and resets the player, then detaches the prepared, seek, completion, error and info
     * callbacks before release. The caller overwrites the field right after this.
     */
    private void releaseMediaPlayer(MediaPlayer mediaPlayer) {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.setOnPreparedListener(null);
            // 跳转指定位置完成的回调
            mediaPlayer.setOnSeekCompleteListener(null);
            // 播放完成的回调
            mediaPlayer.setOnCompletionListener(null);
            // 播放错误的回调
            mediaPlayer.setOnErrorListener(null);
            // 播放信息的回调
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.release();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Takes seconds; the player receives milliseconds.
     */
    public void seekTo(long sec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(sec * 1000);
        }
    }

    public void seekToAndStart(long sec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(sec * 1000);
            mediaPlayer.start();
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * A width or height of zero counts as no video.
     */
    public boolean hasVideo() {
        if (mediaPlayer != null) {
            if (mediaPlayer.getVideoWidth() == 0 || mediaPlayer.getVideoHeight() == 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public int getVideoWidth() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoHeight();
        }
        return 0;
    }

    /**
     * Without a player, the speed is not stored, and the next start sets its own speed anyway.
     */
    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackSpeed(speed);
            mCurSpeed = speed;
        }
    }

    /**
     * Clearing isTempPause stops a later surface change from restarting a released player. After
     * this, only the start(url...) overloads can play again.
     */
    public void releaseAll() {
        if (mediaPlayer != null) {
            stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            isTempPause = false;
        }
    }

    /**
     * onBufferListener receives buffered seconds, and onError receives the player's what code with
     * a fixed message.
     */
    public interface IVideoPlayerListener {
        void onBufferListener(int bufferSec);

        void onStuck();

        void onError(int errorNo, String msg);

        void onLoading();

        void onSuccess();

        void onContinue();
    }

    /**
     * While this is true, surfaceDestroyed leaves playback untouched.
     */
    public void setPauseActivity(boolean pauseActivity) {
        isPauseActivity = pauseActivity;
    }
}
