/*
 * Static helpers for CPU sampling code: they turn a stack trace into text, read the first line of
 * a file, and parse a long with a fallback value. Each method first asks PatchProxy whether
 * changeQuickRedirect holds a patch for it. If it does, the method returns the patched result
 * instead of running its own body.
 */
package com.meituan.qcs.r.module.cpu.utis;

import android.os.Process;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.RandomAccessFile;

public final class CpuUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String formatStackTrace(StackTraceElement[] stackTrace) {
        if (PatchProxy.isSupport(new Object[]{stackTrace}, null, changeQuickRedirect, true, "af57a333d2a93f4596652d41eceedde2", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{stackTrace}, null, changeQuickRedirect, true, "af57a333d2a93f4596652d41eceedde2");
        }
        final StringBuilder stringBuilder = new StringBuilder();
        // Traces with fewer than five frames yield an empty string, so no header is written for
        // them.
        if (stackTrace.length < 5) {
            return "";
        }
        // The header uses the calling thread's name and its Linux thread id.
        stringBuilder.append("ThreadName: " + Thread.currentThread().getName() + " ThreadId: " + Process.myTid());
        stringBuilder.append("\n");
        for (int i = 0; i < stackTrace.length; i++) {
            stringBuilder.append(stackTrace[i].getClassName());
            stringBuilder.append(".");
            stringBuilder.append(stackTrace[i].getMethodName());
            stringBuilder.append("(");
            stringBuilder.append(stackTrace[i].getFileName());
            stringBuilder.append(":");
            stringBuilder.append(stackTrace[i].getLineNumber());
            stringBuilder.append(")");
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    //读取第一行文本
    public static String readFirstLine(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "d692128804a4de63eb760628d57f16db", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "d692128804a4de63eb760628d57f16db");
        }
        // A null or empty path returns null without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Any failure, such as a missing or unreadable file, yields null, and an empty file also
        // gives null from readLine. The file is closed either way.
        try (RandomAccessFile reader = new RandomAccessFile(path, "r")) {
            return reader.readLine();
        } catch (Throwable ex) {
            return null;
        }
    }

    public static long parseLongOrDefault(String longStr, long defaultVal) {
        if (PatchProxy.isSupport(new Object[]{longStr, defaultVal}, null, changeQuickRedirect, true, "4dfa2eb4104f5b12ed0130c7fc46cf3b", 4611686018427387904L)) {
            return (long)PatchProxy.accessDispatch(new Object[]{longStr, defaultVal}, null, changeQuickRedirect, true, "4dfa2eb4104f5b12ed0130c7fc46cf3b");
        }
        try {
            if (longStr != null && longStr.length() > 0) {
                // Long.decode accepts hex and octal prefixes, so "0x10" gives 16 and "010" gives
                // 8. Surrounding whitespace throws, and the method falls back to defaultVal.
                return Long.decode(longStr);
            }
        } catch (NumberFormatException e) {
        }
        return defaultVal;
    }
}
