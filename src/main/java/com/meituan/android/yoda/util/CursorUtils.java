package com.meituan.android.yoda.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The soft keyboard for an input view, and text heights for drawing a cursor beside the text.
 */
public class CursorUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Takes the focus (and the soft keyboard) off whatever input of the page holds it. */
    public static void resetCursor(View root) {
        View focused = root == null ? null : root.findFocus();
        if (focused != null) {
            focused.clearFocus();
            hideSoftInput(focused);
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The height of the paint's capital letters: the cursor is drawn this tall. */
    public static float getTextHeight(Paint paint) {
        return getTextHeight(paint, "A", new Rect());
    }

    /** The height of the given text drawn with the paint; bounds receives its box. */
    public static int getTextHeight(Paint paint, String text, Rect bounds) {
        return TextMeasureUtil.getTextHeight(paint, text, bounds);
    }
}
