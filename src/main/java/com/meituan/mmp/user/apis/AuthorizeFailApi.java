/*
 * Exposes an extension API named "authorizeFail": the annotated apiName constant and getApiName
 * give the name, and getApiImpl supplies a new MTUserModule.AuthorizeFail handler on each call
 * unless a PatchProxy redirect answers first.
 */
package com.meituan.mmp.user.apis;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.extension.ExtensionStandardApiFactory;
import com.meituan.mmp.main.annotation.SupportApiNames;
import com.meituan.mmp.user.MTUserModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuthorizeFailApi implements ExtensionStandardApiFactory {
    /**
     * Static redirect hook passed to PatchProxy at the start of getApiImpl; the normal body runs
     * only when PatchProxy.isSupport declines it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SupportApiNames
    public static final String apiName = "authorizeFail";

    @Override
    public String getApiName() {
        // Repeats the apiName literal, so a rename must change both places.
        return "authorizeFail";
    }

    @Override
    public String[] getSupportApiNames() {
        // Returns null rather than an empty array, so callers must null-check before iterating.
        return null;
    }

    @Override
    public ApiFunction<?, ?> getApiImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AuthorizeFailApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0814dd23d81f23e337cd9674ac7ebe3d", 4611686018427387904L)) {
            return (ApiFunction) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0814dd23d81f23e337cd9674ac7ebe3d");
        }
        // No caching: every call builds a separate handler instance.
        return new MTUserModule.AuthorizeFail();
    }
}
