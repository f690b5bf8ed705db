/*
 * Adds to the base projection a latitude-to-Y conversion, a distance taken from two latitudes
 * alone, and batch screen conversion for a given camera position.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.interfaces.IProjection;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface Projection extends IProjection {

  double latitudeToY(double latitude);

  double distanceBetween(double latitude1, double latitude2);

  @Override
  Point[] toScreenLocationByCameraPosition(LatLng[] latLng, CameraPosition toCameraPosition);
}
