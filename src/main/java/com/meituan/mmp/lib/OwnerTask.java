/*
 * Captures one JsEngineEventListener and, when run, hands it to the static
 * JsEngineEventListener.onServiceReady2 rather than calling an instance method. PatchProxy is
 * checked first in both create and run, and a reported patch takes over that step.
 */
package com.meituan.mmp.lib;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Queues a call to JsEngineEventListener.onServiceReady2 for the given owner. run holds no other
 * state, so each run repeats the same call.
 */
public final class OwnerTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private final JsEngineEventListener owner;

    public OwnerTask(JsEngineEventListener owner) {
        this.owner = owner;
    }

    /**
     * Returns Runnable rather than OwnerTask, so a patch may supply a different Runnable in its
     * place.
     */
    public static Runnable create(JsEngineEventListener owner) {
        if (PatchProxy.isSupport(new Object[]{owner}, null, patchRedirect, true, "9c7054bef20532decf917d645e2c9364", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{owner}, null, patchRedirect, true, "9c7054bef20532decf917d645e2c9364");
        }
        return new OwnerTask(owner);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e5d69ab7fb5a1aae9f175c9dc5bfa850", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e5d69ab7fb5a1aae9f175c9dc5bfa850");
            return;
        }
        JsEngineEventListener.onServiceReady2(owner);
    }
}
