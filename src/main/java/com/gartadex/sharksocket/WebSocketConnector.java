/*
 * Turns OkHttp's asynchronous web socket open into a blocking true or false. connect() starts a
 * socket whose events pass through a GatedWebSocketListener, then waits on a latch that
 * onConnected or onFailed releases. The latch counts down once and is never reset.
 */
package com.gartadex.sharksocket;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketConnector {
    private final OkHttpClient client;
    private final Request request;
    private final WebSocketListener delegate;
    private GatedWebSocketListener gatedListener;
    private WebSocket webSocket;
    private CountDownLatch latch = new CountDownLatch(1);
    /**
     * Written from listener callbacks and read by connect() after the latch releases.
     */
    private volatile boolean connected;

    public WebSocketConnector(OkHttpClient client, Request request, WebSocketListener delegate) {
        this.client = client;
        this.request = request;
        this.delegate = delegate;
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    // Blocks until the socket opens or fails
    public boolean connect() {
        gatedListener = new GatedWebSocketListener(this, delegate);
        // Assigned before waiting, so getWebSocket() is non-null once connect() returns, even when
        // it returns false.
        webSocket = client.newWebSocket(request, gatedListener);
        try {
            awaitConnection();
        } catch (InterruptedException e) {
            // An interrupted wait is reported as a failed connection.
            connected = false;
            Log.e(SharkSocketGlobal.LOG_TAG, String.valueOf(e.getMessage()));
        }
        return connected;
    }

    private void awaitConnection() throws InterruptedException {
        latch.await();
    }

    public void onConnected() {
        connected = true;
        latch.countDown();
    }

    public void onFailed() {
        connected = false;
        latch.countDown();
    }
}
