package com.meituan.rtmp;

/**
 * The recorder side that RtmpPublisher tells when the stream is connected: it gets its caches
 * ready for the frames to come. The encoder's callbacks come through EncodeCallback.
 */
public interface EventListener extends EncodeCallback {
    void stopRecording();
}
