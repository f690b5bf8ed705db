/*
 * Declares a triangle overlay whose three vertices are set together in one call and read back one
 * at a time.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.interfaces.ITriangleOverlay;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface TriangleOverlay extends ITriangleOverlay {

  void setVertices(LatLng a, LatLng b, LatLng c);

  LatLng getVertexA();

  LatLng getVertexB();

  LatLng getVertexC();
}
