/*
 * Wraps one MediaPlayer for audio from a path or URL. Player escapes the address, resets the
 * player and prepares it asynchronously, and playback begins in onPrepared. pause and goon toggle
 * playback and isPause, while stop returns the player to idle.
 */
package com.dramevel.koo_main.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AudioPlayer  implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener{
    private MediaPlayer mediaPlayer;
    private boolean isPause;// 是否暂停
    public AudioPlayer() {
        AppMethodBeat.i(33063);
        isPause = false;
        mediaPlayer = new MediaPlayer();
        // 装备就绪时监听
        mediaPlayer.setOnPreparedListener(this);
        // 装备错误时监听
        mediaPlayer.setOnErrorListener(this);
        AppMethodBeat.o(33063);
    }
    /**
     * 装备音频资源
     */
    public void Player(String path) {
        AppMethodBeat.i(33064);
        String url = "";
        try {
            url = URLEncoder.encode(path, "utf-8");
            url = url.replaceAll("\\+", "%20");
            url = url.replaceAll("%3A", ":").replaceAll("%2F", "/");
            url = url.replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Resetting first puts the player in the idle state, the only one in which setDataSource
        // is accepted.
        stop();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(33064);

    }
    public boolean isPlay() {
        AppMethodBeat.i(33065);
        boolean result = mediaPlayer.isPlaying();
        AppMethodBeat.o(33065);
        return result;
    }

    /**
     * 停止播放
     */
    public void stop() {
        AppMethodBeat.i(33066);
        if (mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {

            }
        }
        isPause = false;
        mediaPlayer.reset();
        AppMethodBeat.o(33066);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        AppMethodBeat.i(33067);
        // Only a playing player is paused, so isPause becomes true only after an actual pause.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
        }
        AppMethodBeat.o(33067);
    }

    /**
     * 播放
     */
    public void goon() {
        AppMethodBeat.i(33068);
        mediaPlayer.start();
        isPause = false;
        AppMethodBeat.o(33068);
    }

    /**
     * 装备就绪时执行播放
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        AppMethodBeat.i(33069);
        mp.start();
        AppMethodBeat.o(33069);
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * 释放播放器
     */
    public void release() {
        // After this the player cannot be used again.
        mediaPlayer.release();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
