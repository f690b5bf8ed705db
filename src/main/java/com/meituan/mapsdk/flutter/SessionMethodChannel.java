/*
 * Runs the per-map session channel between Dart and one MapPlatformView. init opens a channel
 * under the caller's name, registers this object for incoming calls and at once sends Dart the
 * result of the device check in isReloadMapWhenResume via session#setReloadMapWhenResume. The only
 * call handled from Dart is session#dispose, which sets reloadMapWhenResume and disposes the view.
 * release later unregisters the handler and drops the channel and Context.
 */
package com.meituan.mapsdk.flutter;

import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class SessionMethodChannel implements MethodChannel.MethodCallHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected MethodChannelProxy channel;
    /**
     * Written by init from the device check and set to true by session#dispose.
     */
    protected boolean reloadMapWhenResume;

    private Context context;
    /**
     * The view that session#dispose tears down; release leaves this reference in place.
     */
    private MapPlatformView controller;

    public SessionMethodChannel(Context context, MapPlatformView mapView) {
        if (PatchProxy.isSupport(new Object[]{context, mapView}, this, changeQuickRedirect, false, "aca36244b83c39473e926af888ce121b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, mapView}, this, changeQuickRedirect, false, "aca36244b83c39473e926af888ce121b");
            return;
        }
        this.context = context;
        this.controller = mapView;
    }

    public void init(BinaryMessenger binaryMessenger, String channelName, final Map<String, Object> creationParams) {
        if (PatchProxy.isSupport(new Object[]{binaryMessenger, channelName, creationParams}, this, changeQuickRedirect, false, "95fd5e7afb7b6a079451626bc0064264", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{binaryMessenger, channelName, creationParams}, this, changeQuickRedirect, false, "95fd5e7afb7b6a079451626bc0064264");
            return;
        }
        FlutterLogger.debug("[SessionMethodChannel] init");
        channel = new MethodChannelProxy(new MethodChannel(binaryMessenger, channelName));
        channel.setMethodCallHandler(this);
        // Must come after the channel is created, because sendReloadMapWhenResume dereferences
        // channel; the proxy sends it on the main thread or posts it there.
        sendReloadMapWhenResume(); // 添加到通道
        reloadMapWhenResume = !isReloadMapWhenResume();
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad4c2426112547466df0e9c59949c7e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad4c2426112547466df0e9c59949c7e2");
            return;
        }
        FlutterLogger.debug("[SessionMethodChannel] uninit");
        if (channel != null) {
            // Once the handler is cleared, a later session#dispose from Dart no longer reaches
            // this object.
            channel.setMethodCallHandler(null);
            channel = null;
        }
        context = null;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if (PatchProxy.isSupport(new Object[]{methodCall, result}, this, changeQuickRedirect, false, "3554011eb3fbda39981555f29991e561", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodCall, result}, this, changeQuickRedirect, false, "3554011eb3fbda39981555f29991e561");
            return;
        }
        FlutterLogger.debug("[SessionMethodChannel] onMethodCall " + methodCall.method);
        // Any other method name answers notImplemented, which Dart receives as a
        // MissingPluginException.
        if ("session#dispose".equals(methodCall.method)) {
            FlutterLogger.debug("[SessionMethodChannel] onMethodCall > dispose");
            // 销毁主动调的时候，isReloadMapWhenResume用这种方式赋值
            reloadMapWhenResume = true;
            // Disposal runs before the reply, so Dart sees success only after the view's dispose
            // has returned.
            controller.dispose();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    private void sendReloadMapWhenResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4637a7825c7471a6b43c311f7b3f58c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4637a7825c7471a6b43c311f7b3f58c");
            return;
        }
        FlutterLogger.debug("[SessionMethodChannel] setReloadMapWhenResume");
        final boolean tIsReloadMapWhenResume = isReloadMapWhenResume();
        FlutterLogger.debug("[SessionMethodChannel] setReloadMapWhenResume > tIsReloadMapWhenResume: " + tIsReloadMapWhenResume);

        // On a device that passes the check the payload is {isReloadMapWhenResume: true}; no
        // result callback is attached, so Dart's reply is ignored.
        Map<String, Object> param = new HashMap<>(1);
        param.put("isReloadMapWhenResume", tIsReloadMapWhenResume);
        channel.invokeMethod("session#setReloadMapWhenResume", param);
    }

    /**
     * 仅在 Android 5.1.1 (API 22) 上返回 true
     */
    private boolean isReloadMapWhenResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "749463cf3cbc6c2aca9284bc10637085", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "749463cf3cbc6c2aca9284bc10637085");
        }
        FlutterLogger.debug("[SessionMethodChannel] isReloadMapWhenResume -> sdk_int: " + Build.VERSION.SDK_INT + ", release: " + Build.VERSION.RELEASE);
        // Both the API level and the exact release string must match, so an API 22 device
        // reporting release "5.1" returns false.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 && "5.1.1".equals(Build.VERSION.RELEASE);
    }

}
