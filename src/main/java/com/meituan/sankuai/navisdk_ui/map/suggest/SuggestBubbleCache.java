/*
 * Caches route geometry in three maps: LatLng lists keyed by integer, NaviPoint lists keyed by
 * string, and LatLng lists nested under a string key and then a route id. The maps are created
 * once and only emptied by clear, so references returned by the getters stay valid and see later
 * changes.
 */
package com.meituan.sankuai.navisdk_ui.map.suggest;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.utils.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SuggestBubbleCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NotNull
    private Map<Integer, List<LatLng>> mMainRouteCache;
    @NotNull
    private Map<String, List<NaviPoint>> mDiffRouteBaseCache;
    @NotNull
    private Map<String, Map<Integer, List<LatLng>>> mDiffRouteCache;


    public SuggestBubbleCache() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2ca3a84964f872d3e0f2a96031472354", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ca3a84964f872d3e0f2a96031472354");
            return;
        }
        mMainRouteCache = new HashMap<>();
        mDiffRouteBaseCache = new HashMap<>();
        mDiffRouteCache = new HashMap<>();
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "89771a414e110f74b351f21849dd22e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89771a414e110f74b351f21849dd22e7");
            return;
        }
        // Empties the maps in place instead of replacing them, so maps already handed out by the
        // getters are emptied too.
        mMainRouteCache.clear();
        mDiffRouteBaseCache.clear();
        mDiffRouteCache.clear();
    }

    @NotNull
    public Map<Integer, List<LatLng>> getMainRouteCache() {
        // Returns the field itself rather than a copy, so callers read and fill this cache
        // directly; getDiffRouteBaseCache behaves the same way.
        return mMainRouteCache;
    }

    @NotNull
    public Map<String, List<NaviPoint>> getDiffRouteBaseCache() {
        return mDiffRouteBaseCache;
    }

    public void putDiffRouteCache(String diffRouteKey, int routeId, List<LatLng> path) {
        if (PatchProxy.isSupport(new Object[]{diffRouteKey, Integer.valueOf(routeId), path}, this, changeQuickRedirect, false, "dedef8ec5baf0d954791515debab85a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{diffRouteKey, Integer.valueOf(routeId), path}, this, changeQuickRedirect, false, "dedef8ec5baf0d954791515debab85a9");
            return;
        }
        // The inner map for a key is created on first use and registered before the put, so later
        // calls with the same key add to it. A second put with the same routeId replaces the
        // earlier path.
        Map<Integer, List<LatLng>> diffRouteDrawArray = MapUtils.get(mDiffRouteCache, diffRouteKey);
        if(diffRouteDrawArray == null) {
            diffRouteDrawArray = new HashMap<>();
            mDiffRouteCache.put(diffRouteKey, diffRouteDrawArray);
        }
        diffRouteDrawArray.put(routeId, path);
    }

    public List<LatLng> getDiffRouteCache(String diffRouteKey, int routeId) {
        if (PatchProxy.isSupport(new Object[]{diffRouteKey, Integer.valueOf(routeId)}, this, changeQuickRedirect, false, "f3095a5820b4b6c6453c6a4d9347ff20", 4611686018427387904L)) {
            return (List<LatLng>) PatchProxy.accessDispatch(new Object[]{diffRouteKey, Integer.valueOf(routeId)}, this, changeQuickRedirect, false, "f3095a5820b4b6c6453c6a4d9347ff20");
        }
        // Both lookups go through MapUtils.get, and the inner one runs on whatever the outer one
        // returns for diffRouteKey.
        return MapUtils.get(MapUtils.get(mDiffRouteCache, diffRouteKey), routeId);
    }
}
