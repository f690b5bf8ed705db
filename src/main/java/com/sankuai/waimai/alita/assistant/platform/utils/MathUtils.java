/*
 * Static numeric helpers for sign, linear interpolation, its inverse and clamping to a range, with
 * inverseLerpClamped built by feeding inverseLerp into clamp. Every method except sign first asks
 * PatchProxy whether a patch is present and, if so, returns the patched result instead of running
 * its own body.
 */
package com.sankuai.waimai.alita.assistant.platform.utils;

import android.support.annotation.FloatRange;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MathUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Returns 1, -1 or 0 by the sign of i; for example sign(-7) is -1 and sign(0) is 0.
     */
    public static int sign(int i) {
        return i > 0 ? 1 : (i < 0 ? -1 : 0);
    }

    /**
     * Interpolates from fromValue toward toValue by fraction f, so 2, 10 and 0.25 give 2 + 0.25 *
     * 8 = 4. The FloatRange annotation is not checked here, so f = 1.5 yields 14. Equal endpoints
     * return fromValue without computing the product.
     */
    public static float lerp(float fromValue, float toValue, @FloatRange(from = 0.0, to = 1.0) float f) {
        Object[] objArr = {new Float(fromValue), new Float(toValue), new Float(f)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9de14ba5a4b7cb581e4df4dfee1c58bd", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9de14ba5a4b7cb581e4df4dfee1c58bd")).floatValue();
        }
        return fromValue == toValue ? fromValue : fromValue + (f * (toValue - fromValue));
    }

    /**
     * Clamps j into [j2, j3]. The lower bound is tested first, so when j2 exceeds j3 a value below
     * j2 still returns j2; clampLong(5, 10, 3) returns 10.
     */
    public static long clampLong(long j, long j2, long j3) {
        Object[] objArr = {new Long(j), new Long(j2), new Long(j3)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6e5e879d95f87f44b419fc8c48f2134b", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6e5e879d95f87f44b419fc8c48f2134b")).longValue();
        }
        if (j < j2) {
            return j2;
        }
        return j > j3 ? j3 : j;
    }

    /**
     * The float offset is cast to int, which truncates toward zero, so lerpInt(0, 10, 0.37) gives
     * 3 and lerpInt(10, 0, 0.37) gives 10 + (int) -3.7 = 7.
     */
    public static int lerpInt(int i, int i2, @FloatRange(from = 0.0, to = 1.0) float f) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Float(f)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "def7535af6f17871199bf14d9998b962", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "def7535af6f17871199bf14d9998b962")).intValue();
        }
        return i == i2 ? i : i + ((int) (f * (i2 - i)));
    }

    /**
     * Gives where i lies between i2 and i3 as a fraction without limiting it: inverseLerp(15, 10,
     * 20) is 5 / 10 = 0.5 and inverseLerp(25, 10, 20) is 1.5.
     */
    public static float inverseLerp(int i, int i2, int i3) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2d34e8b8d90e309ebbd520a9d0b8fd96", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2d34e8b8d90e309ebbd520a9d0b8fd96")).floatValue();
        }
        // Equal bounds would divide by zero, so 0 is returned for any i.
        if (i2 == i3) {
            return 0.0f;
        }
        // Casting the numerator to float first makes the division floating point rather than
        // integer.
        return (float) (i - i2) / (i3 - i2);
    }

    /**
     * Same rule as clampLong for ints: the lower bound wins when i2 is greater than i3.
     */
    public static int clampInt(int i, int i2, int i3) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f820c2a083cab5f02fbbae92dfffcd8e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f820c2a083cab5f02fbbae92dfffcd8e")).intValue();
        }
        if (i < i2) {
            return i2;
        }
        return i > i3 ? i3 : i;
    }

    /**
     * Float clamp with the lower bound tested first; a NaN f fails both comparisons and is
     * returned as NaN.
     */
    public static float clamp(float f, float f2, float f3) {
        Object[] objArr = {new Float(f), new Float(f2), new Float(f3)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8556943a8cb6963d68ef105e587a81b2", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8556943a8cb6963d68ef105e587a81b2")).floatValue();
        }
        if (f < f2) {
            return f2;
        }
        return f > f3 ? f3 : f;
    }

    /**
     * Maps i to a fraction and limits it to [0, 1]: with bounds 10 and 20, i = 25 gives 1.5 and
     * then 1.0, and i = 5 gives -0.5 and then 0.0; equal bounds give 0.
     */
    public static float inverseLerpClamped(int i, int i2, int i3) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e74b44f38af9af97f958e48541199333", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e74b44f38af9af97f958e48541199333")).floatValue();
        }
        return clamp(inverseLerp(i, i2, i3), 0.0f, 1.0f);
    }
}
