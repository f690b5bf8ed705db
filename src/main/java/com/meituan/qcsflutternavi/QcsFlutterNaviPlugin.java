/*
 * Flutter plugin that, when registered, attaches the navigation method-channel handler to the
 * engine's messenger, registers a platform view factory under a fixed view type and initialises a
 * statistics channel. The legacy registerWith path and onAttachedToEngine both lead into
 * setupChannels. setupChannels stores the handler and the channel in public static fields, so each
 * registration overwrites the previous values. Detaching from the engine only writes a debug log.
 */
package com.meituan.qcsflutternavi;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class QcsFlutterNaviPlugin implements FlutterPlugin {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * View type string that Flutter uses to find QcsNaviViewFactory when a platform view of this
     * kind is created.
     */
    private static final String VIEW_TYPE_ID = "qcs.meituan.com/navi_view";

    // Registration entry point for the legacy Registrar API; shares its setup with
    // onAttachedToEngine.
    public static void registerWith(PluginRegistry.Registrar registrar) {
        Object[] objArr = {registrar};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "2d98cc633e72d51db08e0671c21a2d9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "2d98cc633e72d51db08e0671c21a2d9a");
            return;
        }
        FlutterLogger.debug("[QcsFlutterNaviPlugin] registerWith");
        // A new instance is made because this static path has no plugin object. The fields it sets
        // are static, so they are shared with any engine-attached instance.
        QcsFlutterNaviPlugin plugin = new QcsFlutterNaviPlugin();
        plugin.setupChannels(registrar.context(), registrar.platformViewRegistry(),
                registrar.messenger());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        Object[] objArr = {flutterPluginBinding};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Unlike the static registerWith, this passes this and false, so a patched version
        // receives the plugin instance.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "3ac4c0de60cdd7ed9eb755d5e7a39de6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "3ac4c0de60cdd7ed9eb755d5e7a39de6");
            return;
        }
        FlutterLogger.debug("[QcsFlutterNaviPlugin] onAttachedToEngine");
        setupChannels(flutterPluginBinding.getApplicationContext(),
                flutterPluginBinding.getPlatformViewRegistry(),
                flutterPluginBinding.getBinaryMessenger());
    }

    private void setupChannels(Context context, PlatformViewRegistry platformViewRegistry,
            BinaryMessenger binaryMessenger) {
        Object[] objArr = {context, platformViewRegistry, binaryMessenger};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "e8cafb50b2114b779c7a7871ca549f5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "e8cafb50b2114b779c7a7871ca549f5d");
            return;
        }
        // The handler is obtained through getInstance rather than constructed here, then bound to
        // this registration's messenger.
        messageBridge = NaviMethodChannelHandler.getInstance();
        messageBridge.attach(binaryMessenger);
        // Each view created for VIEW_TYPE_ID is built by this factory, which receives the same
        // messenger as the handler.
        platformViewRegistry.registerViewFactory(VIEW_TYPE_ID,
                new QcsNaviViewFactory(binaryMessenger));
        // A new statistics channel is created on every setup and replaces the earlier static
        // reference.
        naviHandler = new RaptorStatisticsChannel();
        naviHandler.init(context, binaryMessenger);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        Object[] objArr = {binding};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "2d40912119ddfa09b170793881bfcbc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "2d40912119ddfa09b170793881bfcbc5");
            return;
        }
        // Logs only; the static handler and channel keep their values after detaching.
        FlutterLogger.debug("[MTFMapPlugin] onDetachedFromEngine");
    }

    /**
     * Null until setupChannels has run at least once.
     */
    public static NaviMethodChannelHandler messageBridge;
    public static RaptorStatisticsChannel naviHandler;
}
