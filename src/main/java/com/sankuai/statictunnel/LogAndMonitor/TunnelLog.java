/*
 * Routes the SDK's log messages to two places. `info` writes to the Android log only while
 * StaticTunnel debug mode is on, but always hands the text to `d.a` under the StaticTunnel tag.
 * `logException` and `logDate` call `d.a` without any debug check. `logOrThrow` and
 * `HttpDnsLogger` are thin front ends over `info`.
 */
package com.sankuai.statictunnel.LogAndMonitor;

import android.util.Log;

import com.dianping.networklog.d;
import com.meituan.android.httpdns.s;
import com.sankuai.statictunnel.StaticTunnel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TunnelLog {
    public static final char separator = '|';
    private static final String tag = "StaticTunnel";
    private static final String exceptionTag = "StaticTunnelException";
    private static final String[] tags = new String[]{tag};
    private static final String[] exceptionTags = new String[]{exceptionTag};

    // key and value are joined by a single space
    public static void logFormatted(final String k, final String v) {
        info(String.format("%s %s", k, v));
    }

    /**
     * Unlike `info`, this goes only to the Android log and only in debug mode; nothing reaches
     * `d.a`.
     */
    public static void infoWithTag(String infoTag, final String infoString) {
        if (StaticTunnel.getDebugEnabled()) {
            Log.i(infoTag, infoString);
        }
    }

    public static void info(final String infoString) {
        if (StaticTunnel.getDebugEnabled()) {
            Log.i(tag, infoString);
        }
        d.a(infoString, 3, tags);
    }

    public static void logException(final String errMsg, final Exception exception) {
        // The message line and the full stack trace are collected into one string, so they stay
        // together in a single `d.a` entry; the trace is also printed to stderr below.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        printWriter.println(errMsg);
        exception.printStackTrace(printWriter);
        d.a(stringWriter.toString(), 3, exceptionTags);
        exception.printStackTrace();
    }

    public static void logDate() {
        // Today's date is formatted as yyyy-MM-dd with the default time zone and locale.
        d.a(new String[]{
                new SimpleDateFormat("yyyy-MM-dd").format(new Date())},
                StaticTunnel.getUnionid(), "");
    }

    /**
     * Debug builds fail fast with "k: v", while release builds only log "k v". For example,
     * k="size" and v="0" throws "size: 0" in debug but logs "size 0" otherwise.
     */
    public static void logOrThrow(String k, String v) {
        if (StaticTunnel.getDebugEnabled()) {
            throw new RuntimeException(k + ": " + v);
        } else {
            TunnelLog.logFormatted(k, v);
        }
    }

    public static class HttpDnsLogger implements s {
        @Override
        public void a(String message) {
            TunnelLog.info("httpDNS:" + message);
        }
    }
}
