/*
 * Declares a heat-map overlay that is also a polygon and a map layer, holding weighted points, a
 * gradient, a radius, an intensity and a heat-map type.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.interfaces.IHeatMapLayer;
import com.sankuai.meituan.mapsdk.maps.interfaces.IHeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;

import java.util.List;
import java.util.Map;

/**
 * Also a Polygon, so the polygon point, fill and stroke methods apply alongside these heat
 * settings.
 */
public interface HeatOverlay extends Polygon, IHeatOverlay, IHeatMapLayer {

  void setHeatMapType(HeatOverlayOptions.HeatMapType heatMapType);

  /**
   * The gradient is a map from Float keys to Integer values, read back whole by getGradient.
   */
  void setGradient(Map<Float, Integer> gradient);

  void setRadius(float radius);

  /**
   * Intensity has only a setter here, unlike radius, which pairs with getRadius.
   */
  void setIntensity(float intensity);

  void setWeightedPoints(final List<WeightedLatLng> weightedLatLngs);

  List<WeightedLatLng> getWeightedPoints();

  Map<Float, Integer> getGradient();

  HeatOverlayOptions.HeatMapType getHeatMapType();

  float getRadius();

}
