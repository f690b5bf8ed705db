/*
 * Answers two named calls. "isSunset" reports whether the DayNightManager service says it is
 * night. "startNavigationThirdPartyApp" launches an external navigation app from the last known
 * location to a destination taken from the arguments. a(String, Map, e) picks a handler by method
 * name, and that handler passes a Boolean to result.a before returning. No instance state is kept:
 * the navigation path reads the app-type setting from NaviGlobalConfig and the position from
 * LocationManager, then hands both to NaviAppUtils.launchNavigation.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.rider.module.config.NaviGlobalConfig;
import com.meituan.qcs.r.module.dn.api.DayNightManager;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.utils.LatLng;
import com.meituan.qcs.r.plugins.utils.NaviAppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class NavigationChannelService implements c_2<Object> {
    public static ChangeQuickRedirect patchRedirect;
    private static final String logTag = "Flutter-QcsrPageChannelService_Lbs";

    public static void register() {
        if (!PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "901f315f7a95bab547aabbba09834f14", 4611686018427387904L)) {
            PluginManager.getInstance().addListener(new NavigationChannelService());
        } else {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "901f315f7a95bab547aabbba09834f14");
        }
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public void a(Object o) {
    }

    @Override
    public List<String> b() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4c9e6f5be71eaded086dc8a2046d2378", 4611686018427387904L)) {
            // These are the two names that a(String, Map, e) matches in its hashCode switch.
            List<String> arrayList = new ArrayList<>();
            arrayList.add("isSunset");
            arrayList.add("startNavigationThirdPartyApp");
            return arrayList;
        }
        return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4c9e6f5be71eaded086dc8a2046d2378");
    }

    @Override
    public boolean a(String method, Map arguments, e<Object> result) {
        boolean handle;
        if (!PatchProxy.isSupport(new Object[]{method, arguments, result}, this, patchRedirect, false, "f54c461cd51d24e3c77a28c579ff143f", 4611686018427387904L)) {
            // 65535 means no match. hashCode narrows the case and equals confirms the exact
            // string, so an unknown name leaves c at 65535: neither handler runs, and the method
            // still returns true.
            char c = 65535;
            switch (method.hashCode()) {
                case -217138080:
                    if (method.equals("isSunset")) {
                        c = 0;
                        break;
                    }
                    break;
                case 252719980:
                    if (method.equals("startNavigationThirdPartyApp")) {
                        c = 1;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    handleIsSunset(arguments, result);
                    break;
                case 1:
                    handleStartNavigation(arguments, result);
                    break;
            }
            handle = true;
        } else {
            handle = ((Boolean) PatchProxy.accessDispatch(new Object[]{method, arguments, result}, this, patchRedirect, false, "f54c461cd51d24e3c77a28c579ff143f")).booleanValue();
        }
        return handle;
    }

    private void handleIsSunset(Map map, e<Object> result) {
        if (!PatchProxy.isSupport(new Object[]{map, result}, this, patchRedirect, false, "6d60d6b18d4feb1519bfc1e926277c64", 4611686018427387904L)) {
            // Starts as false, so a missing DayNightManager service reads as day.
            boolean z = false;
            DayNightManager dayNightManager = ServiceLocator.getDefaultService(DayNightManager.class);
            if (dayNightManager != null && dayNightManager.isNight()) {
                z = true;
            }
            result.a(Boolean.valueOf(z));
            return;
        }
        PatchProxy.accessDispatch(new Object[]{map, result}, this, patchRedirect, false, "6d60d6b18d4feb1519bfc1e926277c64");
    }

    private void handleStartNavigation(Map map, e<Object> result) {
        if (!PatchProxy.isSupport(new Object[]{map, result}, this, patchRedirect, false, "1adad3fe568a7881d9062a229ed69fff", 4611686018427387904L)) {
            // Stays false on every early exit and when the location check fails; only
            // launchNavigation can make it true.
            boolean z = false;
            NaviGlobalConfig.NavigationAppType navigationAppType = NaviGlobalConfig.getInstance().getNavigationAppType(AppContext.getContext());
            // Checks run in order: missing arguments, then the Inner setting, then the location.
            // Each failed check logs and answers false.
            if (map == null) {
                Logger.error(logTag, "args == null");
                result.a(Boolean.valueOf(z));
                return;
            } else if (navigationAppType == NaviGlobalConfig.NavigationAppType.Inner) {
                Logger.error(logTag, "openThirdNavigationApp Failed, current setting is Inner");
                result.a(Boolean.valueOf(z));
                return;
            } else {
                QcsLocation lastLocation = LocationManager.getInstance().getLastLocation();
                // isPositiveCoordinate gates the launch; otherwise z stays false and only an error
                // is logged before the reply.
                if (lastLocation.isPositiveCoordinate()) {
                    LatLng latLng2 = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    String address = lastLocation.getAddress();
                    // A missing destination key falls back to 0.0. A present value is cast to
                    // Double, so a value of any other type throws ClassCastException.
                    double doubleValue = map.get("destinationLat") != null ? ((Double) map.get("destinationLat")).doubleValue() : 0.0d;
                    double doubleValue2 = map.get("destinationLong") != null ? ((Double) map.get("destinationLong")).doubleValue() : 0.0d;
                    LatLng latLng22 = new LatLng(doubleValue, doubleValue2);
                    // A missing name becomes the empty string; a present value is cast to String.
                    String str = map.get("destinationName") != null ? (String) map.get("destinationName") : "";
                    Logger.trace(logTag, "open NavigationApp:" + navigationAppType.name());
                    // The launch result becomes the reply. For example, destinationLat 39.9 and
                    // destinationLong 116.4 with no destinationName launches toward (39.9, 116.4)
                    // with the name "".
                    z = NaviAppUtils.launchNavigation(navigationAppType, latLng2, latLng22, address, str);
                } else {
                    Logger.error(logTag, "open NavigationApp error:" + navigationAppType.name());
                }
                result.a(Boolean.valueOf(z));
                return;
            }
        }
        PatchProxy.accessDispatch(new Object[]{map, result}, this, patchRedirect, false, "1adad3fe568a7881d9062a229ed69fff");
    }
}
