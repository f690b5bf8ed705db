/*
 * Builds a context whose resources read from a StringStore and whose layout inflater is a
 * DynamicLayoutInflater carrying an InterceptorRegistry. The given context is first wrapped in a
 * DynamicResourceContext over DynamicResources, and that becomes this wrapper's base.
 * getSystemService then supplies the custom inflater and leaves every other service to the
 * superclass.
 */
package com.meituan.android.savior.dynamicstring;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicContextWrapper extends ContextWrapper {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created on the first request and reused after that, so every lookup of the inflater service
     * on this wrapper returns the same instance.
     */
    private DynamicLayoutInflater inflater;
    private InterceptorRegistry handlers;

    public static DynamicContextWrapper create(Context base, StringStore stringStore, InterceptorRegistry handlers) {
        if (PatchProxy.isSupport(new Object[]{base, stringStore, handlers}, null, patchRedirect, true, "45d5055ce8a0ef2d07db189fb7915fb8", 4611686018427387904L)) {
            return (DynamicContextWrapper) PatchProxy.accessDispatch(new Object[]{base, stringStore, handlers}, null, patchRedirect, true, "45d5055ce8a0ef2d07db189fb7915fb8");
        }
        return new DynamicContextWrapper(base, stringStore, handlers);
    }

    public DynamicContextWrapper(Context base, StringStore stringStore, InterceptorRegistry handlers) {
        // Java requires the super call to come first in a constructor, which is why the wrapped
        // context is built here, before the patch check.
        super(new DynamicResourceContext(base, new DynamicResources(base.getResources(), stringStore)));
        if (PatchProxy.isSupport(new Object[]{base, stringStore, handlers}, this, patchRedirect, false, "2c1dcbb9fb90704fc28d46fa5d2cd0ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{base, stringStore, handlers}, this, patchRedirect, false, "2c1dcbb9fb90704fc28d46fa5d2cd0ed");
            return;
        }
        this.handlers = handlers;
    }

    @Override
    public Object getSystemService(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false, "894c1b853c1efaf00969ea82e43b9c3f", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect, false, "894c1b853c1efaf00969ea82e43b9c3f");
        }
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                inflater = new DynamicLayoutInflater(LayoutInflater.from(getBaseContext()), this, handlers, true);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }
}
