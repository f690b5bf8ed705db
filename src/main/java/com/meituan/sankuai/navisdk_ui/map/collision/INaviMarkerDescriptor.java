package com.meituan.sankuai.navisdk_ui.map.collision;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/** A marker's place on the map, the spots around it where it may show, and its priority. */
public interface INaviMarkerDescriptor {
    List<NaviMarkerDescriptor.Position> getPositions();

    LatLng getLatLng();

    float getPriority();
}
