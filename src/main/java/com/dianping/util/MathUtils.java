/*
 * Returns the largest element of a float array by one linear scan that keeps the index of the best
 * value so far, unless PatchProxy supplies a replacement.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MathUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static float max(float[] input) {
        Object[] mathUtilsArgs = new Object[]{input};
        ChangeQuickRedirect changeQuickRedirect = MathUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(mathUtilsArgs, null, changeQuickRedirect, true, "6af2c1c803385aeed37ccafaef87da56", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(mathUtilsArgs, null, changeQuickRedirect, true, "6af2c1c803385aeed37ccafaef87da56")).floatValue();
        }
        int mostPositionIndex = 0;
        int inputLength = input.length;
        // Strict < keeps the first of equal maxima; an empty array makes input[0] throw
        // ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
        for (int i = 1; i < inputLength; i++) {
            if (input[mostPositionIndex] < input[i]) {
                mostPositionIndex = i;
            }
        }
        return input[mostPositionIndex];
    }
}
