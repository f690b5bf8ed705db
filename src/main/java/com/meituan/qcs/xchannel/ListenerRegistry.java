/*
 * Each dispatch runs on the thread of the connection callback that triggers it, with channel
 * listeners called in the order they were added. Channel listeners sit in a copy-on-write list, so
 * adding or removing one during a dispatch leaves that dispatch's snapshot unchanged; request
 * listeners sit in a concurrent map, one per path.
 */
package com.meituan.qcs.xchannel;

import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.publish.PublishCallback;
import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionListenerAdapter;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.qcs.xchannel.websocket.connection.RequestListener;
import com.meituan.qcs.xchannel.websocket.connection.WebSocketConnection;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

/**
 * Holds what the app registers through XChannelGlobal: channel listeners, told when the
 * connection opens, closes or fails, and request listeners by path. A request from the server is
 * handed to the listener registered under its target, and the listener's response is sent back
 * on the connection.
 */
public class ListenerRegistry extends ConnectionListenerAdapter {

    private final List<PublishCallback> channelListeners = new CopyOnWriteArrayList<>();
    private final Map<String, RequestListener> requestListeners = new ConcurrentHashMap<>();

    public void addChannelListener(PublishCallback listener) {
        // Null is ignored, and a listener already present by equals is not added again, so each is
        // told once per event.
        if (listener != null && !channelListeners.contains(listener)) {
            channelListeners.add(listener);
        }
    }

    public void removeChannelListener(PublishCallback listener) {
        channelListeners.remove(listener);
    }

    public void addRequestListener(String path, RequestListener listener) {
        // ConcurrentHashMap throws on a null key or value, hence the check; a second listener for
        // the same path replaces the first.
        if (path != null && listener != null) {
            requestListeners.put(path, listener);
        }
    }

    public void removeRequestListener(String path) {
        // Guarded because ConcurrentHashMap.remove throws on a null key.
        if (path != null) {
            requestListeners.remove(path);
        }
    }

    @Override
    public void onHttpResponse(ConnectionManager connectionManager, WebSocketConnection connection, Response response) {
        // The HTTP upgrade response is what marks the channel as open for these listeners.
        for (PublishCallback listener : channelListeners) {
            listener.onOpen();
        }
    }

    @Override
    public void onClosed(ConnectionManager connectionManager, WebSocketConnection connection, int code, String reason) {
        for (PublishCallback listener : channelListeners) {
            listener.onClose();
        }
    }

    @Override
    public void onFailure(ConnectionManager connectionManager, WebSocketConnection connection, Throwable throwable,
            int code, String reason) {
        for (PublishCallback listener : channelListeners) {
            // The code and reason reach each listener unchanged.
            listener.onError(code, reason);
        }
    }

    @Override
    public void onRequest(ConnectionManager connectionManager, WebSocketConnection connection, RequestMessage request) {
        String target = request.getTarget();
        // A null target is checked first because ConcurrentHashMap.get throws on null.
        RequestListener listener = target == null ? null : requestListeners.get(target);
        if (listener == null) {
            LogUtil.warn("no request listener for " + target);
            return;
        }
        // The handler runs synchronously inside this callback; returning null means no reply is
        // sent.
        ResponseMessage response = listener.handleRequest(request);
        if (response != null) {
            connectionManager.send(response);
        }
    }
}
