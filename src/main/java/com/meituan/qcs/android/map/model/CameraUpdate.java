package com.meituan.qcs.android.map.model;

/**
 * A camera move made by CameraUpdateFactory: either a point at a zoom level, or bounds to fit
 * inside the view with paddings in pixels (left, right, top, bottom).
 */
public class CameraUpdate {

    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bounds;
    public final int paddingLeft;
    public final int paddingRight;
    public final int paddingTop;
    public final int paddingBottom;

    public CameraUpdate(LatLng target, float zoom, LatLngBounds bounds,
                        int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }
}
