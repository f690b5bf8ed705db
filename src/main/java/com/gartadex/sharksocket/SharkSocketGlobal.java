/*
 * Holds library-wide static state. init stores a context and marks the library ready, and
 * checkInitialized, which newWebSocket calls first, logs and throws until init has run.
 */
package com.gartadex.sharksocket;

import android.content.Context;
import android.util.Log;

public final class SharkSocketGlobal {
    public static final String VERSION = "2.0.0";
    public static final String LOG_TAG = "SHARK_SOCKET";
    private static Context appContext;
    private static boolean initialized;

    /**
     * Calling init again replaces the stored context.
     */
    public static void init(Context context) {
        appContext = context;
        initialized = true;
    }

    public static Context getContext() {
        return appContext;
    }

    public static void checkInitialized() {
        if (!initialized) {
            Log.e("SHARK_SOCKET", "call SharkSocketGlobal.init() first!");
            throw new RuntimeException("call SharkSocketGlobal.init() first!");
        }
    }
}
