/*
 * Logging callback taking a numeric level, a tag and a message; DEFAULT sends output to OkHttp's
 * platform logger.
 */
package com.meituan.sankuai.navisdk.infrastructure.log.netLog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import okhttp3.internal.platform.Platform;

public interface Logger {
    public static final Logger DEFAULT = new Logger() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.meituan.sankuai.navisdk.infrastructure.log.netLog.Logger
        public void log(int i, String str, String str2) {
            Object[] objArr = {new Integer(i), str, str2};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7860f91ab692c52f8cc1a4737929fb2b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7860f91ab692c52f8cc1a4737929fb2b");
            } else {
                // Only the level and the message are forwarded; the tag in str is dropped and no
                // throwable is passed.
                Platform.get().log(i, str2, null);
            }
        }
    };

    void log(int i, String str, String str2);
}
