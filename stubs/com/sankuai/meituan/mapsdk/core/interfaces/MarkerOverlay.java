package com.sankuai.meituan.mapsdk.core.interfaces;

/** Stand-in for the maker's map SDK: a marker as an overlay (the core marker adds its members). */
public interface MarkerOverlay {
}
