package com.meituan.rtmp.packer;

import com.meituan.rtmp.EncodedFrame;

/**
 * Where PacketBuffer hands the frames that it cut from the codec's output.
 */
public interface PacketSink {
    /** isFile: the frame is to go out at once rather than through the send queue. */
    void onPacket(EncodedFrame frame, boolean isFile);

    void setVideoHeader(EncodedFrame frame);
}
