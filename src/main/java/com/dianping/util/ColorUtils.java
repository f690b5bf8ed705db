/*
 * Checks and parses color strings with Color.parseColor, turning empty input and parse failures
 * into false or a fallback value instead of an exception. All three methods share the same
 * empty-check-then-parse steps and differ only in what they return on failure, and each parse
 * failure also prints a stack trace.
 */
package com.dianping.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ColorUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 判断字符串是否为颜色值字符串<br>
     *
     * @return Returns true if it is a color string
     */
    public static boolean isColor(String color) {
        Object[] objArr = {color};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c7bca024624664d22ce490bdf7b7b7e8", 4611686018427387904L)) {
            if (TextUtils.isEmpty(color)) {
                return false;
            }
            try {
                // Called only to see whether it throws; the parsed value is discarded.
                Color.parseColor(color);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c7bca024624664d22ce490bdf7b7b7e8")).booleanValue();
    }

    public static int parseColor(String color) {
        Object[] objArr = {color};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f4a34017679bbc9a948d63f7301a2369", 4611686018427387904L)) {
            if (TextUtils.isEmpty(color)) {
                // "#00000000" also parses to 0, so a result of 0 cannot tell bad input from
                // transparent black; parseColorOrDefault with a distinct default can.
                return 0;
            }
            try {
                // For example, "#FF0000" returns 0xFFFF0000, opaque red with the alpha filled in
                // as FF.
                return Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f4a34017679bbc9a948d63f7301a2369")).intValue();
    }

    /**
     * 解析字符串颜色值
     *
     * @param color The string color value
     * @param def   The default value returned when the color value is invalid.
     * @return Returns Color.parseColor(color) if valid, otherwise return default
     */
    public static int parseColorOrDefault(String color, int def) {
        // def is boxed only so it can be passed to PatchProxy.
        Object[] objArr = {color, new Integer(def)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "301dfe795b3833b1dfe127f24f3cafc8", 4611686018427387904L)) {
            if (TextUtils.isEmpty(color)) {
                return def;
            }
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
                return def;
            }
        }
        return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "301dfe795b3833b1dfe127f24f3cafc8")).intValue();
    }
}
