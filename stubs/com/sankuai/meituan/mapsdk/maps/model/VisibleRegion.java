package com.sankuai.meituan.mapsdk.maps.model;

/** Stand-in for the maker's map SDK: the part of the map on screen, as its bounds. */
public class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }

    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }
}
