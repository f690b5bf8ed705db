/*
 * Fixed settings for a login provider, with type "0". Icon, app id and app secret are returned
 * directly from constants with no patch hook, and the class implements ProviderPlugin.
 */
package com.sankuai.meituan.config;

import com.meituan.passport.plugins.ProviderConfig;
import com.meituan.passport.plugins.ProviderPlugin;
import com.meituan.robust.ChangeQuickRedirect;

public class LoginProviderConfigTwo implements ProviderPlugin, ProviderConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String APP_ID = "YOUR_PROVIDER_TWO_APP_ID";
    private static final String APP_SECRET = "YOUR_PROVIDER_TWO_APP_SECRET";

    @Override
    public int getIconRes() {
        // Uses the same icon resource as the other provider configs in this package.
        return R.drawable.passport_chinamobile_app_icon;
    }

    @Override
    public String getAppId() {
        return APP_ID;
    }

    @Override
    public String getAppSecret() {
        return APP_SECRET;
    }

    @Override
    public String getType() {
        return "0";
    }
}
