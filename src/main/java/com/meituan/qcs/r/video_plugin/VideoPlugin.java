/*
 * Plugin entry point: when attached to an engine it creates the video view factory and registers
 * it under "qcs.r.android/video_view", and it keeps the factory's activity in step with the
 * activity lifecycle. The factory exists only after onAttachedToEngine, so the null checks make
 * activity callbacks that come earlier do nothing. A config change routes through the plain detach
 * and attach handlers, which clear the factory's activity and then set it again.
 */
package com.meituan.qcs.r.video_plugin;

import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.StandardMessageCodec;

public class VideoPlugin implements FlutterPlugin, ActivityAware {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "QcsRVideoPlugin";
    private static final String CHANNEL_NAME = "qcs.r.android/video_view";

    private VideoPlayerViewFactory videoViewFactory;

    /**
     * Adding the plugin to the engine's plugin registry causes the engine to call
     * onAttachedToEngine, and activity callbacks follow once an activity is bound.
     */
    public void registerWith(FlutterEngine flutterEngine) {
        if (PatchProxy.isSupport(new Object[]{flutterEngine}, this, patchRedirect, false, "455b8427207969745bfac105af3e092d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flutterEngine}, this, patchRedirect, false, "455b8427207969745bfac105af3e092d");
        } else {
            flutterEngine.getPlugins().add(this);
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        if (PatchProxy.isSupport(new Object[]{binding}, this, patchRedirect, false, "ba9e2783129f3d0639810d3916504059", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{binding}, this, patchRedirect, false, "ba9e2783129f3d0639810d3916504059");
            return;
        }
        Log.i(TAG, "onAttachedToEngine");

        // StandardMessageCodec decodes Dart creation params into Java maps and primitives, which
        // is the Map that create and the platform view read their keys from.
        videoViewFactory = new VideoPlayerViewFactory(StandardMessageCodec.INSTANCE, binding.getBinaryMessenger());
        binding.getPlatformViewRegistry().registerViewFactory(CHANNEL_NAME, videoViewFactory);
    }

    /**
     * Nothing is released or unregistered here, so the factory and its channel handler stay in
     * place after detaching.
     */
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        if (PatchProxy.isSupport(new Object[]{binding}, this, patchRedirect, false, "7ae87a271b1dbbf0c4443a4b0df35589", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{binding}, this, patchRedirect, false, "7ae87a271b1dbbf0c4443a4b0df35589");
            return;
        }
        Log.i(TAG, "onAttachedToActivity");
        if (videoViewFactory != null) {
            videoViewFactory.setActivity(binding.getActivity());
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Treated like a full detach, so during a config change changeOrientation replies "no
        // activity" until the reattach.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "dfcf034808d127cbe3166a53e9a18098", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "dfcf034808d127cbe3166a53e9a18098");
            return;
        }
        Log.i(TAG, "onDetachedFromActivity");
        if (videoViewFactory != null) {
            videoViewFactory.setActivity(null);
        }
    }
}
