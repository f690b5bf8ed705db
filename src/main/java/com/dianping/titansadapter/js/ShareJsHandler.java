/*
 * Routes a JavaScript share request to the JsDispatcher singleton, if one exists. exec passes
 * args() and this handler to dispatch. isApiSupported reports whether a dispatcher is present.
 * jsHandlerType answers 1 when a dispatcher is present and the superclass value otherwise. Each
 * method first calls PatchProxy.isSupport with changeQuickRedirect; when that returns true, the
 * method returns whatever PatchProxy.accessDispatch produces and skips its own body.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.JsDispatcher;
import com.dianping.titansmodel.ShareModel;
import com.dianping.titansmodel.apimodel.ShareArgs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareJsHandler extends DelegatedJsHandler<ShareArgs, ShareModel> {
    /**
     * Static, so one value is shared by every instance; the PatchProxy check at the start of each
     * method reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShareJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad31a2f614efc1eb89bf467f755cd2df", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad31a2f614efc1eb89bf467f755cd2df", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e0bfc650240540ab3ea5d52b4c728dc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e0bfc650240540ab3ea5d52b4c728dc", new Class[0], Void.TYPE);
        } else if (JsDispatcher.getInstance() != null) {
            JsDispatcher.getInstance().dispatch(args(), this);
        }
    }

    @Override
    public boolean isApiSupported() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a1d8f6493a95aaf7ac7dd4cf3f3ac43", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a1d8f6493a95aaf7ac7dd4cf3f3ac43", new Class[0], Boolean.TYPE)).booleanValue() : JsDispatcher.getInstance() != null;
    }

    @Override
    public int jsHandlerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac87a3057e095e584308cc2eeb7270b4", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac87a3057e095e584308cc2eeb7270b4", new Class[0], Integer.TYPE)).intValue();
        }
        // The singleton is looked up on every call rather than cached, so the type follows whether
        // a dispatcher exists at that moment.
        if (JsDispatcher.getInstance() == null) {
            return super.jsHandlerType();
        }
        JsDispatcher.getInstance();
        return 1;
    }
}
