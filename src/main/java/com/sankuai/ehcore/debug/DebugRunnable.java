/*
 * Supplies one shared Runnable whose run either hands control to a patch through PatchProxy or
 * calls DebugHelper2.release; the static changeQuickRedirect field is what PatchProxy checks to
 * pick the path.
 */
package com.sankuai.ehcore.debug;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DebugRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once at class initialization, so getInstance gives every caller the same object.
     */
    private static final DebugRunnable INSTANCE = new DebugRunnable();

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hot-patch hook: a loaded patch takes over this method
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b7c417e3e2c48f39e9bbcb7239afd3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b7c417e3e2c48f39e9bbcb7239afd3d");
        } else {
            DebugHelper2.release();
        }
    }
}
