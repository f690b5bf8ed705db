/*
 * Keeps one process-wide registry that maps a session id string to its MapPlatformView, so a map
 * made for a session can be found again by later views with the same id. Callers reach it through
 * getInstance, then add, look up or remove entries, and all three work on the same HashMap.
 */
package com.meituan.mapsdk.flutter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MTFMapController {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private, so the only instance is the one built in InstanceHolder; when PatchProxy.isSupport
     * reports a redirect, accessDispatch runs instead and mtfMaps is not created here.
     */
    private MTFMapController() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3d8a6eca74361442533be60367ede29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3d8a6eca74361442533be60367ede29");
            return;
        }
        mtfMaps = new HashMap();

    }

    /**
     * Session id to map view; as a HashMap it accepts a null key or value, a repeated id replaces
     * the earlier view, and access here is not synchronized.
     */
    private Map<String, MapPlatformView> mtfMaps;

    private static class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when InstanceHolder is first loaded, which happens on the first getInstance call;
         * JVM class initialization runs this once.
         */
        private static final MTFMapController INSTANCE = new MTFMapController();

        public static MTFMapController getInstance() {
            return INSTANCE;
        }
    }

    public static MTFMapController getInstance() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6a067b63b53f2bbe924215d7cdfbded8", 4611686018427387904L)) {
            return (MTFMapController)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6a067b63b53f2bbe924215d7cdfbded8");
        }
        return InstanceHolder.getInstance();
    }

    @Nullable
    public MapPlatformView getMTFMap(String sessionId) {
        if(PatchProxy.isSupport(new Object[]{sessionId}, this, changeQuickRedirect, false, "28752a5ac98345591caef81e2ac122d0", 4611686018427387904L)) {
            return (MapPlatformView)PatchProxy.accessDispatch(new Object[]{sessionId}, this, changeQuickRedirect, false, "28752a5ac98345591caef81e2ac122d0");
        }
        FlutterLogger.debug("[MTFMapController] getMTFMap > sessionId: " + sessionId);
        return mtfMaps.get(sessionId);
    }

    public void addMTFMap(String sessionId, MapPlatformView mtfMap) {
        if(PatchProxy.isSupport(new Object[]{sessionId, mtfMap}, this, changeQuickRedirect, false, "4e8c7c927a1c0e27249ea4c83c15ce5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sessionId, mtfMap}, this, changeQuickRedirect, false, "4e8c7c927a1c0e27249ea4c83c15ce5f");
            return;
        }
        FlutterLogger.debug("[MTFMapController] addMTFMap > sessionId: " + sessionId);

        // An empty or null id or a null view is only logged here; the put below still runs with
        // those values.
        if (TextUtils.isEmpty(sessionId) || mtfMap == null) {
            FlutterLogger.error("[MTFMapController] addMTFMap > sessionId: " + sessionId + ", MTFMap: " + mtfMap);
        }

        mtfMaps.put(sessionId, mtfMap);
    }

    public void removeMTFMap(String sessionId) {
        if(PatchProxy.isSupport(new Object[]{sessionId}, this, changeQuickRedirect, false, "8d94968fa769eff4cc5d858213fe8d80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sessionId}, this, changeQuickRedirect, false, "8d94968fa769eff4cc5d858213fe8d80");
            return;
        }
        FlutterLogger.debug("[MTFMapController] removeMTFMap > sessionId: " + sessionId);
        // Removing an id that is not stored changes nothing.
        mtfMaps.remove(sessionId);
    }
}
