/*
 * Stands between OkHttp and a caller's listener while WebSocketConnector waits for a socket to
 * open. onOpen sets the opened flag, tells the connector, then forwards the event. Every other
 * event reaches the delegate only once opened is true, so messages and closes before the open are
 * dropped. A failure before the open goes only to the connector, which releases its wait.
 */
package com.gartadex.sharksocket;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class GatedWebSocketListener extends WebSocketListener {
    private boolean opened = false;
    private WebSocketConnector connector;
    private WebSocketListener delegate;

    public GatedWebSocketListener(WebSocketConnector connector, WebSocketListener delegate) {
        this.connector = connector;
        this.delegate = delegate;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        opened = true;
        // The connector is told first, so a waiting connect() may return before the delegate's
        // onOpen has run.
        connector.onConnected();
        delegate.onOpen(webSocket, response);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (opened) {
            delegate.onMessage(webSocket, text);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        if (opened) {
            delegate.onMessage(webSocket, bytes);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        if (opened) {
            delegate.onClosing(webSocket, code, reason);
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (opened) {
            delegate.onClosed(webSocket, code, reason);
        }
    }

    // Failures before the socket opens only signal the connector
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (opened) {
            delegate.onFailure(webSocket, t, response);
        } else {
            connector.onFailed();
        }
    }
}
