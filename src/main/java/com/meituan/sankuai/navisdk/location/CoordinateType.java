package com.meituan.sankuai.navisdk.location;

/** Coordinate system of a location fix. */
public enum CoordinateType {
    WGS84, GCJ
}
