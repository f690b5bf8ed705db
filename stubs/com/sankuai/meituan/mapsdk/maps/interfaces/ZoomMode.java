package com.sankuai.meituan.mapsdk.maps.interfaces;

/** Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): which vendor's zoom levels the map follows. */
public enum ZoomMode {
    MEITUAN, TENCENT
}
