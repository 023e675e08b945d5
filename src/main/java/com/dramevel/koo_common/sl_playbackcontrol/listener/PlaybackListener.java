package com.dramevel.koo_common.sl_playbackcontrol.listener;

public interface PlaybackListener {
    void onSmallWindowOpen(boolean isOpen);
    void onCanPlayBack(boolean canBack);
}
