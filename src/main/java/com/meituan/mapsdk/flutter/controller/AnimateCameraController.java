/*
 * Handles a Flutter call that animates the map camera. It reads the cameraUpdate argument,
 * converts it with ArgumentConverter.parseCameraUpdate and passes the result to the target map's
 * animateCamera. A conversion that yields null leaves the camera untouched, and no error is sent
 * back to the caller.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;

import io.flutter.plugin.common.MethodCall;

public class AnimateCameraController extends FlutterMethodController {
    public static ChangeQuickRedirect patchRedirect;

    public AnimateCameraController(IMTMap mtMap) {
        super(mtMap);
        // The base constructor has already stored and null-checked mtMap by the time this patch
        // check runs.
        if (PatchProxy.isSupport(new Object[]{mtMap}, this, patchRedirect, false, "9bc77008dea32cf86274d6c6184955c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtMap}, this, patchRedirect, false, "9bc77008dea32cf86274d6c6184955c2");
            return;
        }
    }

    @Override
    public void handle(MethodCall methodCall) {
        if (PatchProxy.isSupport(new Object[]{methodCall}, this, patchRedirect, false, "28af88c1c7986d3c03e08340b18ba126", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodCall}, this, patchRedirect, false, "28af88c1c7986d3c03e08340b18ba126");
            return;
        }
        Object cameraUpdateObj = methodCall.argument("cameraUpdate");
        CameraUpdate cameraUpdate = ArgumentConverter.parseCameraUpdate(cameraUpdateObj);
        // target is null after release(), so this call must come before release or it throws.
        if (cameraUpdate != null) {
            target.animateCamera(cameraUpdate);
        }
    }
}
