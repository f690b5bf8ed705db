/*
 * Implements IBaseWebUrl for the homepage module by returning the front-end base URL from
 * AppConstants.H5Urls, asked for on every call.
 */
package com.meituan.qcs.r.android.moduleconfig.flutter;

import com.meituan.qcs.r.taxi.android.AppConstants;
import com.meituan.qcs.r.module.homepage.api.IBaseWebUrl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseUrlConfigImpl implements IBaseWebUrl {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a6cbec6e7ae325da9ab1998617465a6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a6cbec6e7ae325da9ab1998617465a6");
        }
        // Uses getFeBaseUrl, not the getBaseUrl that QcsrFlutterHookImpl.baseUrl reads, so the two
        // hooks read different accessors.
        return AppConstants.H5Urls.getFeBaseUrl();
    }
}
