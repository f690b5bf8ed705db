/*
 * Builds camera updates for MTMap.moveCamera, which keeps the current value wherever a zoom, tilt
 * or bearing is NaN or the target is null.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

/** Stand-in for the maker's map SDK: makes camera moves. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position, null, 0, 0, 0, 0);
    }

    /** Moves to the point, keeping zoom, tilt and bearing. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return newCameraPosition(new CameraPosition(latLng, Float.NaN, Float.NaN, Float.NaN));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return newCameraPosition(new CameraPosition(latLng, zoom, Float.NaN, Float.NaN));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return newCameraPosition(new CameraPosition(null, zoom, Float.NaN, Float.NaN));
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    private static CameraUpdate zoomBy(float delta) {
        CameraUpdate update = new CameraUpdate(null, null, 0, 0, 0, 0);
        update.zoomDelta = delta;
        return update;
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate(null, bounds, left, right, top, bottom);
    }
}
