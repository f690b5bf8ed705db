/*
 * A DelegatedJsHandler with untyped arguments and result, whose behavior depends on whether
 * JsHost.getInstance() returns an instance at call time. isApiSupported reports whether that
 * instance exists. jsHandlerType returns 1 while it exists and the superclass value otherwise.
 * exec fetches the host and calls args() only when the host is present. Every method starts with a
 * PatchProxy check that can replace its body.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BindJsHandler extends DelegatedJsHandler<Object, Object> {

    /**
     * Static hook consulted by each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sets up no state; the body runs only the patch check.
     */
    public BindJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c132d53ae6c640cbc5833a82e5e3754", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c132d53ae6c640cbc5833a82e5e3754", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "efa2a145652a9b396420bf2e05ab6d68", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "efa2a145652a9b396420bf2e05ab6d68", new Class[0], Void.TYPE);
        } else if (com.dianping.titans.js.JsHost.getInstance() != null) {
            com.dianping.titans.js.JsHost.getInstance();
            args();
        }
    }

    @Override
    public boolean isApiSupported() {
        boolean supported = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf11a4a76af70307c76aca4350cfbcb8", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf11a4a76af70307c76aca4350cfbcb8", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True exactly when a JsHost instance exists at the moment of the call.
        if (com.dianping.titans.js.JsHost.getInstance() != null) {
            supported = true;
        }
        return supported;
    }

    @Override
    public int jsHandlerType() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cff1621fbe879c8c8976e398b01130e6", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            // Type 1 is returned only while a host exists; otherwise the value comes from
            // DelegatedJsHandler.
            if (com.dianping.titans.js.JsHost.getInstance() != null) {
                com.dianping.titans.js.JsHost.getInstance();
                return 1;
            }
            return super.jsHandlerType();
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cff1621fbe879c8c8976e398b01130e6", new Class[0], Integer.TYPE)).intValue();
    }
}
