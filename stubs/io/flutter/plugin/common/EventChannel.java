package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's named event channel. As in Flutter, the Dart side opens and closes the
 * stream with the method calls "listen" and "cancel" on the channel's name (handed in through the
 * messenger's {@link BinaryMessenger#dispatch}); each event, error or end of stream that Java
 * emits while the stream is open is sent to the Dart side as a call on the channel.
 */
public class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(final StreamHandler handler) {
        if (handler == null) {
            messenger.setHandler(name, null);
            return;
        }
        messenger.setHandler(name, new MethodChannel.MethodCallHandler() {
            private Sink sink;

            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if ("listen".equals(call.method)) {
                    if (sink != null) {
                        sink.closed = true;
                        handler.onCancel(null);
                    }
                    sink = new Sink();
                    handler.onListen(call.arguments, sink);
                    result.success(null);
                } else if ("cancel".equals(call.method)) {
                    if (sink == null) {
                        result.error("error", "No active stream to cancel", null);
                        return;
                    }
                    sink.closed = true;
                    sink = null;
                    handler.onCancel(call.arguments);
                    result.success(null);
                } else {
                    result.notImplemented();
                }
            }
        });
    }

    private final class Sink implements EventSink {
        private volatile boolean closed;

        @Override
        public void success(Object event) {
            if (!closed) {
                messenger.send(name, new MethodCall("event", event), null);
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (!closed) {
                messenger.send(name, new MethodCall("error", new Object[]{errorCode, errorMessage, errorDetails}), null);
            }
        }

        @Override
        public void endOfStream() {
            if (!closed) {
                closed = true;
                messenger.send(name, new MethodCall("endOfStream", null), null);
            }
        }
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
