package com.sankuai.meituan.mapsdk.maps.model;

/** Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): how the tiles of a data source are cached. */
public enum TileCacheType {
    NoCache,
    MemoryCache,
    DiskCache
}
