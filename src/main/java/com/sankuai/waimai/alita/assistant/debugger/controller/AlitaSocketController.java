/*
 * Owns one socket client at a time, sends outgoing JSON on the "client" event, and turns the
 * client's incoming events into either a parsed debug message or a connection state. connect
 * replaces any existing client and passes this controller as its SocketEmitter, so the client
 * reports back through emitEvent. There, a "client" event with a JSON payload goes through
 * dispatchMessage to the single message listener, while each other known event name is mapped to a
 * state code by updateState. The connection listener is told only about the connected and
 * disconnected states, and setting either listener replaces the previous one.
 */
package com.sankuai.waimai.alita.assistant.debugger.controller;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.debugger.socket.AlitaSocketClient;
import com.sankuai.waimai.alita.assistant.debugger.socket.SocketConfig;
import com.sankuai.waimai.alita.assistant.debugger.socket.SocketEmitter;

import org.json.JSONObject;

/**
 * Essentially, it is a state-machine that changing state and routing message. Also,
 * it take the responsibility to invoke the listeners (MessageListener and ConnectionListener).
 */
public class AlitaSocketController implements SocketEmitter {

    public static ChangeQuickRedirect redirectTarget;

    private static final String TAG = "AlitaSocketController";

    // MessageListener
    private MessageListener messageListener;

    public interface MessageListener {
        /**
         * Receives a message from the debug server.
         *
         * @param msg is the message encapsulation of JSONObject.
         */
        void onReceived(AlitaDebugMessage msg, JSONObject raw);
    }

    /**
     * Only one message listener is held and this replaces any earlier one; while it is null,
     * incoming messages are dropped without being parsed.
     */
    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    /**
     * Clears whichever listener is set; the argument is never compared with the current one.
     */
    public void clearMessageListener(MessageListener listener) {
        messageListener = null;
    }

    // ConnectionListener
    private ConnectionListener connectionListener;

    public interface ConnectionListener {

        void onConnectSuccess();

        void onDisconnect();
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    /**
     * 销毁监听器
     */
    public void clearConnectionListener(ConnectionListener listener) {
        // Like clearMessageListener, this ignores its argument and drops the current listener.
        connectionListener = null;
    }

    //------------------------------------------------------------
    private AlitaSocketClient socketClient;

    public void connect(@NonNull SocketConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, redirectTarget,
                        false, "008ac103f711d05d6dd802ea0c32b832",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                            new Object[]{config}, this, redirectTarget, false,
                            "008ac103f711d05d6dd802ea0c32b832");
            return;
        }
        // The previous client is disconnected before it is replaced, so later sendMessage and
        // disconnect calls reach only the newest client.
        if (socketClient != null) {
            socketClient.disconnect();
        }
        // This controller is handed to the client as its emitter, which is how socket events come
        // back into emitEvent.
        socketClient = new AlitaSocketClient(this, config);
        socketClient.connect();
    }

    public void disconnect() {
        if (PatchProxy.isSupport(new Object[]{}, this, redirectTarget, false,
                        "a6e6bdde3c6f6aeb4ce4636af44a9bbf",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                            new Object[]{}, this, redirectTarget, false,
                            "a6e6bdde3c6f6aeb4ce4636af44a9bbf");
            return;
        }
        // Before any connect this does nothing; the reference is kept afterwards, so a later
        // connect calls disconnect on it again before replacing it.
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }

    public void sendMessage(JSONObject msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, redirectTarget,
                        false, "0b2660e670a1c8836eca539786364f60",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                            new Object[]{msg}, this, redirectTarget, false,
                            "0b2660e670a1c8836eca539786364f60");
            return;
        }
        // Messages sent before connect are silently dropped; the same "client" event name also
        // carries incoming messages in emitEvent.
        if (socketClient != null) {
            socketClient.emit("client", msg);
        }
    }

    //------------------------------------------------------------
    @Override
    public void emitEvent(String event, Object... args) {
        if (PatchProxy.isSupport(new Object[]{event, args}, this, redirectTarget,
                        false, "7c9e3cdfecdc7a3a1b9655f43ea76b44",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                            new Object[]{event, args}, this, redirectTarget, false,
                            "7c9e3cdfecdc7a3a1b9655f43ea76b44");
            return;
        }
        // Switching on a String throws NullPointerException for a null event, so event must be
        // non-null; names not listed here leave the state unchanged.
        switch (event) {
            case "client":
                // Only args[0] is read and any extra arguments are ignored; the break sits inside
                // this check, and that is what keeps a valid message from falling into the
                // connect_error case.
                if (args != null && args.length > 0 && args[0] instanceof JSONObject) {
                    dispatchMessage((JSONObject) args[0]);
                    break;
                }
                // a "client" event without a JSON payload is treated as a connect error
            case "connect_error":
                updateState(STATE_CONNECT_ERROR);
                break;

            case "connect":
                updateState(STATE_CONNECTED);
                break;
            case "connecting":
                updateState(STATE_CONNECTING);
                break;
            case "disconnect":
                updateState(STATE_DISCONNECTED);
                break;
            case "error":
                updateState(STATE_ERROR);
                break;
            case "connect_timeout":
                updateState(STATE_CONNECT_TIMEOUT);
                break;
            // A reconnect stores STATE_RECONNECTED, not STATE_CONNECTED, so it neither fires
            // onConnectSuccess nor makes isConnected return true.
            case "reconnect":
                updateState(STATE_RECONNECTED);
                break;
            case "reconnect_error":
                updateState(STATE_RECONNECT_ERROR);
                break;
            case "reconnect_failed":
                updateState(STATE_RECONNECT_FAILED);
                break;
            case "reconnect_attempt":
                updateState(STATE_RECONNECT_ATTEMPT);
                break;
            case "reconnecting":
                updateState(STATE_RECONNECTING);
                break;
        }
    }

    private void dispatchMessage(JSONObject msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, redirectTarget,
                        false, "be2eb4af9f826d39c18a8b965cd276f4",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                            new Object[]{msg}, this, redirectTarget, false,
                            "be2eb4af9f826d39c18a8b965cd276f4");
            return;
        }
        // msg is non-null here because emitEvent checked instanceof, so fromJson returns a
        // message; the raw object is passed too, so the listener can read keys that the parsed
        // form does not keep.
        if (messageListener != null) {
            messageListener.onReceived(AlitaDebugMessage.fromJson(msg), msg);
        }
    }

    //------------------------------------------------------------
    private static final int STATE_CONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_DISCONNECTED = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_CONNECT_ERROR = 4;
    private static final int STATE_CONNECT_TIMEOUT = 5;
    private static final int STATE_RECONNECTED = 6;
    private static final int STATE_RECONNECT_ERROR = 7;
    private static final int STATE_RECONNECT_FAILED = 8;
    private static final int STATE_RECONNECT_ATTEMPT = 9;
    private static final int STATE_RECONNECTING = 10;
    /**
     * Holds the last code passed to updateState; only STATE_CONNECTED and STATE_DISCONNECTED have
     * effects beyond this field.
     */
    private int state;

    /**
     * True only while the most recent state update was STATE_CONNECTED; any later event, such as
     * reconnecting or error, makes it false.
     */
    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    private void updateState(int state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, redirectTarget,
                        false, "aa0f4b984da2cf9ff170fa1fa86b3888",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(
                            new Object[]{state}, this, redirectTarget, false,
                            "aa0f4b984da2cf9ff170fa1fa86b3888");
            return;
        }
        // The state is stored before the callbacks run, so a listener that calls isConnected sees
        // the new value. The listener fires on every matching update, even when the state is
        // unchanged, so two consecutive connect events call onConnectSuccess twice.
        this.state = state;
        if (connectionListener != null && state == STATE_CONNECTED) {
            connectionListener.onConnectSuccess();
        }
        if (connectionListener != null && state == STATE_DISCONNECTED) {
            connectionListener.onDisconnect();
        }
    }

    @Override
    public void broadcast(String eventType, Object... args) {

    }
}
