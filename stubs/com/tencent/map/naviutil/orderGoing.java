package com.tencent.map.naviutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Tencent navigation SDK's stored settings (kept under the SDK's short name):
 * reads a value from the SDK's preferences, or the default given when none is stored.
 */
public final class orderGoing {
    static final String USER_PREFS = "tencent_navi_user";
    static final String CONFIG_PREFS = "tencent_navi_config";

    private orderGoing() {
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        return read(context, USER_PREFS, key, defaultValue);
    }

    public static Object getConfigValue(Context context, String key, Object defaultValue) {
        return read(context, CONFIG_PREFS, key, defaultValue);
    }

    private static Object read(Context context, String file, String key, Object defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        Object value = prefs.getAll().get(key);
        if (defaultValue != null && value != null && !defaultValue.getClass().isInstance(value)) {
            return defaultValue;
        }
        return value;
    }
}
