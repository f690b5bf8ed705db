package com.meituan.passport.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Short messages of the passport's screens, shown at the bottom of the screen that holds the view.
 */
public final class SnackbarUtils {
    private SnackbarUtils() {
    }

    public static Snackbar make(View anchor, int textRes) {
        return Snackbar.make(anchor, textRes, Snackbar.LENGTH_SHORT);
    }
}
