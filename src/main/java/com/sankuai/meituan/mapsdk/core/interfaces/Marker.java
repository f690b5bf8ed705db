/*
 * Declares a marker overlay with visibility, click and drag switches, icons, and state queries for
 * its info window, selection, expansion and highlight.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

public interface Marker extends MarkerOverlay, IMarker {

  void setVisible(boolean visible);

  /**
   * Hit test by float x and y, unlike Polygon.contains, which takes a LatLng.
   */
  boolean containsPoint(float x, float y);

  boolean isClickable();

  void setClickable(boolean clickable);

  boolean isDraggable();

  void setDraggable(boolean draggable);

  /**
   * Returns an array, so one marker can carry several icons.
   */
  BitmapDescriptor[] getIcons();

  @Override
  float getAlpha();

  @Override
  float getScale();

  boolean isFlat();

  int getZIndex();

  int getAnchorIndex();

  boolean isInfoWindowShown();

  boolean isSelected();

  boolean isExpanded();

  boolean isHighlighted();

  @Override
  void setScale(float scale);
}
