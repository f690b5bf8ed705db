/*
 * Exposes an extension API named "login": apiName and getApiName carry the name, and getApiImpl
 * builds a new MTUserModule.Login handler on each call unless PatchProxy reports a redirect for
 * it.
 */
package com.meituan.mmp.user.apis;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.extension.ExtensionStandardApiFactory;
import com.meituan.mmp.main.annotation.SupportApiNames;
import com.meituan.mmp.user.MTUserModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginApi implements ExtensionStandardApiFactory {
    /**
     * Consulted by getApiImpl; an accepted redirect makes the dispatch result the return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SupportApiNames
    public static final String apiName = "login";

    @Override
    public String getApiName() {
        // Same literal as apiName; a rename must touch both.
        return "login";
    }

    @Override
    public String[] getSupportApiNames() {
        // Null, not an empty array, so iteration must be guarded.
        return null;
    }

    @Override
    public ApiFunction<?, ?> getApiImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoginApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5a139bd1f629d94b6e37ef34840adf01", 4611686018427387904L)) {
            return (ApiFunction) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5a139bd1f629d94b6e37ef34840adf01");
        }
        // New handler per call; nothing is cached.
        return new MTUserModule.Login();
    }
}
