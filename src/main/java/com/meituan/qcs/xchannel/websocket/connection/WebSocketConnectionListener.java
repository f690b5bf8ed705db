/*
 * Callbacks fired by WebSocketConnection: open on the socket's callback thread, and message,
 * failure (server code and msg, or -1 and empty) and closing through XChannelGlobal's handler.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import okhttp3.Response;

import okio.ByteString;

/**
 * 用以监听webSocket生命周期
 */
public interface WebSocketConnectionListener {

    void onOpen(WebSocketConnection socketConnection, Response response);

    void onMessage(WebSocketConnection socketConnection, ByteString bytes);

    void onFailure(WebSocketConnection socketConnection, Throwable t, int code, String msg);

    void onClosing(WebSocketConnection socketConnection, int code, String reason);
}
