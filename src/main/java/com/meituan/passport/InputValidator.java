package com.meituan.passport;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

/**
 * Colours of the passport's inputs and tabs, taken from the screen's theme.
 */
public final class InputValidator {
    private InputValidator() {
    }

    /** The theme's accent colour. */
    public static int accentColor(Context context) {
        return themeColor(context, android.support.v7.appcompat.R.attr.colorAccent);
    }

    /** The colour that the theme gives the attribute; 0 when it gives none. */
    public static int themeColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    /** The checked colour while checked, the other colour otherwise; a checked colour of 0 leaves the other. */
    public static ColorStateList colorOrDefault(int checkedColor, int color) {
        if (checkedColor == 0) {
            return ColorStateList.valueOf(color);
        }
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checkedColor, color});
    }
}
