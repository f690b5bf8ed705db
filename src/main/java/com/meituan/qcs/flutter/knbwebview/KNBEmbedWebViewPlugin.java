/*
 * Registers the web view factory with Flutter under the fixed view type
 * "knb.flutter.embed/webview", through either the older Registrar entry point or the
 * engine-binding attach callback. Both paths build a new factory around that path's binary
 * messenger and store it in one static field. The last registration therefore decides what
 * getViewFactory returns, and it returns null before any registration has run.
 */
package com.meituan.qcs.flutter.knbwebview;

import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.PluginRegistry;

public class KNBEmbedWebViewPlugin implements FlutterPlugin {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by both registration paths and overwritten on each call; detaching from the engine
     * leaves it set.
     */
    private static KNBEmbedWebViewFactory viewFactory;
    private static final String logTag = "Flutter-KNBEmbedWebViewPlugin";

    /**
     * Entry point for the older Registrar-based plugin API; it does the same work as
     * onAttachedToEngine.
     */
    public static void registerWith(final PluginRegistry.Registrar registrar) {
        Logger.trace(logTag, "KNBEmbedWebViewPlugin registerWith");
        viewFactory = new KNBEmbedWebViewFactory(registrar.messenger());
        registrar.platformViewRegistry().registerViewFactory(getChannelName(), viewFactory);
    }

    public static KNBEmbedWebViewFactory getViewFactory() {
        return viewFactory;
    }

    private static final String channelName = "knb.flutter.embed/webview";

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        Logger.trace(logTag, "111KNBEmbedWebViewPlugin registerWith");
        viewFactory = new KNBEmbedWebViewFactory(binding.getBinaryMessenger());
        binding.getPlatformViewRegistry().registerViewFactory(getChannelName(), viewFactory);
    }

    /**
     * Does nothing, so the factory and its messenger stay referenced after detach.
     */
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }

    public static String getChannelName() {
        return channelName;
    }
}
