/*
 * Reads and writes boolean and string settings in one private SharedPreferences file, opened
 * through the given context on every call. A read falls back to the caller's default when the key
 * holds a value of another type.
 */
package com.sankuai.waimai.alita.assistant.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The assistant's developer settings (debugger server, auto-connect, environment switches), kept
 * in their own preferences file. A null context reads the default and writes nothing.
 */
public class DevelopUtils {
    public static final String PREFS_NAME = "alita_develop";

    private static SharedPreferences prefs(Context context) {
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (prefs == null) {
            return defaultValue;
        }
        try {
            // SharedPreferences throws ClassCastException when the key holds another type, for
            // example a string saved under a key read here as a boolean.
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = prefs(context);
        if (prefs != null) {
            // apply updates the in-memory values at once and writes the file in the background, so
            // a failed write is not reported to the caller.
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (prefs == null) {
            return defaultValue;
        }
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = prefs(context);
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
