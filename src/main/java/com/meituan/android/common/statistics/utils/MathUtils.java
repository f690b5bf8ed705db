package com.meituan.android.common.statistics.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MathUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pattern always prints at least one integer digit and exactly three fraction digits, using
     * the default locale's decimal separator.
     */
    private static final DecimalFormat df = new DecimalFormat("0.000");
    public static String get3Decimal(double decimal) {
        Object[] args = {new Double(decimal)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Hands the call to a hot-fix patch when one is installed
        if (PatchProxy.isSupport(args, null, redirect, true, "6a439151da57981298f71b3654a6c321", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "6a439151da57981298f71b3654a6c321");
        }
        // Truncates to three decimal places rather than rounding
        df.setRoundingMode(RoundingMode.DOWN);
        // For example, 2.5 gives 2.500 and -1.2349 gives -1.234, since DOWN cuts toward zero.
        return df.format(decimal);
    }
}
