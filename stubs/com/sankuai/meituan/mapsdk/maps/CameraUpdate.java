package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

/** Stand-in for the maker's map SDK: a camera move, either to a position or to fit bounds with padding. */
public class CameraUpdate {
    final CameraPosition position;
    final LatLngBounds bounds;
    final int paddingLeft;
    final int paddingRight;
    final int paddingTop;
    final int paddingBottom;
    /** A change of the zoom level by this much (zoom in/out), when there is neither a position nor bounds. */
    float zoomDelta;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int left, int right, int top, int bottom) {
        this.position = position;
        this.bounds = bounds;
        this.paddingLeft = left;
        this.paddingRight = right;
        this.paddingTop = top;
        this.paddingBottom = bottom;
    }

    public CameraPosition getCameraPosition() {
        return position;
    }

    public float getZoomDelta() {
        return zoomDelta;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }
}
