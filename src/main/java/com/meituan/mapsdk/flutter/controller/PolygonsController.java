/*
 * Keeps map polygons in step with polygon descriptions sent from Flutter. handle parses a call's
 * options into three change lists and passes them to addAll, updateAll and removeAll; add builds a
 * polygon from PolygonOptions and records it in the inherited controllersById (Flutter id to
 * PolygonHolder) and idsByMapId (map polygon id to Flutter id). update does not change a polygon
 * in place: it removes it by id and adds it again from the same data, and remove takes the holder
 * out, removes the polygon and clears its reverse entry.
 */
package com.meituan.mapsdk.flutter.controller;

import android.text.TextUtils;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;

import io.flutter.plugin.common.MethodCall;

import java.util.List;

public class PolygonsController extends MapOverlayController {
  public static ChangeQuickRedirect changeQuickRedirect;

  public PolygonsController(IMTMap map) {
    super(map);
    Object[] args = {map};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "9fc20aba56fa0f777e720e6cd6ac7131", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "9fc20aba56fa0f777e720e6cd6ac7131");
    }
  }

  @Override
  public void handle(MethodCall call) {
    Object[] args = {call};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "89be57d84975824b3f087afa44c9fa59", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "89be57d84975824b3f087afa44c9fa59");
      return;
    }
    FlutterLogger.debug("[PolygonsController] call");
    // Index 0 holds added entries, 1 updated and 2 removed, applied in that order; a null result
    // changes nothing.
    List<Object>[] changes = ArgumentConverter.parsePolygonChanges(call.argument("options"));
    if (changes != null) {
      addAll(changes[0]);
      updateAll(changes[1]);
      removeAll(changes[2]);
    }
  }

  @Override
  public void add(Object objAdd) {
    Object[] args = {objAdd};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "b898647503a88e641e3aa7021cbe7694", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "b898647503a88e641e3aa7021cbe7694");
    } else if (this.mtMap == null) {
      FlutterLogger.debug("[PolygonsController] add -> mMTFMap is null");
    } else if (objAdd == null) {
      FlutterLogger.debug("[PolygonsController] add -> objAdd is null");
    } else {
      FlutterLogger.debug("[PolygonsController] add > objAdd: " + objAdd);
      PolygonOptions polygonOptions = new PolygonOptions();
      String id = null;
      try {
        // parsePolygon fills polygonOptions and returns the Flutter id; an exception is printed
        // and leaves id null, so nothing is added.
        id = ArgumentConverter.parsePolygon(objAdd, polygonOptions);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (!TextUtils.isEmpty(id)) {
        // An id already registered is ignored, so a changed polygon must come through update.
        if (this.controllersById.containsKey(id)) {
          FlutterLogger.debug("[PolygonsController] add > mMapFlutterIdAndController.containsKey() : " + id);
          return;
        }
        // addPolygon may return null; then nothing is recorded and the id stays free.
        Polygon polygon = this.mtMap.addPolygon(polygonOptions);
        if (polygon != null) {
          PolygonHolder polygonHolder = new PolygonHolder(polygon);
          this.controllersById.put(id, polygonHolder);
          this.idsByMapId.put(polygon.getId(), id);
        }
      }
    }
  }

  @Override
  public void update(Object objUpdate) {
    Object[] args = {objUpdate};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "50346361989fe43750a09ff0528dbe5b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "50346361989fe43750a09ff0528dbe5b");
    } else if (this.mtMap == null) {
      FlutterLogger.debug("[PolygonsController] update -> mMTFMap is null");
    } else if (objUpdate == null) {
      FlutterLogger.debug("[PolygonsController] update -> objUpdate is null");
    } else {
      FlutterLogger.debug("[PolygonsController] update > objUpdate: " + objUpdate);
      PolygonOptions polygonOptions = new PolygonOptions();
      String id = null;
      try {
        // This parse only serves to find the id; add parses objUpdate again.
        id = ArgumentConverter.parsePolygon(objUpdate, polygonOptions);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (!TextUtils.isEmpty(id)) {
        // A polygon is updated by replacing it
        remove(id);
        add(objUpdate);
      }
    }
  }

  @Override
  public void remove(Object objRemove) {
    Object[] args = {objRemove};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "547c56f6acb7456c5c8444845d3206bd", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "547c56f6acb7456c5c8444845d3206bd");
    } else if (this.mtMap == null) {
      FlutterLogger.debug("[PolygonsController] remove -> mMTFMap is null");
    } else if (objRemove == null) {
      FlutterLogger.debug("[PolygonsController] remove -> objRemove is null");
    } else {
      FlutterLogger.debug("[PolygonsController] remove > objUpdate: " + objRemove);
      String id = null;
      try {
        // A non-String argument throws ClassCastException here, which is printed and leaves id
        // null, so the call only logs.
        id = (String) objRemove;
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (TextUtils.isEmpty(id)) {
        FlutterLogger.debug("[PolygonsController] remove -> id is null");
        return;
      }
      // Taking the holder out first means a second remove of the same id finds nothing and does
      // nothing.
      PolygonHolder polygonHolder = (PolygonHolder) this.controllersById.remove(id);
      if (polygonHolder != null) {
        polygonHolder.execute();
        // getKey returns polygon.getId(), the same key add put into idsByMapId.
        this.idsByMapId.remove(polygonHolder.getKey());
      }
    }
  }
}
