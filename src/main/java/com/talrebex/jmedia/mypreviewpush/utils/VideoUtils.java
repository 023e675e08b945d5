/*
 * Splits each encoder output buffer of H.264 Annex B data into NAL units and sends them over RTMP
 * as FLV video payloads. analyseVideoData drives the flow: annexbDemux, with help from
 * avcStartWithAnnexb, cuts one unit at a time from the valid region of the buffer. SPS and PPS
 * units are cached in fields. The remaining units are rewritten with 4-byte length prefixes and
 * joined into one frame payload. The parameter sets go out once as a sequence header, and after
 * that each call sends only frame data through the shared RtmpSender.
 */
package com.talrebex.jmedia.mypreviewpush.utils;

import android.annotation.SuppressLint;
import android.media.MediaCodec;

import com.talrebex.jmedia.laifeng.stream.packer.flv.FlvPackerHelper;
import com.talrebex.jmedia.laifeng.stream.sender.rtmp.RtmpSender;
import com.talrebex.jmedia.laifeng.utils.SopCastLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class VideoUtils {
    private byte[] mPps;
    private byte[] mSps;
    private boolean isFirst;

    private boolean mUploadPpsSps = true;

    private RtmpSender rtmpSender;

    public VideoUtils(RtmpSender rtmpSender) {
        this.rtmpSender = rtmpSender;
    }

    public void analyseVideoData(ByteBuffer bb, MediaCodec.BufferInfo vebi) {

        // Limiting the buffer to the encoder's reported region makes every scan below stop at
        // offset + size instead of at the buffer's capacity.
        bb.position(vebi.offset);
        bb.limit(vebi.offset + vebi.size);

        ArrayList<byte[]> frame = new ArrayList<byte[]>();
        boolean isKeyFrame = false;
        while (bb.position() < vebi.offset
                + vebi.size) {
            // Null means no start code begins at the current position. The loop then stops, and
            // any units already collected are still sent.
            byte[] nalUnit = annexbDemux(bb, vebi);
            if (nalUnit == null) {
                SopCastLog.e("SopCast", "annexb not match.");
                break;
            }
            if (isAccessUnitDelimiter(nalUnit)){
                continue;
            }
            if (isPps(nalUnit)) {
                mPps = nalUnit;
            } else if (isSps(nalUnit)) {
                mSps = nalUnit;
            } else {
                // The flag is overwritten by each frame unit, so it reflects the last
                // non-parameter unit in the buffer. The unit is stored as a 4-byte length followed
                // by its bytes, without the start code.
                isKeyFrame = isKeyFrame(nalUnit);
                frame.add(buildNaluHeader(nalUnit.length));
                frame.add(nalUnit);
            }
        }

        if (mPps != null && mSps != null) {
            // mUploadPpsSps lets the sequence header go out only once per instance, the first time
            // both parameter sets are known. Later SPS or PPS units replace the cached ones but
            // are not resent.
            if (mUploadPpsSps) {
                writeFirstVideoTag(mSps, mPps);
                mUploadPpsSps = false;
            }
        }

        if (frame.size() == 0){
            return ;
        }

        int size = 0;
        for (int i = 0; i < frame.size(); i++) {
            size += frame.get(i).length;
        }
        byte[] frameData = new byte[size];
        int index = 0;
        for (int i = 0; i < frame.size(); i++) {
            byte[] part = frame.get(i);
            System.arraycopy(part, 0, frameData, index, part.length);
            index += part.length;
        }

        onVideo(frameData, isKeyFrame);

    }

    private void writeFirstVideoTag(byte[] sps, byte[] pps) {
        ByteBuffer avc = ByteBuffer.allocate(  16 + sps.length + pps.length);
        FlvPackerHelper.writeFirstVideoTag(avc, sps, pps);
        rtmpSender.onData(avc.array(), 1);
    }

    public void onVideo(byte[] data, boolean isKeyFrame) {
        ByteBuffer avc = ByteBuffer.allocate(5 + data.length);
        FlvPackerHelper.writeH264Packet(avc, data, isKeyFrame);
        rtmpSender.onData(avc.array(), 4);
    }

    /**
     * Returns the next NAL unit without its start code and leaves the position at the next start
     * code or at the region end. Example: 00 00 00 01 67 AA 00 00 01 68 gives a 4-byte start code,
     * returns 67 AA, and leaves the position on the 00 00 01 that follows.
     */
    private byte[] annexbDemux(ByteBuffer bb, MediaCodec.BufferInfo vebi) {

        AnnexbSearch annexbSearch = new AnnexbSearch();
        avcStartWithAnnexb(annexbSearch, bb, vebi);
        if (!annexbSearch.match || annexbSearch.startCode < 3) {
            return null;
        }
        for (int i = 0; i < annexbSearch.startCode; i++) {
            bb.get();
        }

        ByteBuffer frameBuffer = bb.slice();
        int pos = bb.position();

        while (bb.position() < vebi.offset + vebi.size) {
            avcStartWithAnnexb(annexbSearch, bb, vebi);
            if (annexbSearch.match) {
                break;
            }
            bb.get();
        }

        int size = bb.position() - pos;
        byte[] frameBytes = new byte[size];
        frameBuffer.get(frameBytes);
        return frameBytes;

    }

    /**
     * Checks for a start code at the current position using absolute reads, so the buffer position
     * does not move. startCode becomes the prefix length: 3 for 00 00 01, or 4 for 00 00 00 01.
     * The loop bound needs at least one byte after the 01 inside the region, so a start code in
     * the last three bytes is not matched.
     */
    private void avcStartWithAnnexb(AnnexbSearch as, ByteBuffer bb, MediaCodec.BufferInfo vebi) {
        as.match = false;
        as.startCode = 0;
        int pos = bb.position();
        while (pos < vebi.offset + vebi.size - 3) {
            // only zero bytes may precede the 00 00 01 start code
            if (bb.get(pos) != 0x00 || bb.get(pos + 1) != 0x00) {
                break;
            }
            if (bb.get(pos + 2) == 0x01) {
                as.match = true;
                as.startCode = pos + 3 - bb.position();
                break;
            }
            pos++;
        }
    }

    /**
     * Example: 300 gives 00 00 01 2C, because ByteBuffer writes big-endian by default.
     */
    private byte[] buildNaluHeader(int length) {
        ByteBuffer NALU_len = ByteBuffer.allocate(4);
        NALU_len.putInt(length);
        return NALU_len.array();
    }

    /**
     * The low 5 bits of the first byte are the H.264 nal_unit_type: 5 is an IDR slice, 7 is SPS, 8
     * is PPS and 9 is an access unit delimiter.
     */
    private boolean isKeyFrame(byte[] data) {
        if (data.length < 1) {
            return false;
        }
        return (data[0] & 0x1F) == 5;
    }

    private boolean isSps(byte[] data) {
        if (data.length < 1) {
            return false;
        }
        return (data[0] & 0x1F) == 7;
    }

    private boolean isPps(byte[] data) {
        if (data.length < 1) {
            return false;
        }
        return (data[0] & 0x1F) == 8;
    }
    private static boolean isAccessUnitDelimiter(final byte[] data) {
        if (data.length < 1) {
            return false;
        }
        return (data[0] & 0x1F) == 0x09;
    }

    class AnnexbSearch {
        public int startCode = 0;
        public boolean match = false;
    }
}
