package com.meituan.qcs.r.taxi.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what a screen shows by its text, as a driver reads it, for the tests that look for a line. */
public final class ShownTexts {
    private ShownTexts() {
    }

    /** The first view at or under the given one that shows the text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text != null && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }
}
