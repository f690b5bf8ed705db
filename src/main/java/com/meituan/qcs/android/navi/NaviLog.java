/*
 * Static logging wrappers that write every message under one fixed tag, with one method pair per
 * Android priority, each with and without a Throwable. Every method first offers the call to the
 * shared Robust redirect field and returns the redirect's result when it claims the method.
 * Otherwise the method asks Log.isLoggable whether the tag is enabled at that priority and writes
 * only then. A written call returns the byte count from android.util.Log, and a suppressed one
 * returns -1. Because Android's default tag level is INFO, verbose and debug output stays off
 * unless the tag's level is lowered on the device.
 */
package com.meituan.qcs.android.navi;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NaviLog {
    /**
     * Robust hot-patch hook shared by all static methods here; PatchProxy.isSupport consults it
     * with each method's key, and the method's own body runs when the check fails.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Single tag for all output, kept at seven characters, under the 23-character limit that
     * Log.isLoggable enforces on older Android releases, where a longer tag throws.
     */
    public static final String TAG = "MAP_LOG";

    /**
     * VERBOSE 级别日志，仅在 TAG 允许该级别时输出
     *
     * @param msg 日志内容
     * @return 写入的字节数，未输出时返回 -1
     */
    public static int verbose(String msg) {
        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // The key string identifies this method to the redirect and must be identical in isSupport
        // and accessDispatch below, or a claimed call would dispatch under a different key.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5f166285b27869c757052e9789ec872b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5f166285b27869c757052e9789ec872b")).intValue();
        }
        // Priority 2 is Log.VERBOSE; at the default INFO level this check fails and the method
        // returns -1 without writing.
        if (Log.isLoggable(TAG, 2)) {
            return Log.v(TAG, msg);
        }
        return -1;
    }

    /**
     * VERBOSE 级别日志（带异常），仅在 TAG 允许该级别时输出
     *
     * @param msg 日志内容
     * @param throwable 异常
     * @return 写入的字节数，未输出时返回 -1
     */
    public static int verbose(String msg, Throwable throwable) {
        Object[] objArr = {msg, throwable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7dbbdfc93b7090302ab05eef6e289337", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7dbbdfc93b7090302ab05eef6e289337")).intValue();
        }
        // Same VERBOSE gate as the single-argument form, so the throwable's stack trace is also
        // dropped when the tag is not enabled.
        if (Log.isLoggable(TAG, 2)) {
            return Log.v(TAG, msg, throwable);
        }
        return -1;
    }

    /**
     * DEBUG 级别日志，仅在 TAG 允许该级别时输出
     *
     * @param msg 日志内容
     * @return 写入的字节数，未输出时返回 -1
     */
    public static int debug(String msg) {
        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "40447ba287be13e7032f8ba4e0f76cd1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "40447ba287be13e7032f8ba4e0f76cd1")).intValue();
        }
        // Priority 3 is Log.DEBUG, also below the default INFO level, so output appears only after
        // the tag's level is lowered, for example through a log.tag system property.
        if (Log.isLoggable(TAG, 3)) {
            return Log.d(TAG, msg);
        }
        return -1;
    }

    /**
     * DEBUG 级别日志（带异常），仅在 TAG 允许该级别时输出
     *
     * @param msg 日志内容
     * @param throwable 异常
     * @return 写入的字节数，未输出时返回 -1
     */
    public static int debug(String msg, Throwable throwable) {
        Object[] objArr = {msg, throwable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7af7c973954e9cfabfa0e807d6ee206c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7af7c973954e9cfabfa0e807d6ee206c")).intValue();
        }
        if (Log.isLoggable(TAG, 3)) {
            return Log.d(TAG, msg, throwable);
        }
        return -1;
    }

    /**
     * INFO 级别日志，仅在 TAG 允许该级别时输出
     *
     * @param msg 日志内容
     * @return 写入的字节数，未输出时返回 -1
     */
    public static int info(String msg) {
        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c55d66118f6388ad1d3065ceda989ee6", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c55d66118f6388ad1d3065ceda989ee6")).intValue();
        }
        // Priority 4 is Log.INFO, the default level, so this writes unless the tag has been raised
        // above INFO.
        if (Log.isLoggable(TAG, 4)) {
            return Log.i(TAG, msg);
        }
        return -1;
    }

    /**
     * INFO 级别日志（带异常），仅在 TAG 允许该级别时输出
     *
     * @param msg 日志内容
     * @param throwable 异常
     * @return 写入的字节数，未输出时返回 -1
     */
    public static int info(String msg, Throwable throwable) {
        Object[] objArr = {msg, throwable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "976c4507b74d0820abad90d590edad24", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "976c4507b74d0820abad90d590edad24")).intValue();
        }
        if (Log.isLoggable(TAG, 4)) {
            return Log.i(TAG, msg, throwable);
        }
        return -1;
    }

    /**
     * WARN 级别日志，仅在 TAG 允许该级别时输出
     *
     * @param msg 日志内容
     * @return 写入的字节数，未输出时返回 -1
     */
    public static int warn(String msg) {
        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d3ba66b55aaab5466d38783bb6ecafdd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d3ba66b55aaab5466d38783bb6ecafdd")).intValue();
        }
        // Priority 5 is Log.WARN, which passes at the default level.
        if (Log.isLoggable(TAG, 5)) {
            return Log.w(TAG, msg);
        }
        return -1;
    }

    /**
     * WARN 级别日志（带异常），仅在 TAG 允许该级别时输出
     *
     * @param msg 日志内容
     * @param throwable 异常
     * @return 写入的字节数，未输出时返回 -1
     */
    public static int warn(String msg, Throwable throwable) {
        Object[] objArr = {msg, throwable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1a9615cf553fd8e0ee7367acb08fd34e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1a9615cf553fd8e0ee7367acb08fd34e")).intValue();
        }
        if (Log.isLoggable(TAG, 5)) {
            return Log.w(TAG, msg, throwable);
        }
        return -1;
    }

    /**
     * ERROR 级别日志，仅在 TAG 允许该级别时输出
     *
     * @param msg 日志内容
     * @return 写入的字节数，未输出时返回 -1
     */
    public static int error(String msg) {
        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d908f5ef8adb0325eaeecb885126744f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d908f5ef8adb0325eaeecb885126744f")).intValue();
        }
        // Priority 6 is Log.ERROR, the highest level gated here; it is suppressed only when the
        // tag is set to ASSERT or SUPPRESS.
        if (Log.isLoggable(TAG, 6)) {
            return Log.e(TAG, msg);
        }
        return -1;
    }

    /**
     * ERROR 级别日志（带异常），仅在 TAG 允许该级别时输出
     *
     * @param msg 日志内容
     * @param throwable 异常
     * @return 写入的字节数，未输出时返回 -1
     */
    public static int error(String msg, Throwable throwable) {
        Object[] objArr = {msg, throwable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a2bfd88278faa5a2a9c08486dd792cdf", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a2bfd88278faa5a2a9c08486dd792cdf")).intValue();
        }
        // On success the return is Log.e's byte count, which includes the formatted stack trace of
        // the throwable.
        if (Log.isLoggable(TAG, 6)) {
            return Log.e(TAG, msg, throwable);
        }
        return -1;
    }
}
