/*
 * Singleton ApiProvider for the updateHostApp API, which ApiRegistry reads into its static field.
 * Each getApiImpl call returns a new UpdateHostAppModule.UpdateHostApp unless a PatchProxy
 * dispatch supplies the ApiFunction instead.
 */
package com.meituan.mmp.lib.api;

import com.meituan.mmp.lib.api.update.UpdateHostAppModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UpdateHostAppProvider implements ApiProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final UpdateHostAppProvider instance = new UpdateHostAppProvider();

    public static ApiProvider getInstance(){
        return instance;
    }

    @Override
    public ApiFunction getApiImpl() {

        // hot-patch dispatch
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,"960ba41413b0074e30dd9f8ae04dde07", 4611686018427387904L)) {
            return (ApiFunction) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,"960ba41413b0074e30dd9f8ae04dde07");
        }
        // A new instance on every call, never cached.
        return new UpdateHostAppModule.UpdateHostApp();
    }
}
