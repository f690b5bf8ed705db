/*
 * Returns the geographic bounds of what the map currently shows. handle goes from the projection
 * to its visible region and then to that region's LatLngBounds. It converts the bounds to JSON and
 * keeps the string for getData.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

import io.flutter.plugin.common.MethodCall;

import org.json.JSONObject;

public class VisibleRegionController extends FlutterMethodController {

    public String result;

    public VisibleRegionController(IMTMap target) {
        super(target);
    }


    @Override
    public void handle(MethodCall call) {
        FlutterLogger.debug("[GetMapCenterController] call");

        // Cleared so that a missing projection or visible region, or bounds that fail to convert,
        // leave null for getData rather than an older answer.
        result = null;

        Projection projection  = target.getProjection();
        if (projection != null) {
            VisibleRegion visibleRegion = projection.getVisibleRegion();
            if (null != visibleRegion) {
                LatLngBounds latLngBounds = visibleRegion.getLatLngBounds();

                JSONObject jsonObject = ArgumentConverter.boundsToJson(latLngBounds);
                if (jsonObject != null) {
                    result = jsonObject.toString();
                }
            }
        }

        FlutterLogger.debug("[GetMapCenterController] call mResult: " + result);
    }

    @Override
    public Object getData() {
        return result;
    }

}
