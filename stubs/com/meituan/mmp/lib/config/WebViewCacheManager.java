package com.meituan.mmp.lib.config;

/** Stand-in for the MMP engine's web view cache: its switch that keeps the X5 web view out. */
public class WebViewCacheManager {

    /** X5 web views are off: no X5 provider is installed in this app. */
    public static boolean disableX5 = true;
}
