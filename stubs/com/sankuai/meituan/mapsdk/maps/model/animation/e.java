package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.sankuai.meituan.mapsdk.maps.model.Marker;

/** Stand-in for the maker's map SDK: the marker's turn from one angle to another (rotate animation, shrunk name). */
public class e extends Animation {
    private final float from;
    private final float to;

    public e(float from, float to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public void finish(Marker marker) {
        marker.setRotateAngle(to);
    }
}
