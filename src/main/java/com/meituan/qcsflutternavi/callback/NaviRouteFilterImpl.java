/*
 * Sends every candidate route to Flutter as a search success and then, if filterFerry is set,
 * narrows the caller's list in place. The list passed to filter is both read and modified, so the
 * SDK sees the narrowed routes after the call returns. Flutter receives the full set rather than
 * the narrowed one, since the channel call comes before the filtering step.
 */
package com.meituan.qcsflutternavi.callback;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.MethodChannelProxy;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.strategy.filter.RouteFilter;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NaviRouteFilterImpl implements RouteFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MethodChannelProxy channel;
    /**
     * Decides whether filter removes routes after reporting them; false leaves the list untouched.
     */
    private boolean filterFerry;

    /**
     *  @param filterFerry 为true执行渡轮过滤，为false不渡轮过滤
     * */
    public NaviRouteFilterImpl(MethodChannelProxy channel, boolean filterFerry) {
        if (PatchProxy.isSupport(new Object[]{channel,new Byte(filterFerry ? (byte)1: (byte)0)}, this, changeQuickRedirect, false, "ac2a6eecd383cbbf20aec757a47cece3", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{channel,new Byte(filterFerry ? (byte)1: (byte)0)}, this, changeQuickRedirect, false, "ac2a6eecd383cbbf20aec757a47cece3");
        }else {
            this.channel = channel;
            this.filterFerry = filterFerry;
        }
    }

    /**
     * @param routes 输入的路线列表
     */
    @Override
    public void filter(List<NaviRouteInfo> routes) {
        // When PatchProxy reports a patch for filter, the call is dispatched to it and neither the
        // Flutter call nor the filtering runs.
        if (PatchProxy.isSupport(new Object[]{routes}, this, changeQuickRedirect, false, "66b0e5247cbd21642f8c9689f69dbf6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routes}, this, changeQuickRedirect, false, "66b0e5247cbd21642f8c9689f69dbf6f");
            return;
        }
        // 所有路线都回调给Flutter
        JSONArray jsonArray = new JSONArray();
        // routes must be non-null because it is iterated directly; routes that fail conversion are
        // left out of the JSON but stay in the list.
        for (NaviRouteInfo routeInfo : routes) {
            JSONObject json = NaviConvertUtils.routeToJson(routeInfo);
            if (json != null) {
                jsonArray.put(json);
            }
        }
        Map<String, Object> arguments = new HashMap<>(3);
        arguments.put("searchRouteSuccess", jsonArray.toString());
        // The success payload carries the current wall-clock time in milliseconds and a fixed code
        // 0.
        arguments.put("time", System.currentTimeMillis());
        arguments.put("code", 0);
        channel.invokeMethod("searchCallBack#onSearchRouteSuccess", arguments);

        if (filterFerry) {
            // 过滤渡轮
            List<NaviRouteInfo> arrayList = new ArrayList<>();
            for (NaviRouteInfo routeInfo : routes) {
                // Routes whose isHighwayPriority() returns true are dropped: with four routes and
                // one flagged, three remain.
                if (!routeInfo.isHighwayPriority()) {
                    arrayList.add(routeInfo);
                }
            }
            // 检查过滤后的结果
            if (!arrayList.isEmpty()) {
                // Clearing and refilling keeps the same list object the caller holds.
                routes.clear();
                routes.addAll(arrayList);
            } else {
                // 过滤后为空时保留原路线
                Statistic.param("isFilterFerry", "[NaviRouteFilterImpl] routeFilter -> all route is ferry").monitor(this.getClass(), "routeFilter", "isFilterFerry");
                // When every route would be dropped, the list is kept as it was, so two flagged
                // routes stay two, and only the monitor entry and this log record it.
                FlutterLogger.debug("[NaviRouteFilterImpl] routeFilter -> all route is ferry");
            }
        }
    }
}
