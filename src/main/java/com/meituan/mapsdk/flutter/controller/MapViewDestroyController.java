/*
 * Turns a Flutter request into one onEnabledChanged call on the map state callback, taking the
 * flag from the "isDestroyFully" argument.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.base.BaseController;
import com.meituan.mapsdk.flutter.base.MapStateCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.MethodCall;

public class MapViewDestroyController extends BaseController<MapStateCallback, MethodCall> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MapViewDestroyController(MapStateCallback target) {
        super(target);
        Object[] args = {target};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4ae9ecb2cc7f958e690246539c4674cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4ae9ecb2cc7f958e690246539c4674cd");
            return;
        }
    }

    @Override
    public void handle(MethodCall call) {
        Object[] args = {call};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "05be0d7178f6369178ed985d0d912bb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "05be0d7178f6369178ed985d0d912bb3");
            return;
        }
        // A missing argument, a non-Boolean value or any exception inside the try all lead to
        // onEnabledChanged(false); only a Boolean is passed through, so true must be sent
        // explicitly. If the callback itself throws, it is called a second time with false.
        Object tObj = call.argument("isDestroyFully");
        FlutterLogger.debug("[MapViewDestroyController] call -> tObj: " + tObj);
        if (tObj == null) {
            target.onEnabledChanged(false);
        } else {
            try {
                target.onEnabledChanged((Boolean) tObj);
            } catch (Exception e) {
                e.printStackTrace();
                target.onEnabledChanged(false);
            }
        }
    }
}
