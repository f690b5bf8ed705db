package com.meituan.rtmp.connect;

/**
 * What an RtmpConnection reports while it connects, publishes and reads.
 */
public interface RtmpEventListener {
    /** The URL is not an rtmp URL with a host. */
    void onUrlInvalid();

    /** The stream is published: media may be sent. */
    void onStreamReady();

    /** The socket could not be connected. */
    void onError(int code, String message);

    /** The server refused a command (_error) or answered with an onStatus of level error. */
    void onNotice(String notice);

    void onPublishState(boolean isPublishing);

    /** The handshake failed. */
    void onFailure(String reason);

    /** A connect attempt begins. */
    void onStart();

    /** The URL names no stream to publish. */
    void onStreamTypeInvalid();

    /** The server's answer was not what the command needs. */
    void onWarning(boolean isError, String msg);

    void onReportStart();

    void onReportStop();

    /** Reading or sending failed. */
    void onFailed(int errorCode, String message);

    void onException(int code, Throwable throwable);

    /** The server closed the connection. */
    void onEndOfStream();

    /** The connection's state changed to the one with this code. */
    void notifyCode(int code);
}
