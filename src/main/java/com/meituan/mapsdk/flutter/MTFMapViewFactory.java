package com.meituan.mapsdk.flutter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Creates one MTFMapView per platform view request; every view gets the messenger given at plugin
 * setup.
 */
public class MTFMapViewFactory extends PlatformViewFactory {

    public static ChangeQuickRedirect changeQuickRedirect;
    private BinaryMessenger messenger;

    public MTFMapViewFactory(BinaryMessenger messenger) {
        // StandardMessageCodec decodes the creation arguments sent from Dart, so a Dart Map
        // arrives in create as a java.util.Map.
        super(StandardMessageCodec.INSTANCE);
        if(PatchProxy.isSupport(new Object[]{messenger}, this, changeQuickRedirect, false, "d62e066f3300994c95f64cc02d5ec7e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messenger}, this, changeQuickRedirect, false, "d62e066f3300994c95f64cc02d5ec7e1");
            return;
        }
        FlutterLogger.debug("[MTFMapViewFactory] PlatformViewFactory init");
        this.messenger = messenger;

    }
    /**
     * Creates a new {@link PlatformView}.
     *
     * @param context the context to be used by the {@link PlatformView}. This should be used when
     *     instantiating the View used by the {@link PlatformView}.
     * @param viewId a unique identifier for this view.
     * @param args arguments for creating this specific {@link PlatformView} instance.
     * @return a new view instance.
     */
    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        if(PatchProxy.isSupport(new Object[]{context, new Integer(viewId), args}, this, changeQuickRedirect, false, "846413bf53410da6038343668560113b", 4611686018427387904L)) {
            return (PlatformView)PatchProxy.accessDispatch(new Object[]{context, new Integer(viewId), args}, this, changeQuickRedirect, false, "846413bf53410da6038343668560113b");
        }
        FlutterLogger.debug("[MTFMapViewFactory] PlatformViewFactory create > id: " + viewId);
        FlutterLogger.debug("[MTFMapViewFactory] PlatformViewFactory context: " + context);

        // Unchecked cast: null args pass through and make the MTFMapView constructor throw; a
        // non-map value throws ClassCastException here.
        Map<String, Object> params = (Map<String, Object>) args;

        return new MTFMapView(context, messenger, viewId, params);
    }
}
