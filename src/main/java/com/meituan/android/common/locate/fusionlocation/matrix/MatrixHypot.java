/*
 * Computes the length sqrt(x² + y²) by dividing the smaller magnitude by the larger, so the
 * squared ratio is at most 1 and x*x is never formed.
 */
package com.meituan.android.common.locate.fusionlocation.matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MatrixHypot {
	public static ChangeQuickRedirect changeQuickRedirect;

	//Math.hypot
	public static double hypot(double x, double y) {
        final Object[] parameters = new Object[]{x, y};
        if (PatchProxy.isSupport(parameters,null,changeQuickRedirect,true,"0b35fe07b86e5c519faab9331eed0f13",4611686018427387904L)) {
            return (double)PatchProxy.accessDispatch(parameters,null,changeQuickRedirect,true,"0b35fe07b86e5c519faab9331eed0f13");
        }
        double r;
        if (Math.abs(x) > Math.abs(y)) {
            r = y / x;
            r = Math.abs(x) * Math.sqrt(1 + r * r);
        } else if (y != 0) {
            r = x / y;
            // For x=3 and y=4, r = 0.75, then 4 * sqrt(1.5625) = 4 * 1.25 = 5.
            r = Math.abs(y) * Math.sqrt(1 + r * r);
        } else {
            // Reached only when both inputs are zero, which also avoids a 0/0 division.
            r = 0;
        }
        return r;
    }
}
