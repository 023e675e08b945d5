/*
 * Receives true when audio only is chosen and false when video is chosen.
 */
package com.dramevel.koo_common.sl_sideslipview.listener;

/**
 * <p>需要由外部实现的接口</p>
 * 监听音频/视频的切换 实现接口
 */

public interface OnlyAudioListener {
    void isOnlyAudio(boolean isAudio);
}
