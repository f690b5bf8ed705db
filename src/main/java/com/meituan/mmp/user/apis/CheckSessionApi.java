/*
 * Exposes an extension API named "checkSession": apiName and getApiName carry the name, and
 * getApiImpl returns a fresh MTUserModule.CheckSession handler per call unless PatchProxy reports
 * a redirect for that method.
 */
package com.meituan.mmp.user.apis;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.extension.ExtensionStandardApiFactory;
import com.meituan.mmp.main.annotation.SupportApiNames;
import com.meituan.mmp.user.MTUserModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckSessionApi implements ExtensionStandardApiFactory {
    /**
     * Read by getApiImpl before its body; a redirect accepted by PatchProxy.isSupport replaces the
     * normal return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SupportApiNames
    public static final String apiName = "checkSession";

    @Override
    public String getApiName() {
        // Must stay identical to the apiName literal above.
        return "checkSession";
    }

    @Override
    public String[] getSupportApiNames() {
        // Null, not an empty array; callers have to guard against it.
        return null;
    }

    @Override
    public ApiFunction<?, ?> getApiImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CheckSessionApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0e6742f2f24c7e7e62d8f14f88db4634", 4611686018427387904L)) {
            // The dispatch result is cast straight to ApiFunction and returned in place of the new
            // handler.
            return (ApiFunction) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0e6742f2f24c7e7e62d8f14f88db4634");
        }
        return new MTUserModule.CheckSession();
    }
}
