/*
 * Process-wide ServiceProvider that forwards service resolution and scope lookups to a delegate
 * assigned from outside. Until delegate is set, both resolve and getScope throw a
 * RuntimeException, so initialization must assign it before the first lookup. The stage constants
 * name startup phases as plain strings.
 */
package com.meituan.android.mmpaas;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MMPaaSFacade implements ServiceProvider {
    public static ChangeQuickRedirect patchRedirect;
    public static final MMPaaSFacade instance = new MMPaaSFacade();
    public static final String stageAppAttach = "appAttach";
    public static final String stageAppCreate = "appCreate";
    public static final String stageSecondPage = "secondPage";
    public static final String stageHomeLoaded = "homeLoaded";
    public static final String stageHomeCacheLoaded = "homeCacheLoaded";
    public static final String stageHomeDelay = "homeDelay";
    public static final String stageHomeIdle = "homeIdle";

    /**
     * Public and writable; whatever provider is stored here receives every later resolve and
     * getScope call.
     */
    public ServiceProvider delegate;

    @Override
    public <T> T resolve(ServiceKey key) {
        Object[] objects = {key};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "ba94d879e3bcea47323eb640f5b53f6c",
                4611686018427387904L)) {
            // The patch result is cast unchecked to the caller's T, as is the delegate's result
            // below.
            return (T) PatchProxy
                    .accessDispatch(objects, this, changeQuickRedirect, false,
                            "ba94d879e3bcea47323eb640f5b53f6c");
        }
        // The field is read once into a local, so the null check and the call act on the same
        // provider even if delegate is reassigned meanwhile.
        ServiceProvider serviceProvider = delegate;
        if (serviceProvider == null) {
            throw new RuntimeException("MMPaaS not init");
        }
        return serviceProvider.resolve(key);
    }

    @Override
    public ExtraStore getScope(String scope) {
        Object[] objects = {scope};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "c19da1e9e0bd4528a55e94d7fe523714",
                4611686018427387904L)) {
            return (ExtraStore) PatchProxy
                    .accessDispatch(objects, this, changeQuickRedirect, false,
                            "c19da1e9e0bd4528a55e94d7fe523714");
        }
        ServiceProvider serviceProvider = delegate;
        if (serviceProvider == null) {
            throw new RuntimeException("MMPaaS not init");
        }
        return serviceProvider.getScope(scope);
    }

}
