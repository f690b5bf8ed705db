package com.sankuai.meituan.mapsdk.maps.model;

/** Stand-in for the maker's map SDK: how the own-location dot is drawn (kept; nothing is drawn). */
public class MyLocationStyle {
    public boolean circleShow = true;
    public BitmapDescriptor icon;
    public int type, radiusFillColor, strokeColor, strokeWidth, zIndex;

    public MyLocationStyle circleShow(boolean show) { circleShow = show; return this; }
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MyLocationStyle myLocationType(int type) { this.type = type; return this; }
    public MyLocationStyle radiusFillColor(int color) { radiusFillColor = color; return this; }
    public MyLocationStyle strokeColor(int color) { strokeColor = color; return this; }
    public MyLocationStyle strokeWidth(int width) { strokeWidth = width; return this; }
    public MyLocationStyle zIndex(int zIndex) { this.zIndex = zIndex; return this; }
}
