package com.meituan.qcs.r.module.widgets.tools;

import android.content.Context;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicInteger;

public class DisplayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Convert dp to px
     * @param dpValue size of dp
     * @return size of px
     */
    public static int dp2px(Context context, float dpValue){
        // When a patch is registered for this method, its dispatched result replaces the body
        // below. The same check opens every method in these files.
        if (PatchProxy.isSupport(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, "7ff7bbccf56d30c88d5e7485e4a32f80", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, "7ff7bbccf56d30c88d5e7485e4a32f80");
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative results. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5, which casts to 28 px. Negative results
        // truncate toward zero instead.
        return (int)(dpValue*getDensity(context) + 0.5f);
    }

    /**
     * Get screen pixel density of a certain context
     * @param context context
     * @return actual density, defaults to 2 when context is null
     */
    private static float getDensity(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "c6203fdbb52664229126340a915c4381", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "c6203fdbb52664229126340a915c4381");
        }
        if (context == null){
            return 2;
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.density;
        }
    }

    /**
     * convert sp to pixel size
     * @param context current context
     * @param spValue value of size in sp
     * @return value in pixel
     */
    public static int sp2px(Context context, float spValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, "ccdd4340d2075d96ecb5f646cea7917e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, "ccdd4340d2075d96ecb5f646cea7917e");
        }

        // scaledDensity includes the user's font scale, so sp sizes follow the system text size.
        // For example, 14sp at 2 x 1.15 = 2.3 gives 32.2 + 0.5, which casts to 32 px.
        return (int)(spValue * getScaledDensity(context) + 0.5f);
    }

    /**
     * get screen scaled density
     * @param context context instance
     * @return screen density for sp, defaults to 2 when context is null
     */
    private static float getScaledDensity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "a725fd09d1b2f860a59709fbb40071fd", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "a725fd09d1b2f860a59709fbb40071fd");
        }
        if (context == null){
            return 2;
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.scaledDensity;
        }
    }

    /**
     * Shared by all callers, so the first ID handed out is 1.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    /**
     * Generate a unique value suitable for use as a view id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3bc4c278089aa3e4b558864e03109f7d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3bc4c278089aa3e4b558864e03109f7d");
        }
        // If another thread moved nextId after get(), the compare-and-set fails and the loop
        // retries. Concurrent callers therefore never receive the same value before wraparound.
        for (;;) {
            final int result = nextId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1; // Roll over to 1, not 0.
            }
            if (nextId.compareAndSet(result, newValue)) {
                // Returns the value before the increment. Once 0x00FFFFFF has been returned the
                // counter restarts at 1, so IDs repeat after 16777215 calls.
                return result;
            }
        }
    }
}
