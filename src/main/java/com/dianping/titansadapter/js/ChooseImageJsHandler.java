/*
 * Forwards a JavaScript request with ChooseImageArgs arguments to the chooseImage method of the
 * JsHost singleton, and declares ChooseImageModel as its result type. exec passes the arguments
 * from args() together with the handler itself, so the host keeps a reference to this handler for
 * the request. isApiSupported and jsHandlerType both depend on JsHost.getInstance() returning an
 * instance at call time. Each method begins with a PatchProxy check that can replace its body.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.ChooseImageModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChooseImageJsHandler extends DelegatedJsHandler<com.dianping.titansmodel.apimodel.ChooseImageArgs, ChooseImageModel> {

    /**
     * Static hook consulted by each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No fields are set up; the body runs only the patch check.
     */
    public ChooseImageJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69762c4802b2491382b67d4a9a4cc194", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69762c4802b2491382b67d4a9a4cc194", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1f601af68e507ffb3e5b1b79e80e488", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1f601af68e507ffb3e5b1b79e80e488", new Class[0], Void.TYPE);
        } else if (com.dianping.titans.js.JsHost.getInstance() != null) {
            // The singleton is looked up again here instead of being reused from the null check;
            // args() is evaluated only after a host is known to exist.
            com.dianping.titans.js.JsHost.getInstance().chooseImage(args(), this);
        }
    }

    @Override
    public boolean isApiSupported() {
        boolean supported = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53c84e1e9542d9c3fc4bca3cf718bda9", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53c84e1e9542d9c3fc4bca3cf718bda9", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Reports support exactly when a JsHost instance exists, so the answer can change if the
        // singleton is set or cleared later.
        if (com.dianping.titans.js.JsHost.getInstance() != null) {
            supported = true;
        }
        return supported;
    }

    @Override
    public int jsHandlerType() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e0918c218195d8b226c39e3da247448", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            // Returns type 1 while a host exists; without one, the result falls back to
            // DelegatedJsHandler's value.
            if (com.dianping.titans.js.JsHost.getInstance() != null) {
                com.dianping.titans.js.JsHost.getInstance();
                return 1;
            }
            return super.jsHandlerType();
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e0918c218195d8b226c39e3da247448", new Class[0], Integer.TYPE)).intValue();
    }
}
