/*
 * Routes a JavaScript photo-upload request to the JsDispatcher singleton when one exists. exec
 * hands args() and this handler to dispatch. isApiSupported is true only while a dispatcher is
 * present. jsHandlerType returns 1 in that case and the inherited value otherwise. Before its
 * normal body, each method asks PatchProxy.isSupport with changeQuickRedirect; on true, it returns
 * the PatchProxy.accessDispatch result instead.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.JsDispatcher;
import com.dianping.titansmodel.UploadPhotoModel;
import com.dianping.titansmodel.apimodel.UploadPhotoArgs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UploadPhotoJsHandler extends DelegatedJsHandler<UploadPhotoArgs, UploadPhotoModel> {
    /**
     * A single static field shared by all instances, read by the PatchProxy check in every method
     * below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public UploadPhotoJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f26867362348406e135acce853bc8c8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f26867362348406e135acce853bc8c8", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ccbed2deccf28b2bb9ee0a64343b5be0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ccbed2deccf28b2bb9ee0a64343b5be0", new Class[0], Void.TYPE);
        } else if (JsDispatcher.getInstance() != null) {
            JsDispatcher.getInstance().dispatch(args(), this);
        }
    }

    @Override
    public boolean isApiSupported() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8ddc38aba14c086bac67366303c0b0d", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8ddc38aba14c086bac67366303c0b0d", new Class[0], Boolean.TYPE)).booleanValue() : JsDispatcher.getInstance() != null;
    }

    @Override
    public int jsHandlerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aeec5a4d74a7c4e69bc35bcb0b6d3f6a", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aeec5a4d74a7c4e69bc35bcb0b6d3f6a", new Class[0], Integer.TYPE)).intValue();
        }
        // The dispatcher is re-read here rather than stored, so the answer tracks whether a
        // dispatcher is present at call time.
        if (JsDispatcher.getInstance() == null) {
            return super.jsHandlerType();
        }
        JsDispatcher.getInstance();
        return 1;
    }
}
