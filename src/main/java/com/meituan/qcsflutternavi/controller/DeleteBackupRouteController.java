/*
 * Takes a route id from the Flutter call and passes it to the navigator's getIntOption. The int
 * that comes back is kept as the reply that getResult hands to Dart. A missing navigator and an
 * empty id are each reported as monitoring events. The navigator is only called when both are
 * present.
 */
package com.meituan.qcsflutternavi.controller;

import android.text.TextUtils;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class DeleteBackupRouteController extends BaseNaviController {

    /**
     * Not reset at the start of handle, so a skipped call leaves the previous value in place.
     * Before any successful call it is 0.
     */
    public int deleteResult;

    public DeleteBackupRouteController(NaviView naviView) {
        super(naviView);
    }


    @Override
    public void handle(MethodCall methodCall) {
        super.handle(methodCall);
        // TextUtils.isEmpty below treats a null and an empty id the same way.
        String routeId = ArgumentConverter.asString(methodCall.argument("routeId"));
        FlutterLogger.debug("[DeleteBackupRouteRouteController] call routeId: " + routeId);
        NaviController tNavigator = target.getNavigator();
        // The two checks report independently, so a call with no navigator and no id logs two
        // events.
        if (tNavigator == null) {
            Statistic.param("INavigator", "[DeleteBackupRouteRouteController] INavigator is null")
                    .monitor(this.getClass(), "call", "INavigator");
        }
        if (TextUtils.isEmpty(routeId)) {
            Statistic.param("routeId", "[DeleteBackupRouteRouteController] backup routeId is isEmpty")
                    .monitor(this.getClass(), "call", "routeId");
        }
        // Example: routeId "" with a valid navigator skips this block, and getResult returns
        // whatever the last successful call stored.
        if (tNavigator != null && !TextUtils.isEmpty(routeId)) {
            FlutterLogger.debug("[DeleteBackupRouteRouteController] tNavigator");
            deleteResult = tNavigator.getIntOption(routeId);
        }
    }


    @Override
    public void release() {
        super.release();
    }

    @Override
    public Object getResult() {
        // The int is autoboxed to an Integer for the Flutter reply.
        return deleteResult;
    }


}
