package com.sankuai.meituan.mapsdk.maps.interfaces;

/** Stand-in for the maker's map SDK: a heat map layer (the core overlay adds its members). */
public interface IHeatMapLayer {
}
