package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker's map SDK: a polygon's points and style (kept; nothing is rendered). */
public class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    public float strokeWidth, zIndex;
    public int fillColor, strokeColor;
    public boolean visible = true;

    public PolygonOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    public List<LatLng> getPoints() { return points; }
    public PolygonOptions strokeWidth(float w) { strokeWidth = w; return this; }
    public PolygonOptions fillColor(int c) { fillColor = c; return this; }
    public PolygonOptions strokeColor(int c) { strokeColor = c; return this; }
    public PolygonOptions zIndex(float z) { zIndex = z; return this; }
    public PolygonOptions visible(boolean v) { visible = v; return this; }
}
