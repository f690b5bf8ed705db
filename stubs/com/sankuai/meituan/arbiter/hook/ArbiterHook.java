package com.sankuai.meituan.arbiter.hook;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the maker's Arbiter router hook (the Arbiter SDK is not here): its debug switch,
 * its error report (written to the debug log: no report service is here), and its error listener
 * type, told when opening a page fails.
 */
public final class ArbiterHook {
    private static volatile boolean debug;

    private ArbiterHook() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void reportError(Throwable error) {
        DebugLogUtil.e("reportError", error);
    }

    /** Told of a failed page open: the context it came from, a tag, the cause and its extras. */
    public interface OnErrorListener {
        void onError(Context context, String tag, Throwable cause, Bundle extras);
    }
}
