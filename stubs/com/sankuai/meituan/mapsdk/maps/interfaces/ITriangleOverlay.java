package com.sankuai.meituan.mapsdk.maps.interfaces;

/** Stand-in for the maker's map SDK: a triangle on the map (the core overlay adds its members). */
public interface ITriangleOverlay {
}
