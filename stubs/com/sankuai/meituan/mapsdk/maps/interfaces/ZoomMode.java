package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * Stand-in for TODO.
 */
public class ZoomMode {
}
