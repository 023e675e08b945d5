package com.ixleria.ielts2019.utils.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import com.ixleria.ielts2019.utils.listener.PickerListener;

/**
 * Plays one audio file or URL at a time and reports to a {@link PickerListener}: STATE_PREPARED
 * (then plays at once when auto play is on), STATE_PLAYING, STATE_PAUSED, STATE_COMPLETED,
 * STATE_STOPPED or STATE_ERROR, the duration when prepared and the position every
 * PROGRESS_INTERVAL_MS while playing.
 */
public class AudioPlayer {
    public static final int STATE_ERROR = -1;
    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_STOPPED = 6;
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Player player;
    private PickerListener listener;
    private String dataSource;
    private boolean autoPlay = true;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (listener != null) {
                    listener.onProgress(player.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    /** The media player with the flag telling whether playback may go on in the background. */
    public static class Player extends MediaPlayer {
        private boolean keepInBackground;
        private Float speed;

        public void setKeepInBackground(boolean keepInBackground) {
            this.keepInBackground = keepInBackground;
        }

        public boolean isKeepInBackground() {
            return keepInBackground;
        }

        /** The speed set on this player, or defaultSpeed when none was set. */
        public float getSpeed(float defaultSpeed) {
            return speed == null ? defaultSpeed : speed;
        }
    }

    public AudioPlayer(Context context) {
        this.context = context;
        this.player = new Player();
    }

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getDataSource() {
        return dataSource;
    }

    public Player getPlayer() {
        return player;
    }

    /** Loads the clip at path (a file path or URL) and prepares it in the background. */
    public void setDataSource(String path) {
        handler.removeCallbacks(progressTask);
        if (player == null) {
            player = new Player();
        } else {
            player.reset();
        }
        dataSource = path;
        final Player current = player;
        current.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (current != player) {
                    return;
                }
                if (listener != null) {
                    listener.onDuration(current.getDuration());
                    listener.onValueChange(STATE_PREPARED);
                }
                if (autoPlay && current == player) {
                    play();
                }
            }
        });
        current.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressTask);
                notifyState(STATE_COMPLETED);
            }
        });
        current.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progressTask);
                notifyState(STATE_ERROR);
                return true;
            }
        });
        try {
            current.setDataSource(path);
            current.prepareAsync();
        } catch (Exception e) {
            notifyState(STATE_ERROR);
        }
    }

    public void play() {
        if (player == null || player.isPlaying()) {
            return;
        }
        try {
            player.start();
        } catch (IllegalStateException e) {
            notifyState(STATE_ERROR);
            return;
        }
        notifyState(STATE_PLAYING);
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progressTask);
            notifyState(STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(int position) {
        if (player != null) {
            try {
                player.seekTo(position);
            } catch (IllegalStateException ignored) {
                // Not prepared yet: the position is set again once playback starts.
            }
        }
    }

    /** Sets the playback speed; when the player can't take it, listeners hear onReset. */
    public void setSpeed(float speed) {
        if (player == null) {
            return;
        }
        try {
            boolean wasPlaying = player.isPlaying();
            PlaybackParams params = player.getPlaybackParams();
            params.setSpeed(speed);
            player.setPlaybackParams(params);
            player.speed = speed;
            if (!wasPlaying && player.isPlaying()) {
                player.pause();
            }
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onReset();
            }
        }
    }

    /** Stops the clip and leaves the player ready for another source. */
    public void stop() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Never prepared: there was nothing to stop.
            }
            player.reset();
        }
        dataSource = null;
        notifyState(STATE_STOPPED);
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        listener = null;
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onValueChange(state);
        }
    }
}
