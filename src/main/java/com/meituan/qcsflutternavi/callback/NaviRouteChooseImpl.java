/*
 * Picks one route from the SDK's candidates and reports it through RouteCallback, either locally
 * or by asking Flutter. Candidates that convert to JSON are collected in sentRoutes in the same
 * order as the JSON array, so the index Flutter replies with points into that list. In
 * non-interactive mode the first route of the original list is chosen at once. Whenever a route is
 * chosen its JSON is cached with NaviConvertUtils.setCache, then the callback is told, then
 * MockNaviDelegate.startRoute is called with it; every failure path ends in onRouteChosen(null).
 */
package com.meituan.qcsflutternavi.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.MethodChannelProxy;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.strategy.chooser.RouteChooser;
import com.meituan.qcsflutternavi.FlutterNaviLogger;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.qcsflutternavi.mock.MockNaviDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NaviRouteChooseImpl implements RouteChooser {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MethodChannelProxy channel;
    /**
     * When true, choose waits for Flutter's reply; when false it takes the first route without a
     * channel round trip.
     */
    private boolean interactive;

    /**
     * channel              与Flutter交互用的MethodChannelProxy
     * interactive
     * true                 由Flutter选择路线
     * false                不与Flutter交互，选择第一条路线
     */
    public NaviRouteChooseImpl(MethodChannelProxy channel, boolean interactive) {
        // When PatchProxy reports a patch for this constructor, the call is dispatched to it and
        // both field assignments are skipped.
        if (PatchProxy.isSupport(new Object[]{channel, new Byte(interactive ? (byte)1: (byte)0)}, this, changeQuickRedirect, false, "a9bd84870122f1c41355ba841ea10d04", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{channel,new Byte(interactive ? (byte)1: (byte)0)}, this, changeQuickRedirect, false, "a9bd84870122f1c41355ba841ea10d04");
        }else {
            this.channel = channel;
            this.interactive = interactive;
        }

    }

    /**
     * @param routes   路线列表
     * @param callback 选路结果回调，参数为空表示选路失败
     */
    @Override
    public void choose(List<NaviRouteInfo> routes, @NonNull RouteCallback callback) {
        if (PatchProxy.isSupport(new Object[]{routes, callback}, this, changeQuickRedirect, false, "9fe01bb5ce4d52be6c5814b8a93630aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routes, callback}, this, changeQuickRedirect, false, "9fe01bb5ce4d52be6c5814b8a93630aa");
            return;
        }
        // Reporting runs before any check, so null and empty lists are reported too.
        FlutterNaviLogger.reportChooseRoute(routes, interactive);

        FlutterLogger.debug("[NaviRouteChooseImpl] choose");

        // 无可选路线，回调空
        if (routes == null) {
            // The caller is answered first, then the monitor entry is recorded.
            callback.onRouteChosen(null);
            Statistic.param("callback", "routes is null，choose onComplete is null").monitor(this.getClass(), "choose", "callback");
            return;
        }
        JSONArray jsonArray = new JSONArray();
        // sentRoutes holds only routes whose JSON conversion succeeded, in step with jsonArray:
        // with routes [A, B, C] and B failing, Flutter sees two entries and a reply of 1 selects
        // C.
        final List<NaviRouteInfo> sentRoutes = new ArrayList<>();
        for (NaviRouteInfo routeInfo : routes) {
            JSONObject tJson = NaviConvertUtils.routeToJson(routeInfo);
            if (tJson != null) {
                jsonArray.put(tJson);
                sentRoutes.add(routeInfo);
            }
        }

        FlutterLogger.debug("[NaviRouteChooseImpl] choose -> tJsonArray.length(): " + jsonArray.length());

        // 如果不需要原生交互，顺序导航选路，只选第一条
        if (!interactive) {
            // This path picks routes.get(0) from the original list, not from sentRoutes, so the
            // first route is chosen even when its conversion returned null; an empty list answers
            // null.
            if (routes.isEmpty()) {
                callback.onRouteChosen(null);
                return;
            }
            // 缓存第一条路线信息
            NaviConvertUtils.setCache(NaviConvertUtils.routeToJson(routes.get(0)));
            callback.onRouteChosen(routes.get(0));
            MockNaviDelegate.getInstance().startRoute(routes.get(0));
            return;
        }

        Map<String, Object> arguments = new HashMap<>(1);
        arguments.put("routes", jsonArray.toString());
        // choose returns before Flutter answers; the callback fires later from whichever of
        // success, error or notImplemented the channel calls on this Result.
        channel.invokeMethod("chooseCallBack#onRouteChoosed", arguments, new MethodChannel.Result() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success(@Nullable Object o) {
                // Each Result method has its own patch check; a dispatched call skips the body
                // below, including the callback.
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "1e736a9434748a83af58be707190fe8f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "1e736a9434748a83af58be707190fe8f");
                    return;
                }
                FlutterLogger.debug("[NaviRouteChooseImpl] MethodChannel.Result.success -> " + o);
                if (o != null) {
                    // Flutter must reply with an Integer index into sentRoutes; the cast unboxes it.
                    int index = (int) o;
                    // Valid indices run from 0 to sentRoutes.size() - 1. With 3 routes, a reply of 3
                    // or -1 gets a null callback.
                    if (index >= 0 && index < sentRoutes.size()) {
                        // 缓存选中的路线信息
                        NaviConvertUtils.setCache(NaviConvertUtils.routeToJson(sentRoutes.get(index)));
                        // The callback is told before the mock delegate starts the same route.
                        callback.onRouteChosen(sentRoutes.get(index));
                        MockNaviDelegate.getInstance().startRoute(sentRoutes.get(index));
                    } else {
                        // index 不在正确返回值范围内，回调空
                        callback.onRouteChosen(null);
                    }
                } else {
                    // A null reply is recorded as a statistic and answered with a null callback.
                    Statistic.param("onRouteChoosed", "onRouteChoosed Object is null").monitor(this.getClass(), "success", "onRouteChoosed");
                    callback.onRouteChosen(null);
                }
            }

            @Override
            public void error(String s, @Nullable String s1, @Nullable Object o) {
                if (PatchProxy.isSupport(new Object[]{s, s1, o}, this, changeQuickRedirect, false, "5bd676f14ebb457bf72827437c4b051f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, s1, o}, this, changeQuickRedirect, false, "5bd676f14ebb457bf72827437c4b051f");
                    return;
                }
                // The error code, message and details are logged, then the caller gets null, then
                // the same values are recorded as monitor parameters.
                FlutterLogger.debug("[NaviRouteChooseImpl] MethodChannel.Result.error -> s: " + s + ", s1: " + s1 + ", o: " + (o == null ? "null" : o.toString()));
                // 回调空
                callback.onRouteChosen(null);
                Statistic.param("onRouteChoosed", "onRouteChoosed error,chooseSuccess onComplete is null").param("s", s).param("s1", s1).param("o", o == null ? "null" : o.toString()).monitor(this.getClass(), "error", "onRouteChoosed");
            }

            @Override
            public void notImplemented() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "239d8448b351f8d0de93e86182170ed9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "239d8448b351f8d0de93e86182170ed9");
                    return;
                }
                // Reached when the Flutter side has no handler for chooseCallBack#onRouteChoosed;
                // the choice fails with null after the monitor entry is recorded.
                FlutterLogger.debug("[NaviRouteChooseImpl] MethodChannel.Result.notImplemented -> notImplemented");
                Statistic.param("onRouteChoosed", "[NaviRouteChooseImpl] MethodChannel.Result.notImplemented -> notImplemented")
                        .monitor(this.getClass(), "notImplemented", "onRouteChoosed");
                // 没有实现接口，回调空
                callback.onRouteChosen(null);
            }
        });
    }
}
