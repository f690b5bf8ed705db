/*
 * Wraps a DebugHelper2 and a Context as a CallbackTask.Callback2, so that a later execute call
 * runs DebugHelper2.runDebug with them. Both create and execute first ask PatchProxy whether the
 * static changeQuickRedirect hook claims the call; if it does, the patch's result is returned or
 * the body is skipped.
 */
package com.sankuai.ehcore.debug;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehcore.util.thread.CallbackTask;

public final class DebugTask implements CallbackTask.Callback2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DebugHelper2 helper;
    private final Context context;

    public DebugTask(DebugHelper2 helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    /**
     * With no patch active this just builds a new task, so each call yields a distinct instance
     * holding the given helper and context.
     */
    public static CallbackTask.Callback2 create(DebugHelper2 helper, Context context) {
        Object[] objArr = new Object[]{helper, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hot-patch hook: a loaded patch takes over this method
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8155478b593573e26ca5c4c3e4b07898", 4611686018427387904L)) {
            return (CallbackTask.Callback2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8155478b593573e26ca5c4c3e4b07898");
        }
        return new DebugTask(helper, context);
    }

    @Override
    public void execute() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2b2803b999c6a37e47f42c45a33c4aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2b2803b999c6a37e47f42c45a33c4aa");
            // Returning here keeps the unpatched runDebug call from running after the patch has
            // handled execution.
            return;
        }
        DebugHelper2.runDebug(this.helper, this.context);
    }
}
