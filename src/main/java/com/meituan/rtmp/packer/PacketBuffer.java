package com.meituan.rtmp.packer;

import android.media.MediaCodec;

import com.meituan.rtmp.EncodedFrame;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Copies each codec output buffer into a frame and hands it to the sink: codec config of the video
 * track becomes the video header, other output goes on as frames (audio as end frames, video as
 * key frames flagged by the codec). Without a sink (before start, after reset) output is dropped.
 */
public class PacketBuffer {
    private PacketSink sink;

    public void setSink(PacketSink sink) {
        this.sink = sink;
    }

    public void enqueue(ByteBuffer buffer, MediaCodec.BufferInfo info, boolean isAudio) {
        PacketSink target = sink;
        if (target == null || buffer == null || info == null || info.size <= 0) {
            return;
        }
        ((Buffer) buffer).position(info.offset);
        ((Buffer) buffer).limit(info.offset + info.size);
        byte[] bytes = new byte[info.size];
        buffer.get(bytes);
        long pts = info.presentationTimeUs / 1000;
        if (isAudio) {
            target.onPacket(EncodedFrame.createEndFrame(bytes, bytes.length, pts, 0), false);
        } else if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            target.setVideoHeader(EncodedFrame.createKeyFrame(bytes, bytes.length, pts, true));
        } else {
            boolean key = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
            target.onPacket(EncodedFrame.createKeyFrame(bytes, bytes.length, pts, key), false);
        }
    }

    public void reset() {
        sink = null;
    }
}
