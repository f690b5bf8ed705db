package com.meituan.passport.utils;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Small view helpers of the passport screens.
 */
public final class Utils {
    private Utils() {
    }

    /** Hides the soft keyboard that the edit text has opened. */
    public static void hideKeyboard(InputMethodManager imm, EditText editText) {
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
