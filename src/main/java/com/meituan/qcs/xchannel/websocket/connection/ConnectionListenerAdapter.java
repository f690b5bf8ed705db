/*
 * Gives every ConnectionListener callback an empty body, so a listener can extend this class and
 * override only the events it cares about; any callback that is not overridden ignores its event.
 * The class is abstract, so it must be subclassed even when no method is overridden.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import com.meituan.qcs.xchannel.codec.Message;
import com.meituan.qcs.xchannel.codec.PongMessage;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.robust.ChangeQuickRedirect;

import okhttp3.Response;

public abstract class ConnectionListenerAdapter implements ConnectionListener {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Each empty body discards its arguments; nothing here passes the event on to another
     * listener.
     */
    @Override
    public void onConnected(ConnectionManager connectionManager) {
    }

    @Override
    public void onClosed(ConnectionManager connectionManager, WebSocketConnection connection, int code,
            String reason) {
    }

    @Override
    public void onMessage(ConnectionManager connectionManager, WebSocketConnection connection, Message message) {
    }

    @Override
    public void onPush(ConnectionManager connectionManager, WebSocketConnection connection, PongMessage push) {
    }

    @Override
    public void onRequest(ConnectionManager connectionManager, WebSocketConnection connection, RequestMessage request) {
    }

    @Override
    public void onResponse(ConnectionManager connectionManager, WebSocketConnection connection, ResponseMessage response) {
    }

    @Override
    public void onFailure(ConnectionManager connectionManager, WebSocketConnection connection, Throwable throwable,
            int code, String reason) {
    }

    @Override
    public void onHttpResponse(ConnectionManager connectionManager, WebSocketConnection connection, Response response) {
    }
}
