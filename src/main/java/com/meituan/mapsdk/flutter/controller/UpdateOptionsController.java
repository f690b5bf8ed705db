/*
 * Applies map option changes from a Flutter call: it passes the target map, the options argument
 * and the flags given at construction to ArgumentConverter.applyMapOptions, which does all parsing
 * and applying.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;

import io.flutter.plugin.common.MethodCall;

public class UpdateOptionsController extends FlutterMethodController {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set once in the constructor and reused for every call; this class never reads or alters its
     * bits itself.
     */
    private int flags;

    public UpdateOptionsController(IMTMap mtMap, int flags) {
        super(mtMap);
        if (PatchProxy.isSupport(new Object[]{mtMap, new Integer(flags)}, this, patchRedirect, false, "35cc5435393c178c5d8d3e743a48f904", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtMap, new Integer(flags)}, this, patchRedirect, false, "35cc5435393c178c5d8d3e743a48f904");
            return;
        }
        this.flags = flags;
    }

    @Override
    public void handle(MethodCall methodCall) {
        if (PatchProxy.isSupport(new Object[]{methodCall}, this, patchRedirect, false, "feb0c7aae3c17ff8057f0f0bbc13bcee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodCall}, this, patchRedirect, false, "feb0c7aae3c17ff8057f0f0bbc13bcee");
            return;
        }
        FlutterLogger.debug("[UpdateOptionsController] call");
        // No null check on target or options happens here; both go to the converter as they are.
        ArgumentConverter.applyMapOptions(target, methodCall.argument("options"), flags);
    }
}
