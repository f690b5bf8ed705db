/*
 * Handles a Flutter stop-navigation call against the navigator of a NaviViewProvider. handle
 * reports the stop through FlutterNaviLogger, then rejects a non-empty naviid that differs from
 * the current NaviSession id with code -1. Otherwise it detaches the registered
 * NavigationListenerImpl from the navigator, clears the NaviConvertUtils cache and sets code 0.
 * setCallback must be called before handle for the listener to be removed, and getData returns the
 * code afterwards.
 */
package com.meituan.qcsflutternavi.controller;

import android.text.TextUtils;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviSession;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcsflutternavi.FlutterNaviLogger;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.qcsflutternavi.callback.NavigationListenerImpl;
import com.meituan.qcsflutternavi.controller.interfaces.NaviViewProvider;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class StopNaviNewController extends InterfaceController<MethodCall> {
    public static com.meituan.robust.ChangeQuickRedirect patchRedirect42;

    /**
     * Listener set through setCallback; if it is null when handle runs, no listener is removed
     * from the navigator.
     */
    private NavigationListenerImpl callback;

    /**
     * -1 for a session mismatch, 0 after a successful stop; it keeps its previous value when no
     * navigator is available.
     */
    public int resultCode;


    public void setCallback(NavigationListenerImpl callback) {
        this.callback = callback;
    }


    public StopNaviNewController(NaviViewProvider naviViewProvider) {
        super(naviViewProvider);
        // A redirect reported by PatchProxy.isSupport runs the constructor's work through
        // PatchProxy.accessDispatch and returns early; handle and getData use the same guard.
        if (PatchProxy.isSupport(new Object[]{naviViewProvider}, this, patchRedirect42, false,
                "459c835639c5c1dae8f0e308d074333e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviViewProvider}, this, patchRedirect42, false,
                    "459c835639c5c1dae8f0e308d074333e");
            return;
        }
    }

    @Override
    public void handle(MethodCall methodCall) {
        if (PatchProxy.isSupport(new Object[]{methodCall}, this, patchRedirect42, false,
                "44d2d68dc9a47b8da61066e8c76b0cc2", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{methodCall}, this, patchRedirect42, false,
                            "44d2d68dc9a47b8da61066e8c76b0cc2");
            return;
        }
        super.handle(methodCall);
        // Reported before any check, so rejected and failed stop calls are counted too.
        FlutterNaviLogger.reportStopNavi();
        FlutterLogger.debug("[StopNaviNewController] call");

        // A non-empty id must match the current navigation session, otherwise nothing is stopped
        String naviId = ArgumentConverter.asString(methodCall.argument("naviid"));
        // An empty or missing naviid skips the session check and the call proceeds against the
        // current navigation; for example naviid "a" with session id "b" returns -1.
        if (!TextUtils.isEmpty(naviId)
                && !TextUtils.equals(naviId, NaviSession.getInstance().getSessionId())) {
            Statistic.param("naviId", "[StopNaviNewController] naviId not equal to lastNaviId")
                    .monitor(getClass(), "call", "naviId");
            resultCode = -1;
            return;
        }

        NaviController tNavigator = target.getNavigator();

        if (tNavigator != null) {
            FlutterLogger.debug("[StopNaviNewController] tNavigator -> " + tNavigator);
            tNavigator.getSceneLevel();
            if (callback != null) {
                tNavigator.removeNavigationListener(callback);
            }
            // The cache is cleared only on this success path; a rejected call or one without a
            // navigator leaves it in place.
            NaviConvertUtils.setCache(null);
            resultCode = 0;
        } else {
            Statistic.param("INavigator", "[StopNaviNewController] INavigator is null")
                    .monitor(getClass(), "call", "INavigator");
        }

    }

    /**
     * Returns resultCode boxed as an Integer, unless a PatchProxy redirect supplies the value.
     */
    @Override
    public Object getData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect42, false,
                "55eb3c70aaa087053b224d77d618be22", 4611686018427387904L)) {
            return PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect42, false,
                            "55eb3c70aaa087053b224d77d618be22");
        }
        return resultCode;
    }
}
