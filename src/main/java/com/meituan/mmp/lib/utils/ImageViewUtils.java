/*
 * Android version helpers for image views: a check for API 29 or newer, and a redraw nudge applied
 * only on API 21 and 22.
 */
package com.meituan.mmp.lib.utils;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

public class ImageViewUtils {

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void refreshImageView(ImageView imageView) {
        // On API 21-22 the drawable is invalidated explicitly to force a redraw
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // On every other API level the method returns without touching the view.
            Drawable drawable = imageView.getDrawable();
            imageView.invalidateDrawable(drawable);
        }
    }
}
