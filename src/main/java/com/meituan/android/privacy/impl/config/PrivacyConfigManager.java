/*
 * A lazily created singleton holds a forbidden set that starts empty and is replaced whole by
 * load; isForbidden checks keys against it.
 */
package com.meituan.android.privacy.impl.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The privacy config kept in the app's preferences: the "token|permission|scene" entries that are
 * forbidden ("*" for a part matches any value). {@link #load()} reads them in.
 */
public class PrivacyConfigManager {
    static final String PREFS = "privacy_config";
    static final String KEY_FORBIDDEN = "forbidden";
    /**
     * Created with double-checked locking, so the first Context passed wins and later ones are
     * ignored.
     */
    private static volatile PrivacyConfigManager instance;
    private final Context context;
    private volatile Set<String> forbidden = Collections.emptySet();

    private PrivacyConfigManager(Context context) {
        // The application context is kept when there is one, so a passed activity is not held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PrivacyConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PrivacyConfigManager.class) {
                if (instance == null) {
                    instance = new PrivacyConfigManager(context);
                }
            }
        }
        return instance;
    }

    /** May be called before any init: the config is then empty. */
    static PrivacyConfigManager peek() {
        return instance;
    }

    public void load() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The stored set is copied, and the field is swapped in one write, so readers see the old
        // or the new set whole.
        forbidden = new HashSet<>(preferences.getStringSet(KEY_FORBIDDEN, Collections.<String>emptySet()));
    }

    public boolean isForbidden(String token, String permission, String scene) {
        Set<String> entries = forbidden;
        // Eight keys are tried, exact parts before wildcards; e.g. token A, permission Camera,
        // scene S matches "*|Camera|*" on the sixth try.
        for (String t : new String[]{token, "*"}) {
            for (String p : new String[]{permission, "*"}) {
                for (String s : new String[]{scene, "*"}) {
                    if (entries.contains(t + "|" + p + "|" + s)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
