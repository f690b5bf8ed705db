/*
 * Converts between density-independent pixels and screen pixels using the system display density,
 * and tests whether two map bitmap descriptors show the same image. Each method first asks
 * PatchProxy whether a redirect is installed, and if so returns the dispatched result instead of
 * running its own body.
 */
package com.meituan.mapsdk.flutter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

public class DisplayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int dp2px(float dpValue) {
        if (PatchProxy.isSupport(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, true, "d0f0a7fbf98b2a14395f57a6b99b05cf", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, true, "d0f0a7fbf98b2a14395f57a6b99b05cf")).intValue();
        }
        // Uses the density from Resources.getSystem(), so the result follows the device display
        // rather than any Context-specific configuration.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast truncates rounds to the nearest pixel for positive input:
        // at density 2.75, 10dp gives 27.5 + 0.5 = 28.0, so 28px.
        return (int)(dpValue * scale + 0.5f);
    }

    public static float px2dp(float pixelValue) {
        if (PatchProxy.isSupport(new Object[]{new Float(pixelValue)}, null, changeQuickRedirect, true, "b400038449f25637929f593724b2acf5", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(pixelValue)}, null, changeQuickRedirect, true, "b400038449f25637929f593724b2acf5")).floatValue();
        }
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // No rounding here, so 28px at density 2.75 gives about 10.18dp.
        return pixelValue / scale;
    }

    public static boolean isSameBitmapDescriptor(Context context, final BitmapDescriptor descriptor1, final BitmapDescriptor descriptor2) {
        if (PatchProxy.isSupport(new Object[]{context, descriptor1, descriptor2}, null, changeQuickRedirect, true, "da8064c6bcfe0506a639ab582998cd9a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, descriptor1, descriptor2}, null, changeQuickRedirect, true, "da8064c6bcfe0506a639ab582998cd9a")).booleanValue();
        }
        // Reference equality comes first, so two nulls or the same object count as equal; past the
        // next check both descriptors are non-null.
        if (descriptor1 == descriptor2) {
            return true;
        }
        if (descriptor1 == null || descriptor2 == null) {
            return false;
        }
        Bitmap bitmap1 = descriptor1.getBitmap();
        Bitmap bitmap2 = descriptor2.getBitmap();
        // The same bitmap object, or two descriptors that both return null bitmaps, count as the
        // same.
        if (bitmap1 == bitmap2) {
            return true;
        }
        if (bitmap1 == null || bitmap2 == null) {
            return false;
        }
        // Bitmap.sameAs compares dimensions, configuration and pixel data, so two separately
        // decoded copies of one image still match, at the cost of walking the pixels.
        return bitmap1.sameAs(bitmap2);
    }
}
