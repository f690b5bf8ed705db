/*
 * Wraps one map Polygon as a MapAction so an overlay controller can hold it by Flutter id: execute
 * removes the polygon from the map and getKey returns its map id. With a null polygon, execute
 * does nothing and getKey returns null.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.base.MapAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;

public class PolygonHolder implements MapAction {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Public and set only by the constructor here; the holder never replaces it.
   */
  public Polygon polygon;

  public PolygonHolder(Polygon polygon) {
    Object[] args = {polygon};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "4ff2e67c1afc3605d9bf2387146d6c7f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "4ff2e67c1afc3605d9bf2387146d6c7f");
    } else {
      this.polygon = polygon;
    }
  }

  @Override // com.meituan.mapsdk.flutter.base.MapAction
  public void execute() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "17e3f237700b1563b5db72b158d25c2b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "17e3f237700b1563b5db72b158d25c2b");
    } else if (this.polygon != null) {
      this.polygon.remove();
    }
  }

  @Override // com.meituan.mapsdk.flutter.base.MapAction
  public String getKey() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "ec6fe636692324f0583a5650b035049b", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(args, this, redirect, false, "ec6fe636692324f0583a5650b035049b");
    } else if (this.polygon != null) {
      // This is the same id PolygonsController uses as the key in idsByMapId, so remove can clear
      // that entry through getKey.
      return this.polygon.getId();
    } else {
      return null;
    }
  }
}
