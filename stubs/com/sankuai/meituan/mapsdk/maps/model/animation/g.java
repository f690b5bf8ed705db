package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

/** Stand-in for the maker's map SDK: the marker's move to a position (translate animation, shrunk name). */
public class g extends Animation {
    private final LatLng target;

    public g(LatLng target) {
        this.target = target;
    }

    @Override
    public void finish(Marker marker) {
        marker.setPosition(target);
    }
}
