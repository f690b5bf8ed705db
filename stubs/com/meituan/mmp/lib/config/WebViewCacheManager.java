package com.meituan.mmp.lib.config;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the MMP engine's web view cache: its switch that keeps the X5 web view out, and the
 * engine's one cached system web view, made on first ask.
 */
public class WebViewCacheManager {

    /** X5 web views are off: no X5 provider is installed in this app. */
    public static boolean disableX5 = true;

    private WebView webView;

    public synchronized WebView get(Context context) {
        if (webView == null) {
            webView = new WebView(context);
        }
        return webView;
    }
}
