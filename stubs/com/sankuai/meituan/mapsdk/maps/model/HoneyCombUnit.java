package com.sankuai.meituan.mapsdk.maps.model;

/** Stand-in for the maker's map SDK: one honeycomb cell, its centre, summed intensity and points. */
public class HoneyCombUnit {
    private final LatLng center;
    private final double intensity;
    private final WeightedLatLng[] nodes;

    public HoneyCombUnit(LatLng center, double intensity, WeightedLatLng[] nodes) {
        this.center = center;
        this.intensity = intensity;
        this.nodes = nodes;
    }

    public LatLng getCenter() { return center; }
    public double getIntensity() { return intensity; }
    public WeightedLatLng[] getNodes() { return nodes; }
}
