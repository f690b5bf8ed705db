/*
 * Hands out one process-wide RawCall.Factory, fetched from NetworkConfig on the first request and
 * cached in a static field so later calls reuse it.
 */
package com.sankuai.android.favorite.rx.retrofit;

import android.content.Context;

import com.meituan.android.singleton.NetworkConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class RawCallFactoryProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile RawCall.Factory factory;

    public static RawCall.Factory getRawCallFactory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2fcf5e9a0e3dd8bdb94c7b6d3c621850", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2fcf5e9a0e3dd8bdb94c7b6d3c621850");
        }
        // Double-checked locking: the outer check skips the lock once the factory is set, and
        // volatile makes a fully published factory visible to other threads; a null result is
        // fetched again on the next call.
        if (factory == null) {
            synchronized (RawCallFactoryProvider.class) {
                if (factory == null) {
                    factory = NetworkConfig.getCallFactory("oknv");
                }
            }
        }
        return factory;
    }
}
