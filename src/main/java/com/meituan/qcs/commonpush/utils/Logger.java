package com.meituan.qcs.commonpush.utils;

import android.support.annotation.Nullable;

import com.meituan.qcs.commonpush.interfaces.StringListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 可替换实现的Logger
 */
public class Logger {
    public static ChangeQuickRedirect redirect;

    /**
     * Defaults to logcat output and can be replaced with setLogger.
     */
    private static StringListener logger = new AndroidLogger();

    /**
     * Set a logger to replace the default logger.
     *
     * @param logger the new logger.
     */
    public static void setLogger(@Nullable StringListener logger) {
        // Passing null turns off all logging, because debug and error skip a null logger.
        Logger.logger = logger;
    }

    /**
     * Send a {@link android.util.Log#DEBUG} message.
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void debug(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, redirect, true, "9482a1c15900ad8ddbdebc88940c7a4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, redirect, true, "9482a1c15900ad8ddbdebc88940c7a4d");
            return;
        }
        // A null logger means the message is dropped without any signal.
        if (logger != null) {
            logger.onStringAdded(tag, message);
        }
    }

    /**
     * Send an {@link android.util.Log#ERROR} message.
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    public static void error(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, redirect, true, "be1b35b844ade69aa5b5142cb0534ce0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, redirect, true, "be1b35b844ade69aa5b5142cb0534ce0");
            return;
        }
        if (logger != null) {
            // Error messages go to onStringRemoved, which AndroidLogger writes at error level.
            logger.onStringRemoved(tag, message);
        }
    }
}
