package com.sankuai.meituan.mapsdk.maps.interfaces;

/** Stand-in for the maker's map SDK: a marker's look: its alpha and scale. */
public interface IMarker {
    float getAlpha();

    float getScale();

    void setScale(float scale);
}
