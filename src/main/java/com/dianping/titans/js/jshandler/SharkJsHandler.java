/*
 * Exposes a Shark network request to pages: isApiSupported reports whether the Shark environment
 * is ready, and exec hands the whole call to a SharkRequest built around this handler.
 */
package com.dianping.titans.js.jshandler;

import com.dianping.titans.shark.SharkEnvironment;
import com.dianping.titans.shark.SharkRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharkJsHandler extends JsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     */
    public SharkJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0c749484b3219160a177a2dcaf497e1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0c749484b3219160a177a2dcaf497e1", new Class[0], Void.TYPE);
        }
    }

    /**
     * True only when SharkEnvironment has an instance and that instance has a service; if either
     * is null the API is reported as unsupported.
     */
    @Override
    public boolean isApiSupported() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f729c5f3e35275b324956c6fa2a4cc9c", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f729c5f3e35275b324956c6fa2a4cc9c", new Class[0], Boolean.TYPE)).booleanValue() : SharkEnvironment.getInstance() != null && SharkEnvironment.getInstance().getService() != null;
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "943a7724aa7f73a2329cc53fbadbc268", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "943a7724aa7f73a2329cc53fbadbc268", new Class[0], Void.TYPE);
        } else {
            // The request receives this handler, whose parameters and callback methods it can use;
            // exec sends no reply of its own.
            new SharkRequest(this).send();
        }
    }
}
