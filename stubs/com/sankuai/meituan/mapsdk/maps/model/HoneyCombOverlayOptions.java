package com.sankuai.meituan.mapsdk.maps.model;

/** Stand-in for the maker's map SDK: a honeycomb layer's points, cells and colours (kept; nothing is rendered). */
public class HoneyCombOverlayOptions {
    public WeightedLatLng[] nodes;
    public int[] colors;
    public double[] startPoints;
    public float size, gap, alpha;
    public double minIntensity, maxIntensity;
    public int minZoom, maxZoom, zIndex;
    public boolean visible = true;

    public HoneyCombOverlayOptions nodes(WeightedLatLng[] nodes) { this.nodes = nodes; return this; }
    public HoneyCombOverlayOptions colors(int[] colors, double[] startPoints) { this.colors = colors; this.startPoints = startPoints; return this; }
    public HoneyCombOverlayOptions size(float size) { this.size = size; return this; }
    public HoneyCombOverlayOptions gap(float gap) { this.gap = gap; return this; }
    public HoneyCombOverlayOptions alpha(float alpha) { this.alpha = alpha; return this; }
    public HoneyCombOverlayOptions setIntensityRange(double min, double max) { minIntensity = min; maxIntensity = max; return this; }
    public HoneyCombOverlayOptions zoomRange(int min, int max) { minZoom = min; maxZoom = max; return this; }
    public HoneyCombOverlayOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public HoneyCombOverlayOptions visibility(boolean visible) { this.visible = visible; return this; }
}
