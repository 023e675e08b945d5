/*
 * Stand-in for the streaming library's RTMP packer: keeps the audio format the living view
 * encodes with; the stand-in view encodes nothing.
 */
package com.talrebex.jmedia.laifeng.stream.packer.rtmp;

public class RtmpPacker {

    private int sampleRate;
    private int sampleSize;
    private boolean stereo;

    public void initAudioParams(int sampleRate, int sampleSize, boolean stereo) {
        this.sampleRate = sampleRate;
        this.sampleSize = sampleSize;
        this.stereo = stereo;
    }
}
