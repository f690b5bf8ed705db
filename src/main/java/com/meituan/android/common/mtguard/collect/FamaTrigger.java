/*
 * Wraps a CollectTask so that one call asks the task's fingerprint manager to fetch the
 * fingerprint id. The constructor only stores the task, and startFama does the fetch each time it
 * is called.
 */
package com.meituan.android.common.mtguard.collect;

import android.support.annotation.NonNull;

import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FamaTrigger {
    public static boolean enabled = false;
    public static ChangeQuickRedirect changeQuickRedirect;
    private CollectTask collector;

    public FamaTrigger(@NonNull CollectTask collectTask) {
        // When PatchProxy reports a patch for this constructor, the patch runs instead and the
        // task is never stored.
        if (PatchProxy.isSupport(new Object[]{collectTask}, this, changeQuickRedirect, false, "21262b443906cd6446ccf240f4d186b8", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{collectTask}, this, changeQuickRedirect, false, "21262b443906cd6446ccf240f4d186b8");
            return;
        }
        this.collector = collectTask;
    }

    public final void startFama() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7fca1a2ef379e08dba38d6cf6a3939cb", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7fca1a2ef379e08dba38d6cf6a3939cb");
            return;
        }
        try {
            MTGuardLog.setLogan("start fama");
            // The flag passed to fetchDfpId is always false here; any Throwable raised by the
            // fetch is caught and logged, so callers never see it.
            this.collector.fingerprintManager.fetchDfpId(false);
        } catch (Throwable t) {
            MTGuardLog.setErrorLogan(t);
        }
    }
}
