/*
 * Exposes a payment bridge call whose availability follows the delegate registered in JsDelegates.
 * exec fetches the delegate and the call's args only when a delegate is present. jsHandlerType
 * returns 1 with a delegate and 2 without. This differs from the login, logout, voice and image
 * handlers, which defer to the base class. Each method begins with a PatchProxy check that, when
 * true, routes the call through accessDispatch.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.JsDelegates;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayJsHandler extends DelegatedJsHandler<Object, Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PayJsHandler() {
        // This is the inverted form of the check: when PatchProxy reports no redirect, the
        // constructor returns with nothing more to do.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a47116582775b8dc92b643bd03b4f60e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a47116582775b8dc92b643bd03b4f60e", new Class[0], Void.TYPE);
    }

    @Override
    public void exec() {
        // Here the local body runs when isSupport is false; the accessDispatch call below runs
        // only on a redirect.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "101b1d8e14b1aca2705305285e161301", 4611686018427387904L, new Class[0], Void.TYPE)) {
            if (JsDelegates.getDelegate() != null) {
                JsDelegates.getDelegate();
                args();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "101b1d8e14b1aca2705305285e161301", new Class[0], Void.TYPE);
    }

    @Override
    public int jsHandlerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ac5855604df9a587bb9620211982851", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ac5855604df9a587bb9620211982851", new Class[0], Integer.TYPE)).intValue();
        } else if (JsDelegates.getDelegate() != null) {
            JsDelegates.getDelegate();
            return 1;
        } else {
            // Returns a fixed 2 with no delegate; super.jsHandlerType() is never consulted here.
            return 2;
        }
    }

    @Override
    public boolean isApiSupported() {
        // Without a redirect, the result is true exactly when a delegate is registered.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6047f62ec0b9aba266cba78870399997", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6047f62ec0b9aba266cba78870399997", new Class[0], Boolean.TYPE)).booleanValue() : JsDelegates.getDelegate() != null;
    }
}
