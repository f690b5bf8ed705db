/*
 * Stores two navigation settings in one private SharedPreferences file. Every call opens the file
 * from the Context it is given, so the shared INSTANCE holds no state of its own. Navigation
 * counts as open until it is turned off. The app type is stored as the enum constant's name. A
 * missing or unreadable name reads as Inner. Writes use apply, so memory changes at once and disk
 * is written in the background.
 */
package com.meituan.qcs.rider.module.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The driver's navigation settings, kept on the device: whether navigation opens by itself, and
 * which app navigates (the built-in navigator unless the driver picks a map app).
 */
public class NaviGlobalConfig {
    private static final String PREFS = "qcs_navi_global_config";
    private static final String KEY_NAVIGATION_OPEN = "navigation_open";
    private static final String KEY_NAVIGATION_APP = "navigation_app";

    private static final NaviGlobalConfig INSTANCE = new NaviGlobalConfig();

    public enum NavigationAppType {
        Inner, GaoDe, Baidu, Tencent
    }

    public static NaviGlobalConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isNavigationOpen(Context context) {
        return prefs(context).getBoolean(KEY_NAVIGATION_OPEN, true);
    }

    public void setNavigationOpen(Context context, boolean open) {
        prefs(context).edit().putBoolean(KEY_NAVIGATION_OPEN, open).apply();
    }

    public NavigationAppType getNavigationAppType(Context context) {
        // Renaming a constant leaves old stored names unmatched, so valueOf throws and the catch
        // below returns Inner.
        String name = prefs(context).getString(KEY_NAVIGATION_APP, NavigationAppType.Inner.name());
        try {
            return NavigationAppType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return NavigationAppType.Inner;
        }
    }

    public void setNavigationAppType(Context context, NavigationAppType type) {
        // type.name() is called on the argument, so a null type throws.
        prefs(context).edit().putString(KEY_NAVIGATION_APP, type.name()).apply();
    }
}
