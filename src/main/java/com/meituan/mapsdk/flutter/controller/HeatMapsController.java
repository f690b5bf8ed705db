/*
 * Keeps the map's heat overlays in step with batches of changes sent from Flutter. handle splits
 * the "options" argument into added, updated and removed lists and passes them, in that order, to
 * addAll, updateAll and removeAll. add records each new overlay twice: under its Flutter id in
 * controllersById, and under the map's own overlay id in idsByMapId. remove clears both entries,
 * and update is a remove followed by an add under the same id.
 */
package com.meituan.mapsdk.flutter.controller;

import android.text.TextUtils;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;

import io.flutter.plugin.common.MethodCall;

import java.util.List;

import com.meituan.mapsdk.flutter.base.MapAction;

public class HeatMapsController extends MapOverlayController {


    public HeatMapsController(IMTMap map) {
        super(map);
    }


    @Override
    public void add(Object objAdd) {
        if (mtMap == null) {
            FlutterLogger.debug("[HeatMapsController] add -> mMTFMap is null");
            return;
        }
        if (objAdd == null) {
            FlutterLogger.debug("[HeatMapsController] add -> objAdd is null");
            return;
        }
        FlutterLogger.debug("[HeatMapsController] add > objAdd: " + objAdd);

        HeatOverlayOptions overlayOptions = new HeatOverlayOptions();
        String id = null;
        try {
            // parseHeatMap fills overlayOptions and returns the Flutter-side id. A parse exception
            // is printed and leaves id null, so the item is skipped below.
            id = ArgumentConverter.parseHeatMap(objAdd, overlayOptions);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // 判断是否添加过
        if (controllersById.containsKey(id)) {
            FlutterLogger.debug("[HeatMapsController] add > mMapFlutterIdAndController.containsKey() : " + id);
            return;
        }

        HeatOverlay heatOverlay = mtMap.addHeatOverlay(overlayOptions);
        // If the map returns no overlay, nothing is recorded, and a later remove for this id finds
        // nothing.
        if (heatOverlay != null) {
            HeatOverlayHolder overlayHolder = new HeatOverlayHolder(heatOverlay);
            controllersById.put(id, overlayHolder);
            idsByMapId.put(heatOverlay.getId(), id);
        }
    }

    @Override
    public void update(Object objUpdate) {
        if (mtMap == null) {
            FlutterLogger.debug("[HeatMapsController] update -> mMTFMap is null");
            return;
        }
        if (objUpdate == null) {
            FlutterLogger.debug("[HeatMapsController] update -> objUpdate is null");
            return;
        }
        FlutterLogger.debug("[HeatMapsController] update > objUpdate: " + objUpdate);

        HeatOverlayOptions overlayOptions = new HeatOverlayOptions();
        String id = null;
        try {
            id = ArgumentConverter.parseHeatMap(objUpdate, overlayOptions);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // The old overlay is removed first so that add's duplicate check passes. If the map then
        // returns no new overlay, the id is left with no overlay at all.
        remove(id);
        add(objUpdate);

    }

    @Override
    public void remove(Object objRemove) {
        if (mtMap == null) {
            FlutterLogger.debug("[HeatMapsController] remove -> mMTFMap is null");
            return;
        }
        if (objRemove == null) {
            FlutterLogger.debug("[HeatMapsController] remove -> objRemove is null");
            return;
        }
        FlutterLogger.debug("[HeatMapsController] remove > objRemove: " + objRemove);

        String id = null;
        try {
            // A non-String argument throws ClassCastException here, which is printed and leaves id
            // null.
            id = (String) objRemove;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            FlutterLogger.debug("[HeatMapsController] remove -> id is null");
            return;
        }

        MapAction mapAction = controllersById.remove(id);
        if (mapAction != null) {
            // execute takes the overlay off the map. The native id from getKey is then used to
            // drop the reverse entry.
            mapAction.execute();
            idsByMapId.remove(mapAction.getKey());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handle(MethodCall call) {
        FlutterLogger.debug("[HeatMapsController] call");

        List<Object>[] lists = ArgumentConverter.parseHeatMapChanges(call.argument("options"));
        if (lists != null) {
            addAll(lists[0]);
            updateAll(lists[1]);
            removeAll(lists[2]);
        }
    }
}
