package com.meituan.android.base.abtestsupport;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The developer AB test settings: the switch (1 on, 0 off) and the value chosen for each key.
 */
public final class AbTestPrefs {
    private static final String PREFS = "abtest_dev_config";
    private static final String KEY_SWITCH = "abtest_switch";
    private static final String VALUE_PREFIX = "value_";

    private AbTestPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getSwitch(Context context) {
        return prefs(context).getInt(KEY_SWITCH, 0);
    }

    public static void setSwitch(Context context, int value) {
        prefs(context).edit().putInt(KEY_SWITCH, value).apply();
    }

    /** The saved values by key, or null when none were ever saved. */
    public static Map<String, String> loadValues(Context context) {
        Map<String, String> values = null;
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            if (entry.getKey().startsWith(VALUE_PREFIX) && entry.getValue() instanceof String) {
                if (values == null) {
                    values = new HashMap<>();
                }
                values.put(entry.getKey().substring(VALUE_PREFIX.length()), (String) entry.getValue());
            }
        }
        return values;
    }

    public static void saveValues(Context context, Map<String, String> values) {
        if (values == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getKey() != null) {
                editor.putString(VALUE_PREFIX + entry.getKey(), entry.getValue());
            }
        }
        editor.apply();
    }
}
