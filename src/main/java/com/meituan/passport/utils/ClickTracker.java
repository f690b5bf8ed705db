package com.meituan.passport.utils;

import android.content.Context;
import android.content.res.TypedArray;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Helpers of the passport's screens: page-view tracking and theme colours.
 */
public class ClickTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Page views go to the analytics SDK, which this app does not ship: nothing is recorded. */
    public static void trackPageView(Object page, String cid) {
    }

    /** The colour that the context's theme gives the attribute, black when it gives none. */
    public static int getAttrColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0xFF000000);
        } finally {
            array.recycle();
        }
    }
}
