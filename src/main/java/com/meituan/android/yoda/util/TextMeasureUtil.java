/*
 * Measures the pixel height of a string's bounding box under the paint's current text settings,
 * writing that box into the caller's Rect.
 */
package com.meituan.android.yoda.util;

import android.graphics.Paint;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The drawn height of a text.
 */
public class TextMeasureUtil {
    public static ChangeQuickRedirect patchRedirect;

    public static int getTextHeight(Paint paint, String text, Rect bounds) {
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
