/*
 * Stores string values in the app's private preferences file, looked up again on every call from
 * the bridge's app context. With no context yet, put and contains return false and get returns
 * null.
 */
package com.meituan.msi.util.cipStorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.msi.MsiRegistry;

/**
 * The MSI bridge's key-value storage: the app's preferences file "msi_storage" (nothing is kept
 * before the bridge has the app's context).
 */
public final class CipStorageHelper {

    private static final String NAME = "msi_storage";

    private CipStorageHelper() {
    }

    /**
     * Not cached, so values become readable and writable from the first call after MsiRegistry has
     * a context.
     */
    private static SharedPreferences preferences() {
        Context context = MsiRegistry.getAppContext();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean put(String key, String value) {
        SharedPreferences preferences = preferences();
        // commit() writes synchronously and returns whether the write succeeded, so the result is
        // false on a failed write as well as with no context.
        return preferences != null && preferences.edit().putString(key, value).commit();
    }

    public static String get(String key) {
        SharedPreferences preferences = preferences();
        return preferences == null ? null : preferences.getString(key, null);
    }

    public static boolean contains(String key) {
        SharedPreferences preferences = preferences();
        return preferences != null && preferences.contains(key);
    }
}
