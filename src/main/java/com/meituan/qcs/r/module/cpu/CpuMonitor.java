/*
 * Entry point that sets the static limit config and starts CpuExceptionMonitor once, logging any
 * exception instead of throwing it.
 */
package com.meituan.qcs.r.module.cpu;

import android.util.Log;

import com.meituan.qcs.logger.QcsLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CpuMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final CpuMonitor INSTANCE = new CpuMonitor();
    private volatile boolean initialized;
    /**
     * Read by CpuExceptionMonitor.applyConfig, so it must be set before that monitor starts.
     */
    public static CpuLimitConfig limitConfig;
    public static CpuMonitor getInstance() {
        return INSTANCE;
    }
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "387b266abb10ec423a909edcfba75780", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "387b266abb10ec423a909edcfba75780");
            return;
        }
        // Set on every call, even after init, and ahead of the monitor start so applyConfig finds
        // it non-null.
        limitConfig = new CpuLimitConfig();
        try {
            if (initialized){
                QcsLogger.trace("CpuMonitor: ", "CpuMonitor>>>Already init!");
            }
            else {
                CpuExceptionMonitor.getInstance().warmUp();
                CpuExceptionMonitor.getInstance().start();
                // Set only after start returns; if start throws, the flag stays false and a later
                // call tries again.
                initialized = true;
            }
        } catch (Exception e2) {
            QcsLogger.trace("CpuMonitor: ", Log.getStackTraceString(e2));
        }
    }
}
