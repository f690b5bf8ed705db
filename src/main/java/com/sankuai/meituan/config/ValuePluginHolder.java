/*
 * Wraps a single string given at construction and returns it from getValue, so a fixed value can
 * be passed where a ValuePlugin is expected. The value is stored exactly as given, including null,
 * and has no setter.
 */
package com.sankuai.meituan.config;

import com.meituan.passport.plugins.ValuePlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ValuePluginHolder implements ValuePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String value;

    public ValuePluginHolder(String value) {
        Object[] objArr = {value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3a3bb4af0506ec1ae270e33ba0259f92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "3a3bb4af0506ec1ae270e33ba0259f92");
        } else {
            this.value = value;
        }
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
