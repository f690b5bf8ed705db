/*
 * Each of the three channel outcomes is forwarded unchanged, with the same arguments, to the
 * matching MethodResult method; nothing is converted or logged on the way.
 */
package com.meituan.qcs.r.module.flutter.impl;

import android.support.annotation.Nullable;

import com.meituan.qcs.r.module.flutter.api.IFlutterBridge;
import com.meituan.qcs.r.plugins.FlutterPluginBridge;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/**
 * Calls Dart over the app's method channel (FlutterPluginBridge) and hands Dart's answer to the
 * caller's MethodResult. Registered for IFlutterBridge in the service loader's table.
 */
public class FlutterBridgeImpl implements IFlutterBridge {

    @Override
    public void invokeMethodChannel(String method, @Nullable Map<String, Object> arguments,
            @Nullable final MethodResult result) {
        // A new adapter is made for each call and captures its own result, so each answer goes
        // back to the caller that asked.
        FlutterPluginBridge.getInstance().invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object response) {
                // With a null result the answer is dropped; error and notImplemented below apply
                // the same check.
                if (result != null) {
                    result.success(response);
                }
            }

            @Override
            public void error(String code, @Nullable String msg, @Nullable Object details) {
                if (result != null) {
                    result.error(code, msg, details);
                }
            }

            @Override
            public void notImplemented() {
                if (result != null) {
                    result.notImplemented();
                }
            }
        });
    }
}
