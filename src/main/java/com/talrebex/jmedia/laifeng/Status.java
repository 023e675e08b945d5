/*
 * Process-wide flags recording whether video and audio pushing are enabled.
 */
package com.talrebex.jmedia.laifeng;

public class Status {
    /**
     * 是否允许推视频流
     */
    public static boolean isPushVideo;

    /**
     * 是否允许推音频流
     */
    public static boolean isPushAudio;
}
