package com.sankuai.meituan.mapsdk.maps.model;

/** Stand-in for the maker's map SDK: a point with a weight (heat maps, honeycombs); weight 1 by default. */
public class WeightedLatLng {
    public static final double DEFAULT_INTENSITY = 1;
    public final LatLng latLng;
    public final double intensity;

    public WeightedLatLng(LatLng latLng) {
        this(latLng, DEFAULT_INTENSITY);
    }

    public WeightedLatLng(LatLng latLng, double intensity) {
        this.latLng = latLng;
        this.intensity = intensity;
    }
}
