package com.meituan.mmp.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meituan.mmp.main.MMPEnvHelper;

/**
 * MMP debug settings. The widget URL that the debug screen saves under
 * "debug_widget_default_url" is the one that the debug widget opens. The debug screen's switches
 * are kept in the same preferences: "debug_webview", "debug_v8" and "debug_replace_mmp_sdk" as the
 * screen writes them, the others through their setters.
 */
public class DebugHelper {

    public static String widgetDefaultUrl;
    public static String debugWidgetUrl;

    public static boolean navigateInWidget;
    public static boolean ignoreWidgetApiFail;
    public static boolean debugWebView;
    public static boolean debugV8;
    public static boolean keepCachedVersion;
    public static boolean replaceMmpSdk;
    public static boolean forceSameLayerErrorDowngrade;
    public static boolean mapTypeForced;

    /** The stored MTWebView choice; null when none was made. */
    private static Boolean useMtWebView;
    /** 0 follows the online config, 1 forces multi-process on, 2 forces it off. */
    private static int multiProcessMode;

    private static boolean inited;

    public static void init() {
        Context context = MMPEnvHelper.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        widgetDefaultUrl = sp.getString("debug_widget_default_url", null);
        debugWidgetUrl = widgetDefaultUrl;
        navigateInWidget = sp.getBoolean("debug_navigate_in_widget", false);
        ignoreWidgetApiFail = sp.getBoolean("debug_ignore_widget_api_fail", false);
        debugWebView = sp.getBoolean("debug_webview", false);
        debugV8 = sp.getBoolean("debug_v8", false);
        keepCachedVersion = sp.getBoolean("debug_keep_cached_version", false);
        replaceMmpSdk = sp.getBoolean("debug_replace_mmp_sdk", false);
        useMtWebView = sp.contains("debug_use_mt_webview") ? sp.getBoolean("debug_use_mt_webview", false) : null;
        multiProcessMode = sp.getInt("debug_multi_process_mode", 0);
        inited = true;
    }

    public static void ensureInit() {
        if (!inited) {
            init();
        }
    }

    public static void setNavigateInWidget(boolean navigate) {
        navigateInWidget = navigate;
        edit().putBoolean("debug_navigate_in_widget", navigate).apply();
    }

    public static void setIgnoreWidgetApiFail(boolean ignore) {
        ignoreWidgetApiFail = ignore;
        edit().putBoolean("debug_ignore_widget_api_fail", ignore).apply();
    }

    public static void setKeepCachedVersion(boolean keep) {
        keepCachedVersion = keep;
        edit().putBoolean("debug_keep_cached_version", keep).apply();
    }

    public static Boolean getUseMtWebView() {
        return useMtWebView;
    }

    public static void setUseMtWebView(boolean use) {
        useMtWebView = use;
        edit().putBoolean("debug_use_mt_webview", use).apply();
    }

    public static int getMultiProcessMode() {
        return multiProcessMode;
    }

    public static void setMultiProcessMode(int mode) {
        multiProcessMode = mode;
        edit().putInt("debug_multi_process_mode", mode).apply();
    }

    private static SharedPreferences.Editor edit() {
        return PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext()).edit();
    }
}
