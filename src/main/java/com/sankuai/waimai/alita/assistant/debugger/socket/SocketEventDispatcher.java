package com.sankuai.waimai.alita.assistant.debugger.socket;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * Hands the socket's events (its connection states and the debug server's "client" messages) to
 * one {@link SocketEmitter}, under the event's name.
 */
public class SocketEventDispatcher {

    static final String[] EVENTS = {
            "client", Socket.EVENT_CONNECT, Socket.EVENT_CONNECT_ERROR, Socket.EVENT_CONNECTING,
            Socket.EVENT_DISCONNECT, Socket.EVENT_ERROR, Socket.EVENT_CONNECT_TIMEOUT,
            Socket.EVENT_RECONNECT, Socket.EVENT_RECONNECT_ERROR, Socket.EVENT_RECONNECT_FAILED,
            Socket.EVENT_RECONNECT_ATTEMPT, Socket.EVENT_RECONNECTING
    };

    /**
     * Replaces what an earlier call bound on this socket.
     */
    public void onEmitterEvent(Socket socket, final SocketEmitter emitter) {
        if (socket == null || emitter == null) {
            return;
        }
        removeEmitterEvent(socket);
        for (final String event : EVENTS) {
            socket.on(event, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    emitter.emitEvent(event, args);
                }
            });
        }
    }

    public void removeEmitterEvent(Socket socket) {
        if (socket == null) {
            return;
        }
        for (String event : EVENTS) {
            socket.off(event);
        }
    }
}
