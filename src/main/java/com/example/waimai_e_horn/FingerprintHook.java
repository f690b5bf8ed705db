/*
 * Bridges a Flutter method channel to HornManager, so Dart code can register Horn types with
 * parameters and read their current values. Both plugin registration paths, the legacy registrar
 * and the embedding's attach callback, install an instance as handler on the same channel name and
 * give it the application context. Value requests are handed to HornManager together with the
 * channel Result, which may be answered later from a Horn callback instead of within onMethodCall.
 */
package com.example.waimai_e_horn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

public class FingerprintHook implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private Context context;
    /**
     * Must match the name used in registerWith so both registration paths serve the same Dart
     * channel.
     */
    private String channelName = "com.wme.flutter_horn/plugin";

    private MethodChannel channel;

    // 旧版 Flutter 插件注册方式
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "com.wme.flutter_horn/plugin");
        final FingerprintHook plugin = new FingerprintHook();
        plugin.context = registrar.context().getApplicationContext();
        channel.setMethodCallHandler(plugin);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "registerHornWithParameters":
                // Missing arguments skip the registration, but the call is still answered with
                // "success".
                if (call.hasArgument("hornType") && call.hasArgument("parameters")) {
                    String hornType = call.argument("hornType");
                    Map parameters = (Map) call.argument("parameters");
                    HornManager.getInstance(context).register(hornType, parameters);
                }
                result.success("success");
                break;
            case "getHornValue":
                if (call.hasArgument("hornType")) {
                    String hornType = (String) call.argument("hornType");
                    // A null or empty type is answered at once with an empty string instead of
                    // reaching HornManager.
                    if (TextUtils.isEmpty(hornType)) {
                        result.success("");
                    } else {
                        // The Result is passed on rather than answered here; HornManager replies
                        // now if the type is known, or after its Horn callback otherwise.
                        HornManager.getInstance(context).fetchValue(
                                hornType,
                                result
                        );
                    }
                } else {
                    result.success("");
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), channelName);
        channel.setMethodCallHandler(this);
        context = flutterPluginBinding.getApplicationContext();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        if (null != channel) {
            channel.setMethodCallHandler(null);
            channel = null;
        }
    }
}
