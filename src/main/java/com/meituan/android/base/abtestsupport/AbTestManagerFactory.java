package com.meituan.android.base.abtestsupport;

import android.content.Context;

import java.util.Map;

/**
 * Hands out the AB test manager: while the developer switch is on, a key answers the value chosen
 * for it on ABTestDevConfigActivity; otherwise it has no value here.
 */
public final class AbTestManagerFactory {
    private AbTestManagerFactory() {
    }

    public static AbTestManager getManager(Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new AbTestManager() {
            @Override
            public String getValue(String key) {
                if (AbTestPrefs.getSwitch(appContext) != 1) {
                    return null;
                }
                Map<String, String> values = AbTestPrefs.loadValues(appContext);
                return values == null ? null : values.get(key);
            }
        };
    }
}
