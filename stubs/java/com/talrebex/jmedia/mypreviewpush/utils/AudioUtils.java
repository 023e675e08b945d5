/*
 * Plain stand-in for the preview pusher's AAC encoder, which needs the device's codec: the PCM
 * handed in is dropped.
 */
package com.talrebex.jmedia.mypreviewpush.utils;

import com.talrebex.jmedia.laifeng.stream.sender.rtmp.RtmpSender;

public class AudioUtils {

    private final RtmpSender sender;

    public AudioUtils(RtmpSender sender) {
        this.sender = sender;
    }

    public void prepareEncoder() {
    }

    public void offerEncoder(byte[] pcm) {
    }
}
