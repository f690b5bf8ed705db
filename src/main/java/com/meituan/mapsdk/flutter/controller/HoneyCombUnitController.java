/*
 * Answers a query for the honeycomb unit at a location in one heat-map overlay. handle looks the
 * overlay up by its Flutter id in the heat-map controller's controllersById, asks it for the unit
 * at the parsed LatLng, and stores the unit as JSON text, which getData returns. Callers must call
 * handle before getData, and each handle call overwrites the previous result.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.base.MapAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlay;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import io.flutter.plugin.common.MethodCall;

import java.util.Map;

import org.json.JSONObject;

public class HoneyCombUnitController extends FlutterMethodController {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source of the overlay holders; this controller only reads them and never adds or removes
     * overlays itself.
     */
    private HoneyCombHeatMapController heatMapController;
    private String result;
    private Map<String, MapAction> controllersById;

    public HoneyCombUnitController(IMTMap mtMap, HoneyCombHeatMapController heatMapController) {
        super(mtMap);
        Object[] args = {mtMap, heatMapController};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dd152d1b56c74a2ff7162b98f9bfaf55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "dd152d1b56c74a2ff7162b98f9bfaf55");
            return;
        }
        this.heatMapController = heatMapController;
    }

    @Override
    public void handle(MethodCall call) {
        Object[] args = {call};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f41e44c2a8e2d656f36e80fbb6d69bd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f41e44c2a8e2d656f36e80fbb6d69bd0");
            return;
        }
        FlutterLogger.debug("[HoneyCombUnitController] call");
        // Cleared first, so an unknown id, a null overlay or a null JSON conversion all leave
        // getData returning null rather than the previous answer.
        result = null;
        String hexagonId = ArgumentConverter.asString(call.argument("heat_id"));
        // Read again on every call, so adds and removes made on the heat-map controller since
        // construction are seen.
        controllersById = heatMapController.controllersById;
        if (controllersById.containsKey(hexagonId)) {
            // The cast relies on that map holding HoneyCombOverlayHolder values, which is the only
            // type the heat-map controller's add puts in it.
            HoneyCombOverlayHolder honeyCombOverlayHolder = (HoneyCombOverlayHolder) controllersById.get(hexagonId);
            LatLng latLng = ArgumentConverter.parseLatLng(call.argument("location"));
            HoneyCombOverlay honeyCombOverlay = honeyCombOverlayHolder.overlay;
            if (honeyCombOverlay != null) {
                JSONObject jsonObject = ArgumentConverter.honeyCombUnitToJson(honeyCombOverlay.getUnit(latLng));
                if (jsonObject != null) {
                    result = jsonObject.toString();
                }
            }
        }
        FlutterLogger.debug("[HoneyCombUnitController] call mResult: " + result);
    }

    @Override
    public Object getData() {
        return result;
    }
}
