/*
 * Takes the int in the "waypointRemovedStrategy" argument of a Flutter method call and passes it
 * to the navigator's setSceneMode. The navigator is read from target, which the superclass holds.
 * When no navigator is available, the call is only recorded through Statistic and nothing is
 * applied. Each method first offers the call to PatchProxy, which can take it over through the
 * static patchRedirect.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class SetWayPointRemovedStrategyController extends BaseNaviController {
    /**
     * Static redirect that every instance passes to each PatchProxy.isSupport check.
     */
    public static ChangeQuickRedirect patchRedirect;

    public SetWayPointRemovedStrategyController(NaviView naviView) {
        super(naviView);
        Object[] objArr = {naviView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c8e1dc51f763e2dd0e9eb835c1b334e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c8e1dc51f763e2dd0e9eb835c1b334e4");
        }
    }

    @Override // com.meituan.qcsflutternavi.controller.BaseNaviController
    public void handle(MethodCall methodCall) {
        Object[] objArr = {methodCall};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy accepts the call, accessDispatch handles it, and the return keeps this
        // body from also running.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5554d11c286ea8471f5f12d87094b547", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5554d11c286ea8471f5f12d87094b547");
            return;
        }
        // The base controller sees the call before this class reads any argument.
        super.handle(methodCall);
        // NaviConvertUtils converts the raw argument, whatever type the channel delivered, into
        // the int handed on unchanged below.
        int i = NaviConvertUtils.toInt(methodCall.argument("waypointRemovedStrategy"));
        FlutterLogger.debug("[SetWayPointRemovedStrategyController] removedStrategy -> " + i);
        NaviController navigator = this.target.getNavigator();
        // With no navigator the value has nowhere to go, so the call ends with a Statistic entry
        // and throws nothing back to Flutter.
        if (navigator != null) {
            FlutterLogger.debug("[SetWayPointRemovedStrategyController] tNavigator");
            navigator.setSceneMode(i);
            return;
        }
        Statistic.param("INavigator", "[SetWayPointRemovedStrategyController] tNavigator is null").monitor(getClass(), "call", "INavigator");
    }

    @Override // com.meituan.qcsflutternavi.controller.BaseNaviController
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // The base release runs only when PatchProxy has not taken the call over.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b52e77af37be331d39464c80752736b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b52e77af37be331d39464c80752736b6");
        } else {
            super.release();
        }
    }
}
