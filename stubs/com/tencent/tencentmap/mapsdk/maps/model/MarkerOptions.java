package com.tencent.tencentmap.mapsdk.maps.model;

/** Stand-in for the Tencent map SDK's marker settings: position, icon and rotation. */
public class MarkerOptions {
    private final LatLng position;
    private BitmapDescriptor icon;
    private float rotateAngle;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions rotateAngle(float angle) {
        this.rotateAngle = angle;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }
}
