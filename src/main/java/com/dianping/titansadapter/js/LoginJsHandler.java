/*
 * Passes a page's login request to the delegate held by JsDelegates. exec hands this handler to
 * the delegate's a method, and without a delegate exec sends nothing. jsHandlerType and
 * isApiSupported read the delegate on every call, so their answers depend on whether one is
 * registered at that moment. Each method first asks PatchProxy.isSupport; when that is true,
 * accessDispatch supplies the result instead of the body.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.JsDelegates;
import com.dianping.titansmodel.j;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class LoginJsHandler extends DelegatedJsHandler<JSONObject, j> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LoginJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "756cdfcc93400d32e93f3c8415e249b4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "756cdfcc93400d32e93f3c8415e249b4", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "111cba7c3a5879548a74ecedc630dba6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "111cba7c3a5879548a74ecedc630dba6", new Class[0], Void.TYPE);
        } else if (JsDelegates.getDelegate() != null) {
            // The delegate receives this handler object itself; no callback is sent from this
            // class.
            JsDelegates.getDelegate().a(this);
        }
    }

    @Override
    public int jsHandlerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a785930c37fc1ac187bba7fbf5c43db2", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a785930c37fc1ac187bba7fbf5c43db2", new Class[0], Integer.TYPE)).intValue();
        } else if (JsDelegates.getDelegate() != null) {
            JsDelegates.getDelegate();
            // Returns type 1 while a delegate is registered; otherwise the base class decides.
            return 1;
        } else {
            return super.jsHandlerType();
        }
    }

    @Override
    public boolean isApiSupported() {
        // Without a PatchProxy redirect, the result is true exactly when JsDelegates.getDelegate()
        // is non-null.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ea500010f5e9c4e260244f348fb2048", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ea500010f5e9c4e260244f348fb2048", new Class[0], Boolean.TYPE)).booleanValue() : JsDelegates.getDelegate() != null;
    }
}
