/*
 * Connects the Dart method channel "qcs.r.methodchannel" to the native dispatch services in both
 * directions. Attaching registers the event channel first, then all services through
 * DispatchRegistry, and installs the method-call handler last. An incoming call flows through
 * onMethodCall and handleMethodCall into PluginManager.callService. The callback's overrides post
 * notImplemented, success or error back on the main thread. invokeMethod sends native-initiated
 * calls to Dart over the same static channel, and detaching reverses the attach steps.
 */
package com.meituan.qcs.r.plugins;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.plugins.init.PluginsInitor;
import com.meituan.qcs.r.plugins.report.ReportDispatcher;
import com.meituan.qcs.r.plugins.utils.FlutterUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import xservicekit.handler.e;

public class FlutterPluginBridge implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private static final String CHANNEL_NAME = "qcs.r.methodchannel";
    private static final String TAG = "Flutter-QcsrPageChannel";
    /**
     * Static so that INSTANCE, which is never registered as the handler, can still send through
     * the channel created on attach. It is null before attach and after detach.
     */
    private static MethodChannel channel;

    private static FlutterPluginBridge INSTANCE = new FlutterPluginBridge();

    /**
     * for v1 embedding use
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // Performs the same three steps, in the same order, as onAttachedToEngine for the v1
        // embedding.
        EventCenter.getInstance().register(registrar.messenger());
        DispatchRegistry.registerAll();
        channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(new FlutterPluginBridge());
    }

    /**
     * for v2 embedding use
     */
    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        EventCenter.getInstance().register(messenger);
        DispatchRegistry.registerAll();
        channel = new MethodChannel(messenger, CHANNEL_NAME);
        // Incoming calls are handled by a fresh bridge instance rather than INSTANCE; this works
        // because the channel field is static and shared.
        channel.setMethodCallHandler(new FlutterPluginBridge());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        EventCenter.getInstance().unregister();
        DispatchRegistry.unregisterAll();
        channel.setMethodCallHandler(null);
        // Once the channel is cleared, invokeMethod does nothing until the next attach.
        channel = null;
    }

    public static FlutterPluginBridge getInstance() {
        return INSTANCE;
    }

    /**
     * Sends a native-to-Dart call. If no channel exists, nothing is sent and result is never
     * invoked. Every method name except locationUpdate is traced.
     */
    public void invokeMethod(@NonNull final String methodName, final Object arguments, @NonNull final MethodChannel.Result result) {
        if (channel != null) {
            if (!"locationUpdate".equals(methodName)) {
                Logger.trace(TAG, "invokeMethod,methodName:" + methodName);
            }
            channel.invokeMethod(methodName, arguments, result);
        }
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        try {
            handleMethodCall(call, result);
        } catch (Throwable throwable) {
            // Debug builds rethrow so the failure surfaces. Other builds answer with an error
            // reply using code "error" and report it as plugin_crash. Only exceptions thrown
            // synchronously from handleMethodCall reach this catch, not ones from replies posted
            // later to the main thread.
            if (TextUtils.equals(PluginsInitor.getCallback().getAppBuildType(), "debug")) {
                throw throwable;
            } else {
                result.error("error", throwable.getMessage(), null);
                throwable.printStackTrace();
                Logger.error(TAG, "msg:" + throwable.getMessage());
                ReportDispatcher.reportBusinessLog(FlutterPluginBridge.class, "plugin_crash", throwable.getMessage());
            }
        }
    }

    private void handleMethodCall(final MethodCall call, final MethodChannel.Result result) {
        // A null call or result is reported as result_null and then ignored, since there is
        // nothing to dispatch or reply to.
        if (result == null || call == null) {
            Logger.error(TAG, "onMethodCall result is error");
            MetricsReporter.getInstance().reportIssue("qcs_r", "flutter_module_method_channel", "result_null");
            return;
        }
        if (PluginsInitor.getCallback().getBusinessType() == 1) {
            Logger.trace(TAG, "method:" + call.method);
        }
        // The Dart method name and arguments are forwarded unchanged. The three overrides below
        // map onto notImplemented, success and error. Each posts to the main thread, because
        // Flutter expects channel replies on the platform thread.
        PluginManager.getInstance().callService(call.method, call.arguments, new e() {
            @Override
            public void a() {
                FlutterUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.trace(TAG, "notImplemented:" + call.method);
                        if (result != null) {
                            result.notImplemented();
                        }
                    }
                });
            }

            @Override
            public void a(final Object data) {
                FlutterUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            result.success(data);
                        }
                    }
                });
            }

            @Override
            public void a(final String code, final String message, final Object details) {
                FlutterUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.trace(TAG, "onError:" + call.method);
                        if (result != null) {
                            result.error(code, message, details);
                        }
                    }
                });
            }
        });
    }

    /**
     * 判断是否需要处理该调用, "cat" 方法返回 false.
     *
     * @param call {@link MethodCall}
     * @return true/false.
     */
    private boolean shouldHandle(@NonNull MethodCall call) {

        if ("cat".equalsIgnoreCase(call.method)) {
            return false;
        }

        return true;
    }

}
