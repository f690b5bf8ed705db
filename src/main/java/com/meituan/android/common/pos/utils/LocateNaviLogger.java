/*
 * Formats short messages with a fixed prefix and the current process name and hands them to the
 * network log writer. Both methods take the process name from ProcessChecker, using the shared
 * Context.
 */
package com.meituan.android.common.pos.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.networklog.NetworkLogWriter;
import com.meituan.android.common.pos.provider.AppContextHolder;
import com.meituan.android.common.pos.provider.ProcessChecker;

public class LocateNaviLogger {

    private static final String TAG = "LocateNaviSDK:";

    /**
     * Nothing is written when no app Context is set or the message is null or empty; otherwise the
     * line is the prefix, the message, a space and the process name.
     */
    public static void log(String info) {
        Context appContext = AppContextHolder.getAppContext();
        if (appContext == null) {
            return;
        }
        if (TextUtils.isEmpty(info)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(TAG);
        sb.append(info);
        sb.append(" ");

        if (appContext != null) {
            sb.append(ProcessChecker.getInstance(appContext).getProcessName());
        }

        NetworkLogWriter.write(sb.toString(), 3);
    }

    public static void logWithTimestamp(String info) {
        Context appContext = AppContextHolder.getAppContext();
        // Returns early only when the message is empty and a Context exists.
        if (TextUtils.isEmpty(info) && appContext != null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(TAG);
        sb.append("\t");
        sb.append(info);
        sb.append("\t");

        if (appContext != null) {
            sb.append(ProcessChecker.getInstance(appContext).getProcessName());
        }

        // The timestamp label follows the process name directly, so the line reads prefix, tab,
        // message, tab, process name, label, milliseconds, tab.
        sb.append("local timestamp(ms): ");
        sb.append(System.currentTimeMillis());
        sb.append("\t");

        NetworkLogWriter.write(sb.toString(), 3);
    }

}
