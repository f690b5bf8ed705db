/*
 * Thin gate over Android's Log: each method forwards one message under the shared tag only when
 * the loader's debug flag is on, and otherwise drops it.
 */
package com.meituan.android.loader.impl.utils;

import android.util.Log;

import com.meituan.android.loader.impl.DynLoaderConfig;

public class DynLoaderLog {
    public static String logFilePath;
    public static int logLevel;
    public static String logPrefix;
    /**
     * Every log method writes under this tag; changing it changes the tag used by all messages.
     */
    public static String tag = "DynLoader";

    // Logging is only active when the loader runs in debug mode
    public static boolean isDebugEnabled() {
        return DynLoaderConfig.debug;
    }

    public static void logError(String log) {
        if (!isDebugEnabled()) {
            return;
        }
        Log.e(tag, log);
    }

    public static void logInfo(String log) {
        if (!isDebugEnabled()) {
            return;
        }
        Log.i(tag, log);
    }

    public static void logDebug(String log) {
        if (!isDebugEnabled()) {
            return;
        }
        Log.d(tag, log);
    }

    public static void logVerbose(String log) {
        if (!isDebugEnabled()) {
            return;
        }
        Log.v(tag, log);
    }

    public static void logWarn(String log) {
        if (!isDebugEnabled()) {
            return;
        }
        Log.w(tag, log);
    }

    public static void logWtf(String log) {
        if (!isDebugEnabled()) {
            return;
        }
        Log.wtf(tag, log);
    }
}
