/*
 * Keeps Flutter-side honeycomb heat-map overlays in step with the native map. handle splits one
 * "options" argument into add, update and remove lists, and add, update and remove each take one
 * entry. Two inherited maps are written in pairs by this class: controllersById maps the Flutter
 * id to the holder of the native overlay, and idsByMapId maps the native overlay id back to that
 * Flutter id. add writes both maps together and remove clears both together. update is built from
 * remove followed by add, so it relies on that pairing.
 */
package com.meituan.mapsdk.flutter.controller;

import android.text.TextUtils;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.base.MapAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlayOptions;

import io.flutter.plugin.common.MethodCall;

import java.util.List;

public class HoneyCombHeatMapController extends MapOverlayController {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HoneyCombHeatMapController(IMTMap mtMap) {
        super(mtMap);
        Object[] args = {mtMap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the static redirect is set and reports support for this call, the call is
        // dispatched to it and the rest of the body is skipped; the same guard opens every method
        // in these files.
        if (PatchProxy.isSupport(args, this, redirect, false, "7b51765b34ccb1080128b2e4073baf32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7b51765b34ccb1080128b2e4073baf32");
            return;
        }
    }

    @Override
    public void add(Object objAdd) {
        Object[] args = {objAdd};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "473e2bcc833831ca04a5e64ba7bb471a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "473e2bcc833831ca04a5e64ba7bb471a");
            return;
        }
        // Both the map and the argument must be present; if either is missing, the call only logs
        // and returns, so nothing is added.
        if (mtMap == null) {
            FlutterLogger.debug("[HoneyCombHeatMapController] add -> mMTFMap is null");
            return;
        }
        if (objAdd == null) {
            FlutterLogger.debug("[HoneyCombHeatMapController] add -> objAdd is null");
            return;
        }
        FlutterLogger.debug("[HoneyCombHeatMapController] add > " + "objAdd: " + objAdd);
        HoneyCombOverlayOptions honeyCombOverlayOptions = new HoneyCombOverlayOptions();
        String id = null;
        // parseHoneyComb fills the options object in place and returns the Flutter id. A parsing
        // exception is printed and leaves id null, which the next check turns into a silent
        // return.
        try {
            id = ArgumentConverter.parseHoneyComb(objAdd, honeyCombOverlayOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // A duplicate id is ignored rather than replacing the existing overlay; replacing is done
        // through update.
        if (controllersById.containsKey(id)) {
            FlutterLogger.debug("[HoneyCombHeatMapController] add > " + "mMapFlutterIdAndController.containsKey() : " + id);
            return;
        }
        // If the map returns no overlay, neither map is written, so a later remove or unit lookup
        // for this id finds nothing.
        HoneyCombOverlay honeyCombOverlay = mtMap.addHoneyCombOverlay(honeyCombOverlayOptions);
        if (honeyCombOverlay != null) {
            HoneyCombOverlayHolder honeyCombOverlayHolder = new HoneyCombOverlayHolder(honeyCombOverlay);
            controllersById.put(id, honeyCombOverlayHolder);
            // Recording the native id lets code that holds only a native overlay find its Flutter
            // id; remove deletes this entry using the key the holder's getKey reports.
            idsByMapId.put(honeyCombOverlay.getId(), id);
        }
    }

    @Override
    public void update(Object objUpdate) {
        Object[] args = {objUpdate};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b24d58bacf24119729d17742b8bb2772", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b24d58bacf24119729d17742b8bb2772");
            return;
        }
        if (mtMap == null) {
            FlutterLogger.debug("[HoneyCombHeatMapController] update -> mMTFMap is null");
            return;
        }
        if (objUpdate == null) {
            FlutterLogger.debug("[HoneyCombHeatMapController] update -> objUpdate is null");
            return;
        }
        FlutterLogger.debug("[HoneyCombHeatMapController] update > " + "objUpdate: " + objUpdate);
        HoneyCombOverlayOptions honeyCombOverlayOptions = new HoneyCombOverlayOptions();
        String id = null;
        try {
            // The options built here are thrown away. Parsing serves only to extract the id, and
            // add parses objUpdate again.
            id = ArgumentConverter.parseHoneyComb(objUpdate, honeyCombOverlayOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Example: updating an existing id "h1" removes the old holder and runs its execute, then
        // add creates a new overlay under "h1". For an unknown id, remove does nothing, so update
        // acts as add. If the new overlay cannot be created, the old one is already gone.
        remove(id); // 先执行成员变量清理
        add(objUpdate); // 再执行成员添加
    }

    @Override
    public void remove(Object objRemove) {
        Object[] args = {objRemove};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "15f23383d5b5470adbaf44ddb088d78a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "15f23383d5b5470adbaf44ddb088d78a");
            return;
        }
        if (mtMap == null) {
            FlutterLogger.debug("[HoneyCombHeatMapController] remove -> mMTFMap is null");
            return;
        }
        if (objRemove == null) {
            FlutterLogger.debug("[HoneyCombHeatMapController] remove -> objRemove is null");
            return;
        }
        FlutterLogger.debug("[HoneyCombHeatMapController] remove > " + "objRemove: " + objRemove);
        String markerId = null;
        try {
            // The id must arrive as a String. Any other type throws ClassCastException, which is
            // caught and leaves markerId null.
            markerId = (String) objRemove;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(markerId)) {
            FlutterLogger.debug("[HoneyCombHeatMapController] remove -> id is null");
            return;
        }
        // Taking the holder out of controllersById first means a repeated remove of the same id
        // finds nothing and does nothing. execute runs before the native key is dropped from
        // idsByMapId.
        MapAction action = controllersById.remove(markerId);
        if (action != null) {
            action.execute();
            idsByMapId.remove(action.getKey());
        }
    }

    @Override
    public void handle(MethodCall call) {
        Object[] args = {call};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e8e9a19732aed41df8610789e8dcd11f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e8e9a19732aed41df8610789e8dcd11f");
            return;
        }
        FlutterLogger.debug("[HoneyCombHeatMapController] call");
        // Index 0 goes to addAll, 1 to updateAll and 2 to removeAll, applied in that order; a null
        // result applies nothing.
        List<Object>[] bitmapDesList = ArgumentConverter.parseHoneyCombLists(call.argument("options"));
        if (bitmapDesList != null) {
            addAll(bitmapDesList[0]);
            updateAll(bitmapDesList[1]);
            removeAll(bitmapDesList[2]);
        }
    }
}
