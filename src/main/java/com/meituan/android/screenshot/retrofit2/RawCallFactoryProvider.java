/*
 * Looks up the raw call factory registered under "oknv" in NetworkConfig once and caches it in a
 * static field. The lookup is guarded by double-checked locking on the class object.
 */
package com.meituan.android.screenshot.retrofit2;

import android.content.Context;

import com.meituan.android.singleton.NetworkConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * raw call 生成的工厂
 */
public class RawCallFactoryProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static RawCall.Factory factory;

    /**
     * The context is passed only to the PatchProxy redirect check; the factory lookup itself does
     * not use it.
     */
    public static RawCall.Factory getRawCallFactory(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "43199a51d54aff12d1b71a0ae8a8db6a", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "43199a51d54aff12d1b71a0ae8a8db6a");
        }
        if (factory == null) {
            synchronized (RawCallFactoryProvider.class) {
                if (factory == null) {
                    // If getFactory returns null, the field stays null and the next call repeats
                    // the lookup.
                    factory = NetworkConfig.getFactory("oknv");
                }
            }
        }
        return factory;
    }
}
