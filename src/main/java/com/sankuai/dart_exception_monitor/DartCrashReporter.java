/*
 * Accepts a crash string and submits a Runnable to the shared BackgroundExecutor instance. When
 * PatchProxy.isSupport accepts the call, accessDispatch runs instead and nothing is submitted.
 */
package com.sankuai.dart_exception_monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DartCrashReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void report(final String crashInfo) {
        Object[] params = new Object[]{crashInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect2, false, "acf338e40830704ed5fe67eccffb3f16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect2, false, "acf338e40830704ed5fe67eccffb3f16");
        } else {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                }
            });
        }
    }
}
