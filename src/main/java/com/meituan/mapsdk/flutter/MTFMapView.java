/*
 * Backs one Flutter platform view with a MapPlatformView that is shared by session id through
 * MTFMapController. The constructor reads sessionId from the creation params, looks the session
 * up, and either builds and registers a new map or reuses the stored one. getView and dispose then
 * delegate to that map.
 */
package com.meituan.mapsdk.flutter;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class MTFMapView implements PlatformView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Same object MTFMapController holds under the session id; set to null by dispose.
     */
    private MapPlatformView mtfMap;

    public MTFMapView(Context context, BinaryMessenger messenger, int id, Map<String, Object> params) {
        if(PatchProxy.isSupport(new Object[]{context, messenger, new Integer(id), params}, this, changeQuickRedirect, false, "fedcd66814dcf5b2cf43515f5967d1a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, messenger, new Integer(id), params}, this, changeQuickRedirect, false, "fedcd66814dcf5b2cf43515f5967d1a1");
            return;
        }
        FlutterLogger.debug("[MTFMapView] PlatformView init");

        // Both checks throw, so a view is never built without a session id to key the map by.
        if (params == null) {
            throw new RuntimeException("mMapParams is null ");
        }
        Object sessionId = params.get("sessionId");
        if (sessionId == null) {
            throw new RuntimeException("sessionId is null ");
        }
        // String.valueOf turns any param type into the key, e.g. an Integer 42 becomes "42" and
        // matches a map stored under "42".
        String tSessionId = String.valueOf(sessionId);
        FlutterLogger.debug("[MTFMapView] tSessionId: " + tSessionId);
        mtfMap = MTFMapController.getInstance().getMTFMap(tSessionId);
        if (mtfMap == null) {
            FlutterLogger.debug("[MTFMapView] new MTFMap ");
            mtfMap = createMTFMap(context, messenger, tSessionId, id, params);
            // Stored so a later view with the same session id receives this map instead of a new
            // one.
            MTFMapController.getInstance().addMTFMap(tSessionId, mtfMap);
        } else {
            FlutterLogger.debug("[MTFMapView] update MTFMap ");
            // For a reused map, the new messenger and view id are passed to detach before this
            // view returns that map.
            mtfMap.detach(messenger, id);
        }
    }

    @Override
    public View getView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1e165410031ec98d1161faa3b2fe04f", 4611686018427387904L)) {
            return (View)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1e165410031ec98d1161faa3b2fe04f");
        }
        return mtfMap.getView();
    }

    @Override
    public void dispose() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7fb3e04f15bf0d9c7a2d722bb7f61ba5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7fb3e04f15bf0d9c7a2d722bb7f61ba5");
            return;
        }
        // Disposes the shared map; the controller entry for the session is not removed here.
        mtfMap.dispose();
        mtfMap = null;
    }

    /**
     * Only constructs the map with the params unchanged; registering it with the controller is
     * left to the caller.
     */
    public MapPlatformView createMTFMap(Context context, BinaryMessenger messenger, String sessionId, int id, Map<String, Object> params) {
        if(PatchProxy.isSupport(new Object[]{context, messenger, sessionId, new Integer(id), params}, this, changeQuickRedirect, false, "96d7f706d72c819c2b21aea110d805e1", 4611686018427387904L)) {
            return (MapPlatformView)PatchProxy.accessDispatch(new Object[]{context, messenger, sessionId, new Integer(id), params}, this, changeQuickRedirect, false, "96d7f706d72c819c2b21aea110d805e1");
        }
        return new MapPlatformView(context, messenger, sessionId, id, params);
    }

    @Override
    public void onInputConnectionLocked() {
    }

    @Override
    public void onInputConnectionUnlocked() {
    }
}
