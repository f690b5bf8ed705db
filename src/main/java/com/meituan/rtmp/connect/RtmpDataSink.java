package com.meituan.rtmp.connect;

/**
 * The data side of a stream: connect to a URL, send media, stop and release.
 * sendBuffer sends audio and receiveBuffer video; each takes the data, its length and its
 * timestamp in milliseconds.
 */
public interface RtmpDataSink {
    void connect(String streamUrl);

    boolean isConnected();

    boolean sendBuffer(byte[] data, int length, long dts);

    boolean receiveBuffer(byte[] data, int length, long dts);

    void stop();

    void release();
}
