package com.meituan.sankuai.navisdk_ui.map.collision;

import com.sankuai.meituan.mapsdk.maps.model.Marker;

/** Keeps the navigation's markers from covering each other. */
public interface IMarkerCollision {
    boolean checkDodge(Marker marker);

    void addItem(Marker marker);

    void removeItem(Marker marker);
}
