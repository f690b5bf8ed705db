package com.meituan.taxi.android.utils;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Coordinate conversion (to Baidu's, and the check of a fix): the callers hold the conversion
 * itself; this is the patch point they ask.
 */
public final class CoordinateConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CoordinateConverter() {
    }
}
