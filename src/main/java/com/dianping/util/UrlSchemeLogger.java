/*
 * Keeps short in-memory records of URL strings logged with the labels start, create and show. Each
 * logging call adds its label and passes the text to appendLog, which puts the entry at the front
 * of urlSchemeLog with a formatted timestamp. logCreate also records the raw URL in
 * urlSchemeHistory and, in debug mode, prints its query parameter names. Both lists are public
 * static and ordered newest first. Debug output depends on DebugLogger.logLevel. Every method
 * except the no-op and isDebugEnabled first defers to the patchRedirect hook.
 */
package com.dianping.util;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;

public class UrlSchemeLogger {
    public static ChangeQuickRedirect patchRedirect;
    private static final String logTag = "ai";
    /**
     * Shared formatter in the device's default locale, used for every timestamp in urlSchemeLog
     * and in the debug lines.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Most recently created URLs, newest first, holding at most 11 entries.
     */
    public static final LinkedList<String> urlSchemeHistory = new LinkedList<>();
    /**
     * Labelled entries with timestamps, newest first, holding at most 21 entries.
     */
    public static final LinkedList<String> urlSchemeLog = new LinkedList<>();

    public static void logStart(String str) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "b42645864ee301bf69d581e373f92337", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "b42645864ee301bf69d581e373f92337");
        } else if (!TextUtils.isEmpty(str)) {
            appendLog("start: " + str);
        }
    }

    @Deprecated
    public static void logDeprecated(String str) {
    }

    public static void logCreate(String str) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "35b02d495dac7048558c519124b7d22f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "35b02d495dac7048558c519124b7d22f");
        } else if (!TextUtils.isEmpty(str)) {
            appendLog("create: " + str);
            DebugLogger.debug(logTag, "urlSchema: " + str);
            logUrlSchemeParams(str);
            // Trimming happens before the add and only when the size is above 10, so the list
            // stops growing at 11. With 11 entries, the oldest is dropped and the new one is put
            // at the front.
            if (urlSchemeHistory.size() > 10) {
                urlSchemeHistory.removeLast();
            }
            urlSchemeHistory.addFirst(str);
        }
    }

    public static void logShow(String str) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "28593174dc450c9e77b58f24c9f77f11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "28593174dc450c9e77b58f24c9f77f11");
        } else if (!TextUtils.isEmpty(str)) {
            appendLog("show: " + str);
        }
    }

    private static void appendLog(String str) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "45543e677cb07dd95b14281a99d7d5e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "45543e677cb07dd95b14281a99d7d5e8");
        } else if (!TextUtils.isEmpty(str)) {
            // Same pattern as the history list: above 20 the oldest entry is removed before the
            // insert, so at most 21 entries remain.
            if (urlSchemeLog.size() > 20) {
                urlSchemeLog.removeLast();
            }
            LinkedList<String> linkedList = urlSchemeLog;
            // Each entry is the labelled text, a space, and the time from
            // DpDateTimeUtils.currentServerTimeMillis in the formatter's pattern.
            linkedList.addFirst(str + " " + dateFormat.format(new Date(DpDateTimeUtils.currentServerTimeMillis())));
            if (isDebugEnabled()) {
                DebugLogger.debug(logTag, "putUrlSchemeInternal: " + str + " " + dateFormat.format(new Date(DpDateTimeUtils.currentServerTimeMillis())));
            }
        }
    }

    private static void logUrlSchemeParams(String str) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "e2a227c635631dfb83c12c88cc767234", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "e2a227c635631dfb83c12c88cc767234");
        } else if (isDebugEnabled()) {
            if (!TextUtils.isEmpty(str)) {
                Uri parse = Uri.parse(str);
                // Only URIs with this literal scheme are described; all others print nothing here.
                if ("dianping".equals(parse.getScheme())) {
                    String host = parse.getHost();
                    Set<String> queryParameterNames = parse.getQueryParameterNames();
                    StringBuilder sb = new StringBuilder();
                    for (String str2 : queryParameterNames) {
                        sb.append(" param: " + str2);
                    }
                    // Only parameter names are printed, not their values, and the value labelled
                    // scheme is the host. For host shop with query id=1&from=list, the line ends
                    // "scheme: shop param: id param: from".
                    DebugLogger.debug(logTag, "showUrlSchemeParams: scheme: " + host + sb.toString());
                }
            }
        }
    }

    private static boolean isDebugEnabled() {
        // Debug output is on for any log level below Integer.MAX_VALUE, so setting the level to
        // Integer.MAX_VALUE turns it off.
        return DebugLogger.logLevel < Integer.MAX_VALUE;
    }
}
