/*
 * Handles a page's image preview call, available only while JsDelegates holds a delegate. exec
 * reads the delegate and the call's args() when one exists. isApiSupported turns true and
 * jsHandlerType returns 1 under the same condition. Without a delegate, exec does nothing and the
 * type comes from the base class. Every method first consults PatchProxy and returns the
 * accessDispatch result whenever isSupport answers true.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.JsDelegates;
import com.dianping.titansmodel.j;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreviewImageJsHandler extends DelegatedJsHandler<Object, j> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PreviewImageJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de655e7da3bf4e765ff6bcfc415f60b0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de655e7da3bf4e765ff6bcfc415f60b0", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9547f7d4a2cd0d9eb361511d87a9f546", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9547f7d4a2cd0d9eb361511d87a9f546", new Class[0], Void.TYPE);
        } else if (JsDelegates.getDelegate() != null) {
            JsDelegates.getDelegate();
            // Reached only when getDelegate() was non-null; no jsCallback is issued from this
            // class.
            args();
        }
    }

    @Override
    public boolean isApiSupported() {
        // Without a redirect, the result is true exactly when a delegate is registered at the time
        // of the call.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1bea43a17ce03a0f0a8f7cde39fb321", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1bea43a17ce03a0f0a8f7cde39fb321", new Class[0], Boolean.TYPE)).booleanValue() : JsDelegates.getDelegate() != null;
    }

    @Override
    public int jsHandlerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eca36b1b31ede5da7581d0e66396dbe5", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eca36b1b31ede5da7581d0e66396dbe5", new Class[0], Integer.TYPE)).intValue();
        } else if (JsDelegates.getDelegate() != null) {
            JsDelegates.getDelegate();
            return 1;
        } else {
            // With no delegate, the type falls back to the inherited value from
            // super.jsHandlerType().
            return super.jsHandlerType();
        }
    }
}
