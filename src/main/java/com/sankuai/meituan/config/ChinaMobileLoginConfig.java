/*
 * Supplies one passport login provider's settings: icon resource, app id, app secret and type "1".
 * The id and secret getters first let a hot patch return other values; otherwise they return the
 * private fallback constants through small helper methods.
 */
package com.sankuai.meituan.config;

import com.meituan.passport.plugins.ProviderConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChinaMobileLoginConfig implements ProviderConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String APP_ID = "YOUR_CHINA_MOBILE_APP_ID";
    private static final String APP_SECRET = "YOUR_CHINA_MOBILE_APP_SECRET";

    private static final String FALLBACK_APP_ID = "YOUR_CHINA_MOBILE_APP_ID";
    private static final String FALLBACK_APP_SECRET = "YOUR_CHINA_MOBILE_APP_SECRET";

    @Override
    public int getIconRes() {
        return R.drawable.passport_chinamobile_app_icon;
    }

    @Override
    public String getAppId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "6ab6f648e8a2ffdb183ca6ebd59e98ab", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "6ab6f648e8a2ffdb183ca6ebd59e98ab");
        }
        // Without a patch this always yields FALLBACK_APP_ID, not APP_ID.
        return getFallbackAppId();
    }

    @Override
    public String getAppSecret() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "eade0f79548db6db32a25a8294501365", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "eade0f79548db6db32a25a8294501365");
        }
        // Same as getAppId: FALLBACK_APP_SECRET is returned unless a patch supplies another value.
        return getFallbackAppSecret();
    }

    private String getFallbackAppId() {
        return FALLBACK_APP_ID;
    }

    private String getFallbackAppSecret() {
        return FALLBACK_APP_SECRET;
    }

    @Override
    public String getType() {
        // Type "1" distinguishes this config from the "0" and "2" provider configs in the same
        // package.
        return "1";
    }
}
