package com.tencent.tencentmap.mapsdk.maps.model;

/** Stand-in for a marker that the Tencent map SDK shows: keeps its settings. */
public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
