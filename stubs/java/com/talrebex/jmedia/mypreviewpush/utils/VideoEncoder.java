/*
 * Plain stand-in for the preview pusher's H.264 encoder, which needs the device's codec: the
 * preview frames handed in are dropped.
 */
package com.talrebex.jmedia.mypreviewpush.utils;

import com.talrebex.jmedia.laifeng.stream.sender.rtmp.RtmpSender;

public class VideoEncoder {

    private final RtmpSender sender;

    public VideoEncoder(RtmpSender sender) {
        this.sender = sender;
    }

    public void fireVideo(byte[] nv21) {
    }
}
