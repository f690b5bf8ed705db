/*
 * Turns a Flutter request into one onVisibilityChanged call on the map state callback, taking the
 * flag from the "isDestroyFully" argument, the same key the destroy controller reads.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.base.BaseController;
import com.meituan.mapsdk.flutter.base.MapStateCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.MethodCall;

public class MapViewHideController extends BaseController<MapStateCallback, MethodCall> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MapViewHideController(MapStateCallback target) {
        super(target);
        Object[] args = {target};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0cfc1dee483c51edeeacb3a9fdd68fd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0cfc1dee483c51edeeacb3a9fdd68fd6");
            return;
        }
    }

    @Override
    public void handle(MethodCall call) {
        Object[] args = {call};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2dc52bb7643c907dbc1d6181608073c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2dc52bb7643c907dbc1d6181608073c7");
            return;
        }
        // A missing argument, a non-Boolean value or any exception inside the try all lead to
        // onVisibilityChanged(false), so true must be sent as an explicit Boolean. If the callback
        // itself throws, it is called again with false.
        Object tObj = call.argument("isDestroyFully");
        FlutterLogger.debug("[MapViewHideController] call -> tObj: " + tObj);
        if (tObj == null) {
            target.onVisibilityChanged(false);
        } else {
            try {
                target.onVisibilityChanged((Boolean) tObj);
            } catch (Exception e) {
                e.printStackTrace();
                target.onVisibilityChanged(false);
            }
        }
    }
}
