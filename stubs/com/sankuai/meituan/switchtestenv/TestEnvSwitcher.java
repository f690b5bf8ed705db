package com.sankuai.meituan.switchtestenv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Stand-in for the maker's test-environment switcher (a developer tool): the chosen environment is
 * a set of URL prefixes, each with the prefix that replaces it, kept in the app's shared
 * preferences file "test_env_switcher" (key: the online prefix, value: the test one). A URL that
 * no prefix matches gives null, and the caller keeps it as it is.
 */
public final class TestEnvSwitcher {
    static final String PREFS = "test_env_switcher";

    private static volatile Context appContext;

    private TestEnvSwitcher() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The URL moved to the chosen environment (the longest matching prefix), or null. */
    public static String rewriteUrl(Context context, String url) {
        Context c = context != null ? context : appContext;
        if (c == null || url == null) {
            return null;
        }
        SharedPreferences prefs = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String from = null;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String prefix = entry.getKey();
            if (entry.getValue() instanceof String && url.startsWith(prefix)
                    && (from == null || prefix.length() > from.length())) {
                from = prefix;
            }
        }
        return from == null ? null : prefs.getString(from, "") + url.substring(from.length());
    }

    public static String switchUrl(Context context, String url) {
        return rewriteUrl(context, url);
    }
}
