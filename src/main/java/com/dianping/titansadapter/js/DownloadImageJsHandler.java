/*
 * A DelegatedJsHandler with untyped arguments and result that acts only when JsHost.getInstance()
 * returns an instance. isApiSupported reports whether that instance exists. jsHandlerType returns
 * 1 while it does and the superclass value otherwise. exec fetches the host and calls args() only
 * when the host is present. Each method starts with a PatchProxy check that can replace its body.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadImageJsHandler extends DelegatedJsHandler<Object, Object> {

    /**
     * Static hook consulted by each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds no state to initialize; the body runs only the patch check.
     */
    public DownloadImageJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31b2e9cabbfde1709218b4c66035b50e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31b2e9cabbfde1709218b4c66035b50e", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f2a50458291fcdecb5a07634d55f6f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f2a50458291fcdecb5a07634d55f6f8", new Class[0], Void.TYPE);
        } else if (com.dianping.titans.js.JsHost.getInstance() != null) {
            // With no host, exec returns before reading args(); otherwise it looks up the
            // singleton again and then reads the arguments.
            com.dianping.titans.js.JsHost.getInstance();
            args();
        }
    }

    @Override
    public boolean isApiSupported() {
        boolean supported = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "033b805e56a4c2686e729a0f33969f9a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "033b805e56a4c2686e729a0f33969f9a", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True exactly when a JsHost instance exists when this is called.
        if (com.dianping.titans.js.JsHost.getInstance() != null) {
            supported = true;
        }
        return supported;
    }

    @Override
    public int jsHandlerType() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9031daf5911f0f2722eef43b50ffe576", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            // Type 1 applies only while a host exists; otherwise the value comes from
            // DelegatedJsHandler.
            if (com.dianping.titans.js.JsHost.getInstance() != null) {
                com.dianping.titans.js.JsHost.getInstance();
                return 1;
            }
            return super.jsHandlerType();
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9031daf5911f0f2722eef43b50ffe576", new Class[0], Integer.TYPE)).intValue();
    }
}
