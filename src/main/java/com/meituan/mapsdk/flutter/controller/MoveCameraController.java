package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;

import io.flutter.plugin.common.MethodCall;

/**
 * Same flow as AnimateCameraController, but calls moveCamera instead of animateCamera.
 */
public class MoveCameraController extends FlutterMethodController {
    public static ChangeQuickRedirect patchRedirect;

    public MoveCameraController(IMTMap mtMap) {
        super(mtMap);
        if (PatchProxy.isSupport(new Object[]{mtMap}, this, patchRedirect, false, "540c9d30b3794aeecc66c7b8f87c8b44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtMap}, this, patchRedirect, false, "540c9d30b3794aeecc66c7b8f87c8b44");
            return;
        }
    }

    @Override
    public void handle(MethodCall methodCall) {
        if (PatchProxy.isSupport(new Object[]{methodCall}, this, patchRedirect, false, "abac9202b7e3bc65fa6969c5e3b10b78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodCall}, this, patchRedirect, false, "abac9202b7e3bc65fa6969c5e3b10b78");
            return;
        }
        Object cameraUpdateObj = methodCall.argument("cameraUpdate");

        CameraUpdate cameraUpdate = ArgumentConverter.parseCameraUpdate(cameraUpdateObj);
        // An update that parses to null is ignored; the caller gets no error.
        if (cameraUpdate != null) {
            // target must be non-null here, so this must not run after release().
            target.moveCamera(cameraUpdate);
        }
    }

}
