/*
 * Thin static wrappers that send log messages at debug, warning, info, error, verbose and event
 * levels to a CrashReporter logger looked up by tag. Each method first checks the PatchProxy hook
 * and, when it applies, forwards its arguments there instead of logging.
 */
package com.meituan.android.mrn.utils;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * MRN 端内自定义日志方法
 */
public class CrashLogger {
    /**
     * Hook consulted by every method; when PatchProxy reports support, the arguments are
     * dispatched through it and the method returns without logging.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Debug and warning take an extra logContent string passed alongside the message; the info,
     * error and event methods pass only the message.
     */
    public static void logDebug(String tag, String message, String logContent) {
        if (PatchProxy.isSupport(new Object[]{tag, message, logContent}, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, logContent}, null, patchRedirect, true, "");
            return;
        }
        // The logger is fetched by tag on every call; this class keeps no logger of its own.
        CrashReporter.getLogger(tag).debug(message, logContent);

    }

    public static void logWarning(String tag, String message, String logContent) {
        if (PatchProxy.isSupport(new Object[]{tag, message, logContent}, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, logContent}, null, patchRedirect, true, "");
            return;
        }
        CrashReporter.getLogger(tag).warn(message, logContent);
    }

    public static void logInfo(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, patchRedirect, true, "");
            return;
        }
        CrashReporter.getLogger(tag).info(message);
    }

    public static void logError(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, patchRedirect, true, "");
            return;
        }
        CrashReporter.getLogger(tag).error(message);
    }

    /**
     * Takes only a tag, so verbose() is called with no message at all.
     */
    public static void logVerbose(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag}, null, patchRedirect, true, "");
            return;
        }
        CrashReporter.getLogger(tag).verbose();
    }

    /**
     * Records the message as an event through the tag's logger rather than at a severity level.
     */
    public static void logEvent(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, patchRedirect, true, "");
            return;
        }
        CrashReporter.getLogger(tag).event(message);
    }

}
