/*
 * Reads a "routeId" string from a Flutter method call and passes it to setMapStyleUrl on the map
 * settings of target. The value is applied only when the settings object exists and the string is
 * non-empty. In every other case the call is recorded through Statistic and dropped without an
 * exception. Each method first lets PatchProxy take the call over through the static
 * patchRedirect.
 */
package com.meituan.qcsflutternavi.controller;

import android.text.TextUtils;

import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviMapSettings;
import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class ShowBackupRouteController extends BaseNaviController {
    public static ChangeQuickRedirect patchRedirect;

    public ShowBackupRouteController(NaviView naviView) {
        super(naviView);
        Object[] objArr = {naviView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Nothing else follows super, so a dispatch here adds work without skipping any field
        // setup.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a5565a005e4ee7d0e1296c1d43370cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a5565a005e4ee7d0e1296c1d43370cf");
        }
    }

    @Override // com.meituan.qcsflutternavi.controller.BaseNaviController
    public void handle(MethodCall methodCall) {
        Object[] objArr = {methodCall};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c6682545a0808b1ff6064fdf6d90f194", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c6682545a0808b1ff6064fdf6d90f194");
            return;
        }
        super.handle(methodCall);
        // ArgumentConverter turns the raw argument into a String. TextUtils.isEmpty below treats
        // both null and "" as missing, so an absent routeId never reaches the settings.
        String asString = ArgumentConverter.asString(methodCall.argument("routeId"));
        FlutterLogger.debug("[ShowBackupRouteController] call routeId: " + asString);
        NaviMapSettings naviViewSetting = this.target.getNaviViewSetting();
        // A null settings object and an empty routeId both end here with the same Statistic entry.
        // Its text names only the settings case, and the caller gets no error either way.
        if (naviViewSetting == null || TextUtils.isEmpty(asString)) {
            Statistic.param("INaviViewSetting", "[ShowBackupRouteController] tNaviViewSetting is null").monitor(getClass(), "call", "INaviViewSetting");
            return;
        }
        FlutterLogger.debug("[ShowBackupRouteController] tNaviViewSetting");
        // The routeId string is handed over exactly as received, with no trimming or validation
        // beyond the emptiness check.
        naviViewSetting.setMapStyleUrl(asString);
    }

    @Override // com.meituan.qcsflutternavi.controller.BaseNaviController
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // The base release is skipped whenever PatchProxy handles the call.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "791ed19a5d88fc76113eccb9b390dc21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "791ed19a5d88fc76113eccb9b390dc21");
        } else {
            super.release();
        }
    }
}
