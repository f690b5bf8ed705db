/*
 * Handles a Flutter stop call. It reports the stop, and when a navigator is present it clears the
 * data of the NavigationListenerImpl given through setNavigationListener and sets the route cache
 * in NaviConvertUtils to null. Without a navigator, neither the listener nor the cache is touched,
 * and the call is only recorded through Statistic. None of these paths throws.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcsflutternavi.FlutterNaviLogger;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.qcsflutternavi.callback.NavigationListenerImpl;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

import org.json.JSONObject;

public class StopNaviController extends BaseNaviController {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Supplied from outside through setNavigationListener. If it is still null when handle runs,
     * clearData is skipped and only a Statistic entry is written.
     */
    private NavigationListenerImpl navigationListener;

    public void setNavigationListener(NavigationListenerImpl navigationListenerImpl2) {
        this.navigationListener = navigationListenerImpl2;
    }

    public StopNaviController(NaviView naviView) {
        super(naviView);
        Object[] objArr = {naviView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bffe4383bcf2a57a5055ad41995e6335", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bffe4383bcf2a57a5055ad41995e6335");
        }
    }

    @Override // com.meituan.qcsflutternavi.controller.BaseNaviController
    public void handle(MethodCall methodCall) {
        Object[] objArr = {methodCall};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "894f35ff6c152024f604579dcaea8508", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "894f35ff6c152024f604579dcaea8508");
            return;
        }
        super.handle(methodCall);
        // Reported before the navigator check, so every call not taken over by PatchProxy is
        // counted.
        FlutterNaviLogger.reportStopNavi();
        FlutterLogger.debug("[StopNaviController] call");
        NaviController navigator = this.target.getNavigator();
        if (navigator != null) {
            FlutterLogger.debug("[StopNaviController] tNavigator -> " + navigator);
            navigator.getSceneLevel();
            NavigationListenerImpl navigationListenerImpl2 = this.navigationListener;
            // A missing listener does not stop the cache reset below.
            if (navigationListenerImpl2 != null) {
                navigationListenerImpl2.clearData();
            } else {
                Statistic.param("mNavigationListener", "[StopNaviNewController] mNavigationListener is null").monitor(getClass(), "call", "mNavigationListener");
            }
            // The cast types the null as JSONObject so that setCache resolves to that parameter
            // type. The start controllers fill this same cache with routeToJson output.
            NaviConvertUtils.setCache((JSONObject) null);
            return;
        }
        // A null navigator leaves both the listener data and the cached route JSON unchanged.
        Statistic.param("INavigator", "[StopNaviController] INavigator is null").monitor(getClass(), "call", "INavigator");
    }
}
