/*
 * Writes info log lines only while FingerprintHook is enabled, formatting the message when
 * arguments are given.
 */
package com.meituan.phoenix.util;

import android.support.annotation.NonNull;
import android.util.Log;

public class PhoenixLog {

    public static void logInfo(@NonNull String tag, String msg, Object... args) {
        if (com.meituan.phoenix.FingerprintHook.isEnabled()) {
            Log.i(tag, formatMessage(msg, args));
        }
    }

    static private String formatMessage(String msg, Object... args) {
        // Without args, msg passes unformatted, so stray % signs cause no error.
        return (args == null || args.length == 0) ? msg : String.format(msg, args);
    }
}
