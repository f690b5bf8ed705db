/*
 * Wraps a WebSocket client for a single DevTools target. Messages given to sendMessage go straight
 * out when the socket is open; otherwise they are queued, and onOpen flushes the queue in order.
 * Messages from the target are wrapped in an envelope carrying targetId and passed to the
 * MessageSink, and a closed socket is reported to the sink by target id. close detaches the sink
 * before shutting the socket.
 */
package com.meituan.mmp.dev.devtools.proxy;

import org.java_websocket.handshake.ServerHandshake;
import com.meituan.mmp.lib.trace.TraceLog;

import java.io.Closeable;
import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class PageDebugger implements Closeable {

    private static final String TAG = "PageSocketDebugger";

    /**
     * Stays null until connect; isConnected tests only whether it is set.
     */
    public org.java_websocket.client.WebSocketClient socketClient;

    public MessageSink listener;

    public String targetId;

    public String pageName;

    /**
     * Holds messages sent before the socket opened, in arrival order.
     */
    public LinkedBlockingQueue<String> pendingMessages = new LinkedBlockingQueue<>();

    public PageDebugger(MessageSink listener) {
        this.listener = listener;
    }

    public void connect(URI uri) {
        socketClient =
                new org.java_websocket.client.WebSocketClient(uri) {

                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        // Holds the same lock as sendMessage, so a message sent during the flush
                        // waits instead of interleaving with the queued ones.
                        synchronized (PageDebugger.this) {
                            if (pendingMessages.isEmpty()) {
                                return;
                            }
                            // Flush messages queued before the socket was open
                            while (true) {
                                final String msg = pendingMessages.poll();
                                if (msg == null) {
                                    break;
                                }
                                socketClient.send(msg);
                            }
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        sendToIde(message);
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        onSocketClosed(code, reason, remote);
                    }

                    @Override
                    public void onError(Exception ex) {
                        onSocketError(ex);
                    }
                };
        // A timeout of 0 turns off the library's lost-connection ping check.
        socketClient.setConnectionLostTimeout(0);
        // Returns at once; the callbacks above run later on the client's own thread.
        socketClient.connect();
    }

    public boolean isConnected() {
        return socketClient != null;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    private boolean isSocketOpen() {
        return socketClient != null && socketClient.isOpen();
    }

    private void enqueue(String msg) {
        pendingMessages.offer(msg);
    }

    /**
     * With no client yet, or a client still opening, the message is queued; only an open socket
     * sends it directly.
     */
    public synchronized void sendMessage(String message) {
        if (!isConnected()) {
            enqueue(message);
            return;
        }
        if (isSocketOpen()) {
            socketClient.send(message);
        } else {
            enqueue(message);
        }
    }

    /**
     * For message "m" and targetId "abc" the sink receives
     * {"method":"MMP.sendMessageToIDE","params":{"message":"m","targetId":"abc"}}.
     */
    public void sendToIde(String message) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "MMP.sendMessageToIDE");
            final JSONObject params = new JSONObject();
            params.put("message", message);
            params.put("targetId", targetId);
            jsonObject.put("params", params);
            // Copied to a local so that close nulling the field between the check and the call
            // cannot cause a null dereference.
            final MessageSink sink = listener;
            if (sink != null) {
                sink.sendMessage(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The code, reason and remote flag are not used; only the target id is reported.
     */
    public void onSocketClosed(int code, String reason, boolean remote) {
        final MessageSink sink = listener;
        if (sink != null) {
            sink.markTargetClosed(targetId);
        }
    }

    public void onSocketError(Exception ex) {
        TraceLog.error(ex);
    }

    @Override
    public void close() {
        // Cleared first, so the close callback triggered below finds no sink and the target is not
        // marked closed.
        this.listener = null;
        if (isConnected()) {
            try {
                socketClient.close();
            } catch (Exception e) {
            }
            socketClient = null;
        }
        pendingMessages.clear();
    }
}
