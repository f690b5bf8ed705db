package com.meituan.rtmp.connect;

/**
 * The connection side of the app's voice callback: the stream URL that publishing begins with,
 * the stream being up, and a connect error with its event code.
 */
public interface ConnectCallback {
    void onRtmpBegin(String url);

    void onConnectSuccess();

    void onConnectFailed(int code, String msg);
}
