/*
 * Provides the Flutter init module's exception config by reading two string resources through the
 * Context given at construction. Both getters go through that Context, so it must be non-null
 * before either is called, or they throw NullPointerException.
 */
package com.meituan.qcs.r.android.moduleconfig.flutter;

import android.content.Context;

import com.meituan.qcs.r.taxi.android.R;
import com.meituan.qcs.r.module.flutter.init.IFlutterExceptionConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlutterExceptionConfigImpl implements IFlutterExceptionConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for this object's lifetime and used only to reach string resources.
     */
    private Context context;

    public FlutterExceptionConfigImpl(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5ecbe67b51848020ff5c387c4e98a5b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5ecbe67b51848020ff5c387c4e98a5b3");
            return;
        }
        this.context = context;
    }

    @Override
    public String getPerfToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b48ff0f2a6d8847d6183d54974b6a1e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b48ff0f2a6d8847d6183d54974b6a1e");
        }
        // Resolved from R.string.perf_token on each call through the stored Context's current
        // resources.
        return this.context.getResources().getString(R.string.perf_token);
    }

    @Override
    public String getAppName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d24c2b8eba92139986fed370b79a4b6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d24c2b8eba92139986fed370b79a4b6");
        }
        // The app name returned here is the R.string.perf_key resource, read the same way as the
        // token.
        return this.context.getResources().getString(R.string.perf_key);
    }
}
