package com.sankuai.meituan.mapsdk.maps.interfaces;

/** Stand-in for the maker's map SDK: an overlay as the map keeps it (the core overlays add their members). */
public interface IMapOverlay {
}
