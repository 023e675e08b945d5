package com.ixleria.ielts2019.utils.listener;

/**
 * Callbacks of {@link com.ixleria.ielts2019.utils.audio.AudioPlayer}: onDuration gives the clip's
 * duration once it is prepared, onProgress the position while it plays, onValueChange its state
 * (AudioPlayer.STATE_*) and onReset tells that the speed fell back to what the player holds.
 */
public interface PickerListener {
    void onDuration(int duration);

    void onProgress(int progress);

    void onValueChange(int state);

    void onReset();
}
