package app.vdr;

import android.content.Context;

/**
 * Reads the VDR settings ("vdr_settings" preferences of the application).
 */
public final class PrefsReader {
    public static final String PREFS_NAME = "vdr_settings";

    private PrefsReader() {
    }

    public static boolean get(String key, boolean defaultValue) {
        Context context = AppContextHolder.get();
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
