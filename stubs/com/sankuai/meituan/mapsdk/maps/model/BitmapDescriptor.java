package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Bitmap;

/** Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): the picture of a marker. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    public BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
