/*
 * Bridges the Flutter method channel named dart_exception_monitor to the native monitor. A handler
 * is registered either through the Registrar path or through the engine attach callback; it
 * answers getPlatformVersion and forwards reportDartCrash arguments to
 * DartMonitor.getInstance().reportDartCrash. The channel field is set on attach and cleared on
 * detach, so calls stop reaching this instance after detachment. Crash reports depend on
 * DartMonitor.init having run, yet the Dart side still gets a success reply when DartMonitor drops
 * them.
 */
package com.sankuai.dart_exception_monitor;

import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * DartExceptionMonitorPlugin
 */
public class DartExceptionMonitorPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    @SuppressWarnings({"all"})
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String CHANNEL_NAME = "dart_exception_monitor";
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        Object[] objArr = {registrar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ab469c70f836e0e81c4afa84b5a061c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ab469c70f836e0e81c4afa84b5a061c4");
            return;
        }
        // On this path the channel is held only by this local variable, not by the new instance's
        // channel field.
        MethodChannel channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(new DartExceptionMonitorPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Object[] objArr = {flutterPluginBinding};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94dd9339c01f251d2051d5d14eedcf9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94dd9339c01f251d2051d5d14eedcf9e");
            return;
        }
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        Object[] objArr = {binding};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a409b652d1b299b46366d4159f474da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a409b652d1b299b46366d4159f474da");
            return;
        }
        // The null check turns a second detach, or a detach with no prior attach, into a no-op.
        if (channel != null) {
            channel.setMethodCallHandler(null);
            channel = null;
        }
    }

    @Override
    public void onMethodCall(MethodCall call, @NonNull MethodChannel.Result result) {
        Object[] objArr = {call, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b166d46af1cae006c88c70eed1e51bca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b166d46af1cae006c88c70eed1e51bca");
        } else if (call.method.equals("getPlatformVersion")) {
            // For example, a device whose Build.VERSION.RELEASE is "13" answers "Android 13".
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("reportDartCrash")) {
            // Starts as an empty map, but a call without an extra argument replaces it with null,
            // since call.argument returns null for a missing key. DartMonitor checks for null
            // before reading it.
            Map extra = new HashMap();
            String crashInfo = call.argument("crashInfo");
            try {
                // If extra is present but is not a map, the cast on assignment throws
                // ClassCastException, which is caught, leaving the empty map.
                extra = call.argument("extra");
            } catch (Exception e) {
                e.printStackTrace();
            }
            DartMonitor.getInstance().reportDartCrash(crashInfo, extra);
            // Success is sent once the report is handed to DartMonitor, not after it is delivered.
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
