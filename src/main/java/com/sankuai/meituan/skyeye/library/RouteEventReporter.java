/*
 * Turns each non-null route event into a flat map of its origin, source, target and final target
 * pages and URIs, with its params encoded as JSON. When Babel reporting is enabled, the map is
 * sent at once as a log on a fixed channel and tag. Otherwise it is added to the CacheManager
 * instance. Exceptions thrown while building or sending the map are caught and dropped.
 */
package com.sankuai.meituan.skyeye.library;

import com.google.gson.Gson;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.router.event.RouteEvent;
import com.sankuai.meituan.router.event.RouteEventListener;
import com.sankuai.meituan.skyeye.library.core.CacheManager;
import com.sankuai.meituan.skyeye.library.core.DebugSwitch;

import java.util.HashMap;
import java.util.Map;

public class RouteEventReporter implements RouteEventListener {

    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void onEvent(RouteEvent routeEvent) {
        Object[] objArr = {routeEvent};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6bea6300bcd96d9ba8805740be881f24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6bea6300bcd96d9ba8805740be881f24");
        } else if (routeEvent != null) {
            try {
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("originPage", routeEvent.originActivity);
                hashMap.put("originUri", routeEvent.originUri);
                hashMap.put("srcPage", routeEvent.srcActivity);
                hashMap.put("srcUri", routeEvent.srcUri);
                // Fixed at 1 for every event reported here.
                hashMap.put("needTransfer", 1);
                hashMap.put("targetPage", routeEvent.targetActivity);
                hashMap.put("targetUri", routeEvent.targetUri);
                // A new Gson is created per event, and params go in as a single JSON string rather
                // than as a nested map.
                hashMap.put("params", new Gson().toJson(routeEvent.params));
                hashMap.put("dataFrom", routeEvent.dataFrom);
                hashMap.put("targetFinalUri", routeEvent.targetFinalUri);
                hashMap.put("targetFinalPage", routeEvent.targetFinalActivity);
                // Each event takes exactly one path: an immediate Babel log or an add to
                // CacheManager.
                if (DebugSwitch.isBabelReportEnabled()) {
                    BabelReporter.reportLog(new Log.Builder("路由降级事件监控").reportChannel("met_babel_android").tag("route_config_Event").optional(hashMap).build());
                } else {
                    CacheManager.getInstance().add(hashMap);
                }
            } catch (Exception e) {
            }
        }
    }
}
