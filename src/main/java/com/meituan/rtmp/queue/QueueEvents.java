package com.meituan.rtmp.queue;

import com.meituan.rtmp.EncodedFrame;

/**
 * The side that FrameReadThread hands frames to: it is read only while connected, and each frame
 * is sent through sendFrame.
 */
public interface QueueEvents {
    boolean isConnected();

    boolean sendFrame(EncodedFrame frame);
}
