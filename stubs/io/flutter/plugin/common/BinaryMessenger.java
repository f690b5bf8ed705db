package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's messenger between Java and Dart. No Dart VM runs here: the
 * messenger keeps the handler that each channel registers, hands it the calls that the Dart side
 * would send ({@link #dispatch}), and keeps the calls that Java sends to Dart ({@link #sentCalls}).
 */
public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<Sent> sent = new ArrayList<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public MethodChannel.MethodCallHandler getHandler(String channel) {
        return handlers.get(channel);
    }

    /** A call from the Dart side: returns false when no handler is registered on the channel. */
    public boolean dispatch(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(call, result);
        return true;
    }

    void send(String channel, MethodCall call, MethodChannel.Result callback) {
        sent.add(new Sent(channel, call, callback));
    }

    /** The calls that Java sent to the Dart side, oldest first. */
    public List<Sent> sentCalls() {
        return sent;
    }

    /** One call sent to the Dart side, with the callback that waits for its answer. */
    public static final class Sent {
        public final String channel;
        public final MethodCall call;
        public final MethodChannel.Result callback;

        Sent(String channel, MethodCall call, MethodChannel.Result callback) {
            this.channel = channel;
            this.call = call;
            this.callback = callback;
        }
    }
}
