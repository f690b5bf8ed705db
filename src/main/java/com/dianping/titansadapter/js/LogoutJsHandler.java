/*
 * Handles a page's logout request. When a JsDelegates delegate is registered, exec clears the
 * WebView cookie store and then passes this handler to the delegate's d method. With no delegate,
 * exec does nothing, isApiSupported returns false and jsHandlerType falls back to the base class.
 * Each method first checks PatchProxy and, when that reports a redirect, returns the
 * accessDispatch result instead of running its body.
 */
package com.dianping.titansadapter.js;

import android.os.Build;
import android.webkit.CookieManager;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.JsDelegates;
import com.dianping.titansmodel.j;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class LogoutJsHandler extends DelegatedJsHandler<JSONObject, j> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LogoutJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bd9e0cf66d5f094a7d598972cf893bd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bd9e0cf66d5f094a7d598972cf893bd", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed3213c9b03e3cfa08be63a88569e294", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed3213c9b03e3cfa08be63a88569e294", new Class[0], Void.TYPE);
        } else if (JsDelegates.getDelegate() != null) {
            // Cookies are cleared only when a delegate exists, so an app without one keeps its
            // WebView cookies.
            CookieManager instance = CookieManager.getInstance();
            // From API 21 the callback-taking removal methods are used, with null callbacks so no
            // completion is reported. Older releases use the earlier removeSessionCookie and
            // removeAllCookie forms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                instance.removeAllCookies(null);
                instance.removeSessionCookies(null);
            } else {
                instance.removeSessionCookie();
                instance.removeAllCookie();
            }
            // The delegate is called after cookie removal has been requested. On API 21 and later,
            // that removal may still be finishing when the delegate runs.
            JsDelegates.getDelegate().d(this);
        }
    }

    @Override
    public int jsHandlerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9bf26036f61d14dc57bc6990d9f5f1f", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9bf26036f61d14dc57bc6990d9f5f1f", new Class[0], Integer.TYPE)).intValue();
        } else if (JsDelegates.getDelegate() != null) {
            JsDelegates.getDelegate();
            // Returns type 1 with a delegate; otherwise super.jsHandlerType() decides.
            return 1;
        } else {
            return super.jsHandlerType();
        }
    }

    @Override
    public boolean isApiSupported() {
        // Without a redirect, the result is true only while JsDelegates.getDelegate() returns
        // non-null.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba2f20cc910117e9d136ebb2efa8c93e", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba2f20cc910117e9d136ebb2efa8c93e", new Class[0], Boolean.TYPE)).booleanValue() : JsDelegates.getDelegate() != null;
    }
}
