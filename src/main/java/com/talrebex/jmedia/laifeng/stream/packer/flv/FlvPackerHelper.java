/*
 * Writes the FLV video tag bodies that an RTMP stream carries for H.264: the AVC sequence header
 * built from SPS and PPS, and one frame of length-prefixed NAL units.
 */
package com.talrebex.jmedia.laifeng.stream.packer.flv;

import java.nio.ByteBuffer;

public class FlvPackerHelper {

    private static final int CODEC_AVC = 7;
    private static final int FRAME_KEY = 1;
    private static final int FRAME_INTER = 2;

    /**
     * Needs 16 + sps.length + pps.length bytes: the 5-byte tag header and the
     * AVCDecoderConfigurationRecord with one SPS and one PPS, NAL lengths of 4 bytes.
     */
    public static void writeFirstVideoTag(ByteBuffer buffer, byte[] sps, byte[] pps) {
        writeVideoHeader(buffer, true, 0);
        buffer.put((byte) 1);
        buffer.put(sps[1]);
        buffer.put(sps[2]);
        buffer.put(sps[3]);
        buffer.put((byte) 0xFF);
        buffer.put((byte) 0xE1);
        buffer.putShort((short) sps.length);
        buffer.put(sps);
        buffer.put((byte) 1);
        buffer.putShort((short) pps.length);
        buffer.put(pps);
    }

    /**
     * Needs 5 + data.length bytes; data already holds the 4-byte length before each NAL unit.
     */
    public static void writeH264Packet(ByteBuffer buffer, byte[] data, boolean isKeyFrame) {
        writeVideoHeader(buffer, isKeyFrame, 1);
        buffer.put(data);
    }

    private static void writeVideoHeader(ByteBuffer buffer, boolean isKeyFrame, int packetType) {
        int frameType = isKeyFrame ? FRAME_KEY : FRAME_INTER;
        buffer.put((byte) ((frameType << 4) | CODEC_AVC));
        buffer.put((byte) packetType);
        // composition time offset, 0 for streams without B-frames
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) 0);
    }
}
