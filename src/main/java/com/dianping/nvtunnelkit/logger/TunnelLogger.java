/*
 * Static logging helpers that print debug lines to logcat and send reports to NetworkLogWriter.
 * Debug output depends on the shared debugEnabled flag, but reports are always written to
 * NetworkLogWriter. The report and reportThrowable overloads fill in the default tag or an empty
 * message and pass down to report(tag, msg), which is where every report ends up. Throwables
 * become text through stackTraceToString. Every method except the flag accessors first asks
 * PatchProxy whether a patch should run in its place.
 */
package com.dianping.nvtunnelkit.logger;

import android.util.Log;

import com.dianping.networklog.NetworkLogWriter;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * @Description 日志记录/上报
 */
public class TunnelLogger {
    /**
     * When PatchProxy supports a call through this field, that method's arguments go to
     * accessDispatch and its normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag used by the overloads that take no tag; no shown code reassigns it.
     */
    private static String defaultTag = "";
    /**
     * Gates logDebug output and the logcat echo inside report; it has no effect on what reaches
     * NetworkLogWriter.
     */
    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Does nothing unless debugging was turned on through setDebugEnabled.
     */
    public static void logDebug(String tag, String msg) {

        Object[] objArr = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        } else if (isDebugEnabled()) {
            Log.d(tag, formatMessage(msg));
        }
    }

    public static void logDebug(String tag, String msg, Throwable e) {

        Object[] objArr = {tag, msg, e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        } else if (isDebugEnabled()) {
            Log.d(tag, formatMessage(msg), e);
        }
    }

    public static void logDebug(String msg) {

        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        } else if (isDebugEnabled()) {
            Log.d(defaultTag, formatMessage(msg));
        }
    }

    /**
     * Puts the calling thread's numeric id in front of msg, so interleaved lines from several
     * threads can be told apart.
     */
    private static String formatMessage(String msg) {

        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        }
        String tname = "" + Thread.currentThread().getId();
        return tname + "" + msg;
    }

    /**
     * 上报
     */
    public static void report(String msg) {

        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        } else {
            // Goes through report(tag, msg) so that debug echoing and network writing stay in one
            // place.
            report(defaultTag, msg);
        }
    }

    /**
     * 上报异常
     *
     * @param e Throwable
     */
    public static void reportThrowable(Throwable e) {

        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        } else {
            reportThrowable(defaultTag, e);
        }
    }

    /**
     * 上报异常
     */
    public static void reportThrowable(String tag, Throwable e) {

        Object[] objArr = {tag, e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        } else {
            // Passes an empty message, so only the stack trace text is reported.
            reportWithThrowable(tag, "", e);
        }
    }

    /**
     * 上报异常
     */
    public static void reportWithThrowable(String tag, String msg, Throwable e) {

        Object[] objArr = {tag, msg, e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        } else {
            // Tracks whether msg was added, so the tab separator appears only between two
            // non-empty parts.
            boolean isAppend = false;
            StringBuffer content = new StringBuffer();
            if (StringUtils.isNotEmpty(msg)) {
                content.append(msg);
                isAppend = true;
            }
            // For example, msg "timeout" with a non-null e gives "timeout", a tab, then the trace;
            // a null e gives an empty trace, so only "timeout" is sent.
            String tm = stackTraceToString(e);
            if (StringUtils.isNotEmpty(tm)) {
                if (isAppend) {
                    content.append("\t");
                }
                content.append(tm);
            }
            report(tag, content.toString());
        }
    }

    /**
     * 上报
     */
    public static void report(String tag, String msg) {

        Object[] objArr = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        } else {
            // logDebug checks the flag again, so this outer check only avoids the extra call.
            if (isDebugEnabled()) {
                logDebug(tag, msg);
            }
            // Runs regardless of debugEnabled; the message goes through formatMessage first, so
            // the thread id is included, and 4 is passed along as NetworkLogWriter's second
            // argument.
            NetworkLogWriter.write(String.format("", tag, formatMessage(msg)), 4);
        }
    }

    public static String stackTraceToString(Throwable exception) {

        Object[] objArr = {exception};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        }
        // A null throwable yields an empty string, not an exception, which lets callers report a
        // message with no trace.
        if (exception == null) {
            return "";
        }
        StringWriter s = new StringWriter();
        PrintWriter p = new PrintWriter(s);
        try {
            // The trace is printed into the in-memory StringWriter, and flush must come before
            // toString so that buffered text is not lost.
            exception.printStackTrace(p);
            p.flush();
            return s.toString();
        } catch (Throwable e2) {
            return "";
        } finally {
            // Closed on every path, including after the return value has been computed.
            p.close();
        }
    }

    /**
     * Error messages are reported and always reach NetworkLogWriter; other messages go only to
     * logcat, and only while debugging is enabled.
     */
    public static void logOrReport(String tag, String msg, boolean isErrorMsg) {

        // The boolean is boxed as a Byte of 1 or 0 so it fits in the Object array handed to
        // PatchProxy.
        Object[] objArr = {tag, msg, new Byte(isErrorMsg ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        } else if (isErrorMsg) {
            report(tag, msg);
        } else {
            logDebug(tag, msg);
        }
    }
}
