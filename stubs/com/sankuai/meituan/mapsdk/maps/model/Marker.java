package com.sankuai.meituan.mapsdk.maps.model;

/**
 * Stand-in for TODO.
 */
public class Marker {
}
