package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/** Stand-in for the maker's map SDK: turns map points into screen points for a camera position. */
public interface IProjection {
    Point[] toScreenLocationByCameraPosition(LatLng[] latLng, CameraPosition cameraPosition);
}
