/*
 * Feeds locations sent from Flutter into the map. The constructor installs an anonymous z on
 * target through setLocationSource. The map hands that object a callback through a(z.a), and the
 * callback is kept as locationListener. Each handle call parses the "location" argument and passes
 * it to that listener's onLocationChanged. A call to a() or to release clears the listener, and
 * locations that arrive while it is null are dropped, since nothing is buffered.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.NaviLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.z;

import io.flutter.plugin.common.MethodCall;

public class LocationUpdateController extends FlutterMethodController {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set and cleared only by the two source callbacks and by release; while it is null, parsed
     * locations are ignored.
     */
    private z.b locationListener;

    public LocationUpdateController(IMTMap mtMap) {
        super(mtMap);
        Object[] args = {mtMap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "80856ec66363eb2f45047e302da065f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "80856ec66363eb2f45047e302da065f5");
            return;
        }
        // Registered in the constructor, so each instance installs its own source on target as
        // soon as it is created.
        registerLocationSource();
    }

    @Override
    public void handle(MethodCall call) {
        Object[] args = {call};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "892e48e4fdba4d509983c833ff861a77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "892e48e4fdba4d509983c833ff861a77");
            return;
        }
        FlutterLogger.debug("[LocationUpdateController] call");
        // A location that fails to parse comes back null and is skipped without logging.
        NaviLocation location = ArgumentConverter.parseLocation(call.argument("location"));
        if (location != null) {
            FlutterLogger.debug("[MapMethodChannel] onMethodCall METHOD_CHANNEL_LOCATION_UPDATE " + location);
            if (locationListener != null) {
                locationListener.onLocationChanged(location);
            }
        }
    }

    @Override
    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4c15256b78a6cf96b81afb79a3d0d2c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4c15256b78a6cf96b81afb79a3d0d2c0");
            return;
        }
        // The listener is cleared after the superclass release, so later handle calls forward
        // nothing; the source installed on target is not unset here.
        super.release();
        locationListener = null;
    }

    private void registerLocationSource() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "797e4857610e099bfff26b41af06b5fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "797e4857610e099bfff26b41af06b5fa");
            return;
        }
        target.setLocationSource(new z() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // activate
            @Override
            public void a(z.a callback) {
                Object[] args = {callback};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "56c3bdea5fd1eb4bfc2c21bee613a4bb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "56c3bdea5fd1eb4bfc2c21bee613a4bb");
                    return;
                }
                FlutterLogger.debug("[LocationUpdateController] LocationSource activate");
                // The cast expects the callback to be a z.b; any other type throws
                // ClassCastException here.
                LocationUpdateController.this.locationListener = (z.b) callback;
            }

            // deactivate
            @Override
            public void a() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "726f5dbd497e2c8484e96953cdfadc94", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "726f5dbd497e2c8484e96953cdfadc94");
                    return;
                }
                FlutterLogger.debug("[LocationUpdateController] LocationSource deactivate");
                // From here on, handle still parses each location but forwards none until a(z.a)
                // is called again.
                LocationUpdateController.this.locationListener = null;
            }
        });
    }
}
