/*
 * Logging and checksum helpers for the zstd code. log prints to standard output only while
 * AnalyseEnv.shouldTrack() is true, and reportLog sends a message to the Babel reporter and then
 * echoes it through log. logError uses the same tracking flag to choose between rethrowing and
 * reporting. checksum computes a CRC32 over a byte array.
 */
package com.sankuai.meituan.common.net.zstd;

import android.util.Log;

import com.meituan.android.base.analyse.AnalyseEnv;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class ZstdUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static void log(Object... objs) {
        if (PatchProxy.isSupport(new Object[]{objs}, null, patchRedirect, true, "854b78875cc31c9d3ee08eeda158c549", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{objs}, null, patchRedirect, true, "854b78875cc31c9d3ee08eeda158c549");
            return;
        }
        if (!AnalyseEnv.shouldTrack()) {
            return;
        }
        if (objs == null) {
            return;
        }
        // Pieces are appended with no separator, so callers supply their own spacing:
        // log("isFailUser days=", 3, "daysRecover=", 10) prints "zstd isFailUser
        // days=3daysRecover=10".
        final StringBuilder sb = new StringBuilder("zstd ");
        for (Object o : objs) {
            sb.append(o);
        }
        System.out.println(sb);
    }


    public static long checksum(byte[] bytes, long noCheckSum) {
        if (PatchProxy.isSupport(new Object[]{bytes, new Long(noCheckSum)}, null, patchRedirect, true, "0f2903427c7d4c602085a96131d662bf", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{bytes, new Long(noCheckSum)}, null, patchRedirect, true, "0f2903427c7d4c602085a96131d662bf");
        }
        // The CRC32 of the whole array fits in 32 unsigned bits and is returned in a long; a null
        // array returns the caller's noCheckSum value unchanged.
        if (bytes != null) {
            final CRC32 crc32 = new CRC32();
            crc32.update(bytes);
            return crc32.getValue();
        }
        return noCheckSum;
    }

    public static void logError(String tag, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{tag, t}, null, patchRedirect, true, "9d5a3524217d2357c60603199b298f70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, t}, null, patchRedirect, true, "9d5a3524217d2357c60603199b298f70");
            return;
        }
        // While tracking, the stack trace is printed and rethrown wrapped in a RuntimeException,
        // so reportLog is not reached; otherwise the trace is only reported.
        if (AnalyseEnv.shouldTrack()) {
            log(Log.getStackTraceString(t));
            throw new RuntimeException(t);
        }
        reportLog(tag, Log.getStackTraceString(t));
    }

    public static void reportLog(String tag, String stacktrace) {
        if (PatchProxy.isSupport(new Object[]{tag, stacktrace}, null, patchRedirect, true, "8b3a29aa3ad5aa5fbb4556be79dd4036", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, stacktrace}, null, patchRedirect, true, "8b3a29aa3ad5aa5fbb4556be79dd4036");
            return;
        }
        // The tag travels in the optional map under "zstd_key", while the message text is the
        // stacktrace argument, sent under the fixed tag "zstd_tag" on the "babel-general" channel.
        Map<String, Object> map = new HashMap<>();
        map.put("zstd_key", tag);
        final com.meituan.android.common.kitefly.Log build = new com.meituan.android.common.kitefly.Log.Builder(stacktrace)
                .optional(map)
                .tag("zstd_tag")
                .reportChannel("babel-general")
                .lv4LocalStatus(true)
                .newLogStatus(true)
                .build();
        BabelReporter.report(build);
        log(tag, " babelReportLog:", stacktrace);
    }
}
