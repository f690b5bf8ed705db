/*
 * Projects a geographic coordinate onto the screen. handle parses the "latLng" argument, turns it
 * into a screen Point through the map's projection, and stores the point as a JSON string for
 * getData.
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

public class ToScreenLocationController extends FlutterMethodController {

    public String result;

    public ToScreenLocationController(IMTMap target) {
        super(target);
    }


    @Override
    public void handle(MethodCall call) {
        FlutterLogger.debug("[GetToScreenLocation] call");

        // Cleared up front so that an unparsable coordinate, a missing projection or a failed JSON
        // conversion all yield null rather than the previous result.
        result = null;

        // latLng
        LatLng latLng = ArgumentConverter.parseLatLng(call.argument("latLng"));
        // Returning here skips the final debug log, so only calls with a valid coordinate log a
        // result.
        if (latLng == null) {
            return;
        }

        Projection projection = target.getProjection();
        if (projection != null) {
            Point point = projection.toScreenLocation(latLng);
            JSONObject jsonObject = ArgumentConverter.pointToJson(point);
            if (jsonObject != null) {
                result = jsonObject.toString();
            }
        }

        FlutterLogger.debug("[GetToScreenLocation] call mResult: " + result);
    }

    @Override
    public Object getData() {
        return result;
    }

}
