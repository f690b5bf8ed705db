/*
 * Abstract network settings for the passport plugins: subclasses supply the RawCall.Factory, while
 * the environment and extra interceptors have defaults they may override.
 */
package com.meituan.passport.plugins;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Collections;
import java.util.List;

public abstract class NetworkConfig extends RestAdapterHook {

    /**
     * These three codes name the network environments that getNetEnv can report.
     */
    public static final int OFFLINE_TEST = 3;
    public static final int ONLINE = 1;
    public static final int ONLINE_TEST = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract RawCall.Factory getCallFactory();

    @Override
    public int getNetEnv() {
        return 1;
    }

    public List<Interceptor> addInterceptors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetworkConfig.changeQuickRedirect;
        // Unless a patch is reported for this method, no extra interceptors are added and an
        // immutable empty list is returned, so callers must not add to it.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0710e9818e6ff8ccb1e26cc6fee36f15", 4611686018427387904L) ? (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0710e9818e6ff8ccb1e26cc6fee36f15") : Collections.emptyList();
    }
}
