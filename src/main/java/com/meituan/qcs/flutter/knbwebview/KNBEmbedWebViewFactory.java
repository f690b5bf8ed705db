/*
 * Builds one embedded web view for each Flutter-side creation request. The standard message codec
 * decodes the creation arguments, and create hands them, with the stored messenger, context and
 * view id, to a new FlutterWebView.
 */
package com.meituan.qcs.flutter.knbwebview;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public final class KNBEmbedWebViewFactory extends PlatformViewFactory  {

    public static ChangeQuickRedirect changeQuickRedirect;
    private BinaryMessenger messenger;

    public KNBEmbedWebViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // The decoded args are assumed to be a map; any other non-null type throws
        // ClassCastException here, and null passes through as a null map.
        Map<String, Object> creationParams = (Map<String, Object>) args;
        return new FlutterWebView(context, messenger, viewId, creationParams);
    }
}
