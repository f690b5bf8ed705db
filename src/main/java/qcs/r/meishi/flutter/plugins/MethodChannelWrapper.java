/*
 * Binds one Flutter method channel to the handlers registered for its name in the shared
 * MsgDispatcher. Incoming calls are passed to the dispatcher with a ReplyCallback, and each
 * success, error or completion reply is posted to the main looper before it touches the Flutter
 * Result. Outgoing calls from native code are posted there too. attachToMessenger must run before
 * invokeOnChannel does anything, and detachFromEngine unregisters the name and drops the channel.
 */
package qcs.r.meishi.flutter.plugins;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

import qcs.r.meishi.flutter.plugins.dispatch.MsgDispatcher;
import qcs.r.meishi.flutter.plugins.dispatch.ReplyCallback;
import qcs.r.meishi.flutter.plugins.dispatch.handler.MethodHandler;

public class MethodChannelWrapper implements MethodChannel.MethodCallHandler {
    private static final String TAG = "Meishi-MethodChannelWrapper";

    private final String channelName;
    private final List<MethodHandler> handlers;
    private MethodChannel channel;
    /**
     * Every reply and outgoing call goes through this handler, so callbacks from any thread reach
     * the Flutter Result and channel on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public MethodChannelWrapper(String name, List<MethodHandler> callbacks) {
        this.channelName = name;
        this.handlers = callbacks;
    }

    public void attachToMessenger(@NonNull BinaryMessenger messenger) {
        // Handlers are registered before the call handler is set, so the first incoming call
        // already finds them in the dispatcher.
        MsgDispatcher.getInstance().registerHandlers(channelName, handlers);

        channel = new MethodChannel(messenger, channelName);
        channel.setMethodCallHandler(this);
    }

    public void detachFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        MsgDispatcher.getInstance().unregisterHandlers(channelName);
        if (channel != null) {
            // Clearing the call handler stops incoming calls; nulling the field makes later
            // invokeOnChannel calls do nothing.
            channel.setMethodCallHandler(null);
            channel = null;
        }
    }

    public void invokeOnChannel(@NonNull final String method, final Object arguments, @NonNull final MethodChannel.Result result) {
        // With no channel attached, the call is dropped and result is never called.
        if (channel!=null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // Read again at run time, since detachFromEngine may clear the field between
                    // posting and running.
                    MethodChannel current = channel;
                    if (current != null) {
                        current.invokeMethod(method, arguments, result);
                    }
                }
            };
            this.mainHandler.post(r);
        }
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        try {
            MsgDispatcher.getInstance().dispatch(channelName, call, new ReplyCallback() {
                @Override
                public void onSuccess(@Nullable final Object o) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            result.success(o);
                        }
                    };
                    mainHandler.post(r);
                }

                @Override
                public void onError(final String errorCode, @Nullable final String errorMessage, @Nullable final Object errorDetails) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            Logger.trace(TAG, "onError:" + call.method);
                            result.error(errorCode, errorMessage, errorDetails);
                        }
                    };
                    mainHandler.post(r);
                }

                @Override
                public void onComplete() {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            // A completion reply is sent to Dart as notImplemented, not as a
                            // success.
                            Logger.trace(TAG, "notImplemented:" + call.method);
                            result.notImplemented();
                        }
                    };
                    mainHandler.post(r);
                }
            });
        } catch (Throwable t) {
            // A throw from dispatch is answered at once on the calling thread with code "error",
            // unlike the posted replies.
            result.error("error", t.getMessage(), null);
            t.printStackTrace();
            Logger.error(TAG, "msg:" + t.getMessage());

        }
    }
}
