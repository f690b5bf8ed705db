package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** The map core's view-to-picture helper (kept under its short name): a(view) draws a view into a bitmap. */
public final class h {
    private h() {
    }

    /** Measures and lays out the view at its wanted size and draws it; null for no view or an empty size. */
    public static Bitmap a(View view) {
        if (view == null) {
            return null;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
