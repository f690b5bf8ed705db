/*
 * Converts a screen pixel point sent from Flutter into a map coordinate. handle parses the "point"
 * argument and asks the map's projection for the matching LatLng. It then stores that coordinate
 * as a JSON string, which getData returns afterwards.
 */
package com.meituan.mapsdk.flutter.controller;

import android.graphics.Point;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Projection;

import io.flutter.plugin.common.MethodCall;

import org.json.JSONObject;

public class FromScreenLocationController extends FlutterMethodController {

    public String result;

    public FromScreenLocationController(IMTMap target) {
        super(target);
    }


    @Override
    public void handle(MethodCall call) {
        FlutterLogger.debug("[GetFromScreenLocation] call");

        // Cleared first so that a call whose point or projection is missing leaves null, not the
        // previous call's answer.
        result = null;

        // point
        Point point = ArgumentConverter.parsePoint(call.argument("point"));
        // A missing point returns early, which also skips the closing debug log.
        if (point == null) {
            return;
        }

        Projection projection = target.getProjection();
        if (projection != null) {
            LatLng latLng = projection.fromScreenLocation(point);
            JSONObject jsonObject = ArgumentConverter.latLngToJson(latLng);
            if (jsonObject != null) {
                result = jsonObject.toString();
            }
        }

        FlutterLogger.debug("[GetFromScreenLocation] call mResult: " + result);
    }

    @Override
    public Object getData() {
        return result;
    }

}
