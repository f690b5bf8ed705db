/*
 * Connects the map to Flutter through either the Registrar entry point or the FlutterPlugin engine
 * attach. Both reduce to setupMapView, which registers a factory that builds native map views for
 * a fixed view type and starts a ReportMethodChannel on the same messenger. The context, registry
 * and messenger come from whichever source called it.
 */
package com.meituan.mapsdk.flutter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class MTFMapPlugin implements FlutterPlugin {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so each setupMapView call replaces the previous channel and only the last one set up
     * is kept here.
     */
    public static ReportMethodChannel mapPlugin;

    /**
     * View type the factory is registered under; Dart code must request a platform view with
     * exactly this string to get a map.
     */
    private static final String MAP_VIEW_TYPE = "mapsdk.meituan.com/map_view";

    /**
     * Entry point for the Registrar-based plugin API; it makes its own plugin instance because no
     * engine binding exists on this path.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        if(PatchProxy.isSupport(new Object[]{registrar}, null, changeQuickRedirect, true, "cd5f85bd82a287d80a0a92999e1f7ac5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{registrar}, null, changeQuickRedirect, true, "cd5f85bd82a287d80a0a92999e1f7ac5");
            return;
        }
        FlutterLogger.debug("[MTFMapPlugin] registerWith");

        MTFMapPlugin plugin = new MTFMapPlugin();
        plugin.setupMapView(registrar.context(), registrar.platformViewRegistry(), registrar.messenger());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        if(PatchProxy.isSupport(new Object[]{binding}, this, changeQuickRedirect, false, "8d8d3658bfa52c2bfe915c655910a8e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{binding}, this, changeQuickRedirect, false, "8d8d3658bfa52c2bfe915c655910a8e7");
            return;
        }
        FlutterLogger.debug("[MTFMapPlugin] onAttachedToEngine");
        // Takes the application context from the binding, not an activity context.
        setupMapView(binding.getApplicationContext(), binding.getPlatformViewRegistry(), binding.getBinaryMessenger());
    }

    private void setupMapView(Context context, PlatformViewRegistry platformViewRegistry, BinaryMessenger messenger) {
        if(PatchProxy.isSupport(new Object[]{context, platformViewRegistry, messenger}, this, changeQuickRedirect, false, "b838016bedf4536989e48b550c0a54c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, platformViewRegistry, messenger}, this, changeQuickRedirect, false, "b838016bedf4536989e48b550c0a54c3");
            return;
        }
        // The factory keeps the messenger so every map view it creates is built with it.
        platformViewRegistry.registerViewFactory(MAP_VIEW_TYPE, new MTFMapViewFactory(messenger));

        // messenger = 虚拟机通信索引
        mapPlugin = new ReportMethodChannel();
        mapPlugin.init(context, messenger);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        if(PatchProxy.isSupport(new Object[]{binding}, this, changeQuickRedirect, false, "822685405650cbc5840bab0e68b466c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{binding}, this, changeQuickRedirect, false, "822685405650cbc5840bab0e68b466c7");
            return;
        }
        // Only logs; the registered factory and mapPlugin are left as they are.
        FlutterLogger.debug("[MTFMapPlugin] onDetachedFromEngine");
    }

}
