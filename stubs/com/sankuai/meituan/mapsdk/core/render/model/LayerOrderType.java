package com.sankuai.meituan.mapsdk.core.render.model;

/** Stand-in for the maker's map SDK: where an overlay's layer is ordered (no order is named by the callers here). */
public enum LayerOrderType {
}
