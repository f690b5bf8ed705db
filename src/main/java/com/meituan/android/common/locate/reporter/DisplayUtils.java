package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

/** The preferences file where the location module keeps the configs that it was sent. */
public class DisplayUtils {
    private static final String PREFS_NAME = "locate_reporter_config";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
