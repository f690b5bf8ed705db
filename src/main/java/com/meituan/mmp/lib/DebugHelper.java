package com.meituan.mmp.lib;

import android.content.Context;
import android.preference.PreferenceManager;

import com.meituan.mmp.main.MMPEnvHelper;

/**
 * MMP debug settings. The widget URL that the debug screen saves under
 * "debug_widget_default_url" is the one that the debug widget opens.
 */
public class DebugHelper {

    public static String widgetDefaultUrl;
    public static String debugWidgetUrl;

    private static boolean inited;

    public static void init() {
        Context context = MMPEnvHelper.getContext();
        if (context == null) {
            return;
        }
        widgetDefaultUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("debug_widget_default_url", null);
        debugWidgetUrl = widgetDefaultUrl;
        inited = true;
    }

    public static void ensureInit() {
        if (!inited) {
            init();
        }
    }
}
