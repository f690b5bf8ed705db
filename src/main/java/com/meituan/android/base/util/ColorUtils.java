/*
 * Parses a colour string with Color.parseColor and returns the caller's default whenever the
 * string is null, empty or rejected by the parser.
 */
package com.meituan.android.base.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ColorUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static int parseColorOrDefault(String colorString, int defaultColor) {
        Object[] objArr = new Object[]{colorString, Integer.valueOf(defaultColor)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "46bb258efa0252b20dcfbf081dc833b7", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "46bb258efa0252b20dcfbf081dc833b7")).intValue();
        } else if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        } else {
            // Color.parseColor throws IllegalArgumentException for strings it cannot read, such as
            // "#12345"; the catch turns that into defaultColor.
            try {
                return Color.parseColor(colorString);
            } catch (Exception unused) {
                return defaultColor;
            }
        }
    }
}
