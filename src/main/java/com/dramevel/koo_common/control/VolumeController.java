package com.dramevel.koo_common.control;

import android.content.Context;
import android.media.AudioManager;

import com.dramevel.koo_common.dialog.SliderDialog;

/**
 * Drives the music stream volume from a relative drag offset and mirrors the level on a slider
 * dialog. show reads the current music volume as a fraction of the maximum. adjustVolume adds the
 * offset to that fraction, clamps it to 0..1, scales it to a whole volume step and applies it.
 */
public class VolumeController {

    private SliderDialog dialog;
    private AudioManager audioManager;
    private int savedVolume;
    /**
     * Read once in the constructor and used both to turn the current volume into a ratio and to
     * scale the ratio back.
     */
    private int maxVolume;
    private float volumeRatio;

    public VolumeController(Context context) {
        if (dialog == null) {
            dialog = new SliderDialog(context, "0");
        }
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        maxVolume = getMaxVolume();
    }

    public void adjustVolume(float percent) {
        // Example: max 16 and current 4 give ratio 0.25; percent 0.5 gives 0.75, so the volume is
        // 12 and the dialog shows 75.
        float volumeRatioNew = this.volumeRatio + percent;
        if (volumeRatioNew > 1) {
            volumeRatioNew = 1;
        } else if (volumeRatioNew < 0) {
            volumeRatioNew = 0;
        }
        // 变更声音
        int volume = (int) (maxVolume * volumeRatioNew);
        //显示窗口
        int percentage = (int) (volumeRatioNew * 100);
        dialog.setPercentage(percentage);
        // The dialog is updated before the stream, and the volume is truncated, so the percentage
        // can sit between two audible steps.
        setVolume(volume);
    }

    public void show() {
        //读入初始值
        savedVolume = getCurrentVolume();
        // The float cast avoids integer division, which would give 0 for any volume below the
        // maximum.
        volumeRatio = (float) savedVolume / maxVolume;
        if (!dialog.isShowing()) {
            dialog.show();
            // Offset 0 reapplies the current volume so the dialog shows the right percentage when
            // it opens.
            adjustVolume(0);
        }
    }

    public void dismiss() {
        dialog.cancel();
    }

    public void setDialogPosition(int x, int y) {
        dialog.setDialogPosition(x, y);
    }

    // 获得最大音量
    public int getMaxVolume() {
        int maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return maxVolume;
    }

    // 获得目前音量
    public int getCurrentVolume() {
        return audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        // FLAG_PLAY_SOUND plays the system feedback tone on each change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                AudioManager.FLAG_PLAY_SOUND);
    }
}
