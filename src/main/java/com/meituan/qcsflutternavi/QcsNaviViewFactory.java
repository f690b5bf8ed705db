/*
 * Creates Flutter platform views, decoding creation arguments with the standard codec and giving
 * each new NaviEventChannelFactory the messenger passed at construction.
 */
package com.meituan.qcsflutternavi;

import android.content.Context;

import com.meituan.mapsdk.flutter.FlutterLogger;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class QcsNaviViewFactory extends PlatformViewFactory {

    private BinaryMessenger messenger;

    public QcsNaviViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        FlutterLogger.debug("[QcsNaviFactory] PlatformViewFactory init");
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object o) {
        FlutterLogger.debug("[QcsNaviFactory] PlatformViewFactory create > id: " + viewId);
        // The decoded arguments are cast to a map unchecked, so a non-map argument throws
        // ClassCastException here.
        return new NaviEventChannelFactory(context, messenger, viewId, (Map<String, Object>) o);
    }
}
