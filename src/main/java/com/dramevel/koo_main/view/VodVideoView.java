package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dramevel.log.DebugLog;

/**
 * The playback's video: a VideoPlayerView that plays the record's media from a position at a
 * speed, and keeps the play position itself. The listener hears when the media is ready
 * (onSuccess), loading, failed, stuck and going on again.
 */
public class VodVideoView extends RelativeLayout {

    public interface IVodViewListener {
        void onSuccess();

        void onError(int errType, String msg);

        void onContinue();

        void onStuck();

        void onLoading();

        void onSuccessForCache();

        void onBufferListener(int bufferPosition);
    }

    private VideoPlayerView mPlayer;
    private IVodViewListener mListener;
    private boolean mShowLogo;
    private boolean mPauseActivity;
    private boolean mPlaying;
    private long mBasePosition;
    private long mStartedAt;
    private float mSpeed = 1.0f;

    public VodVideoView(Context context) {
        super(context);
        init(context);
    }

    public VodVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VodVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPlayer = new VideoPlayerView(context);
        addView(mPlayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayer.setIVideoPlayerListener(new VideoPlayerView.IVideoPlayerListener() {
            @Override
            public void onSuccess() {
                mPlaying = true;
                mStartedAt = SystemClock.elapsedRealtime();
                // Ready while the screen is paused: only the position is kept, as nothing starts
                // the player again when the screen resumes.
                if (mPauseActivity) {
                    pauseForChange();
                }
                if (mListener != null) {
                    mListener.onSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String errorStr) {
                mPlaying = false;
                if (mListener != null) {
                    mListener.onError(errorCode, errorStr);
                }
            }

            @Override
            public void onLoading() {
                if (mListener != null) {
                    mListener.onLoading();
                }
            }
        });
    }

    public void setIVodViewListener(IVodViewListener listener) {
        mListener = listener;
    }

    public void showLogo(boolean show) {
        mShowLogo = show;
    }

    /** Shows the plain background behind the video before the media is there. */
    public void updateBkImage() {
        setBackgroundColor(Color.BLACK);
    }

    public void setPauseActivity(boolean pause) {
        mPauseActivity = pause;
    }

    public void start(String url, long seek, float speed) throws Exception {
        mBasePosition = seek;
        mSpeed = speed;
        mPlaying = false;
        mPlayer.stop();
        mPlayer.start(url, seek, speed);
    }

    public boolean isPlaying() {
        return mPlaying && mPlayer.isPlaying();
    }

    public void pause() {
        if (mPlaying) {
            mBasePosition = getCurrentPosition();
            mPlaying = false;
        }
        try {
            mPlayer.seekTo(mBasePosition);
            mPlayer.pause();
        } catch (Exception e) {
            DebugLog.error(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Keeps the position while the view is moved to another container, the player going on, as a
     * layout change calls this with no startForChange after it; startForChange goes on from there.
     */
    public void pauseForChange() {
        mBasePosition = getCurrentPosition();
        mPlaying = false;
    }

    public void startForChange() {
        mPlayer.seekToAndStart(mBasePosition);
        mPlaying = true;
        mStartedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        mBasePosition = getCurrentPosition();
        mPlaying = false;
        mPlayer.stop();
    }

    /** Forgets the media, so the next start begins afresh. */
    public void cleanStream() {
        stop();
        mBasePosition = 0;
    }

    public void release() {
        stop();
        mListener = null;
    }

    /** Play position in ms. */
    public long getCurrentPosition() {
        if (!mPlaying) {
            return mBasePosition;
        }
        return mBasePosition + (long) ((SystemClock.elapsedRealtime() - mStartedAt) * mSpeed);
    }

    public boolean hasVideo() {
        return mPlayer.hasVideo();
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    /** Height over width of the video, NaN while its size is not known. */
    public double getVideoScale() {
        return getVideoHeight() * 1.0 / getVideoWidth();
    }
}
