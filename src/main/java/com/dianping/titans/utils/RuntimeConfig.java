package com.dianping.titans.utils;

import android.content.Context;

/**
 * The pages' key-value store: what a page stores under a key stays on the device, in the
 * "jsbridge_storage" preferences that the bridge's remove call also clears.
 */
public class RuntimeConfig {

    private static final String STORAGE = "jsbridge_storage";

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String get(Context context, String key) {
        return context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE).getString(key, null);
    }
}
