/*
 * Serves both as the route-search listener and as the navigator start callback, and reports search
 * progress. The NaviCallback methods forward to the SearchRouteListener ones: onCalculateStart to
 * onBeginToSearchRoute, onStartNavigation to onSearchRouteComplete, and onError to
 * onSearchRouteError followed by onSearchRouteComplete. Begin and complete only log and report
 * through FlutterNaviLogger with false; only an error reaches Flutter, as
 * searchCallBack#onSearchRouteFailed.
 */
package com.meituan.qcsflutternavi.callback;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.MethodChannelProxy;
import com.meituan.qcs.android.navi.base.callback.NaviCallback;
import com.meituan.qcs.android.navi.base.callback.SearchRouteListener;
import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcsflutternavi.FlutterNaviLogger;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRouteListenerForStartNavigatorImpl implements SearchRouteListener, NaviCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target of the failure call; set once in the constructor.
     */
    private MethodChannelProxy channel;


    /**
     * channel              与Flutter交互用的MethodChannelProxy;
     */
    public SearchRouteListenerForStartNavigatorImpl(MethodChannelProxy channel) {
        // When PatchProxy reports a patch for this constructor, the call is dispatched to it and
        // the channel assignment below is skipped.
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, "ab890c3c4604187092293b159cc67ca1", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, "ab890c3c4604187092293b159cc67ca1");
        }else {
            this.channel = channel;
        }

    }

    @Override
    public void onBeginToSearchRoute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30d4e1229cdc72fd4186a0ad4eeb85a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30d4e1229cdc72fd4186a0ad4eeb85a1");
            return;
        }
        // Reports with false, the same flag passed to every FlutterNaviLogger call in this class.
        FlutterNaviLogger.reportBeginSearchRoute(false);

        FlutterLogger.debug("[SearchRouteListenerForStartNavigatorImpl] onBeginToSearchRoute");
    }

    /**
     * As the navigator's start callback: the search begins, guidance starts on the route it found
     * (which ends the search), or the search fails.
     */
    @Override
    public void onCalculateStart() {
        onBeginToSearchRoute();
    }

    @Override
    public void onStartNavigation() {
        onSearchRouteComplete();
    }

    @Override
    public void onError(NaviError error) {
        // The failure is reported and sent to Flutter before the search is marked complete.
        onSearchRouteError(error);
        onSearchRouteComplete();
    }

    @Override
    public void onSearchRouteComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eef2a62287aeeca341b9e3217a465953", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eef2a62287aeeca341b9e3217a465953");
            return;
        }
        FlutterNaviLogger.reportSearchRouteComplete(false);

        FlutterLogger.debug("[SearchRouteListenerForStartNavigatorImpl] onSearchRouteComplete");
    }

    @Override
    public void onSearchRouteError(NaviError error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "8c58859bd28caf84a31b0d74fe0fb746", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "8c58859bd28caf84a31b0d74fe0fb746");
            return;
        }
        FlutterNaviLogger.reportSearchRouteError(error, false);

        FlutterLogger.debug("[SearchRouteListenerForStartNavigatorImpl] onSearchRouteError -> errorCode: " + (error == null ? "" : error.code) + ", errorMsg: " + (error == null ? "" : error.message) + ", errorDetail: " + (error == null ? "" : error.detail));
        // A null error is still forwarded: it gets its own monitor entry here and code -1 in the
        // channel arguments below.
        if (error == null) {
            Statistic.param("NaviError", "[SearchRouteListenerForStartNavigatorImpl] NaviError is null ").monitor(this.getClass(), "onSearchRouteError", "NaviError");
        } else {
            Statistic.param("NaviError", "[SearchRouteListenerForStartNavigatorImpl] onSearchRouteError").param("errorCode", error.code).param("errorMsg", error.message).param("errorDetail", error.detail).monitor(this.getClass(), "onSearchRouteError", "NaviError");
        }

        // When errorToJson returns null, a built object with errorCode -1 and errorMessage "create
        // json error" is sent in its place.
        JSONObject tJson = NaviConvertUtils.errorToJson(error);

        FlutterLogger.debug("[SearchRouteListenerForStartNavigatorImpl] onSearchRouteError -> tJsonArray.length(): " + (tJson == null ? null : tJson.toString()));

        Map<String, Object> arguments = new HashMap<>(3);
        if (tJson == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("errorCode", -1);
                object.put("errorMessage", "create json error");
            } catch (JSONException e) {
                // A JSONException is only printed; the object, with whatever was put before it, is
                // still sent.
                e.printStackTrace();
            }
            arguments.put("searchRouteFailed", object.toString());
        } else {
            arguments.put("searchRouteFailed", tJson.toString());
        }
        // The time is the wall-clock millisecond of the failure; code repeats error.code, or -1
        // for a null error.
        arguments.put("time", System.currentTimeMillis());
        arguments.put("code", error == null ? -1 : error.code);
        channel.invokeMethod("searchCallBack#onSearchRouteFailed", arguments);
    }
}
