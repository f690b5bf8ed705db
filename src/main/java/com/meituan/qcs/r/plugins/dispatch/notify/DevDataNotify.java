/*
 * Applies developer-only location and navigation mocks requested from Flutter. handle reads the
 * notification name and its params map and refuses when params is absent or the build is a release
 * build. Otherwise it routes one of four names to a helper, which passes the params to the
 * ILbsDebugConfig service or, for the navigation mock state, calls a static method found by
 * reflection. The service sits in a field shared by the helpers, and those helpers return silently
 * while it is null.
 */
package com.meituan.qcs.r.plugins.dispatch.notify;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.dev.api.ILbsDebugConfig;
import com.meituan.qcs.r.module.dev.api.bean.MockLocData;
import com.meituan.qcs.r.plugins.init.PluginsInitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.Map;

public class DevDataNotify implements NotifyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String DEV_DATA_TAG = "QCSDevDataNotify";

    private static final String SET_MOCK_LOCATIONS_NOTIFY = "setMockLocationsNotify";
    private static final String SWITCH_NAVI_TYPE_MOCK_NOTIFY = "switchNaviTypeMockNotify";
    private static final String SWITCH_LOC_TYPE_MOCK_NOTIFY = "switchLocTypeMockNotify";
    private static final String SET_MOCK_NAV_STATE_NOTIFY = "setMockNavStateNotify";

    /**
     * Filled by handle on first use and null if the locator has no ILbsDebugConfig; the first
     * three helpers then do nothing.
     */
    @Nullable
    private ILbsDebugConfig lbsDebugConfig;

    @Override
    public boolean handle(Map jsonMap) {
        // A matching installed patch takes over the whole call and supplies the result.
        if (PatchProxy.isSupport(new Object[]{jsonMap}, this, changeQuickRedirect, false, "b51c98559bf0e0d7e54724341acc28fa", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{jsonMap}, this, changeQuickRedirect, false, "b51c98559bf0e0d7e54724341acc28fa");
        }
        boolean handled = false;
        // Starts as the empty string because a switch on a null String throws
        // NullPointerException; an empty name reaches the default branch and yields false.
        String notifyName = "";
        if (jsonMap.get("name") != null) {
            notifyName = (String) jsonMap.get("name");
        }

        // Looked up again on each call while still null, so a service registered later is still
        // found.
        if (null == lbsDebugConfig) {
            lbsDebugConfig = ServiceLocator.getDefaultService(ILbsDebugConfig.class);
        }

        Map paramsMap = (Map) jsonMap.get("params");
        // The comparison ignores case, so "Release" also counts, and the check applies to every
        // name, including unknown ones.
        boolean isRelease = PluginsInitor.getCallback().getAppBuildType().equalsIgnoreCase("release");

        if (null == paramsMap || isRelease) {
            Logger.debug(DEV_DATA_TAG, "refuse, param = " + paramsMap + ", release = " + isRelease);
            return false;
        } else {
            Logger.debug(DEV_DATA_TAG, "receive notification = " + notifyName);
        }

        switch (notifyName) {
            case SET_MOCK_LOCATIONS_NOTIFY:
                // handled is set before the helper runs, so the result is true even when the
                // helper returns early because the service is missing.
                handled = true;
                setMockLocations(paramsMap);
                break;
            case SWITCH_NAVI_TYPE_MOCK_NOTIFY:
                handled = true;
                switchNaviTypeMock(paramsMap);
                break;
            case SWITCH_LOC_TYPE_MOCK_NOTIFY:
                handled = true;
                switchLocTypeMock(paramsMap);
                break;
            case SET_MOCK_NAV_STATE_NOTIFY:
                handled = true;
                setMockNavState(paramsMap);
                break;
            default:
                break;
        }
        return handled;
    }

    private void setMockLocations(@NonNull Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "2b1d55d166ac6afc049d38c9efbc0dee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "2b1d55d166ac6afc049d38c9efbc0dee");
            return;
        }
        if (null == lbsDebugConfig) {
            return;
        }
        // The map goes to JSON and back so Gson can bind its keys onto the fields of MockLocData;
        // Gson ignores keys that have no matching field.
        Gson gson = new Gson();
        String jsonInfo = gson.toJson(params);
        final MockLocData mockLocData = gson.fromJson(jsonInfo, MockLocData.class);
        lbsDebugConfig.applyMockLocation(mockLocData);
    }

    private void switchNaviTypeMock(@NonNull Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "9e3f1314fd204716b018a9cdda71ac53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "9e3f1314fd204716b018a9cdda71ac53");
            return;
        }
        if (null == lbsDebugConfig) {
            return;
        }
        // The value must already be a boxed Integer; the cast unboxes it and throws if the key is
        // missing or holds another type.
        final int naviType = (int) params.get("naviType");
        lbsDebugConfig.setMapSdk(naviType);
    }

    private void switchLocTypeMock(@NonNull Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "2782ba1962bf4806a26c1797c6d87052", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "2782ba1962bf4806a26c1797c6d87052");
            return;
        }
        if (null == lbsDebugConfig) {
            return;
        }
        final int locType = (int) params.get("locType");
        lbsDebugConfig.setLocSdk(locType);
    }

    private void setMockNavState(@NonNull Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "d22cda2c50ee2796d28f48d77f98188f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "d22cda2c50ee2796d28f48d77f98188f");
            return;
        }
        try {
            // The class and its static setMockGpsEnable(Boolean) are found by name at run time. If
            // either is absent, or MockNavState is missing or not a Boolean, the exception is
            // logged and nothing changes.
            Class<?> classType = Class.forName("com.tencent.map.location.core.FusionGeoLocationAdapter");
            Method switchType = classType.getMethod("setMockGpsEnable", Boolean.class);
            switchType.invoke(null, new Boolean((boolean) params.get("MockNavState")));
        } catch (Exception e) {
            Logger.debug(DEV_DATA_TAG, "setMockNavSwitch Exception ");
        }

    }
}
