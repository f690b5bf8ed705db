/*
 * Wraps the app-private SharedPreferences file named STORE_NAME in a Store that reads and writes
 * strings by key. Each getStore call makes a new wrapper over that file.
 */
package com.meituan.qcs.android.aop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store that keeps the AOP show counters between runs.
 */
public class WebViewLoader {
    private static final String STORE_NAME = "qcs_aop_store";

    public static Store getStore(Context context) {
        return new Store(context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE));
    }

    public static class Store {
        private final SharedPreferences preferences;

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getString(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        public void putString(String key, String value) {
            // apply writes to disk in the background, so a read right after sees the value, but a
            // process death before the write finishes can lose it.
            preferences.edit().putString(key, value).apply();
        }
    }
}
