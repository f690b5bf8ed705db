/*
 * Forwards every Flutter show request to onReset on the map state callback and ignores all call
 * arguments.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.base.BaseController;
import com.meituan.mapsdk.flutter.base.MapStateCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.MethodCall;

public class MapViewShowController extends BaseController<MapStateCallback, MethodCall> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This class adds no fields of its own; it works only through the target passed to
     * BaseController.
     */
    public MapViewShowController(MapStateCallback target) {
        super(target);
        Object[] args = {target};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "38d27530c721cd9ca7a9f0619fc6570d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "38d27530c721cd9ca7a9f0619fc6570d");
            return;
        }
    }

    @Override
    public void handle(MethodCall call) {
        Object[] args = {call};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c7f6eeed167282b56eb49b53e28079f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c7f6eeed167282b56eb49b53e28079f8");
            return;
        }
        FlutterLogger.debug("[MapViewShowController] call");
        // No argument is read and nothing guards against repeats, so each call triggers a further
        // onReset.
        target.onReset();
    }
}
