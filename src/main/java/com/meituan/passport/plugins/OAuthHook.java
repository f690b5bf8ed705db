package com.meituan.passport.plugins;

/**
 * The third-party sign-in settings that the app hands the passport. With no QQ app id of the
 * app's own, the OAuth tasks take the one of the OAuth configuration.
 */
public class OAuthHook {

    public String getQQAppId() {
        return null;
    }

    /** True when an OAuth sign-in only verifies the account and does not sign in. */
    public boolean justVerify() {
        return false;
    }
}
