/*
 * Reads the map's scale-per-pixel value and wraps it as the JSON object {"meter": value}, which
 * handle stores as a string and getData returns. result is cleared at the start of each call.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;

import io.flutter.plugin.common.MethodCall;

import org.json.JSONException;
import org.json.JSONObject;

public class ScalePerPixelController extends FlutterMethodController {

    public String result;

    public ScalePerPixelController(IMTMap target) {
        super(target);
    }


    @Override
    public void handle(MethodCall call) {
        FlutterLogger.debug("[GetScalePerPixelController] call");

        result = null;

        double scalePerPixel = target.getScalePerPixel();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("meter", scalePerPixel);
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FlutterLogger.debug("[GetScalePerPixelController] call mResult: " + result);
    }

    @Override
    public Object getData() {
        return result;
    }

}
