package com.sankuai.meituan.mapsdk.maps.interfaces;

/** Stand-in for the maker's map SDK: what every overlay on the map is (the core overlays add their members). */
public interface IOverlay {
}
