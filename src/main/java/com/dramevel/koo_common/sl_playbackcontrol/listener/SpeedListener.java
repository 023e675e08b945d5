package com.dramevel.koo_common.sl_playbackcontrol.listener;

public interface SpeedListener {
    void onSpeedSelect(float speed);
}
