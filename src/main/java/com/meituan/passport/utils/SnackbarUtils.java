package com.meituan.passport.utils;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Short messages of the passport's screens, shown at the bottom of the screen that holds the view.
 */
public final class SnackbarUtils {
    private SnackbarUtils() {
    }

    public static Snackbar make(Activity activity, int textRes) {
        return make(activity.findViewById(android.R.id.content), textRes);
    }

    public static Snackbar make(View anchor, int textRes) {
        return Snackbar.make(anchor, textRes, Snackbar.LENGTH_SHORT);
    }

    public static Snackbar make(View anchor, CharSequence text) {
        return Snackbar.make(anchor, text, Snackbar.LENGTH_SHORT);
    }
}
