package com.sankuai.meituan.mapsdk.maps.model;

import java.util.List;

/** Stand-in for the maker's map SDK: a heat map's weighted points and gradient (kept; nothing is rendered). */
public class HeatOverlayOptions {
    public List<WeightedLatLng> weightedData;
    public int[] colors;
    public float[] startPoints;
    public int radius;
    public float alpha;

    public void setWeightedData(List<WeightedLatLng> data) { weightedData = data; }
    public void setColors(int[] colors) { this.colors = colors; }
    public void setStartPoints(float[] startPoints) { this.startPoints = startPoints; }
    public void setRadius(int radius) { this.radius = radius; }
    public void setAlpha(float alpha) { this.alpha = alpha; }

    /** The heat map's kind (no kind is named by the callers here). */
    public enum HeatMapType {
    }
}
