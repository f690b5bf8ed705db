/*
 * Static logger that prefixes each tag with 【YODA】 and writes to Logcat at error level when the
 * debug flag is set. When needReportToServer is true, it also passes the same text to d.a at level
 * 3. Each method first gives a Robust redirect the chance to take the call.
 */
package com.meituan.android.yoda.model;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dianping.networklog.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * log in yoda
 */
public class YodaLogger {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String LOG_PREFIX = "【YODA】";
    private static boolean DEBUG;

    private static boolean isDebugEnabled() {
        return DEBUG;
    }


    public static void log(@NonNull String tag, @NonNull String msg, boolean needReportToServer) {

        // The boolean is boxed as a Byte (1 or 0) so that every argument fits the Object array the
        // redirect check takes.
        Object[] args = {tag, msg, new Byte(needReportToServer ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a redirect is installed and claims this method, accessDispatch runs instead and none
        // of the logging below happens.
        if (PatchProxy.isSupport(args, null, redirect, true, "ad9f61330024dd74ee02ed24960c65d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "ad9f61330024dd74ee02ed24960c65d7");
            return;
        }
        if (isDebugEnabled()) {
            Log.e(LOG_PREFIX + tag, msg);
        }
        // The Logcat write above does not depend on this flag; only the d.a call is skipped.
        if (!needReportToServer) {
            return;
        }
        // The tag and message are joined with a space; for example, tag "Net" and msg "ok" give
        // "【YODA】Net ok".
        d.a(LOG_PREFIX + tag + " " + msg, 3);
    }

    public static void logThrowable(@NonNull String tag, @NonNull String msg,
                                    @NonNull Throwable throwable, boolean needReportToServer) {

        Object[] args = {tag, msg, throwable, new Byte(needReportToServer ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "46a86f5ce0c398ef9de6cf29e9e1427a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "46a86f5ce0c398ef9de6cf29e9e1427a");
            return;
        }

        if (isDebugEnabled()) {
            // Only the throwable's message is appended, not its stack trace; a null message shows
            // as "null".
            Log.e(LOG_PREFIX + tag, msg + ", throwable = " + throwable.getMessage());
        }
        if (!needReportToServer) {
            return;
        }
        String content = LOG_PREFIX + tag + " " + msg + ", throwable = " + throwable.getMessage();
        d.a(content, 3);
    }

}
