package app.vdr;

import android.os.Handler;

/**
 * Null-safe handler calls.
 */
public final class HandlerUtil {
    private HandlerUtil() {
    }

    public static void post(Handler handler, Runnable task) {
        if (handler != null) {
            handler.post(task);
        }
    }

    public static void send(Handler handler, int what, int arg1, int arg2, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }

    /** Ends the handler's looper once the messages already queued are handled. */
    public static void quit(Handler handler) {
        if (handler != null) {
            handler.getLooper().quitSafely();
        }
    }
}
