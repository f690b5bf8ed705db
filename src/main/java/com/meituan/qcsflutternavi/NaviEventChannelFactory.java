/*
 * Plugs the navigation view into the map platform-view factory: the constructor only forwards its
 * arguments to MTFMapView, and createMTFMap, overriding the base hook, returns a QcsNaviView built
 * from the same context, messenger, view type, id and creation params in place of a plain map
 * view.
 */
package com.meituan.qcsflutternavi;

import android.content.Context;

import com.meituan.mapsdk.flutter.MapPlatformView;
import com.meituan.mapsdk.flutter.MTFMapView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;

public class NaviEventChannelFactory extends MTFMapView {

    public static ChangeQuickRedirect changeQuickRedirect;
    public NaviEventChannelFactory(Context context, BinaryMessenger binaryMessenger, int viewId, Map<String, Object> params) {
        super(context, binaryMessenger, viewId, params);
        // super has already run by this point, so a matching PatchProxy.isSupport check only hands
        // the rest of the body, which is empty, to accessDispatch.
        if (PatchProxy.isSupport(new Object[]{context, binaryMessenger, viewId, params}, this,
                changeQuickRedirect, false, "afd4f6858fe63a991ed256e203540a59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, binaryMessenger, viewId, params}, this,
                    changeQuickRedirect, false, "afd4f6858fe63a991ed256e203540a59");
            return;
        }
    }

    @Override
    public MapPlatformView createMTFMap(Context context, BinaryMessenger binaryMessenger, String viewType, int viewId, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{context, binaryMessenger, viewType, viewId, params},
                this, changeQuickRedirect, false, "d26d5ab0eb28bdf400336218868418d0", 4611686018427387904L)) {
            return (MapPlatformView) PatchProxy.accessDispatch(new Object[]{context, binaryMessenger, viewType, viewId, params},
                    this, changeQuickRedirect, false, "d26d5ab0eb28bdf400336218868418d0");
        }

        // Each map created through this class is a QcsNaviView unless the PatchProxy guard above
        // returned some other MapPlatformView.
        return new QcsNaviView(context, binaryMessenger, viewType, viewId, params);
    }
}
