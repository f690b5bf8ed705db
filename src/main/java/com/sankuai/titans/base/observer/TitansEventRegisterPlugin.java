/*
 * Plugin that contributes only a lifecycle: it supplies no extra lifecycle and no view, and it
 * does nothing in init. getLifecycle returns a new EventRegisterLifecycle unless an installed
 * patch supplies the result.
 */
package com.sankuai.titans.base.observer;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.context.TitansContext;
import com.sankuai.titans.protocol.lifecycle.ExtraLifecycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.PluginLifecycle;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;

@TitansPlugin(events = {}, name = "TitansEventRegisterPlugin", version = "20.10.8")
public class TitansEventRegisterPlugin implements ITitansPlugin {
    // Robust hot-patch redirect; a patched method is dispatched through it
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ExtraLifecycle getExtraLifecycle() {
        return null;
    }

    @Override
    public View getView(Activity activity) {
        return null;
    }

    @Override
    public PluginLifecycle getLifecycle() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "88a5ca5b5d96f592c47ea5bf27b7adfe", 4611686018427387904L)) {
            return (PluginLifecycle) PatchProxy.accessDispatch(args, this, redirect, false,
                    "88a5ca5b5d96f592c47ea5bf27b7adfe");
        }
        // A new lifecycle is built on every call, so each caller gets its own object and the
        // plugin keeps none.
        return new EventRegisterLifecycle();
    }

    // The context is neither kept nor used.
    @Override
    public void init(TitansContext context) {

    }
}
