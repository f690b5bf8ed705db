/*
 * Sends a throwable to CrashReporter under a tag, catching any Throwable the reporter itself
 * raises so a failed report does not reach the caller.
 */
package com.meituan.android.mrn.utils;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 异常上报统一管理
 */
public class ExceptionReporter {
    public static ChangeQuickRedirect patchRedirect;

    public static void reportException(String tag, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, throwable}, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, throwable}, null, patchRedirect, true, "");
            return;
        }
        // Catches Throwable rather than Exception, so errors thrown inside the reporter are
        // swallowed too.
        try {
            CrashReporter.reportException(throwable, 1, tag, false);
        } catch (Throwable ignore) {
            // do nothing
        }
    }
}
