/*
 * Callback contract through which the connection layer reports connect, close and failure events,
 * incoming messages by kind, and the HTTP response. Each callback receives the ConnectionManager,
 * and every callback except onConnected also receives the WebSocketConnection involved.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import com.meituan.qcs.xchannel.codec.Message;
import com.meituan.qcs.xchannel.codec.PongMessage;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;

import okhttp3.Response;

/**
 * 连接状态回调。
 */
public interface ConnectionListener {
    int CODE_NONE = -1;
    int CODE_ABNORMAL = -2;

    void onConnected(ConnectionManager connectionManager);

    void onClosed(ConnectionManager connectionManager, WebSocketConnection connection, int code, String reason);

    /**
     * onMessage takes the general Message type, while onPush, onRequest and onResponse each take a
     * specific message subtype.
     */
    void onMessage(ConnectionManager connectionManager, WebSocketConnection connection, Message message);

    void onPush(ConnectionManager connectionManager, WebSocketConnection connection, PongMessage push);

    void onRequest(ConnectionManager connectionManager, WebSocketConnection connection, RequestMessage request);

    void onResponse(ConnectionManager connectionManager, WebSocketConnection connection, ResponseMessage response);

    void onFailure(ConnectionManager connectionManager, WebSocketConnection connection, Throwable throwable,
            int code, String reason);

    void onHttpResponse(ConnectionManager connectionManager, WebSocketConnection connection, Response response);
}
