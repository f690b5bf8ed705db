package com.facebook.react.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stand-in for the React Native fork's debug-settings store (kept under its shrunk name): reads and
 * writes the dev settings in the app's default preferences.
 */
public class d {

    private final SharedPreferences prefs;

    private d(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static d a(Context context) {
        return new d(context);
    }

    public static void a(Context context, String key, String value) {
        a(context).a(key, value);
    }

    public boolean b(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public String b(String key, String def) {
        return prefs.getString(key, def);
    }

    public void a(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void a(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
