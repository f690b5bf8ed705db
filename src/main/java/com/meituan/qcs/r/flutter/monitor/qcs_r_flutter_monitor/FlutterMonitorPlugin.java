/*
 * Connects Flutter to native reporting. Once attached to an engine, it answers calls on one method
 * channel: getPlatformVersion returns the Android release, and fmpBabelReport unpacks a nested
 * fmpEvent map, logs it and hands fmp, page, key and env to reportFmp. reportFmp adds the
 * platform, OS release and app version, then sends one log entry through BabelReporter. Detaching
 * removes the handler from the channel.
 */
package com.meituan.qcs.r.flutter.monitor.qcs_r_flutter_monitor;

import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;

public class FlutterMonitorPlugin implements FlutterPlugin, MethodCallHandler {

    public static ChangeQuickRedirect patchRedirect;

    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        if (PatchProxy.isSupport(new Object[]{flutterPluginBinding}, this, patchRedirect, false, "4e1ff775c06b781077acd6ef7f7410b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flutterPluginBinding}, this, patchRedirect, false, "4e1ff775c06b781077acd6ef7f7410b0");
            return;
        }
        // Dart code must open a channel with this same name for its calls to reach onMethodCall.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "qcs.r.flutter.monitor");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "30bb242d21adabfcd5145cb491d3b89b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "30bb242d21adabfcd5145cb491d3b89b");
            return;
        }
        if ("getPlatformVersion".equals(call.method)) {
            // Replies with the OS release string, for example "Android 10".
            result.success("Android " + android.os.Build.VERSION.RELEASE);

        } else if ("fmpBabelReport".equals(call.method)) {
            try {
                // The standard codec decodes Dart maps as HashMap. A missing or null fmpEvent
                // entry skips the report, but the call is still answered.
                HashMap<String, Object> argMap = (HashMap<String, Object>) call.arguments;
                if (null != argMap && argMap.containsKey("fmpEvent")) {
                    HashMap<String, Object> fmpEventMap = (HashMap<String, Object>) argMap.get("fmpEvent");
                    if (null != fmpEventMap) {
                        // The cast needs an Integer: a value too large for 32 bits arrives as a
                        // Long and throws ClassCastException, and a missing fmp throws
                        // NullPointerException; both are caught below and skip the report.
                        int fmp = (int) fmpEventMap.get("fmp");
                        String pageName = (String) fmpEventMap.get("page");
                        String key = (String) fmpEventMap.get("key");
                        String env = (String) fmpEventMap.get("env");

                        Log.d("fmp", "fmp fmpEvent" + fmpEventMap + ". fmp:" + fmp + ", pageName:" + pageName + ", key:" + key + ", env:" + env);
                        reportFmp(fmp, pageName, key, env);
                    }
                }
            } catch (Exception e) {

            }
            // Sent whether or not the report went through, so a fmpBabelReport call always
            // completes on the Dart side with an empty string.
            result.success("");

        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        if (PatchProxy.isSupport(new Object[]{binding}, this, patchRedirect, false, "8910b3fea21d7dcc7603edefaf5db7fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{binding}, this, patchRedirect, false, "8910b3fea21d7dcc7603edefaf5db7fb");
            return;
        }
        // Clears the handler so that no further calls reach this instance after the engine
        // detaches.
        channel.setMethodCallHandler(null);
    }

    /**
     * Sends one log entry tagged with key and valued with fmp; page name, platform, OS release,
     * app version and env go in the optional map.
     */
    public void reportFmp(int fmp, String pageName, String key, String env) {
        if (PatchProxy.isSupport(new Object[]{fmp, pageName, key, env}, this, patchRedirect, false, "1e0e24c25392d93ad22bb11e9a562c4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fmp, pageName, key, env}, this, patchRedirect, false, "1e0e24c25392d93ad22bb11e9a562c4c");
            return;
        }
        HashMap<String, Object> optionalMap = new HashMap<>();
        optionalMap.put("pageName", pageName);
        optionalMap.put("platform", "Android");
        optionalMap.put("osVersion", android.os.Build.VERSION.RELEASE);

        // appVersion stays "-1" when the reporter has no config or its config has no app version.
        String appVersion = "-1";
        if (null != BabelReporter.getConfig() && null != BabelReporter.getConfig().getAppVersion()) {
            appVersion = BabelReporter.getConfig().getAppVersion();
        }
        optionalMap.put("appVersion", appVersion);
        optionalMap.put("env", env);

        com.meituan.android.common.kitefly.Log log = new com.meituan.android.common.kitefly.Log.Builder("")
                .tag(key)
                .generalChannelStatus(true)
                .optional(optionalMap)
                .value(fmp)
                .build();
        BabelReporter.report(log);
    }

}
