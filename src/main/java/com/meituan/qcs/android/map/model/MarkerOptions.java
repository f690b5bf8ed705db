package com.meituan.qcs.android.map.model;

/**
 * A marker to add to the map: its point, picture, anchor (fractions of the picture's width and
 * height), rotation in degrees and drawing order.
 */
public class MarkerOptions {

    public LatLng position;
    public BitmapDescriptor icon;
    public float anchorU = 0.5f;
    public float anchorV = 1.0f;
    public float rotation;
    public float zIndex;

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }
}
