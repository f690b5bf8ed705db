/*
 * Declares the map core's polygon overlay: an outer ring of LatLng points, holes inside it, fill
 * by color or texture, stroke color, width and pattern, and a hit test. HeatOverlay extends it, so
 * any method added here must be implemented by heat overlays too.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public interface Polygon extends Overlay {

  void addPoints(List<LatLng> points);

  void setVisible(boolean visible);

  void setStrokePattern(int[] pattern);

  /**
   * Separate from the isVisible inherited from Overlay; implementations must provide both.
   */
  boolean isVisible2();

  /**
   * Holes are taken as a list of rings, the same shape getHoles returns, so a value read can be
   * handed back to setHoles.
   */
  void addHoles(final List<List<LatLng>> holes);

  /**
   * Each hole is its own list of LatLng points.
   */
  List<List<LatLng>> getHoles();

  void setHoles(final List<List<LatLng>> holes);

  boolean contains(@NonNull LatLng point);

  int getFillColor();

  BitmapDescriptor getFillTexture();

  List<LatLng> getPoints();

  int getStrokeColor();

  float getStrokeWidth();

  void setFillColor(int fillColor);

  void setFillTexture(BitmapDescriptor texture);

  void setPoints(final List<LatLng> points);

  void setStrokeColor(int color);

  void setStrokeWidth(float strokeWidth);

}
