package com.sankuai.meituan.mapsdk.maps.model;

/** Stand-in for the maker's map SDK: a point in projected meters. */
public class PointD {
    public final double x;
    public final double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
