package com.meituan.rtmp.connect;

/**
 * What a stream's publish session (RtmpPublishSession) tells its owner: the stream URL is being
 * connected, the stream is ready, a connect error with its code, the connection's state code, and
 * that the retries are used up.
 */
public interface ConnectListener {
    void onRtmpUrlReady(String streamUrl);

    void onConnected();

    void onError(int code, String errorMsg);

    void onIdle(int stateCode);

    void onRetryMaxTimesFail(int errorCode);

    /** The publisher has released its handler; nothing to do by default. */
    default void onReleased() {
    }
}
