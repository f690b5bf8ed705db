package com.sankuai.meituan.arbiter.hook;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the maker's Arbiter router hook (the Arbiter SDK is not here): its debug switch,
 * its error report, and its error listener type, told when opening a page fails. An error report
 * goes to the listener set with {@link #setOnErrorListener}, and is logged when debug is on.
 */
public final class ArbiterHook {
    private static volatile boolean debug;
    private static volatile OnErrorListener errorListener;

    private ArbiterHook() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public static void reportError(Throwable error) {
        DebugLogUtil.e("reportError", error);
        OnErrorListener listener = errorListener;
        if (listener != null) {
            listener.onError(null, error == null ? null : error.getMessage(), error, null);
        }
    }

    /** Told of a failed page open: the context it came from, a tag, the cause and its extras. */
    public interface OnErrorListener {
        void onError(Context context, String tag, Throwable cause, Bundle extras);
    }
}
