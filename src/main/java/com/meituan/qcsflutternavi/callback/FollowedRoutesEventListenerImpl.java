/*
 * Relays route events from the navigation SDK to Flutter over one MethodChannelProxy. Each
 * callback turns its SDK objects into JSON through NaviConvertUtils, serialises the result to a
 * string and invokes a naviCallBack# method with a small argument map; the list callbacks send an
 * empty JSON array for a null list. Route changes and recommendation events reach Flutter only
 * when conversion yields an object; otherwise a Statistic monitor entry is recorded and no channel
 * call is made. A changed route is also stored with NaviConvertUtils.setCache before it is sent.
 */
package com.meituan.qcsflutternavi.callback;

import android.support.annotation.Nullable;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.MethodChannelProxy;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.RecommendRouteInfo2;
import com.meituan.qcs.android.navi.base.entry.TrafficStatus;
import com.meituan.qcs.android.navi.base.enums.RouteChangedReason;
import com.meituan.qcs.android.navi.base.FollowedRoutesEventListener;
import com.meituan.qcs.android.navi.base.NaviEventListener;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowedRoutesEventListenerImpl implements FollowedRoutesEventListener, NaviEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MethodChannelProxy channel;

    public FollowedRoutesEventListenerImpl(MethodChannelProxy channel) {
        // When PatchProxy reports a patch for this constructor, the call is dispatched to it and
        // the channel assignment below is skipped.
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, "781a154b036a0ca9d188bc46cbf5abd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, "781a154b036a0ca9d188bc46cbf5abd9");
        } else {
            this.channel = channel;
        }
    }

    /**
     * Every callback reads this field at call time, so events after a swap go to the new proxy; a
     * null channel makes the next callback throw on invokeMethod.
     */
    public void setChannel(MethodChannelProxy mChannel) {
        this.channel = mChannel;
    }

    @Override
    public void onBroadcastTexts(@Nullable List<String> broadcastTexts) {
        // Same patch check as the constructor; a dispatched call returns before anything is sent
        // to Flutter.
        if (PatchProxy.isSupport(new Object[]{broadcastTexts}, this, changeQuickRedirect, false, "232efd3621d7dbf832df2ff82dc70bcd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{broadcastTexts}, this, changeQuickRedirect, false, "232efd3621d7dbf832df2ff82dc70bcd");
            return;
        }
        FlutterLogger.debug("[FollowedRoutesEventListenerImpl] onDeleteFollowedRoutes -> deletedRouteIDs: " + (broadcastTexts == null ? 0 : broadcastTexts.size()));
        // Each string goes into the array unchanged, so ["a","b"] is sent as that JSON text under
        // "backupRoutes"; a null list sends "[]".
        JSONArray jsonArray = new JSONArray();
        if (broadcastTexts != null) {
            for (String routeID : broadcastTexts) {
                jsonArray.put(routeID);
            }
        }
        Map<String, Object> arguments = new HashMap<>(1);
        arguments.put("backupRoutes", jsonArray.toString());
        // The strings are delivered to the onBackupRoutesDeleted method on the Flutter side under
        // the "backupRoutes" key.
        channel.invokeMethod("naviCallBack#onBackupRoutesDeleted", arguments);
    }

    @Override
    public void onRoutesUpdated(@Nullable List<NaviRouteInfo> newRoutes) {
        if (PatchProxy.isSupport(new Object[]{newRoutes}, this, changeQuickRedirect, false, "ab89998d34f1bd43a81293fb8f3c2d7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newRoutes}, this, changeQuickRedirect, false, "ab89998d34f1bd43a81293fb8f3c2d7c");
            return;
        }
        FlutterLogger.debug("[FollowedRoutesEventListenerImpl] onAddFollowedRoutes -> routes: " + (newRoutes == null ? 0 : newRoutes.size()));
        // Routes whose conversion returns null are left out, so three routes with one failing
        // conversion reach Flutter as a two-element array, sent as a string.
        JSONArray jsonArray = new JSONArray();
        if (newRoutes != null) {
            for (NaviRouteInfo route : newRoutes) {
                JSONObject tJson = NaviConvertUtils.routeToJson(route);
                if (tJson != null) {
                    jsonArray.put(tJson);
                }
            }
        }
        Map<String, Object> arguments = new HashMap<>(1);
        arguments.put("backupRoutes", jsonArray.toString());
        channel.invokeMethod("naviCallBack#onBackupRoutesAdded", arguments);
    }

    @Override
    public void onRouteChanged(@Nullable NaviRouteInfo route, @Nullable List<TrafficStatus> trafficStatuses, RouteChangedReason reason) {
        if (PatchProxy.isSupport(new Object[]{route, trafficStatuses, reason}, this, changeQuickRedirect, false, "840449893314183bb058ba22b56b7d94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{route, trafficStatuses, reason}, this, changeQuickRedirect, false, "840449893314183bb058ba22b56b7d94");
            return;
        }
        // A null route logs 0 in place of a route name.
        FlutterLogger.debug("[FollowedRoutesEventListenerImpl] onRouteDidChange -> route: " + (route == null ? 0 : route.getRouteName()));
        JSONObject tJson = NaviConvertUtils.routeToJson(route);
        if (tJson != null) {
            // The cache is updated before the channel call is made, so it already holds the new
            // route by the time Flutter is invoked.
            NaviConvertUtils.setCache(tJson);
            Map<String, Object> arguments = new HashMap<>(2);
            arguments.put("backupRoutes", tJson.toString());
            // The enum reason is sent as the int from NaviConvertUtils.routeChangedReasonToInt
            // next to the route JSON string.
            arguments.put("changeRouteReason", NaviConvertUtils.routeChangedReasonToInt(reason));
            channel.invokeMethod("naviCallBack#onBackupRouteDidChanged", arguments);
        } else {
            // No Flutter call is made when the route could not be converted; only this monitor
            // entry records it.
            Statistic.param("onRouteDidChange", "tJson is null,not callback onRouteDidChange").monitor(this.getClass(), "onRouteDidChange", "onRouteDidChange");
        }
    }

    @Override
    public void onNaviEvent(@Nullable RecommendRouteInfo2 info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "130016fb4b7b5d67bf54a5f005b2480a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "130016fb4b7b5d67bf54a5f005b2480a");
            return;
        }
        FlutterLogger.debug("[FollowedRoutesEventListenerImpl] onRecommendRouteInfo -> recommendRouteInfo: " + info);
        // routeChangeToJson builds the recommendation payload; a null result skips the channel
        // call and records a monitor entry instead.
        JSONObject tJson = NaviConvertUtils.routeChangeToJson(info);
        if (tJson != null) {
            Map<String, Object> arguments = new HashMap<>(1);
            arguments.put("recommendRouteInfo", tJson.toString());
            channel.invokeMethod("naviCallBack#onShowRecommendedRouteInfo", arguments);
        } else {
            Statistic.param("onRecommendRouteInfo", "tJson is null,not callback recommendRouteInfo").monitor(this.getClass(), "onRecommendRouteInfo", "onRecommendRouteInfo");
        }
    }
}
