package com.ixleria.ielts2019.utils.listener;

/**
 * Callbacks of {@link com.ixleria.ielts2019.utils.audio.AudioPlayer}: onSelect gives the clip's
 * duration once it is prepared, onScroll the position while it plays, onValueChange its state
 * (AudioPlayer.STATE_*) and onReset tells that the speed fell back to what the player holds.
 */
public interface PickerListener {
    void onSelect(int duration);

    void onScroll(int progress);

    void onValueChange(int state);

    void onReset();
}
