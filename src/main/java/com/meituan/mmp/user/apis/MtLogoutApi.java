/*
 * Exposes an extension API named "mtLogout": apiName and getApiName carry the name, and getApiImpl
 * supplies a new MTUserModule.MtLogout handler on each call unless a PatchProxy redirect answers
 * first.
 */
package com.meituan.mmp.user.apis;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.extension.ExtensionStandardApiFactory;
import com.meituan.mmp.main.annotation.SupportApiNames;
import com.meituan.mmp.user.MTUserModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtLogoutApi implements ExtensionStandardApiFactory {
    /**
     * Redirect hook consulted at the top of getApiImpl; the handler is only built when isSupport
     * returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SupportApiNames
    public static final String apiName = "mtLogout";

    @Override
    public String getApiName() {
        // Same literal as apiName; change them together.
        return "mtLogout";
    }

    @Override
    public String[] getSupportApiNames() {
        // Returns null rather than an empty array, so iteration needs a guard.
        return null;
    }

    @Override
    public ApiFunction<?, ?> getApiImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MtLogoutApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ef50b3ade2d14aa7b8ba208327954115", 4611686018427387904L)) {
            return (ApiFunction) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ef50b3ade2d14aa7b8ba208327954115");
        }
        // No caching: each call returns a new handler.
        return new MTUserModule.MtLogout();
    }
}
