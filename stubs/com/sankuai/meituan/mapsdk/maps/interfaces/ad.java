package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): the listener for the time a map
 * frame took to draw (kept under its shrunk name). The app only hands it on; no member is called.
 */
public interface ad {
}
