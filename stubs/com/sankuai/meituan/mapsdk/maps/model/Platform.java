package com.sankuai.meituan.mapsdk.maps.model;

/** Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): the host platform a map view is made for. */
public enum Platform {
    FLUTTER
}
