/*
 * Binds map controllers to Flutter MethodCall commands, so each subclass's handle receives the raw
 * call and reads its own arguments.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;

import io.flutter.plugin.common.MethodCall;

public abstract class FlutterMethodController extends MapBaseController<MethodCall> {
    public static ChangeQuickRedirect patchRedirect;

    public FlutterMethodController(IMTMap mtMap) {
        super(mtMap);
    }
}
