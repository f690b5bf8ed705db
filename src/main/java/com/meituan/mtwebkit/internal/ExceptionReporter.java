/*
 * Sends a caught Throwable to MetricsClient with the current MetricsLifecycle state, and swallows
 * any failure of that report so it does not reach the caller.
 */
package com.meituan.mtwebkit.internal;

import com.meituan.metrics.MetricsClient;
import com.meituan.metrics.lifecycle.MetricsLifecycle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExceptionReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportException(Throwable throwable) {
        // When PatchProxy says changeQuickRedirect takes over this method, the call goes there and
        // the report below is skipped.
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "f7f228c4afb0b1322df2576d27d8d7f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "f7f228c4afb0b1322df2576d27d8d7f7");
            return;
        }
        try {
            MetricsClient.reportException(throwable, 1, MetricsLifecycle.state, false);
        } catch (Throwable e) {
            // ignore exception
        }
    }
}
