package com.sankuai.meituan.mapsdk.maps;

/**
 * Stand-in for TODO.
 */
public class MTMap {
}
