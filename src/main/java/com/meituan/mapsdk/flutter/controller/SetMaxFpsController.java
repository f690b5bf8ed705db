/*
 * Handles a Flutter call that caps the map's render frame rate. It reads maxFps, converts it with
 * ArgumentConverter.asInt and passes it to setRenderFps on the target map.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;

import io.flutter.plugin.common.MethodCall;

public class SetMaxFpsController extends FlutterMethodController {
    public static ChangeQuickRedirect patchRedirect;

    public SetMaxFpsController(IMTMap mtMap) {
        super(mtMap);
        if (PatchProxy.isSupport(new Object[]{mtMap}, this, patchRedirect, false, "9ca699c9099313fa93e7f17208f21124", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtMap}, this, patchRedirect, false, "9ca699c9099313fa93e7f17208f21124");
            return;
        }
    }

    @Override
    public void handle(MethodCall methodCall) {
        if (PatchProxy.isSupport(new Object[]{methodCall}, this, patchRedirect, false, "9c40e218ef7f19e1714dfa91c24e7f3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodCall}, this, patchRedirect, false, "9c40e218ef7f19e1714dfa91c24e7f3e");
            return;
        }
        FlutterLogger.debug("[SetMaxFpsController] call");
        // No range check happens here; whatever integer asInt returns, zero or negative included,
        // goes straight to setRenderFps.
        int maxFps = ArgumentConverter.asInt(methodCall.argument("maxFps"));
        // target is null after release(), so this must not run after release.
        target.setRenderFps(maxFps);
    }
}
