package com.sankuai.meituan.mapsdk.maps.model;

/** Stand-in for the maker's map SDK: which map service environment it talks to. */
public enum MTMapEnv {
    RELEASE, STAGE
}
