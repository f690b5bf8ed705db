/*
 * Reports whether the traffic layer is on. handle reads the map's flag into result, and getData
 * returns it boxed as a Boolean.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;

import io.flutter.plugin.common.MethodCall;

public class TrafficEnabledController extends FlutterMethodController {


    /**
     * This is a primitive that is never reset, so getData returns false before the first handle
     * call.
     */
    public boolean result;

    public TrafficEnabledController(IMTMap target) {
        super(target);
    }


    @Override
    public void handle(MethodCall call) {
        FlutterLogger.debug("[GetTrafficEnabledController] call");

        result = target.isTrafficEnabled();

        FlutterLogger.debug("[GetTrafficEnabledController] call mResult: " + result);
    }

    @Override
    public Object getData() {
        return result;
    }

}
