/*
 * Bridges a Flutter method channel to MetricsReporter: Dart calls to report exceptions or
 * successes have their named arguments read and forwarded, then are answered with a fixed success
 * string. The handler is installed either through the static registerWith or through the engine
 * attach hook, and detaching clears it.
 */
package com.meituan.plugins.mt_flutter_sniffer;

import android.util.Log;

import com.meituan.android.common.sniffer.MetricsReporter;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class SnifferPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private static final String CHANNEL_NAME = "mt_flutter_sniffer";
    private static final String SUCCESS = "success";

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // On this path a fresh plugin instance handles calls, and its channel field is never set.
        MethodChannel channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(new SnifferPlugin());

        Log.i(CHANNEL_NAME, "registerWith ");
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("initWithConfiguration")) {
            result.success(SUCCESS);
        } else if (call.method.equals("reportException")) {
                String business = call.argument("business");
                String module = call.argument("module");
                String exception = call.argument("type");
                String msg = call.argument("description");
                String log = call.argument("log");
                // Which report is made depends on the optional arguments: description plus log
                // gives reportException, description alone gives reportError, and no description
                // gives reportFailure whether or not log is present.
                if (msg != null) {
                    if (log != null) {
                        //带log上报
                        MetricsReporter.getInstance().reportException(business, module, exception, msg, log);
                    } else {
                        MetricsReporter.getInstance().reportError(business, module, exception, msg);
                    }
                } else {
                    MetricsReporter.getInstance().reportFailure(business, module, exception);
                }
            result.success(SUCCESS);
        } else if (call.method.equals("reportSuccess")) {

                String business = call.argument("business");
                String module = call.argument("module");
                String exception = call.argument("type");
                MetricsReporter.getInstance().reportSuccess(business, module, exception);
            result.success(SUCCESS);
        } else {
            // Unknown method names get notImplemented, which Dart sees as a missing-plugin error.
            result.notImplemented();
        }
    }

    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        Log.i(CHANNEL_NAME, "onAttachedToEngine");
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        Log.i(CHANNEL_NAME, "onDetachedFromEngine ");
        // Removing the handler before dropping the channel stops further Dart calls from reaching
        // this instance; it requires onAttachedToEngine to have run first, since channel is
        // otherwise null.
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
