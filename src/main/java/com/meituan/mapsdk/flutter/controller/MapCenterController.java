/*
 * Reads the map's current center and returns it to Flutter as a JSON string. handle computes the
 * value and getData hands it out, so getData reflects only the most recent handle call.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import io.flutter.plugin.common.MethodCall;

import org.json.JSONObject;

public class MapCenterController extends FlutterMethodController {


    public String result;

    public MapCenterController(IMTMap target) {
        super(target);
    }


    @Override
    public void handle(MethodCall call) {
        FlutterLogger.debug("[GetMapCenterController] call");

        // Reset so that a center which cannot be turned into JSON yields null instead of a stale
        // value.
        result = null;

        LatLng mapCenter = target.getMapCenter();
        JSONObject jsonObject = ArgumentConverter.latLngToJson(mapCenter);
        if (jsonObject != null) {
            result = jsonObject.toString();
        }

        FlutterLogger.debug("[GetMapCenterController] call mResult: " + result);
    }

    @Override
    public Object getData() {
        return result;
    }

}
