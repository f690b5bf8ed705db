package com.meituan.passport.plugins;

/**
 * The URL scheme of the app's web view pages that the passport opens.
 */
public abstract class WebViewHook {

    public abstract String getScheme();
}
