/*
 * Both the factory and run consult PatchProxy before their normal body, so a reported patch can
 * replace either the task creation or the handler call. The list is a raw type, so its element
 * type is not checked here and reaches handleAllPackagesPrepared exactly as passed.
 */
package com.meituan.mmp.lib;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Defers JsEngineEventListener.handleAllPackagesPrepared with the owner and list captured at
 * creation. The list is held by reference, so edits made before run are visible to the handler.
 */
public final class OwnerListTask implements Runnable {
    /**
     * Static and shared by all instances; it is handed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final JsEngineEventListener owner;
    private final List items;

    public OwnerListTask(JsEngineEventListener owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public static Runnable create(JsEngineEventListener owner, List items) {
        if (PatchProxy.isSupport(new Object[]{owner, items}, null, patchRedirect, true, "78a950bd08d3ef817489b8e8a9b68a13", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{owner, items}, null, patchRedirect, true, "78a950bd08d3ef817489b8e8a9b68a13");
        }
        return new OwnerListTask(owner, items);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3374c6f43c3a1883f863f514f17c0317", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3374c6f43c3a1883f863f514f17c0317");
            return;
        }
        // Owner and list pass through unchanged; a null list is not guarded here.
        JsEngineEventListener.handleAllPackagesPrepared(owner, items);
    }
}
