/*
 * Passes upgrade messages, or a version's text, to d.a with the tag "upgrade". Each method first
 * asks PatchProxy whether quickRedirect takes the call; if it does, the call is dispatched there
 * and the method's own body is skipped.
 */
package com.meituan.android.uptodate.util;

import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpgradeLogger {
    public static ChangeQuickRedirect quickRedirect;
    private static final String logTag = "upgrade";

    public static void logMessage(String logMsg) {
        Object[] objArr = {logMsg};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "aab805d25d884b66b4558981887763f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "aab805d25d884b66b4558981887763f7");
            // This return keeps d.a from also running when a patch has already handled the
            // message.
            return;
        }
        com.dianping.networklog.d.a(logMsg, 3, new String[]{logTag});
    }

    public static void logVersionInfo(VersionInfo versionInfo) {
        Object[] objArr = {versionInfo};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ba47953e8e2e64036eeea11d8da99c96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ba47953e8e2e64036eeea11d8da99c96");
        } else {
            // A null versionInfo yields the text "versionInfo is null" instead of throwing. Going
            // through logMessage also runs that method's own patch check.
            logMessage(versionInfo != null ? versionInfo.toString() : "versionInfo is null");
        }
    }
}
