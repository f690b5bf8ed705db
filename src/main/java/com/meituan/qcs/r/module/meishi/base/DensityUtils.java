/*
 * Converts a dp value to whole pixels using the application context's display density; for
 * example, 16 dp at density 2.0 gives 32 px.
 */
package com.meituan.qcs.r.module.meishi.base;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DensityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dpToPx(Context context, int dp) {
        Object[] objArr = {context, new Integer(dp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e8a293093d471178ee7fffe2efc4c5e8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e8a293093d471178ee7fffe2efc4c5e8")).intValue();
        }
        // The cast truncates toward zero, so 3 dp at density 1.5 becomes 4.5 and returns 4.
        return (int) (((float) dp) * context.getApplicationContext().getResources().getDisplayMetrics().density);
    }
}
